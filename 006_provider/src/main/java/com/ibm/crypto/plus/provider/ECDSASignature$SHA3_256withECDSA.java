/*
 * Configures ECDSASignatureBase with a single algorithm name. The static block derives the name
 * once at class load, and the constructor forwards it with the provider, so this class adds no
 * signing logic.
 */
package com.ibm.crypto.plus.provider;

/**
 * ECDSA signature with SHA3-256.
 */
public final class ECDSASignature$SHA3_256withECDSA extends ECDSASignatureBase {

    private static final String algorithm;
    static {
        String encoded = "";
	char chars[] = encoded.toCharArray();
        // Each char is combined by XOR with the constant that position modulo 5 selects, and the
        // char array is rewritten in place.
        for(int i = 0, l = chars.length; i < l; ++i) {
            char c = chars[i];
            switch(i % 5) {
            case 0:
                c = (char)(c ^ 0x5d);
                break;
            case 1:
                c = (char)(c ^ 0x3a);
                break;
            case 2:
                c = (char)(c ^ 0x5f);
                break;
            case 3:
                c = (char)(c ^ 0x71);
                break;
            default:
                c = (char)(c ^ 0x13);
                break;
            }
            chars[i] = c;
        }

        String decoded = (new String(chars)).intern();
        algorithm = decoded;
    }

    public ECDSASignature$SHA3_256withECDSA(IBMJCEPlusProvider provider)
    {
        super(provider, algorithm);
    }
}
