/*
 * Passes the name HmacSHA512 to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator HmacSHA512 of IBMJCEHYBRID. */
public final class HmacSHA512KeyGeneratorHybrid extends NoProKeyGenerator {
	public HmacSHA512KeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("HmacSHA512");
	}
}
