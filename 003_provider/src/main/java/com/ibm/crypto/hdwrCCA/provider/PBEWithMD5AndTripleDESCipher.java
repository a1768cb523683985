/*
 * Implements password-based DESede-CBC. Each init derives 32 bytes from the password, salt and
 * iteration count with iterated MD5, then uses the first 24 bytes as the DESede key and the last 8
 * as the IV for the symmetric cipher base. Init is accepted only with a PBEParameterSpec, and the
 * salt and count are kept for engineGetParameters. The derived bytes and the password copy are
 * cleared once the base has been initialised.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The password-based cipher with which KeyProtector seals key tokens and
 * keys: a DESede key and IV are made from the password, the 8-byte salt and
 * the iteration count with MD5, and the data is encrypted with DESede in CBC
 * mode with PKCS#5 padding.
 */
final class PBEWithMD5AndTripleDESCipher extends SymmetricCipherSpi {

    /**
     * Serves as the message of every exception thrown here and as the name looked up for
     * AlgorithmParameters.
     */
    private static final String PARAMETERS_ALGORITHM = "PBEWithMD5AndTripleDES";

    /**
     * Null until a parameter init, and engineGetParameters returns null while it is.
     */
    private byte[] salt;

    private int iterationCount;

    PBEWithMD5AndTripleDESCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // The base is fixed to DESede/CBC/PKCS5Padding.
        super(new DESKeyChecker(), "DESede", "CBC", "PKCS5Padding");
    }

    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random)
            throws InvalidKeyException {
        // Refused because there would be no salt or iteration count to derive a key from.
        throw new InvalidKeyException(PARAMETERS_ALGORITHM);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
            SecureRandom random) throws InvalidKeyException,
            InvalidAlgorithmParameterException {
        if (!(params instanceof PBEParameterSpec)) {
            throw new InvalidAlgorithmParameterException(PARAMETERS_ALGORITHM);
        }
        PBEParameterSpec pbeSpec = (PBEParameterSpec) params;
        byte[] password = key == null ? null : key.getEncoded();
        if (password == null) {
            throw new InvalidKeyException(PARAMETERS_ALGORITHM);
        }
        salt = pbeSpec.getSalt();
        iterationCount = pbeSpec.getIterationCount();
        // The salt must be exactly 8 bytes because deriveKey splits it into two 4-byte halves. A
        // count of 0 or less would skip the hash loop and leave a 4-byte half, too short for the
        // 16-byte copy.
        if (salt.length != 8 || iterationCount <= 0) {
            throw new InvalidAlgorithmParameterException(PARAMETERS_ALGORITHM);
        }
        byte[] derived = deriveKey(password, salt, iterationCount);
        try {
            // Bytes 0-23 become the key and bytes 24-31 the IV, so the IV depends only on the
            // password, salt and count and never on the caller.
            super.engineInit(opmode, new SecretKeySpec(derived, 0, 24, "DESede"),
                    new IvParameterSpec(derived, 24, 8), random);
        } finally {
            // Runs in finally, so the derived bytes and the password copy are wiped even if the
            // base init throws.
            Arrays.fill(derived, (byte) 0);
            Arrays.fill(password, (byte) 0);
        }
    }

    @Override
    Class<? extends AlgorithmParameterSpec> parameterSpecClass() {
        return PBEParameterSpec.class;
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        if (salt == null) {
            return null;
        }
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance(PARAMETERS_ALGORITHM);
            // The spec carries no IV, since a decrypting side rederives it from the same password
            // and salt.
            params.init(new PBEParameterSpec(salt, iterationCount));
            return params;
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }

    /**
     * Makes 24 key bytes and 8 IV bytes: each half of the salt (the first one
     * reversed where the halves are equal) is hashed with the password,
     * iterationCount times.
     */
    private static byte[] deriveKey(byte[] password, byte[] salt, int iterationCount) {
        // Works on a copy, so the salt kept in the field stays as the caller gave it.
        byte[] halves = salt.clone();
        // Only when both halves match, e.g. salt 01 02 03 04 01 02 03 04, is the first half
        // reversed to 04 03 02 01, so the two halves do not hash to the same 16 bytes.
        if (Arrays.equals(Arrays.copyOfRange(halves, 0, 4), Arrays.copyOfRange(halves, 4, 8))) {
            // i = 0 swaps bytes 0 and 3, and i = 1 swaps bytes 1 and 2, which reverses the first
            // four bytes.
            for (int i = 0; i < 2; i++) {
                byte b = halves[i];
                halves[i] = halves[3 - i];
                halves[3 - i] = b;
            }
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // A platform without MD5 is treated as broken and the failure surfaces unchecked.
            throw new ProviderException(e);
        }
        // Two MD5 outputs of 16 bytes each: the first half's output fills bytes 0-15 and the
        // second half's fills bytes 16-31.
        byte[] result = new byte[32];
        for (int half = 0; half < 2; half++) {
            byte[] hash = Arrays.copyOfRange(halves, half * 4, half * 4 + 4);
            for (int i = 0; i < iterationCount; i++) {
                // Each round hashes the previous output, starting from the 4-byte salt half,
                // followed by the password; digest() also resets md5 for the next round and the
                // next half.
                md5.update(hash);
                md5.update(password);
                hash = md5.digest();
            }
            System.arraycopy(hash, 0, result, half * 16, 16);
        }
        return result;
    }
}
