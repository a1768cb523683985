/*
 * Implements password-based AES-CBC encryption. Each init turns the password key into an AES key
 * through a PBKDF2 SecretKeyFactory, then hands that key and an IV to the symmetric cipher base.
 * Init is accepted only with a PBEParameterSpec. The salt and iteration count it carries stay in
 * fields, so engineGetParameters can later rebuild the same spec together with the IV now held by
 * the base. The password copy and the derived bytes are wiped once init has used them.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The base of the PBES2 ciphers (PKCS#5 v2) with which PBES2KeyProtector
 * seals keys: an AES key of keyLength bytes is made from the password, the
 * salt and the iteration count with PBKDF2 over the given HMAC, and the data
 * is encrypted with AES in CBC mode with PKCS#5 padding.
 */
abstract class PBES2CipherBase extends SymmetricCipherSpi {

    /**
     * Appended to "PBKDF2With" to name the SecretKeyFactory; for example HmacSHA1 selects
     * PBKDF2WithHmacSHA1.
     */
    private final String kdfAlgorithm;

    /**
     * Serves as the message of every exception thrown here and as the name looked up for
     * AlgorithmParameters.
     */
    private final String parametersAlgorithm;

    /**
     * Size of the derived key in bytes; it is multiplied by 8 because PBEKeySpec takes bits, so 16
     * asks for 128 bits.
     */
    private final int keyLength;

    /**
     * Set by each parameter init and read by engineGetParameters; while it is null, that method
     * returns null.
     */
    private byte[] salt;

    private int iterationCount;

    PBES2CipherBase(String kdfAlgorithm, String cipherAlgorithm, int keyLength)
            throws NoSuchAlgorithmException, NoSuchPaddingException {
        // The base cipher is fixed to AES/CBC/PKCS5Padding, so only the key derivation depends on
        // the constructor arguments.
        super(new AesCipher(), "AES", "CBC", "PKCS5Padding");
        this.kdfAlgorithm = kdfAlgorithm;
        // For example kdf HmacSHA1 with cipher AES_128 gives PBEWithHmacSHA1AndAES_128.
        this.parametersAlgorithm = "PBEWith" + kdfAlgorithm + "And" + cipherAlgorithm;
        this.keyLength = keyLength;
    }

    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random)
            throws InvalidKeyException {
        // Refused because there would be no salt or iteration count to derive a key from.
        throw new InvalidKeyException(parametersAlgorithm);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
            SecureRandom random) throws InvalidKeyException,
            InvalidAlgorithmParameterException {
        // Any other spec type, null included, is rejected before the key is touched.
        if (!(params instanceof PBEParameterSpec)) {
            throw new InvalidAlgorithmParameterException(parametersAlgorithm);
        }
        PBEParameterSpec pbeSpec = (PBEParameterSpec) params;
        // The key's encoded bytes serve as the password; a null key, or a key with no encoding, is
        // rejected.
        byte[] password = key == null ? null : key.getEncoded();
        if (password == null) {
            throw new InvalidKeyException(parametersAlgorithm);
        }
        salt = pbeSpec.getSalt();
        iterationCount = pbeSpec.getIterationCount();
        AlgorithmParameterSpec ivSpec = pbeSpec.getParameterSpec();
        // Only the encrypting and wrapping modes may make a fresh IV. Decrypt and unwrap need the
        // caller's IV; without one they reach the check below and fail.
        if (ivSpec == null && opmode != javax.crypto.Cipher.DECRYPT_MODE
                && opmode != javax.crypto.Cipher.UNWRAP_MODE) {
            // 16 bytes, one AES block; the caller's random source is used when one is given.
            byte[] iv = new byte[16];
            (random != null ? random : new SecureRandom()).nextBytes(iv);
            ivSpec = new IvParameterSpec(iv);
        }
        if (!(ivSpec instanceof IvParameterSpec)) {
            throw new InvalidAlgorithmParameterException(parametersAlgorithm);
        }
        // Each password byte is widened to a char from 0 to 255, so byte 0xE9 becomes U+00E9;
        // bytes are never combined into multibyte characters.
        char[] chars = new char[password.length];
        for (int i = 0; i < password.length; i++) {
            chars[i] = (char) (password[i] & 0xff);
        }
        byte[] derived;
        try {
            PBEKeySpec keySpec = new PBEKeySpec(chars, salt, iterationCount, keyLength * 8);
            derived = SecretKeyFactory.getInstance("PBKDF2With" + kdfAlgorithm)
                    .generateSecret(keySpec).getEncoded();
            keySpec.clearPassword();
        } catch (GeneralSecurityException e) {
            // A failed factory lookup or derivation is reported as a key error, with the cause
            // kept.
            throw new InvalidKeyException(e.getMessage(), e);
        } finally {
            // Runs in finally, so both password copies are wiped even when derivation throws.
            Arrays.fill(chars, ' ');
            Arrays.fill(password, (byte) 0);
        }
        try {
            // The base receives the derived bytes as an AES key plus the chosen IV, and from then
            // on it is the holder of that IV for engineGetIV.
            super.engineInit(opmode, new SecretKeySpec(derived, "AES"), ivSpec, random);
        } finally {
            // Wiped whether or not the base init succeeds.
            Arrays.fill(derived, (byte) 0);
        }
    }

    @Override
    Class<? extends AlgorithmParameterSpec> parameterSpecClass() {
        return PBEParameterSpec.class;
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        byte[] iv = engineGetIV();
        // Null before any successful init, or when the base reports no IV.
        if (salt == null || iv == null) {
            return null;
        }
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance(parametersAlgorithm);
            // The spec carries salt, count and IV together, so a decrypting side can init with
            // exactly this spec.
            params.init(new PBEParameterSpec(salt, iterationCount, new IvParameterSpec(iv)));
            return params;
        } catch (GeneralSecurityException e) {
            // A missing parameters implementation is a provider setup error, so it surfaces
            // unchecked.
            throw new ProviderException(e);
        }
    }
}
