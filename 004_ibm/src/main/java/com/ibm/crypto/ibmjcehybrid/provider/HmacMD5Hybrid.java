/*
 * Passes the name HmacMD5 to NoProMac and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Mac HmacMD5 of IBMJCEHYBRID. */
public final class HmacMD5Hybrid extends NoProMac {
	public HmacMD5Hybrid() throws NoSuchAlgorithmException {
		super("HmacMD5");
	}
}
