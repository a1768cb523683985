/*
 * Passes the name HmacSHA1 to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator HmacSHA1 of IBMJCEHYBRID. */
public final class HmacSHA1KeyGeneratorHybrid extends NoProKeyGenerator {
	public HmacSHA1KeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("HmacSHA1");
	}
}
