package com.ibm.cpstools.utils;

/**
 * Thrown when the tools meet an internal logic or data format error.
 */
public class CP2KLogicException extends RuntimeException {

    public CP2KLogicException(String message) {
        super(message);
    }
}
