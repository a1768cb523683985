/*
 * Passes the name DiffieHellman to NoProKeyAgreement and lets its NoSuchAlgorithmException
 * propagate to the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyAgreement DiffieHellman of IBMJCEHYBRID. */
public final class DiffieHellmanKeyAgreementHybrid extends NoProKeyAgreement {
	public DiffieHellmanKeyAgreementHybrid() throws NoSuchAlgorithmException {
		super("DiffieHellman");
	}
}
