/*
 * Passes the name HmacSHA256 to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator HmacSHA256 of IBMJCEHYBRID. */
public final class HmacSHA256KeyGeneratorHybrid extends NoProKeyGenerator {
	public HmacSHA256KeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("HmacSHA256");
	}
}
