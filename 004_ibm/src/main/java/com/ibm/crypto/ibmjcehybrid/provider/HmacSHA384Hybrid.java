/*
 * Passes the name HmacSHA384 to NoProMac and lets its NoSuchAlgorithmException propagate outward.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Mac HmacSHA384 of IBMJCEHYBRID. */
public final class HmacSHA384Hybrid extends NoProMac {
	public HmacSHA384Hybrid() throws NoSuchAlgorithmException {
		super("HmacSHA384");
	}
}
