package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.spec.KeySpec;

/*
 * Key specification of an RSA private hardware key, holding the RSA key token
 * and the hardware key related attributes.
 */
public class RSAPrivateHWKeySpec
implements KeySpec {

   /*
   ***************************************************************************
   * Variables and Constants
   ***************************************************************************
   */

   /** 
    * RSA key token 
    */
   private byte[] token;

   /**
    * hardware key related attributes
    */
   private RSAKeyHWAttributes attributes = null;
       
   /*
   ***************************************************************************
   * Development / debugging statics
   ***************************************************************************
   */

   /** Debug logger used for trace output    
    **/
   private static Debug debugLogger;     

   /** Class name of the current class     
    **/
   private static String debugClassName;     
   
   private static final String[] strings;

   // Decodes the string table from two blobs of length-prefixed chunks,
   // each blob with its own key.
   static {
      String[] decoded = new String[5];
      int count = 0;
      String blob = "";
      int blobLength = "".length();
      char chunkLength = '\r';
      int pos = -1;
      while (true) {
         pos++;
         decoded[count++] = decode(blob.substring(pos, pos + chunkLength), 152);
         if ((pos += chunkLength) >= blobLength) {
            break;
         }
         chunkLength = blob.charAt(pos);
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0013';
      pos = -1;
      while (true) {
         pos++;
         decoded[count++] = decode(blob.substring(pos, pos + chunkLength), 176);
         if ((pos += chunkLength) >= blobLength) {
            break;
         }
         chunkLength = blob.charAt(pos);
      }
      strings = decoded;
      debugLogger = Debug.getInstance(strings[4]);
      debugClassName = strings[2];
   }

   private static String decode(String chunk, int key) {
      char[] chars = chunk.toCharArray();
      int index = 0;
      do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 163;
               break;
            case 1:
               mask = 188;
               break;
            case 2:
               mask = 226;
               break;
            case 3:
               mask = 133;
               break;
            case 4:
               mask = 159;
               break;
            case 5:
               mask = 205;
               break;
            default:
               mask = 8;
               break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
         index++;
      } while (index < chars.length);
      return new String(chars).intern();
   }
   
   /*
   ***************************************************************************
   * Constructors
   ***************************************************************************
   */
   
   /**
    * Creates a new <code>RSAPrivateHWKeySpec</code>.
    *
    * @param token                   RSA key token
    * @param algorithm               key algorithm
    */
   public RSAPrivateHWKeySpec(byte[] token, byte algorithm) {
    
      if (debugLogger != null) {
         debugLogger.entry(Debug.TYPE_PUBLIC, debugClassName,
               strings[3], (Object)token, (Object)(new Byte(algorithm)));
      }
      
      // Validate parameters 
      this.token = (byte[])token.clone();
      if(algorithm != 0 
            && algorithm != 1
            && algorithm != 2)
      {
         algorithm = 2;
      }

      attributes = new RSAKeyHWAttributes(algorithm, (byte) 4);
            
      if (debugLogger != null) {
         debugLogger.exit(8192L, debugClassName, strings[3]);
      }
      
   } /* End of constructor                         */

   /**
    * Creates a new <code>RSAPrivateHWKeySpec</code>.
    *
    * @param token                   RSA key token
    * @param algorithm               key algorithm
    * @param encryption              key encryption algorithm
    */
   public RSAPrivateHWKeySpec(byte[] token, byte algorithm, byte encryption) {

      if (debugLogger != null) {
         debugLogger.entry(Debug.TYPE_PUBLIC, debugClassName,
               strings[3], new Object[] {
			  (Object)token,
			  (Object)(new Byte(algorithm)),
			  (Object)(new Byte(encryption))
			  }
		    );
      }

      // Validate parameters 
      this.token = (byte[])token.clone();
      if (algorithm != 0 
            && algorithm != 1
            && algorithm != 2)
      {
         algorithm = 2;
      }
      if (encryption != 3
            && encryption != 4)
      {
         encryption = 4;
      }

      attributes = new RSAKeyHWAttributes(algorithm, encryption);
      
      if (debugLogger != null) {
         debugLogger.exit(8192L, debugClassName, strings[3]);
      }
      
	} /* End of constructor                         */
   
   /*
   ***************************************************************************
   * Methods (accessors)
   ***************************************************************************
   */
   
  /**
   * Returns the RSA key token
   * @return  the RSA key token
   */
   public byte[] getToken() {
      if (debugLogger != null) {
         debugLogger.exit(8192L, debugClassName, strings[1]);
         debugLogger.exit(8192L, debugClassName,
                          strings[1], (Object) token.clone());
      }

      return (byte[])token.clone();
   }
   

   /**
    * returns the hardware key related attributes
    * @return  the hardware key related attributes
    */
   public RSAKeyHWAttributes getAttributes() {

      if (debugLogger != null) {
         debugLogger.exit(8192L, debugClassName, strings[0]);
         debugLogger.exit(8192L, debugClassName,
                          strings[0], (Object) attributes);
      }
      
      return attributes;
      
   }
   

}
