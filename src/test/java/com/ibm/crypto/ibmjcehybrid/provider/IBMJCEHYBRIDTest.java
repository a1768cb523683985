/*
 * Registers the hybrid provider once for the class and removes it afterwards. It checks the
 * service table, then checks that results work with the JDK's own providers: the digest equals
 * SUN's SHA-256, AES-CBC ciphertext decrypts under SunJCE, and SHA2withRSA signatures verify under
 * SunRsaSign. Every lookup names the provider, so the tests do not depend on where addProvider put
 * it in the preference order.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IBMJCEHYBRIDTest {

    @BeforeAll
    static void register() {
        // addProvider appends at the lowest preference and does nothing if a provider of that name
        // is already installed.
        Security.addProvider(new IBMJCEHYBRID());
    }

    @AfterAll
    static void unregister() {
        Security.removeProvider("IBMJCEHYBRID");
    }

    @Test
    void services_are_listed_under_their_types_names_and_aliases() {
        Provider p = Security.getProvider("IBMJCEHYBRID");
        assertEquals("IBMJCEHybrid Provider", p.getInfo());
        // A lookup by alias returns the service under its standard name, HmacSHA384.
        Provider.Service mac = p.getService("Mac", "HMACwithSHA384");
        assertEquals("HmacSHA384", mac.getAlgorithm());
        assertEquals("com.ibm.crypto.ibmjcehybrid.provider.HmacSHA384Hybrid", mac.getClassName());
        // Both names must map to the same Service object, which shows they are aliases and not two
        // registrations.
        assertEquals(p.getService("CertificateFactory", "X509"), p.getService("CertificateFactory", "X.509"));
        assertEquals(p.getService("SecretKeyFactory", "PBEWithSHAAndTripleDES"), p.getService("SecretKeyFactory", "PBEWithSHA1AndDESede"));
        assertEquals("JCEHYBRIDRACFKS", p.getService("KeyStore", "JCEHYBRIDRACFKS").getAlgorithm());
        // This service accepts any parameter, including null.
        assertTrue(p.getService("AlgorithmParameters", "AlgParmNoPro").supportsParameter(null));
        assertTrue(p.getServices().size() > 100);
    }

    @Test
    void sha2_is_the_jdks_sha_256() throws Exception {
        byte[] text = "hybrid".getBytes(StandardCharsets.UTF_8);
        MessageDigest digest = MessageDigest.getInstance("SHA2", "IBMJCEHYBRID");
        assertEquals("IBMJCEHYBRID", digest.getProvider().getName());
        digest.update(text);
        // Cloning after update copies the digest state, so the copy and the original must both
        // finish with the same hash.
        MessageDigest copy = (MessageDigest) digest.clone();
        byte[] expected = MessageDigest.getInstance("SHA-256", "SUN").digest(text);
        assertArrayEquals(expected, digest.digest());
        assertArrayEquals(expected, copy.digest());
    }

    @Test
    void aes_encrypts_for_the_jdk_and_round_trips_in_a_mode_the_jca_sets() throws Exception {
        byte[] text = "text of more than one AES block".getBytes(StandardCharsets.UTF_8);
        SecretKey key = KeyGenerator.getInstance("AES", "IBMJCEHYBRID").generateKey();
        Cipher encrypt = Cipher.getInstance("AES/CBC/PKCS5Padding", "IBMJCEHYBRID");
        encrypt.init(Cipher.ENCRYPT_MODE, key);
        byte[] sealed = encrypt.doFinal(text);
        Cipher decrypt = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
        // The IV was chosen by this provider's cipher during init, and getParameters carries it to
        // SunJCE.
        decrypt.init(Cipher.DECRYPT_MODE, key, encrypt.getParameters());
        assertArrayEquals(text, decrypt.doFinal(sealed));

        Cipher gcm = Cipher.getInstance("AES/GCM/NoPadding", "IBMJCEHYBRID");
        gcm.init(Cipher.ENCRYPT_MODE, key);
        sealed = gcm.doFinal(text);
        // GCM appends a 16-byte (128-bit) tag by default, so 31 bytes of text seal to 47.
        assertEquals(text.length + 16, sealed.length);
        // Decrypting reuses the IV from encryption; the JCA's ban on reusing a key and IV applies
        // only to encryption.
        gcm.init(Cipher.DECRYPT_MODE, key, gcm.getParameters());
        assertArrayEquals(text, gcm.doFinal(sealed));
    }

    @Test
    void sha2_with_rsa_signs_for_the_jdk() throws Exception {
        byte[] text = "signed".getBytes(StandardCharsets.UTF_8);
        KeyPair pair = KeyPairGenerator.getInstance("RSA", "IBMJCEHYBRID").generateKeyPair();
        Signature signer = Signature.getInstance("SHA2withRSA", "IBMJCEHYBRID");
        signer.initSign(pair.getPrivate());
        signer.update(text);
        byte[] signature = signer.sign();
        Signature verifier = Signature.getInstance("SHA256withRSA", "SunRsaSign");
        verifier.initVerify(pair.getPublic());
        verifier.update(text);
        assertTrue(verifier.verify(signature));
        // Re-initializing clears the earlier update, so only the changed text is checked against
        // the signature.
        verifier.initVerify(pair.getPublic());
        verifier.update("changed".getBytes(StandardCharsets.UTF_8));
        assertFalse(verifier.verify(signature));
    }

    @Test
    void a_service_no_installed_provider_serves_ends_in_no_such_algorithm() {
        // The message has to name the algorithm that was asked for.
        NoSuchAlgorithmException e = assertThrows(NoSuchAlgorithmException.class,
                () -> Cipher.getInstance("Mars", "IBMJCEHYBRID"));
        assertTrue(String.valueOf(e.getMessage()).contains("Mars"), e.getMessage());
    }
}
