/* Stand-in for the installer host's service failure. */
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    private final int type;

    public ServiceException(int type, String message) {
        super(message);
        this.type = type;
    }

    public int getType() { return type; }
}
