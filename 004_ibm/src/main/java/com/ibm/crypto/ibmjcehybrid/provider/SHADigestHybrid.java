/*
 * Passes the standard name "SHA-1" to NoProMessageDigest; any NoSuchAlgorithmException reaches the
 * caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** MessageDigest SHA of IBMJCEHYBRID. */
public final class SHADigestHybrid extends NoProMessageDigest {
	public SHADigestHybrid() throws NoSuchAlgorithmException {
		super("SHA-1");
	}
}
