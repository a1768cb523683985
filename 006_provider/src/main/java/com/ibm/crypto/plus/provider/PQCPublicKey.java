/*
 * Wraps a post-quantum public key as a Java PublicKey that holds the raw key bytes and a native
 * PQCKey made from them. It is built from X.509 DER, where the OID picks the algorithm through
 * PQCKnownOIDs; from raw bytes and a name; or from an existing native key, whose bytes are read
 * back. getEncoded rebuilds the X.509 DER from the stored name and bytes.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.PQCKey;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.security.InvalidKeyException;
import java.security.PublicKey;

/**
 * A post-quantum public key held by the native library. Its X.509 form is
 * SEQUENCE { SEQUENCE { OID }, BIT STRING key }.
 */
final class PQCPublicKey implements PublicKey {
    private static final long serialVersionUID = 1L;

    private final String algorithm;
    private final byte[] keyBytes;
    /**
     * Transient, so serialization carries only the algorithm and key bytes.
     */
    private final transient PQCKey pqcKey;

    /** From the X.509 encoding. */
    PQCPublicKey(IBMJCEPlusProvider provider, byte[] encoded) throws InvalidKeyException {
        try {
            DerInputStream in = new DerValue(encoded).getData();
            // Unlike PKCS#8 there is no version INTEGER, so the first element is the algorithm
            // SEQUENCE.
            ObjectIdentifier oid = in.getDerValue().getData().getOID();
            PQCKnownOIDs known = PQCKnownOIDs.findMatch(oid.toString());
            if (known == null)
                throw new InvalidKeyException("Unknown algorithm " + oid);
            algorithm = known.stdName();
            // The key is taken from the BIT STRING content, and getEncoded writes it back the same
            // way.
            keyBytes = in.getBitString();
            pqcKey = PQCKey.createPublicKey(provider.getContext(), algorithm, keyBytes);
        } catch (InvalidKeyException e) {
            // Rethrown as it is, keeping the unknown-algorithm message instead of the generic one.
            throw e;
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot read the public key", e);
        }
    }

    /** From the raw key. */
    PQCPublicKey(IBMJCEPlusProvider provider, byte[] raw, String algorithm) throws InvalidKeyException {
        try {
            this.algorithm = algorithm;
            // Cloned, so the caller's array can change afterwards without affecting this key.
            this.keyBytes = raw.clone();
            this.pqcKey = PQCKey.createPublicKey(provider.getContext(), algorithm, keyBytes);
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot create the public key", e);
        }
    }

    PQCPublicKey(IBMJCEPlusProvider provider, PQCKey key) throws InvalidKeyException {
        try {
            this.algorithm = key.getAlgorithm();
            this.keyBytes = key.getPublicKeyBytes();
            this.pqcKey = key;
        } catch (Exception e) {
            throw new InvalidKeyException("Cannot read the public key", e);
        }
    }

    PQCKey getPQCKey() {
        return pqcKey;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public String getFormat() {
        return "X.509";
    }

    public byte[] getEncoded() {
        try {
            DerOutputStream algId = new DerOutputStream();
            // An algorithm name that PQCKnownOIDs cannot match fails here, and the catch returns
            // null instead of an encoding.
            algId.putOID(new ObjectIdentifier(PQCKnownOIDs.findMatch(algorithm).value()));
            DerOutputStream info = new DerOutputStream();
            info.write(DerValue.tag_Sequence, algId);
            info.putBitString(keyBytes);
            DerOutputStream out = new DerOutputStream();
            out.write(DerValue.tag_Sequence, info);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
}
