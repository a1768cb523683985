/*
 * Implements the elliptic-curve AlgorithmParametersSpi for prime-field curves, holding a curve,
 * generator, order and cofactor that an engineInit call must fill before any getter, encoder or
 * toString reads them. Input arrives either as a spec, named through ECGenParameterSpec or
 * explicit through ECParameterSpec, or as DER bytes that decodeSpec reads as an OID or an explicit
 * SEQUENCE. On output, findNamedCurve first tries to match the parameters to a NamedCurve entry
 * and emits that curve's own encoding. Only when no entry matches do encodeField, encodeCurve and
 * encodePoint build the explicit form. Error and toString text comes from a static string table
 * filled once at class load.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.AlgorithmParametersSpi;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.ProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidParameterSpecException;
import java.util.Map;

/**
 * Mutable holder for one set of domain parameters; every init path overwrites all four public
 * parameter fields together, so they always describe a single curve.
 */
public final class ECParameters extends AlgorithmParametersSpi {
    /**
     * Cofactor h; when decodeSpec finds no cofactor in the bytes, the spec it returns carries 0
     * here.
     */
    protected int cofactor;
    /**
     * Curve with field and coefficients a and b; it must be set by an init call before
     * formatString or encodeFields run, since both dereference it without a null check.
     */
    protected EllipticCurve curve;
    /**
     * Base point, kept in affine coordinates as given or decoded.
     */
    protected ECPoint generator;
    /**
     * Order n of the base point, copied from the spec or read as a DER INTEGER.
     */
    protected BigInteger order;
    private IBMJCEPlusProvider provider = null;
    /**
     * Message and name table indexed by fixed positions throughout the class, assigned once by the
     * static initializer at the end of the class.
     */
    private static final String[] strings;

    public ECParameters(IBMJCEPlusProvider paramProvider) {
        this.provider = paramProvider;
    }

    @Override // java.security.AlgorithmParametersSpi
    protected byte[] engineGetEncoded() throws IOException {
        // The default encoding is the only one; the format-taking overload below delegates here.
        return encodeDefault();
    }

    protected byte[] encodeDefault() throws IOException {
        // Named-curve-first encoding of the instance fields; see encodeFields for the selection
        // rule.
        return encodeFields();
    }

    @Override // java.security.AlgorithmParametersSpi
    protected byte[] engineGetEncoded(String paramString) throws IOException {
        // The format name is ignored, so every format yields the same DER bytes.
        return engineGetEncoded();
    }

