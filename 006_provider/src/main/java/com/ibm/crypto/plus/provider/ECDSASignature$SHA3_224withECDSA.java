/*
 * Passes one constant algorithm name and the provider to ECDSASignatureBase, which does the actual
 * work. The name is produced once by the static block, when the class is first initialized.
 */
package com.ibm.crypto.plus.provider;

/**
 * ECDSA signature with SHA3-224.
 */
public final class ECDSASignature$SHA3_224withECDSA extends ECDSASignatureBase {

    private static final String algorithm;
    static {
        String encoded = "";
	char chars[] = encoded.toCharArray();
        // Every fifth char shares an XOR constant, because the switch on position modulo 5 cycles
        // through five fixed values.
        for(int i = 0, l = chars.length; i < l; ++i) {
            char c = chars[i];
            switch(i % 5) {
            case 0:
                c = (char)(c ^ 0x75);
                break;
            case 1:
                c = (char)(c ^ 0x46);
                break;
            case 2:
                c = (char)(c ^ 0x5b);
                break;
            case 3:
                c = (char)(c ^ 2);
                break;
            default:
                c = (char)(c ^ 0x55);
                break;
            }
            chars[i] = c;
        }

        String decoded = (new String(chars)).intern();
        algorithm = decoded;
    }

    public ECDSASignature$SHA3_224withECDSA(IBMJCEPlusProvider provider)
    {
        super(provider, algorithm);
    }
}
