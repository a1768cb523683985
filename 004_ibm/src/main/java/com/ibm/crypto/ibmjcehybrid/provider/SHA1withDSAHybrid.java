/*
 * Passes "SHA1withDSA" to the NoProSignature constructor, and any NoSuchAlgorithmException reaches
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Signature SHA1withDSA of IBMJCEHYBRID. */
public final class SHA1withDSAHybrid extends NoProSignature {
	public SHA1withDSAHybrid() throws NoSuchAlgorithmException {
		super("SHA1withDSA");
	}
}
