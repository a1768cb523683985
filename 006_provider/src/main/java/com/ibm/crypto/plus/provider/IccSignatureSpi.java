/*
 * Adapts a native elliptic-curve signature object to the SignatureSpi contract. The constructor
 * gets a native Signature for the named algorithm from the provider's context. One of the init
 * methods must then bind an EC key before update, sign or verify are used, and all of these
 * forward to that one shared native object. Keys pass through ECKeyFactory first, and in
 * restricted mode signing keys are also checked against the allowed named curves. Native failures
 * are wrapped as provider exceptions or SignatureException, except in verification, which returns
 * false.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.Signature;
import com.ibm.security.util.ObjectIdentifier;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;

abstract class IccSignatureSpi extends SignatureSpi
{
    private IBMJCEPlusProvider provider  = null;
    private Signature          signature = null;

    /**
     * Any failure creating the native signature is rethrown as a provider exception, so
     * construction does not finish with the signature left unset.
     */
    IccSignatureSpi(IBMJCEPlusProvider provider, String algorithmName) {

        try {
            this.provider = provider;
            this.signature = Signature.getInstance(provider.getContext(), algorithmName);
        } catch (Exception e) {
            throw provider.providerException(z[3], e);
        }
    }
	
    protected void engineInitVerify(PublicKey key)
    throws InvalidKeyException {

        // The result of ECKeyFactory.a is cast to ECPublicKey, so any other returned type raises
        // ClassCastException rather than InvalidKeyException.
        ECPublicKey ecKey = (ECPublicKey)ECKeyFactory.a(provider, key);
        try {
            signature.initialize(ecKey.getECKey(), false);
        } catch (Exception e) {
            throw provider.providerException(z[2], e);
        }
    }
	
    protected void engineInitSign(PrivateKey key) 
    throws InvalidKeyException {

        ECPrivateKey ecKey = (ECPrivateKey)ECKeyFactory.a(provider, key);
        // In restricted mode the key's curve must be on the allowed list and must not equal the
        // OID in z[4]. Otherwise signing is refused before the native object is touched.
        if (provider.isRestricted()) {
            NamedCurve params = ECParameters.findNamedCurve(ecKey.getParams());
            ObjectIdentifier oid = NamedCurve.getOID(params.getName());
            if (!NamedCurve.isAllowed(oid.toString()) || oid.toString().equals(z[4]))
                throw new InvalidKeyException(z[6]);
        }
        try {
            signature.initialize(ecKey.getECKey(), false);
        } catch (Exception e) {
            throw provider.providerException(z[5], e);
        }
    }
    
    protected void engineUpdate(byte b) throws SignatureException {
        // Wraps the byte in a one-element array so that both update paths share the same native
        // call.
        engineUpdate(new byte[] { b }, 0, 1);
    }

    
    protected void engineUpdate(byte[] b, int off, int len)
    throws SignatureException {

        try {
            signature.update(b, off, len);
        } catch (Exception e) {
            // Keeps the native message and attaches the original exception as the cause.
            SignatureException sigexp = new SignatureException(e.getMessage());
            provider.initCause(sigexp, e);
            throw sigexp;
        }
    }
    
    protected byte[] engineSign() throws SignatureException {
        try {
            return signature.sign();
        } catch (Exception e) {
            SignatureException sigexp = new SignatureException(z[1]);
            provider.initCause(sigexp, e);
            throw sigexp;
        }
    }
    
    protected boolean engineVerify(byte[] sigBytes)
    throws SignatureException {
        try {
            return signature.verify(sigBytes);
        } catch (Exception e) {
            // Any exception during verification, such as malformed signature bytes, yields false
            // instead of a thrown exception.
            return false;
        }
    }

    /** @deprecated */
    @Deprecated
    protected void engineSetParameter(String param, Object value) throws InvalidParameterException {
        // No parameters are supported, so every call fails.
        throw new InvalidParameterException(z[0]);
    }
	
    /** @deprecated */
    @Deprecated
    protected Object engineGetParameter(String param) throws InvalidParameterException {
        return null;
    }
    
    /**
     * Message table, indexed by the constructor and methods for their exception text.
     */
    private static final String[] z;

    // Decodes the obfuscated message table.
    static {
        String[] strings = new String[7];
        String[] encoded = { "", "", "", "", "", "", "" };
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask cycles with period five over character positions; for example, position
                // 7 gives 7 % 5 = 2, so the mask is 72.
                switch (pos % 5) {
                    case 0:
                        mask = 16;
                        break;
                    case 1:
                        mask = 98;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 13;
                        break;
                    default:
                        mask = 2;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            strings[index] = new String(chars).intern();
        }
        z = strings;
    }
}
