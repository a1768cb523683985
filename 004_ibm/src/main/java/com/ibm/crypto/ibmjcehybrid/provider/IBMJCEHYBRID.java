/*
 * Registers a JCA provider named IBMJCEHYBRID, version 1.0, and fills its service table with
 * engine types, algorithm names and implementation class names, plus optional aliases. The
 * constructor runs setupSupportedServices inside a privileged action, and that method calls
 * putService once per entry, always with the nested service type. A later getInstance lookup
 * matches a requested algorithm against each registered name and alias, then loads the class named
 * by the string, so a wrong class name shows up only when that algorithm is requested. Tracing
 * runs only while the shared static debug handle is non-null, and every trace call checks it
 * first.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.util.Arrays;
import java.util.List;

/**
 * The provider object is itself the registry: the JCA framework asks it for services by type and
 * algorithm, and each answer is a JceHybridService built during construction.
 */
public final class IBMJCEHYBRID extends Provider {
	/**
	 * Provider is serializable through its Properties base, so a fixed serialVersionUID keeps the
	 * serialized form stable when this class changes.
	 */
	private static final long serialVersionUID = -8832040333988007223L;
	/**
	 * Free-text description passed to the Provider constructor and returned by getInfo; nothing
	 * else reads it.
	 */
	private static String info = "IBMJCEHybrid Provider";
	/**
	 * The code treats null as tracing switched off, and every trace call in this class and the
	 * nested service class checks it first.
	 */
	private static Debug debug = Debug.getInstance("ibmjcehybrid");
	/**
	 * Label used in trace records for the outer class; the nested service class has its own field
	 * of the same name for its records.
	 */
	private static String className = "com.ibm.crypto.ibmjcehybrid.provider.IBMJCEHYBRID";

