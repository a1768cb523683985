/*
 * Ties a fixed algorithm name to the ECDSA code in ECDSASignatureBase. The static initializer
 * computes the name once, and each instance passes it, together with its provider, to the
 * superclass constructor.
 */
package com.ibm.crypto.plus.provider;

/**
 * ECDSA signature with SHA-384.
 */
public final class ECDSASignature$SHA384withECDSA extends ECDSASignatureBase {

    private static final String algorithm;
    static {
        String encoded = "";
	char chars[] = encoded.toCharArray();
        // The chars are transformed in place: position modulo 5 selects which of the five XOR
        // constants applies to each char.
        for(int i = 0, l = chars.length; i < l; ++i) {
            char c = chars[i];
            switch(i % 5) {
            case 0:
                c = (char)(c ^ 6);
                break;
            case 1:
                c = (char)(c ^ 0x2d);
                break;
            case 2:
                c = (char)(c ^ 0x30);
                break;
            case 3:
                c = (char)(c ^ 0x78);
                break;
            default:
                c = (char)(c ^ 0x3e);
                break;
            }
            chars[i] = c;
        }

        String decoded = (new String(chars)).intern();
        algorithm = decoded;
    }

    public ECDSASignature$SHA384withECDSA(IBMJCEPlusProvider provider)
    {
        super(provider, algorithm);
    }
}
