/*
 * Connects one fixed algorithm name to the shared logic in ECDSASignatureBase. The static
 * initializer computes the name a single time, and each constructor call forwards it with the
 * provider.
 */
package com.ibm.crypto.plus.provider;

/**
 * ECDSA signature with SHA3-512.
 */
public final class ECDSASignature$SHA3_512withECDSA extends ECDSASignatureBase {

    private static final String algorithm;
    static {
        String encoded = "";
	char chars[] = encoded.toCharArray();
        // The chars are XORed in place, with position modulo 5 selecting the constant for each
        // one.
        for(int i = 0, l = chars.length; i < l; ++i) {
            char c = chars[i];
            switch(i % 5) {
            case 0:
                c = (char)(c ^ 0x7e);
                break;
            case 1:
                c = (char)(c ^ 0x25);
                break;
            case 2:
                c = (char)(c ^ 0x20);
                break;
            case 3:
                c = (char)(c ^ 0x1d);
                break;
            default:
                c = (char)(c ^ 0x4a);
                break;
            }
            chars[i] = c;
        }

        String decoded = (new String(chars)).intern();
        algorithm = decoded;
    }

    public ECDSASignature$SHA3_512withECDSA(IBMJCEPlusProvider provider)
    {
        super(provider, algorithm);
    }
}
