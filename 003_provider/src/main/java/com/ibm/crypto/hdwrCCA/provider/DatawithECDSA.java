package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;

public final class DatawithECDSA extends SignatureSpi {
    private State state;
    private byte[] buffer;
    private int bufferedLength;
    private static final int INITIAL_BUFFER_SIZE = 256;
    private ECParameterSpec params;
    private byte[] publicKeyToken;
    private byte[] privateKeyToken;
    private static Debug debug = null;
    private static String debugTag = null;
    private static HexDumpEncoder hexEncoder = null;
    private static final String[] strings;

    public DatawithECDSA() {
        this.state = State.UNINITIALIZED;
        this.buffer = null;
        this.bufferedLength = 0;
        this.buffer = new byte[256];
        this.publicKeyToken = null;
        this.privateKeyToken = null;
    }

    @Override
    @Deprecated
    protected void engineSetParameter(final String param, final Object value) throws InvalidParameterException {
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.entry(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[18], param, value);
        final UnsupportedOperationException e = new UnsupportedOperationException(DatawithECDSA.strings[10]);
        if (DatawithECDSA.debug != null) {
            DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[18], e);
            DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[18]);
        }
        throw e;
    }

    @Override
    @Deprecated
    protected Object engineGetParameter(final String param) throws InvalidParameterException {
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.entry(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[19], param);
        final UnsupportedOperationException e = new UnsupportedOperationException(DatawithECDSA.strings[13]);
        if (DatawithECDSA.debug != null) {
            DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[19], e);
            DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[19]);
        }
        throw e;
    }

    @Override
    protected void engineInitSign(final PrivateKey privateKey) throws InvalidKeyException {
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.entry(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[17], privateKey);
        if (privateKey instanceof ECPrivateHWKey) {
            if (DatawithECDSA.debug != null) DatawithECDSA.debug.text(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[17], DatawithECDSA.strings[21]);
            final ECPrivateHWKey temp = (ECPrivateHWKey)privateKey;
            this.privateKeyToken = temp.getToken();
            this.params = temp.getParams();
            if (this.params == null) {
                final InvalidKeyException ex = new InvalidKeyException(DatawithECDSA.strings[46]);
                if (DatawithECDSA.debug != null) {
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[17], ex);
                    DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[17]);
                }
                throw ex;
            }
        }
        else if (privateKey instanceof ECPrivateKey) {
            if (DatawithECDSA.debug != null) DatawithECDSA.debug.text(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[17], DatawithECDSA.strings[7]);
            KeyFactory factory = null;
            try {
                factory = KeyFactory.getInstance(DatawithECDSA.strings[12], DatawithECDSA.strings[1]);
            }
            catch (NoSuchProviderException e3) {
                final RuntimeException e2 = new RuntimeException(DatawithECDSA.strings[29], e3);
                if (DatawithECDSA.debug != null) {
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[17], e3);
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[17], e2);
                    DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[17]);
                }
                throw e2;
            }
            catch (NoSuchAlgorithmException e4) {
                final RuntimeException e5 = new RuntimeException(DatawithECDSA.strings[34], e4);
                if (DatawithECDSA.debug != null) {
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[17], e4);
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[17], e5);
                    DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[17]);
                }
                throw e5;
            }
            final ECPrivateHWKey temp2 = (ECPrivateHWKey)factory.translateKey(privateKey);
            this.privateKeyToken = temp2.getToken();
            this.params = temp2.getParams();
            if (this.params == null) {
                final InvalidKeyException ex2 = new InvalidKeyException(DatawithECDSA.strings[46]);
                if (DatawithECDSA.debug != null) {
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[17], ex2);
                    DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[17]);
                }
                throw ex2;
            }
        }
        else {
            final InvalidKeyException ex3 = new InvalidKeyException(new StringBuilder().append(DatawithECDSA.strings[15]).append(privateKey).toString());
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[17], ex3);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[17]);
            }
            throw ex3;
        }
        this.bufferedLength = 0;
        this.state = State.SIGN;
        if (DatawithECDSA.debug != null) {
            DatawithECDSA.debug.text(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[17], DatawithECDSA.strings[0] + this.bufferedLength + DatawithECDSA.strings[11] + this.buffer.length);
            DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[17]);
        }
    }

    @Override
    protected void engineInitVerify(final PublicKey publicKey) throws InvalidKeyException {
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.entry(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[14], publicKey);
        if (publicKey instanceof ECPublicKey) {
            if (DatawithECDSA.debug != null) DatawithECDSA.debug.text(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[14], DatawithECDSA.strings[24]);
            final ECPublicKey temp = (ECPublicKey)publicKey;
            this.publicKeyToken = temp.getToken();
            this.params = temp.getParams();
            if (this.params == null) {
                final InvalidKeyException ex = new InvalidKeyException(DatawithECDSA.strings[46]);
                if (DatawithECDSA.debug != null) {
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[14], ex);
                    DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[14]);
                }
                throw ex;
            }
        }
        else if (publicKey instanceof java.security.interfaces.ECPublicKey) {
            if (DatawithECDSA.debug != null) DatawithECDSA.debug.text(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[14], DatawithECDSA.strings[4]);
            KeyFactory factory = null;
            try {
                factory = KeyFactory.getInstance(DatawithECDSA.strings[12], DatawithECDSA.strings[1]);
            }
            catch (NoSuchProviderException e3) {
                final RuntimeException e2 = new RuntimeException(DatawithECDSA.strings[29], e3);
                if (DatawithECDSA.debug != null) {
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[14], e3);
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[14], e2);
                    DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[14]);
                }
                throw e2;
            }
            catch (NoSuchAlgorithmException e4) {
                final RuntimeException e5 = new RuntimeException(DatawithECDSA.strings[34], e4);
                if (DatawithECDSA.debug != null) {
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[14], e4);
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[14], e5);
                    DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[14]);
                }
                throw e5;
            }
            final ECPublicKey temp2 = (ECPublicKey)factory.translateKey(publicKey);
            this.publicKeyToken = temp2.getToken();
            this.params = temp2.getParams();
            if (this.params == null) {
                final InvalidKeyException ex2 = new InvalidKeyException(DatawithECDSA.strings[46]);
                if (DatawithECDSA.debug != null) {
                    DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[14], ex2);
                    DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[14]);
                }
                throw ex2;
            }
        }
        else {
            final InvalidKeyException ex3 = new InvalidKeyException(new StringBuilder().append(DatawithECDSA.strings[26]).append(publicKey).toString());
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[14], ex3);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[14]);
            }
            throw ex3;
        }
        this.bufferedLength = 0;
        this.state = State.VERIFY;
        if (DatawithECDSA.debug != null) {
            DatawithECDSA.debug.text(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[14], DatawithECDSA.strings[0] + this.bufferedLength + DatawithECDSA.strings[11] + this.buffer.length);
            DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[14]);
        }
    }

    @Override
    protected void engineUpdate(final byte b) throws SignatureException {
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.entry(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[33], new Byte(b));
        this.engineUpdate(new byte[] { b }, 0, 1);
        if (DatawithECDSA.debug != null) {
            DatawithECDSA.debug.text(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[33], DatawithECDSA.strings[0] + this.bufferedLength + DatawithECDSA.strings[11] + this.buffer.length);
            DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[33]);
        }
    }

    @Override
    protected void engineUpdate(final byte[] array, final int offset, final int n) throws SignatureException {
        if (DatawithECDSA.debug != null) {
            final Object[] parameters = { array, new Integer(offset), new Integer(n) };
            DatawithECDSA.debug.entry(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[33], parameters);
        }
        if (this.state == State.UNINITIALIZED) {
            final SignatureException e = new SignatureException(DatawithECDSA.strings[41]);
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[33], e);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[33]);
            }
            throw e;
        }
        if (array == null) {
            final NullPointerException e2 = new NullPointerException(DatawithECDSA.strings[22]);
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[33], e2);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[33]);
            }
            throw e2;
        }
        if (offset < 0 || offset > array.length || n < 0 || n > array.length - offset) {
            final IndexOutOfBoundsException e3 = new IndexOutOfBoundsException(DatawithECDSA.strings[5]);
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[33], e3);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[33]);
            }
            throw e3;
        }
        if (this.bufferedLength + n >= this.buffer.length) {
            final byte[] temp = new byte[this.bufferedLength + n + 256];
            System.arraycopy(this.buffer, 0, temp, 0, this.bufferedLength);
            this.buffer = temp;
        }
        System.arraycopy(array, offset, this.buffer, this.bufferedLength, n);
        this.bufferedLength += n;
        if (DatawithECDSA.debug != null) {
            DatawithECDSA.debug.text(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[33], DatawithECDSA.strings[0] + this.bufferedLength + DatawithECDSA.strings[11] + this.buffer.length);
            DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[33]);
        }
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.entry(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[2]);
        if (this.state != State.SIGN) {
            final SignatureException e = new SignatureException(DatawithECDSA.strings[42]);
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[2], e);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[2]);
            }
            throw e;
        }
        if (this.bufferedLength <= 0) {
            final SignatureException e2 = new SignatureException(DatawithECDSA.strings[40]);
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[2], e2);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[2]);
            }
            throw e2;
        }
        if (DatawithECDSA.debug != null) {
            final StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < this.bufferedLength; ++i) {
                hexString.append(String.format(DatawithECDSA.strings[45], this.buffer[i]));
            }
            DatawithECDSA.debug.text(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[2], DatawithECDSA.strings[20] + hexString.toString());
        }
        final byte[] rawSignature = new Crypto().signData(this.privateKeyToken, this.buffer, 0, this.bufferedLength, Crypto.Algorithm.ECDSA, false, new String());
        this.bufferedLength = 0;
        final byte[] signature = this.encodeRawSignature(rawSignature);
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[2], signature);
        return signature;
    }

    @Override
    protected boolean engineVerify(final byte[] sigBytes) throws SignatureException {
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.entry(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[43], sigBytes);
        if (this.state != State.VERIFY) {
            final SignatureException e = new SignatureException(DatawithECDSA.strings[31]);
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[43], e);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[43]);
            }
            throw e;
        }
        if (sigBytes == null) {
            final NullPointerException e2 = new NullPointerException(DatawithECDSA.strings[23]);
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[43], e2);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[43]);
            }
            throw e2;
        }
        if (this.bufferedLength <= 0) {
            final SignatureException e3 = new SignatureException(DatawithECDSA.strings[35]);
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[43], e3);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[43]);
            }
            throw e3;
        }
        if (DatawithECDSA.debug != null) {
            final StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < this.bufferedLength; ++i) {
                hexString.append(String.format(DatawithECDSA.strings[45], this.buffer[i]));
            }
            DatawithECDSA.debug.text(Debug.TYPE_PUBLIC, DatawithECDSA.debugTag, DatawithECDSA.strings[43], DatawithECDSA.strings[20] + hexString.toString());
        }
        final byte[] derSignature = this.decodeDerSignature(sigBytes);
        final boolean valid = new Crypto().verifyData(this.publicKeyToken, this.buffer, 0, this.bufferedLength, derSignature, 0, derSignature.length, Crypto.Algorithm.ECDSA, false, new String());
        this.bufferedLength = 0;
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[43], valid);
        return valid;
    }

    // Turns the raw r||s signature into a DER SEQUENCE of two INTEGERs.
    private byte[] encodeRawSignature(final byte[] rawSignature) throws SignatureException {
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.entry(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[6], rawSignature);
        if (DatawithECDSA.debug != null) {
            DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[6], DatawithECDSA.strings[39]);
            DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[6], DatawithECDSA.hexEncoder.encode(rawSignature));
        }
        final int halfLen = rawSignature.length / 2;
        final byte[] r = new byte[halfLen];
        final byte[] s = new byte[halfLen];
        System.arraycopy(rawSignature, 0, r, 0, r.length);
        System.arraycopy(rawSignature, r.length, s, 0, s.length);
        byte[] encodedSignature = null;
        try {
            final DerOutputStream signature = new DerOutputStream(100);
            signature.putInteger(new BigInteger(1, r));
            signature.putInteger(new BigInteger(1, s));
            encodedSignature = new DerValue((byte)48, signature.toByteArray()).toByteArray();
        }
        catch (IOException ioException) {
            final SignatureException e = new SignatureException(DatawithECDSA.strings[27], ioException);
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[6], ioException);
                DatawithECDSA.debug.exception(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[6], e);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[6]);
            }
            throw e;
        }
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[6], encodedSignature);
        return encodedSignature;
    }

    // Turns a DER signature into fixed-length r||s; on any failure the input is returned unchanged.
    private byte[] decodeDerSignature(final byte[] derSignature) {
        if (DatawithECDSA.debug != null) DatawithECDSA.debug.entry(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[9], derSignature);
        try {
            final DerValue[] numbers = new DerInputStream(derSignature).getSequence(2);
            final BigInteger rBig = numbers[0].getPositiveBigInteger();
            final BigInteger sBig = numbers[1].getPositiveBigInteger();
            final byte[] r = rBig.toByteArray();
            final byte[] s = sBig.toByteArray();
            final int rLen = r.length;
            final int sLen = s.length;
            final int fieldSizeBits = this.params.getCurve().getField().getFieldSize();
            final int fieldSize = (int)Math.ceil(fieldSizeBits / 8.0f);
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.strings[47] + fieldSizeBits);
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.strings[16] + fieldSize);
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.strings[38] + rBig.bitLength());
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.strings[44] + r.length);
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.strings[32]);
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.hexEncoder.encode(r));
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.strings[25] + sBig.bitLength());
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.strings[3] + s.length);
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.strings[37]);
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.hexEncoder.encode(s));
            }
            final byte[] newSignature = new byte[fieldSize * 2];
            if (rLen > fieldSize) {
                System.arraycopy(r, rLen - fieldSize, newSignature, 0, fieldSize);
            }
            else {
                System.arraycopy(r, 0, newSignature, fieldSize - rLen, rLen);
            }
            if (sLen > fieldSize) {
                System.arraycopy(s, sLen - fieldSize, newSignature, newSignature.length - fieldSize, fieldSize);
            }
            else {
                System.arraycopy(s, 0, newSignature, newSignature.length - sLen, sLen);
            }
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.strings[28] + derSignature.length);
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.strings[30] + newSignature.length);
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.strings[39]);
                DatawithECDSA.debug.text(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], DatawithECDSA.hexEncoder.encode(newSignature));
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[9], newSignature);
            }
            return newSignature;
        }
        catch (Exception e) {
            if (DatawithECDSA.debug != null) {
                DatawithECDSA.debug.exception(8192L, DatawithECDSA.debugTag, DatawithECDSA.strings[9], e);
                DatawithECDSA.debug.exit(Debug.TYPE_FINE, DatawithECDSA.debugTag, DatawithECDSA.strings[9], derSignature);
            }
            return derSignature;
        }
    }

    static {
        final String[] decoded = new String[48];
        int count = 0;
        // the strings are stored in two parts of length-prefixed chunks, each part XOR-masked with its own key
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u000b';
        int position = -1;
        int key = 78;
        boolean lastPart = false;
        while (true) {
            position++;
            final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 85;
                        break;
                    }
                    case 1: {
                        mask = 14;
                        break;
                    }
                    case 2: {
                        mask = 177;
                        break;
                    }
                    case 3: {
                        mask = 27;
                        break;
                    }
                    case 4: {
                        mask = 220;
                        break;
                    }
                    case 5: {
                        mask = 142;
                        break;
                    }
                    default: {
                        mask = 55;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '3';
            position = -1;
            key = 123;
            lastPart = true;
        }
        strings = decoded;
        DatawithECDSA.debug = Debug.getInstance(strings[8]);
        DatawithECDSA.debugTag = strings[36];
        DatawithECDSA.hexEncoder = ((DatawithECDSA.debug != null) ? new HexDumpEncoder() : null);
    }

    private enum State
    {
        UNINITIALIZED, 
        SIGN, 
        VERIFY;
    }
}
