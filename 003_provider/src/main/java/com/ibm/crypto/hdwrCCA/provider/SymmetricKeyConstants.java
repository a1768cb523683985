package com.ibm.crypto.hdwrCCA.provider;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The kinds and the usages of the keys that the key wrapping ciphers unwrap.
 */
public final class SymmetricKeyConstants {

    private SymmetricKeyConstants() {
    }

    /**
     * Where an unwrapped key is kept: in the CKDS, or in the clear.
     */
    public enum KeyType {
        CKDS, CLEAR;

        /**
         * Returns the key type for a hardware type of CCAAlgorithmParameterSpec
         * (CKDS or CLEAR), or defaultType for any other hardware type.
         */
        public static KeyType fromHwType(byte hwType, KeyType defaultType) {
            switch (hwType) {
            case CCAAlgorithmParameterSpec.CKDS:
                return CKDS;
            case CCAAlgorithmParameterSpec.CLEAR:
                return CLEAR;
            default:
                return defaultType;
            }
        }
    }

    /**
     * What an unwrapped key is for.
     */
    public enum KeyUsage {
        OP_CIPHER, OP_DATA, OP_EXPORTER, OP_IMPORTER;

        private static final Set<KeyUsage> SUPPORTED =
                Collections.unmodifiableSet(EnumSet.allOf(KeyUsage.class));

        /**
         * Returns the usages that an unwrapped key may have.
         */
        public static Set<KeyUsage> supportedUsages() {
            return SUPPORTED;
        }

        public static Set<KeyUsage> supportedValues() {
            return SUPPORTED;
        }
    }
}
