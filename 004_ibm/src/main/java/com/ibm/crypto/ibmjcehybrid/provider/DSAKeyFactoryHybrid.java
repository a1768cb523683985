/*
 * Passes the name DSA to NoProKeyFactory and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyFactory DSA of IBMJCEHYBRID. */
public final class DSAKeyFactoryHybrid extends NoProKeyFactory {
	public DSAKeyFactoryHybrid() throws NoSuchAlgorithmException {
		super("DSA");
	}
}
