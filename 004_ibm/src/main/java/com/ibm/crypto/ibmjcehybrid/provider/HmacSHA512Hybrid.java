/*
 * Passes the name HmacSHA512 to NoProMac and lets its NoSuchAlgorithmException propagate outward.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Mac HmacSHA512 of IBMJCEHYBRID. */
public final class HmacSHA512Hybrid extends NoProMac {
	public HmacSHA512Hybrid() throws NoSuchAlgorithmException {
		super("HmacSHA512");
	}
}
