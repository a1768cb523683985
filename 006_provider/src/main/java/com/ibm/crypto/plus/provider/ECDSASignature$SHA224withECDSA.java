/*
 * Supplies ECDSASignatureBase with one fixed algorithm name. The name is computed once in the
 * static block, before any instance exists, and each constructor passes it along with the
 * provider.
 */
package com.ibm.crypto.plus.provider;

/**
 * ECDSA signature with SHA-224.
 */
public final class ECDSASignature$SHA224withECDSA extends ECDSASignatureBase {
    
    private static final String algorithm;
    static {
        String encoded = "";
	char chars[] = encoded.toCharArray();
        // The XOR constant depends only on position modulo 5: chars 0, 5, 10 and so on share one
        // constant, chars 1, 6, 11 and so on the next.
        for(int i = 0, l = chars.length; i < l; ++i) {
            char c = chars[i];
            switch(i % 5) {
            case 0:
                c = (char)(c ^ 0x1f);
                break;
            case 1:
                c = (char)(c ^ 0x59);
                break;
            case 2:
                c = (char)(c ^ 0x1a);
                break;
            case 3:
                c = (char)(c ^ 0x14);
                break;
            default:
                c = (char)(c ^ 0x47);
                break;
            }
            chars[i] = c;
        }

        String decoded = (new String(chars)).intern();
        algorithm = decoded;
    }

    public ECDSASignature$SHA224withECDSA(IBMJCEPlusProvider provider)
    {
        super(provider, algorithm);
    }
}
