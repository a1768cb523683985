/*
 * Signs and verifies with ECDSA: the message is hashed in software, and the hash is signed or
 * checked by Crypto against a key token. A sign or verify init records the key token and curve
 * parameters, translates other EC keys through a KeyFactory, sets the state and resets the digest.
 * Updates only feed the digest, and sign or verify consumes it. A signature leaves as a DER
 * SEQUENCE of two INTEGERs and is turned back into fixed-width r followed by s before Crypto
 * checks it.
 */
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
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;

class SHAwithECDSA extends SignatureSpi {

    /** Whether the signature is set up for signing, verifying, or neither yet. */
    enum State { UNINITIALIZED, SIGN, VERIFY }

    /**
     * Enforces the call order: an update needs either init, sign needs SIGN and verify needs
     * VERIFY. An init of the other kind switches the state.
     */
    private SHAwithECDSA.State state = SHAwithECDSA.State.UNINITIALIZED;

    /**
     * Curve parameters from the last init; decodeSignature takes its field size to fix the byte
     * width of r and s.
     */
    private ECParameterSpec params = null;
    /**
     * Token of the key from the last verify init, passed to Crypto.verify; a later sign init does
     * not clear it.
     */
    private byte[] publicToken = null;
    /**
     * Token of the key from the last sign init, passed to Crypto.sign.
     */
    private byte[] privateToken = null;
    /**
     * Handed unchanged to each Crypto call.
     */
    private String providerName = null;

    private String digestName = null;
    /**
     * Created once in the constructor and reset at each init, so data fed before an init is
     * dropped.
     */
    private MessageDigest digest = null;

    /**
     * Null when tracing is off, and every trace call below checks it first.
     */
    private final static Debug debug;
    private final static String debugClassName;
    /**
     * Built only when tracing is on, and used only behind the same check.
     */
    private final static HexDumpEncoder hexEncoder;
    private final static String[] strings;

    static {
        // Decodes the packed string table used by this class
        String[] decoded = new String[43];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int pieceLength = 'E';
        int key = 59;
        int position = -1;
        boolean lastPart = false;

        while (true) {
            position++;
            char[] chars = packed.substring(position, position + pieceLength).toCharArray();
            int index = 0;

            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 15;
                        break;
                    case 1:
                        mask = 95;
                        break;
                    case 2:
                        mask = 244;
                        break;
                    case 3:
                        mask = 68;
                        break;
                    case 4:
                        mask = 27;
                        break;
                    case 5:
                        mask = 172;
                        break;
                    default:
                        mask = 35;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            decoded[count++] = new String(chars).intern();

            if ((position += pieceLength) < packedLength) {
                pieceLength = packed.charAt(position);
                continue;
            }

            if (lastPart) {
                break;
            }

            packed = "";
            packedLength = packed.length();
            pieceLength = '\u0012';
            key = 53;
            position = -1;
            lastPart = true;
        }

        strings = decoded;
        // Debug is looked up by a table entry, so it can only be set after the table is built.
        debug = Debug.getInstance(strings[38]);
        debugClassName = strings[5];
        hexEncoder = debug != null ? new HexDumpEncoder() : null;
    }

    SHAwithECDSA(String provider, String digestName) throws NoSuchAlgorithmException {
        // Trace calls take their method name from the table, so the same entry marks the entry,
        // exception and exit of one method.
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[13], provider, digestName);

        this.providerName = provider;
        this.digestName = digestName;

