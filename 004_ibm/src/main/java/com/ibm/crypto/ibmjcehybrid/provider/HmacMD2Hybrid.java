/*
 * Passes the name HmacMD2 to NoProMac and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Mac HmacMD2 of IBMJCEHYBRID. */
public final class HmacMD2Hybrid extends NoProMac {
	public HmacMD2Hybrid() throws NoSuchAlgorithmException {
		super("HmacMD2");
	}
}
