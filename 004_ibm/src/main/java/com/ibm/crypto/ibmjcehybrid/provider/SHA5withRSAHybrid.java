/*
 * Passes the standard name "SHA512withRSA" to NoProSignature; any NoSuchAlgorithmException reaches
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Signature SHA5withRSA of IBMJCEHYBRID. */
public final class SHA5withRSAHybrid extends NoProSignature {
	public SHA5withRSAHybrid() throws NoSuchAlgorithmException {
		super("SHA512withRSA");
	}
}
