/*
 * Wraps a native ECKey as a standard ECPublicKey. The constructor turns the key's DER parameters
 * into an ECParameterSpec through SunEC, decodes the native point bytes on that curve with
 * ECParameters, and has the SunEC KeyFactory build the X.509 key. getECKey still returns the
 * native key, while W, the parameters and the encoding come from the SunEC key.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ECKey;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;

/**
 * An EC public key held by the native library (its point and DER parameters), with its X.509
 * form built by the JDK.
 */
final class ECPublicKey implements java.security.interfaces.ECPublicKey {
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so after deserialization this is null; only the JDK key travels.
     */
    private final transient ECKey key;
    private final java.security.interfaces.ECPublicKey publicKey;

    ECPublicKey(IBMJCEPlusProvider provider, ECKey key) throws InvalidKeyException {
        this.key = key;
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance("EC", "SunEC");
            params.init(key.getParameters());
            ECParameterSpec spec = params.getParameterSpec(ECParameterSpec.class);
            // Needs the spec from the two lines above, because the point bytes can only be decoded
            // against a known curve.
            ECPoint w = ECParameters.decodePoint(key.getPublicKeyBytes(), spec.getCurve());
            publicKey = (java.security.interfaces.ECPublicKey) KeyFactory.getInstance("EC", "SunEC")
                    .generatePublic(new ECPublicKeySpec(w, spec));
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot read the EC public key", e);
        }
    }

    ECKey getECKey() {
        return key;
    }

    public ECPoint getW() {
        return publicKey.getW();
    }

    public ECParameterSpec getParams() {
        return publicKey.getParams();
    }

    public String getAlgorithm() {
        return "EC";
    }

    public String getFormat() {
        return "X.509";
    }

    public byte[] getEncoded() {
        return publicKey.getEncoded();
    }
}
