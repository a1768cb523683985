package com.ibm.crypto.hardware.common;

import com.ibm.crypto.hardware.cca.CSNBKYT;

/**
 * Class encapsulating Cryptographic Coprocessor Feature (CCA) Verification
 * pattern.
 */
public class CCAVerificationPattern extends CCAObject {
   	// Strings defining the supported types of binary data
   	public static final String SINGLE_LENGTH_CLEAR_KEY = "KEY-CLR";
   	public static final String DOUBLE_LENGTH_CLEAR_KEY = "KEY-CLRD";
   	public static final String SINGLE_LENGTH_ENCIPHERED_KEY = "KEY-ENC";
   	public static final String DOUBLE_LENGTH_ENCIPHERED_KEY = "KEY-ENCD";
   	public static final String CURRENT_MASTER_KEY_REGISTER = "KEY-KM";
   	public static final String NEW_MASTER_KEY_REGISTER = "KEY-NKM";
   	public static final String OLD_MASTER_KEY_REGISTER = "KEY-OKM";

   	// Constants used to allow generation and verification of master key
   	// verification patterns
   	public static final String GENERATE_VERIFICATION_PATTERN = "GENERATE";
   	public static final String TEST_VERIFICATION_PATTERN = "VERIFY";

   	public static final int RANDOM_NUMBER_BYTES = 8;
   	public static final int VERIFICATION_PATTERN_BYTES = 8;

   	/**
   	 * Both buffers start at 8 bytes, matching RANDOM_NUMBER_BYTES and VERIFICATION_PATTERN_BYTES.
   	 * The byte[] setters can replace them with arrays of any length.
   	 */
   	private byte[] ivRandomNumber = new byte[8];
   	private byte[] ivVerificationPattern = new byte[8];

   	public CCAVerificationPattern() {
   	}

   	public void dump() {
   		CCADebug.write("CCAVerificationPattern" , 1);
      	CCADebug.write("TO DO");
   	}

   	/**
    	* Generate a master key verification pattern from a clear key part of the
    	* specified key type and the hardware generated random number.
    	*/
   	public void generate(String keyType) throws CCAException {
      	CSNBKYT verb = new CSNBKYT();

      	verb.addRule(keyType);
      	verb.addRule(GENERATE_VERIFICATION_PATTERN);

      	// This object's own arrays are handed to the verb, not copies, so any bytes the verb
      	// writes show up through the getters.
      	verb.setRandomNumber(ivRandomNumber);
      	verb.setVerificationPattern(ivVerificationPattern);

      	// Execute the verb
      	verb.execute();
   	}

   	/**
    	* Get the random number byte array
    	*
    	* @return	byte[]	array of random number bytes
    	*/
   	public byte[] getRandomNumber() {
      	// Returns the internal array itself. Changing it changes what a later verify call sends.
      	return ivRandomNumber;
   	}

   	/**
    	* Get the verification pattern byte array
    	*
    	* @return	byte[]	array of verification pattern bytes
    	*/
   	public byte[] getVerificationPattern() {
      	return ivVerificationPattern;
   	}

   	/**
    	* Print out the random number as a string.
    	*/
   	public String randomNumberToString() {
      	return CCAUtil.bytes2HexString(ivRandomNumber);
   	}

   	public void setRandomNumber(byte[] randomNumber) {
      	// Stores the reference, so the caller's array and this object share contents afterwards.
      	ivRandomNumber = randomNumber;
   	}

   	public void setRandomNumber(int[] randomNumber) {
      	for (int i = 0; i < randomNumber.length; i++) {
         	ivRandomNumber[i] = (byte) randomNumber[i];
      	}
   	}

      	public void setRandomNumberByte(int index, byte value) {
      		// An index outside the current array is ignored without any error.
      		if (0 <= index && index < ivRandomNumber.length) {
         		ivRandomNumber[index] = value;
      		}
   	}

   	public void setVerificationPattern(byte[] verificationPattern) {
      	ivVerificationPattern = verificationPattern;
   	}

   	/**
    	* Print out the master key verification pattern as a string.
    	*/
   	public String verificationToString() {
      	return CCAUtil.bytes2HexString(ivVerificationPattern);
   	}

   	/**
    	* Test whether the Verification Pattern is valid for the key of the spe-
    	* cified key type.
    	*/
   	public boolean verify(String keyType) throws CCAException {
      	try {
         	CSNBKYT verb = new CSNBKYT();

         	verb.addRule(keyType);
         	verb.addRule(TEST_VERIFICATION_PATTERN);

         	verb.setRandomNumber(ivRandomNumber);
         	verb.setVerificationPattern(ivVerificationPattern);

         	// Execute the verb
         	verb.execute();
         	return true;
      	} catch (CCAException e) {
         // Only return code 4 with reason code 1 becomes a false result. Every other failure is
         // rethrown to the caller.
         if (	e.getReturnCode() == 4 &&
         		e.getReasonCode() == 1
         		) {
            return false;
         }
         else {
            throw e;
         }
      }
   	}
}
