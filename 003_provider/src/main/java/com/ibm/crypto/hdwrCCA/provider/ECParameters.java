/*
 * Implements the JCA parameter service for elliptic-curve domain parameters over prime fields,
 * holding a curve, generator, order and cofactor that one of the engineInit overloads must set
 * before any getter is used. Initialization takes an ECParameterSpec, an ECGenParameterSpec
 * resolved by name through ECNamedCurve, or DER bytes carrying either a curve object identifier or
 * an explicit parameter SEQUENCE. Encoding goes the other way: a curve that ECNamedCurve.getOid
 * recognizes is written as its identifier, otherwise the explicit SEQUENCE is built from the
 * field, curve and point helpers further down. Every method traces entry, exit and exceptions
 * through one shared Debug instance, and does so only when that instance is not null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.AlgorithmParametersSpi;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECField;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;
import java.security.spec.InvalidParameterSpecException;

public final class ECParameters extends AlgorithmParametersSpi
{
    /**
     * Text used by every method for messages, trace names and lookups, filled once by the static
     * initializer and addressed only by index.
     */
    private static final String[] strings;
    /**
     * Null when tracing is off; each trace call in the class sits inside a null check of this
     * field.
     */
    private static Debug debug;
    private static String debugSource;
    /**
     * Set together with generator, order and cofactor by engineInit; until then they stay null or
     * 0, and engineGetEncoded, engineGetParameterSpec and engineToString read them without
     * checking.
     */
    private EllipticCurve curve;
    private ECPoint generator;
    private BigInteger order;
    private int cofactor;

    static {
        // Decodes the packed string table; every chunk is preceded by its length
        final int[] masks = {60, 199, 116, 196, 126, 74, 112};
        final String[] decoded = new String[55];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\n';
        int position = -1;
        int key = 77;
        boolean lastBlock = false;
        // Each pass XORs the characters of one chunk with the current key and a mask chosen by
        // position modulo seven, then interns the result; when one packed string runs out, the
        // second is loaded with its own first length and key, and the loop ends after that second
        // string.
        while (true) {
            position++;
            final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int j = 0;
            do {
                chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            // A remaining character is the length of the next chunk, and the increment at the top
            // of the loop steps past it.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '%';
            position = -1;
            key = 57;
            lastBlock = true;
        }
        // The debug name and source label are read from the table, so the table has to be complete
        // before these assignments.
        strings = decoded;
        debug = Debug.getInstance(strings[9]);
        debugSource = strings[37];
    }
    
    /**
     * Returns the named-curve form when ECNamedCurve.getOid knows the parameters, otherwise the
     * explicit SEQUENCE that engineInit(byte[]) parses. Any failure in the explicit path comes out
     * as a single IOException whose message is prefixed and whose cause is the original error.
     */
    @Override
    protected byte[] engineGetEncoded() throws IOException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[31]);
        }
        // The fields are read once into locals so the named-curve check and the explicit encoding
        // work on the same values.
        final EllipticCurve curve = this.curve;
        final ECPoint generator = this.generator;
        final BigInteger order = this.order;
        final int cofactor = this.cofactor;
        // A non-null identifier selects the short form, so only the identifier bytes from
        // encodeOid are returned and the explicit path is skipped.
        final ObjectIdentifier identifier = ECNamedCurve.getOid(new ECParameterSpec(curve, generator, order, cofactor));
        if (identifier != null) {
            final byte[] encoded = ECNamedCurve.encodeOid(identifier);
            if (ECParameters.debug != null) {
                ECParameters.debug.text(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[31], ECParameters.strings[26]);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[31], encoded);
            }
            return encoded;
        }
        if (ECParameters.debug != null) {
            ECParameters.debug.text(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[31], ECParameters.strings[45]);
        }
        final ECField field = curve.getField();
        final DerOutputStream derOutputStream = new DerOutputStream();
        try {
            // Version 1 leads the explicit SEQUENCE, followed in this order by field, curve, base
            // point, order and cofactor; engineInit(byte[]) reads the elements back in the same
            // order.
            derOutputStream.putInteger(1);
            // Only prime fields can be encoded; this IOException is thrown inside the try, so the
            // catch below wraps it once more.
            if (!(field instanceof ECFieldFp)) {
                final IOException ex = new IOException(ECParameters.strings[52]);
                if (ECParameters.debug != null) {
                    ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[31], (Exception)ex);
                    ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[31]);
                }
                throw ex;
            }
            derOutputStream.putDerValue(encodeField((ECFieldFp)field));
            derOutputStream.putDerValue(encodeCurve(curve));
            // The generator goes in as an octet string in the uncompressed point form, sized by
            // the curve's field.
            derOutputStream.putOctetString(encodePoint(generator, curve));
            derOutputStream.putInteger(order);
            derOutputStream.putInteger(cofactor);
            // Tag 48 is the DER SEQUENCE tag; everything written above becomes its contents.
            final byte[] byteArray = new DerValue((byte)48, derOutputStream.toByteArray()).toByteArray();
            if (ECParameters.debug != null) {
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[31], byteArray);
            }
            return byteArray;
        }
        catch (IOException ex2) {
            final IOException ex3 = new IOException(ECParameters.strings[22] + ex2.getMessage(), ex2);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[31], (Exception)ex2);
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[31], (Exception)ex3);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[31]);
            }
            throw ex3;
        }
    }
    
    /**
     * The format name is only traced; every format yields the same bytes as engineGetEncoded().
     */
    @Override
    protected byte[] engineGetEncoded(final String str) throws IOException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[31], str);
            ECParameters.debug.text(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[31], ECParameters.strings[5] + str + ECParameters.strings[21]);
        }
        final byte[] encoded = this.engineGetEncoded();
        if (ECParameters.debug != null) {
            ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[31], encoded);
        }
        return encoded;
    }
    
    /**
     * Returns a new ECParameterSpec built from the current fields when the requested class can
     * hold one: isAssignableFrom accepts ECParameterSpec itself and its supertypes such as
     * AlgorithmParameterSpec, while ECGenParameterSpec or any unrelated class leads to
     * InvalidParameterSpecException. A null class gets NullPointerException before that test.
     */
    @Override
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(final Class<T> clazz) throws InvalidParameterSpecException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[54], clazz);
        }
        if (clazz == null) {
            final NullPointerException ex = new NullPointerException(ECParameters.strings[6]);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[54], (Exception)ex);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[54]);
            }
            throw ex;
        }
        if (clazz.isAssignableFrom(ECParameterSpec.class)) {
            final ECParameterSpec ecParameterSpec = new ECParameterSpec(this.curve, this.generator, this.order, this.cofactor);
            if (ECParameters.debug != null) {
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[54], ecParameterSpec);
            }
            return clazz.cast(ecParameterSpec);
        }
        final InvalidParameterSpecException ex2 = new InvalidParameterSpecException(ECParameters.strings[53]);
        if (ECParameters.debug != null) {
            ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[54], (Exception)ex2);
            ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[54]);
        }
        throw ex2;
    }
    
    /**
     * Accepts either a full ECParameterSpec or an ECGenParameterSpec whose name
     * ECNamedCurve.getSpecForName resolves. A null argument fails both instanceof tests and is
     * rejected like any other type.
     */
    @Override
    protected void engineInit(final AlgorithmParameterSpec algorithmParameterSpec) throws InvalidParameterSpecException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0], algorithmParameterSpec);
        }
        if (!(algorithmParameterSpec instanceof ECParameterSpec) && !(algorithmParameterSpec instanceof ECGenParameterSpec)) {
            final InvalidParameterSpecException ex = new InvalidParameterSpecException(ECParameters.strings[53]);
            if (ECParameters.debug != null) {
                ECParameters.debug.text(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[0], ECParameters.strings[51]);
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[0], (Exception)ex);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0]);
            }
            throw ex;
        }
        ECParameterSpec ecParameterSpec = null;
        if (algorithmParameterSpec instanceof ECParameterSpec) {
            ecParameterSpec = (ECParameterSpec)algorithmParameterSpec;
        }
        else {
            final String name = ((ECGenParameterSpec)algorithmParameterSpec).getName();
            // An unknown name throws before any field is assigned, so the previous parameters stay
            // in place.
            ecParameterSpec = ECNamedCurve.getSpecForName(name);
            if (ecParameterSpec == null) {
                final InvalidParameterSpecException ex2 = new InvalidParameterSpecException(ECParameters.strings[25] + name);
                if (ECParameters.debug != null) {
                    ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[0], (Exception)ex2);
                    ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0]);
                }
                throw ex2;
            }
        }
        // All four fields are copied from one spec only after every check has passed, so a failed
        // call never leaves them half updated.
        this.curve = ecParameterSpec.getCurve();
        this.generator = ecParameterSpec.getGenerator();
        this.order = ecParameterSpec.getOrder();
        this.cofactor = ecParameterSpec.getCofactor();
        if (ECParameters.debug != null) {
            ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0]);
        }
    }
    
    /**
     * Parses one DER value: tag 6 (OBJECT IDENTIFIER) is looked up as a named curve, tag 48
     * (SEQUENCE) is read as explicit parameters in the order engineGetEncoded writes them, and any
     * other tag is rejected. A null array gets NullPointerException; any other failure, including
     * the explicit throws inside the try, leaves the fields unchanged and arrives as an
     * IOException wrapping the cause.
     */
    @Override
    protected void engineInit(final byte[] array) throws IOException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0], array);
        }
        if (array == null) {
            final NullPointerException ex = new NullPointerException(ECParameters.strings[20]);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[0], (Exception)ex);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0]);
            }
            throw ex;
        }
        ECParameterSpec ecParameterSpec;
        try {
            final DerValue derValue = new DerInputStream(array).getDerValue();
            if (derValue.getTag() == 48 || derValue.getTag() == 6) {
                if (derValue.getTag() == 6) {
                    // The identifier's dotted string form is the key passed to getSpecForName, the
                    // same lookup the ECGenParameterSpec path of engineInit uses for names.
                    final String string = derValue.getOID().toString();
                    ecParameterSpec = ECNamedCurve.getSpecForName(string);
                    if (ecParameterSpec == null) {
                        final IOException ex2 = new IOException(ECParameters.strings[53]);
                        if (ECParameters.debug != null) {
                            ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[0], (Exception)ex2);
                            ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0]);
                        }
                        throw ex2;
                    }
                }
                else {
                    final DerInputStream data = derValue.getData();
                    // The version integer is read only to advance the stream; its value is not
                    // checked.
                    data.getInteger();
                    // The field comes first because decodeCurve needs it to build the
                    // EllipticCurve, and decodePoint needs the curve's field size to split the
                    // coordinates.
                    final ECFieldFp decodeField = decodeField(data.getDerValue());
                    final EllipticCurve decodeCurve = decodeCurve(data.getDerValue(), decodeField);
                    // The base point is stored as an octet string and must be in the uncompressed
                    // form that decodePoint accepts.
                    final ECPoint decodePoint = decodePoint(data.getOctetString(), decodeCurve);
                    final BigInteger bigInteger2 = data.getBigInteger();
                    int intValue = 0;
                    boolean b = false;
                    // The cofactor is read only when bytes remain after the order; the two
                    // branches below differ only in the cofactor value they pass.
                    if (data.available() != 0) {
                        b = true;
                        final BigInteger integer = data.getInteger();
                        intValue = integer.intValue();
                    }
                    if (b) {
                        ecParameterSpec = new ECParameterSpec(decodeCurve, decodePoint, bigInteger2, intValue);
                    }
                    else {
                        ecParameterSpec = new ECParameterSpec(decodeCurve, decodePoint, bigInteger2, 0);
                    }
                }
            }
            else {
                final IOException ex3 = new IOException(ECParameters.strings[50]);
                if (ECParameters.debug != null) {
                    ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[0], (Exception)ex3);
                    ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0]);
                }
                throw ex3;
            }
        }
        catch (IOException ex4) {
            // Here the outer message does not include the inner one, unlike the other wrappers in
            // this class, which append the cause's message; the cause is still attached.
            final IOException ex5 = new IOException(ECParameters.strings[32], (Throwable)ex4);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[0], (Exception)ex4);
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[0], (Exception)ex5);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0]);
            }
            throw ex5;
        }
        this.curve = ecParameterSpec.getCurve();
        this.generator = ecParameterSpec.getGenerator();
        this.order = ecParameterSpec.getOrder();
        this.cofactor = ecParameterSpec.getCofactor();
        if (ECParameters.debug != null) {
            ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0]);
        }
    }
    
    /**
     * The format name is only traced; decoding is the same as engineInit(byte[]).
     */
    @Override
    protected void engineInit(final byte[] array, final String str) throws IOException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0], array, str);
            ECParameters.debug.text(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[0], ECParameters.strings[13] + str + ECParameters.strings[21]);
        }
        this.engineInit(array);
        if (ECParameters.debug != null) {
            ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[0]);
        }
    }
    
    /**
     * Joins table strings with a, b, the field size in bits, the generator as rendered by
     * ECPointMath.pointToString, the order and the cofactor, ending with a newline. It
     * dereferences curve, generator and order directly, so it needs a prior engineInit.
     */
    @Override
    protected String engineToString() {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[34]);
        }
        final String string = ECParameters.strings[24] + this.curve.getA() + ECParameters.strings[7] + this.curve.getB() + ECParameters.strings[16] + this.curve.getField().getFieldSize() + ECParameters.strings[40] + ECPointMath.pointToString(this.generator) + ECParameters.strings[43] + this.order.toString() + ECParameters.strings[36] + this.cofactor + "\n";
        if (ECParameters.debug != null) {
            ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[34], string);
        }
        return string;
    }
    
    /**
     * Produces the uncompressed point form: a 4 byte followed by X and Y, each left-padded with
     * zeros to n bytes, where n is the field size rounded up to whole bytes. For a 256-bit field n
     * is 32 and the result is 65 bytes; an X whose minimal form is 31 bytes is copied starting at
     * index 2, leaving index 1 zero.
     */
    static byte[] encodePoint(final ECPoint obj, final EllipticCurve ellipticCurve) throws IOException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[38], obj, ellipticCurve);
        }
        if (obj == null || ellipticCurve == null) {
            final NullPointerException ex = new NullPointerException(ECParameters.strings[23]);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[38], (Exception)ex);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[38]);
            }
            throw ex;
        }
        // Adding 7 and shifting right by 3 rounds bits up to bytes: 256 gives 32 and 521 gives 66.
        final int n = ellipticCurve.getField().getFieldSize() + 7 >> 3;
        // toByteArray adds a leading 0 sign byte when the top bit is set, for example 33 bytes for
        // a full 32-byte coordinate; trimming removes it so the length check below compares
        // magnitudes only.
        final byte[] trimLeadingZeros = trimLeadingZeros(obj.getAffineX().toByteArray());
        final byte[] trimLeadingZeros2 = trimLeadingZeros(obj.getAffineY().toByteArray());
        // A coordinate longer than n bytes is rejected rather than truncated.
        if (trimLeadingZeros.length > n || trimLeadingZeros2.length > n) {
            final IOException ex2 = new IOException(ECParameters.strings[15]);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[38], (Exception)ex2);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[38]);
            }
            throw ex2;
        }
        final byte[] array = new byte[1 + (n << 1)];
        // 4 marks the uncompressed form, the only form decodePoint accepts.
        array[0] = 4;
        System.arraycopy(trimLeadingZeros, 0, array, n - trimLeadingZeros.length + 1, trimLeadingZeros.length);
        // Y is right-aligned against the end of the array, so its padding sits between the end of
        // X and the start of Y.
        System.arraycopy(trimLeadingZeros2, 0, array, array.length - trimLeadingZeros2.length, trimLeadingZeros2.length);
        if (ECParameters.debug != null) {
            ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[38], array);
        }
        return array;
    }
    
    /**
     * Inverse of encodePoint for the uncompressed form only: an empty array or a first byte other
     * than 4 is rejected, and the length must be exactly 2n+1 for the curve's n. For a 256-bit
     * field, a 65-byte input splits into bytes 1 to 32 for X and 33 to 64 for Y.
     */
    static ECPoint decodePoint(final byte[] obj, final EllipticCurve ellipticCurve) throws IOException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[41], obj, ellipticCurve);
        }
        if (obj == null || ellipticCurve == null) {
            final NullPointerException ex = new NullPointerException(ECParameters.strings[35]);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[41], (Exception)ex);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[41]);
            }
            throw ex;
        }
        if (obj.length == 0 || obj[0] != 4) {
            final IOException ex2 = new IOException(ECParameters.strings[1]);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[41], (Exception)ex2);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[41]);
            }
            throw ex2;
        }
        final int n = ellipticCurve.getField().getFieldSize() + 7 >> 3;
        if (obj.length != n * 2 + 1) {
            final IOException ex3 = new IOException(ECParameters.strings[27]);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[41], (Exception)ex3);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[41]);
            }
            throw ex3;
        }
        final byte[] array = new byte[n];
        final byte[] array2 = new byte[n];
        System.arraycopy(obj, 1, array, 0, n);
        System.arraycopy(obj, 1 + n, array2, 0, n);
        // The signum argument 1 reads each half as an unsigned magnitude, so a set high bit in the
        // first byte never yields a negative coordinate.
        final ECPoint ecPoint = new ECPoint(new BigInteger(1, array), new BigInteger(1, array2));
        if (ECParameters.debug != null) {
            ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[41], ecPoint);
        }
        return ecPoint;
    }
    
    /**
     * Drops leading zero bytes but always keeps the last byte, so zero stays one byte: {0,0}
     * becomes {0} and {0,0,5} becomes {5}. When nothing is dropped the input array itself is
     * returned, not a copy; null comes back as null, and an empty array comes back unchanged
     * because the loop never runs.
     */
    private static byte[] trimLeadingZeros(final byte[] array) {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[46], array);
        }
        if (array == null) {
            if (ECParameters.debug != null) {
                ECParameters.debug.text(8192L, ECParameters.debugSource, ECParameters.strings[46], ECParameters.strings[49]);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[46], null);
            }
            return null;
        }
        int i;
        // Stopping at length - 1 guarantees at least one byte remains.
        for (i = 0; i < array.length - 1 && array[i] == 0; ++i) {}
        if (i == 0) {
            if (ECParameters.debug != null) {
                ECParameters.debug.text(8192L, ECParameters.debugSource, ECParameters.strings[46], ECParameters.strings[11]);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[46], array);
            }
            return array;
        }
        final byte[] array2 = new byte[array.length - i];
        System.arraycopy(array, i, array2, 0, array2.length);
        if (ECParameters.debug != null) {
            ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[46], array2);
        }
        return array2;
    }
    
    /**
     * Writes a SEQUENCE of a and b as octet strings of their trimmed big-endian bytes, plus the
     * curve seed as a BIT STRING when the curve has one; decodeCurve reads the same layout back.
     * Encoding errors are rethrown with a prefixed message and the original as cause.
     */
    private static DerValue encodeCurve(final EllipticCurve obj) throws IOException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[17], obj);
        }
        if (obj == null) {
            final NullPointerException ex = new NullPointerException(ECParameters.strings[3]);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[17], (Exception)ex);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[17]);
            }
            throw ex;
        }
        try {
            final byte[] trimLeadingZeros = trimLeadingZeros(obj.getA().toByteArray());
            final byte[] trimLeadingZeros2 = trimLeadingZeros(obj.getB().toByteArray());
            // A null seed means the BIT STRING is left out, which decodeCurve detects by finding
            // no bytes left after b.
            final byte[] seed = obj.getSeed();
            final DerOutputStream derOutputStream = new DerOutputStream();
            derOutputStream.putOctetString(trimLeadingZeros);
            derOutputStream.putOctetString(trimLeadingZeros2);
            if (seed != null) {
                derOutputStream.putBitString(seed);
            }
            final DerValue derValue = new DerValue((byte)48, derOutputStream.toByteArray());
            if (ECParameters.debug != null) {
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[17], derValue);
            }
            return derValue;
        }
        catch (IOException ex2) {
            final IOException ex3 = new IOException(ECParameters.strings[39] + ex2.getMessage(), ex2);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[17], (Exception)ex2);
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[17], (Exception)ex3);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[17]);
            }
            throw ex3;
        }
    }
    
    /**
     * Requires a SEQUENCE tag; a and b are taken as unsigned integers from their octet strings, so
     * the zero trimming done by encodeCurve loses nothing. The curve is built over the field the
     * caller has already decoded, with the seed only when one follows b. Tag errors are thrown
     * inside the try and arrive wrapped with a prefixed message.
     */
    private static EllipticCurve decodeCurve(final DerValue derValue, final ECField ecField) throws IOException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[18], derValue, ecField);
        }
        if (derValue == null || ecField == null) {
            final NullPointerException ex = new NullPointerException(ECParameters.strings[2]);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[18], (Exception)ex);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[18]);
            }
            throw ex;
        }
        try {
            if (derValue.getTag() != 48) {
                final IOException ex2 = new IOException(ECParameters.strings[47]);
                if (ECParameters.debug != null) {
                    ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[18], (Exception)ex2);
                    ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[18]);
                }
                throw ex2;
            }
            final DerInputStream data = derValue.getData();
            final BigInteger bigInteger = new BigInteger(1, data.getOctetString());
            final BigInteger bigInteger2 = new BigInteger(1, data.getOctetString());
            byte[] bitString = null;
            if (data.available() != 0) {
                bitString = data.getBitString();
            }
            EllipticCurve ellipticCurve;
            if (bitString == null) {
                ellipticCurve = new EllipticCurve(ecField, bigInteger, bigInteger2);
            }
            else {
                ellipticCurve = new EllipticCurve(ecField, bigInteger, bigInteger2, bitString);
            }
            if (ECParameters.debug != null) {
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[18], ellipticCurve);
            }
            return ellipticCurve;
        }
        catch (IOException ex3) {
            final IOException ex4 = new IOException(ECParameters.strings[48] + ex3.getMessage(), ex3);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[18], (Exception)ex3);
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[18], (Exception)ex4);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[18]);
            }
            throw ex4;
        }
    }
    
    /**
     * Writes the field as a SEQUENCE of an object identifier followed by the prime p as an
     * INTEGER. decodeField checks for an identifier built the same way before it reads the prime.
     */
    private static DerValue encodeField(final ECFieldFp ecFieldFp) throws IOException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[42], ecFieldFp);
        }
        if (ecFieldFp == null) {
            final NullPointerException ex = new NullPointerException(ECParameters.strings[29]);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[42], (Exception)ex);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[42]);
            }
            throw ex;
        }
        try {
            final ObjectIdentifier objectIdentifier = new ObjectIdentifier(new int[0]);
            final BigInteger p2 = ecFieldFp.getP();
            final DerOutputStream derOutputStream = new DerOutputStream();
            derOutputStream.putOID(objectIdentifier);
            derOutputStream.putInteger(p2);
            final DerValue derValue = new DerValue((byte)48, derOutputStream.toByteArray());
            if (ECParameters.debug != null) {
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[42], derValue);
            }
            return derValue;
        }
        catch (IOException ex2) {
            final IOException ex3 = new IOException(ECParameters.strings[44] + ex2.getMessage(), ex2);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[42], (Exception)ex2);
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[42], (Exception)ex3);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[42]);
            }
            throw ex3;
        }
    }
    
    /**
     * Accepts only a SEQUENCE whose first element equals the identifier that encodeField writes;
     * the INTEGER after it becomes the prime of the returned ECFieldFp. Tag and identifier
     * mismatches are thrown inside the try and so arrive wrapped with a prefixed message.
     */
    private static ECFieldFp decodeField(final DerValue derValue) throws IOException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[10], derValue);
        }
        if (derValue == null) {
            final NullPointerException ex = new NullPointerException(ECParameters.strings[4]);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[10], (Exception)ex);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[10]);
            }
            throw ex;
        }
        final ObjectIdentifier objectIdentifier = new ObjectIdentifier(new int[0]);
        try {
            if (derValue.getTag() != 48) {
                final IOException ex2 = new IOException(ECParameters.strings[47]);
                if (ECParameters.debug != null) {
                    ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[10], (Exception)ex2);
                    ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[10]);
                }
                throw ex2;
            }
            final DerInputStream data = derValue.getData();
            if (!data.getOID().equals(objectIdentifier)) {
                final IOException ex3 = new IOException(ECParameters.strings[14]);
                if (ECParameters.debug != null) {
                    ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[10], (Exception)ex3);
                    ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[10]);
                }
                throw ex3;
            }
            final ECFieldFp ecFieldFp = new ECFieldFp(data.getInteger());
            if (ECParameters.debug != null) {
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[10], ecFieldFp);
            }
            return ecFieldFp;
        }
        catch (IOException ex4) {
            final IOException ex5 = new IOException(ECParameters.strings[19] + ex4.getMessage(), ex4);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[10], (Exception)ex4);
                ECParameters.debug.exception(8192L, ECParameters.debugSource, ECParameters.strings[10], (Exception)ex5);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[10]);
            }
            throw ex5;
        }
    }
    
    /**
     * Wraps a spec in an AlgorithmParameters object obtained for a fixed algorithm name and
     * provider name from the string table, then initializes it with that spec. The lookup's
     * checked NoSuchAlgorithmException and NoSuchProviderException become RuntimeExceptions with
     * the original as cause, so the only checked exception left to callers is the
     * InvalidParameterSpecException that init may throw.
     */
    static AlgorithmParameters toAlgorithmParameters(final ECParameterSpec params) throws InvalidParameterSpecException {
        if (ECParameters.debug != null) {
            ECParameters.debug.entry(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[30], params);
        }
        AlgorithmParameters instance;
        try {
            instance = AlgorithmParameters.getInstance(ECParameters.strings[28], ECParameters.strings[8]);
            instance.init(params);
        }
        catch (NoSuchAlgorithmException ex) {
            final RuntimeException ex2 = new RuntimeException(ECParameters.strings[33], (Throwable)ex);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[30], (Exception)ex);
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[30], (Exception)ex2);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[30]);
            }
            throw ex2;
        }
        catch (NoSuchProviderException ex3) {
            final RuntimeException ex4 = new RuntimeException(ECParameters.strings[12], (Throwable)ex3);
            if (ECParameters.debug != null) {
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[30], (Exception)ex3);
                ECParameters.debug.exception(Debug.TYPE_PUBLIC, ECParameters.debugSource, ECParameters.strings[30], (Exception)ex4);
                ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[30]);
            }
            throw ex4;
        }
        if (ECParameters.debug != null) {
            ECParameters.debug.exit(Debug.TYPE_FINE, ECParameters.debugSource, ECParameters.strings[30], instance);
        }
        return instance;
    }
}
