package com.ibm.crypto.hdwrCCA.provider;

import java.security.PrivilegedAction;
import java.security.Provider;

/**
 * Registers the services of the IBMJCA4758 provider: each concrete SPI
 * class of this package that has a public no-argument constructor, under
 * the engine type of its superclass and the algorithm that its class name
 * gives. The SPIs built with arguments (the digest, signature and HMAC
 * bases, AESCipher, DESCipherSpi) and the KeyProtector's internal
 * PBEWithMD5AndTripleDESCipher are reached through these. Run privileged
 * by the provider's constructor.
 */
final class ProviderSetupAction implements PrivilegedAction<Object> {

    private static final String PACKAGE = "com.ibm.crypto.hdwrCCA.provider.";

    /** Engine type and algorithm, then the class that implements them. */
    private static final String[][] SERVICES = {
        {"Cipher.AES/CBC/NoPadding", "AESCBCNoPadding"},
        {"Cipher.AES/CBC/PKCS5Padding", "AESCBCPKCS5Padding"},
        {"Cipher.AES/ECB/NoPadding", "AESECBNoPadding"},
        {"Cipher.AES/ECB/PKCS5Padding", "AESECBPKCS5Padding"},
        {"Cipher.DES/CBC/NoPadding", "DCNP"},
        {"Cipher.AESKeyWrap", "AESKeyWrap"},
        {"Cipher.DESedeKeyWrap", "DESedeKeyWrap"},
        {"Cipher.DESedeTR31KeyWrap", "DESedeTR31KeyWrap"},
        {"Cipher.PBEWithHmacSHA1AndAES_128", "PBES2Core$HmacSHA1AndAES_128"},
        {"KeyGenerator.AES", "AESKeyGenerator"},
        {"KeyGenerator.DES", "DESKeyGenerator"},
        {"KeyGenerator.DESede", "DESedeKeyGenerator"},
        {"KeyGenerator.HmacMD2", "HmacMD2KeyGenerator"},
        {"Mac.HmacMD2", "HmacMD2"},
        {"Mac.HmacMD5", "HmacMD5"},
        {"MessageDigest.SHA", "SHA"},
        {"Signature.DatawithRSA", "DatawithRSA"},
        {"Signature.MD2withRSA", "MD2withRSA"},
        {"Signature.MD5withRSA", "MD5withRSA"},
        {"Signature.DatawithDSA", "DatawithDSA"},
        {"Signature.SHA1withDSA", "SHA1withDSA"},
        {"Signature.DatawithECDSA", "DatawithECDSA"},
        {"Signature.SHA1withECDSA", "SHA1withECDSA"},
        {"KeyPairGenerator.RSA", "RSAKeyPairGenerator"},
        {"KeyPairGenerator.DSA", "DSAKeyPairGenerator"},
        {"KeyPairGenerator.EC", "ECKeyPairGenerator"},
        {"KeyFactory.RSA", "RSAKeyFactory"},
        {"KeyFactory.DSA", "DSAKeyFactory"},
        {"KeyFactory.EC", "ECKeyFactory"},
        {"SecretKeyFactory.HmacSHA1", "HMACSHA1KeyFactory"},
        {"SecretKeyFactory.AES", "SymmetricKeyFactory$AES"},
        {"SecretKeyFactory.DES", "SymmetricKeyFactory$DES"},
        {"SecretKeyFactory.DESede", "SymmetricKeyFactory$DESede"},
        {"KeyAgreement.ECDH", "ECDHKeyAgreement"},
        {"SecureRandom.SecureRandom", "SecureRandom"},
        {"SecureRandom.SecureRandomWithCache", "SecureRandomWithCache"},
        {"AlgorithmParameters.AES", "AESParameters"},
        {"AlgorithmParameters.DES", "DESParameters"},
        {"AlgorithmParameters.DESede", "DESedeParameters"},
        {"AlgorithmParameters.DSA", "DSAParameters"},
        {"AlgorithmParameters.EC", "ECParameters"},
        {"AlgorithmParameters.PBE", "PBEParameters"},
        {"AlgorithmParameters.PBM", "PBMParameters"},
        {"AlgorithmParameters.PBEWithHmacSHA1AndAES_128", "PBES2Parameters$HmacSHA1AndAES_128"},
        {"AlgorithmParameters.PBES2", "PBES2Parameters$General"},
        {"AlgorithmParameterGenerator.DSA", "DSAParameterGenerator"},
        {"AlgorithmParameterGenerator.EC", "ECParameterGenerator"},
        {"CertificateFactory.X.509", "X509Factory"},
    };

    private final Provider provider;

    ProviderSetupAction(Provider provider) {
        this.provider = provider;
    }

    @Override
    public Object run() {
        for (String[] service : SERVICES) {
            provider.put(service[0], PACKAGE + service[1]);
        }
        return null;
    }
}
