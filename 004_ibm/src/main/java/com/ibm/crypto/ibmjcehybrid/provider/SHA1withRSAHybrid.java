/*
 * Passes "SHA1withRSA" to the NoProSignature constructor, and any NoSuchAlgorithmException reaches
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Signature SHA1withRSA of IBMJCEHYBRID. */
public final class SHA1withRSAHybrid extends NoProSignature {
	public SHA1withRSAHybrid() throws NoSuchAlgorithmException {
		super("SHA1withRSA");
	}
}
