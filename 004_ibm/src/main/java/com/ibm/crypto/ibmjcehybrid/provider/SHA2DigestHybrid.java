/*
 * Passes the standard name "SHA-256" to NoProMessageDigest; any NoSuchAlgorithmException reaches
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** MessageDigest SHA2 of IBMJCEHYBRID. */
public final class SHA2DigestHybrid extends NoProMessageDigest {
	public SHA2DigestHybrid() throws NoSuchAlgorithmException {
		super("SHA-256");
	}
}
