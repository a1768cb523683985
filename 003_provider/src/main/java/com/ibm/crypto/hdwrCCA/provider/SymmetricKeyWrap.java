package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.NoSuchPaddingException;

/**
 * The base of the key wrapping ciphers (AESKeyWrap, DESedeKeyWrap,
 * DESedeTR31KeyWrap): they only wrap and unwrap keys, so data encryption, the
 * mode and the padding are not supported.
 */
abstract class SymmetricKeyWrap extends CipherSpi {

    /** Where an unwrapped key is kept unless the parameters say otherwise. */
    static final SymmetricKeyConstants.KeyType DEFAULT_KEY_TYPE =
            SymmetricKeyConstants.KeyType.CLEAR;

    static final SymmetricKeyConstants.KeyType defaultKeyType = DEFAULT_KEY_TYPE;

    /**
     * Checks the arguments of engineInit: the mode must be WRAP_MODE or
     * UNWRAP_MODE, the key must be given, and parameters, if any, must be a
     * CCAAlgorithmParameterSpec.
     */
    void initCipher(int opmode, Key key, AlgorithmParameterSpec params,
            SecureRandom random) throws InvalidKeyException,
            InvalidAlgorithmParameterException {
        if (opmode == Cipher.ENCRYPT_MODE || opmode == Cipher.DECRYPT_MODE) {
            throw new UnsupportedOperationException(Integer.toString(opmode));
        }
        if (opmode != Cipher.WRAP_MODE && opmode != Cipher.UNWRAP_MODE) {
            throw new InvalidParameterException(Integer.toString(opmode));
        }
        if (key == null) {
            throw new InvalidKeyException();
        }
        if (params != null && !(params instanceof CCAAlgorithmParameterSpec)) {
            throw new InvalidAlgorithmParameterException(params.getClass().getName());
        }
    }

    void checkInit(int opmode, Key key, AlgorithmParameterSpec params,
            SecureRandom random) throws InvalidKeyException,
            InvalidAlgorithmParameterException {
        initCipher(opmode, key, params, random);
    }

    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        throw new NoSuchAlgorithmException(mode);
    }

    @Override
    protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        throw new NoSuchPaddingException(padding);
    }

    @Override
    protected byte[] engineGetIV() {
        return null;
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        return null;
    }

    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen,
            byte[] output, int outputOffset) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen) {
        throw new UnsupportedOperationException();
    }

    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
            byte[] output, int outputOffset) {
        throw new UnsupportedOperationException();
    }
}
