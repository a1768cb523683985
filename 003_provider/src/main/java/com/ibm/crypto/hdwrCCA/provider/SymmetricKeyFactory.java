package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactorySpi;

/**
 * The secret key factories of the AES, DES and DESede keys of this
 * provider: a key is made from the provider's key spec of its algorithm
 * (key material and key type), which the EC Diffie-Hellman key agreement
 * hands in, and turned back into it. The key type is the key's format.
 */
public abstract class SymmetricKeyFactory extends SecretKeyFactorySpi {

    /** Makes the key of a key spec of this algorithm, or returns null. */
    abstract SecretKey toKey(KeySpec keySpec) throws InvalidKeyException;

    /** Makes the key spec of a key of this algorithm, or returns null. */
    abstract KeySpec toKeySpec(SecretKey key) throws InvalidKeyException;

    /** Makes a key of this algorithm of a key of another provider's class. */
    abstract SecretKey fromEncoded(byte[] key) throws InvalidKeyException;

    @Override
    protected SecretKey engineGenerateSecret(KeySpec keySpec) throws InvalidKeySpecException {
        try {
            SecretKey key = toKey(keySpec);
            if (key == null) {
                throw new InvalidKeySpecException("Unsupported key spec: " + keySpec);
            }
            return key;
        } catch (InvalidKeyException e) {
            throw new InvalidKeySpecException(e.getMessage(), e);
        }
    }

    @Override
    protected KeySpec engineGetKeySpec(SecretKey key, Class<?> keySpec) throws InvalidKeySpecException {
        try {
            KeySpec spec = toKeySpec(key);
            if (spec == null || !keySpec.isInstance(spec)) {
                throw new InvalidKeySpecException("Unsupported key or key spec: " + keySpec.getName());
            }
            return spec;
        } catch (InvalidKeyException e) {
            throw new InvalidKeySpecException(e.getMessage(), e);
        }
    }

    @Override
    protected SecretKey engineTranslateKey(SecretKey key) throws InvalidKeyException {
        if (key == null) {
            throw new InvalidKeyException("No key");
        }
        KeySpec spec = toKeySpec(key);
        return spec != null ? key : fromEncoded(key.getEncoded());
    }

    /** The AES key factory. */
    public static final class AES extends SymmetricKeyFactory {
        @Override
        SecretKey toKey(KeySpec keySpec) throws InvalidKeyException {
            if (!(keySpec instanceof AESKeySpec)) {
                return null;
            }
            AESKeySpec spec = (AESKeySpec) keySpec;
            return new AESKey(spec.getType(), spec.getKey());
        }

        @Override
        KeySpec toKeySpec(SecretKey key) throws InvalidKeyException {
            return key instanceof AESKey ? new AESKeySpec(key.getEncoded(), key.getFormat()) : null;
        }

        @Override
        SecretKey fromEncoded(byte[] key) throws InvalidKeyException {
            return new AESKey(key);
        }
    }

    /** The DES key factory. */
    public static final class DES extends SymmetricKeyFactory {
        @Override
        SecretKey toKey(KeySpec keySpec) throws InvalidKeyException {
            if (!(keySpec instanceof DESKeySpec)) {
                return null;
            }
            DESKeySpec spec = (DESKeySpec) keySpec;
            return new DESKey(spec.getType(), spec.getKey());
        }

        @Override
        KeySpec toKeySpec(SecretKey key) throws InvalidKeyException {
            return key instanceof DESKey ? new DESKeySpec(key.getEncoded(), key.getFormat()) : null;
        }

        @Override
        SecretKey fromEncoded(byte[] key) throws InvalidKeyException {
            return new DESKey(key);
        }
    }

    /** The DESede key factory. */
    public static final class DESede extends SymmetricKeyFactory {
        @Override
        SecretKey toKey(KeySpec keySpec) throws InvalidKeyException {
            if (!(keySpec instanceof DESedeKeySpec)) {
                return null;
            }
            DESedeKeySpec spec = (DESedeKeySpec) keySpec;
            return new DESedeKey(spec.getType(), spec.getKey());
        }

        @Override
        KeySpec toKeySpec(SecretKey key) throws InvalidKeyException {
            return key instanceof DESedeKey ? new DESedeKeySpec(key.getEncoded(), key.getFormat()) : null;
        }

        @Override
        SecretKey fromEncoded(byte[] key) throws InvalidKeyException {
            return new DESedeKey(key);
        }
    }
}
