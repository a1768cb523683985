/*
 * Adapts a single SecureRandom to the SecureRandomSpi contract: the constructor obtains it from
 * HybridUtils.getInstance, given SecureRandom::getInstance as the lookup, and setSeed, nextBytes
 * and generateSeed all forward to that one object.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

/** SecureRandom SHA1PRNG of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class SHA1PRNGHybrid extends SecureRandomSpi {
	private static final long serialVersionUID = 1L;
	private final SecureRandom random;

	public SHA1PRNGHybrid() throws NoSuchAlgorithmException {
		this("SHA1PRNG");
	}

	/**
	 * Lets subclasses name another algorithm; a NoSuchAlgorithmException from the lookup aborts
	 * construction, so random is never left null.
	 */
	protected SHA1PRNGHybrid(String algorithm) throws NoSuchAlgorithmException {
		random = HybridUtils.getInstance(algorithm, SecureRandom::getInstance);
	}

	protected void engineSetSeed(byte[] seed) {
		random.setSeed(seed);
	}

	protected void engineNextBytes(byte[] bytes) {
		random.nextBytes(bytes);
	}

	protected byte[] engineGenerateSeed(int numBytes) {
		return random.generateSeed(numBytes);
	}
}