	/**
	 * Construction is the only path that registers services, so a provider object is complete once
	 * the constructor returns.
	 */
	public IBMJCEHYBRID() {
		// The first argument is the provider name that getInstance(algorithm, providerName) and
		// Security.getProvider match against, and the 1.0 becomes the provider version.
		super("IBMJCEHYBRID", 1.0D, info);
		// Entry and exit records use the same numeric level on every call in this class, so they
		// can be turned on or off together.
		if (debug != null) {
			debug.entry(16384L, className, "IBMJCEHYBRID");
			// Runs only while tracing is on and before any service is registered, so its output
			// comes ahead of the registration trace.
			HybridUtils.traceEnvironment();
		}

		// putService checks the caller's permission to change provider properties when a security
		// manager is present; the privileged action limits that check to this class's own
		// protection domain, so code that lacks the permission can still build the provider.
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				// The inner class calls the outer instance explicitly, so every service is
				// registered on the provider being built.
				IBMJCEHYBRID.this.setupSupportedServices();
				// The action has nothing to return; its only effect is the filled service table.
				return null;
			}
		});
		// Reached only after every putService call has finished, so the exit record marks a
		// complete table.
		if (debug != null) {
			debug.exit(16384L, className, "IBMJCEHYBRID");
		}
	}

	/**
	 * Each call builds a service object and hands it to putService; a later entry with the same
	 * type and algorithm replaces the earlier one, while entries of different types never clash.
	 * The same alias, such as "DH" or "TripleDES", is reused across several engine types, and each
	 * stays separate because lookups go by type first. The method has no return value and only
	 * fills the provider's table.
	 */
	void setupSupportedServices() {
		if (debug != null) {
			debug.entry(16384L, className, "setupSupportedServices", null);
		}

		// One local holds the alias array for the next entry and is reassigned before entries that
		// need aliases. Each reassignment builds a new array, so the list views over earlier
		// arrays that services already hold are not changed.
		String[] aliases = null;

		// This opening block registers one entry for each engine type under a name ending in
		// "NoPro", each with a different implementation class.
		putService(new JceHybridService(this, "AlgorithmParameters",
				"AlgParmNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProAlgorithmParameters",
				null));
		putService(new JceHybridService(this,
				"AlgorithmParameterGenerator", "AlgParmGenNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProAlgorithmParameterGenerator",
				null));
		putService(new JceHybridService(this, "CertificateFactory",
				"CertFactNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProCertificateFactory",
				null));
		putService(new JceHybridService(this, "Cipher", "CipherNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProCipher", null));
		putService(new JceHybridService(this, "KeyAgreement",
				"KeyAgreeNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProKeyAgreement",
				null));
		putService(new JceHybridService(this, "KeyFactory", "KeyFactNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProKeyFactory",
				null));
		putService(new JceHybridService(this, "KeyGenerator", "KeyGenNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProKeyGenerator",
				null));
		// aliases is still null here, so this KeyPairGenerator entry is registered under its
		// algorithm name alone, like its neighbours that pass null directly.
		putService(new JceHybridService(this, "KeyPairGenerator",
				"KeyPairGenNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProKeyPairGenerator",
				aliases));
		putService(new JceHybridService(this, "Mac", "MacNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProMac", null));
		putService(new JceHybridService(this, "MessageDigest",
				"MsgDigestNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProMessageDigest",
				null));
		putService(new JceHybridService(this, "SecretKeyFactory",
				"SecretKeyFactNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProSecretKeyFactory",
				null));
		putService(new JceHybridService(this, "Signature", "SignatureNoPro",
				"com.ibm.crypto.ibmjcehybrid.provider.NoProSignature",
				null));
		// Two SecureRandom algorithms are registered, each reachable only by its own name since
		// neither has aliases.
		putService(new JceHybridService(this, "SecureRandom",
				"IBMSecureRandom",
				"com.ibm.crypto.ibmjcehybrid.provider.IBMSecureRandomHybrid",
				null));
		putService(new JceHybridService(this, "SecureRandom", "SHA1PRNG",
				"com.ibm.crypto.ibmjcehybrid.provider.SHA1PRNGHybrid",
				null));

		// Every string here resolves to the SHA1withRSA service. For example,
		// Signature.getInstance("1.2.840.113549.1.1.5", provider) and Signature.getInstance("RSA",
		// provider) both reach SHA1withRSAHybrid.
		aliases = new String[] { "SHA-1withRSA", "SHA-1/RSA", "SHA1/RSA",
				"SHA/RSA", "RSA", "OID.1.3.14.3.2.26", "1.3.14.3.2.26",
				"OID.1.2.840.113549.1.1.5", "1.2.840.113549.1.1.5",
				"SHA1withRSA" };
		// The algorithm name also appears in the alias array just before it; a name that matches
		// both resolves to this same service.
		putService(new JceHybridService(this, "Signature", "SHA1withRSA",
				"com.ibm.crypto.ibmjcehybrid.provider.SHA1withRSAHybrid",
				aliases));

		// Each of the two signature entries below has a single alias in the "NoHashwith…" form.
		aliases = new String[] { "NoHashwithRSA" };
		putService(new JceHybridService(this, "Signature", "RSAforSSL",
				"com.ibm.crypto.ibmjcehybrid.provider.RSAforSSLHybrid",
				aliases));

		aliases = new String[] { "NoHashwithDSA" };
		putService(new JceHybridService(this, "Signature", "DSAforSSL",
				"com.ibm.crypto.ibmjcehybrid.provider.DSAforSSLHybrid",
				aliases));

		aliases = new String[] { "MD2/RSA", "OID.1.2.840.113549.1.1.2",
				"1.2.840.113549.1.1.2", "OID.1.3.14.3.2.24", "1.3.14.3.2.24" };
		putService(new JceHybridService(this, "Signature", "MD2withRSA",
				"com.ibm.crypto.ibmjcehybrid.provider.MD2withRSAHybrid",
				aliases));

		aliases = new String[] { "MD5/RSA", "OID.1.2.840.113549.1.1.4",
				"1.2.840.113549.1.1.4", "OID.1.3.14.3.2.25", "1.3.14.3.2.25" };
		putService(new JceHybridService(this, "Signature", "MD5withRSA",
				"com.ibm.crypto.ibmjcehybrid.provider.MD5withRSAHybrid",
				aliases));

		aliases = new String[] { "SHA-1withDSA", "SHA-1/DSA", "SHA1/DSA",
				"SHA/DSA", "DSA", "DSS", "SHAwithDSA", "DSAWithSHA1",
				"OID.1.2.840.10040.4.3", "1.2.840.10040.4.3",
				"OID.1.3.14.3.2.13", "1.3.14.3.2.13", "OID.1.3.14.3.2.27",
				"1.3.14.3.2.27" };
		putService(new JceHybridService(this, "Signature", "SHA1withDSA",
				"com.ibm.crypto.ibmjcehybrid.provider.SHA1withDSAHybrid",
				aliases));

		// The standard name SHA256withRSA is an alias here, so a request such as
		// Signature.getInstance("SHA256withRSA", provider) reaches SHA2withRSAHybrid through the
		// primary name SHA2withRSA. The SHA384 and SHA512 entries below follow the same pattern
		// with SHA3 and SHA5 primary names.
		aliases = new String[] { "SHA256withRSA", "SHA2/RSA",
				"OID.2.16.840.1.101.3.4.2.1", "2.16.840.1.101.3.4.2.1",
				"OID.1.2.840.113549.1.1.11", "1.2.840.113549.1.1.11" };
		putService(new JceHybridService(this, "Signature", "SHA2withRSA",
				"com.ibm.crypto.ibmjcehybrid.provider.SHA2withRSAHybrid",
				aliases));

		aliases = new String[] { "SHA384withRSA", "SHA3/RSA",
				"OID.2.16.840.1.101.3.4.2.2", "2.16.840.1.101.3.4.2.2",
				"OID.1.2.840.113549.1.1.12", "1.2.840.113549.1.1.12" };
		putService(new JceHybridService(this, "Signature", "SHA3withRSA",
				"com.ibm.crypto.ibmjcehybrid.provider.SHA3withRSAHybrid",
				aliases));

		aliases = new String[] { "SHA512withRSA", "SHA5/RSA",
				"OID.2.16.840.1.101.3.4.2.3", "2.16.840.1.101.3.4.2.3",
				"OID.1.2.840.113549.1.1.13", "1.2.840.113549.1.1.13" };
		putService(new JceHybridService(this, "Signature", "SHA5withRSA",
				"com.ibm.crypto.ibmjcehybrid.provider.SHA5withRSAHybrid",
				aliases));

		// The AES cipher entries register the bare algorithm and each full transformation string
		// as separate services, each with its own implementation class.
		putService(new JceHybridService(this, "Cipher", "AES",
				"com.ibm.crypto.ibmjcehybrid.provider.AESCipherHybrid",
				null));
		putService(new JceHybridService(this, "Cipher", "AES/CBC/NoPadding",
				"com.ibm.crypto.ibmjcehybrid.provider.AES_CBC_NoPad_CipherHybrid",
				null));
		putService(new JceHybridService(this, 
				"Cipher", "AES/CBC/PKCS5Padding",
				"com.ibm.crypto.ibmjcehybrid.provider.AES_CBC_PKCS5_CipherHybrid",
				null));
		putService(new JceHybridService(this, "Cipher", "AES/ECB/NoPadding",
				"com.ibm.crypto.ibmjcehybrid.provider.AES_ECB_NoPad_CipherHybrid",
				null));
		putService(new JceHybridService(this, 
				"Cipher", "AES/ECB/PKCS5Padding",
				"com.ibm.crypto.ibmjcehybrid.provider.AES_ECB_PKCS5_CipherHybrid",
				null));
		putService(new JceHybridService(this, "Cipher", "DES/CBC/NoPadding",
				"com.ibm.crypto.ibmjcehybrid.provider.DES_CBC_NoPad_CipherHybrid",
				null));

		// DESede/CBC/NoPadding is an alias, so both transformation spellings reach the
		// TripleDES_CBC_NoPad implementation class.
		aliases = new String[] { "DESede/CBC/NoPadding" };
		putService(new JceHybridService(this, 
				"Cipher", "TripleDES/CBC/NoPadding",
				"com.ibm.crypto.ibmjcehybrid.provider.TripleDES_CBC_NoPad_CipherHybrid",
				aliases));
		putService(new JceHybridService(this, "Cipher", "DES",
				"com.ibm.crypto.ibmjcehybrid.provider.DESCipherHybrid",
				null));
		putService(new JceHybridService(this, "Cipher", "ELGamal",
				"com.ibm.crypto.ibmjcehybrid.provider.ELGamalCipherHybrid",
				null));

		// The same "TripleDES" and "3DES" aliases are reused below for KeyGenerator,
		// AlgorithmParameters and SecretKeyFactory; they stay separate because each belongs to a
		// different engine type.
		aliases = new String[] { "TripleDES", "3DES" };
		putService(new JceHybridService(this, "Cipher", "DESede",
				"com.ibm.crypto.ibmjcehybrid.provider.DESedeCipherHybrid",
				aliases));
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithMD2AndDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD2andDESCipherHybrid",
				null));

		aliases = new String[] { "PBEWithMD2And3DES",
				"PBEWithMD2AndDESede" };
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithMD2AndTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD2andTripleDESCipherHybrid",
				aliases));
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithMD5AndDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD5andDESCipherHybrid",
				null));

		aliases = new String[] { "PBEWithMD5And3DES",
				"PBEWithMD5AndDESede" };
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithMD5AndTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD5andTripleDESCipherHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHAAndDES",
				"OID.1.2.840.113549.1.5.10", "PBEWithSHA-1AndDES" };
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithSHA1AndDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHA1andDESCipherHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHAAndTripleDES",
				"PBEWithSHA-1AndTripleDES", "PBEWithSHA1And3DES",
				"PBEWithSHAAnd3DES", "PBEWithSHA-1And3DES",
				"PBEWithSHA1AndDESede", "PBEWithSHAAndDESede",
				"PBEWithSHA-1AndDESede" };
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithSHA1AndTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHA1andTripleDESCipherHybrid",
				aliases));
		putService(new JceHybridService(this, "Cipher", "RSA",
				"com.ibm.crypto.ibmjcehybrid.provider.RSACipherHybrid",
				null));
		putService(new JceHybridService(this, "Cipher", "RSAforSSL",
				"com.ibm.crypto.ibmjcehybrid.provider.RSAforSSLCipherHybrid",
				null));
		putService(new JceHybridService(this, 
				"Cipher", "RSA/ECB/PKCS1Padding",
				"com.ibm.crypto.ibmjcehybrid.provider.RSA_ECB_PKCS1_CipherHybrid",
				null));
		putService(new JceHybridService(this, 
				"Cipher", "RSA/SSL/PKCS1Padding",
				"com.ibm.crypto.ibmjcehybrid.provider.RSA_SSL_PKCS1_CipherHybrid",
				null));

		aliases = new String[] { "PBEWithSHA1And2KeyTripleDES",
				"PBEWithSHA-1And2KeyTripleDES", "PBEWithSHAAnd2Key3DES",
				"PBEWithSHA1And2Key3DES", "PBEWithSHA-1And2Key3DES",
				"PBEWithSHAAnd2KeyDESede", "PBEWithSHA1And2KeyDESede",
				"PBEWithSHA-1And2KeyDESede" };
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithSHAAnd2KeyTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand2KeyTripleDESCipherHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHA1And3KeyTripleDES",
				"PBEWithSHA-1And3KeyTripleDES", "PBEWithSHAAnd3Key3DES",
				"PBEWithSHA1And3Key3DES", "PBEWithSHA-1And3Key3DES",
				"PBEWithSHAAnd3KeyDESede", "PBEWithSHA1And3KeyDESede",
				"PBEWithSHA-1And3KeyDESede", "OID.1.2.840.113549.1.12.1.3" };
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithSHAAnd3KeyTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand3KeyTripleDESCipherHybrid",
				aliases));
		putService(new JceHybridService(this, 
				"Cipher", "PBGDayrEO1DbpKS3",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD2andRC2CipherHybrid",
				null));
		putService(new JceHybridService(this, 
				"Cipher", "PBDJivcZS3DzcEJ3",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD5andRC2CipherHybrid",
				null));
		putService(new JceHybridService(this, 
				"Cipher", "PBLAcmkDLZ4OzmGX7",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHA1andRC2CipherHybrid",
				null));

		aliases = new String[] { "PBEWithSHAAndRC2",
				"PBEWithSHA-1AndRC2", "OID.1.2.840.113549.1.5.11" };
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithSHAAndRC2",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAandRC2CipherHybrid",
				aliases));
		putService(new JceHybridService(this, "Cipher", "Blowfish",
				"com.ibm.crypto.ibmjcehybrid.provider.BlowFishCipherHybrid",
				null));
		putService(new JceHybridService(this, 
				"Cipher", "RSAwithNoPad",
				"com.ibm.crypto.ibmjcehybrid.provider.RSA_NoPad_CipherHybrid",
				null));
		putService(new JceHybridService(this, "Cipher", "RC4",
				"com.ibm.crypto.ibmjcehybrid.provider.RC4CipherHybrid",
				null));
		putService(new JceHybridService(this, "Cipher", "ARCFOUR",
				"com.ibm.crypto.ibmjcehybrid.provider.ARCFOURCipherHybrid",
				null));
		putService(new JceHybridService(this, "Cipher", "Seal",
				"com.ibm.crypto.ibmjcehybrid.provider.SealCipherHybrid",
				null));
		putService(new JceHybridService(this, "Cipher", "RC2",
				"com.ibm.crypto.ibmjcehybrid.provider.RC2CipherHybrid",
				null));
		putService(new JceHybridService(this, "Cipher", "Mars",
				"com.ibm.crypto.ibmjcehybrid.provider.MARSCipherHybrid",
				null));

		aliases = new String[] { "PBEWithSHA1And40BitRC2",
				"PBEWithSHA-1And40BitRC2" };
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithSHAAnd40BitRC2",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand40BitRC2CipherHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHA1And128BitRC2",
				"PBEWithSHA-1And128BitRC2" };
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithSHAAnd128BitRC2",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand128BitRC2CipherHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHA1And40BitRC4",
				"PBEWithSHA-1And40BitRC4" };
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithSHAAnd40BitRC4",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand40BitRC4CipherHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHA1And128BitRC4",
				"PBEWithSHA-1And128BitRC4" };
		putService(new JceHybridService(this, 
				"Cipher", "PBEWithSHAAnd128BitRC4",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand128BitRC4CipherHybrid",
				aliases));
		// Key generators are registered next. The HMAC entries carry "HMACwith…" aliases that
		// match the aliases on the Mac services further down.
		putService(new JceHybridService(this, "KeyGenerator", "DES",
				"com.ibm.crypto.ibmjcehybrid.provider.DESKeyGeneratorHybrid",
				null));

		// A KeyGenerator request for "3DES" resolves to DESedeKeyGeneratorHybrid here, while the
		// same string in a Cipher request reaches DESedeCipherHybrid.
		aliases = new String[] { "TripleDES", "3DES" };
		putService(new JceHybridService(this, "KeyGenerator", "DESede",
				"com.ibm.crypto.ibmjcehybrid.provider.DESedeKeyGeneratorHybrid",
				aliases));
		putService(new JceHybridService(this, "KeyGenerator", "AES",
				"com.ibm.crypto.ibmjcehybrid.provider.AESKeyGeneratorHybrid",
				null));

		aliases = new String[] { "HMACwithMD2" };
		putService(new JceHybridService(this, 
				"KeyGenerator", "HmacMD2",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacMD2KeyGeneratorHybrid",
				aliases));

		aliases = new String[] { "HMACwithMD5" };
		putService(new JceHybridService(this, 
				"KeyGenerator", "HmacMD5",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacMD5KeyGeneratorHybrid",
				aliases));

		aliases = new String[] { "HMACwithSHA1" };
		putService(new JceHybridService(this, 
				"KeyGenerator", "HmacSHA1",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacSHA1KeyGeneratorHybrid",
				aliases));

		aliases = new String[] { "OID.1.2.5.8.1.1", "1.2.5.8.1.1" };
		putService(new JceHybridService(this, 
				"KeyPairGenerator", "RSA",
				"com.ibm.crypto.ibmjcehybrid.provider.RSAKeyPairGeneratorHybrid",
				aliases));

		aliases = new String[] { "OID.1.2.840.10040.4.1",
				"1.2.840.10040.4.1", "OID.1.3.14.3.2.12",
				"1.3.14.3.2.12" };
		putService(new JceHybridService(this, "KeyPairGenerator", "DSA",
				"com.ibm.crypto.ibmjcehybrid.provider.DSAKeyPairGeneratorHybrid",
				aliases));
		putService(new JceHybridService(this, 
				"KeyGenerator", "Blowfish",
				"com.ibm.crypto.ibmjcehybrid.provider.BlowFishKeyGeneratorHybrid",
				null));

		aliases = new String[] { "HMACwithSHA256" };
		putService(new JceHybridService(this, 
				"KeyGenerator", "HmacSHA256",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacSHA256KeyGeneratorHybrid",
				aliases));

		aliases = new String[] { "HMACwithSHA384" };
		putService(new JceHybridService(this, 
				"KeyGenerator", "HmacSHA384",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacSHA384KeyGeneratorHybrid",
				aliases));

		aliases = new String[] { "HMACwithSHA512" };
		putService(new JceHybridService(this, 
				"KeyGenerator", "HmacSHA512",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacSHA512KeyGeneratorHybrid",
				aliases));

		// "DH" is an alias on five Diffie-Hellman entries of different types: KeyPairGenerator,
		// AlgorithmParameterGenerator, KeyAgreement, AlgorithmParameters and KeyFactory.
		aliases = new String[] { "DH" };
		putService(new JceHybridService(this, 
				"KeyPairGenerator", "DiffieHellman",
				"com.ibm.crypto.ibmjcehybrid.provider.DiffieHellmanKeyPairGeneratorHybrid",
				aliases));
		putService(new JceHybridService(this, "KeyGenerator", "RC4",
				"com.ibm.crypto.ibmjcehybrid.provider.RC4KeyGeneratorHybrid",
				null));
		putService(new JceHybridService(this, "KeyGenerator", "ARCFOUR",
				"com.ibm.crypto.ibmjcehybrid.provider.ARCFOURKeyGeneratorHybrid",
				null));
		putService(new JceHybridService(this, "KeyGenerator", "Seal",
				"com.ibm.crypto.ibmjcehybrid.provider.SealKeyGeneratorHybrid",
				null));
		putService(new JceHybridService(this, "KeyGenerator", "RC2",
				"com.ibm.crypto.ibmjcehybrid.provider.RC2KeyGeneratorHybrid",
				null));
		putService(new JceHybridService(this, "KeyGenerator", "Mars",
				"com.ibm.crypto.ibmjcehybrid.provider.MARSKeyGeneratorHybrid",
				null));
		// The message digest entries use short primary names, and the standard hyphenated names
		// are supplied as aliases.
		putService(new JceHybridService(this, "MessageDigest", "MD5",
				"com.ibm.crypto.ibmjcehybrid.provider.MD5DigestHybrid",
				null));

		// MessageDigest.getInstance("SHA-1", provider) finds this entry through its alias and
		// creates SHADigestHybrid.
		aliases = new String[] { "SHA-1", "SHA1" };
		putService(new JceHybridService(this, 
				"MessageDigest", "SHA",
				"com.ibm.crypto.ibmjcehybrid.provider.SHADigestHybrid",
				aliases));
		putService(new JceHybridService(this, "MessageDigest", "MD2",
				"com.ibm.crypto.ibmjcehybrid.provider.MD2DigestHybrid",
				null));
		putService(new JceHybridService(this, 
				"MessageDigest", "MD5old",
				"com.ibm.crypto.ibmjcehybrid.provider.MD5OldDigestHybrid",
				null));

		// The SHA2, SHA3 and SHA5 digest entries list SHA-256, SHA-384 and SHA-512 among their
		// aliases, so the standard names reach these primary names.
		aliases = new String[] { "SHA-2", "SHA-256", "SHA256" };
		putService(new JceHybridService(this, 
				"MessageDigest", "SHA2",
				"com.ibm.crypto.ibmjcehybrid.provider.SHA2DigestHybrid",
				aliases));

		aliases = new String[] { "SHA-3", "SHA-384", "SHA384" };
		putService(new JceHybridService(this, 
				"MessageDigest", "SHA3",
				"com.ibm.crypto.ibmjcehybrid.provider.SHA3DigestHybrid",
				aliases));

		aliases = new String[] { "SHA-5", "SHA-512", "SHA512" };
		putService(new JceHybridService(this, 
				"MessageDigest", "SHA5",
				"com.ibm.crypto.ibmjcehybrid.provider.SHA5DigestHybrid",
				aliases));
		putService(new JceHybridService(this, "MessageDigest", "MD4",
				"com.ibm.crypto.ibmjcehybrid.provider.MD4DigestHybrid",
				null));
		// The DSA parameter generator has no aliases, unlike the Diffie-Hellman one that follows.
		putService(new JceHybridService(this, 
				"AlgorithmParameterGenerator", "DSA",
				"com.ibm.crypto.ibmjcehybrid.provider.DSAParameterGeneratorHybrid",
				null));

		aliases = new String[] { "DH" };
		putService(new JceHybridService(this, 
				"AlgorithmParameterGenerator", "DiffieHellman",
				"com.ibm.crypto.ibmjcehybrid.provider.DiffieHellmanParameterGeneratorHybrid",
				aliases));

		aliases = new String[] { "DH" };
		putService(new JceHybridService(this, 
				"KeyAgreement", "DiffieHellman",
				"com.ibm.crypto.ibmjcehybrid.provider.DiffieHellmanKeyAgreementHybrid",
				aliases));
		putService(new JceHybridService(this, 
				"AlgorithmParameters", "DES",
				"com.ibm.crypto.ibmjcehybrid.provider.DESParametersHybrid",
				null));

		aliases = new String[] { "TripleDES", "3DES" };
		putService(new JceHybridService(this, 
				"AlgorithmParameters", "DESede",
				"com.ibm.crypto.ibmjcehybrid.provider.DESedeParametersHybrid",
				aliases));
		putService(new JceHybridService(this, 
				"AlgorithmParameters", "AES",
				"com.ibm.crypto.ibmjcehybrid.provider.AESParametersHybrid",
				null));

		// This single AlgorithmParameters entry is reachable by every PBE cipher name listed, so
		// all of those names create the same PBEParametersHybrid class.
		aliases = new String[] { "PBEWithMD2AndDES",
				"PBEWithMD2AndTripleDES", "PBEWithMD2And3DES",
				"PBEWithMD2AndDESede", "PBEWithMD5AndDES",
				"PBEWithMD5AndTripleDES", "PBEWithMD5And3DES",
				"PBEWithMD5AndDESede", "PBEWithSHAAndDES",
				"PBEWithSHA1AndDES", "PBEWithSHA-1AndDES",
				"PBEWithSHAAndTripleDES", "PBEWithSHA1AndTripleDES",
				"PBEWithSHA-1AndTripleDES", "PBEWithSHAAnd3DES",
				"PBEWithSHA1And3DES", "PBEWithSHA-1And3DES",
				"PBEWithSHAAndDESede", "PBEWithSHA1AndDESede",
				"PBEWithSHA-1AndDESede", "PBEWithSHAAnd2KeyTripleDES",
				"PBEWithSHA1And2KeyTripleDES",
				"PBEWithSHA-1And2KeyTripleDES", "PBEWithSHAAnd2Key3DES",
				"PBEWithSHA1And2Key3DES", "PBEWithSHA-1And2Key3DES",
				"PBEWithSHAAnd2KeyDESede", "PBEWithSHA1And2KeyDESede",
				"PBEWithSHA-1And2KeyDESede", "PBEWithSHAAnd3KeyTripleDES",
				"PBEWithSHA1And3KeyTripleDES",
				"PBEWithSHA-1And3KeyTripleDES", "PBEWithSHAAnd3Key3DES",
				"PBEWithSHA1And3Key3DES", "PBEWithSHA-1And3Key3DES",
				"PBEWithSHAAnd3KeyDESede", "PBEWithSHA1And3KeyDESede",
				"PBEWithSHA-1And3KeyDESede", "PBGDayrEO1DbpKS3",
				"PBDJivcZS3DzcEJ3", "PBEWithSHAAndRC2",
				"PBLAcmkDLZ4OzmGX7", "PBEWithSHA-1AndRC2",
				"PBEWithSHAAnd40BitRC2", "PBEWithSHA1And40BitRC2",
				"PBEWithSHA-1And40BitRC2", "PBEWithSHAAnd128BitRC2",
				"PBEWithSHA1And128BitRC2", "PBEWithSHA-1And128BitRC2",
				"PBEWithSHAAnd40BitRC4", "PBEWithSHA1And40BitRC4",
				"PBEWithSHA-1And40BitRC4", "PBEWithSHAAnd128BitRC4",
				"PBEWithSHA1And128BitRC4", "PBEWithSHA-1And128BitRC4" };
		// A request for "PBE" itself reaches this class through the primary name, separate from
		// the alias list above.
		putService(new JceHybridService(this, 
				"AlgorithmParameters", "PBE",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEParametersHybrid",
				aliases));

		// The same three aliases are registered again for the Mac named PBM, so each lookup picks
		// the parameters or the Mac class according to the engine type requested.
		aliases = new String[] { "1.2.840.113533.7.66.13",
				"OID.1.2.840.113533.7.66.13", "PasswordBasedMac" };
		putService(new JceHybridService(this, 
				"AlgorithmParameters", "PBM",
				"com.ibm.crypto.ibmjcehybrid.provider.PBMParametersHybrid",
				aliases));

		aliases = new String[] { "1.3.14.3.2.12", "1.2.840.10040.4.1" };
		putService(new JceHybridService(this, 
				"AlgorithmParameters", "DSA",
				"com.ibm.crypto.ibmjcehybrid.provider.DSAParametersHybrid",
				aliases));

		aliases = new String[] { "DH" };
		putService(new JceHybridService(this, 
				"AlgorithmParameters", "DiffieHellman",
				"com.ibm.crypto.ibmjcehybrid.provider.DiffieHellmanParametersHybrid",
				aliases));
		putService(new JceHybridService(this, 
				"AlgorithmParameters", "Blowfish",
				"com.ibm.crypto.ibmjcehybrid.provider.BlowFishParametersHybrid",
				null));
		putService(new JceHybridService(this, 
				"AlgorithmParameters", "RC2",
				"com.ibm.crypto.ibmjcehybrid.provider.RC2ParametersHybrid",
				null));
		putService(new JceHybridService(this, 
				"AlgorithmParameters", "Mars",
				"com.ibm.crypto.ibmjcehybrid.provider.MARSParametersHybrid",
				null));
		putService(new JceHybridService(this, "AlgorithmParameters", "OAEP",
				"com.ibm.crypto.ibmjcehybrid.provider.OAEPParametersHybrid",
				null));

		// RSA key factory aliases include the same OID strings as the RSA KeyPairGenerator
		// aliases, plus one more OID pair.
		aliases = new String[] { "OID.1.2.5.8.1.1", "1.2.5.8.1.1",
				"OID.1.2.840.113549.1.1.1", "1.2.840.113549.1.1.1" };
		putService(new JceHybridService(this, "KeyFactory", "RSA",
				"com.ibm.crypto.ibmjcehybrid.provider.RSAKeyFactoryHybrid",
				aliases));

		aliases = new String[] { "OID.1.3.14.3.2.12",
				"1.3.14.3.2.12", "OID.1.2.840.10040.4.1",
				"1.2.840.10040.4.1" };
		putService(new JceHybridService(this, "KeyFactory", "DSA",
				"com.ibm.crypto.ibmjcehybrid.provider.DSAKeyFactoryHybrid",
				aliases));

		aliases = new String[] { "DH" };
		putService(new JceHybridService(this, 
				"KeyFactory", "DiffieHellman",
				"com.ibm.crypto.ibmjcehybrid.provider.DiffieHellmanKeyFactoryHybrid",
				aliases));
		// Secret key factories follow. Names shared with Cipher entries above are registered again
		// under the SecretKeyFactory type, so each engine type resolves to its own class.
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "DES",
				"com.ibm.crypto.ibmjcehybrid.provider.DESKeyFactoryHybrid",
				null));

		aliases = new String[] { "TripleDES", "3DES" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "DESede",
				"com.ibm.crypto.ibmjcehybrid.provider.DESedeKeyFactoryHybrid",
				aliases));
		putService(new JceHybridService(this, "SecretKeyFactory", "AES",
				"com.ibm.crypto.ibmjcehybrid.provider.AESKeyFactoryHybrid",
				null));
		// "PBE" is registered under SecretKeyFactory with no aliases, whereas under
		// AlgorithmParameters it carries the long PBE alias list.
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBE",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEKeyFactoryHybrid",
				null));
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithMD2AndDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD2andDESKeyFactoryHybrid",
				null));
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithMD5AndDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD5andDESKeyFactoryHybrid",
				null));

		aliases = new String[] { "PBEWithSHA1AndDES",
				"PBEWithSHA-1AndDES" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithSHAAndDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAandDESKeyFactoryHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHA1AndTripleDES",
				"PBEWithSHA-1AndTripleDES", "PBEWithSHAAnd3DES",
				"PBEWithSHA1And3DES", "PBEWithSHA-1And3DES",
				"PBEWithSHAAndDESede", "PBEWithSHA1AndDESede",
				"PBEWithSHA-1AndDESede" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithSHAAndTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAandTripleDESKeyFactoryHybrid",
				aliases));
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithSHAAndTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAandTripleDESKeyFactoryHybrid",
				aliases));

		aliases = new String[] { "PBEWithMD2AndDESede" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithMD2AndTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD2andTripleDESKeyFactoryHybrid",
				aliases));

		aliases = new String[] { "PBEWithMD5AndDESede" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithMD5AndTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD5andTripleDESKeyFactoryHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHA1And2KeyTripleDES",
				"PBEWithSHA-1And2KeyTripleDES", "PBEWithSHAAnd2Key3DES",
				"PBEWithSHA1And2Key3DES", "PBEWithSHA-1And2Key3DES",
				"PBEWithSHAAnd2KeyDESede", "PBEWithSHA1And2KeyDESede",
				"PBEWithSHA-1And2KeyDESede" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithSHAAnd2KeyTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand2KeyTripleDESKeyFactoryHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHA1And3KeyTripleDES",
				"PBEWithSHA-1And3KeyTripleDES", "PBEWithSHAAnd3Key3DES",
				"PBEWithSHA1And3Key3DES", "PBEWithSHA-1And3Key3DES",
				"PBEWithSHAAnd3KeyDESede", "PBEWithSHA1And3KeyDESede",
				"PBEWithSHA-1And3KeyDESede" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithSHAAnd3KeyTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand3KeyTripleDESKeyFactoryHybrid",
				aliases));
		// These three factories are reachable only by their exact primary names, since each passes
		// null for aliases.
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PKCS5Key",
				"com.ibm.crypto.ibmjcehybrid.provider.PKCS5KeyFactoryHybrid",
				null));
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBKDF1",
				"com.ibm.crypto.ibmjcehybrid.provider.PBKDF1KeyFactoryHybrid",
				null));
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBKDF2",
				"com.ibm.crypto.ibmjcehybrid.provider.PBKDF2KeyFactoryHybrid",
				null));
		putService(new JceHybridService(this, "SecretKeyFactory", "RC4",
				"com.ibm.crypto.ibmjcehybrid.provider.RC4KeyFactoryHybrid",
				null));
		putService(new JceHybridService(this, "SecretKeyFactory", "Seal",
				"com.ibm.crypto.ibmjcehybrid.provider.SEALKeyFactoryHybrid",
				null));
		putService(new JceHybridService(this, "SecretKeyFactory", "RC2",
				"com.ibm.crypto.ibmjcehybrid.provider.RC2KeyFactoryHybrid",
				null));
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "Mars",
				"com.ibm.crypto.ibmjcehybrid.provider.MARSKeyFactoryHybrid",
				null));

		aliases = new String[] { "PBEWithSHA1And40BitRC2", "PBEWithSHA-1And40BitRC2" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithSHAAnd40BitRC2",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand40BitRC2KeyFactoryHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHA1And128BitRC2", "PBEWithSHA-1And128BitRC2" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithSHAAnd128BitRC2",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand128BitRC2KeyFactoryHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHA1And40BitRC4", "PBEWithSHA-1And40BitRC4" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithSHAAnd40BitRC4",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand40BitRC4KeyFactoryHybrid",
				aliases));

		aliases = new String[] { "PBEWithSHA1And128BitRC4", "PBEWithSHA-1And128BitRC4" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithSHAAnd128BitRC4",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHAand128BitRC4KeyFactoryHybrid",
				aliases));
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBGDayrEO1DbpKS3",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD2andRC2KeyFactoryHybrid",
				null));
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBDJivcZS3DzcEJ3",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithMD5andRC2KeyFactoryHybrid",
				null));

		aliases = new String[] { "PBEWithSHAAndRC2", "PBEWithSHA-1AndRC2" };
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBLAcmkDLZ4OzmGX7",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHA1andRC2KeyFactoryHybrid",
				aliases));
		putService(new JceHybridService(this, 
				"SecretKeyFactory", "PBEWithSHA1AndTripleDES",
				"com.ibm.crypto.ibmjcehybrid.provider.PBEwithSHA1andTripleDESKeyFactoryHybrid",
				null));

		// Mac entries reuse the "HMACwith…" aliases given to the matching KeyGenerator entries, so
		// one name yields a key generator or a Mac depending on the engine type requested.
		aliases = new String[] { "HMACwithMD2" };
		putService(new JceHybridService(this, "Mac", "HmacMD2",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacMD2Hybrid",
				aliases));

		aliases = new String[] { "HMACwithMD5" };
		putService(new JceHybridService(this, "Mac", "HmacMD5",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacMD5Hybrid",
				aliases));

		aliases = new String[] { "HMACwithSHA1" };
		putService(new JceHybridService(this, "Mac", "HmacSHA1",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacSHA1Hybrid",
				aliases));

		// PasswordBasedMac and the two OID spellings are aliases of the PBM Mac, mirroring the PBM
		// AlgorithmParameters entry.
		aliases = new String[] { "1.2.840.113533.7.66.13",
				"OID.1.2.840.113533.7.66.13", "PasswordBasedMac" };
		putService(new JceHybridService(this, "Mac", "PBM",
				"com.ibm.crypto.ibmjcehybrid.provider.PBMHybrid",
				aliases));

		aliases = new String[] { "HMACwithSHA256" };
		putService(new JceHybridService(this, "Mac", "HmacSHA256",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacSHA256Hybrid",
				aliases));

		aliases = new String[] { "HMACwithSHA384" };
		putService(new JceHybridService(this, "Mac", "HmacSHA384",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacSHA384Hybrid",
				aliases));

		aliases = new String[] { "HMACwithSHA512" };
		putService(new JceHybridService(this, "Mac", "HmacSHA512",
				"com.ibm.crypto.ibmjcehybrid.provider.HmacSHA512Hybrid",
				aliases));
		aliases = new String[] { "X.509" };

		// The certificate factory's primary name is X509, and the array built just above makes the
		// standard spelling "X.509" resolve here too.
		putService(new JceHybridService(this, 
				"CertificateFactory", "X509",
				"com.ibm.crypto.ibmjcehybrid.provider.X509FactoryHybrid",
				aliases));
		putService(new JceHybridService(this, "KeyStore",
				"JCEHYBRIDRACFKS",
				"com.ibm.crypto.ibmjcehybrid.provider.HybridRACFKeyStore",
				aliases));
		// The exit record runs only on normal completion; if a putService call throws, the
		// exception goes out through the privileged action and the constructor.
		if (debug != null)
			debug.exit(16384L, className, "setupSupportedServices", null);
	}

	/**
	 * Adapts Provider.Service so that entries can pass an alias array, or null, and always pass no
	 * attribute map.
	 */
	private static class JceHybridService extends Provider.Service {
		/**
		 * Within the nested class this field hides the outer class's field of the same name, so
		 * trace records from supportsParameter carry the nested class's label.
		 */
		private static String className = "com.ibm.crypto.ibmjcehybrid.provider.IBMJCEHYBRID.JceHybridService";

		/**
		 * The className parameter hides the static field inside this constructor; it is the
		 * implementation class that the framework loads when the service is requested.
		 */
		JceHybridService(Provider provider, String type, String algorithm,
				String className, String[] aliases) {
			// The final null means the service has no attributes, so no key-class or format
			// attributes are published, and the supportsParameter override below answers every
			// parameter check.
			super(provider, type, algorithm, className, toList(aliases), null);
		}

		/**
		 * Converts an alias array for the Service constructor, mapping null to a null list so that
		 * entries without aliases are registered with none.
		 */
		private static List<String> toList(String[] aliases) {
			// Arrays.asList returns a fixed-size view backed by the given array, not a copy; each
			// entry gets its own array, so later reassignment of the local alias variable does not
			// reach it.
			return (aliases == null) ? null : Arrays.asList(aliases);
		}

		/**
		 * The framework calls this when it picks a provider for a given key or parameter. It
		 * returns true for any argument, including null, so this provider is never passed over on
		 * those grounds, and an unsuitable key must be rejected by the implementation class
		 * itself.
		 */
		public boolean supportsParameter(Object param) {
			if (IBMJCEHYBRID.debug != null) {
				IBMJCEHYBRID.debug.entry(16384L, className,
						"supportsParameter", param);
			}
			if (IBMJCEHYBRID.debug != null) {
				IBMJCEHYBRID.debug.exit(16384L, className,
						"supportsParameter", "true");
			}
			// Tracing has no effect on the answer; the exit record always reports "true", matching
			// this return.
			return true;
		}
	}
}
