/*
 * Passes the name Blowfish to NoProKeyGenerator and lets its NoSuchAlgorithmException propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** KeyGenerator Blowfish of IBMJCEHYBRID. */
public final class BlowFishKeyGeneratorHybrid extends NoProKeyGenerator {
	public BlowFishKeyGeneratorHybrid() throws NoSuchAlgorithmException {
		super("Blowfish");
	}
}
