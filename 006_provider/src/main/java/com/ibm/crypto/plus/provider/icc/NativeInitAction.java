package com.ibm.crypto.plus.provider.icc;

import java.security.PrivilegedAction;

/**
 * Run from NativeInterface's static initializer: records the platform and loads the native
 * crypto library.
 */
final class NativeInitAction implements PrivilegedAction<Object> {
    // The library's name is one of the hidden strings; it stays empty.
    private static final String LIBRARY_NAME = "";

    public Object run() {
        NativeInterface.setOsName(System.getProperty("os.name"));
        NativeInterface.setOsArch(System.getProperty("os.arch"));
        NativeInterface.loadNativeLibrary(LIBRARY_NAME, true);
        NativeInterface.setInitialized(true);
        return null;
    }
}
