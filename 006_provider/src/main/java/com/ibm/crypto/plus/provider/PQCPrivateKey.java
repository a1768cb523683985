/*
 * Wraps a post-quantum private key as a Java PrivateKey that keeps both the raw key bytes and a
 * native PQCKey made from them. It can be built three ways: from PKCS#8 DER, where the OID picks
 * the algorithm through PQCKnownOIDs; from raw bytes with a given algorithm name; or from an
 * existing native key whose bytes are read back. getEncoded rebuilds the PKCS#8 DER from the
 * stored name and bytes, so the name must resolve in PQCKnownOIDs.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.PQCKey;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.security.InvalidKeyException;
import java.security.PrivateKey;

/**
 * A post-quantum private key held by the native library. Its PKCS#8 form is
 * SEQUENCE { INTEGER 0, SEQUENCE { OID }, OCTET STRING key }.
 */
final class PQCPrivateKey implements PrivateKey {
    private static final long serialVersionUID = 1L;

    private final String algorithm;
    private final byte[] keyBytes;
    /**
     * Marked transient, so Java serialization skips the native handle and writes only the
     * algorithm and bytes.
     */
    private final transient PQCKey pqcKey;

    /** From the PKCS#8 encoding. */
    PQCPrivateKey(IBMJCEPlusProvider provider, byte[] encoded) throws InvalidKeyException {
        try {
            DerInputStream in = new DerValue(encoded).getData();
            // The version INTEGER is read only to step past it, and its value is not checked.
            in.getInteger();
            ObjectIdentifier oid = in.getDerValue().getData().getOID();
            // Matching on the OID string yields the standard name, so algorithm is always
            // canonical here, for example "ML-KEM-768" for OID 2.16.840.1.101.3.4.4.2.
            PQCKnownOIDs known = PQCKnownOIDs.findMatch(oid.toString());
            if (known == null)
                throw new InvalidKeyException("Unknown algorithm " + oid);
            algorithm = known.stdName();
            keyBytes = in.getOctetString();
            pqcKey = PQCKey.createPrivateKey(provider.getContext(), algorithm, keyBytes);
        } catch (InvalidKeyException e) {
            // Rethrown as it is, so the unknown-algorithm message is not wrapped by the generic
            // catch below.
            throw e;
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot read the private key", e);
        }
    }

    /** From the raw key. */
    PQCPrivateKey(IBMJCEPlusProvider provider, byte[] raw, String algorithm) throws InvalidKeyException {
        try {
            this.algorithm = algorithm;
            // Cloned, so later changes to the caller's array cannot alter this key's bytes or its
            // encoding.
            this.keyBytes = raw.clone();
            this.pqcKey = PQCKey.createPrivateKey(provider.getContext(), algorithm, keyBytes);
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot create the private key", e);
        }
    }

    PQCPrivateKey(IBMJCEPlusProvider provider, PQCKey key) throws InvalidKeyException {
        try {
            this.algorithm = key.getAlgorithm();
            // The bytes are read back from the native key, so getEncoded works without the caller
            // supplying them.
            this.keyBytes = key.getPrivateKeyBytes();
            this.pqcKey = key;
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot read the private key", e);
        }
    }

    PQCKey getPQCKey() {
        return pqcKey;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getFormat() {
        return "PKCS#8";
    }

    public byte[] getEncoded() {
        try {
            DerOutputStream algId = new DerOutputStream();
            // A name that findMatch cannot resolve makes value() fail here, and the catch below
            // turns that into a null encoding.
            algId.putOID(new ObjectIdentifier(PQCKnownOIDs.findMatch(algorithm).value()));
            DerOutputStream info = new DerOutputStream();
            info.putInteger(0);
            info.write(DerValue.tag_Sequence, algId);
            info.putOctetString(keyBytes);
            DerOutputStream out = new DerOutputStream();
            out.write(DerValue.tag_Sequence, info);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
