/*
 * Implements a key generator that produces TLS PRF output as a SecretKey. engineInit only accepts
 * a TlsPrfParameterSpec and stores it. generatePrfKey then runs either the TLS 1.0/1.1
 * split-secret PRF or the TLS 1.2 single-hash PRF on the spec's secret, label and seed. Both paths
 * use expand, which XORs P_hash blocks into a zero-filled output through a hand-built HMAC, so the
 * TLS 1.0 path can layer its MD5 and SHA-1 streams into the same array.
 */
package com.ibm.crypto.plus.provider;

import ibm.security.internal.spec.TlsPrfParameterSpec;

import java.nio.charset.StandardCharsets;
import java.security.DigestException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The TLS pseudo-random function: TLS 1.0/1.1 (RFC 2246, P_MD5 xor P_SHA1) and TLS 1.2
 * (RFC 5246, P_hash with the cipher suite's hash), with HMAC built on the message digests.
 * The digests are the provider's where it has them, else the JDK's.
 */
abstract class TlsPrfGeneratorBase extends KeyGeneratorSpi {
    static final byte[] LABEL_MASTER_SECRET = "master secret".getBytes(StandardCharsets.US_ASCII);
    static final byte[] LABEL_EXTENDED_MASTER_SECRET = "extended master secret".getBytes(StandardCharsets.US_ASCII);
    // SSLv3 key derivation constants "A", "BB", "CCC", ...
    static final byte[][] SSL3_CONSTANTS = new byte[10][];

    static {
        // Builds ten constants; entry i is i+1 copies of 'A'+i, so entry 9 is ten 'J' bytes.
        for (int i = 0; i < SSL3_CONSTANTS.length; i++) {
            SSL3_CONSTANTS[i] = new byte[i + 1];
            Arrays.fill(SSL3_CONSTANTS[i], (byte) ('A' + i));
        }
    }

    private final IBMJCEPlusProvider provider;
    /**
     * Null until engineInit receives a spec, and generatePrfKey refuses to run before then.
     */
    private TlsPrfParameterSpec spec;

    TlsPrfGeneratorBase(IBMJCEPlusProvider provider) {
        this.provider = provider;
    }

    protected void engineInit(SecureRandom random) {
        // The PRF has no meaning without a secret, label and seed, so random-only initialization
        // is rejected.
        throw new InvalidParameterException("TlsPrfParameterSpec must be used");
    }

    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        if (!(params instanceof TlsPrfParameterSpec))
            throw new InvalidAlgorithmParameterException("TlsPrfParameterSpec must be used");
        this.spec = (TlsPrfParameterSpec) params;
    }

    protected void engineInit(int keysize, SecureRandom random) {
        throw new InvalidParameterException("TlsPrfParameterSpec must be used");
    }

    SecretKey generatePrfKey(boolean tls12) {
        if (spec == null)
            throw new IllegalStateException("TlsPrfGenerator must be initialized");
        // A null secret becomes an empty array, which the PRF then uses as a zero-length HMAC key.
        byte[] secret = spec.getSecret() == null ? new byte[0] : spec.getSecret().getEncoded();
        byte[] label = spec.getLabel().getBytes(StandardCharsets.UTF_8);
        try {
            byte[] prf = tls12
                    ? doTls12Prf(provider, secret, label, spec.getSeed(), spec.getOutputLength(), spec.getPRFHashAlg(),
                            spec.getPRFHashLength(), spec.getPRFBlockSize())
                    : doTls10Prf(provider, secret, label, spec.getSeed(), spec.getOutputLength());
            try {
                // SecretKeySpec copies the bytes, so zeroing prf in finally does not affect the
                // returned key.
                return new SecretKeySpec(prf, spec.getKeyAlgorithm());
            } finally {
                Arrays.fill(prf, (byte) 0);
            }
        } catch (NoSuchAlgorithmException | DigestException e) {
            throw new ProviderException("Could not generate the PRF output", e);
        } finally {
            Arrays.fill(secret, (byte) 0);
        }
    }

    /**
     * For example, a of 2 bytes and b of 3 bytes give 5 bytes, a's first.
     */
    static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    static byte[] doTls12Prf(IBMJCEPlusProvider provider, byte[] secret, byte[] label, byte[] seed, int outputLength,
            String prfHash, int prfHashLength, int prfBlockSize) throws NoSuchAlgorithmException, DigestException {
        if (prfHash == null)
            throw new NoSuchAlgorithmException("No PRF hash given");
        // expand XORs into this array, so starting from zeros makes the output exactly P_hash.
        byte[] output = new byte[outputLength];
        expand(digest(provider, prfHash), prfBlockSize, secret, concat(label, seed), output);
        return output;
    }

    static byte[] doTls10Prf(IBMJCEPlusProvider provider, byte[] secret, byte[] label, byte[] seed, int outputLength)
            throws NoSuchAlgorithmException, DigestException {
        // the two halves of the secret share a byte when its length is odd
        int half = (secret.length + 1) / 2;
        byte[] s1 = Arrays.copyOfRange(secret, 0, half);
        byte[] s2 = Arrays.copyOfRange(secret, secret.length - half, secret.length);
        byte[] labelSeed = concat(label, seed);
        byte[] output = new byte[outputLength];
        // MD5 and SHA-1 both use 64-byte HMAC blocks, and both streams are XORed into the same
        // output, giving P_MD5 xor P_SHA1.
        expand(digest(provider, "MD5"), 64, s1, labelSeed, output);
        expand(digest(provider, "SHA-1"), 64, s2, labelSeed, output);
        Arrays.fill(s1, (byte) 0);
        Arrays.fill(s2, (byte) 0);
        return output;
    }

    private static MessageDigest digest(IBMJCEPlusProvider provider, String algorithm) throws NoSuchAlgorithmException {
        // Uses this provider's digest when it registers the algorithm; otherwise it falls back to
        // whatever provider the JDK finds first.
        if (provider.getService("MessageDigest", algorithm) != null)
            return MessageDigest.getInstance(algorithm, provider);
        return MessageDigest.getInstance(algorithm);
    }

    // XORs P_hash(secret, labelSeed) into output
    private static void expand(MessageDigest md, int blockSize, byte[] secret, byte[] labelSeed, byte[] output)
            throws DigestException {
        // a starts as labelSeed (A(0)), and each round sets A(i) = HMAC(secret, A(i-1)) and then
        // emits HMAC(secret, A(i) + labelSeed). For example, 48 output bytes with a 32-byte hash
        // take two rounds, using only 16 bytes of the second chunk.
        byte[] a = labelSeed;
        int off = 0;
        while (off < output.length) {
            a = hmac(md, blockSize, secret, a);
            byte[] chunk = hmac(md, blockSize, secret, concat(a, labelSeed));
            for (int i = 0; i < chunk.length && off < output.length; i++)
                output[off++] ^= chunk[i];
        }
    }

    private static byte[] hmac(MessageDigest md, int blockSize, byte[] key, byte[] data) throws DigestException {
        // Keys longer than the block are hashed first, as HMAC requires, and shorter keys are
        // zero-padded by the loop below.
        if (key.length > blockSize)
            key = md.digest(key);
        byte[] pad = new byte[blockSize];
        for (int i = 0; i < blockSize; i++)
            pad[i] = (byte) ((i < key.length ? key[i] : 0) ^ 0x36);
        md.update(pad);
        md.update(data);
        byte[] inner = new byte[md.getDigestLength()];
        // Writing the digest out also resets md, so the outer hash starts fresh.
        md.digest(inner, 0, inner.length);
        for (int i = 0; i < blockSize; i++)
            pad[i] ^= 0x36 ^ 0x5c;
        md.update(pad);
        md.update(inner);
        return md.digest();
    }
}
