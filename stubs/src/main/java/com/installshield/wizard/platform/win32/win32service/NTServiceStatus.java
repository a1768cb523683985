/* Stand-in for the installer host's Windows service status. */
package com.installshield.wizard.platform.win32.win32service;

public class NTServiceStatus {
    private final int state;

    public NTServiceStatus(int state) { this.state = state; }

    public int getCurrentState() { return state; }
}
