/*
 * Implements a MAC engine that forwards length, init, update, final and reset calls to one Mac
 * delegate from HybridUtils.getInstance. Cloning copies the delegate too, so a cloned engine
 * continues from the same partial input without sharing state with the original.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Mac;
import javax.crypto.MacSpi;

/** Mac of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProMac extends MacSpi implements Cloneable {
	/**
	 * Not final, so that clone() can replace it in the copy.
	 */
	private Mac mac;

	public NoProMac() throws NoSuchAlgorithmException {
		this("MacNoPro");
	}

	protected NoProMac(String algorithm) throws NoSuchAlgorithmException {
		mac = HybridUtils.getInstance(algorithm, Mac::getInstance);
	}

	protected int engineGetMacLength() {
		return mac.getMacLength();
	}

	protected void engineInit(Key key, AlgorithmParameterSpec params)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		mac.init(key, params);
	}

	protected void engineUpdate(byte input) {
		mac.update(input);
	}

	protected void engineUpdate(byte[] input, int offset, int len) {
		mac.update(input, offset, len);
	}

	protected void engineUpdate(ByteBuffer input) {
		mac.update(input);
	}

	protected byte[] engineDoFinal() {
		return mac.doFinal();
	}

	protected void engineReset() {
		mac.reset();
	}

	public Object clone() throws CloneNotSupportedException {
		NoProMac copy = (NoProMac) super.clone();
		// super.clone() is shallow, so without this line both copies would feed the same Mac.
		// Mac.clone throws CloneNotSupportedException if the delegate cannot be cloned, and that
		// exception propagates.
		copy.mac = (Mac) mac.clone();
		return copy;
	}
}
