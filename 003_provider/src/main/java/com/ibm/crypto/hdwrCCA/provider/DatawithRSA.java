/*
 * Implements a Signature engine that signs and verifies with RSA by passing a key token and all
 * collected data bytes to the Crypto helper in a single call; no hashing happens in this class.
 * engineInitSign or engineInitVerify must run first: each turns the given key into a byte token
 * kept in a field and empties the data buffer. engineUpdate calls append to a growable buffer, and
 * engineSign or engineVerify then hand the whole buffer over and reset the count, so the object
 * can be reused with the same key. If signing fails in one specific way, it imports an external
 * token, retries, and keeps the imported token for later signs.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAPrivateKey;

public final class DatawithRSA extends SignatureSpi
{
    /**
     * Filled once by the static block; log texts, the key label and the debug names are all read
     * from it by index.
     */
    private static final String[] stringTable;

    /**
     * Every tracing step checks this for null, so a null instance turns all tracing off.
     */
    private static Debug debug;

    private static String debugClassName;

    /**
     * Initial buffer capacity, and the spare room added each time the buffer grows.
     */
    private static final int BUFFER_SIZE = 256;

    /**
     * Token used for signing, set by engineInitSign from either kind of accepted private key.
     */
    private byte[] privateKeyToken;

    /**
     * Set only when the key was already an RSAPrivateHWKey; engineSign needs it for its
     * import-and-retry fallback.
     */
    private byte[] externalKeyToken;

    /**
     * Holds the result of a fallback import; while it is non-null, engineSign uses it in place of
     * privateKeyToken. Each engineInitSign clears it.
     */
    private byte[] importedKeyToken;

    /**
     * Token passed to verifyData, set by engineInitVerify.
     */
    private byte[] publicKeyToken;

    /**
     * Count of valid bytes at the start of buffer; bytes past it are stale. Init, a successful
     * sign and a completed verify all set it back to zero.
     */
    private int bufferedLength = 0;

    private byte[] buffer = new byte[BUFFER_SIZE];

    /**
     * Label passed unchanged with every signData and verifyData call.
     */
    private String keyLabel = stringTable[(16)];

    /**
     * Only traces; no key is held until one of the init methods runs.
     */
    public DatawithRSA() throws NoSuchAlgorithmException,
            NoSuchProviderException
    {

        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                    stringTable[(10)]);
        }

        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugClassName,
                    stringTable[(10)]);
        }
    }

    /**
     * Parameters are not supported, so every call throws after tracing.
     */
    @Override
    protected void engineSetParameter(String param, Object value)
            throws UnsupportedOperationException
    {

        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                    stringTable[(3)], param, value);
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
                    stringTable[(3)],
                    stringTable[(11)]);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Every call throws after tracing, the same as engineSetParameter.
     */
    @Override
    protected Object engineGetParameter(String param)
            throws UnsupportedOperationException
    {

        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                    stringTable[(0)], param);
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
                    stringTable[(0)],
                    stringTable[(6)]);
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Takes an RSAPrivateHWKey's tokens directly and converts any other RSAPrivateKey through its
     * encoded form; any other key type fails with InvalidKeyException. Both accepted paths drop
     * buffered data and any cached imported token, so a new key never signs old input or uses an
     * import made for an earlier key.
     */
    @Override
    protected void engineInitSign(PrivateKey privateKey)
            throws InvalidKeyException
    {

        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                    stringTable[(2)], privateKey);
        }

        if (privateKey instanceof RSAPrivateHWKey)
        {
            privateKeyToken = ((RSAPrivateHWKey) privateKey).getToken();
            externalKeyToken = ((RSAPrivateHWKey) privateKey)
                    .getExternalKeyToken();
            importedKeyToken = null;
            bufferedLength = 0;
        }
        else if (privateKey instanceof RSAPrivateKey)
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugClassName,
                        stringTable[(2)],
                        stringTable[(17)]);
            }
            try
            {
                // Any failure while converting is rethrown as InvalidKeyException carrying the
                // original message. This path keeps no external token, so the signing fallback
                // cannot apply to converted keys.
                RSAPrivateHWKey convertedKey = new RSAPrivateHWKey(privateKey
                        .getEncoded());
                privateKeyToken = convertedKey.getToken();
                externalKeyToken = null;
                importedKeyToken = null;
                bufferedLength = 0;
            }
            catch (Exception ce)
            {
                if (debug != null)
                {
                    debug.exception(Debug.TYPE_PUBLIC,
                            debugClassName,
                            stringTable[(2)], ce);
                }
                throw new InvalidKeyException(ce.getMessage());
            }
        }
        else
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugClassName,
                        stringTable[(2)],
                        stringTable[(12)] + privateKey
                                + stringTable[(7)]);
            }
            throw new InvalidKeyException(
                    stringTable[(19)] + privateKey);
        }

        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugClassName,
                    stringTable[(2)]);
        }
    }

    /**
     * The unqualified RSAPublicKey is this package's class, because only the RSAPrivateKey
     * interface is imported; the interface type is named in full in the second branch. That
     * conversion has no try block, so exceptions from the constructor or getEncoded pass through
     * unchanged.
     */
    @Override
    protected void engineInitVerify(PublicKey publicKey)
            throws InvalidKeyException
    {

        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                    stringTable[(20)], publicKey);
        }

        if (publicKey instanceof RSAPublicKey)
        {
            publicKeyToken = ((RSAPublicKey) publicKey).getToken();
            bufferedLength = 0;
        }
        else if (publicKey instanceof java.security.interfaces.RSAPublicKey)
        {
            RSAPublicKey convertedKey = new RSAPublicKey(publicKey
                    .getEncoded());
            publicKeyToken = convertedKey.getToken();
            bufferedLength = 0;
        }
        else
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugClassName,
                        stringTable[(20)],
                        stringTable[(12)] + publicKey
                                + stringTable[(21)]);
            }
            // The exit trace is written before throwing, so traces stay balanced on this failure
            // path.
            if (debug != null)
            {
                debug.exit(Debug.TYPE_FINE, debugClassName,
                        stringTable[(20)]);
            }
            throw new InvalidKeyException(
                    stringTable[(8)] + publicKey);
        }

        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugClassName,
                    stringTable[(20)]);
        }
    }

    @Override
    protected void engineUpdate(byte b) throws SignatureException
    {

        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                    stringTable[(22)], new Byte(b));
        }

        // Grows when this byte would take the last free slot. Example: with capacity 256 and 255
        // bytes held, the array grows to 255 + 256 = 511 before the byte is stored, so this path
        // never fills the array completely.
        if (buffer.length == bufferedLength + 1)
        {
            byte[] tmp = new byte[bufferedLength + BUFFER_SIZE];
            System.arraycopy(buffer, 0, tmp, 0, bufferedLength);
            buffer = tmp;
        }
        buffer[bufferedLength] = b;
        bufferedLength++;

        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugClassName,
                    stringTable[(22)]);
        }
    }

    @Override
    protected void engineUpdate(byte[] b, int off, int len)
            throws SignatureException
    {

        if (debug != null)
        {
            Object[] debugParams = new Object[3];
            debugParams[0] = b;
            debugParams[1] = new Integer(off);
            debugParams[2] = new Integer(len);
            debug.entry(Debug.TYPE_FINE, debugClassName,
                    stringTable[(22)], debugParams);
        }

        // Grows to exactly what is needed plus BUFFER_SIZE spare whenever the new data would reach
        // or pass capacity. Example: 100 bytes held, 300 arriving, capacity 256 gives a new array
        // of 656. System.arraycopy throws if off and len fall outside b.
        if (buffer.length <= bufferedLength + len)
        {
            byte[] tmp = new byte[bufferedLength + len + BUFFER_SIZE];
            System.arraycopy(buffer, 0, tmp, 0, bufferedLength);
            buffer = tmp;
        }
        System.arraycopy(b, off, buffer, bufferedLength, len);
        bufferedLength += len;

        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugClassName,
                    stringTable[(22)]);
        }
    }

    /**
     * Signs the first bufferedLength bytes of buffer with the current token and returns whatever
     * signData produces.
     */
    @Override
    protected byte[] engineSign() throws SignatureException
    {

        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                    stringTable[(23)]);
        }

        if (debug != null)
        {
            System.err.print(stringTable[(15)]);
            for (int i = 0; i < bufferedLength; i++)
            {
                System.err.print(buffer[i] + " ");
            }
        }

        byte[] signature = null;
        Crypto impl = new Crypto();
        try
        {
            // A token imported by an earlier fallback is used first, so the import runs at most
            // once per key.
            if (importedKeyToken != null)
            {
                signature = impl.signData(importedKeyToken, buffer, 0,
                        bufferedLength, Crypto.Algorithm.RSA, false, keyLabel);
            }
            else
            {
                signature = impl.signData(privateKeyToken, buffer, 0,
                        bufferedLength, Crypto.Algorithm.RSA, false, keyLabel);
            }
        }
        catch (JCECCARuntimeException ce)
        {
            // Falls back only when all four conditions hold: return code 8, reason code 48, an
            // external token is held, and the private token is longer than 64 bytes. Any other
            // failure is rethrown unchanged.
            if ((ce.getReturnCode() == 8) && (ce.getReasonCode() == 48) && (externalKeyToken != null)
                    && (privateKeyToken.length > 64))
            {
                if (debug != null)
                {
                    debug.exception(Debug.TYPE_PUBLIC,
                            debugClassName,
                            stringTable[(23)], ce);
                    debug
                            .text(
                                    Debug.TYPE_FINE,
                                    debugClassName,
                                    stringTable[(23)],
                                    stringTable[(9)]);
                    debug
                            .text(
                                    Debug.TYPE_FINE,
                                    debugClassName,
                                    stringTable[(23)],
                                    stringTable[(14)]);
                }
                KeyPairUtils kpu = new KeyPairUtils();
                // The imported token is cached before the retry. If the retry also fails, its
                // exception propagates, but the cached token is still used on the next sign.
                importedKeyToken = kpu.importExternalToken(externalKeyToken);
                signature = impl.signData(importedKeyToken, buffer, 0,
                        bufferedLength, Crypto.Algorithm.RSA, false, keyLabel);
            }
            else
            {
                throw ce;
            }
        }
        // Reached only after a sign succeeds; if an exception escapes, the buffered data stays in
        // place.
        bufferedLength = 0;

        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugClassName,
                    stringTable[(23)], signature);
        }
        return signature;
    }

    /**
     * Passes the full signature array and the buffered data to verifyData and returns its boolean.
     * The count is reset only if that call returns.
     */
    @Override
    protected boolean engineVerify(byte[] signature)
            throws SignatureException
    {

        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugClassName,
                    stringTable[(1)], signature);
        }

        if (debug != null)
        {
            String debugData = new String(stringTable[(18)]);
            for (int i = 0; i < bufferedLength; i++)
            {
                debugData = debugData + buffer[i] + " ";
            }
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
                    stringTable[(1)], debugData);
        }

        Crypto impl = new Crypto();
        boolean result = impl.verifyData(publicKeyToken, buffer, 0,
                bufferedLength, signature, 0, signature.length,
                Crypto.Algorithm.RSA, false, keyLabel);
        bufferedLength = 0;
        if (debug != null)
        {
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
                    stringTable[(1)],
                    stringTable[(24)] + publicKeyToken.toString());
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
                    stringTable[(1)],
                    stringTable[(5)] + publicKeyToken.length);
            debug.exit(Debug.TYPE_FINE, debugClassName,
                    stringTable[(1)], result);
        }
        return result;
    }

    static
    {
        // Decodes the string table: each data block holds parts prefixed by
        // their length, every char is XORed with the block key and a
        // position-dependent mask.
        String[] table = new String[25];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The length of the first part comes from this value; every later length is read from the
        // data char just before that part.
        char partLength = '\u0012';
        int pos = -1;
        // Each block has its own key; it is combined with the seven-entry mask cycle chosen by j %
        // 7.
        int key = 6;
        boolean secondBlock = false;
        while (true)
        {
            // Steps over the length char that comes before each part; it starts at -1, so the
            // first part begins at index 0.
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int j = 0;
            do
            {
                int mask;
                switch (j % 7)
                {
                case 0:
                    mask = 202;
                    break;
                case 1:
                    mask = 11;
                    break;
                case 2:
                    mask = 147;
                    break;
                case 3:
                    mask = 154;
                    break;
                case 4:
                    mask = 18;
                    break;
                case 5:
                    mask = 75;
                    break;
                default:
                    mask = 236;
                    break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            }
            while (j < chars.length);
            table[count++] = new String(chars).intern();
            // Moves past the decoded part; if data remains, the char there gives the next part's
            // length.
            if ((pos += partLength) < dataLength)
            {
                partLength = data.charAt(pos);
                continue;
            }
            // Decoding stops only after the second block runs out.
            if (secondBlock)
            {
                break;
            }
            // Switches to the second block, with its own first-part length and key, and starts its
            // position over at -1.
            data = "";
            dataLength = data.length();
            partLength = '\n';
            pos = -1;
            key = 45;
            secondBlock = true;
        }
        stringTable = table;
        // Both debug lookups read the table, so they must run only after it has been assigned.
        debug = Debug.getInstance(stringTable[(4)]);
        debugClassName = stringTable[(13)];
    }
}
