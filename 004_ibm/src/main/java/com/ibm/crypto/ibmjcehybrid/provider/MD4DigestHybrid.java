/*
 * Passes the name MD4 to NoProMessageDigest and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** MessageDigest MD4 of IBMJCEHYBRID. */
public final class MD4DigestHybrid extends NoProMessageDigest {
	public MD4DigestHybrid() throws NoSuchAlgorithmException {
		super("MD4");
	}
}
