package com.ibm.crypto.provider;

import com.ibm.crypto.hardware.cca.CSNDDSG;
import com.ibm.crypto.hardware.cca.CSNDDSV;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

import java.io.ByteArrayOutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/**
 * Signs or verifies through the CCA verbs. ivHashAlg 1, 2 or 3 selects the MD5, SHA1 or RIPEMD160
 * header. Each init method nulls the other verb, so only the last one initialized is live.
 */
final class CCASignature {

   private PrivateKey ivPrivkey;

   private PublicKey ivPubkey;

   /**
    * The default scheme. setSigRules accepts only the five names it checks; any other name fails
    * at sign or verify time.
    */
   private String scheme = "PKCS-1.1";

   private CCAMessageDigest ivDigest;

   private CSNDDSG ivDdsg;

   private CSNDDSV ivDdsv;
	
	private int ivHashAlg;

   // BER header for MD5 signature method.
   final byte BER_MD5[] = {
      (byte) 0x30, (byte) 0x20, (byte) 0x30, (byte) 0x0C, (byte) 0x06,
         (byte) 0x08, (byte) 0x2A, (byte) 0x86, (byte) 0x48, (byte) 0x86,
         (byte) 0xF7, (byte) 0x0D, (byte) 0x02, (byte) 0x05, (byte) 0x05,
         (byte) 0x00, (byte) 0x04, (byte) 0x10 };

   // BER header for SHA1 signature method.
   final byte BER_SHA1[] = {
      (byte) 0x30, (byte) 0x21, (byte) 0x30, (byte) 0x09, (byte) 0x06,
         (byte) 0x05, (byte) 0x2B, (byte) 0x0E, (byte) 0x03, (byte) 0x02,
         (byte) 0x1A, (byte) 0x05, (byte) 0x00, (byte) 0x04, (byte) 0x14 };

   // BER header for RIPEMD160 signature method.
   final byte BER_RPMD160[] = {
      (byte) 0x30, (byte) 0x22, (byte) 0x30, (byte) 0x0A, (byte) 0x06,
         (byte) 0x06, (byte) 0x28, (byte) 0xCF, (byte) 0x06, (byte) 0x03,
         (byte) 0x00, (byte) 0x31, (byte) 0x05, (byte) 0x00, (byte) 0x04,
         (byte) 0x14 };

   static String copyright() {
      return "(c) Copyright Example Corp. 1997, 2003 - All Rights Reserved.";
   }

	CCASignature(int ivHashAlg)
	{
		this.ivHashAlg = ivHashAlg;
	}

	/**
	 * Nulling ivDdsg makes setSigRules pick the verify verb. Only label and token keys are
	 * accepted. On any other type the fields are already replaced when the exception is thrown.
	 */
	protected void engineInitVerify(PublicKey pubKey) throws InvalidKeyException {
      ivPubkey = pubKey;
      ivDdsg = null;
      ivDdsv = new CSNDDSV();
      if (ivPubkey instanceof CCAPkaKeyLabel) {
         String keyLabel = ((CCAPkaKeyLabel) ivPubkey).getKeyLabel();
         ivDdsv.setPublicKey(new CCAKeyLabel(keyLabel));
      } else if (ivPubkey instanceof CCAPkaKeyToken) {
         byte[] keyToken = ((CCAPkaKeyToken) ivPubkey).getKeyToken();
         ivDdsv.setPublicKey(new CCAPKAKeyToken(keyToken));
      } else {
         throw new InvalidKeyException();
      }
      // A new digest discards any data fed in before this init.
      reset();
   }

   protected void engineInitSign(PrivateKey privKey) throws InvalidKeyException {
      ivPrivkey = privKey;
      ivDdsv = null;
      ivDdsg = new CSNDDSG();
      if (ivPrivkey instanceof CCAPkaKeyLabel) {
         String keyLabel = ((CCAPkaKeyLabel) ivPrivkey).getKeyLabel();
         ivDdsg.setPrivateKey(new CCAKeyLabel(keyLabel));
      } else if (ivPrivkey instanceof CCAPkaKeyToken) {
         byte[] keyToken = ((CCAPkaKeyToken) ivPrivkey).getKeyToken();
         ivDdsg.setPrivateKey(new CCAPKAKeyToken(keyToken));
      } else {
         throw new InvalidKeyException();
      }
      reset();
   }

   protected void engineUpdate(byte b) throws SignatureException {
      ivDigest.update(b);
   }

   protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
      ivDigest.update(b, off, len);
   }

   /**
    * Works only after engineInitSign. The hash must be set before the rules and the execute call.
    */
   protected byte[] engineSign() throws SignatureException {
      byte signature[] = null;
      try {
         ivDdsg.setHash(getFormattedHash());
         setSigRules();
         ivDdsg.execute();
         return ivDdsg.getSignature();
      } catch (CCAException ccae) {
         throw new SignatureException(ccae.getMessage());
      }
   }

   protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
        try {
         ivDdsv.setHash(getFormattedHash());
         ivDdsv.setSignature(sigBytes);

         setSigRules();
         ivDdsv.execute();
         return true; // No exception thrown by card, so success.
		} catch (CCAException ccae) {

         // If we get a return code of 4 and reason codes 429 or 11000 then
         // it means the verify failed (not a card error).  Otherwise,
         // throw an exception.
         int returnCode = ccae.getReturnCode();
         int reasonCode = ccae.getReasonCode();

         if ((returnCode == 4) && ((reasonCode == 429) || (reasonCode == 11000)))
            return false;
         else
            throw new SignatureException(ccae.getMessage());
      }
   }
   
    /**
    * Sets the rules in either the signature or verification verb,
    * whichever one is currently initialized.
    * @throws SignatureException if an unsupported scheme is requested.
    */    
   void setSigRules() throws SignatureException {

      // The signing verb is preferred when it is set. The init methods null the other verb, so
      // this follows the last init.
      CCAVerbWithRules ccaVerb = ivDdsg;
      if(ccaVerb == null) {
         ccaVerb = ivDdsv;
      }

      // Set any additional rules based upon the signature scheme.
      if (scheme.equals("PKCS-1.0")) {
         ccaVerb.addRule(scheme);   // PKCS-1.0
      } else if (scheme.equals("PKCS-1.1")) {
         ccaVerb.addRule(scheme);   // PKCS-1.1
      } else if (scheme.equals("ISO-9796")) {
         ccaVerb.addRule(scheme);   // ISO-9796
      } else if (scheme.equals("ZERO-PAD")) {
         ccaVerb.addRule(scheme);   // ZERO-PAD
      } else if (scheme.equals("X9.31")) {
         ccaVerb.addRule(scheme);   // X9.31 for SHA1 or RPMD-160.
		
		// X9.31 also needs a hash rule. Only 2 and 3 map to one; any other value throws here.
		switch (ivHashAlg)
		{
			case 2:
				ccaVerb.addRule("SHA1");
				break;
			case 3:
				ccaVerb.addRule("RPMD-160");
				break;
			default:
         		throw new SignatureException(
                  "X9_31 must be used with either SHA1 or RPMD160");
		}
		
      } else {
         throw new SignatureException("Unsupported scheme: " + scheme);
      }

   }

   /**
    * This method returns the current digest value prefixed with the BER
    * header of the hash algorithm in use.
    * @return byte[] formatted hash value
    */
   private byte[] getFormattedHash() throws CCAException {
      // The header depends only on ivHashAlg, not on the digest itself.
      byte[] hash = ivDigest.digest();
      return formatHash(hash);
   }
   /**
   *
   * This method does the actual formatting of the hash value
   * @param hash hash value 
   * @return byte[] formatted hash value
   */
   private byte[] formatHash(byte[] hash) {
	
		// Example for 2: a 15-byte header plus a 20-byte SHA1 hash gives 35 bytes. Any ivHashAlg
		// other than 1, 2 or 3 returns the bare hash.
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		switch (ivHashAlg)
		{
			case 1:
				baos.write(BER_MD5, 0, BER_MD5.length);
				break;
			case 2:
				baos.write(BER_SHA1, 0, BER_SHA1.length);
				break;
			case 3:
				baos.write(BER_RPMD160, 0, BER_RPMD160.length);
				break;
		}
		
		baos.write(hash, 0, hash.length);
		
		return baos.toByteArray();
   }

    /**
    * Reinitializes this object by re-creating the digest object.
    */
   void reset() {
      // Called by both init methods, so each init starts a new digest.
      ivDigest = new CCAMessageDigest(ivHashAlg);
   }

   /**
    * A null or foreign spec fails the instanceof check and throws. scheme is assigned before the
    * combination checks, so a rejected combination still leaves it changed.
    */
   public void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {

      // Only CCA RSA parameter specs are accepted.
      if(params instanceof CCARsaAlgorithmParameterSpec == false)
      {
         throw new InvalidAlgorithmParameterException();
      }

      scheme = ((CCARsaAlgorithmParameterSpec)params).getScheme();

      // Check for valid scheme / hash combos.
      if (scheme.equals("X9.31")) {
         if ((ivHashAlg != 2) && 
             (ivHashAlg != 3)) 
            throw new InvalidAlgorithmParameterException(
				"X9_31 must be used with either SHA1 or RPMD160");
      }

      else if (scheme.equals("PKCS-1.0") || scheme.equals("PKCS-1.1")) {
         // Only the PKCS schemes are barred with 3. ISO-9796 and ZERO-PAD pass with any hash.
         if (ivHashAlg == 3) // RPMD160
            throw new InvalidAlgorithmParameterException(
				"PKCS schemes can not be used with RPMD160");
      }
   }

	/**
	 * Wraps the current scheme in RSA parameters from the IBMJCACCA provider. Returns null if the
	 * algorithm, the provider or the spec is rejected.
	 */
	protected AlgorithmParameters engineGetParameters()
	{
        AlgorithmParameters params = null;
        try
	{
            CCARsaAlgorithmParameterSpec spec = new CCARsaAlgorithmParameterSpec();
           	spec.setScheme(scheme);
            params = AlgorithmParameters.getInstance("RSA",
               "IBMJCACCA");
            params.init(spec);
            return params;
        
	}
	catch(NoSuchAlgorithmException e)
	{
		params = null;
	}
	catch(NoSuchProviderException e)
	{
		params = null;
	}
	catch(InvalidParameterSpecException e)
	{
		params = null;
	}

	return params;
	}
}
