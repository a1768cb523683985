/* Stand-in for the installer host's refusal of an operation. */
package com.installshield.util;

public class OperationRejectedException extends Exception {
    public OperationRejectedException(String message) { super(message); }
}
