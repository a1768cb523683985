/*
 * Passes the name HmacMD2 to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator HmacMD2 of IBMJCEHYBRID. */
public final class HmacMD2KeyGeneratorHybrid extends NoProKeyGenerator {
	public HmacMD2KeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("HmacMD2");
	}
}