        try {
            // The digest comes from the provider named in strings[3]. A missing provider is
            // rethrown unchecked, while an unknown digest name escapes as the declared
            // NoSuchAlgorithmException.
            this.digest = MessageDigest.getInstance(this.digestName, strings[3]);
        } catch (NoSuchProviderException ex) {
            RuntimeException rex = new RuntimeException(strings[2], ex);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[13], ex);
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[13], rex);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[13]);
            }

            throw rex;
        }

        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[13]);
    }

    @Override
    protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[17], key);

        // A hardware key already carries a token and parameters, so both are taken as they are.
        if (key instanceof ECPrivateHWKey) {
            ECPrivateHWKey hwKey = (ECPrivateHWKey)key;

            this.privateToken = hwKey.getToken();
            this.params = hwKey.getParams();

            // A key without curve parameters is rejected.
            if (this.params == null) {
                InvalidKeyException iex = new InvalidKeyException(strings[33]);

                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], iex);
                    debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
                    debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
                }

                throw iex;
            }
        } else if (key instanceof ECPrivateKey) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[17], strings[0]);
            }

            KeyFactory keyFactory = null;

            try {
                // Other EC private keys need this package's EC KeyFactory; if either lookup fails,
                // the error is treated as a setup fault and rethrown unchecked.
                keyFactory = KeyFactory.getInstance(strings[39], strings[3]);
            } catch (NoSuchProviderException ex) {
                RuntimeException rex = new RuntimeException(strings[2], ex);

                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], ex);
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], rex);
                    debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
                }

                throw rex;
            } catch (NoSuchAlgorithmException ex) {
                RuntimeException rex = new RuntimeException(strings[6], ex);

                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], ex);
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], rex);
                    debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
                }

                throw rex;
            }

            // An InvalidKeyException from translateKey passes straight to the caller; the cast
            // expects the factory to return its hardware private key type.
            ECPrivateHWKey hwKey = (ECPrivateHWKey)keyFactory.translateKey(key);

            this.privateToken = hwKey.getToken();
            this.params = hwKey.getParams();

            if (this.params == null) {
                InvalidKeyException iex = new InvalidKeyException(strings[33]);

                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], iex);
                    debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
                }

                throw iex;
            }
        } else {
            // Any other key, null included, is rejected with its string form appended to the
            // message.
            InvalidKeyException iex = new InvalidKeyException(strings[10] + key);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[17], iex);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
            }

            throw iex;
        }

        // The state and digest change only after all key checks pass; resetting drops any data fed
        // under an earlier init.
        this.state = SHAwithECDSA.State.SIGN;
        this.digest.reset();

        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[17]);
    }

    @Override
    protected void engineInitVerify (PublicKey key) throws InvalidKeyException {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[25], key);

        // ECPublicKey here is this package's own class, distinct from the java.security.interfaces
        // type tested in the next branch.
        if (key instanceof ECPublicKey) {
            ECPublicKey hwKey = (ECPublicKey)key;

            this.publicToken = hwKey.getToken();
            this.params = hwKey.getParams();

            if (this.params == null) {
                InvalidKeyException iex = new InvalidKeyException(strings[33]);

                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[25], iex);
                    debug.exit(Debug.TYPE_FINE, debugClassName, strings[25]);
                }

                throw iex;
            }
        } else if (key instanceof java.security.interfaces.ECPublicKey) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[25], strings[8]);
            }

            KeyFactory keyFactory = null;

            try {
                // The same KeyFactory lookup as for signing, with the same unchecked rethrows.
                keyFactory = KeyFactory.getInstance(strings[39], strings[3]);
            } catch (NoSuchProviderException ex) {
                RuntimeException rex = new RuntimeException(strings[2], ex);

                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[25], ex);
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[25], rex);
                    debug.exit(Debug.TYPE_FINE, debugClassName, strings[25]);
                }

                throw rex;
            } catch (NoSuchAlgorithmException ex) {
                RuntimeException rex = new RuntimeException(strings[6], ex);

                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[25], ex);
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[25], rex);
                    debug.exit(Debug.TYPE_FINE, debugClassName, strings[25]);
                }

                throw rex;
            }

            // As for signing, translateKey errors pass to the caller and the result is cast to the
            // package's hardware public key type.
            ECPublicKey hwKey = (ECPublicKey)keyFactory.translateKey(key);

            this.publicToken = hwKey.getToken();
            this.params = hwKey.getParams();

            if (this.params == null) {
                InvalidKeyException iex = new InvalidKeyException(strings[33]);

                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[25], iex);
                    debug.exit(Debug.TYPE_FINE, debugClassName, strings[25]);
                }

                throw iex;
            }
        } else {
            InvalidKeyException iex = new InvalidKeyException(strings[23] + key);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[25], iex);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[25]);
            }

            throw iex;
        }

        // Setting VERIFY makes any later engineSign fail until a new sign init.
        this.state = SHAwithECDSA.State.VERIFY;
        this.digest.reset();

        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[25]);
    }

    @Override
    protected void engineUpdate(byte b) throws SignatureException {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[28], Byte.valueOf(b));

        // Either init allows updates; the key is only used later, at sign or verify time.
        if (this.state == SHAwithECDSA.State.UNINITIALIZED) {
            SignatureException sex = new SignatureException(strings[34]);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[28], sex);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[28]);
            }

            throw sex;
        }

        this.digest.update(b);

        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[28]);
    }

    @Override
    protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
        if (debug != null) {
            Object[] params = { b, Integer.valueOf(off), Integer.valueOf(len) };
            debug.entry(Debug.TYPE_FINE, debugClassName, strings[28], params);
        }

        if (this.state == SHAwithECDSA.State.UNINITIALIZED) {
            SignatureException sex = new SignatureException(strings[34]);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[28], sex);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[28]);
            }

            throw sex;
        }

        // Checked before the range, so a null array gets a NullPointerException rather than an
        // index error.
        if (b == null) {
            NullPointerException nex = new NullPointerException(strings[4]);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[28], nex);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[28]);
            }

            throw nex;
        }

        // Rejects any range not wholly inside b; with a 10-byte b, off 8 and len 3 fails because 3
        // > 10 - 8, while off 10 with len 0 passes.
        if (off < 0 || off > b.length || len < 0 || len > (b.length - off)) {
            IndexOutOfBoundsException ioex = new IndexOutOfBoundsException(strings[42]);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[28], ioex);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[28]);
            }

            throw ioex;
        }

        this.digest.update(b, off, len);

        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[28]);
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[1]);

        SignatureException ex;

        // Also refused after a verify init, not only before any init.
        if (this.state != SHAwithECDSA.State.SIGN) {
            ex = new SignatureException(strings[36]);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[1], ex);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[1]);
            }

            throw ex;
        }

        // digest() returns the hash and resets the digest, and the state stays SIGN, so another
        // message can be signed without a new init.
        byte[] hash = this.digest.digest();

        if (debug != null) {
            StringBuilder sb = new StringBuilder();

            for (byte b : hash) {
                // Appends each hash byte to the trace using the format pattern in the table.
                sb.append(String.format(strings[19], Byte.valueOf(b)));
            }

            debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[1], strings[21] + sb.toString());
        }

        Crypto crypto = new Crypto();
        // Crypto signs only the hash, using the private token from the last sign init.
        byte[] signature = crypto.sign(this.privateToken, hash, 0, hash.length,
                                       Crypto.Algorithm.ECDSA, true, this.providerName);

        // Crypto's raw output is read as r followed by s and wrapped in DER for the caller.
        byte[] encodedSignature = this.encodeSignature(signature);

        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[1], encodedSignature);
        return encodedSignature;
    }

    @Override
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[9], sigBytes);

        SignatureException ex;

        if (this.state != SHAwithECDSA.State.VERIFY) {
            ex = new SignatureException(strings[29]);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[9], ex);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[9]);
            }

            throw ex;
        }

        // Checked before the digest is consumed, so a null argument leaves the fed data in place.
        if (sigBytes == null) {
            NullPointerException nex = new NullPointerException(strings[26]);

            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[9], nex);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[9]);
            }

            throw nex;
        }

        // Consumes and resets the digest even if verification then fails.
        byte[] hash = this.digest.digest();

        if (debug != null) {
            StringBuilder sb = new StringBuilder();

            for (byte b : hash) {
                sb.append(String.format(strings[19], Byte.valueOf(b)));
            }

            debug.text(Debug.TYPE_PUBLIC, debugClassName, strings[9], strings[21] + sb.toString());
        }

        // DER input becomes fixed-width r followed by s; input that cannot be parsed is handed on
        // as it is.
        byte[] decodedSignature = this.decodeSignature(sigBytes);

        Crypto crypto = new Crypto();
        // Crypto checks the decoded signature over the hash with the public token from the last
        // verify init.
        boolean result = crypto.verify(this.publicToken, hash, 0, hash.length,
                                       decodedSignature, 0, decodedSignature.length,
                                       Crypto.Algorithm.ECDSA, true, this.providerName);

        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[9], result);
        return result;
    }

    @Override
    @Deprecated
    protected Object engineGetParameter(String param) throws InvalidParameterException {
        // Named parameters are not supported; this method and engineSetParameter always throw.
        UnsupportedOperationException uoex = new UnsupportedOperationException(strings[40]);

        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugClassName, strings[24], param);
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[24], uoex);
            debug.exit(Debug.TYPE_FINE, debugClassName, strings[24]);
        }

        throw uoex;
    }

    @Override
    @Deprecated
    protected void engineSetParameter(String param, Object value) throws InvalidParameterException {
        UnsupportedOperationException uoex = new UnsupportedOperationException(strings[11]);

        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugClassName, strings[41], param, value);
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, strings[41], uoex);
            debug.exit(Debug.TYPE_FINE, debugClassName, strings[41]);
        }

        throw uoex;
    }

    private byte[] encodeSignature(byte[] signature) throws SignatureException {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[32], signature);

        try {
            // Splits the raw signature in two equal halves; for 64 bytes, r is bytes 0-31 and s
            // bytes 32-63. With an odd length such as 65, the last byte goes into neither half.
            byte[] r = new byte[signature.length/2];
            byte[] s = new byte[r.length];

            System.arraycopy(signature, 0, r, 0, r.length);
            System.arraycopy(signature, r.length, s, 0, s.length);

            DerOutputStream outSeq = new DerOutputStream(100);
            // Signum 1 reads each half as unsigned, so a half starting with 0x80 or more stays
            // positive and gains a leading 0x00 in its DER INTEGER.
            outSeq.putInteger(new BigInteger(1, r));
            outSeq.putInteger(new BigInteger(1, s));

            // 0x30 is the DER SEQUENCE tag, wrapped around the two INTEGERs just written.
            DerValue result = new DerValue((byte) 0x30, outSeq.toByteArray());

            byte[] encodedSignature = result.toByteArray();

            if (debug != null) debug.exit(Debug.TYPE_FINE, debugClassName, strings[32], encodedSignature);
            return encodedSignature;
        } catch (IOException ex) {
            // An IOException from the DER writer becomes a SignatureException, with the cause
            // kept.
            SignatureException sex = new SignatureException(strings[12], ex);

            if (debug != null) {
                debug.exception(8192L, debugClassName, strings[32], ex);
                debug.exception(8192L, debugClassName, strings[32], sex);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[32]);
            }

            throw sex;
        }
    }

    /**
     * Returns r and s, each cut or left-padded to the curve's byte width. With a 256-bit field
     * numBytes is 32, so a 33-byte r (leading 0x00 sign byte) keeps its last 32 bytes. A 31-byte s
     * lands in result[33..63], leaving result[32] zero.
     */
    private byte[] decodeSignature(byte[] sigBytes) {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugClassName, strings[31], sigBytes);

        byte[] result;

        try {
            DerInputStream derInput = new DerInputStream(sigBytes);
            // Reads the outer SEQUENCE; its first two elements are taken as r and s, and too few
            // elements throws into the catch below.
            DerValue[] derValArray = derInput.getSequence(2);
            BigInteger r = derValArray[0].getPositiveBigInteger();
            BigInteger s = derValArray[1].getPositiveBigInteger();
            // toByteArray can add a leading sign byte, or be shorter than the field width; the
            // copies below correct both.
            byte[] rBytes = r.toByteArray();
            byte[] sBytes = s.toByteArray();

            int rLen = rBytes.length;
            int sLen = sBytes.length;

            int fieldSize = params.getCurve().getField().getFieldSize();
            // Rounds up to whole bytes: a 521-bit field gives 66.
            int numBytes = (int)Math.ceil(fieldSize / 8.0f);

            if (debug != null) {
                debug.text(8192L, debugClassName, strings[31], strings[35] + fieldSize);
                debug.text(8192L, debugClassName, strings[31], strings[27] + numBytes);
                debug.text(8192L, debugClassName, strings[31], strings[37] + r.bitLength());
                debug.text(8192L, debugClassName, strings[31], strings[15] + rBytes.length);
                debug.text(8192L, debugClassName, strings[31], strings[7]);
                debug.text(8192L, debugClassName, strings[31], hexEncoder.encode(rBytes));
                debug.text(8192L, debugClassName, strings[31], strings[16] + s.bitLength());
                debug.text(8192L, debugClassName, strings[31], strings[14] + sBytes.length);
                debug.text(8192L, debugClassName, strings[31], strings[20]);
                debug.text(8192L, debugClassName, strings[31], hexEncoder.encode(sBytes));
            }

            result = new byte[2*numBytes];

            if (rLen > numBytes) {
                // Too long: keeps the low numBytes bytes and drops the leading ones.
                System.arraycopy(rBytes, rLen - numBytes, result, 0, numBytes);
            } else {
                // Too short: right-aligns the value in the first half, leaving zeros in front.
                System.arraycopy(rBytes, 0, result, numBytes - rLen, rLen);
            }

            if (sLen > numBytes) {
                // s goes into the second half, aligned against the end of result in the same way.
                System.arraycopy(sBytes, sLen - numBytes, result, result.length - numBytes, numBytes);
            } else {
                System.arraycopy(sBytes, 0, result, result.length - sLen, sLen);
            }

            if (debug != null) {
                debug.text(8192L, debugClassName, strings[31], strings[22] + sigBytes.length);
                debug.text(8192L, debugClassName, strings[31], strings[30] + result.length);
                debug.text(8192L, debugClassName, strings[31], strings[18]);
                debug.text(8192L, debugClassName, strings[31], hexEncoder.encode(result));
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[31], result);
            }
        } catch (Exception e) {
            if (debug != null) {
                debug.exception(8192L, debugClassName, strings[31], e);
                debug.exit(Debug.TYPE_FINE, debugClassName, strings[31], sigBytes);
            }

            result = sigBytes;
        }

        return result;
    }
}
