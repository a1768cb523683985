/*
 * Turns an EC public key and a hardware EC private key into symmetric key material through two
 * native HIKM calls and the JCE SecretKeyFactory. For DES, DESede and AES keys, newKeyBlock first
 * gets a key token from CSNBKTB. buildKeyBytes then passes that token as the output buffer to
 * CSNDEDHJ, together with both EC key tokens and asha1, and the bytes that come back are wrapped
 * in a provider key spec and turned into a SecretKey; deriveKeyBytes skips the token step and
 * calls CSNDEDHJ directly. Both native wrappers work on clones of their buffers, turn a nonzero
 * return code into JCECCARuntimeException, and dump every buffer before and after the call when
 * tracing is on. Private key tokens, asha1 and spent output buffers are overwritten with the byte
 * 32 once used.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

/*
 * Derives symmetric secret keys and raw secret bytes from an EC public key
 * and a hardware EC private key by means of the CCA callable services
 * CSNBKTB and CSNDEDH.
 */
final class ECDHSecretUtil {

    /**
     * The only key length deriveDesKey passes; buildKeyBytes turns it into a share length of
     * SHORT_KEY_BITS (64) before calling CSNDEDHJ.
     */
    private final static int DES_KEY_BITS = 56;
    /**
     * A DESede key length that buildKeyBytes replaces with LONG_KEY_BITS (128) as the share
     * length; other DESede lengths pass through unchanged.
     */
    private final static int DESEDE_KEY_BITS = 112;
    private final static int SHORT_KEY_BITS = 64;
    private final static int LONG_KEY_BITS = 128;
    /**
     * Set once in the static initializer and null when tracing is off; every trace call and every
     * hexEncoder use sits behind a debug != null check.
     */
    private static Debug debug;
    /**
     * Class name handed to every Debug entry, exit, text and exception call so trace lines can be
     * attributed.
     */
    private static String className;
    private static HexDumpEncoder hexEncoder;
    /**
     * Filled once by the static initializer; methods index it for algorithm names, provider name,
     * charset names, rule-array entries, trace labels and exception messages.
     */
    private static final String[] strings;

    static {
        // 121 slots cover indexes 0 through 120, and 120 is the highest index any method reads.
        String[] table = new String[121];
        // The second batch starts at the index the first batch returned, so both batches land next
        // to each other in the table, each unmasked with its own seed.
        int count = decodeStrings(table, 0, "", 7, 162);
        decodeStrings(table, count, "", 3, 77);
        strings = table;
        // strings has to be filled before this line because the Debug instance name is itself read
        // from the table.
        debug = Debug.getInstance(strings[5]);
        className = strings[70];
        // The encoder is only needed for trace dumps, so it exists only when debug is non-null;
        // every use is guarded by that same check, so it is never dereferenced while null.
        hexEncoder = debug != null ? new HexDumpEncoder() : null;
    }

    // private constructor
    private ECDHSecretUtil() {
    }

    /*
     * Splits data into segments (the first one of firstLength characters, each
     * further one preceded by a character holding its length), unmasks every
     * segment and stores it in table starting at count. Returns the next free
     * index of table.
     */
    private static int decodeStrings(String[] table, int count, String data, int firstLength, int seed) {
        // pos walks through data; length holds the size of the segment about to be read,
        // firstLength for the first one and a length character for each later one.
        int pos = 0;
        int length = firstLength;
        while (true) {
            // Takes the segment [pos, pos + length) as a fresh char array, so the XOR below
            // changes only this copy and never data.
            char[] chars = data.substring(pos, pos + length).toCharArray();
            int j = 0;
            do {
                int mask;
                // The mask depends only on j's position within the current segment and repeats
                // every seven characters, so j = 7 uses the same mask as j = 0.
                switch (j % 7) {
                case 0:
                    mask = 224;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 195;
                    break;
                case 3:
                    mask = 183;
                    break;
                case 4:
                    mask = 86;
                    break;
                case 5:
                    mask = 141;
                    break;
                default:
                    mask = 222;
                    break;
                }
                // Each character is XORed with seed combined with the position mask; XOR is its
                // own inverse, so applying the same mask again returns the input.
                chars[j] = (char) (chars[j] ^ (seed ^ mask));
                j++;
            } while (j < chars.length);
            // Interning means equal decoded strings share one instance, and count moves on to the
            // next free slot.
            table[count++] = new String(chars).intern();
            pos += length;
            // Once pos reaches the end of data there is no length character left to read, so the
            // loop ends and returns the next free index.
            if (pos >= data.length()) {
                return count;
            }
            // The character right after a segment gives the length of the following one; pos then
            // skips that length character.
            length = data.charAt(pos);
            pos++;
        }
    }

