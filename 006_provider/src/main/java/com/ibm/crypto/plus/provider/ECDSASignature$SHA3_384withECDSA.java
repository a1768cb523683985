/*
 * Feeds a precomputed algorithm name, together with the provider, into ECDSASignatureBase. The
 * name is computed once in the static block and shared by all instances through the static final
 * field.
 */
package com.ibm.crypto.plus.provider;

/**
 * ECDSA signature with SHA3-384.
 */
public final class ECDSASignature$SHA3_384withECDSA extends ECDSASignatureBase {

    private static final String algorithm;
    static {
        String encoded = "";
	char chars[] = encoded.toCharArray();
        // The switch on position modulo 5 picks one of five XOR constants for each char, so the
        // constants cycle every five positions.
        for(int i = 0, l = chars.length; i < l; ++i) {
            char c = chars[i];
            switch(i % 5) {
            case 0:
                c = (char)(c ^ 0x20);
                break;
            case 1:
                c = (char)(c ^ 0x45);
                break;
            case 2:
                c = (char)(c ^ 0x58);
                break;
            case 3:
                c = (char)(c ^ 0x71);
                break;
            default:
                c = (char)(c ^ 0x15);
                break;
            }
            chars[i] = c;
        }

        String decoded = (new String(chars)).intern();
        algorithm = decoded;
    }

    public ECDSASignature$SHA3_384withECDSA(IBMJCEPlusProvider provider)
    {
        super(provider, algorithm);
    }
}
