/*
 * Builds the concrete provider. The constructor names it, records the first instance for
 * getProviderInstance and registers every service entry, each mapping a JCA type and algorithm to
 * a class name in this package, with optional aliases. Restricted mode is off, so DSAKeyFactory's
 * 1024-bit path is open and the ICC context is created with false. A service class is loaded only
 * when PlusService.newInstance is asked for it.
 */
package com.ibm.crypto.plus.provider;

/**
 * The IBMJCEPlus provider: registers the SPIs of this package. Services whose work is done by
 * the native library reach it through icc.NativeInterface when they first need it.
 */
public final class IBMJCEPlus extends IBMJCEPlusProvider {
    private static final long serialVersionUID = 1L;

    private static final String PKG = "com.ibm.crypto.plus.provider.";

    /**
     * This is shared by all services created without a provider; it holds the first instance
     * constructed, not the most recent.
     */
    private static IBMJCEPlus instance;

    public IBMJCEPlus() {
        super("IBMJCEPlus", "17", "IBMJCEPlus provider: AES, ChaCha20, EC, DSA, GCM, CCM, PBE, RSASSA-PSS, "
                + "TLS PRF and master secret, ML-KEM");
        // Later instances leave the field alone, so constructing a second provider never changes
        // what getProviderInstance returns.
        synchronized (IBMJCEPlus.class) {
            if (instance == null)
                instance = this;
        }
        // Runs on every instance, so each provider object has its own complete table even when it
        // is not the recorded instance.
        registerServices();
    }

    /** The provider instance that services created without one use. */
    static synchronized IBMJCEPlusProvider getProviderInstance() {
        // When no instance exists yet, the class lock is already held, so the new object's
        // constructor reenters it, stores itself, and this line then stores the same object again.
        if (instance == null)
            instance = new IBMJCEPlus();
        return instance;
    }

    @Override
    boolean isRestricted() {
        return false;
    }

    private void registerServices() {
        // A misspelled class name here fails only later, when Class.forName in
        // PlusService.newInstance throws and getInstance reports a NoSuchAlgorithmException.
        putService("KeyGenerator", "AES", PKG + "AESKeyGenerator");
        putService("KeyGenerator", "ChaCha20", PKG + "ChaCha20KeyGenerator");
        // The extra argument becomes an alias, so a lookup by "SunTlsPrf" finds the same service.
        putService("KeyGenerator", "TlsPrf", PKG + "TlsPrfGenerator$V10", "SunTlsPrf");
        putService("KeyGenerator", "Tls12Prf", PKG + "TlsPrfGenerator$V12", "SunTls12Prf");
        putService("KeyGenerator", "TlsMasterSecret", PKG + "TlsMasterSecretGenerator", "SunTlsMasterSecret");

        putService("AlgorithmParameters", "AES", PKG + "AESParameters");
        putService("AlgorithmParameters", "ChaCha20", PKG + "ChaCha20Parameters");
        putService("AlgorithmParameters", "EC", PKG + "ECParameters");
        putService("AlgorithmParameters", "GCM", PKG + "GCMParameters");
        putService("AlgorithmParameters", "PBE", PKG + "PBEParameters");
        putService("AlgorithmParameters", "RSASSA-PSS", PKG + "PSSParameters");

        putService("AlgorithmParameterGenerator", "CCM", PKG + "CCMParameterGenerator");
        putService("AlgorithmParameterGenerator", "GCM", PKG + "GCMParameterGenerator");
        putService("AlgorithmParameterGenerator", "EC", PKG + "ECParameterGenerator");

        putService("KeyPairGenerator", "DSA", PKG + "DSAKeyPairGenerator");
        putService("KeyPairGenerator", "EC", PKG + "ECKeyPairGenerator");
        // The "$" form names a nested class, which is how Class.forName resolves MLKEM512 inside
        // PQCKeyPairGenerator.
        putService("KeyPairGenerator", "ML-KEM-512", PKG + "PQCKeyPairGenerator$MLKEM512");
        putService("KeyPairGenerator", "ML-KEM-768", PKG + "PQCKeyPairGenerator$MLKEM768");
        putService("KeyPairGenerator", "ML-KEM-1024", PKG + "PQCKeyPairGenerator$MLKEM1024");

        putService("Signature", "SHA1withECDSA", PKG + "ECDSASignature$SHA1withECDSA");
        putService("Signature", "SHA224withECDSA", PKG + "ECDSASignature$SHA224withECDSA");
        putService("Signature", "SHA256withECDSA", PKG + "ECDSASignature$SHA256withECDSA");
        putService("Signature", "SHA384withECDSA", PKG + "ECDSASignature$SHA384withECDSA");
        putService("Signature", "SHA512withECDSA", PKG + "ECDSASignature$SHA512withECDSA");
        // The algorithm name keeps the hyphen, while the nested class name uses an underscore
        // because a Java identifier cannot contain "-".
        putService("Signature", "SHA3-224withECDSA", PKG + "ECDSASignature$SHA3_224withECDSA");
        putService("Signature", "SHA3-256withECDSA", PKG + "ECDSASignature$SHA3_256withECDSA");
        putService("Signature", "SHA3-384withECDSA", PKG + "ECDSASignature$SHA3_384withECDSA");
        putService("Signature", "SHA3-512withECDSA", PKG + "ECDSASignature$SHA3_512withECDSA");

        // Registered under the bare "ML-KEM", unlike the key pair generators, which are registered
        // once for each parameter set.
        putService("KeyAgreement", "ML-KEM", PKG + "PQCKEMKeyAgreementImpl");
        putService("SecretKeyFactory", "PKCS5DerivedKey", PKG + "PKCS5DerivedKeyFactory");
    }
}
