/*
 * Passes the name MD5withRSA to NoProSignature and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Signature MD5withRSA of IBMJCEHYBRID. */
public final class MD5withRSAHybrid extends NoProSignature {
	public MD5withRSAHybrid() throws NoSuchAlgorithmException {
		super("MD5withRSA");
	}
}
