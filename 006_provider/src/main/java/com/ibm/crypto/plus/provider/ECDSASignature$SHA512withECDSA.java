/*
 * Hands ECDSASignatureBase a constant algorithm name and the provider. The static block computes
 * the name once during class initialization, so every instance uses the same interned string.
 */
package com.ibm.crypto.plus.provider;

/**
 * ECDSA signature with SHA-512.
 */
public final class ECDSASignature$SHA512withECDSA extends ECDSASignatureBase {

    private static final String algorithm;
    static {
        String encoded = "";
	char chars[] = encoded.toCharArray();
        // Each char is XORed with the constant for its position modulo 5, and the char array is
        // overwritten in place.
        for(int i = 0, l = chars.length; i < l; ++i) {
            char c = chars[i];
            switch(i % 5) {
            case 0:
                c = (char)(c ^ 0x46);
                break;
            case 1:
                c = (char)(c ^ 0x3b);
                break;
            case 2:
                c = (char)(c ^ 0x3c);
                break;
            case 3:
                c = (char)(c ^ 0x1f);
                break;
            default:
                c = (char)(c ^ 0x34);
                break;
            }
            chars[i] = c;
        }

        String decoded = (new String(chars)).intern();
        algorithm = decoded;
    }

    public ECDSASignature$SHA512withECDSA(IBMJCEPlusProvider provider)
    {
        super(provider, algorithm);
    }
}
