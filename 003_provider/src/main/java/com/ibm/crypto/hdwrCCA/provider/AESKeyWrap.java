package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * Key wrapping cipher that wraps and unwraps AES, DES and DESede keys
 * with an AES key.
 */
public final class AESKeyWrap extends SymmetricKeyWrap {

    //_some definitions_________________________________________________
    private static final int BLOCK_SIZE = 16;              //_block size
    private static final int WRAP_OUTPUT_SIZE = 900;
    private static final int UNWRAP_OUTPUT_SIZE = 725;


    //_CipherState
    private CipherState cipherState = CipherState.UNINITIALIZED;

    //_reference to the AES Key used for encryption/decryption__________
    private Key key = null;

    //_type of the AES Key used for encryption/decryption_______________
    private SymmetricKeyConstants.KeyType keyType = DEFAULT_KEY_TYPE;

    //_label used when an unwrapped key is converted to a CKDS key______
    private String label = null;

    //_trace facility and the class name used in trace records__________
    private static Debug debug;
    private static String debugClass;

    //_decoded string table_____________________________________________
    private static final String[] strings;

    static {
        //_decode the string table__________________________________________
        String[] decoded = new String[36];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char chunkLength = '\u0010';
        int xorKey = 139;
        boolean lastBlob = false;
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 10;
                        break;
                    case 1:
                        mask = 31;
                        break;
                    case 2:
                        mask = 37;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 214;
                        break;
                    case 5:
                        mask = 215;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            chunkLength = '\u0013';
            xorKey = 35;
            lastBlob = true;
            pos = -1;
        }
        strings = decoded;
        debug = Debug.getInstance(strings[19]);
        debugClass = strings[16];
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      Constructor                                                        */
    /*                                                                         */
    /*_________________________________________________________________________*/
    public AESKeyWrap()  {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[27]);
        IBMJCECCA.ensureInitialized();
        //_check that the class is allowed to be used_______________________
        if (!IBMJCECCA.isVerifiedClass(this.getClass())) {
            SecurityException e =  new SecurityException(AESKeyWrap.strings[7]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[27], e);
                debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[27]);
            }
            throw e;
        }
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[27]);
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      engineGetBlockSize                                                 */
    /*                                                                         */
    /*_________________________________________________________________________*/
    /**
     * Returns the block size.
     *
     * @return     block size
     */
    @Override
    protected int engineGetBlockSize() {
        //_entry to method__________________________________________________
        if (AESKeyWrap.debug != null) {
            AESKeyWrap.debug.entry(Debug.TYPE_FINE, AESKeyWrap.debugClass, AESKeyWrap.strings[30]);
            AESKeyWrap.debug.exit(Debug.TYPE_FINE, AESKeyWrap.debugClass, AESKeyWrap.strings[30], BLOCK_SIZE);
        }
        return BLOCK_SIZE;
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      engineGetOutputSize                                                */
    /*                                                                         */
    /*_________________________________________________________________________*/
    /**
     * Returns the output size for a given object size.
     *
     * @param  size  size of object
     * @return     output size for a given object size
     */
    @Override
    protected int engineGetOutputSize(int size) {
        //_entry to method__________________________________________________
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[34], Integer.valueOf(size));
        //_whether the cipher is wrapping or unwrapping keys _________________
            int outputSize = (cipherState == CipherState.UNWRAP) ?  UNWRAP_OUTPUT_SIZE : WRAP_OUTPUT_SIZE;
        //_exit from method_________________________________________________
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[34], outputSize);
        return outputSize;
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      engineGetKeySize                                                   */
    /*                                                                         */
    /*_________________________________________________________________________*/
    /**
     * Returns the key size of the given key object
     *
     * @param  key  object class that implements a key
     * @return  key size of the given key object
     */
    @Override
    protected int engineGetKeySize(Key key) {
            int outputSize = 128;
            //_entry to method__________________________________________________
            if (debug != null) debug.entry(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[35], key);
            //_get the maximum allowed key length of the algorithm_________________
            try {
                outputSize = Cipher.getMaxAllowedKeyLength(AESKeyWrap.strings[31]);
            } catch(NoSuchAlgorithmException e) {
                if (debug != null) debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[35], e);
            }
            if (debug != null) debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[35], outputSize);
            return outputSize;
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      engineInit                                                         */
    /*                                                                         */
    /*_________________________________________________________________________*/
    /**
     * Initializes the cipher without algorithm parameters.
     *
     * @param ci mode of operation for cipher(wrap/unwrap)
     * @param k  a key(AES)
     * @param r  source of randomness
     * @exception InvalidKeyException  if the key is not an AES key
     */
    @Override
    protected void engineInit(int ci, Key k, java.security.SecureRandom r)
      throws InvalidKeyException {
        //_entry to method__________________________________________________
        if (debug != null) {
            Object[] o = { ci , k , r };
            debug.entry(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[17], o);
        }
        //_call init() with null alg param spec_____________________________
        try {
            initCipher(ci, k, null, r);
        } catch(InvalidAlgorithmParameterException e) {
            // We have allowed a null spec. Ignore.
        }
        //_check key input param____________________________________________
        if ( !(k instanceof AESKey) )  {
        	InvalidKeyException e = new InvalidKeyException(AESKeyWrap.strings[23]); //_exception
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[17], e);
                debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[17]);
            }
            throw e; 
        }

        cipherState = (ci == javax.crypto.Cipher.WRAP_MODE) 
            ? CipherState.WRAP : CipherState.UNWRAP;
        // Set instance variables.
        this.key = k;                // The AES Key
        this.keyType = DEFAULT_KEY_TYPE;
        this.label = null;
        //_exit from method_________________________________________________
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[17]);
        return;
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      engineInit                                                         */
    /*                                                                         */
    /*_________________________________________________________________________*/
    /**
     * Initializes the cipher with an algorithm parameter spec.
     *
     * @param ci mode of operation for cipher(wrap/unwrap)
     * @param k  a key(AES)
     * @param a  algorithm parameter specs
     * @param r  source of randomness
     * @exception InvalidKeyException  if the key is not an AES key
     * @exception InvalidAlgorithmParameterException if the parameters are rejected
     */
    @Override
    protected void engineInit(int ci, Key k, 
      AlgorithmParameterSpec a,
      java.security.SecureRandom r)
      throws InvalidKeyException, InvalidAlgorithmParameterException {
        //_entry to method__________________________________________________
        if (debug != null) {
            Object[] o = { ci , k , a, r };
            debug.entry(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[17], o);
        }
        //_call init with the parameter spec________________________________
        initCipher(ci, k, a, r);
        //_check key input param____________________________________________
        if ( !(k instanceof AESKey) )  {
        	//_exception________________________________________________________
        	InvalidKeyException e = new InvalidKeyException(AESKeyWrap.strings[23]); 
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[17], e);
                debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[17]);
            }
            throw e; 
        }
        cipherState = (ci == javax.crypto.Cipher.WRAP_MODE) 
            ? CipherState.WRAP : CipherState.UNWRAP;
        // Set instance variables.
        this.key = k;                // The AES Key
        this.keyType = DEFAULT_KEY_TYPE;
        this.label = null;
        CCAAlgorithmParameterSpec spec = (CCAAlgorithmParameterSpec) a;
        if (spec != null)  {
            this.keyType = SymmetricKeyConstants.KeyType.fromHwType(spec.getHwType(), DEFAULT_KEY_TYPE);
            this.label = spec.getLabel();
        }
        //_exit from method_________________________________________________
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[17]);
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      engineInit                                                         */
    /*                                                                         */
    /*_________________________________________________________________________*/
    /**
     * Initializes the cipher with algorithm parameters.
     *
     * @param  wrapMode  wrapping mode
     * @param  Key  key
     * @param  params  algorithm parameters
     * @param  random  source of randomness
     * @exception  InvalidKeyException  Invalid key is passed
     * @exception InvalidAlgorithmParameterException if the parameters cannot be used
     */
    @Override
    protected void engineInit(int wrapMode, 
                              Key Key,
                              AlgorithmParameters params,
                              java.security.SecureRandom random)
    throws InvalidKeyException, 
           InvalidAlgorithmParameterException {
        //_entry to method__________________________________________________
        if (debug != null) {
            Object[] o = { wrapMode , Key , params, random };
            debug.entry(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[17], o);
        }
        //_create an AlgorithmParameterSpec class from which
        //_we can initialize the cipher
        CCAAlgorithmParameterSpec _params = null;
        if(params != null) {
            try {
                _params = (CCAAlgorithmParameterSpec) params
                .getParameterSpec(CCAAlgorithmParameterSpec.class);
            } catch(InvalidParameterSpecException e) {
                InvalidAlgorithmParameterException e2 = 
                    new InvalidAlgorithmParameterException(AESKeyWrap.strings[3], e);
                if (debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[17], e2);
                    debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[17]);
                }
                throw e2;
            }
        }
        //_initialize the cipher
        initCipher(wrapMode,Key,_params,random);
        
        if ( !(Key instanceof AESKey) )  {
            InvalidKeyException e = new InvalidKeyException(AESKeyWrap.strings[23]);            
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[17], e);
                debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[17]);
            }
            throw e; 
        }
        
        cipherState = (wrapMode == javax.crypto.Cipher.WRAP_MODE) 
          ? CipherState.WRAP : CipherState.UNWRAP;
        // Set instance variables.
        this.key = Key;                // The AES Key
        this.keyType = DEFAULT_KEY_TYPE;
        this.label = null;
        if (_params != null)  {
          this.keyType = SymmetricKeyConstants.KeyType.fromHwType(_params.getHwType(), DEFAULT_KEY_TYPE);
          this.label = _params.getLabel();
        }
        //_exit from method_________________________________________________
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[17]);
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      engineWrap                                                         */
    /*                                                                         */
    /*_________________________________________________________________________*/
    /**
     * Wraps a key
     *
     * @param key          the AES, DES or DESede key to be wrapped
     * @exception InvalidKeyException  if the key cannot be wrapped
     * @return byte[]      the wrapped key
     */
    @Override
    protected byte[] engineWrap(Key key)
    throws InvalidKeyException
    { 
        //_entry to method__________________________________________________
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[24], key);
        //_check if key was specified_______________________________________
        if (key == null) {
            NullPointerException e = new NullPointerException(AESKeyWrap.strings[8]); //exception_
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[24], e);
                debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[24]);
            }
            throw e;
        }
        //_reject keys of an unsupported format_____________________________
        if(key.getFormat().equals(AESKeyWrap.strings[29])) {
            InvalidKeyException e = new InvalidKeyException(AESKeyWrap.strings[21]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[24], e);
                debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[24]);
            }
            throw e;
        }
        // Throw a meaningful error message if we get called in the
        // wrong mode.
        if (cipherState != CipherState.WRAP) {
            IllegalStateException e = new IllegalStateException(AESKeyWrap.strings[26]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[24], e);
                debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[24]);
            }
            throw e; 
        }
        // Call the appropriate wrap method based on the type of the key.
        byte[] result = null;
        if (key instanceof AESKey) {
            result = wrapAesKey((SecretKey) key);
        }
        else if ((key instanceof DESKey) ||
                 (key instanceof DESedeKey)) {
            result = wrapDesKey((SecretKey) key);
        }
        else {
            InvalidKeyException e = new InvalidKeyException(AESKeyWrap.strings[14]); //exception_
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[24], e);
                debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[24]);
            }
            throw e;
        }
        //_exit from method_________________________________________________
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[24], result);
        return result;
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      wrapAesKey                                                         */
    /*                                                                         */
    /*  Wraps an AES key with the AES key of this cipher.                      */
    /*_________________________________________________________________________*/
    /**
     * Wraps an AES key with the AES key of this cipher.
     * 
     * @param key  key to be wrapped
     * @return  the wrapped key
     */
    private byte[] wrapAesKey(SecretKey key) {
        //_entry to method__________________________________________________
        if (debug != null) debug.entry(8192L, debugClass, AESKeyWrap.strings[20], key);
        //_get the key bytes________________________________________________
        byte[] tmpk = null;
        if (key.getFormat().equals(AESKeyWrap.strings[13])) {
            try {
                tmpk = SymmetricKeyUtils.getClearKeyBytes(key);
            } catch (InvalidKeyException e) {
                if (debug != null) debug.exception(8192L, debugClass, AESKeyWrap.strings[20], e);
            }
        }
        else 
            tmpk = key.getEncoded();
        // Convert the key bytes if required before wrapping.
        if (SymmetricKeyUtils.needsWrapConversion(tmpk)) {
            byte[] element = SymmetricKeyUtils.convertForWrap(tmpk);
            Arrays.fill(tmpk, (byte) 0x0);
            tmpk = element;
        }
            

        byte[] result = SymmetricKeyUtils.wrapKey
        (2, AESKeyWrap.strings[6], tmpk, (
          (CharsetConverter.getNativeEncodingFlag()) && (this.key.getFormat().equals(AESKeyWrap.strings[13])))? 
        CharsetConverter.nativeToLatin1(this.key.getEncoded()) : this.key.getEncoded());
        //_exit from method_________________________________________________
        if (debug != null) debug.exit(8192L, debugClass, AESKeyWrap.strings[20], result);
        return result;
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      wrapDesKey                                                         */
    /*                                                                         */
    /*  Wraps a DES or DESede key with the AES key of this cipher.             */
    /*_________________________________________________________________________*/
    /**
     * Wraps a DES or DESede key with the AES key of this cipher.
     * 
     * @param key  key to be wrapped
     * @return  the wrapped key
     */
    private byte[] wrapDesKey(SecretKey key) throws InvalidKeyException{
        //_entry to method__________________________________________________
        if (debug != null) debug.entry(8192L, debugClass, AESKeyWrap.strings[4], key);
        if (!HardwareCheck.getIsHCR77A1OrLaterPresent()) {
            InvalidKeyException e = new InvalidKeyException(AESKeyWrap.strings[18]);
            if (debug != null) {
                debug.exception(8192L, debugClass, AESKeyWrap.strings[4], e);
                debug.exit(8192L, debugClass, AESKeyWrap.strings[4]);
            }
            throw e;
        }
        byte[] result = SymmetricKeyUtils.wrapKey(2, 
          AESKeyWrap.strings[0], 
          ((CharsetConverter.getNativeEncodingFlag()) && (key.getFormat().equals(AESKeyWrap.strings[13])))? 
          CharsetConverter.nativeToLatin1(key.getEncoded()) : key.getEncoded(), (
            (CharsetConverter.getNativeEncodingFlag()) && (this.key.getFormat().equals(AESKeyWrap.strings[13])))? 
          CharsetConverter.nativeToLatin1(this.key.getEncoded()) : this.key.getEncoded());
        //_exit from method_________________________________________________
        if (debug != null) debug.exit(8192L, debugClass, AESKeyWrap.strings[4], result);
        return result;
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      engineUnwrap                                                       */
    /*                                                                         */
    /*_________________________________________________________________________*/
    /**
     * Unwraps a wrapped key
     *
     * @param wrappedKey    the wrapped key
     * @param algorithm     algorithm of the wrapped key
     * @param type          type of the wrapped key
     * @exception InvalidKeyException  if the key cannot be unwrapped
     * @return Key      the unwrapped key
     */
    @Override
    protected Key engineUnwrap(byte[] wrappedKey, String algorithm, int type)
    throws InvalidKeyException 
    {
        //_entry to method__________________________________________________
        if (debug != null) {
            Object[] o = { wrappedKey , algorithm , type };
            debug.entry(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[32], o);
        }
        //_check if key was specified_______________________________________
        if (wrappedKey == null) {
            NullPointerException e = new NullPointerException(AESKeyWrap.strings[2]); //exception_
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[32], e);
                debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[32]);
            }
            throw e;
        }

        // Only secret keys can be unwrapped.
        if (type != Cipher.SECRET_KEY)  {
          InvalidKeyException e= new InvalidKeyException(AESKeyWrap.strings[11]); //exception_
          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[32], e);
            debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[32]);
          }
          throw e;
        }

        // If we are not in the right state something is wrong
        if (cipherState != CipherState.UNWRAP) {
          IllegalStateException e = new IllegalStateException(AESKeyWrap.strings[33]); //exception_
          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[32], e);
            debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[32]);
          }
          throw e;
        }
        Key result = null;
        //_determine the type of key to be unwrapped
        if (AESKeyWrap.strings[31].equalsIgnoreCase(algorithm)) {
            // Unwrap to a AESKey 
            byte[] clrKey = unwrapAesKey(wrappedKey);
            try {
                result = new AESKey(AESKeyWrap.strings[1], clrKey);
                if (keyType == SymmetricKeyConstants.KeyType.CKDS)  {
                    // Convert the key to a CKDS key.
                  SecretKey tok = SymmetricKeyUtils.convertToCkdsKey(
                      (SecretKey) result, label);
                    result = AESKey.fromCkdsKey(tok);
                }
            } finally {
                // We need to get rid of the clear key
                Arrays.fill(clrKey, (byte) 0x0);
            }
        }
        else if (AESKeyWrap.strings[25].equalsIgnoreCase(algorithm)) {
            // Unwrap to a DESKey 
            byte[] clrKey = unwrapDesKey(wrappedKey);
            try {
                result = new DESKey(AESKeyWrap.strings[1], clrKey);
                if (keyType == SymmetricKeyConstants.KeyType.CKDS)  {
                    // Convert the key to a CKDS key.
                    SecretKey tok = SymmetricKeyUtils.convertToCkdsKey(
                        (SecretKey) result, label);
                    result = DESKey.fromCkdsKey(tok);
                }
            } finally {
                // We need to get rid of the clear key
                Arrays.fill(clrKey, (byte) 0x0);
            }
        }
        else if ((AESKeyWrap.strings[22].equalsIgnoreCase(algorithm)) ||
                 (AESKeyWrap.strings[12].equalsIgnoreCase(algorithm)) ||
                 (AESKeyWrap.strings[5].equalsIgnoreCase(algorithm))) {
            // Unwrap to a DESedeKey 
            byte[] clrKey = unwrapDesKey(wrappedKey);
            try {
                result = new DESedeKey(AESKeyWrap.strings[1], clrKey);
                if (keyType == SymmetricKeyConstants.KeyType.CKDS)  {
                    // Convert the key to a CKDS key.
                    SecretKey tok = SymmetricKeyUtils.convertToCkdsKey(
                        (SecretKey) result, label);
                    result = DESedeKey.fromCkdsKey(tok);
                }
            } finally {
                // We need to get rid of the clear key
                Arrays.fill(clrKey, (byte) 0x0);
            }
        }
        else {
            InvalidKeyException e = new InvalidKeyException(AESKeyWrap.strings[10]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugClass, AESKeyWrap.strings[32], e);
                debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[32]);
            }
            throw e;
        }        
        //_exit from method_________________________________________________
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugClass, AESKeyWrap.strings[32], result);
        return result;
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      unwrapAesKey                                                       */
    /*                                                                         */
    /*  Unwraps an AES key wrapped with the AES key of this cipher.            */
    /*_________________________________________________________________________*/
    /**
     * Unwraps an AES key wrapped with the AES key of this cipher.
     * 
     * @param key  key to be unwrapped
     * @return   the unwrapped key
     */
    private byte[] unwrapAesKey(byte[] key) {
        //_entry to method__________________________________________________
        if (debug != null) {
            debug.entry(8192L, debugClass, AESKeyWrap.strings[28], key);
        }
        byte[] clearKey = SymmetricKeyUtils.unwrapKey
        (2, AESKeyWrap.strings[6], key, (
          (CharsetConverter.getNativeEncodingFlag()) && (this.key.getFormat().equals(AESKeyWrap.strings[13])))? 
        CharsetConverter.nativeToLatin1(this.key.getEncoded()) : this.key.getEncoded());
        // Convert the unwrapped key bytes if required.
        if (SymmetricKeyUtils.needsUnwrapConversion(clearKey)) {
            byte[] result = SymmetricKeyUtils.convertAfterUnwrap(clearKey);
            Arrays.fill(clearKey, (byte) 0x0);
            clearKey = result;
        }  
        //_exit from method_________________________________________________
        if (debug != null) {
            debug.exit(8192L, debugClass, AESKeyWrap.strings[28]);
        }
        return clearKey;
    }

    /*_________________________________________________________________________*/
    /*                                                                         */
    /*      unwrapDesKey                                                       */
    /*                                                                         */
    /*  Unwraps a DES or DESede key wrapped with the AES key of this cipher.   */
    /*_________________________________________________________________________*/
    /**
     * Unwraps a DES or DESede key wrapped with the AES key of this cipher.
     * 
     * @param key  key to be unwrapped
     * @return   the unwrapped key
     */
    private byte[] unwrapDesKey(byte[] key) throws InvalidKeyException{
        //_entry to method__________________________________________________
        if (debug != null) {
            debug.entry(8192L, debugClass, AESKeyWrap.strings[15], key);
        }
        if (!HardwareCheck.getIsHCR77A1OrLaterPresent()) {
            InvalidKeyException e = new InvalidKeyException(AESKeyWrap.strings[9]);
            if (debug != null) {
                debug.exception(8192L, debugClass, AESKeyWrap.strings[15], e);
                debug.exit(8192L, debugClass, AESKeyWrap.strings[15]);
            }
            throw e;
        }
        byte[] clearKey = SymmetricKeyUtils.unwrapKey
        (2, AESKeyWrap.strings[0], key, (
          (CharsetConverter.getNativeEncodingFlag()) && (this.key.getFormat().equals(AESKeyWrap.strings[13])))? 
        CharsetConverter.nativeToLatin1(this.key.getEncoded()) : this.key.getEncoded());
        //_exit from method_________________________________________________
        if (debug != null) {
            debug.exit(8192L, debugClass, AESKeyWrap.strings[15]);
        }
        return clearKey;
    }

}
