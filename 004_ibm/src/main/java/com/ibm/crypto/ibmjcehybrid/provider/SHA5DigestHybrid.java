/*
 * Passes the standard name "SHA-512" to NoProMessageDigest; any NoSuchAlgorithmException reaches
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** MessageDigest SHA5 of IBMJCEHYBRID. */
public final class SHA5DigestHybrid extends NoProMessageDigest {
	public SHA5DigestHybrid() throws NoSuchAlgorithmException {
		super("SHA-512");
	}
}
