package com.ibm.crypto.hdwrCCA.provider;

import java.security.InvalidKeyException;
import java.security.spec.KeySpec;

/** This class specifies a clear AES key.
 *  It can be used to construct a javax.crypto.SecretKey
 */
public class AESKeySpec implements KeySpec
{
	  private byte[] keyBytes;
	  private String keyType;
	  static private final String[] strings;
	  
	  public AESKeySpec(byte[]    key)
	    throws InvalidKeyException
	  {
		  this(key, 0, key.length, strings[7]);
	  }
	  
	  public AESKeySpec(byte[]    key, String keyType)
	    throws InvalidKeyException
	  {
		  this(key, 0, key.length, keyType);
	  }
	  
	  public AESKeySpec(byte[]    key, int offset, int length)
	    throws InvalidKeyException
	  {
		  this(key, offset, length, strings[7]);
	  }
	  
	  /** Constructor
	   *  @param key - the byte array used for defining the key
	   *  @param offset - offset within byte array.
	   *  @param length of key in bytes
	   *  @param keyType - the key type
	   *
	   *  @exception InvalidKeyException if the key is null or empty,  
	   *                                 or if it's length is invalid
	   *                                 , or algorithm is not supported
	   */
	  public AESKeySpec(byte[] key, int  offset, int length, String keyType)
	    throws InvalidKeyException
	  {
		  if (key==null) throw new InvalidKeyException(strings[3]);
		  if (key.length==0) throw new InvalidKeyException(strings[6]);
		  if (key.length-offset < length) throw new InvalidKeyException(strings[0]);
		  if(strings[7].equals(keyType) || strings[4].equals(keyType) ||
				  strings[2].equals(keyType)) { 
			  this.keyType = keyType;
			  if (strings[7].equals(keyType) && (length!=16 && length!=24 && length!=32))
				  throw new InvalidKeyException(strings[5]);
		  } else
		  { throw new InvalidKeyException(strings[1]); }
		  keyBytes = new byte[length];
		  System.arraycopy(key, offset, keyBytes, 0, length);
	  }
	  
	  public byte[] getKey()
	  {
		  return (byte[]) keyBytes.clone();
	  }
	  
	  public String getType()
	  {
		  return keyType;
	  }

	  // Decodes the string table: two encoded blocks, each made of length-prefixed segments
	  static
	  {
	    String[] temp = new String[8];
	    int count = 0;
	    String encoded = "";
	    int encodedLength = encoded.length();
	    int segmentLength = 33;
	    int position = -1;
	    int key = 162;
	    boolean second = false;
	    while (true)
	    {
	      position++;
	      char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
	      int index = 0;
	      do
	      {
	        int mask;
	        switch (index % 7)
	        {
	        case 0:
	          mask = 230;
	          break;
	        case 1:
	          mask = 130;
	          break;
	        case 2:
	          mask = 110;
	          break;
	        case 3:
	          mask = 220;
	          break;
	        case 4:
	          mask = 216;
	          break;
	        case 5:
	          mask = 73;
	          break;
	        default:
	          mask = 60;
	          break;
	        }
	        chars[index] = (char) (chars[index] ^ (key ^ mask));
	        index++;
	      } while (index < chars.length);
	      temp[count++] = new String(chars).intern();
	      position += segmentLength;
	      if (position < encodedLength)
	      {
	        segmentLength = encoded.charAt(position);
	        continue;
	      }
	      if (second)
	        break;
	      encoded = "";
	      encodedLength = encoded.length();
	      segmentLength = 9;
	      position = -1;
	      key = 189;
	      second = true;
	    }
	    strings = temp; 
	  }
}
