/*
 * Holds a 16-byte AES initialization vector for the AlgorithmParameters framework, taking it
 * either from an IvParameterSpec or from a DER octet string and giving it back in either form.
 * Both engineInit paths check the length before setting iv, and the getters and engineToString
 * read that field, so an init call must come first. Every message and class name comes from the
 * strings table, which the static initializer fills when the class loads.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

/** Implementation of AlgorithmParametersSpi for AES.
  */
public final class AESParameters
 extends AlgorithmParametersSpi
{
	/**
	 * Stays null until an engineInit call succeeds; once set it is always 16 bytes, since both
	 * paths reject any other length.
	 */
	private byte[] iv;
	static private final String[] strings;
	 
	protected void engineInit(AlgorithmParameterSpec paramSpec)
	    throws InvalidParameterSpecException
	  {
		  if (!(paramSpec instanceof IvParameterSpec))
			  throw new InvalidParameterSpecException(strings[6]);
		  
	    IvParameterSpec ivSpec = (IvParameterSpec)paramSpec;
	    byte[] tmpIV = ivSpec.getIV();
	    if (tmpIV.length != 16) {
	      throw new InvalidParameterSpecException(strings[0]);
	    }
	    // Cloned so that later changes to the caller's array cannot alter the stored IV.
	    iv = ((byte[])tmpIV.clone());
	  }
	  
	  
	  protected void engineInit(byte[] params)
	    throws IOException
	  {
	    DerInputStream der = null;
	    // An ArrayIndexOutOfBoundsException from malformed input is rethrown as IOException, the
	    // only checked type this method declares.
	    try {der = new DerInputStream(params);}
	    catch (ArrayIndexOutOfBoundsException aioobe)
	    {throw new IOException(aioobe.getMessage());}
	    
	    byte[] tmpIV = der.getOctetString();
	    // Bytes left after the octet string mean the input holds more than an IV, so it is
	    // rejected.
	    if (der.available() != 0) {
	      throw new IOException(strings[4]);
	    }
	    if (tmpIV.length != 16) {
	      throw new IOException(strings[0]);
	    }
	    iv = tmpIV;
	  }
	  
	  

	  /**
	   * The decoding method name is ignored; input is always read as DER.
	   */
	  protected void engineInit(byte[] params, String decodingMethod)
	    throws IOException
	  {
	    engineInit(params);
	  }
	  

	  protected AlgorithmParameterSpec engineGetParameterSpec(Class paramSpec)
	    throws InvalidParameterSpecException
	  {
	    try
	    {
	      String cipherSpecClassName = strings[1];
	      Class cipherSpecClass = Class.forName(cipherSpecClassName);
	      
	      // Any requested class that is the loaded class or a subclass of it gets a new
	      // IvParameterSpec; every other class is refused.
	      if (cipherSpecClass.isAssignableFrom(paramSpec)) {
	        return new IvParameterSpec(iv);
	      }
	      throw new InvalidParameterSpecException(strings[6]);
	    }
	    catch (ClassNotFoundException ce) {
	      throw new InvalidParameterSpecException(strings[2] + 
	        ce.getMessage());
	    }
	  }
	  
	 
	  protected byte[] engineGetEncoded()
	    throws IOException
	  {
	    DerOutputStream out = new DerOutputStream();
	    // Writes the same single octet string that engineInit(byte[]) reads back.
	    out.putOctetString(iv);
	    return out.toByteArray();
	  }
	  

	  protected byte[] engineGetEncoded(String encodingMethod)
	    throws IOException
	  {
	    return engineGetEncoded();
	  }
	  
	  
	  protected String engineToString()
	  {
	    String strRepr = strings[5];
	    HexDumpEncoder enc = new HexDumpEncoder();
	    strRepr = strRepr + enc.encodeBuffer(iv);
	    strRepr = strRepr + strings[3];
	    return strRepr;
	  }

	  // Decodes the string table: two encoded blocks, each made of length-prefixed segments
	  static
	  {
	    // Each char is XORed with key ^ mask, where mask cycles through seven values by index mod
	    // 7; for example, index 8 gives 8 % 7 = 1, mask 198, so with key 109 the char is XORed
	    // with 171.
	    String[] temp = new String[7];
	    int count = 0;
	    String encoded = "";
	    int encodedLength = encoded.length();
	    int segmentLength = 20;
	    int position = -1;
	    int key = 109;
	    boolean second = false;
	    while (true)
	    {
	      // Position starts at -1, so the first step lands on 0; later steps skip the length char
	      // just read.
	      position++;
	      char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
	      int index = 0;
	      do
	      {
	        int mask;
	        switch (index % 7)
	        {
	        case 0:
	          mask = 227;
	          break;
	        case 1:
	          mask = 198;
	          break;
	        case 2:
	          mask = 200;
	          break;
	        case 3:
	          mask = 29;
	          break;
	        case 4:
	          mask = 149;
	          break;
	        case 5:
	          mask = 92;
	          break;
	        default:
	          mask = 250;
	          break;
	        }
	        chars[index] = (char) (chars[index] ^ (key ^ mask));
	        index++;
	      } while (index < chars.length);
	      temp[count++] = new String(chars).intern();
	      position += segmentLength;
	      if (position < encodedLength)
	      {
	        // The char that follows a segment gives the length of the next segment.
	        segmentLength = encoded.charAt(position);
	        continue;
	      }
	      if (second)
	        break;
	      // After the first block runs out, the loop resets its position, key and length for a
	      // second block, then stops when that block is used up.
	      encoded = "";
	      encodedLength = encoded.length();
	      segmentLength = 10;
	      position = -1;
	      key = 17;
	      second = true;
	    }
	    strings = temp;
	  }
}
