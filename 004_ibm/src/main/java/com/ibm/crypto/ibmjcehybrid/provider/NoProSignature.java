/*
 * Implements a signature engine that forwards sign and verify setup, data updates, signing,
 * verification and parameter handling to one Signature delegate from HybridUtils.getInstance. The
 * delegate is chosen once and never replaced, so the mode set by initSign or initVerify decides
 * what a later sign or verify call does. Only byte and byte-array updates are forwarded; a
 * ByteBuffer update falls to the default handling in SignatureSpi.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.spec.AlgorithmParameterSpec;

/** Signature of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProSignature extends SignatureSpi {
	/**
	 * Final delegate that holds the init mode and the data fed so far.
	 */
	private final Signature signature;

	public NoProSignature() throws NoSuchAlgorithmException {
		this("SignatureNoPro");
	}

	protected NoProSignature(String algorithm) throws NoSuchAlgorithmException {
		signature = HybridUtils.getInstance(algorithm, Signature::getInstance);
	}

	protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
		signature.initVerify(publicKey);
	}

	protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
		signature.initSign(privateKey);
	}

	protected void engineInitSign(PrivateKey privateKey, SecureRandom random) throws InvalidKeyException {
		signature.initSign(privateKey, random);
	}

	protected void engineUpdate(byte b) throws SignatureException {
		signature.update(b);
	}

	protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
		signature.update(b, off, len);
	}

	protected byte[] engineSign() throws SignatureException {
		return signature.sign();
	}

	protected int engineSign(byte[] outbuf, int offset, int len) throws SignatureException {
		return signature.sign(outbuf, offset, len);
	}

	/**
	 * Returns the delegate's verdict; false means the signature did not match the data.
	 */
	protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
		return signature.verify(sigBytes);
	}

	protected boolean engineVerify(byte[] sigBytes, int offset, int length) throws SignatureException {
		return signature.verify(sigBytes, offset, length);
	}

	/**
	 * Signature.setParameter(String, Object) is deprecated, hence the suppression; the call still
	 * reaches the delegate unchanged.
	 */
	@SuppressWarnings("deprecation")
	protected void engineSetParameter(String param, Object value) {
		signature.setParameter(param, value);
	}

	protected void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
		signature.setParameter(params);
	}

	@SuppressWarnings("deprecation")
	protected Object engineGetParameter(String param) {
		return signature.getParameter(param);
	}

	/**
	 * Returns whatever parameters the delegate reports, without copying or checking them.
	 */
	protected AlgorithmParameters engineGetParameters() {
		return signature.getParameters();
	}
}
