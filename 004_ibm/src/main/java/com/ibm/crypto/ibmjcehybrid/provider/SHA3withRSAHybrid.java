/*
 * Passes the standard name "SHA384withRSA" to NoProSignature; any NoSuchAlgorithmException reaches
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Signature SHA3withRSA of IBMJCEHYBRID. */
public final class SHA3withRSAHybrid extends NoProSignature {
	public SHA3withRSAHybrid() throws NoSuchAlgorithmException {
		super("SHA384withRSA");
	}
}
