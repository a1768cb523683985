/*
 * Declares two native permission checks, each returning PlatformReturned, backed by a library
 * loaded during class initialization.
 */
package com.ibm.os390.security;

public final class PlatformAccessControl {
    static {
        // If the library cannot load, class initialization fails before either native method
        // becomes callable.
        System.loadLibrary("SecurityServices");
    }

    public static native PlatformReturned checkPermission(String resource, String user,
                                                    int accessType);

    public static native PlatformReturned checkPermission(String resource, String resourceClass,
                                                    String user, int accessType);
}
