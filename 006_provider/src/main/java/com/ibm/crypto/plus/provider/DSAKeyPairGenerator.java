/*
 * Generates DSA key pairs by keeping a key size and optional domain parameters that the initialize
 * methods set, with the parameters created lazily when first needed. Every initialize path checks
 * the p and q bit lengths through DSAKeyFactory before changing any state. generateKeyPair makes
 * sure parameters exist, DER-encodes them through AlgorithmParameters and passes the encoding with
 * the provider context to DSAKey.generateKeyPair. The resulting native key backs both keys of the
 * returned pair, and parameters once stored are reused by later calls.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.DSAKey;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.DSAParams;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.DSAParameterSpec;

public final class DSAKeyPairGenerator extends KeyPairGenerator implements java.security.interfaces.DSAKeyPairGenerator {
    private IBMJCEPlusProvider provider = null;
    private int keySize = 2048;
    /**
     * Null means parameters are still to be made at the next generateKeyPair call for keySize.
     */
    private DSAParameterSpec params;
    /**
     * Messages and algorithm names, filled once by the static block below.
     */
    private static final String[] strings;

    public DSAKeyPairGenerator(IBMJCEPlusProvider provider)
    {
        super(strings[1]);
        this.provider = provider;
        // Starts at 2048 bits with parameters deferred, so the generator works without an explicit
        // initialize.
        initialize(2048, null);
    }

    @Override
    public void initialize(int keySize, SecureRandom random)
    {
        initialize(keySize, true, random);
    }

    @Override
    public void initialize(int keySize, boolean valid, SecureRandom random)
    {
        // The q length follows from the requested p size, so both are checked as a pair.
        int qBitLength = DSAKeyFactory.qBitLengthFor(keySize);
        try
        {
            DSAKeyFactory.checkKeyLengths(provider, keySize, qBitLength);
        } catch (InvalidKeyException ike) {
            // Rethrown as an unchecked exception because these initialize overrides declare no
            // checked exception.
            throw new InvalidParameterException(ike.getMessage());
        }
        // True clears the parameters so they are made at the first generateKeyPair; false makes
        // them now and fails at once if none come back.
        if (valid)
            this.params = null;
        else {
            this.params = DSAParameterGenerator.generateParameters(keySize, provider);
            if (this.params == null)
                throw new InvalidParameterException(strings[2]);
        }
        this.keySize = keySize;
    }

    @Override
    public void initialize(DSAParams dsaParams, SecureRandom random)
    {
        if (dsaParams == null)
            throw new InvalidParameterException(strings[3]);
        applyParameters(new DSAParameterSpec(dsaParams
                .getP(), dsaParams.getQ(), dsaParams.getG()), random);
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException
    {
        if (!(params instanceof DSAParameterSpec))
            throw new InvalidAlgorithmParameterException(strings[0]);
        applyParameters((DSAParameterSpec)params, random);
    }

    private void applyParameters(DSAParameterSpec params, SecureRandom random)
    {
        // The key size comes from p itself, so a spec with a 2048-bit p sets keySize to 2048
        // whatever was set before.
        int newKeySize = params.getP().bitLength();
        int primeQBitLength = params.getQ().bitLength();
        try
        {
            DSAKeyFactory.checkKeyLengths(provider, newKeySize, primeQBitLength);
        } catch (InvalidKeyException ike) {
            throw new InvalidParameterException(ike.getMessage());
        }
        // Fields change only after the check passes, so a rejected spec leaves the earlier setup
        // in place.
        this.keySize = newKeySize;
        this.params = params;
    }

    @Override
    public KeyPair generateKeyPair()
    {
        try
        {
            try
            {
                if (this.params == null)
                    this.params = DSAParameterGenerator.generateParameters(this.keySize, provider);
            } catch (Exception e) {
                throw e;
            }

            DSAKey dsaKey = null;

            // Runs only when the direct parameter generation returned null, falling back to a
            // provider AlgorithmParameterGenerator.
            if (this.params == null) {
                AlgorithmParameterGenerator returnKeyPair = AlgorithmParameterGenerator.getInstance(strings[5], provider);
                returnKeyPair.init(this.keySize);
                AlgorithmParameters algParams = returnKeyPair.generateParameters();
                // Keeping the spec makes later calls reuse these parameters instead of generating
                // new ones.
                this.params = ((DSAParameterSpec)algParams.getParameterSpec(DSAParameterSpec.class));

                dsaKey = DSAKey.generateKeyPair(provider.getContext(), algParams.getEncoded()); } else {
                AlgorithmParameters algParams = AlgorithmParameters.getInstance(strings[4], provider);
                algParams.init(this.params);

                dsaKey = DSAKey.generateKeyPair(provider.getContext(), algParams.getEncoded());
            }

            // The private and public key wrap the same native key object.
            DSAPrivateKey privKey = new DSAPrivateKey(provider, dsaKey);
            DSAPublicKey pubKey = new DSAPublicKey(provider, dsaKey);

            return new KeyPair(pubKey, privKey);
        } catch (Exception e) {
            // Any failure, checked or not, reaches the caller wrapped by the provider.
            throw provider.providerException(strings[6], e);
        }
    }

    // XOR-decodes the string table
    static
    {
        String[] temp = new String[7];
        for (int i = 0; i < temp.length; i++) {
            char[] arrayOfChar = "".toCharArray();
            for (int m = 0; arrayOfChar.length > m; m++)
                arrayOfChar[m] = ((char)(arrayOfChar[m] ^ "EYD\022\007".charAt(m % 5)));
            temp[i] = new String(arrayOfChar).intern();
        }
        strings = temp;
    }
}
