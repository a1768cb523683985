/* Stand-in for the installer host's Windows 2000 service status. */
package com.installshield.wizard.platform.win32.win32service;

public class Win2kServiceStatusProcess extends NTServiceStatus {
    public Win2kServiceStatusProcess(int state) { super(state); }
}
