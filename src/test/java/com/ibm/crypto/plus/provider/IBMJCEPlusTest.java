/*
 * Checks the IBMJCEPlus services that run in Java against the JDK. It covers the registered
 * services, key sizes, parameter encodings compared byte for byte with the JDK's, KEM secret
 * encodings, and the TLS PRFs recomputed with the JDK's HMAC. The provider is added once, and the
 * static field plus holds it for every getInstance call. Services that need the native library are
 * expected to fail at the NativeInterface class, which assertStoppedAtNativeInterface checks.
 * pHash and concat rebuild the TLS P_hash expansion that both PRF tests use as the expected value.
 */
package com.ibm.crypto.plus.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ibm.security.internal.spec.TlsPrfParameterSpec;

import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.InvalidParameterException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IBMJCEPlusTest {
    /**
     * Set in addProvider before any test runs, and passed as a Provider object so lookups never go
     * by name.
     */
    private static Provider plus;

    @BeforeAll
    static void addProvider() {
        // Adding only when absent stops a second registration when another class in the same JVM
        // has already installed it.
        if (Security.getProvider("IBMJCEPlus") == null)
            Security.addProvider(new IBMJCEPlus());
        plus = Security.getProvider("IBMJCEPlus");
    }

    @Test
    void everyRegisteredServiceNamesAServiceClassOfThePart() throws Exception {
        // Exactly 30 services; each class must load, pass the provider's trust check and be
        // concrete, so getInstance can create it.
        assertEquals(30, plus.getServices().size());
        for (Provider.Service s : plus.getServices()) {
            Class<?> c = Class.forName(s.getClassName());
            assertTrue(IBMJCEPlusProvider.isClassTrusted(c), s.getClassName());
            assertTrue(!java.lang.reflect.Modifier.isAbstract(c.getModifiers()), s.getClassName());
        }
        // A JDK class must fail the trust check.
        assertTrue(!IBMJCEPlusProvider.isClassTrusted(javax.crypto.spec.SecretKeySpec.class));
    }

    @Test
    void aesKeyGeneratorMakesKeysOfTheAesSizesOnly() throws Exception {
        KeyGenerator kg = KeyGenerator.getInstance("AES", plus);
        // 192 bits gives a 24-byte key and the default gives 16; 100 and 64 are not AES sizes.
        kg.init(192);
        SecretKey key = kg.generateKey();
        assertEquals("AES", key.getAlgorithm());
        assertEquals(24, key.getEncoded().length);
        assertEquals(16, KeyGenerator.getInstance("AES", plus).generateKey().getEncoded().length);
        assertThrows(InvalidParameterException.class, () -> kg.init(100));
        assertThrows(InvalidParameterException.class, () -> kg.init(64));
    }

    @Test
    void chaCha20KeyGeneratorMakes256BitKeysOnly() throws Exception {
        KeyGenerator kg = KeyGenerator.getInstance("ChaCha20", plus);
        byte[] a = kg.generateKey().getEncoded();
        byte[] b = kg.generateKey().getEncoded();
        assertEquals(32, a.length);
        // Two keys from one generator must differ, which rules out a fixed key.
        assertTrue(!Arrays.equals(a, b));
        // Only 256-bit keys are allowed, so 128 is refused.
        assertThrows(InvalidParameterException.class, () -> kg.init(128));
    }

    @Test
    void gcmParametersKeepIvAndTagLength() throws Exception {
        byte[] iv = new byte[12];
        Arrays.fill(iv, (byte) 7);
        AlgorithmParameters params = AlgorithmParameters.getInstance("GCM", plus);
        // A 96-bit tag with a 12-byte IV of 7s must come back unchanged through the spec.
        params.init(new GCMParameterSpec(96, iv));
        GCMParameterSpec spec = params.getParameterSpec(GCMParameterSpec.class);
        assertEquals(96, spec.getTLen());
        assertArrayEquals(iv, spec.getIV());
    }

    @Test
    void pssParametersEncodeAsTheJdkDoesAndDecodeItsEncoding() throws Exception {
        // SHA-256 with MGF1-SHA256, a 32-byte salt and trailer field 1.
        PSSParameterSpec spec = new PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1);
        AlgorithmParameters jdk = AlgorithmParameters.getInstance("RSASSA-PSS", "SunRsaSign");
        jdk.init(spec);
        AlgorithmParameters ours = AlgorithmParameters.getInstance("RSASSA-PSS", plus);
        ours.init(spec);
        // The DER encodings have to match byte for byte, not just decode to the same spec.
        assertArrayEquals(jdk.getEncoded(), ours.getEncoded());

        AlgorithmParameters decoded = AlgorithmParameters.getInstance("RSASSA-PSS", plus);
        // Decoding the JDK's bytes and then encoding them again must give the same bytes.
        decoded.init(jdk.getEncoded());
        assertArrayEquals(jdk.getEncoded(), decoded.getEncoded());
    }

    @Test
    void aesPbeAndEcParametersEncodeAsTheJdkDoes() throws Exception {
        byte[] salt = "saltsalt".getBytes(StandardCharsets.US_ASCII);
        // Each row holds the name in this provider, the JDK's name for the same parameters, and
        // the spec to initialize both with.
        Object[][] cases = {
            { "AES", "AES", new IvParameterSpec(new byte[16]) },
            { "PBE", "PBEWithMD5AndDES", new PBEParameterSpec(salt, 1000) },
            { "EC", "EC", new ECGenParameterSpec("secp384r1") },
        };
        for (Object[] c : cases) {
            // No provider is named, so the most preferred installed provider that supports the
            // name is used.
            AlgorithmParameters jdk = AlgorithmParameters.getInstance((String) c[1]);
            jdk.init((java.security.spec.AlgorithmParameterSpec) c[2]);
            AlgorithmParameters ours = AlgorithmParameters.getInstance((String) c[0], plus);
            ours.init((java.security.spec.AlgorithmParameterSpec) c[2]);
            assertArrayEquals(jdk.getEncoded(), ours.getEncoded(), (String) c[0]);
            AlgorithmParameters decoded = AlgorithmParameters.getInstance((String) c[0], plus);
            decoded.init(jdk.getEncoded());
            assertArrayEquals(jdk.getEncoded(), decoded.getEncoded(), (String) c[0]);
        }
    }

    @Test
    void explicitEcParametersNameThePrimeFieldAndDecodeBack() throws Exception {
        // a curve over GF(23) that matches no named curve
        java.security.spec.ECParameterSpec spec = new java.security.spec.ECParameterSpec(
                new java.security.spec.EllipticCurve(new java.security.spec.ECFieldFp(java.math.BigInteger.valueOf(23)),
                        java.math.BigInteger.ONE, java.math.BigInteger.ONE),
                new java.security.spec.ECPoint(java.math.BigInteger.valueOf(3), java.math.BigInteger.valueOf(10)),
                java.math.BigInteger.valueOf(7), 4);
        // The base point (3, 10) lies on y² = x³ + x + 1 mod 23, since 100 ≡ 8 and 27 + 3 + 1 = 31
        // ≡ 8; order 7 times cofactor 4 gives 28 points.
        AlgorithmParameters ours = AlgorithmParameters.getInstance("EC", plus);
        ours.init(spec);
        byte[] encoded = ours.getEncoded();
        byte[] primeField = { 0x06, 0x07, 0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x01, 0x01 };
        // ISO-8859-1 maps each byte to one char, so indexOf searches the encoding for primeField's
        // bytes, which must appear after the first byte.
        assertTrue(new String(encoded, StandardCharsets.ISO_8859_1).indexOf(new String(primeField, StandardCharsets.ISO_8859_1)) > 0);
        AlgorithmParameters decoded = AlgorithmParameters.getInstance("EC", plus);
        decoded.init(encoded);
        assertArrayEquals(encoded, decoded.getEncoded());
    }

    @Test
    void kemSecretsReadBackFromTheirEncodingWithOrWithoutTheSecret() throws Exception {
        byte[] encapsulation = { 1, 2, 3 }, secret = { 4, 5 };
        // The encapsulation and secret are encoded and parsed back, and both must survive.
        PQCKEMSecretImpl both = new PQCKEMSecretImpl(new PQCKEMSecretImpl(encapsulation, secret).getEncoded());
        assertArrayEquals(encapsulation, both.getEncapsulation());
        assertArrayEquals(secret, both.getSecret());
        // SEQUENCE { OCTET STRING 01 02 03 }: the encapsulation alone
        PQCKEMSecretImpl only = new PQCKEMSecretImpl(new byte[] { 0x30, 0x05, 0x04, 0x03, 1, 2, 3 });
        assertArrayEquals(encapsulation, only.getEncapsulation());
        // With no secret in the encoding, getSecret returns null rather than an empty array.
        assertNull(only.getSecret());
    }

    @Test
    void tls12PrfMatchesPHashOverTheJdksHmac() throws Exception {
        // The text is 48 ASCII bytes, the size of a premaster secret.
        byte[] secret = "a 48-byte premaster secret for the PRF test.....".getBytes(StandardCharsets.US_ASCII);
        byte[] seed = "client random and server random".getBytes(StandardCharsets.US_ASCII);
        KeyGenerator kg = KeyGenerator.getInstance("SunTls12Prf", plus);
        kg.init(new TlsPrfParameterSpec(new SecretKeySpec(secret, "TlsPremasterSecret"), "key expansion", seed,
                "TlsKey", 100, "SHA-256", 32, 64));
        // 100 output bytes need four HMAC-SHA256 rounds (4 × 32 = 128), cut to 100.
        byte[] expected = pHash("HmacSHA256", secret, concat("key expansion".getBytes(StandardCharsets.UTF_8), seed), 100);
        assertArrayEquals(expected, kg.generateKey().getEncoded());
    }

    @Test
    void tls10PrfXorsMd5AndSha1OverTheSecretsHalves() throws Exception {
        // odd length: the halves share the middle byte
        byte[] secret = "an odd-length secret, 47 bytes, for TLS 1.0 PRF".getBytes(StandardCharsets.US_ASCII);
        byte[] seed = new byte[64];
        Arrays.fill(seed, (byte) 0x5a);
        KeyGenerator kg = KeyGenerator.getInstance("TlsPrf", plus);
        kg.init(new TlsPrfParameterSpec(new SecretKeySpec(secret, "TlsMasterSecret"), "master secret", seed,
                "TlsMasterSecret", 48, null, 0, 0));
        byte[] labelSeed = concat("master secret".getBytes(StandardCharsets.UTF_8), seed);
        // For 47 bytes each half is 24 long (⌈47/2⌉): bytes 0..23 and bytes 23..46, so byte 23 is
        // in both.
        byte[] md5 = pHash("HmacMD5", Arrays.copyOfRange(secret, 0, 24), labelSeed, 48);
        byte[] sha1 = pHash("HmacSHA1", Arrays.copyOfRange(secret, 23, 47), labelSeed, 48);
        // The PRF output is the byte-wise XOR of the two P_hash streams, each 48 bytes.
        for (int i = 0; i < 48; i++)
            md5[i] ^= sha1[i];
        assertArrayEquals(md5, kg.generateKey().getEncoded());
    }

    @Test
    void nativeBackedServicesStopAtNativeInterface() throws Exception {
        KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", plus);
        kpg.initialize(new ECGenParameterSpec("secp256r1"));
        // The EC key pair must fail in native loading, not in the Java code before it.
        assertStoppedAtNativeInterface(assertThrows(Throwable.class, kpg::generateKeyPair));
        KeyPairGenerator mlkem = KeyPairGenerator.getInstance("ML-KEM-768", plus);
        assertStoppedAtNativeInterface(assertThrows(Throwable.class, mlkem::generateKeyPair));

        NoSuchAlgorithmException e = assertThrows(NoSuchAlgorithmException.class,
                () -> java.security.Signature.getInstance("SHA256withECDSA", plus));
        // For Signature, the native failure comes wrapped as the cause of
        // NoSuchAlgorithmException.
        assertStoppedAtNativeInterface(e.getCause());
    }

    // the native library's loader reads a system property whose name is one of the emptied strings
    private static void assertStoppedAtNativeInterface(Throwable t) {
        // Either the class failed to load before (NoClassDefFoundError naming it), or this first
        // load ran its static initializer, which threw IllegalArgumentException from a
        // NativeInterface frame.
        assertNotNull(t);
        String nativeInterface = "com.ibm.crypto.plus.provider.icc.NativeInterface";
        boolean stopped = t instanceof NoClassDefFoundError && t.getMessage().contains(nativeInterface)
                || t instanceof ExceptionInInitializerError && t.getCause() instanceof IllegalArgumentException
                        && Arrays.stream(t.getCause().getStackTrace())
                                .anyMatch(f -> f.getClassName().equals(nativeInterface));
        assertTrue(stopped, t.toString());
    }

    /**
     * A(0) is labelSeed and A(i) = HMAC(A(i-1)); each round appends HMAC(A(i) + labelSeed), and
     * the result is cut to length. For example, 48 bytes with HMAC-SHA1 take three 20-byte rounds,
     * 60 bytes cut to 48.
     */
    private static byte[] pHash(String hmac, byte[] secret, byte[] labelSeed, int length) throws Exception {
        Mac mac = Mac.getInstance(hmac);
        mac.init(new SecretKeySpec(secret, hmac));
        byte[] out = new byte[0];
        byte[] a = labelSeed;
        while (out.length < length) {
            a = mac.doFinal(a);
            out = concat(out, mac.doFinal(concat(a, labelSeed)));
        }
        return Arrays.copyOf(out, length);
    }

    /**
     * Returns a new array with b after a; neither input changes.
     */
    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }
}
