/*
 * Passes Blowfish to NoProAlgorithmParameters, whose constructor takes Blowfish parameters from
 * the first other provider serving them.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameters Blowfish of IBMJCEHYBRID. */
public final class BlowFishParametersHybrid extends NoProAlgorithmParameters {
	public BlowFishParametersHybrid() throws NoSuchAlgorithmException {
		super("Blowfish");
	}
}
