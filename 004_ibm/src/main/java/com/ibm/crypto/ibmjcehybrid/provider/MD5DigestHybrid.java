/*
 * Passes the name MD5 to NoProMessageDigest and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** MessageDigest MD5 of IBMJCEHYBRID. */
public final class MD5DigestHybrid extends NoProMessageDigest {
	public MD5DigestHybrid() throws NoSuchAlgorithmException {
		super("MD5");
	}
}
