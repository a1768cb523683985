/*
 * Implements an RSA signature engine that hashes all input in software with a MessageDigest and
 * passes only the finished hash to a Crypto object, together with a key token, for signing or
 * verification. The constructor chooses the digest provider. engineInitSign or engineInitVerify
 * extracts a token from the given key and resets the digest. The engineUpdate calls feed the
 * digest, and engineSign or engineVerify finish the hash and call Crypto. Because the tokens and
 * the digest are instance fields, an init call must come before any update, sign or verify, and
 * each instance handles one operation at a time.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.crypto.pkcs11impl.provider.PKCS11RSAPrivateKey;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAPrivateKey;

class HWRSASignature extends SignatureSpi {
    private static Debug debug;
    private static String className;
    /**
     * Key token passed to Crypto.sign when importedToken is null; each successful branch of
     * engineInitSign replaces it.
     */
    private byte[] token;
    /**
     * Non-null only after engineInitSign with an RSAPrivateHWKey; engineSign needs it to allow its
     * import-and-retry path.
     */
    private byte[] externalKeyToken;
    /**
     * Cleared by every successful engineInitSign and filled by the retry in engineSign, so later
     * signatures with the same key go straight to the imported token.
     */
    private byte[] importedToken;
    private byte[] verifyToken;
    /**
     * Accumulates all data between init and sign or verify; digest() at the end also resets it, so
     * consecutive signatures need no new init.
     */
    private MessageDigest digest;
    private String providerName = null;
    private String keyAlgorithm = null;
    private String digestAlgorithm = null;

    /**
     * The three names are stored as given; providerName is forwarded to every Crypto call.
     * MessageDigest.getInstance throws NoSuchAlgorithmException or NoSuchProviderException if the
     * chosen provider lacks the algorithm.
     */
    HWRSASignature(String keyAlg, String providerName, String digestAlg)
        throws NoSuchAlgorithmException, NoSuchProviderException
    {
        if (debug != null) {
            Object[] objectArray = {keyAlg, providerName, digestAlg};
            debug.entry(Debug.TYPE_FINE, className, strings[11], objectArray);
        }
        this.providerName = providerName;
        this.keyAlgorithm = keyAlg;
        this.digestAlgorithm = digestAlg;
        // The digest provider depends on which security providers are installed: the first probe
        // that finds one wins, and if neither probe matches, a third provider name is used
        // unconditionally.
        if (Security.getProvider(strings[18]) != null)
            this.digest = MessageDigest.getInstance(this.digestAlgorithm,
                                                    strings[34]);
        else if (Security.getProvider(strings[21]) != null)
            this.digest = MessageDigest.getInstance(this.digestAlgorithm,
                                                    strings[0]);
        else
            this.digest = MessageDigest.getInstance(this.digestAlgorithm,
                                                    strings[13]);
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, className, strings[9]);
    }

    /**
     * Parameters are not supported, so this always throws after optional logging.
     */
    protected void engineSetParameter(String name, Object param)
        throws UnsupportedOperationException
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, strings[19], name,
                        param);
            debug.text(Debug.TYPE_PUBLIC, className, strings[14],
                       strings[27]);
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Always throws, like engineSetParameter.
     */
    protected Object engineGetParameter(String name)
        throws UnsupportedOperationException
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, strings[5], name);
            debug.text(Debug.TYPE_PUBLIC, className, strings[15],
                       strings[6]);
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Accepts three kinds of private key and rejects all others with InvalidKeyException. Every
     * accepted branch resets the digest, discarding data left from an earlier operation.
     */
    protected void engineInitSign(PrivateKey privateKey)
        throws InvalidKeyException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, className, strings[24],
                        privateKey);
        // A hardware key supplies both tokens, so only this branch can enable the retry in
        // engineSign.
        if (privateKey instanceof RSAPrivateHWKey) {
            this.token = ((RSAPrivateHWKey) privateKey).getToken();
            this.externalKeyToken = ((RSAPrivateHWKey) privateKey)
                .getExternalKeyToken();
            this.importedToken = null;
            this.digest.reset();
        } else if ((privateKey instanceof PKCS11RSAPrivateKey)
                   && (Boolean.TRUE.equals(((PKCS11RSAPrivateKey) privateKey)
                                           .getSensitive()))) {
            // A sensitive PKCS#11 key is accepted only when the KeyAttributes flag is true and a
            // key label exists; the label's bytes then serve as the token.
            boolean imported = false;
            if (KeyAttributes.getBooleanAttribute((PKCS11RSAPrivateKey) privateKey)) {
                String encoded = KeyAttributes.getKeyLabel((PKCS11RSAPrivateKey) privateKey);
                if (encoded == null) {
                    InvalidKeyException ike
                        = new InvalidKeyException(strings[25]);
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, className,
                                        strings[30], ike);
                        debug.exit(Debug.TYPE_FINE, className,
                                   strings[30]);
                    }
                    throw ike;
                }
                // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, so a 12-character
                // label becomes a 12-byte token.
                this.token = encoded.getBytes(StandardCharsets.ISO_8859_1);
                this.externalKeyToken = null;
                this.importedToken = null;
                this.digest.reset();
                imported = true;
            }
            // Reached when the attribute check returned false; the key is rejected.
            if (!imported) {
                InvalidKeyException ike
                    = new InvalidKeyException(strings[4]);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className,
                                    strings[30], ike);
                    debug.exit(Debug.TYPE_FINE, className, strings[30]);
                }
                throw ike;
            }
        } else if (privateKey instanceof RSAPrivateKey) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className,
                           strings[30], strings[8]);
            }
            // Any other RSA private key is re-wrapped from its encoded form to obtain a token.
            // Every exception raised here becomes an InvalidKeyException that keeps the original
            // as its cause.
            try {
                this.token = new RSAPrivateHWKey(privateKey.getEncoded())
                    .getToken();
                this.externalKeyToken = null;
                this.importedToken = null;
                this.digest.reset();
            } catch (Exception e) {
                InvalidKeyException ike = new InvalidKeyException
                    (e.getMessage(), e);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className,
                                    strings[30], e);
                    debug.exception(Debug.TYPE_PUBLIC, className,
                                    strings[30], ike);
                    debug.exit(Debug.TYPE_FINE, className, strings[30]);
                }
                throw ike;
            }
        } else {
            // The message includes the key's toString output.
            InvalidKeyException ike
                = new InvalidKeyException(strings[12] + privateKey);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className,
                                strings[30], ike);
                debug.exit(Debug.TYPE_FINE, className, strings[30]);
            }
            throw ike;
        }
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, className, strings[30]);
    }

    /**
     * The unqualified RSAPublicKey is this package's class, which yields a token directly. A
     * standard java.security.interfaces.RSAPublicKey is first converted into that class through
     * its encoded form.
     */
    protected void engineInitVerify(PublicKey publicKey)
        throws InvalidKeyException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, className, strings[7],
                        publicKey);
        if (publicKey instanceof RSAPublicKey) {
            this.verifyToken = ((RSAPublicKey) publicKey).getToken();
            this.digest.reset();
        } else if (publicKey instanceof java.security.interfaces.RSAPublicKey) {
            this.verifyToken = new RSAPublicKey(publicKey.getEncoded())
                .getToken();
            this.digest.reset();
        } else {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className,
                           strings[22], (strings[33] + publicKey
                                         + strings[2]));
            }
            if (debug != null)
                debug.exit(Debug.TYPE_FINE, className, strings[22]);
            // Any other public key type is rejected without changing verifyToken.
            throw new InvalidKeyException(strings[3] + publicKey);
        }
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, className, strings[22]);
    }

    /**
     * Input is only hashed here; nothing reaches Crypto until engineSign or engineVerify.
     */
    protected void engineUpdate(byte b) throws SignatureException {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, className, strings[31],
                        new Byte(b));
        this.digest.update(b);
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, className, strings[35]);
    }

    protected void engineUpdate(byte[] b, int off, int len)
        throws SignatureException
    {
        if (debug != null) {
            Object[] objectArray = {b, new Integer(off), new Integer(len)};
            debug.entry(Debug.TYPE_FINE, className, strings[35],
                        objectArray);
        }
        this.digest.update(b, off, len);
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, className, strings[35]);
    }

    /**
     * Signs the hash of all data since init or the previous signature. The imported token takes
     * precedence over the plain token when present.
     */
    protected byte[] engineSign() throws SignatureException {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, className, strings[28]);
        byte[] retVal = null;
        byte[] result = this.digest.digest();
        if (debug != null) {
            // With debug enabled, the hash bytes go to standard error as signed decimals, so a
            // byte 0xFF prints as -1.
            System.err.print(strings[16]);
            for (int i = 0; i < result.length; i++)
                System.err.print(result[i] + " ");
        }
        Crypto crypto = new Crypto();
        try {
            if (this.importedToken != null)
                retVal = crypto.sign
                    (this.importedToken, result, 0, result.length,
                     Crypto.Algorithm.RSA, true, this.providerName);
            else
                retVal = crypto.sign(this.token, result, 0, result.length,
                                     Crypto.Algorithm.RSA, true,
                                     this.providerName);
        } catch (JCECCARuntimeException hre) {
            // The retry happens only for return code 8 with reason code 48, when an external token
            // exists and the token is longer than 64 bytes. Every other failure is rethrown
            // unchanged, and a failure of the retry itself propagates.
            if ((hre.getReturnCode() == 8) && (hre.getReasonCode() == 48)
                && (this.externalKeyToken != null) && (this.token.length > 64)) {
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, className,
                                    strings[17], hre);
                    debug.text(Debug.TYPE_FINE, className, strings[17],
                               strings[32]);
                    debug.text(Debug.TYPE_FINE, className, strings[17],
                               strings[26]);
                }
                // Retry with the external key token imported
                KeyPairUtils kpu = new KeyPairUtils();
                // Kept in importedToken so later signatures before the next engineInitSign skip
                // the failing first attempt.
                this.importedToken = kpu.importExternalToken
                    (this.externalKeyToken,
                     KeyPairUtils.KeyPairAlgorithm.RSA);
                retVal = crypto.sign(this.importedToken, result, 0,
                                     result.length, Crypto.Algorithm.RSA, true,
                                     this.providerName);
            } else
                throw hre;
        }
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, className, strings[17], retVal);
        return retVal;
    }

    /**
     * Finishes and resets the digest, then asks Crypto to check the whole sigBytes array against
     * it using verifyToken; Crypto's boolean is returned as is.
     */
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, className, strings[29],
                        sigBytes);
        byte[] digestResult = this.digest.digest();
        if (debug != null) {
            // Builds the log text by appending each hash byte as a signed decimal followed by a
            // space.
            String strBuf = new String(strings[37]);
            for (int i = 0; i < digestResult.length; i++)
                strBuf = strBuf + digestResult[i] + " ";
            debug.text(Debug.TYPE_PUBLIC, className, strings[1], strBuf);
        }
        boolean result = new Crypto().verify(this.verifyToken, digestResult, 0,
                                             digestResult.length, sigBytes, 0,
                                             sigBytes.length, Crypto.Algorithm.RSA,
                                             true, this.providerName);
        if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, strings[1],
                       (strings[23] + this.verifyToken.toString()));
            debug.text(Debug.TYPE_PUBLIC, className, strings[1],
                       (strings[36] + this.verifyToken.length));
            debug.exit(Debug.TYPE_FINE, className, strings[1], result);
        }
        return result;
    }

    /**
     * Filled once by the static initializer; log method names, messages, provider names and the
     * Debug lookup key are all fetched from it by index.
     */
    private static final String[] strings;

    // Decodes the string table, then sets up the debug fields.
    static {
        // Holds 38 entries; count advances once per decoded segment.
        String[] table = new String[38];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int partLength = 10;
        int pos = -1;
        int seed = 124;
        boolean lastBlock = false;
        while (true) {
            // pos starts at -1 and is then incremented before each segment, which steps over the
            // length char that precedes the next segment. With partLength 10, the first segment is
            // chars 0 to 9, its successor's length sits at 10, and that segment starts at 11.
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the segment, so k = 8
                // gives 8 % 7 = 1 and uses mask 100.
                switch (k % 7) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 100;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 74;
                    break;
                case 4:
                    mask = 65;
                    break;
                case 5:
                    mask = 89;
                    break;
                default:
                    mask = 96;
                    break;
                }
                // Each char is XORed with the block seed combined with the positional mask.
                chars[k] = (char) (chars[k] ^ (seed ^ mask));
                k++;
            } while (k < chars.length);
            // Interned so that equal entries share one String instance.
            table[count++] = new String(chars).intern();
            pos += partLength;
            if (pos < dataLength) {
                // The char right after a segment gives the length of the next one.
                partLength = data.charAt(pos);
                continue;
            }
            // After the first block is exhausted, decoding switches to a second block with its own
            // seed and starting length; the loop ends when that block is exhausted as well.
            if (lastBlock)
                break;
            data = "";
            dataLength = data.length();
            partLength = 0x12;
            pos = -1;
            seed = 71;
            lastBlock = true;
        }
        strings = table;
        // The Debug lookup key and className both come from the table, so they must be set after
        // it is filled; every logging call in the class is guarded by a null check on debug.
        debug = Debug.getInstance(strings[20]);
        className = strings[10];
    }
}
