/*
 * Passes the name MD2withRSA to NoProSignature and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** Signature MD2withRSA of IBMJCEHYBRID. */
public final class MD2withRSAHybrid extends NoProSignature {
	public MD2withRSAHybrid() throws NoSuchAlgorithmException {
		super("MD2withRSA");
	}
}
