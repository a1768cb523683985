/*
 * Passes the name MD2 to NoProMessageDigest and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** MessageDigest MD2 of IBMJCEHYBRID. */
public final class MD2DigestHybrid extends NoProMessageDigest {
	public MD2DigestHybrid() throws NoSuchAlgorithmException {
		super("MD2");
	}
}
