/*
 * Passes the name HmacSHA256 to NoProMac and lets its NoSuchAlgorithmException propagate outward.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Mac HmacSHA256 of IBMJCEHYBRID. */
public final class HmacSHA256Hybrid extends NoProMac {
	public HmacSHA256Hybrid() throws NoSuchAlgorithmException {
		super("HmacSHA256");
	}
}
