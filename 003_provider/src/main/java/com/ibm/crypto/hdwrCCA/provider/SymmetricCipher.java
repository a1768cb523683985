package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;

/**
 * The base of the block ciphers, key holders and cipher modes of this
 * package: a block cipher that is keyed once and then encrypts or decrypts
 * one block at a time.
 *
 * The subclasses set their key under several names. Each name below hands
 * the call on to the next name of its ring, so a call by any name reaches the
 * one that the subclass overrides.
 */
abstract class SymmetricCipher {

    private static final int KEY_FORMS = 5;

    private static final int SPEC_FORMS = 7;

    private int keyForwards = 0;

    private int specForwards = 0;

    /**
     * Returns the block size of this cipher in bytes.
     */
    abstract int getBlockSize();

    /**
     * Returns the initialization vector, or null where the cipher has none.
     */
    abstract byte[] getIV();

    /**
     * Encrypts inLen bytes of in, starting at inOffset, into out at outOffset.
     */
    abstract void encrypt(byte[] in, int inOffset, int inLen, byte[] out,
            int outOffset) throws IllegalBlockSizeException;

    /**
     * Decrypts inLen bytes of in, starting at inOffset, into out at outOffset.
     */
    abstract void decrypt(byte[] in, int inOffset, int inLen, byte[] out,
            int outOffset) throws IllegalBlockSizeException;

    /**
     * Sets the key of this cipher.
     */
    void init(Key key) throws InvalidKeyException {
        forwardKey(0, key);
    }

    void setKey(Key key) throws InvalidKeyException {
        forwardKey(1, key);
    }

    void initKey(Key key) throws InvalidKeyException {
        forwardKey(2, key);
    }

    void initWithKey(Key key) throws InvalidKeyException {
        forwardKey(3, key);
    }

    void checkKey(Key key) throws InvalidKeyException {
        forwardKey(4, key);
    }

    /**
     * Sets the key and the algorithm parameters of this cipher.
     */
    void init(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        forwardSpec(0, key, params);
    }

    void setKeyWithParams(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        forwardSpec(1, key, params);
    }

    void setKeyWithSpec(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        forwardSpec(2, key, params);
    }

    void initKeyParams(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        forwardSpec(3, key, params);
    }

    void initKeyWithSpec(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        forwardSpec(4, key, params);
    }

    void initWithParams(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        forwardSpec(5, key, params);
    }

    void checkKeyWithSpec(Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        forwardSpec(6, key, params);
    }

    private void forwardKey(int form, Key key) throws InvalidKeyException {
        if (keyForwards >= KEY_FORMS) {
            throw new InvalidKeyException(getClass().getName());
        }
        keyForwards++;
        try {
            switch ((form + 1) % KEY_FORMS) {
            case 0:
                init(key);
                break;
            case 1:
                setKey(key);
                break;
            case 2:
                initKey(key);
                break;
            case 3:
                initWithKey(key);
                break;
            default:
                checkKey(key);
                break;
            }
        } finally {
            keyForwards--;
        }
    }

    private void forwardSpec(int form, Key key, AlgorithmParameterSpec params)
            throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (specForwards >= SPEC_FORMS) {
            throw new InvalidAlgorithmParameterException(getClass().getName());
        }
        specForwards++;
        try {
            switch ((form + 1) % SPEC_FORMS) {
            case 0:
                init(key, params);
                break;
            case 1:
                setKeyWithParams(key, params);
                break;
            case 2:
                setKeyWithSpec(key, params);
                break;
            case 3:
                initKeyParams(key, params);
                break;
            case 4:
                initKeyWithSpec(key, params);
                break;
            case 5:
                initWithParams(key, params);
                break;
            default:
                checkKeyWithSpec(key, params);
                break;
            }
        } finally {
            specForwards--;
        }
    }
}
