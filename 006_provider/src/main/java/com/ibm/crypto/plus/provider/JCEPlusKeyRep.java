package com.ibm.crypto.plus.provider;

import java.security.KeyRep;

/**
 * The serialized form of a key of this provider: a KeyRep (whose nested Type it uses) that also
 * records the name of the provider the key came from.
 */
final class JCEPlusKeyRep extends KeyRep {
    private static final long serialVersionUID = 1L;

    private final String providerName;

    JCEPlusKeyRep(Type type, String algorithm, String format, byte[] encoded, String providerName) {
        super(type, algorithm, format, encoded);
        this.providerName = providerName;
    }
}
