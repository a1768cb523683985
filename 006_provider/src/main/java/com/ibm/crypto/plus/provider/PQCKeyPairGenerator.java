/*
 * Serves as a base for key pair generators that take no parameter spec and no key size except -1.
 * The algorithm name comes from the constructor. generateKeyPair asks PQCKey, through the
 * provider's context, for a fresh pair under that algorithm name. It then imports the raw private
 * and public bytes again with createPrivateKey and createPublicKey, and wraps the results in
 * PQCPrivateKey and PQCPublicKey. Any failure becomes whatever provider.providerException builds.
 * The messages come from a three-entry strings table that is filled when the class loads.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.PQCKey;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

// Referenced classes of package com.ibm.crypto.plus.provider:
//            IBMJCEPlusProvider, PQCPublicKey, PQCPrivateKey

abstract class PQCKeyPairGenerator extends KeyPairGeneratorSpi
{
    private IBMJCEPlusProvider provider;
    private String algorithm;
    /**
     * With this constructor, algorithm stays null, and that null is what generateKeyPair passes to
     * PQCKey.
     */
    public PQCKeyPairGenerator(IBMJCEPlusProvider provider)
    {
        this.provider = null;
        this.provider = provider;
    }

    public PQCKeyPairGenerator(IBMJCEPlusProvider provider, String algorithm)
    {
        this.provider = null;
        this.provider = provider;
        this.algorithm = algorithm;
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom sr)
        throws InvalidAlgorithmParameterException {
        // Every parameter spec is refused, including null, and the SecureRandom is not kept.
        throw new InvalidAlgorithmParameterException(strings[0]);
    }

    @Override
    public void initialize(int keySize, SecureRandom sr)
    {
        // -1 is the only size accepted, and it changes nothing. sr is neither stored nor used.
        if(keySize != -1)
            throw new InvalidParameterException(strings[2]);
    }

    @Override
    public KeyPair generateKeyPair()
    {
        try {
            // tk only supplies the byte arrays. Each half is imported as a separate key object
            // under the same context and algorithm.
            PQCKey tk = PQCKey.generateKeyPair(provider.getContext(), algorithm);
            byte[] privbytes = tk.getPrivateKeyBytes();
            PQCPrivateKey priv = new PQCPrivateKey(provider,
                    PQCKey.createPrivateKey(provider.getContext(), algorithm, privbytes));
            byte[] pubbytes = tk.getPublicKeyBytes();
            PQCPublicKey pub = new PQCPublicKey(provider,
                    PQCKey.createPublicKey(provider.getContext(), algorithm, pubbytes));
            return new KeyPair(pub, priv);
        } catch (Exception e) {
            // Concatenating e.getCause() yields the text null when there is no cause; e itself is
            // still passed as the cause.
            throw provider.providerException(strings[1] + e.getCause(), e);
        }
    }




    private final static String[] strings = new String[3];
    static {
        decodeStrings();
    }
    /**
     * Uses the same state machine as PQCKeyFactory with a different five-character XOR key. The
     * default branch fills slot 0, case 0 fills slot 1, and case 1 fills slot 2 and returns.
     */
    private static void decodeStrings() {
        String[] table = strings;
        String str = "";

        int i = 0;
        int temp2 = -1;

        while (true) {
            char[] temp1 = str.toCharArray();
            int length = temp1.length;

            for (int j = 0; j < length; j++) {
                temp1[j] = (char) (temp1[j] ^ switch (j % 5) {
                    case 0 -> 'y';
                    case 1 -> 'X';
                    case 2 -> 'b';
                    case 3 -> '\005';
                    default -> 'Q';
                });
            }


            String Instring = new String(temp1).intern();

            switch (temp2) {
                case (0) -> {
                    table[i] = Instring;
                    i = 2;
                    str = "";
                    temp2 = 1;
                }
                case (1) -> {
                    table[i] = Instring;
                    return;
                }
                default -> {
                    table[i] = Instring;
                    i = 1;
                    str = "";
                    temp2 = 0;
                }
            }
        }
    }
}
