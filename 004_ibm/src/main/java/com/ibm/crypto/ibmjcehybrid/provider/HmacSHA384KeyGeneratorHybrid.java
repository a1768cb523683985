/*
 * Passes the name HmacSHA384 to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator HmacSHA384 of IBMJCEHYBRID. */
public final class HmacSHA384KeyGeneratorHybrid extends NoProKeyGenerator {
	public HmacSHA384KeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("HmacSHA384");
	}
}
