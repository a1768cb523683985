/*
 * Generates DES keys for a JCE provider, either in software or as hardware key tokens built
 * through a CCA key-generate verb. The three engineInit overloads set per-instance state (random
 * source, hardware flag, label flag, label and wrapping mode), and engineGenerateKey reads that
 * state to choose a path. The hardware path calls generateKeyMaterial and may then derive a
 * labelled key with SymmetricKeyUtils. The software path draws 8 random bytes, forces odd parity
 * with setOddParity and retries until DESKeySpec.isWeak rejects the bytes no more. All debug and
 * exception text comes from a table decoded once in the static initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.DESKeySpec;

public final class DESKeyGenerator extends KeyGeneratorSpi
{
    /**
     * Random source for the software path; engineGenerateKey fills it lazily when null and then
     * keeps reusing it.
     */
    private SecureRandom secureRandom = null;
    /**
     * True after a parameter-spec init with hwType 0 or 1; it selects the hardware path in
     * engineGenerateKey and is kept across later engineInit(SecureRandom) calls.
     */
    private boolean hardwareKey = false;
    /**
     * True only for hwType 0, which makes engineGenerateKey derive the key from label after the
     * token is generated.
     */
    private boolean useLabel = false;
    /**
     * Label passed to SymmetricKeyUtils.deriveKey; it may be null or empty, which the debug text
     * checks before printing it.
     */
    private String label = null;
    /**
     * Token wrapping mode, 10, 11 or 12; any value other than 10 makes generateKeyMaterial build
     * the token with SymmetricKeyUtils instead of using a zeroed 64-byte token.
     */
    private byte wrappingMode = 10;
    
    private static Debug debug;
    private static String debugClassName;
    /**
     * One mask per bit from bit 7 down to bit 1, so setOddParity counts the seven key bits of a
     * byte and never the low parity bit.
     */
    private static final byte[] parityMask;
    /**
     * Decoded text used for debug method names, messages and exception text, plus a few names
     * passed to library calls.
     */
    private static final String[] stringTable;

    static
    {
      // The table must be decoded first because the Debug instance and the class name are both
      // read from it.
      stringTable = loadStrings();
      debug = Debug.getInstance(stringTable[15]);
      debugClassName = stringTable[17];
      parityMask = new byte[] { (byte) 0x80, 0x40, 0x20, 0x10, 0x08, 0x04, 0x02 };
    }
  
public DESKeyGenerator()
  {    
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[14]); 
    // Runs at construction, so a failure here stops the generator from being built at all.
    IBMJCECCA.verifyProvider();
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[14]);    
  }

/**
 * Stores the given random source as the only change; the hardware flag, label and wrapping mode
 * keep whatever an earlier parameter-spec init set.
 */
@Override
protected void engineInit(SecureRandom secureRandom)
  {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClassName, 
				stringTable[34], secureRandom);	
    
    // Save off random source, if in use.
    this.secureRandom = secureRandom;
    // hardwareKey is still false on a fresh instance, so this check can only throw after a
    // parameter-spec init chose a hardware key.
    if ((null == this.secureRandom) && (true == hardwareKey))
    {
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugClassName,
          stringTable[34],
          stringTable[41]);
        debug.exit(Debug.TYPE_FINE, debugClassName,
          stringTable[34]);  
      }
      throw new InvalidParameterException
        (stringTable[41]);
    }
    
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClassName, 
				stringTable[34]);	
  }

/**
 * Reads a CCAAlgorithmParameterSpec: hwType 1 asks for a hardware token without a label, hwType 0
 * for a hardware token derived from the spec's label, and any other value for a software key.
 * Token wrapping modes 11 and 12 need enhanced wrapping hardware. The key size must be 0 or 56,
 * and a hardware key rejects a non-null random source.
 */
