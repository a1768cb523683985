/* Stand-in for the installer host's service failure. */
package com.installshield.wizard.service;

public class ServiceException extends Exception {
    public ServiceException(int type, String message) {
        super(message);
    }
}
