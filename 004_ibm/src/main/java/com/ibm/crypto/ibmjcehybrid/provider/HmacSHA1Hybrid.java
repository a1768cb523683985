/*
 * Passes the name HmacSHA1 to NoProMac and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Mac HmacSHA1 of IBMJCEHYBRID. */
public final class HmacSHA1Hybrid extends NoProMac {
	public HmacSHA1Hybrid() throws NoSuchAlgorithmException {
		super("HmacSHA1");
	}
}
