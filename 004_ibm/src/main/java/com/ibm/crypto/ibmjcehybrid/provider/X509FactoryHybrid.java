/*
 * Passes the standard type "X.509" to NoProCertificateFactory; any NoSuchAlgorithmException
 * reaches the caller.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.security.NoSuchAlgorithmException;

/** CertificateFactory X509 of IBMJCEHYBRID. */
public final class X509FactoryHybrid extends NoProCertificateFactory {
	public X509FactoryHybrid() throws NoSuchAlgorithmException {
		super("X.509");
	}
}
