package com.ibm.os390.security;

/**
 * What a PlatformAccessControl call returns: whether the security server granted the request and,
 * if not, the return and reason codes it gave.
 */
public class PlatformReturned {
    public boolean success;
    public int returnCode;
    public int reasonCode;
}
