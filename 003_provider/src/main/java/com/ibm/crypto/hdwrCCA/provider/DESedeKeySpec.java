package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;
import javax.crypto.spec.DESKeySpec;

/**
 * This class specifies a DESede ("triple DES") key, together with its
 * key type.
 *
 * <P> This class makes no assumptions about the cryptographic suitability of
 * the keys passed to the constructors.
 *
 * @see DESKeySpec
 */
public class DESedeKeySpec implements KeySpec {

    /**
     * The length in bytes of a triple-DES key.
     */
    public static final int DES_EDE_KEY_LEN = 24;
    private byte[] keyData;
    private String keyType;

    private static final String[] strings;
    static {
       String decrypt[] = new String[7];
       int dn = 0;
       String enc = "";
       int ne = enc.length();
       // the first chunk has a fixed length, every later chunk is prefixed by its length
       int chunkLen = 3;
       int op = -1;
       int mask = 245;
       boolean secondPart = false;
       while (true) {
          op++;
          char decbuf[] = enc.substring(op, op + chunkLen).toCharArray();
          int ri = 0;
          do {
             int key;
             switch (ri % 7) {
               case 0:
                 key = 190;
                 break;
               case 1:
                 key = 102;
                 break;
               case 2:
                 key = 47;
                 break;
               case 3:
                 key = 136;
                 break;
               case 4:
                 key = 102;
                 break;
               case 5:
                 key = 90;
                 break;
               default:
                 key = 185;
                 break;
             }
             decbuf[ri] = (char)(decbuf[ri] ^ (mask ^ key));
             ri++;
          } while (ri < decbuf.length);
          String decrypted = new String(decbuf).intern();
          decrypt[dn++] = decrypted;
          op += chunkLen;
          if (op < ne) {
             chunkLen = enc.charAt(op);
             continue;
          }
          if (secondPart) {
             break;
          }
          // continue with the second encoded block
          enc = "";
          ne = enc.length();
          chunkLen = ':';
          op = -1;
          mask = 123;
          secondPart = true;
       }
       strings = decrypt;
     }

    //
    // Constructor
    //
    /**
     * Creates a DESedeKeySpec object of the default key type using the
     * first 24 bytes in <code>key</code> as the key material for the
     * DES-EDE key.
     *
     * @param key the byte buffer that constitutes the key material
     * of the DES-EDE key.
     *
     * @throws InvalidKeyException if <code>key</code> is null or empty, or
     * does not contain at least 24 bytes.
     */
    public DESedeKeySpec(byte[] key) throws InvalidKeyException {
	this(key, 0, strings[0]);
    }

    /**
     * Creates a DESedeKeySpec object of the given key type using the
     * key material in <code>key</code>.
     *
     * @param key the byte buffer that constitutes the key material
     * of the DES-EDE key.
     * @param keytype the key type
     *
     * @throws InvalidKeyException if <code>key</code> is null or empty,
     * the key type is not supported, or the key material is too short
     * for the key type.
     */
    public DESedeKeySpec(byte[] key, String keytype) throws InvalidKeyException {
	this(key, 0, keytype);
    }

    /**
     * Creates a DESedeKeySpec object of the default key type using the
     * first 24 bytes in <code>key</code>, beginning at <code>offset</code>
     * inclusive, as the key material for the DES-EDE key.
     *
     * @param key the byte buffer that constitutes the key material
     * of the DES-EDE key.
     * @param offset the offset in <code>key</code> at which the 
     * key material for the DES-EDE key begins.
     *
     * @throws InvalidKeyException if <code>key</code> is null or empty, or
     * does not contain at least 24 bytes beginning at the specified offset.
     */
    public DESedeKeySpec(byte[] key, int offset) throws InvalidKeyException {
	this(key, offset, strings[0]);
    }

    /**
     * Creates a DESedeKeySpec object of the given key type using the
     * key material in <code>key</code>, beginning at <code>offset</code>
     * inclusive. For the default key type exactly 24 bytes are taken,
     * for the other key types all remaining bytes.
     *
     * @param key the byte buffer that constitutes the key material
     * of the DES-EDE key.
     * @param offset the offset in <code>key</code> at which the 
     * key material for the DES-EDE key begins.
     * @param keytype the key type
     *
     * @throws InvalidKeyException if <code>key</code> is null or empty,
     * the key type is not supported, or the key material is too short
     * for the key type.
     */
    public DESedeKeySpec(byte[] key, int offset, String keytype) throws InvalidKeyException {
      try{
        if (key == null)
         throw new InvalidKeyException(strings[4]);
      
        if (key.length == 0) 
         throw new InvalidKeyException(strings[6]);
	if (  !(strings[0].equals(keytype))
             && !(strings[3].equals(keytype))
             && !(strings[1].equals(keytype)) )
           throw new InvalidKeyException(strings[5]);

	keyType = keytype;
	if (strings[0].equals(keyType)) {
	   if (key.length - offset < DES_EDE_KEY_LEN) 
             throw new InvalidKeyException(strings[2]);
           keyData = new byte[DES_EDE_KEY_LEN];
           System.arraycopy(key, offset, keyData, 0, DES_EDE_KEY_LEN);
        } else {
           keyData = new byte[key.length - offset];
           System.arraycopy(key, offset, keyData, 0, key.length - offset);
        }
	}catch(InvalidKeyException oie){throw passThrough(oie);}
    }


    /**
     * Returns the DES-EDE key.
     *
     * @return the DES-EDE key.
     */
    public byte[] getKey() {
	return keyData.clone();
    }


    /**
     * Return the key type.
     *
     * @return the key type.
     */
    public String getType() {
	return keyType;
    }

    /**
     * Checks if the first 24 bytes of <code>key</code>, beginning at 
     * <code>offset</code> inclusive, are parity-adjusted 
     * DES-EDE key bytes where each subkey is individually parity adjusted.
     * The first 8 bytes of the <code>key</code> are the first subkey,
     * the next 8 bytes of the <code>key</code> are the second subkey 
     * and the final 8 bytes of the <code>key</code> are the third subkey.
     *
     * @return true if the first 24 bytes of <code>key</code>, beginning at 
     * <code>offset</code> inclusive, are parity-adjusted.
     *
     * @throws NullPointerException if <code>key</code> is null.
     * @throws InvalidKeyException if the given encoding key material 
     * does not contain at least 24 bytes beginning at the specified offset.
     */
    public static boolean isParityAdjusted(byte[] key, int offset)
	throws InvalidKeyException
    {
      try{
        if (key.length - offset < DES_EDE_KEY_LEN) 
           throw new InvalidKeyException(strings[2]);
	return
	    DESKeySpec.isParityAdjusted(key, offset)
	    &&
	    DESKeySpec.isParityAdjusted(key, offset+8)
	    &&
	    DESKeySpec.isParityAdjusted(key, offset+16);
      }catch(InvalidKeyException oie){throw passThrough(oie);}
    }
    private static InvalidKeyException passThrough(InvalidKeyException t){return t;}
}
