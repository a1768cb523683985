/*
 * Binds one fixed algorithm name to the shared ECDSA code in ECDSASignatureBase. The static block
 * computes the name once, when the class initializes, and every constructor call hands that name
 * and the provider to the base class.
 */
package com.ibm.crypto.plus.provider;

/**
 * ECDSA signature with SHA-1.
 */
public final class ECDSASignature$SHA1withECDSA extends ECDSASignatureBase {

    private static final String algorithm;
    static {
        String encoded = "";
	char chars[] = encoded.toCharArray();
        // Each char is XORed with one of five constants, chosen by its position modulo 5, so the
        // pattern of constants repeats every five chars.
        for(int i = 0, l = chars.length; i < l; ++i) {
            char c = chars[i];
            switch(i % 5) {
            case 0:
                c = (char)(c ^ 0x26);
                break;
            case 1:
                c = (char)(c ^ 0x14);
                break;
            case 2:
                c = (char)(c ^ 13);
                break;
            case 3:
                c = (char)(c ^ 0x7d);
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

    public ECDSASignature$SHA1withECDSA(IBMJCEPlusProvider provider)
    {
        super(provider, algorithm);
    }
}
