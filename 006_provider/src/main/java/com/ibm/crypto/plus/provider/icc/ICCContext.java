package com.ibm.crypto.plus.provider.icc;

/**
 * A context of the native crypto library. Creating one loads the library (through
 * NativeInterface's static initializer) and checks its install path and version.
 */
public final class ICCContext {
    // value ids of CTX_getValue (the files do not give the library's ids; these are assumed)
    private static final int VALUE_VERSION = 0;
    private static final int VALUE_INSTALL_PATH = 1;

    private final long id;
    private final boolean fips;

    public ICCContext(boolean isFIPS) throws ICCException {
        this.fips = isFIPS;
        this.id = NativeInterface.initializeICC(isFIPS);
        NativeInterface.checkInstallPath(this);
        NativeInterface.checkVersion(this);
    }

    public long getId() {
        return id;
    }

    public boolean isFIPS() {
        return fips;
    }

    public String getICCVersion() throws ICCException {
        return NativeInterface.CTX_getValue(id, VALUE_VERSION);
    }

    public String getICCInstallPath() throws ICCException {
        return NativeInterface.CTX_getValue(id, VALUE_INSTALL_PATH);
    }
}
