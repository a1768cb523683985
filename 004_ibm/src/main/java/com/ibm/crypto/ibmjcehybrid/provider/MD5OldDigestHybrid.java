/*
 * Passes the name MD5old to NoProMessageDigest and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** MessageDigest MD5old of IBMJCEHYBRID. */
public final class MD5OldDigestHybrid extends NoProMessageDigest {
	public MD5OldDigestHybrid() throws NoSuchAlgorithmException {
		super("MD5old");
	}
}
