/*
 * Implements a message digest engine that forwards length, update, digest and reset calls to one
 * MessageDigest delegate from HybridUtils.getInstance. Cloning also clones the delegate, so an
 * intermediate hash can be taken from a copy while the original keeps absorbing input.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.nio.ByteBuffer;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.MessageDigestSpi;
import java.security.NoSuchAlgorithmException;

/** MessageDigest of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProMessageDigest extends MessageDigestSpi implements Cloneable {
	/**
	 * Not final, because clone() swaps in a cloned delegate.
	 */
	private MessageDigest digest;

	public NoProMessageDigest() throws NoSuchAlgorithmException {
		this("MsgDigestNoPro");
	}

	protected NoProMessageDigest(String algorithm) throws NoSuchAlgorithmException {
		digest = HybridUtils.getInstance(algorithm, MessageDigest::getInstance);
	}

	protected int engineGetDigestLength() {
		return digest.getDigestLength();
	}

	protected void engineUpdate(byte input) {
		digest.update(input);
	}

	protected void engineUpdate(byte[] input, int offset, int len) {
		digest.update(input, offset, len);
	}

	protected void engineUpdate(ByteBuffer input) {
		digest.update(input);
	}

	protected byte[] engineDigest() {
		return digest.digest();
	}

	/**
	 * Writes the digest into buf at offset and returns its length; any DigestException comes from
	 * the delegate.
	 */
	protected int engineDigest(byte[] buf, int offset, int len) throws DigestException {
		return digest.digest(buf, offset, len);
	}

	protected void engineReset() {
		digest.reset();
	}

	public Object clone() throws CloneNotSupportedException {
		NoProMessageDigest copy = (NoProMessageDigest) super.clone();
		// Without this line, the shallow super.clone() would leave both copies sharing one digest.
		// A delegate that cannot be cloned raises CloneNotSupportedException here.
		copy.digest = (MessageDigest) digest.clone();
		return copy;
	}
}
