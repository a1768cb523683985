/*
 * Implements the JCA certificate factory engine by holding one CertificateFactory delegate and
 * forwarding each engine call to the matching public method of that delegate. Results and
 * exceptions pass through unchanged. The delegate is chosen once, in the constructor, through
 * HybridUtils.getInstance, so a type that cannot be served fails at construction with
 * NoSuchAlgorithmException rather than at first use.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.CertPath;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateFactorySpi;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** CertificateFactory of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProCertificateFactory extends CertificateFactorySpi {
	/**
	 * Delegate fixed at construction; every engine method reads it and none replaces it.
	 */
	private final CertificateFactory factory;

	public NoProCertificateFactory() throws NoSuchAlgorithmException {
		this("CertFactNoPro");
	}

	/**
	 * Subclasses pass their certificate type here; the no-argument form passes CertFactNoPro as it
	 * stands.
	 */
	protected NoProCertificateFactory(String type) throws NoSuchAlgorithmException {
		factory = HybridUtils.getInstance(type, CertificateFactory::getInstance);
	}

	public Certificate engineGenerateCertificate(InputStream inStream) throws CertificateException {
		return factory.generateCertificate(inStream);
	}

	public Collection<? extends Certificate> engineGenerateCertificates(InputStream inStream)
			throws CertificateException {
		return factory.generateCertificates(inStream);
	}

	public CRL engineGenerateCRL(InputStream inStream) throws CRLException {
		return factory.generateCRL(inStream);
	}

	public Collection<? extends CRL> engineGenerateCRLs(InputStream inStream) throws CRLException {
		return factory.generateCRLs(inStream);
	}

	public CertPath engineGenerateCertPath(InputStream inStream) throws CertificateException {
		return factory.generateCertPath(inStream);
	}

	/**
	 * The encoding name goes through unchanged, so the delegate decides which encodings it
	 * accepts.
	 */
	public CertPath engineGenerateCertPath(InputStream inStream, String encoding) throws CertificateException {
		return factory.generateCertPath(inStream, encoding);
	}

	public CertPath engineGenerateCertPath(List<? extends Certificate> certificates) throws CertificateException {
		return factory.generateCertPath(certificates);
	}

	/**
	 * Returns the delegate's own iterator of supported path encodings.
	 */
	public Iterator<String> engineGetCertPathEncodings() {
		return factory.getCertPathEncodings();
	}
}
