/*
 * Passes the standard name "SHA256withRSA" to NoProSignature; any NoSuchAlgorithmException reaches
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Signature SHA2withRSA of IBMJCEHYBRID. */
public final class SHA2withRSAHybrid extends NoProSignature {
	public SHA2withRSAHybrid() throws NoSuchAlgorithmException {
		super("SHA256withRSA");
	}
}