    /**
     * Derives a DES secret key from the given EC key pair.
     *
     * @param pubKey The EC public key
     * @param privKey The hardware EC private key
     * @param asha1 additional data passed to the derivation; overwritten afterwards
     * @return the DES secret key
     * @throws InvalidKeyException if the secret key cannot be generated from
     * the derived bytes.
     */
    static SecretKey deriveDesKey(ECPublicKey pubKey, ECPrivateHWKey privKey, byte[] asha1) throws InvalidKeyException {

        // Public entry points trace with Debug.TYPE_PUBLIC, while the private helpers below use
        // their own trace type.
        if (debug != null) {
            Object[] parms1 = { pubKey, privKey, asha1 };
            debug.entry(Debug.TYPE_PUBLIC, className, strings[117], parms1);
        }

        // The token from CSNBKTB has to exist before buildKeyBytes runs, because buildKeyBytes
        // hands it to CSNDEDHJ as the output buffer for the derived key.
        byte[] newSecretKey1 = newKeyBlock(KeyAgreementUtils.SecretKeyAlgorithm.DES, DES_KEY_BITS);
        // buildKeyBytes fills asha1 with the byte 32 after the call, so the caller's array no
        // longer holds its data once this returns.
        byte[] keyBytes = buildKeyBytes(KeyAgreementUtils.SecretKeyAlgorithm.DES, pubKey, privKey, newSecretKey1,
                        DES_KEY_BITS, asha1);

        SecretKeyFactory skeyFact = null;

        // The factory is requested from the provider named in strings[109], so DESKeySpec is
        // handled by that provider's factory rather than by whichever one the JCE picks first.
        try {
            skeyFact = SecretKeyFactory.getInstance(strings[119], strings[109]);
        } catch (NoSuchProviderException e) {
            // A missing provider or algorithm is turned into an unchecked RuntimeException, so the
            // only checked exception callers see is InvalidKeyException.
            Exception e2 = new RuntimeException(strings[71], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[117], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[117], e2);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[117]);
            }
            // e2 is declared as Exception, so it has to be cast to be rethrown; it always holds
            // the RuntimeException built two lines above.
            throw (RuntimeException) e2;

        } catch (NoSuchAlgorithmException e) {
            Exception e2 = new RuntimeException(strings[43], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[117], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[117], e2);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[117]);
            }
            throw (RuntimeException) e2;
        }

        DESKeySpec dks = null;
        SecretKey tmp = null;
        // The spec wraps the bytes CSNDEDHJ returned, along with the fixed strings[88] value that
        // all three key types use.
        dks = new DESKeySpec(keyBytes, strings[88]);

        try {
            // The cast requires the factory to return this package's DESKey type; any other key
            // class would raise a ClassCastException here.
            tmp = (DESKey) skeyFact.generateSecret(dks);
        } catch (InvalidKeySpecException e) {
            // A spec the factory rejects becomes InvalidKeyException with the original exception
            // as its cause, which matches the documented throws clause.
            Exception e2 = new InvalidKeyException(strings[25], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[117], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[117], e2);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[117]);
            }
            throw (InvalidKeyException) e2;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[117], tmp);
        }

        return tmp;
    }

    /**
     * Derives a DESede secret key from the given EC key pair.
     *
     * @param pubKey The EC public key
     * @param privKey The hardware EC private key
     * @param keyBits The key length in bits
     * @param asha1 additional data passed to the derivation; overwritten afterwards
     * @return the DESede secret key
     * @throws InvalidKeyException if the secret key cannot be generated from
     * the derived bytes.
     */
    static SecretKey deriveDesEdeKey(ECPublicKey pubKey, ECPrivateHWKey privKey, int keyBits, byte[] asha1)
                    throws InvalidKeyException {

        if (debug != null) {
            // keyBits is boxed because the trace entry takes an Object array of parameters.
            Object[] parms1 = { pubKey, privKey, new Integer(keyBits), asha1 };
            debug.entry(Debug.TYPE_PUBLIC, className, strings[97], parms1);
        }

        // Here keyBits goes to both calls: newKeyBlock ignores it for DESede, and buildKeyBytes
        // maps 112 to a share length of 128 and passes any other value through.
        byte[] newSecretKey = newKeyBlock(KeyAgreementUtils.SecretKeyAlgorithm.DESEDE, keyBits);
        byte[] keyBytes = buildKeyBytes(KeyAgreementUtils.SecretKeyAlgorithm.DESEDE, pubKey, privKey, newSecretKey,
                        keyBits, asha1);

        SecretKeyFactory skeyFact = null;

        try {
            // The factory is taken from the same provider as in deriveDesKey, but with the DESede
            // algorithm name from strings[120].
            skeyFact = SecretKeyFactory.getInstance(strings[120], strings[109]);
        } catch (NoSuchProviderException e) {
            Exception e2 = new RuntimeException(strings[71], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[97], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[97], e2);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[97]);
            }
            throw (RuntimeException) e2;
        } catch (NoSuchAlgorithmException e) {
            Exception e2 = new RuntimeException(strings[22], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[97], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[97], e2);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[97]);
            }
            throw (RuntimeException) e2;
        }

        DESedeKeySpec dks = null;
        SecretKey tmp = null;
        // The spec is built from the derived bytes exactly as in deriveDesKey; the factory then
        // checks their length and content.
        dks = new DESedeKeySpec(keyBytes, strings[88]);

        try {
            // The result has to be this package's DESedeKey, or the cast throws
            // ClassCastException.
            tmp = (DESedeKey) skeyFact.generateSecret(dks);
        } catch (InvalidKeySpecException e) {
            Exception e2 = new InvalidKeyException(strings[19], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[97], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[97], e2);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[97]);
            }
            throw (InvalidKeyException) e2;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[97], tmp);
        }

        return tmp;

    }

    /**
     * Derives an AES secret key from the given EC key pair.
     *
     * @param pubKey The EC public key
     * @param privKey The hardware EC private key
     * @param keyBits The key length in bits
     * @param asha1 additional data passed to the derivation; overwritten afterwards
     * @return The AES secret key
     * @throws InvalidKeyException if the secret key cannot be generated from
     * the derived bytes.
     */
    static SecretKey deriveAesKey(ECPublicKey pubKey, ECPrivateHWKey privKey, int keyBits, byte[] asha1)
                    throws InvalidKeyException {

        if (debug != null) {
            Object[] parms1 = { pubKey, privKey, new Integer(keyBits), asha1 };
            debug.entry(Debug.TYPE_PUBLIC, className, strings[33], parms1);
        }

        // keyBits chooses the AES rule entry inside newKeyBlock (192, 256, or a default for any
        // other value such as 128) and becomes the share length unchanged in buildKeyBytes.
        byte[] newSecretKey = newKeyBlock(KeyAgreementUtils.SecretKeyAlgorithm.AES, keyBits);
        byte[] keyBytes = buildKeyBytes(KeyAgreementUtils.SecretKeyAlgorithm.AES, pubKey, privKey, newSecretKey,
                        keyBits, asha1);
        SecretKeyFactory skeyFact = null;

        try {
            // A missing provider gives the same strings[71] message as the DES paths, while a
            // missing algorithm has its own AES message.
            skeyFact = SecretKeyFactory.getInstance(strings[69], strings[109]);
        } catch (NoSuchProviderException e) {
            Exception e2 = new RuntimeException(strings[71], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[33], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[33], e2);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[33]);
            }
            throw (RuntimeException) e2;
        } catch (NoSuchAlgorithmException e) {
            Exception e2 = new RuntimeException(strings[99], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[33], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[33], e2);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[33]);
            }
            throw (RuntimeException) e2;
        }

        AESKeySpec aes = null;
        AESKey tmp = null;
        aes = new AESKeySpec(keyBytes, strings[88]);
        try {
            // Unlike the DES paths, tmp is declared as AESKey, so the factory must return this
            // package's AESKey or the cast fails.
            tmp = (AESKey) skeyFact.generateSecret(aes);
        } catch (InvalidKeySpecException e) {
            Exception e2 = new InvalidKeyException(strings[53], e);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, strings[33], e);
                debug.exception(Debug.TYPE_PUBLIC, className, strings[33], e2);
                debug.exit(Debug.TYPE_PUBLIC, className, strings[33]);
            }
            throw (InvalidKeyException) e2;
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[33], tmp);
        }

        return tmp;
    }

    /**
     * Derives the raw shared secret bytes from the given EC key pair.
     *
     * @param pubKey The EC public key
     * @param privKey The hardware EC private key
     * @return The derived secret bytes
     */
    static byte[] deriveKeyBytes(ECPublicKey pubKey, ECPrivateHWKey privKey) {

        if (debug != null) {
            // Only the two keys are traced here; no additional data can be passed on this path.
            debug.entry(Debug.TYPE_PUBLIC, className, strings[31], pubKey, privKey);
        }

        // The public key token goes to CSNDEDHJ as is and is never overwritten here.
        byte[] wpk = pubKey.getToken();
        // The external key token is used when there is one; only when getExternalKeyToken returns
        // null does the internal token take its place.
        byte[] wprivk = privKey.getExternalKeyToken();
        if (wprivk == null)
            wprivk = privKey.getToken();

        // An empty array is passed as party information, so CSNDEDHJ gets a party-info length of
        // 0.
        byte[] hardwareMessageField = new byte[0];
        // A 256-byte output buffer; deriveEdhKeyBlock works on a clone of it and returns only as
        // many bytes as the service reports.
        byte[] keyBytes = new byte[256];
        // Share length 0 here, where the key-derivation paths pass a bit length.
        hikmNativeInteger BYTES_IN_EC_KEY_SHARE = new hikmNativeInteger(0);
        // Count 1 matches the single rule-array entry from strings[72]; ISO-8859-1 turns each char
        // into exactly one byte.
        hikmNativeInteger RULE_ARRAY_COUNT = new hikmNativeInteger(1);

        String ruleArray_O = strings[72];
        byte[] ruleArray = ruleArray_O.getBytes(StandardCharsets.ISO_8859_1);

        // The assignment replaces the 256-byte buffer with the truncated array deriveEdhKeyBlock
        // returns.
        keyBytes = deriveEdhKeyBlock(ruleArray, RULE_ARRAY_COUNT, wprivk, wpk, hardwareMessageField,
                        BYTES_IN_EC_KEY_SHARE, keyBytes);

        // deriveEdhKeyBlock only blanks its own clone, so the token array returned by the key
        // object is overwritten here after the call.
        fill(wprivk, (byte) 0x20);

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC, className, strings[31], keyBytes);
        }
        return keyBytes;
    }

    /**
     * Builds a new key token for the given algorithm and key length with the
     * CSNBKTB service.
     *
     * @param keyType the secret key algorithm
     * @param kek_key_len_bits the key length in bits
     * @return the key token built by the service
     */
    private static byte[] newKeyBlock(KeyAgreementUtils.SecretKeyAlgorithm keyType, int kek_key_len_bits) {

        String ruleArrayO;
        String bkgShort;
        String bkgLong;

        if (debug != null) {
            // Private helpers trace with type 8192L instead of Debug.TYPE_PUBLIC.
            debug.entry(8192L, className, strings[86], keyType, new Integer(kek_key_len_bits));
        }

        // A zeroed 64-byte buffer that deriveKeyBlock clones and hands to CSNBKTB as the key token
        // to fill in; that clone is what this method returns.
        byte[] hardwareMessageField = new byte[64];

        // This empty array goes to deriveKeyBlock's ruleArray3 parameter, which CSNBKTB receives
        // as the key value.
        byte[] ruleArray = new byte[0];
        hikmNativeInteger RULE_ARRAY_COUNT;
        // ruleArray1 carries the key type and ruleArray2 the rule entry for the chosen algorithm;
        // ruleArray3 goes to deriveKeyBlock as its newKeyBytes (token data) parameter.
        byte[] ruleArray1 = null, ruleArray2 = null, ruleArray3 = null;

        try {
            if (keyType == KeyAgreementUtils.SecretKeyAlgorithm.DES) {

                // Every branch takes the key type and rule entry from the strings table and
                // encodes them with the charset named in strings[41].
                bkgShort = new String(strings[24]);

                if (debug != null) {
                    debug.text(8192L, className, strings[86], strings[16] + bkgShort + "");
                }

                // getBytes with a charset name can throw UnsupportedEncodingException; the catch
                // below turns it into a RuntimeException.
                ruleArray1 = bkgShort.getBytes(strings[41]);
                bkgLong = new String(strings[104]);

                if (debug != null) {
                    debug.text(8192L, className, strings[86], strings[38] + bkgLong + "");
                }

                ruleArray2 = bkgLong.getBytes(strings[41]);
                // Each supported branch passes a rule-array count of 3.
                RULE_ARRAY_COUNT = new hikmNativeInteger(3);
                // DES passes empty token data, which differs from the AES branch.
                ruleArray3 = new byte[0];

            } else if (keyType == KeyAgreementUtils.SecretKeyAlgorithm.DESEDE) {

                bkgShort = new String(strings[24]);

                if (debug != null) {
                    debug.text(8192L, className, strings[86], strings[16] + bkgShort + "");
                }

                ruleArray1 = bkgShort.getBytes(strings[41]);
                // DESede uses the same key type entry as DES (strings[24]) but a different rule
                // entry (strings[14]).
                bkgLong = new String(strings[14]);

                if (debug != null) {
                    debug.text(8192L, className, strings[86], strings[38] + bkgLong + "");
                }

                ruleArray2 = bkgLong.getBytes(strings[41]);
                RULE_ARRAY_COUNT = new hikmNativeInteger(3);
                ruleArray3 = new byte[0];

            } else if (keyType == KeyAgreementUtils.SecretKeyAlgorithm.AES) {

                // AES takes its key type from strings[84], and its rule entry depends on
                // kek_key_len_bits.
                bkgShort = new String(strings[84]);

                if (debug != null) {
                    debug.text(8192L, className, strings[86], strings[16] + bkgShort + "");
                }

                ruleArray1 = bkgShort.getBytes(strings[41]);

                // For example, 192 picks strings[115] and 256 picks strings[105], while 128 or any
                // other value falls through to strings[81].
                switch (kek_key_len_bits) {

                case 192:
                    ruleArrayO = new String(strings[115]);

                    if (debug != null) {
                        debug.text(8192L, className, strings[86], strings[38] + ruleArrayO + "");
                    }

                    ruleArray2 = ruleArrayO.getBytes(strings[41]);
                    break;

                case 256:
                    ruleArrayO = new String(strings[105]);

                    if (debug != null) {
                        debug.text(8192L, className, strings[86], strings[38] + ruleArrayO + "");
                    }

                    ruleArray2 = ruleArrayO.getBytes(strings[41]);
                    break;

                default:
                    ruleArrayO = new String(strings[81]);

                    if (debug != null) {
                        debug.text(8192L, className, strings[86], strings[38] + ruleArrayO + "");
                    }

                    ruleArray2 = ruleArrayO.getBytes(strings[41]);

                }

                RULE_ARRAY_COUNT = new hikmNativeInteger(3);
                // AES passes an 8-byte zeroed array as token data, where DES and DESede pass an
                // empty one.
                ruleArray3 = new byte[8];

            } else {

                // Any other algorithm value is rejected before the native call, so CSNBKTB only
                // ever sees the three supported key types.
                RuntimeException e1 = new RuntimeException(strings[89]);

                if (debug != null) {
                    debug.exception(8192L, className, strings[86], e1);
                    debug.exit(8192L, className, strings[86]);
                }

                throw e1;
            }
        } catch (UnsupportedEncodingException e) {
            // The encoding failure is rethrown unchecked with the original as its cause.
            Exception ee = new RuntimeException(strings[113], e);
            if (debug != null) {
                debug.exception(8192L, className, strings[86], ee);
                debug.exit(8192L, className, strings[86]);
            }
            throw (RuntimeException) ee;
        }

        // The locals do not match deriveKeyBlock's parameter names: ruleArray goes in as its
        // ruleArray3 and ruleArray3 goes in as its newKeyBytes.
        byte[] keyBytes = deriveKeyBlock(hardwareMessageField, ruleArray1, ruleArray2, RULE_ARRAY_COUNT, ruleArray,
                        ruleArray3);

        if (debug != null) {
            debug.exit(8192L, className, strings[86], keyBytes);
        }
        return keyBytes;
    }

    /**
     * Derives the key bytes for the given algorithm from the EC key pair and
     * the key token built before. The private key token and asha1 are
     * overwritten afterwards.
     *
     * @param keyType the secret key algorithm
     * @param pubKey the EC public key
     * @param privKey the hardware EC private key
     * @param secretKey the key token built by newKeyBlock
     * @param keyBits the key length in bits
     * @param asha1 additional data passed to the derivation
     * @return the derived key bytes
     */
    private static byte[] buildKeyBytes(KeyAgreementUtils.SecretKeyAlgorithm keyType, ECPublicKey pubKey,
                    ECPrivateHWKey privKey, byte[] secretKey, int keyBits, byte[] asha1) {

        if (debug != null) {
            Object[] parms1 = { keyType, pubKey, privKey, secretKey, new Integer(keyBits), asha1 };
            // Every parameter is traced, including secretKey, the token from newKeyBlock.
            debug.entry(8192L, className, strings[74], parms1);
        }

        Charset characterEncoding = StandardCharsets.ISO_8859_1;
        // Get the keys in byte array format
        byte[] wpk = pubKey.getToken();
        // The caller's asha1 array is passed to CSNDEDHJ as party information and is overwritten
        // below.
        byte[] wprivk = asha1;
        // The external key token is used when there is one, and the internal token otherwise, as
        // in deriveKeyBytes.
        byte[] scramPrivk = privKey.getExternalKeyToken();
        if (scramPrivk == null)
            scramPrivk = privKey.getToken();

        // Every branch below sets the rule-array count to 2.
        hikmNativeInteger ruleArrayCount = new hikmNativeInteger(0);
        // The share length starts out as keyBits; only the two DES sizes below change it.
        hikmNativeInteger BYTES_IN_EC_KEY_SHARE = new hikmNativeInteger(keyBits);
        byte[] ruleArray;

        switch (keyType) {

        case DES:
            // For example, keyBits 56 gives a share length of 64; any other DES length stays as
            // given.
            if (keyBits == DES_KEY_BITS)
                BYTES_IN_EC_KEY_SHARE.setValue(SHORT_KEY_BITS);
            ruleArray = new String(strings[98]).getBytes(characterEncoding);
            ruleArrayCount.setValue(2);
            break;

        case DESEDE:
            // For example, keyBits 112 gives 128, while 168 would go through as 168.
            if (keyBits == DESEDE_KEY_BITS)
                BYTES_IN_EC_KEY_SHARE.setValue(LONG_KEY_BITS);
            ruleArray = new String(strings[98]).getBytes(characterEncoding);
            ruleArrayCount.setValue(2);
            break;

        default:
            // AES, the only other type newKeyBlock accepts, uses the strings[112] rule entry, and
            // keyBits such as 256 stays the share length.
            ruleArray = new String(strings[112]).getBytes(characterEncoding);
            ruleArrayCount.setValue(2);
        }

        if (debug != null)
            debug.text(8192L, className, strings[74], strings[64] + new String(ruleArray, characterEncoding));

        // secretKey goes in as the output buffer; deriveEdhKeyBlock clones it, so the token array
        // itself is never written by the service.
        byte[] keyBytes = deriveEdhKeyBlock(ruleArray, ruleArrayCount, scramPrivk, wpk, wprivk, BYTES_IN_EC_KEY_SHARE,
                        secretKey);

        // Runs only when deriveEdhKeyBlock returns normally; a thrown exception skips both
        // overwrites.
        fill(scramPrivk, (byte) 32);
        fill(wprivk, (byte) 32);

        if (debug != null)
            debug.exit(8192L, className, strings[74], keyBytes);

        return keyBytes;
    }

    /**
     * Calls the CSNBKTB service to build a key token.
     *
     * @param msgField the key token buffer
     * @param ruleArray1 the key type
     * @param ruleArray2 the rule array
     * @param byteLen the rule array count
     * @param ruleArray3 the key value
     * @param newKeyBytes the token data
     * @return the key token returned by the service
     */
    private static byte[] deriveKeyBlock(byte[] msgField, byte[] ruleArray1, byte[] ruleArray2,
                    hikmNativeInteger byteLen, byte[] ruleArray3, byte[] newKeyBytes) {

        if (debug != null) {
            Object[] parms1 = { msgField, ruleArray1, ruleArray2, byteLen, ruleArray3, newKeyBytes };
            debug.entry(8192L, className, strings[110], parms1);
        }

        // Each call creates its own HIKM instance and holders, so no native state is shared
        // between calls.
        HIKM hikm = new HIKM();

        // Return and reason codes start at 0; CSNBKTB reports through these holders, and the code
        // is read after the call.
        hikmNativeInteger ICSFServicesReturnCode = new hikmNativeInteger(0);
        hikmNativeInteger ICSFServicesReasonCode = new hikmNativeInteger(0);
        hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        hikmNativeInteger reserved1 = new hikmNativeInteger(0);
        hikmNativeInteger reserved2 = new hikmNativeInteger(0);
        hikmNativeInteger padCharacter = new hikmNativeInteger(0);
        // Empty arrays stand for every optional CSNBKTB parameter this class does not use.
        byte[] exitData = new byte[0];
        byte[] controlVector = new byte[0];
        byte[] initVector = new byte[0];
        byte[] periodStart = new byte[0];
        byte[] verificationPattern = new byte[0];

        // The three buffers the service can write are cloned, so the caller's arrays stay
        // unchanged and the returned token is this method's own copy.
        byte[] keyToken = msgField.clone();
        byte[] keyTypeCopy = ruleArray1.clone();
        byte[] ruleArrayCopy = ruleArray2.clone();

        // The same buffers are dumped before and after the call so the trace shows what CSNBKTB
        // changed.
        if (null != debug) {
            String HexDump_exitData = "\n" + hexEncoder.encodeBuffer(exitData);
            String HexDump_keyToken = "\n" + hexEncoder.encodeBuffer(keyToken);
            String HexDump_keyType = "\n" + hexEncoder.encodeBuffer(keyTypeCopy);
            String HexDump_ruleArray = "\n" + hexEncoder.encodeBuffer(ruleArrayCopy);
            String HexDump_keyValue = hexEncoder.encodeBuffer(ruleArray3);
            String HexDump_tokenData = hexEncoder.encodeBuffer(newKeyBytes);
            String HexDump_controlVector = hexEncoder.encodeBuffer(controlVector);
            String HexDump_initVector = hexEncoder.encodeBuffer(initVector);
            String HexDump_periodStart = hexEncoder.encodeBuffer(periodStart);
            String HexDump_verificationPattern = "\n" + hexEncoder.encodeBuffer(verificationPattern);

            StringBuilder sb = new StringBuilder().append(strings[60]).append(ICSFServicesReturnCode.getValue())
                            .append(strings[94]).append(ICSFServicesReasonCode.getValue()).append(strings[40])
                            .append(exitDataLength.getValue()).append(strings[2]).append(HexDump_exitData)
                            .append(strings[44]).append(HexDump_keyToken).append(strings[13]).append(HexDump_keyType)
                            .append(strings[30]).append(byteLen.getValue()).append(strings[87]).append(HexDump_ruleArray)
                            .append(strings[15]).append(HexDump_keyValue).append(strings[78])
                            .append(reserved1.getValue()).append(strings[85]).append(reserved2.getValue())
                            .append(strings[39]).append(HexDump_tokenData).append(strings[63])
                            .append(HexDump_controlVector).append(strings[8]).append(HexDump_initVector)
                            .append(strings[66]).append(padCharacter.getValue()).append(strings[108])
                            .append(HexDump_periodStart).append(strings[57]).append(HexDump_verificationPattern)
                            .append("\n");

            debug.text(Debug.TYPE_FINEST, className, strings[110], sb.toString());
        }

        try {
            hikm.CSNBKTB(ICSFServicesReturnCode, ICSFServicesReasonCode, exitDataLength, exitData, keyToken,
                            keyTypeCopy, byteLen, ruleArrayCopy, ruleArray3, reserved1, reserved2, newKeyBytes,
                            controlVector, initVector, padCharacter, periodStart, verificationPattern);

        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the native wrapper becomes a RuntimeException whose
            // message includes the original.
            RuntimeException e2 = new RuntimeException(strings[91] + e, e);
            if (debug != null) {
                debug.exception(8192L, className, strings[110], e);
                debug.exception(8192L, className, strings[110], e2);
                debug.exit(8192L, className, strings[110]);
            }
            throw e2;
        }

        if (debug != null) {
            // The codes are traced in short form before the full after-call dump.
            debug.text(Debug.TYPE_FINE, className, strings[110], strings[100] + ICSFServicesReturnCode.getValue()
                            + strings[3] + ICSFServicesReasonCode.getValue());
        }

        if (null != debug) {
            String HexDump_exitData = "\n" + hexEncoder.encodeBuffer(exitData);
            String HexDump_keyToken = "\n" + hexEncoder.encodeBuffer(keyToken);
            String HexDump_keyType = "\n" + hexEncoder.encodeBuffer(keyTypeCopy);
            String HexDump_ruleArray = "\n" + hexEncoder.encodeBuffer(ruleArrayCopy);
            String HexDump_keyValue = hexEncoder.encodeBuffer(ruleArray3);
            String HexDump_tokenData = hexEncoder.encodeBuffer(newKeyBytes);
            String HexDump_controlVector = hexEncoder.encodeBuffer(controlVector);
            String HexDump_initVector = hexEncoder.encodeBuffer(initVector);
            String HexDump_periodStart = hexEncoder.encodeBuffer(periodStart);
            String HexDump_verificationPattern = "\n" + hexEncoder.encodeBuffer(verificationPattern);

            StringBuilder sb = new StringBuilder().append(strings[96]).append(ICSFServicesReturnCode.getValue())
                            .append(strings[7]).append(ICSFServicesReasonCode.getValue()).append(strings[47])
                            .append(exitDataLength.getValue()).append(strings[83]).append(HexDump_exitData)
                            .append(strings[23]).append(HexDump_keyToken).append(strings[36]).append(HexDump_keyType)
                            .append(strings[116]).append(byteLen.getValue()).append(strings[34])
                            .append(HexDump_ruleArray).append(strings[56]).append(HexDump_keyValue).append(strings[29])
                            .append(reserved1.getValue()).append(strings[27]).append(reserved2.getValue())
                            .append(strings[93]).append(HexDump_tokenData).append(strings[73])
                            .append(HexDump_controlVector).append(strings[10]).append(HexDump_initVector)
                            .append(strings[26]).append(padCharacter.getValue()).append(strings[17])
                            .append(HexDump_periodStart).append(strings[111]).append(HexDump_verificationPattern)
                            .append("\n");

            debug.text(Debug.TYPE_FINEST, className, strings[110], sb.toString());
        }
        // The return code is checked only after tracing, so a failing call still has its buffers
        // dumped; the exception carries both codes.
        if (ICSFServicesReturnCode.getValue() != 0) {
            JCECCARuntimeException je = new JCECCARuntimeException(1, strings[0], strings[35]
                            + ICSFServicesReturnCode.getValue() + strings[4] + ICSFServicesReasonCode.getValue(),
                            ICSFServicesReturnCode.getValue(), ICSFServicesReasonCode.getValue());
            if (debug != null) {
                debug.exception(8192L, className, strings[110], je);
                debug.exit(8192L, className, strings[110]);
            }
            throw je;
        }
        if (debug != null)
            debug.exit(8192L, className, strings[110], keyToken);
        // A zero return code is the only path that returns the token.
        return keyToken;
    }

    /**
     * Calls the CSNDEDH service to derive key bytes from the EC key pair.
     *
     * @param RULE_ARRAY the rule array
     * @param RULE_ARRAY_COUNT the rule array count
     * @param privK the private key token
     * @param wpk the public key token
     * @param wprivk the party information
     * @param BYTES_IN_EC_KEY_SHARE the key bit length
     * @param keyBytes the output key buffer
     * @return the output key, truncated to the length returned by the service
     */
    private static byte[] deriveEdhKeyBlock(byte[] RULE_ARRAY, hikmNativeInteger RULE_ARRAY_COUNT, byte[] privK,
                    byte[] wpk, byte[] wprivk, hikmNativeInteger BYTES_IN_EC_KEY_SHARE, byte[] keyBytes) {
        if (debug != null) {
            Object[] parms1 = { RULE_ARRAY, RULE_ARRAY_COUNT, privK, wpk, wprivk, BYTES_IN_EC_KEY_SHARE, keyBytes };
            debug.entry(8192L, className, strings[103], parms1);
        }

        // A separate HIKM instance with all of its holders belongs to this call alone.
        HIKM hikm = new HIKM();
        hikmNativeInteger ICSFServicesReturnCode = new hikmNativeInteger(0);
        hikmNativeInteger ICSFServicesReasonCode = new hikmNativeInteger(0);
        hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        // Holders and empty arrays set to zero length stand for every CSNDEDHJ parameter that is
        // not used.
        hikmNativeInteger privKekLength = new hikmNativeInteger(0);
        hikmNativeInteger chainingVectorLength = new hikmNativeInteger(0);
        hikmNativeInteger reserved1Length = new hikmNativeInteger(0);
        hikmNativeInteger reserved2Length = new hikmNativeInteger(0);
        hikmNativeInteger reserved3Length = new hikmNativeInteger(0);
        hikmNativeInteger reserved4Length = new hikmNativeInteger(0);
        hikmNativeInteger reserved5Length = new hikmNativeInteger(0);
        hikmNativeInteger outputKekLength = new hikmNativeInteger(0);
        byte[] exitData = new byte[0];
        byte[] privKek = new byte[0];
        byte[] chainingVector = new byte[0];
        byte[] reserved1 = new byte[0];
        byte[] reserved2 = new byte[0];
        byte[] reserved3 = new byte[0];
        byte[] reserved4 = new byte[0];
        byte[] reserved5 = new byte[0];
        byte[] outputKek = new byte[0];
        // Lengths come from the arrays as passed in; for example, the 256-byte buffer from
        // deriveKeyBytes gives keyBytesLength 256.
        hikmNativeInteger privKeyLength = new hikmNativeInteger(privK.length);
        hikmNativeInteger pubKeyLength = new hikmNativeInteger(wpk.length);
        hikmNativeInteger partyInfoLength = new hikmNativeInteger(wprivk.length);
        hikmNativeInteger keyBytesLength = new hikmNativeInteger(keyBytes.length);
        // The rule array, private token and output buffer are cloned; wpk and wprivk are passed
        // without copying.
        byte[] RULE_ARRAY_scr = RULE_ARRAY.clone();
        byte[] privK_scr = privK.clone();
        byte[] keyBytes_scr = keyBytes.clone();

        // The before-call dump shows the cloned output buffer, whose contents are still those of
        // the caller's array.
        if (null != debug) {
            String HexDump_exitData = "\n" + hexEncoder.encodeBuffer(exitData);
            String HexDump_rule_array_data = "\n" + hexEncoder.encodeBuffer(RULE_ARRAY_scr);
            String HexDump_privK = "\n" + hexEncoder.encodeBuffer(privK_scr);
            String HexDump_privKek = "\n" + hexEncoder.encodeBuffer(privKek);
            String HexDump_wpk = "\n" + hexEncoder.encodeBuffer(wpk);
            String HexDump_chainingVector = "\n" + hexEncoder.encodeBuffer(chainingVector);
            String HexDump_wprivk = "\n" + hexEncoder.encodeBuffer(wprivk);
            String HexDump_reserved1 = "\n" + hexEncoder.encodeBuffer(reserved1);
            String HexDump_reserved2 = "\n" + hexEncoder.encodeBuffer(reserved2);
            String HexDump_reserved3 = "\n" + hexEncoder.encodeBuffer(reserved3);
            String HexDump_reserved4 = "\n" + hexEncoder.encodeBuffer(reserved4);
            String HexDump_reserved5 = "\n" + hexEncoder.encodeBuffer(reserved5);
            String HexDump_outputKek = "\n" + hexEncoder.encodeBuffer(outputKek);
            String HexDump_keyBytes_scr = "\n" + hexEncoder.encodeBuffer(keyBytes_scr);

            StringBuilder sb = new StringBuilder().append(strings[12]).append(ICSFServicesReturnCode.getValue())
                            .append(strings[75]).append(ICSFServicesReasonCode.getValue()).append(strings[49])
                            .append(exitDataLength.getValue()).append(strings[92]).append(HexDump_exitData)
                            .append(strings[101]).append(RULE_ARRAY_COUNT.getValue()).append(strings[28])
                            .append(HexDump_rule_array_data).append(strings[107]).append(privKeyLength.getValue())
                            .append(strings[55]).append(HexDump_privK).append(strings[58])
                            .append(privKekLength.getValue()).append(strings[59]).append(HexDump_privKek)
                            .append(strings[20]).append(pubKeyLength.getValue()).append(strings[51])
                            .append(HexDump_wpk).append(strings[21]).append(chainingVectorLength.getValue())
                            .append(strings[90]).append(HexDump_chainingVector).append(strings[76])
                            .append(partyInfoLength.getValue()).append(strings[114]).append(HexDump_wprivk)
                            .append(strings[37]).append(BYTES_IN_EC_KEY_SHARE.getValue()).append(strings[6])
                            .append(reserved1Length.getValue()).append(strings[77]).append(HexDump_reserved1)
                            .append(strings[45]).append(reserved2Length.getValue()).append(strings[102])
                            .append(HexDump_reserved2).append(strings[11]).append(reserved3Length.getValue())
                            .append(strings[46]).append(HexDump_reserved3).append(strings[52])
                            .append(reserved4Length.getValue()).append(strings[18]).append(HexDump_reserved4)
                            .append(strings[118]).append(reserved5Length.getValue()).append(strings[54])
                            .append(HexDump_reserved5).append(strings[32]).append(outputKekLength.getValue())
                            .append(strings[80]).append(HexDump_outputKek).append(strings[106])
                            .append(keyBytesLength.getValue()).append(strings[61]).append(HexDump_keyBytes_scr)
                            .append("\n");

            debug.text(Debug.TYPE_FINEST, className, strings[103], sb.toString());
        }
        try {
            // The native call writes into the cloned buffers and updates the holders, including
            // keyBytesLength.
            hikm.CSNDEDHJ(ICSFServicesReturnCode, ICSFServicesReasonCode, exitDataLength, exitData, RULE_ARRAY_COUNT,
                            RULE_ARRAY_scr, privKeyLength, privK_scr, privKekLength, privKek, pubKeyLength, wpk,
                            chainingVectorLength, chainingVector, partyInfoLength, wprivk, BYTES_IN_EC_KEY_SHARE,
                            reserved1Length, reserved1, reserved2Length, reserved2, reserved3Length, reserved3,
                            reserved4Length, reserved4, reserved5Length, reserved5, outputKekLength, outputKek,
                            keyBytesLength, keyBytes_scr);
        } catch (IllegalArgumentException e) {
            // A wrapper argument failure becomes a RuntimeException, and privK_scr is left as is
            // on that path.
            RuntimeException e2 = new RuntimeException(strings[42] + e, e);
            if (debug != null) {
                debug.exception(8192L, className, strings[103], e);
                debug.exception(8192L, className, strings[103], e2);
                debug.exit(8192L, className, strings[103]);
            }
            throw e2;
        }
        if (debug != null) {
            debug.text(Debug.TYPE_FINE, className, strings[103], strings[50] + ICSFServicesReturnCode.getValue()
                            + strings[3] + ICSFServicesReasonCode.getValue());
        }

        // keep only as many bytes as the service reports
        byte[] tmp1 = copyPrefix(keyBytes_scr, keyBytesLength.getValue());

        // The after-call dump shows the truncated result tmp1 instead of the full output buffer.
        if (null != debug) {
            String HexDump_exitData = "\n" + hexEncoder.encodeBuffer(exitData);
            String HexDump_rule_array_data = "\n" + hexEncoder.encodeBuffer(RULE_ARRAY_scr);
            String HexDump_privK = "\n" + hexEncoder.encodeBuffer(privK_scr);
            String HexDump_privKek = "\n" + hexEncoder.encodeBuffer(privKek);
            String HexDump_wpk = "\n" + hexEncoder.encodeBuffer(wpk);
            String HexDump_chainingVector = "\n" + hexEncoder.encodeBuffer(chainingVector);
            String HexDump_wprivk = "\n" + hexEncoder.encodeBuffer(wprivk);
            String HexDump_reserved1 = "\n" + hexEncoder.encodeBuffer(reserved1);
            String HexDump_reserved2 = "\n" + hexEncoder.encodeBuffer(reserved2);
            String HexDump_reserved3 = "\n" + hexEncoder.encodeBuffer(reserved3);
            String HexDump_reserved4 = "\n" + hexEncoder.encodeBuffer(reserved4);
            String HexDump_reserved5 = "\n" + hexEncoder.encodeBuffer(reserved5);
            String HexDump_outputKek = "\n" + hexEncoder.encodeBuffer(outputKek);
            String HexDump_tmp1 = "\n" + hexEncoder.encodeBuffer(tmp1);

            StringBuilder sb = new StringBuilder().append(strings[65]).append(ICSFServicesReturnCode.getValue())
                            .append(strings[75]).append(ICSFServicesReasonCode.getValue()).append(strings[49])
                            .append(exitDataLength.getValue()).append(strings[92]).append(HexDump_exitData)
                            .append(strings[101]).append(RULE_ARRAY_COUNT.getValue()).append(strings[28])
                            .append(HexDump_rule_array_data).append(strings[107]).append(privKeyLength.getValue())
                            .append(strings[55]).append(HexDump_privK).append(strings[58])
                            .append(privKekLength.getValue()).append(strings[59]).append(HexDump_privKek)
                            .append(strings[20]).append(pubKeyLength.getValue()).append(strings[51])
                            .append(HexDump_wpk).append(strings[21]).append(chainingVectorLength.getValue())
                            .append(strings[90]).append(HexDump_chainingVector).append(strings[76])
                            .append(partyInfoLength.getValue()).append(strings[114]).append(HexDump_wprivk)
                            .append(strings[37]).append(BYTES_IN_EC_KEY_SHARE.getValue()).append(strings[6])
                            .append(reserved1Length.getValue()).append(strings[77]).append(HexDump_reserved1)
                            .append(strings[45]).append(reserved2Length.getValue()).append(strings[102])
                            .append(HexDump_reserved2).append(strings[11]).append(reserved3Length.getValue())
                            .append(strings[46]).append(HexDump_reserved3).append(strings[52])
                            .append(reserved4Length.getValue()).append(strings[18]).append(HexDump_reserved4)
                            .append(strings[118]).append(reserved5Length.getValue()).append(strings[54])
                            .append(HexDump_reserved5).append(strings[32]).append(outputKekLength.getValue())
                            .append(strings[80]).append(HexDump_outputKek).append(strings[106])
                            .append(keyBytesLength.getValue()).append(strings[61]).append(HexDump_tmp1)
                            .append("\n");

            debug.text(Debug.TYPE_FINEST, className, strings[103], sb.toString());
        }
        // copyPrefix has already run, so a reported length outside 0..buffer length throws from
        // there before the return code is checked.
        if (ICSFServicesReturnCode.getValue() != 0) {
            JCECCARuntimeException je = new JCECCARuntimeException(1, strings[82], strings[1]
                            + ICSFServicesReturnCode.getValue() + strings[4] + ICSFServicesReasonCode.getValue(),
                            ICSFServicesReturnCode.getValue(), ICSFServicesReasonCode.getValue());
            if (debug != null) {
                debug.exception(8192L, className, strings[103], je);
                debug.exit(8192L, className, strings[103]);
            }
            throw je;
        }

        // Reached only on success; the caller's own private token arrays are overwritten by the
        // callers.
        fill(privK_scr, (byte) 32);

        if (debug != null)
            debug.exit(8192L, className, strings[103], tmp1);
        return tmp1;
    }

    /**
     * Returns the first byteLen bytes of original and overwrites original.
     * A length of 0 returns original unchanged; a negative length or one
     * greater than the array length throws a RuntimeException.
     *
     * @param original the input array
     * @param byteLen the number of bytes to keep
     * @return the truncated array
     */
    private static byte[] copyPrefix(byte[] original, int byteLen) {

        if (debug != null) {
            Object[] parms1 = { original, new Integer(byteLen) };
            // byteLen is boxed for the Object array that the trace entry takes.
            debug.entry(8192L, className, strings[95], parms1);
        }

        // For example, a 256-byte array with byteLen 300, or with byteLen -1, throws with both
        // lengths in the message.
        if ((byteLen > original.length) || (byteLen < 0)) {
            RuntimeException e = new RuntimeException(strings[62] + original.length + strings[9] + byteLen);
            if (debug != null) {
                debug.exception(8192L, className, strings[95], e);
                debug.exit(8192L, className, strings[95]);
            }
            throw e;
        }

        // A length of 0 returns the same array without copying or overwriting it.
        if (byteLen == 0) {
            if (debug != null) {
                debug.text(8192L, className, strings[95], strings[79]);
                debug.exit(8192L, className, strings[95], original);
            }
            return original;
        }

        // For example, original length 256 and byteLen 32 give a new 32-byte array that holds
        // original[0..31].
        byte[] rpl = new byte[byteLen];
        if (debug != null)
            debug.text(8192L, className, strings[95], strings[67] + original.length);

        // copy the first byteLen bytes into the new array
        System.arraycopy(original, 0, rpl, 0, byteLen);

        if (debug != null)
            debug.text(8192L, className, strings[95], strings[48] + rpl.length);

        // The source is overwritten with 32 after copying; in deriveEdhKeyBlock it is the cloned
        // output buffer, so the caller's buffer is not touched.
        fill(original, (byte) 32);

        if (debug != null)
            debug.exit(8192L, className, strings[95], rpl);

        return rpl;
    }

    /**
     * Overwrites every byte of array with value in place; each caller here passes 32 (0x20) for
     * key tokens, party information and spent buffers.
     */
    private static void fill(byte[] array, byte value) {
        if (debug != null) {
            Object[] parms1 = { array, new Byte(value) };
            debug.entry(8192L, className, strings[68], parms1);
        }

        // An empty array leaves the loop body unrun, and a null array throws NullPointerException
        // on array.length.
        for (int i = 0; i < array.length; i++)
            array[i] = value;

        if (debug != null)
            debug.exit(8192L, className, strings[68]);
    }
}
