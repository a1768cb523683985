/*
 * Passes DESede to NoProAlgorithmParameters, whose constructor takes DESede parameters from
 * another provider.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** AlgorithmParameters DESede of IBMJCEHYBRID. */
public final class DESedeParametersHybrid extends NoProAlgorithmParameters {
	public DESedeParametersHybrid() throws NoSuchAlgorithmException {
		super("DESede");
	}
}