@Override
protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
    throws InvalidAlgorithmParameterException
  {
    // Reset first so a mode from an earlier init never carries into this one, including the
    // software case, which sets no mode.
    wrappingMode = 10;

    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClassName, 
				stringTable[34], params, random);		
    
    // Determine if this is a hardware key request.
    if( params instanceof CCAAlgorithmParameterSpec )
    {
      // A null params fails instanceof and so ends in the InvalidAlgorithmParameterException
      // below.
      byte hwType = ((CCAAlgorithmParameterSpec)params).getHwType();
      if (hwType == 1)
      {
        this.hardwareKey = true;
        this.useLabel = false;
        this.label = null;
        // Modes 11 and 12 are accepted only when the hardware reports enhanced wrapping; any other
        // value falls back to mode 10.
        byte tokenWrappingMode = ((CCAAlgorithmParameterSpec) params).getTokenWrappingMode();
        if ( ((tokenWrappingMode == 11) || (tokenWrappingMode == 12))
          && !HardwareCapabilities.getIsEnhancedWrappingPresent() ) { 
          RuntimeException re = new RuntimeException(stringTable[51]);
          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName,
              stringTable[34], re);
            debug.exit(Debug.TYPE_FINE, debugClassName,
              stringTable[34]);  
          }
          throw re;
        }
        // The debug text here and in the branches below only records which mode was chosen.
        if (tokenWrappingMode == 11) { 
          wrappingMode = 11;
          if (debug != null) { 
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
              stringTable[34],
              stringTable[18]);
          }      
        }
        else if (tokenWrappingMode == 12) {
          wrappingMode = 12;
          if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
              stringTable[34],
              stringTable[1]);
          } 
        }
        else { 
          wrappingMode = 10;
          if (debug != null) { 
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
              stringTable[34],
              stringTable[37]);
          }       
        } 
      }
      else if (hwType == 0)
      {
        // This branch repeats the mode check of hwType 1 and in addition keeps the spec's label
        // for later derivation.
        this.hardwareKey = true;
        this.useLabel = true;
        label = ((CCAAlgorithmParameterSpec)params).getLabel();
        byte tokenWrappingMode = ((CCAAlgorithmParameterSpec) params).getTokenWrappingMode();
        if ( ((tokenWrappingMode == 11) || (tokenWrappingMode == 12))
          && !HardwareCapabilities.getIsEnhancedWrappingPresent() ) { 
          RuntimeException re = new RuntimeException(stringTable[51]);
          if (debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName,
              stringTable[34], re);
            debug.exit(Debug.TYPE_FINE, debugClassName,
              stringTable[34]);  
          }
          throw re;
        }
        if (tokenWrappingMode == 11) { 
          wrappingMode = 11;
          if (debug != null)
          {
            String labelStr = stringTable[38];
            // Uses a fixed text in place of the label when the label is null or empty, so the log
            // never shows a bare empty value.
            if ((null != label) && (!"".equals(label)))
              labelStr = stringTable[22] + label;
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
                stringTable[34],
                stringTable[20] + labelStr);
          }
        }
        else if (tokenWrappingMode == 12) {
          wrappingMode = 12;
          if (debug != null)
          {
            String labelStr = stringTable[38];
            if ((null != label) && (!"".equals(label)))
              labelStr = stringTable[22] + label;
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
                stringTable[34],
                stringTable[10] + labelStr);
          }
        }
        else { 
          wrappingMode = 10;
          if (debug != null)
          {
            String labelStr = stringTable[38];
            if ((null != label) && (!"".equals(label)))
              labelStr = stringTable[22] + label;
            debug.text(Debug.TYPE_PUBLIC, debugClassName,
                stringTable[34],
                stringTable[16] + labelStr);
          }
        }
      }
      else
      {
        // Any hwType other than 0 or 1 clears the hardware settings, and the software path in
        // engineGenerateKey takes over.
        this.hardwareKey = false;
        this.useLabel = false;
        this.label = null;
        if (debug != null)
        {
          debug.text(Debug.TYPE_PUBLIC, debugClassName,
              stringTable[34],
              stringTable[32]);
        }
      }
    }
    else 
    {   
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugClassName,
          stringTable[34],
          stringTable[50]);
        debug.exit(Debug.TYPE_FINE, debugClassName,
          stringTable[34]);  
      }
      // Thrown before the key size is read, so the cast below always sees a
      // CCAAlgorithmParameterSpec.
      throw new InvalidAlgorithmParameterException
      (stringTable[50]);                      
    }        

    // The hardware flags and wrapping mode are already set at this point, so a rejected key size
    // still leaves them changed.
    int keySize = ((CCAAlgorithmParameterSpec) params).getKeySize();

    // Only the default (0) and 56-bit key sizes are supported.
    if (!((0 == keySize) || (keySize==56)))
    {
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugClassName,
          stringTable[34],
          stringTable[2]);
        debug.exit(Debug.TYPE_FINE, debugClassName,
          stringTable[34]);  
      }
      throw new InvalidParameterException
      (stringTable[2]);
    }
        
    // Save off random source; a supplied random source is rejected for hardware keys.
    secureRandom = random;
    // The field is assigned before this check, so even when this throws it keeps the supplied
    // random source.
    if ((null != secureRandom) && (true == hardwareKey))
    {
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugClassName,
          stringTable[34],
          stringTable[41]);              
        debug.exit(Debug.TYPE_FINE, debugClassName,
          stringTable[34]);          
      } 
      throw new InvalidAlgorithmParameterException
        (stringTable[41]);
    }  

    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClassName, 
				stringTable[34]);	          
  }
  
  /**
   * Accepts only 56, for example 64 throws, and then hands the random source to
   * engineInit(SecureRandom), leaving the hardware settings untouched.
   */
  @Override
  protected void engineInit(int keySize, SecureRandom random)
  {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClassName, 
				stringTable[34], new Integer(keySize), random);
    // Only 56-bit keys are supported.
    if (keySize != 56)
    {
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugClassName,
          stringTable[34],
          stringTable[2]);
        debug.exit(Debug.TYPE_FINE, debugClassName,
          stringTable[34]);            
      }
      throw new InvalidParameterException
        (stringTable[2]);
    }
    // Any exception from the single-argument init passes through unchanged.
    engineInit(random);
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClassName, 
				stringTable[34]);	              
  }
  
  /**
   * Builds the key from the state left by the engineInit calls; an instance that was never
   * initialised takes the software path with a lazily created random source.
   */
  @Override
  protected SecretKey engineGenerateKey()
  {   
    // Go get the key materials; save them off and build the
    // object.
    DESKey key = null;
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClassName, 
				stringTable[48]);	          
    
    // On the hardware path the returned token bytes become the key material, and any
    // InvalidKeyException becomes a RuntimeException.
    if (true == hardwareKey) 
    {
      byte [] secretKey = generateKeyMaterial(); 

      try {
        key = new com.ibm.crypto.hdwrCCA.provider.DESKey(stringTable[39], secretKey);
      } catch (InvalidKeyException e) {
        if (debug != null)
        {
          debug.exception(Debug.TYPE_PUBLIC, debugClassName, 
				    stringTable[48],
            e);
          debug.exit(Debug.TYPE_FINE, debugClassName, 
				    stringTable[48]);	  
        }
        throw new RuntimeException (new String (stringTable[27] + e.getMessage()), e);
      }
      // Derivation replaces the first key: its encoded bytes and the label go to deriveKey, and
      // the result is wrapped again under a different table name.
      if (true == useLabel)
      {
        // Derive the key based on the input label.
        try
        {
          // Any exception from derivation, checked or not, is rethrown as a RuntimeException that
          // keeps the cause.
          SymmetricKeyUtils hardwareDESKey = new SymmetricKeyUtils();
          byte[] encKey = key.getEncoded();
          encKey = hardwareDESKey.deriveKey(label, encKey);
          key = new com.ibm.crypto.hdwrCCA.provider.DESKey(stringTable[12], encKey);
        }
        catch (Exception e)
        {
          if (debug != null)
          {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, 
              stringTable[48],
              e);
            debug.exit(Debug.TYPE_FINE, debugClassName, 
              stringTable[48]);  
          }
          throw new RuntimeException (stringTable[4] + e.getMessage(), e);

        }
      }
    } else
    {
      // Created only once per instance; later calls reuse the same source, including one given to
      // engineInit.
      if(secureRandom == null)
      {
        try
          {
            // If the named algorithm is unavailable, the default SecureRandom constructor is used
            // instead of failing.
            secureRandom = SecureRandom.getInstance(stringTable[40]);
          }
          catch (NoSuchAlgorithmException e)
          {
            if (debug != null)
            {
              debug.exception(Debug.TYPE_PUBLIC, debugClassName, 
				      stringTable[48],
                e);
            }
            // Couldn't get the specified class. 
            secureRandom = new SecureRandom();
         }
      }
          
      // Get key material.
      try
        {
          // DES key length is 8 bytes, matching DESKeySpec.DES_KEY_LEN used by setOddParity.
          byte[] buf = new byte[8];
          // Repeat until the generated key is not weak.
          do
          {
            secureRandom.nextBytes(buf);
            // Parity is set before the weak-key test so that the test sees the final bytes of the
            // key.
            setOddParity(buf, 0);
          }
          while (DESKeySpec.isWeak(buf, 0));
          key = new com.ibm.crypto.hdwrCCA.provider.DESKey(buf);
        }
      catch (InvalidKeyException e)
        {
          // The exception is only logged, so in this case key stays null and the method returns
          // null.
          if (debug != null)
          {
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, 
				    stringTable[48],
            e);
          }
        }
    }
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClassName, 
				stringTable[48], key);	          
    return(key);
  }

  // Generates the hardware key token through the CCA key generate verb.
  private byte[] generateKeyMaterial()
  {
    HexDumpEncoder hoe = null;
    if (debug != null)
    {
        debug.entry(Debug.TYPE_FINE, debugClassName, 
				stringTable[35]);	          
        hoe = new HexDumpEncoder();
    }	  
    // Every argument array is built up front; zero-length arrays go where the verb needs no input,
    // and the two integers start at 0 and are read after the call.
    HIKM hikm = new HIKM();
    hikmNativeInteger keyType = new hikmNativeInteger(0);
    hikmNativeInteger keyLength = new hikmNativeInteger(0);
    hikmNativeInteger generatedKeyLength = new hikmNativeInteger(0);
    // These three empty arrays are also dumped to the debug log before and after the call.
    byte keyForm[] = new byte[0];
    byte clearKeyEncKey[] = new byte[0];
    byte clearKeyEncKey2[] = new byte[0];
    byte[] keyMethod;
    byte[] algorithm;
    try {
      keyMethod = new String(stringTable[52]).getBytes(stringTable[31]);
      algorithm = new String(stringTable[28]).getBytes(stringTable[31]);
    }
    catch(UnsupportedEncodingException e) {
      if (null != debug)
      {
        debug.exception(Debug.TYPE_PUBLIC,
            debugClassName,
            stringTable[35], e);
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[42]);	  
      }
      throw new RuntimeException(stringTable[24]);
    }

    // Eight-byte validation buffer passed to the verb; Java already zero-fills new arrays, so the
    // loop leaves it all zero.
    byte calcValidation[] = new byte[8];
    for (int i = 0; i < calcValidation.length; i++)
      calcValidation[i] = 0;

    byte[] keyLengthStr;
    byte[] keyToken;
    byte[] keyMaterial;
    // Modes 11 and 12 use a key-length value and a token built by SymmetricKeyUtils for a 56-bit
    // key; mode 10 uses a different key-length value and a zeroed 64-byte token.
    if (wrappingMode != 10) { 
      try {
        keyLengthStr = new String(stringTable[6]).getBytes(stringTable[31]);
      }
      catch(UnsupportedEncodingException e) {
          if (null != debug)
          {
            debug.exception(Debug.TYPE_PUBLIC,
            debugClassName,
            stringTable[35], e);
            debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[42]);	  
          }
          throw new RuntimeException(stringTable[24]);
      }
    SymmetricKeyUtils symUtils = new SymmetricKeyUtils();
    keyToken = symUtils.buildKeyToken(56, wrappingMode);
    // keyMaterial starts as a separate copy of the token, so the call gets two distinct arrays
    // with the same starting bytes.
    keyMaterial = (byte [])keyToken.clone();
    } else { // PERCENTAGE wrapping 
      try {
        keyLengthStr = new String(stringTable[19]).getBytes(stringTable[31]);
      }
      catch(UnsupportedEncodingException e) {
          if (null != debug)
          {
            debug.exception(Debug.TYPE_PUBLIC,
            debugClassName,
            stringTable[35], e);
            debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[42]);	  
          }
          throw new RuntimeException(stringTable[24]);
      }    
    // Fixed 64-byte token area for mode 10, filled with zeros before the call.
    keyToken = new byte[64];
    for (int i = 0; i < keyToken.length; i++)
       keyToken[i] = 0;
    keyMaterial = (byte [])keyToken.clone();
    }
    
    // The verb's inputs are dumped only at the finest debug level; hoe is non-null here because it
    // was created under the same debug check.
    if (null != debug)
        {
          String keyFormStr = hoe.encodeBuffer(keyForm);
          String clearKeyEncKeyStr = hoe.encodeBuffer(clearKeyEncKey);
          String clearKeyEncKey2Str = hoe.encodeBuffer(clearKeyEncKey2);
          String keyMethodStr = hoe.encodeBuffer(keyMethod);
          String algorithmHex = hoe.encodeBuffer(algorithm);
          String keyLengthStrHex = hoe.encodeBuffer(keyLengthStr);
          String calcValidationStr = hoe.encodeBuffer(calcValidation);
          String keyTokenStr = hoe.encodeBuffer(keyToken);
          String keyMaterialStr = hoe.encodeBuffer(keyMaterial);
          StringBuilder buffer = new StringBuilder();
          buffer.append(stringTable[21]).append(keyType.getValue());
          buffer.append(stringTable[8]).append(keyLength.getValue());
          buffer.append(stringTable[3]).append(generatedKeyLength.getValue());
          buffer.append(stringTable[45]).append(keyFormStr);
          buffer.append(stringTable[30]).append(clearKeyEncKeyStr);
          buffer.append(stringTable[13]).append(clearKeyEncKey2Str);
          buffer.append(stringTable[33]).append(keyMethodStr);
          buffer.append(stringTable[23]).append(algorithmHex);
          buffer.append(stringTable[44]).append(keyLengthStrHex);
          buffer.append(stringTable[36]).append(calcValidationStr);
          buffer.append(stringTable[5]).append(keyTokenStr);
          buffer.append(stringTable[49]).append(keyMaterialStr);
          buffer.append("\n");
          debug.text(Debug.TYPE_FINEST, debugClassName,
              stringTable[35],
              buffer.toString());
        }    
    // Invoking the CCA Verb here
    try {
      // An IllegalArgumentException from the call is turned into a RuntimeException whose message
      // includes the exception text.
      hikm.CSNBKGNJ(keyType, keyLength, generatedKeyLength, keyForm,
          keyMethod, algorithm, keyLengthStr, calcValidation, 
          clearKeyEncKey, clearKeyEncKey2, keyToken, 
          keyMaterial);
    } catch (IllegalArgumentException e) {
     if (debug != null)
      {
        debug.exception(Debug.TYPE_PUBLIC, debugClassName,
				      stringTable[35], e);
        debug.exit(Debug.TYPE_FINE, debugClassName,
				      stringTable[42]);
      }
      throw new RuntimeException(stringTable[53] + e);
    }
    
    if (debug != null)
      debug.text(Debug.TYPE_FINE, debugClassName,		
          stringTable[35], stringTable[25] + keyType.getValue() + stringTable[43] + keyLength.getValue());    
    if (debug != null)
        {
          String keyFormStr = hoe.encodeBuffer(keyForm);
          String clearKeyEncKeyStr = hoe.encodeBuffer(clearKeyEncKey);
          String clearKeyEncKey2Str = hoe.encodeBuffer(clearKeyEncKey2);
          String keyTokenStr = hoe.encodeBuffer(keyToken);
          String keyMaterialStr = hoe.encodeBuffer(keyMaterial);
          StringBuilder buffer = new StringBuilder();
          buffer.append(stringTable[46]).append(keyType.getValue());
          buffer.append(stringTable[8]).append(keyLength.getValue());
          buffer.append(stringTable[3]).append(generatedKeyLength.getValue());
          buffer.append(stringTable[45]).append(keyFormStr);
          buffer.append(stringTable[30]).append(clearKeyEncKeyStr);
          buffer.append(stringTable[13]).append(clearKeyEncKey2Str);
          buffer.append(stringTable[5]).append(keyTokenStr);
          buffer.append(stringTable[49]).append(keyMaterialStr);
          buffer.append("\n");
          String message = buffer.toString();
          debug.text(Debug.TYPE_FINEST, debugClassName,
              stringTable[35],
              message);
        }    

    // A non-zero keyType value after the call counts as failure, and both integer values go into
    // the JCECCARuntimeException.
    if (keyType.getValue () != 0)
    {
      if (debug != null)
      {
        debug.text(Debug.TYPE_PUBLIC, debugClassName, 
          stringTable[35],
          stringTable[9] + keyType.getValue() + stringTable[0] + keyLength.getValue());
        debug.exit(Debug.TYPE_FINE, debugClassName, 
				  stringTable[35]);
      }
      throw new JCECCARuntimeException(1, stringTable[11],
          stringTable[29] + keyType.getValue() + stringTable[47] + keyLength.getValue(),
          keyType.getValue(), keyLength.getValue());
    }
    if (debug != null)	  
        debug.exit(Debug.TYPE_FINE, debugClassName, 
				  stringTable[35], keyToken);	          
    // Returns keyToken, the array passed to the verb in the token position, and not keyMaterial.
    return keyToken;
  }   


  /**
   * Sets bit 0 of each of the 8 bytes from offset so the byte has an odd number of one bits.
   * Example: 0x00 has no ones in bits 7 to 1, so it becomes 0x01; 0x03 has one, so bit 0 is
   * cleared and it becomes 0x02. A null key returns at once; a key shorter than offset + 8 throws
   * ArrayIndexOutOfBoundsException.
   */
  static void setOddParity(byte key[], int offset)
  {
    if (debug != null)
      debug.entry(Debug.TYPE_FINE, debugClassName, 
				stringTable[7], key, new Integer(offset));	            
    if (null == key)
    {
      if (debug != null)
        debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[26]);	      
      return;
    }
    // Bytes are changed in place, so the caller's array holds the result.
    for (int keyBit = 0; keyBit < DESKeySpec.DES_KEY_LEN; keyBit++)
    {
      int onesCount = 0;
      // The check requires every bit of the mask to be set, so each pass tests just one of bits 7
      // to 1.
      for (int parityBit = 0; parityBit < parityMask.length; parityBit++)
      {
        if ((key[keyBit + offset] & parityMask[parityBit]) == parityMask[parityBit])
          onesCount += 1;
      }
      // An odd count is already odd, so bit 0 is cleared; an even count needs bit 0 set to make
      // the total odd.
      if ((onesCount & 1) == 1)
        key[keyBit+ offset] &= 0xfffffffe;
      else
        key[keyBit + offset] |= 0x00000001;
    }
    if (debug != null)
      debug.exit(Debug.TYPE_FINE, debugClassName,
      stringTable[7]);	      
  }

  // Decodes the string table; each chunk is preceded by its length,
  // except the first chunk of each block.
  private static String[] loadStrings()
  {
    // Room for 54 entries; the chunks in the two passes fill it in order through index.
    String[] ssarray = new String[54];
    int index = 0;
    String ss = "";
    // The first chunk of the first pass has a fixed length of 12; after that each chunk length is
    // read from the character just before the chunk.
    int step = 12;
    int seed = 0xae;
    // Two passes over two encoded strings, each with its own first chunk length and seed, set at
    // the end of the loop body.
    for (int block = 0; block < 2; block++)
    {
      int position = 0;
      while (true)
      {
        // Cuts the next chunk of step characters starting at position.
        char[] cpn = ss.substring(position, position + step).toCharArray();
        for (int q = 0; q < cpn.length; q++)
        {
          int mask;
          // The XOR key for a character is the block seed combined with one of seven masks, picked
          // by the character's place in its chunk modulo 7.
          switch (q % 7)
          {
            case 0:
              mask = 29;
              break;
            case 1:
              mask = 144;
              break;
            case 2:
              mask = 100;
              break;
            case 3:
              mask = 62;
              break;
            case 4:
              mask = 169;
              break;
            case 5:
              mask = 143;
              break;
            default:
              mask = 112;
              break;
          }
          // XOR undoes itself, so the same seed and mask turn the encoded character back into the
          // plain one.
          cpn[q] = (char) (cpn[q] ^ (seed ^ mask));
        }
        // Interned so equal decoded strings share one instance.
        ssarray[index++] = new String(cpn).intern();
        position += step;
        // The block ends once the position reaches the end of the string; otherwise the next
        // character gives the next chunk length and is skipped.
        if (position >= ss.length())
          break;
        step = ss.charAt(position);
        position++;
      }
      // These values set up the second pass: a fresh string, a first chunk length of 4 and seed
      // 0xe6.
      ss = "";
      step = 4;
      seed = 0xe6;
    }
    return ssarray;
  }
}
