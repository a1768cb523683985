/*
 * Implements a cipher engine that forwards all work to a javax.crypto.Cipher delegate obtained
 * through HybridUtils.getInstance. The constructor looks up the bare algorithm name at once, so a
 * name that cannot be served fails early. engineSetMode and engineSetPadding only record their
 * values and drop the delegate. The private cipher() accessor then rebuilds the delegate on next
 * use from the algorithm, mode and padding joined with slashes, which is why every engine method
 * goes through cipher() and not the field. Mode and padding must be set before init, because
 * dropping the delegate also drops any key and state it held.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.nio.ByteBuffer;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;

/** Cipher of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProCipher extends CipherSpi {
	private final String algorithm;
	/**
	 * Mode and padding stay null until the JCA sets them, and a null part is left out of the
	 * transformation.
	 */
	private String mode;
	private String padding;
	/**
	 * Null means stale: mode or padding changes clear it, and cipher() refills it lazily.
	 */
	private Cipher cipher;

	public NoProCipher() throws NoSuchAlgorithmException {
		this("CipherNoPro");
	}

	protected NoProCipher(String algorithm) throws NoSuchAlgorithmException {
		this.algorithm = algorithm;
		this.cipher = HybridUtils.getInstance(algorithm, Cipher::getInstance);
	}

	/**
	 * The cipher of the algorithm joined with the mode and padding the JCA set, made when first
	 * needed.
	 */
	private Cipher cipher() {
		if (cipher == null) {
			// Example: algorithm PBEWithMD5AndDES with mode CBC and padding null gives
			// PBEWithMD5AndDES/CBC. With both null, the bare algorithm name is used.
			String transformation = algorithm + (mode == null ? "" : "/" + mode)
					+ (padding == null ? "" : "/" + padding);
			try {
				cipher = HybridUtils.getInstance(transformation, Cipher::getInstance);
			} catch (NoSuchAlgorithmException e) {
				// Engine methods cannot throw the checked NoSuchAlgorithmException, so a failed
				// rebuild surfaces as an unchecked ProviderException on the first call that needs
				// the delegate.
				throw new ProviderException(e);
			}
		}
		return cipher;
	}

	protected void engineSetMode(String mode) {
		this.mode = mode;
		cipher = null;
	}

	protected void engineSetPadding(String padding) {
		this.padding = padding;
		cipher = null;
	}

	protected int engineGetBlockSize() {
		return cipher().getBlockSize();
	}

	protected int engineGetOutputSize(int inputLen) {
		return cipher().getOutputSize(inputLen);
	}

	protected byte[] engineGetIV() {
		return cipher().getIV();
	}

	protected AlgorithmParameters engineGetParameters() {
		return cipher().getParameters();
	}

	protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
		cipher().init(opmode, key, random);
	}

	protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		cipher().init(opmode, key, params, random);
	}

	protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
			throws InvalidKeyException, InvalidAlgorithmParameterException {
		cipher().init(opmode, key, params, random);
	}

	protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
		return cipher().update(input, inputOffset, inputLen);
	}

	protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException {
		return cipher().update(input, inputOffset, inputLen, output, outputOffset);
	}

	protected int engineUpdate(ByteBuffer input, ByteBuffer output) throws ShortBufferException {
		return cipher().update(input, output);
	}

	protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
			throws IllegalBlockSizeException, BadPaddingException {
		// Cipher.doFinal rejects a null input array with IllegalArgumentException, so a null input
		// is routed to the no-argument doFinal, which finishes with no further data.
		return input == null ? cipher().doFinal() : cipher().doFinal(input, inputOffset, inputLen);
	}

	protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
			throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
		// Same null rule: with no input, only the output buffer and offset are passed, and the
		// count of bytes written is returned.
		return input == null ? cipher().doFinal(output, outputOffset)
				: cipher().doFinal(input, inputOffset, inputLen, output, outputOffset);
	}

	protected int engineDoFinal(ByteBuffer input, ByteBuffer output)
			throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
		return cipher().doFinal(input, output);
	}

	protected byte[] engineWrap(Key key) throws IllegalBlockSizeException, InvalidKeyException {
		return cipher().wrap(key);
	}

	protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
			throws InvalidKeyException, NoSuchAlgorithmException {
		return cipher().unwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
	}

	protected void engineUpdateAAD(byte[] src, int offset, int len) {
		cipher().updateAAD(src, offset, len);
	}

	protected void engineUpdateAAD(ByteBuffer src) {
		cipher().updateAAD(src);
	}
}
