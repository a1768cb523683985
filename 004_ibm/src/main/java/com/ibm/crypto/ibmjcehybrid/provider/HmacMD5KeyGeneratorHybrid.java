/*
 * Passes the name HmacMD5 to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator HmacMD5 of IBMJCEHYBRID. */
public final class HmacMD5KeyGeneratorHybrid extends NoProKeyGenerator {
	public HmacMD5KeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("HmacMD5");
	}
}
