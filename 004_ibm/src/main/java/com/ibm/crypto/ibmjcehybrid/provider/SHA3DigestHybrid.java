/*
 * Passes the standard name "SHA-384" to NoProMessageDigest; any NoSuchAlgorithmException reaches
 * the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** MessageDigest SHA3 of IBMJCEHYBRID. */
public final class SHA3DigestHybrid extends NoProMessageDigest {
	public SHA3DigestHybrid() throws NoSuchAlgorithmException {
		super("SHA-384");
	}
}
