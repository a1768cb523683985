/*
 * Reuses SHA1PRNGHybrid with the name IBMSecureRandom and lets its NoSuchAlgorithmException
 * propagate.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** SecureRandom IBMSecureRandom of IBMJCEHYBRID. */
public final class IBMSecureRandomHybrid extends SHA1PRNGHybrid {
	public IBMSecureRandomHybrid() throws NoSuchAlgorithmException {
		super("IBMSecureRandom");
	}
}