    @Override // java.security.AlgorithmParametersSpi
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramClass) throws InvalidParameterSpecException {
        try {
            // The requested class must be a supertype of, or equal to, the class named by
            // strings[14]; a narrower or unrelated class is rejected before any object is built.
            if (!paramClass.isAssignableFrom(Class.forName(strings[14]))) {
                throw new InvalidParameterSpecException(strings[15]);
            }
            // A new ECParameterSpec is built on each call from the current fields, so later
            // re-initialisation of this object does not alter specs already returned.
            return (T) paramClass.cast(new ECParameterSpec(this.curve, this.generator, this.order, this.cofactor));
        } catch (ClassNotFoundException classNotFoundException) {
            // Reached only when the class named in the table cannot be loaded; its message is
            // appended to the prefix in strings[13].
            throw new InvalidParameterSpecException(strings[13] + classNotFoundException.getMessage());
        }
    }

    @Override // java.security.AlgorithmParametersSpi
    protected void engineInit(AlgorithmParameterSpec paramAlgorithmParameterSpec) throws InvalidParameterSpecException {
        // Single entry for spec-based initialisation; all checks live in initFromSpec.
        initFromSpec(paramAlgorithmParameterSpec);
    }

    /**
     * Dispatches on the spec's runtime type. A null spec or any other type fails the instanceof
     * tests and raises InvalidParameterSpecException with strings[0].
     */
    protected void initFromSpec(AlgorithmParameterSpec paramAlgorithmParameterSpec) throws InvalidParameterSpecException {
        NamedCurve namedCurve = null;
        if (!(paramAlgorithmParameterSpec instanceof ECGenParameterSpec)) {
            try {
                // Explicit parameters are copied field by field with no check that the generator
                // lies on the curve.
                if (!(paramAlgorithmParameterSpec instanceof ECParameterSpec)) {
                    throw new InvalidParameterSpecException(strings[0]);
                }
                this.curve = ((ECParameterSpec) paramAlgorithmParameterSpec).getCurve();
                this.generator = ((ECParameterSpec) paramAlgorithmParameterSpec).getGenerator();
                this.order = ((ECParameterSpec) paramAlgorithmParameterSpec).getOrder();
                this.cofactor = ((ECParameterSpec) paramAlgorithmParameterSpec).getCofactor();
            } catch (InvalidParameterException invalidParameterException) {
                throw invalidParameterException;
            }
        } else {
            // A named request is resolved through NamedCurve, which supplies the full parameter
            // set.
            ECGenParameterSpec eCGenParameterSpec = (ECGenParameterSpec) paramAlgorithmParameterSpec;
            try {
                // An unknown curve name surfaces from NamedCurve as InvalidParameterException and
                // is converted so callers see the checked exception that engineInit declares.
                namedCurve = new NamedCurve(eCGenParameterSpec.getName());
            } catch (InvalidParameterException invalidParameterException2) {
                throw new InvalidParameterSpecException(invalidParameterException2.getMessage());
            }
            // Fields are copied from the resolved spec rather than keeping a reference to the
            // NamedCurve object.
            ECParameterSpec namedSpec = namedCurve.getParameterSpec();
            this.curve = namedSpec.getCurve();
            this.generator = namedSpec.getGenerator();
            this.order = namedSpec.getOrder();
            this.cofactor = namedSpec.getCofactor();
        }
    }

    @Override // java.security.AlgorithmParametersSpi
    protected void engineInit(byte[] paramArrayOfByte) throws IOException {
        // Single entry for byte-based initialisation; all parsing is done by decodeSpec.
        initFromBytes(paramArrayOfByte);
    }

    protected void initFromBytes(byte[] paramArrayOfByte) throws IOException {
        // Decoding happens fully before any field is assigned, so a parse failure leaves the
        // previous state untouched.
        ECParameterSpec eCParameterSpecDecodeSpec = decodeSpec(paramArrayOfByte);
        this.curve = eCParameterSpecDecodeSpec.getCurve();
        this.generator = eCParameterSpecDecodeSpec.getGenerator();
        this.order = eCParameterSpecDecodeSpec.getOrder();
        this.cofactor = eCParameterSpecDecodeSpec.getCofactor();
    }

    @Override // java.security.AlgorithmParametersSpi
    protected void engineInit(byte[] paramArrayOfByte, String paramString) throws IOException {
        // The format argument is ignored; the bytes are parsed exactly as in the single-argument
        // overload.
        engineInit(paramArrayOfByte);
    }

    @Override // java.security.AlgorithmParametersSpi
    protected String engineToString() {
        // Delegates to formatString, which needs the fields already set.
        return formatString();
    }

    protected String formatString() {
        // Lists a, b, field size in bits, order and cofactor, each after its own label from the
        // table; the generator is not included.
        return strings[9] + this.curve.getA() + strings[10] + this.curve.getB() + strings[11] + this.curve.getField().getFieldSize() + strings[12] + this.order.toString() + strings[8] + this.cofactor + "\n";
    }

    /**
     * Wraps an explicit spec in a provider-backed AlgorithmParameters object, found by the
     * algorithm name in strings[2] within the given provider.
     */
    protected static AlgorithmParameters toAlgorithmParameters(IBMJCEPlusProvider provider, ECParameterSpec eCParameterSpec) throws InvalidKeyException, InvalidParameterSpecException {
        try {
            AlgorithmParameters algorithmParameters = AlgorithmParameters.getInstance(strings[2], provider);
            // InvalidParameterSpecException from init is also a GeneralSecurityException, so it is
            // caught below too and rethrown with the strings[1] prefix.
            algorithmParameters.init(eCParameterSpec);
            return algorithmParameters;
        } catch (GeneralSecurityException generalSecurityException) {
            throw new InvalidParameterSpecException(strings[1] + generalSecurityException);
        }
    }

    /**
     * Produces the uncompressed octet form: one 0x04 byte, then X and Y each left-padded to the
     * field's byte length.
     */
    static byte[] encodePoint(ECPoint eCPoint, EllipticCurve eCCurve) {
        // Byte length of the field plus one. For a 256-bit field: (256+7)>>3 = 32, plus 1 gives
        // 33, so each coordinate gets 32 bytes.
        int fieldSize = ((eCCurve.getField().getFieldSize() + 7) >> 3) + 1;
        // BigInteger.toByteArray may prepend a sign byte of zero, for example 33 bytes for a
        // 256-bit X whose top bit is set; stripping it lets the value fit the 32-byte slot.
        byte[] byteArrayStripLeadingZeros = stripLeadingZeros(eCPoint.getAffineX().toByteArray());
        byte[] byteArrayStripLeadingZeros2 = stripLeadingZeros(eCPoint.getAffineY().toByteArray());
        try {
            // A coordinate longer than the field byte length cannot belong to the field and is
            // rejected with ProviderException.
            if (byteArrayStripLeadingZeros.length > fieldSize - 1 || byteArrayStripLeadingZeros2.length > fieldSize - 1) {
                throw new ProviderException(strings[3]);
            }
            // Total length is 1 + 2*32 = 65 bytes for a 256-bit field, and 1 + 2*66 = 133 for a
            // 521-bit field.
            byte[] bArr = new byte[1 + (2 * (fieldSize - 1))];
            int i = 1;
            // Marker byte 4 identifies the uncompressed point form; decodePoint accepts only this
            // marker.
            bArr[0] = 4;
            // X is right-aligned inside bytes 1..fieldSize-1, so a short X leaves zero padding in
            // front of it.
            System.arraycopy(byteArrayStripLeadingZeros, 0, bArr, i + ((fieldSize - 1) - byteArrayStripLeadingZeros.length), byteArrayStripLeadingZeros.length);
            // Y is right-aligned against the array end, filling the last fieldSize-1 bytes.
            System.arraycopy(byteArrayStripLeadingZeros2, 0, bArr, bArr.length - byteArrayStripLeadingZeros2.length, byteArrayStripLeadingZeros2.length);
            return bArr;
        } catch (InvalidParameterException invalidParameterException) {
            throw invalidParameterException;
        }
    }

    /**
     * Inverse of encodePoint: accepts only the uncompressed form whose length matches the curve's
     * field size exactly.
     */
    static ECPoint decodePoint(byte[] bArr, EllipticCurve eCCurve) throws IOException {
        try {
            // Empty input and any first byte other than 4, including compressed forms, are
            // rejected.
            if (bArr.length == 0 || bArr[0] != 4) {
                throw new IOException(strings[24]);
            }
            // Unlike in encodePoint, fieldSize here is the plain byte length with no extra 1, so a
            // 256-bit field requires exactly 65 input bytes.
            int fieldSize = (eCCurve.getField().getFieldSize() + 7) >> 3;
            if (bArr.length != (2 * fieldSize) + 1) {
                throw new IOException(strings[23]);
            }
            byte[] bArr2 = new byte[fieldSize];
            byte[] bArr3 = new byte[fieldSize];
            System.arraycopy(bArr, 1, bArr2, 0, fieldSize);
            System.arraycopy(bArr, fieldSize + 1, bArr3, 0, fieldSize);
            // Both coordinates are read as unsigned magnitudes, so a set top bit never produces a
            // negative value.
            return new ECPoint(new BigInteger(1, bArr2), new BigInteger(1, bArr3));
        } catch (IOException iOException) {
            throw iOException;
        }
    }

    /**
     * Removes leading zero bytes but always keeps at least one byte, so the encoding of zero, a
     * single zero byte, survives unchanged.
     */
    static byte[] stripLeadingZeros(byte[] bArr) {
        int i = 0;
        while (true) {
            try {
                // Stopping at length-1 keeps the final byte; for an empty array the bound is -1
                // and the loop exits at once.
                if (i >= bArr.length - 1) {
                    break;
                }
                if (bArr[i] != 0) {
                    break;
                }
                i++;
            } catch (InvalidParameterException e) {
                throw e;
            }
        }
        if (i == 0) {
            // When nothing was stripped the input array itself is returned, not a copy.
            return bArr;
        }
        byte[] bArr2 = new byte[bArr.length - i];
        System.arraycopy(bArr, i, bArr2, 0, bArr2.length);
        return bArr2;
    }

    /**
     * Builds the curve SEQUENCE (tag 48): a and b as OCTET STRINGs without sign padding, then the
     * seed as a BIT STRING only when the curve has one.
     */
    private static DerValue encodeCurve(EllipticCurve eCCurve) throws IOException {
        try {
            byte[] byteArrayStripLeadingZeros = stripLeadingZeros(eCCurve.getA().toByteArray());
            byte[] byteArrayStripLeadingZeros2 = stripLeadingZeros(eCCurve.getB().toByteArray());
            byte[] seed = eCCurve.getSeed();
            DerOutputStream derOutputStream = new DerOutputStream();
            try {
                derOutputStream.putOctetString(byteArrayStripLeadingZeros);
                derOutputStream.putOctetString(byteArrayStripLeadingZeros2);
                if (seed != null) {
                    derOutputStream.putBitString(seed);
                }
            } catch (IOException e) {
                throw e;
            }
            return new DerValue((byte) 48, derOutputStream.toByteArray());
        } catch (IOException e2) {
            // Any DER write failure is rethrown as IOException with the strings[7] prefix.
            throw new IOException(strings[7] + e2);
        }
    }

    /**
     * Reads the curve SEQUENCE written by encodeCurve, and builds the EllipticCurve over the field
     * already decoded by the caller.
     */
    private static EllipticCurve decodeCurve(DerValue derValue, ECField eCField) throws IOException {
        try {
            try {
                if (derValue.getTag() != 48) {
                    throw new IOException(strings[25]);
                }
            } catch (IOException e) {
                throw e;
            }
            DerInputStream data = derValue.getData();
            byte[] octetString = data.getOctetString();
            // Coefficients are taken as unsigned, matching the stripped encoding, so a stored top
            // bit never flips the sign.
            BigInteger bigInteger = new BigInteger(1, octetString);
            byte[] octetString2 = data.getOctetString();
            BigInteger bigInteger2 = new BigInteger(1, octetString2);
            byte[] bitString = null;
            // The seed is optional; it is read only when bytes remain inside the SEQUENCE.
            if (data.available() != 0) {
                bitString = data.getBitString();
            }
            Object obj = null;
            // Without a seed, the constructor that takes no seed is used, so getSeed later returns
            // null and findNamedCurve treats the curve as having no seed.
            if (bitString == null) {
                return new EllipticCurve(eCField, bigInteger, bigInteger2);
            }
            return new EllipticCurve(eCField, bigInteger, bigInteger2, bitString);
        } catch (IOException e2) {
            // Every decode failure, including a wrong tag, is rethrown with the strings[26]
            // prefix.
            throw new IOException(strings[26] + e2);
        }
    }

    /**
     * Writes the field as a SEQUENCE of the X9.62 prime-field OID 1.2.840.10045.1.1 followed by
     * the prime p as an INTEGER.
     */
    private static DerValue encodeField(ECFieldFp eCFieldFp) throws IOException {
        try {
            ObjectIdentifier objectIdentifier = new ObjectIdentifier(new int[] {1, 2, 840, 10045, 1, 1});
            BigInteger p = eCFieldFp.getP();
            DerOutputStream derOutputStream = new DerOutputStream();
            derOutputStream.putOID(objectIdentifier);
            derOutputStream.putInteger(p);
            return new DerValue((byte) 48, derOutputStream.toByteArray());
        } catch (IOException e) {
            // DER write errors are rethrown with the strings[4] prefix.
            throw new IOException(strings[4] + e);
        }
    }

    /**
     * Accepts only a SEQUENCE carrying the prime-field OID, so characteristic-two field encodings
     * are rejected here.
     */
    private static ECFieldFp decodeField(DerValue derValue) throws IOException {
        ObjectIdentifier objectIdentifier = new ObjectIdentifier(new int[] {1, 2, 840, 10045, 1, 1});
        try {
            try {
                if (derValue.getTag() != 48) {
                    throw new IOException(strings[17]);
                }
            } catch (IOException e) {
                throw e;
            }
            DerInputStream data = derValue.getData();
            ObjectIdentifier oid = data.getOID();
            try {
                // Any other field-type OID fails with strings[16], which the outer catch then
                // prefixes with strings[18].
                if (!oid.equals(objectIdentifier)) {
                    throw new IOException(strings[16]);
                }
            } catch (IOException e3) {
                throw e3;
            }
            BigInteger integer = data.getInteger();
            // The prime is taken as written, with no primality or sign check.
            return new ECFieldFp(integer);
        } catch (IOException e2) {
            throw new IOException(strings[18] + e2);
        }
    }

    /**
     * Encodes the instance fields. A matching named curve takes priority and its own encoding is
     * returned; otherwise the explicit SEQUENCE is built. encodeParams repeats this logic for an
     * arbitrary spec, so a change to one should be mirrored in the other.
     */
    private byte[] encodeFields() throws IOException {
        try {
            EllipticCurve eCCurve = this.curve;
            ECPoint eCPoint = this.generator;
            BigInteger bigInteger = this.order;
            int i = this.cofactor;
            // A temporary spec is built only so the fields can be compared against the named-curve
            // table.
            NamedCurve namedCurveFindNamedCurve = findNamedCurve(new ECParameterSpec(eCCurve, eCPoint, bigInteger, i));
            if (namedCurveFindNamedCurve != null) {
                return namedCurveFindNamedCurve.getEncoded();
            }
            ECField field = eCCurve.getField();
            DerOutputStream derOutputStream = new DerOutputStream();
            // The version INTEGER 1 comes first; decodeSpec reads this slot and discards the
            // value.
            derOutputStream.putInteger(1);
            // Only prime fields can be written explicitly; any other ECField type falls through to
            // the strings[22] error.
            if (field instanceof ECFieldFp) {
                derOutputStream.putDerValue(encodeField((ECFieldFp) field));
                derOutputStream.putDerValue(encodeCurve(eCCurve));
                // The base point is written as an OCTET STRING holding the uncompressed form from
                // encodePoint.
                derOutputStream.putOctetString(encodePoint(eCPoint, eCCurve));
                derOutputStream.putInteger(bigInteger);
                derOutputStream.putInteger(i);
                // Version, field, curve, point, order and cofactor are wrapped in one outer
                // SEQUENCE, which is the layout decodeSpec expects.
                return new DerValue((byte) 48, derOutputStream.toByteArray()).toByteArray();
            }
            throw new IOException(strings[22]);
        } catch (IOException e) {
            // Every failure, including the unsupported-field case, gains the strings[21] prefix,
            // so that case carries two table messages.
            throw new IOException(strings[21] + e);
        }
    }

    /**
     * Static counterpart of encodeFields for a caller-supplied spec, with the same named-first
     * rule and the same explicit layout; its errors use strings[19] and strings[20].
     */
    static byte[] encodeParams(ECParameterSpec eCParameterSpec) throws IOException {
        try {
            EllipticCurve curve = eCParameterSpec.getCurve();
            ECPoint generator = eCParameterSpec.getGenerator();
            BigInteger order = eCParameterSpec.getOrder();
            int cofactor = eCParameterSpec.getCofactor();
            NamedCurve namedCurveFindNamedCurve = findNamedCurve(eCParameterSpec);
            if (namedCurveFindNamedCurve != null) {
                return namedCurveFindNamedCurve.getEncoded();
            }
            ECField field = curve.getField();
            DerOutputStream derOutputStream = new DerOutputStream();
            derOutputStream.putInteger(1);
            if (field instanceof ECFieldFp) {
                derOutputStream.putDerValue(encodeField((ECFieldFp) field));
                derOutputStream.putDerValue(encodeCurve(curve));
                derOutputStream.putOctetString(encodePoint(generator, curve));
                derOutputStream.putInteger(order);
                derOutputStream.putInteger(cofactor);
                return new DerValue((byte) 48, derOutputStream.toByteArray()).toByteArray();
            }
            throw new IOException(strings[20]);
        } catch (IOException e) {
            throw new IOException(strings[19] + e);
        }
    }

    /**
     * Accepts two top-level forms: an OID (tag 6) naming a curve, or an explicit SEQUENCE (tag
     * 48). Any other tag fails with strings[5].
     */
    private static ECParameterSpec decodeSpec(byte[] bArr) throws IOException {
        int i = 0;
        try {
            DerValue derValue = new DerInputStream(bArr).getDerValue();
            try {
                try {
                    if (derValue.getTag() != 48) {
                        // an OID tag refers to a named curve
                        if (derValue.getTag() == 6) {
                            // A named curve is resolved by the dotted OID string; no further bytes
                            // are read.
                            return NamedCurve.lookupParameterSpec(derValue.getOID().toString());
                        }
                        throw new IOException(strings[5]);
                    }
                } catch (IOException e) {
                    throw e;
                }
            } catch (IOException e2) {
                throw e2;
            }
            DerInputStream data = derValue.getData();
            // The version number is read only to advance the stream; its value is not checked.
            data.getInteger().intValue();
            // Field, curve and point must be decoded in this order, because each later step needs
            // the result of the one before it.
            ECFieldFp eCFieldFpDecodeField = decodeField(data.getDerValue());
            EllipticCurve eCCurveDecodeCurve = decodeCurve(data.getDerValue(), eCFieldFpDecodeField);
            ECPoint eCPointDecodePoint = decodePoint(data.getOctetString(), eCCurveDecodeCurve);
            // The order is read at full size as a BigInteger, while the cofactor below is narrowed
            // to an int.
            BigInteger bigInteger = data.getBigInteger();
            int integer = 0;
            // The cofactor is optional; i records whether it was present.
            if (data.available() != 0) {
                i = 1;
                integer = data.getInteger().intValue();
            }
            Object obj2 = null;
            if (i == 1) {
                return new ECParameterSpec(eCCurveDecodeCurve, eCPointDecodePoint, bigInteger, integer);
            }
            // Reached only when the cofactor was absent, and 0 is passed in its place.
            return new ECParameterSpec(eCCurveDecodeCurve, eCPointDecodePoint, bigInteger, 0);
        } catch (IOException e3) {
            // All parse errors, including those from the helper decoders, are rethrown with the
            // strings[6] prefix.
            throw new IOException(strings[6] + e3);
        }
    }

    /**
     * Searches the NamedCurve table for an entry equal to the spec, and returns a NamedCurve for
     * the first match or null. Any exception during the search, such as a null part in the spec,
     * also yields null, so callers fall back to the explicit encoding.
     */
    static NamedCurve findNamedCurve(ECParameterSpec eCParameterSpec) {
        try {
            for (Map.Entry entry : NamedCurve.getNamedCurves().entrySet()) {
                String name = (String) entry.getKey();
                ECParameterSpec candidate = (ECParameterSpec) entry.getValue();
                BigInteger candidateA = candidate.getCurve().getA();
                BigInteger specA = eCParameterSpec.getCurve().getA();
                BigInteger candidateB = candidate.getCurve().getB();
                BigInteger specB = eCParameterSpec.getCurve().getB();
                int candidateFieldSize = candidate.getCurve().getField().getFieldSize();
                int specFieldSize = eCParameterSpec.getCurve().getField().getFieldSize();
                byte[] candidateSeed = candidate.getCurve().getSeed();
                byte[] specSeed = eCParameterSpec.getCurve().getSeed();
                // Coefficients are compared first; the field is compared only by its size in bits,
                // not by its prime.
                if (!candidateA.equals(specA) || !candidateB.equals(specB)) {
                    continue;
                }
                if (candidateFieldSize != specFieldSize) {
                    continue;
                }
                // seeds must be both absent or byte-for-byte equal
                if (candidateSeed != null || specSeed != null) {
                    if (candidateSeed == null || specSeed == null) {
                        continue;
                    }
                    if (candidateSeed.length != specSeed.length) {
                        continue;
                    }
                    boolean sameSeed = true;
                    for (int i = 0; i < candidateSeed.length; i++) {
                        if (candidateSeed[i] != specSeed[i]) {
                            sameSeed = false;
                            break;
                        }
                    }
                    if (!sameSeed) {
                        continue;
                    }
                }
                // The generator, order and cofactor must also match exactly; a spec differing only
                // in cofactor is not treated as named.
                if (!candidate.getGenerator().equals(eCParameterSpec.getGenerator())) {
                    continue;
                }
                if (!candidate.getOrder().equals(eCParameterSpec.getOrder())) {
                    continue;
                }
                if (candidate.getCofactor() != eCParameterSpec.getCofactor()) {
                    continue;
                }
                // A fresh NamedCurve is built from the matching table key rather than reusing the
                // table's spec object.
                return new NamedCurve(name);
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    // builds the string table, each entry XOR-decoded with a repeating key
    static {
        // The loop below is a state machine. The cipher value -1 takes the default branch and
        // fills slot 0, and each case k then fills slot k+1 and selects case k+1. Case 25 fills
        // slot 26 and leaves, so all 27 slots are filled in order 0 through 26.
        String[] strArr = new String[27];
        String[] strArr2 = strArr;
        int i = 0;
        String string = "";
        int cipher = -1;
        decode:
        while (true) {
            char[] chars = string.toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                // The XOR key repeats with period 5, chosen by character position modulo 5, so the
                // same character decodes differently at different positions.
                switch (j % 5) {
                    case 0:
                        key = 60;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 113;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            // Each decoded entry is interned before it is stored.
            String str2 = new String(chars).intern();
            switch (cipher) {
                case 0:
                    strArr2[i] = str2;
                    // strArr2 is reassigned to the same array each time, so every entry lands in
                    // strArr.
                    strArr2 = strArr;
                    i = 2;
                    string = "";
                    cipher = 1;
                    continue;
                case 1:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 3;
                    string = "";
                    cipher = 2;
                    continue;
                case 2:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 4;
                    string = "";
                    cipher = 3;
                    continue;
                case 3:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 5;
                    string = "";
                    cipher = 4;
                    continue;
                case 4:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 6;
                    string = "";
                    cipher = 5;
                    continue;
                case 5:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 7;
                    string = "";
                    cipher = 6;
                    continue;
                case 6:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 8;
                    string = "";
                    cipher = 7;
                    continue;
                case 7:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 9;
                    string = "";
                    cipher = 8;
                    continue;
                case 8:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 10;
                    string = "";
                    cipher = 9;
                    continue;
                case 9:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 11;
                    string = "";
                    cipher = 10;
                    continue;
                case 10:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 12;
                    string = "";
                    cipher = 11;
                    continue;
                case 11:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 13;
                    string = "";
                    cipher = 12;
                    continue;
                case 12:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 14;
                    string = "";
                    cipher = 13;
                    continue;
                case 13:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 15;
                    string = "";
                    cipher = 14;
                    continue;
                case 14:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 16;
                    string = "";
                    cipher = 15;
                    continue;
                case 15:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 17;
                    string = "";
                    cipher = 16;
                    continue;
                case 16:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 18;
                    string = "";
                    cipher = 17;
                    continue;
                case 17:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 19;
                    string = "";
                    cipher = 18;
                    continue;
                case 18:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 20;
                    string = "";
                    cipher = 19;
                    continue;
                case 19:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 21;
                    string = "";
                    cipher = 20;
                    continue;
                case 20:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 22;
                    string = "";
                    cipher = 21;
                    continue;
                case 21:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 23;
                    string = "";
                    cipher = 22;
                    continue;
                case 22:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 24;
                    string = "";
                    cipher = 23;
                    continue;
                case 23:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 25;
                    string = "";
                    cipher = 24;
                    continue;
                case 24:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 26;
                    string = "";
                    cipher = 25;
                    continue;
                case 25:
                    strArr2[i] = str2;
                    // Slot 26 is the last one filled; the labelled break ends the loop so the
                    // table can be published.
                    break decode;
                default:
                    strArr2[i] = str2;
                    strArr2 = strArr;
                    i = 1;
                    string = "";
                    cipher = 0;
                    continue;
            }
        }
        // Publishing happens only after every slot is assigned, so code running after class load
        // always sees the full table.
        strings = strArr;
    }
}
