/*
 * Exercises the provider's RSA signatures, key factory, message digest and random generator
 * through the standard JCA entry points. createKey runs once before all tests: it registers the
 * provider if absent, initialises PKA key storage, builds a 1024-bit signature-only RSA skeleton
 * and generates a key from it. It then keeps the token bytes in a static field and stores the same
 * key under LABEL, so each test can take the key by label or by token. The sign and verify helpers
 * set the scheme after init and before update. deleteKey removes the stored record and the
 * provider afterwards.
 */
package com.ibm.crypto.provider;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.crypto.hardware.cca.CSNDKRC;
import com.ibm.crypto.hardware.cca.CSNDPKB;
import com.ibm.crypto.hardware.cca.CSNDPKG;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.test.Delete;
import com.ibm.crypto.test.KSInit;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.PSSParameterSpec;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The IBMJCACCA services through the JCA, on a key kept under a label and as a token. */
class CCAProviderTest {

   private static final String LABEL = "JUNIT.CCAPROV.RSA";

   private static final byte[] DATA = "message to sign".getBytes();

   /**
    * Key factory of the provider, set once in createKey; it turns label and token specs into
    * PrivateKey and PublicKey objects.
    */
   private static KeyFactory kf;

   /**
    * Generated token bytes of the same key that is stored under LABEL, so keys built from either
    * spec verify each other's signatures.
    */
   private static byte[] token;

   @BeforeAll
   static void createKey() throws Exception {
      // Added only when absent, so the provider is never registered twice; deleteKey removes it by
      // name.
      if (Security.getProvider("IBMJCACCA") == null) {
         Security.addProvider(new CCAProvider());
      }
      kf = KeyFactory.getInstance("RSA", "IBMJCACCA");
      KSInit.main(new String[] { "PKA" });
      CSNDPKB pkb = new CSNDPKB();
      pkb.addRule("RSA-PRIV");
      pkb.addRule("SIG-ONLY");
      // 1024-bit modulus with public exponent 65537, which is why every signature checked below is
      // 128 bytes (1024 / 8).
      pkb.createKeyValueStructure(1024, 0x10001);
      pkb.execute();
      CSNDPKG pkg = new CSNDPKG();
      pkg.addRule("MASTER");
      // The skeleton token from CSNDPKB is the input of CSNDPKG, which returns the generated key
      // token under the MASTER rule.
      pkg.setSkeletonKey(pkb.getKeyToken());
      pkg.execute();
      token = pkg.getGeneratedKeyToken().toByteArray();
      // Removes any record under LABEL before CSNDKRC stores the new token there.
      new Delete().deletePKA(LABEL);
      CSNDKRC krc = new CSNDKRC();
      krc.setKeyToken(pkg.getGeneratedKeyToken());
      krc.setKeyLabel(new CCAKeyLabel(LABEL));
      krc.execute();
   }

   @AfterAll
   static void deleteKey() {
      new Delete().deletePKA(LABEL);
      Security.removeProvider("IBMJCACCA");
   }

   /**
    * The name is not checked here, so an unsupported scheme fails only when the Signature receives
    * or uses it.
    */
   private static CCARsaAlgorithmParameterSpec scheme(String scheme) {
      CCARsaAlgorithmParameterSpec spec = new CCARsaAlgorithmParameterSpec();
      spec.setScheme(scheme);
      return spec;
   }

   private static byte[] sign(String alg, String scheme, PrivateKey key, byte[] data) throws Exception {
      Signature sig = Signature.getInstance(alg, "IBMJCACCA");
      sig.initSign(key);
      sig.setParameter(scheme(scheme));
      sig.update(data);
      return sig.sign();
   }

   private static boolean verify(String alg, String scheme, PublicKey key, byte[] data, byte[] sigBytes)
         throws Exception {
      Signature sig = Signature.getInstance(alg, "IBMJCACCA");
      sig.initVerify(key);
      sig.setParameter(scheme(scheme));
      sig.update(data);
      return sig.verify(sigBytes);
   }

   /**
    * X9.31 is paired only with SHA1withRSA; rejectsWrongSchemesSpecsAndKeys shows MD5withRSA
    * refusing it.
    */
   @ParameterizedTest
   @CsvSource({ "SHA1withRSA,PKCS-1.0", "SHA1withRSA,PKCS-1.1", "SHA1withRSA,ISO-9796",
         "SHA1withRSA,ZERO-PAD", "SHA1withRSA,X9.31", "MD5withRSA,PKCS-1.0", "MD5withRSA,PKCS-1.1",
         "MD5withRSA,ISO-9796", "MD5withRSA,ZERO-PAD" })
   void signsAndVerifiesEachScheme(String alg, String scheme) throws Exception {
      PrivateKey priv = kf.generatePrivate(new CCAKeyLabelSpec(LABEL));
      PublicKey pub = kf.generatePublic(new CCAKeyLabelSpec(LABEL));
      byte[] sig = sign(alg, scheme, priv, DATA);
      assertEquals(128, sig.length);
      assertTrue(verify(alg, scheme, pub, DATA, sig));
      byte[] changed = DATA.clone();
      // Flipping the low bit of the first byte turns 'm' into 'l', and the same signature must
      // then fail.
      changed[0] ^= 1;
      assertFalse(verify(alg, scheme, pub, changed, sig));
   }

