/*
 * Provides the MD5withRSA signature service that CCAProvider registers, handing each JCA call on
 * to one CCASignature built for MD5. Keys, data and scheme parameters all reach that same
 * delegate, so state set by one call is seen by the next.
 */
package com.ibm.crypto.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Signature SPI that forwards every call to a CCASignature fixed to hash algorithm 1. The key,
 * digest and scheme state all live in ivSig.
 */
public class CCAMd5WithRsaSignatureSpi extends SignatureSpi {
   
   /**
    * Created once per SPI instance and never replaced, so every engine call works on the same
    * delegate state.
    */
   private CCASignature ivSig;

   public CCAMd5WithRsaSignatureSpi() {
      // 1 selects MD5 hashing
      ivSig = new CCASignature(1);
   }

   protected void engineInitVerify(PublicKey pubKey) throws InvalidKeyException {
      ivSig.engineInitVerify(pubKey);
   }

   protected void engineInitSign(PrivateKey privKey) throws InvalidKeyException {
      ivSig.engineInitSign(privKey);
   }

   protected void engineUpdate(byte b) throws SignatureException {
      ivSig.engineUpdate(b);
   }

   protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
      ivSig.engineUpdate(b, off, len);
   }

   protected byte[] engineSign() throws SignatureException {
      return ivSig.engineSign();
   }

   protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
      return ivSig.engineVerify(sigBytes);
   }

   /**
    * The string-keyed parameter calls are refused rather than forwarded; only the
    * AlgorithmParameterSpec form below reaches the delegate.
    */
   protected void engineSetParameter(String param, Object value) throws InvalidParameterException {
     throw new UnsupportedOperationException();
   }

   protected Object engineGetParameter(String param) throws InvalidParameterException {
      throw new UnsupportedOperationException();
   }

	/**
	 * Forwarded so a caller can pass, for example, a CCARsaAlgorithmParameterSpec naming the RSA
	 * scheme; what is accepted is decided by the delegate.
	 */
	protected void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
		ivSig.engineSetParameter(params);
	}

	protected AlgorithmParameters engineGetParameters()
	{
		return ivSig.engineGetParameters();
	}
}