   @Test
   void keysFromLabelAndTokenBothSign() throws Exception {
      // Token key signs and label key verifies, then the other way round; both pass only because
      // token and record hold one key pair.
      PrivateKey fromToken = kf.generatePrivate(new CCAKeyTokenSpec(token));
      PublicKey fromLabel = kf.generatePublic(new CCAKeyLabelSpec(LABEL));
      byte[] sig = sign("SHA1withRSA", "PKCS-1.1", fromToken, DATA);
      assertTrue(verify("SHA1withRSA", "PKCS-1.1", fromLabel, DATA, sig));
      sig = sign("SHA1withRSA", "PKCS-1.1", kf.generatePrivate(new CCAKeyLabelSpec(LABEL)), DATA);
      assertTrue(verify("SHA1withRSA", "PKCS-1.1", kf.generatePublic(new CCAKeyTokenSpec(token)), DATA, sig));
   }

   @Test
   void signatureWithOtherSchemeFailsAndReportsItsScheme() throws Exception {
      byte[] sig = sign("MD5withRSA", "PKCS-1.0", kf.generatePrivate(new CCAKeyLabelSpec(LABEL)), DATA);
      // A PKCS-1.0 signature checked as PKCS-1.1 must return false rather than throw.
      assertFalse(verify("MD5withRSA", "PKCS-1.1", kf.generatePublic(new CCAKeyLabelSpec(LABEL)), DATA, sig));
      // No key is set: getParameters reports the scheme set last, even without initSign.
      Signature s = Signature.getInstance("SHA1withRSA", "IBMJCACCA");
      s.setParameter(scheme("ISO-9796"));
      assertEquals("ISO-9796",
            s.getParameters().getParameterSpec(CCARsaAlgorithmParameterSpec.class).getScheme());
   }

   @Test
   void rejectsWrongSchemesSpecsAndKeys() throws Exception {
      Signature md5 = Signature.getInstance("MD5withRSA", "IBMJCACCA");
      assertThrows(InvalidAlgorithmParameterException.class, () -> md5.setParameter(scheme("X9.31")));
      Signature sig = Signature.getInstance("SHA1withRSA", "IBMJCACCA");
      // Only the provider's own spec type is accepted; the standard PSS spec is refused.
      assertThrows(InvalidAlgorithmParameterException.class, () -> sig.setParameter(PSSParameterSpec.DEFAULT));
      PrivateKey jdkKey = KeyPairGenerator.getInstance("RSA", "SunRsaSign").generateKeyPair().getPrivate();
      assertThrows(InvalidKeyException.class, () -> sig.initSign(jdkKey));
      sig.initSign(kf.generatePrivate(new CCAKeyLabelSpec(LABEL)));
      // PSS passes setParameter, and the failure comes only at sign.
      sig.setParameter(scheme("PSS"));
      sig.update(DATA);
      assertThrows(SignatureException.class, sig::sign);
   }

   @Test
   void digestHashesPiecesWithTheChosenAlgorithm() throws Exception {
      // Algorithm 1 is checked against MD5 and 2 against SHA-1.
      for (int alg = 1; alg <= 2; alg++) {
         CCAMessageDigest md = new CCAMessageDigest(alg);
         // One byte, then the rest by offset and length, so piecewise updates must give the digest
         // of the whole input.
         md.update(DATA[0]);
         md.update(DATA, 1, DATA.length - 1);
         assertArrayEquals(MessageDigest.getInstance(alg == 1 ? "MD5" : "SHA-1").digest(DATA), md.digest());
      }
   }

   @Test
   void secureRandomFillsWholeArray() throws Exception {
      SecureRandom rnd = SecureRandom.getInstance("CCA", "IBMJCACCA");
      byte[] a = new byte[13];
      byte[] b = new byte[13];
      rnd.nextBytes(a);
      rnd.nextBytes(b);
      // 13 is no multiple of the verb's 8 bytes: the tail is filled as well.
      assertFalse(Arrays.equals(new byte[5], Arrays.copyOfRange(a, 8, 13)));
      // Two successive draws of the same size must differ.
      assertNotEquals(Arrays.toString(a), Arrays.toString(b));
   }
}
