/*
 * Builds and verifies an X.509 certificate chain from one certificate up to a root, using a
 * caller-supplied list of candidate certificates. The constructor loads an optional keystore from
 * a file. `validate` checks the list and hands it to `verifyChain`, which indexes the candidates
 * by subject DN and uses the recursive `findChain` to walk from issuer to issuer. It then
 * re-verifies each link and settles the trust anchor from the keystore or a self-signed root. The
 * results stay in `certChain` and `trustAnchor`, so `getCertChain` and `getTrustAnchor` only mean
 * something after a successful `validate`.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;

class CertificateChainBuilder {

	/**
	 * Never changed by the shown code, so keystore lookups run whenever `keyStore` is non-null.
	 */
	private boolean useKeyStore = true;
	/**
	 * Stays null when the keystore file does not exist; `isTrusted` and the root-issuer search
	 * then skip the keystore entirely.
	 */
	private java.security.KeyStore keyStore = null;
    private String alias = null;
	/**
	 * Holds the validated chain without its last certificate; `validate` clears it and
	 * `verifyChain` replaces it.
	 */
	private java.util.ArrayList certChain = null;
	/**
	 * Null until a `validate` call succeeds; a later failed call leaves the previous value in
	 * place.
	 */
	private java.security.cert.Certificate trustAnchor = null;

	static {
		String[] tmpStrings = new String[21];
		int tmpCount = 0;
		String tmpData = "";
		int tmpDataLength = tmpData.length();
		int tmpChunkLength = 33;
		int tmpPos = -1;
		int tmpKey = 113;
		boolean tmpSecondPart = false;

		while (true) {
			char[] tmpStringChars =
				tmpData.substring(++tmpPos, tmpPos + tmpChunkLength).toCharArray();
			int tmpIndex = 0;
			do {
				int tmpMask;
				switch (tmpIndex % 7) {
					case 0 :
						tmpMask = 204;
						break;
					case 1 :
						tmpMask = 255;
						break;
					case 2 :
						tmpMask = 213;
						break;
					case 3 :
						tmpMask = 83;
						break;
					case 4 :
						tmpMask = 92;
						break;
					case 5 :
						tmpMask = 226;
						break;
					default :
						tmpMask = 61;
						break;
				} // switch tmpIndex
				tmpStringChars[tmpIndex] =
					(char) (tmpStringChars[tmpIndex] ^ (tmpKey ^ tmpMask));
				tmpIndex++;
			} while (tmpIndex < tmpStringChars.length);
			tmpStrings[tmpCount++] =
				(new String(tmpStringChars)).intern();

			// each chunk is followed by the length of the next one
			if ((tmpPos += tmpChunkLength) < tmpDataLength) {
				tmpChunkLength = tmpData.charAt(tmpPos);
				continue;
			}
			if (tmpSecondPart)
				break;
			// the second part is decoded with another key
			tmpSecondPart = true;
			tmpData = "";
			tmpDataLength = tmpData.length();
			tmpChunkLength = 12;
			tmpPos = -1;
			tmpKey = 165;
		}

		// Every method reads this shared table for debug method names, exception messages and
		// keystore location parts.
		strings = tmpStrings;

		debug = Debug.getInstance(tmpStrings[9]);
		className = tmpStrings[13];

	}

	CertificateChainBuilder() throws IOException {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, strings[20]);

		// Created before the keystore load so that `validate` can always call `clear` on it.
		certChain = new java.util.ArrayList();
		//do not throw exception here if keystore not found
		try {
			// A missing file gives a null keystore rather than an error; only real load failures
			// reach the catch below.
			keyStore = loadKeyStore();
		} catch (Exception e) {
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, className, strings[20], e);
			// Every load failure, whatever its type, reaches the caller as an IOException that
			// keeps only the message.
			throw new IOException(e.getMessage());
		}

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[20]);
	}

	/**
	 * Works depth-first: it returns true only on reaching a certificate whose subject DN equals
	 * its issuer DN, and adds each certificate on the way back. For a leaf L issued by A, which is
	 * issued by root R, the vector ends as [R, A, L].
	 */
	private boolean findChain(
		java.security.cert.X509Certificate cert,
		java.util.Vector certChain,
		java.util.Hashtable subjectToCertsMap) {
		if (debug != null) {
			Object[] args = { cert, certChain, subjectToCertsMap };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[10], args);
		}

		java.security.Principal subjectDN = cert.getSubjectDN();
		java.security.Principal issuerDN = cert.getIssuerDN();
		// A self-signed certificate ends the path without a map lookup, so it need not appear in
		// the candidate list.
		if (subjectDN.equals(issuerDN)) {
			certChain.addElement(cert);
			if (debug != null)
				debug.exit(Debug.TYPE_PUBLIC, className, strings[10]);
			return true;
		}

		java.security.cert.X509Certificate possibleIssuer;
		java.util.Vector possibleIssuers =
			(java.util.Vector) subjectToCertsMap.get(issuerDN);
		if (possibleIssuers == null) {
			return false;
		}

		// Several certificates can share an issuer DN, so each one is tried in turn; only one
		// whose key verifies this signature is followed.
		for (java.util.Enumeration e = possibleIssuers.elements();
			e.hasMoreElements();
			) {
			possibleIssuer = (java.security.cert.X509Certificate) e.nextElement();
			java.security.PublicKey issuerPubKey = possibleIssuer.getPublicKey();
			try {
				cert.verify(issuerPubKey);
				// cert was verified by public key ==> proceed
			} catch (Exception ex) {
				continue;
			}

			// If this issuer's branch cannot reach a root, the loop goes on to the next candidate
			// with the same DN.
			if (findChain(possibleIssuer, certChain, subjectToCertsMap)) {
				certChain.addElement(cert);
				if (debug != null)
					debug.exit(Debug.TYPE_PUBLIC, className, strings[10]);
				return true;
			}

		} // for e ...

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[10]);
		return false;
	}

	protected void validate(
		java.security.cert.X509Certificate cert,
		java.util.ArrayList trustedCertChain)
		throws Exception {
		if (debug != null) {
			Object[] args = { cert, trustedCertChain };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[3], args);
		}

		// verify received certificate chain and extract trust anchor
		// clear previous certChain
		certChain.clear();
		trustedCertChain.trimToSize();
		java.security.cert.Certificate[] tcc =
			new java.security.cert.Certificate[trustedCertChain.size()];
		for (int i = 0; i < trustedCertChain.size(); i++)
			tcc[i] = (java.security.cert.Certificate) trustedCertChain.get(i);

		if (trustedCertChain.isEmpty()) {
			throw new java.security.InvalidAlgorithmParameterException(
				strings[18]);
		} else if (
			trustedCertChain.size() == 1
				&& tcc[0].equals(cert)
				&& !isSelfSigned(cert)) {
			throw new java.security.InvalidAlgorithmParameterException(
				strings[18]);
		}

		verifyChain(cert, tcc);
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[3]);
	}

	private void verifyChain(
		java.security.cert.X509Certificate cert,
		java.security.cert.Certificate[] tcc)
		throws Exception {
		if (debug != null) {
			Object[] args = { cert, tcc };
			debug.entry(Debug.TYPE_PUBLIC, className, strings[3], args);
		}

		// Maps each subject DN to the distinct candidates with that subject; `contains` uses
		// equals, so duplicate entries are stored once.
		java.util.Hashtable subjectToCertsMap = new java.util.Hashtable();

		for (int i = 0; i < tcc.length; i++) {
			java.security.Principal subjectDN =
				((java.security.cert.X509Certificate) tcc[i]).getSubjectDN();
			java.util.Vector vector =
				(java.util.Vector) subjectToCertsMap.get(subjectDN);
			if (vector == null) {
				vector = new java.util.Vector();
				vector.addElement(tcc[i]);
			} else {
				if (!vector.contains(tcc[i])) {
					vector.addElement(tcc[i]);
				}
			}
			subjectToCertsMap.put(subjectDN, vector);
		}

		java.util.Vector existingCerts = new java.util.Vector();
		java.security.Principal subjectDN = cert.getSubjectDN();
		if (findChain(cert, existingCerts, subjectToCertsMap)) {
			// order the chain from the given certificate up to its root
			Certificate[] trustedCertChain = new Certificate[existingCerts.size()];
			int j = 0;
			// Reverses `findChain`'s root-first order, so index 0 is the given certificate and the
			// last index is the root: [R, A, L] becomes [L, A, R].
			for (int i = existingCerts.size() - 1; i >= 0; i--) {
				trustedCertChain[j] = (Certificate) existingCerts.elementAt(i);
				if (debug != null)
					debug.text(
						Debug.TYPE_PUBLIC,
						className,
						strings[3],
						strings[7]
							+ j
							+ strings[17]
							+ ((X509Certificate) trustedCertChain[j]).getSubjectDN());
				j++;
			}

			// verify all signers
			for (int i = 0; i < (trustedCertChain.length - 1); i++) {
				java.security.PublicKey pubkey =
					trustedCertChain[i + 1].getPublicKey();
				try {
					trustedCertChain[i].verify(pubkey);
				} catch (Exception ex) {
					if (debug != null)
						debug.exception(
							Debug.TYPE_PUBLIC,
							className,
							strings[3],
							ex);
					throw new CertificateException(
						strings[8] + ex.getMessage());
				}
			} // for i ...

			// check root signer
			Certificate rootCert = trustedCertChain[trustedCertChain.length - 1];
			// The root counts as trusted only when the keystore holds an entry for that exact
			// certificate.
			if (!isTrusted(rootCert)) {
				// look in the keystore for an issuer of the root certificate
				boolean found = false;
				Certificate foundCert = null;
				if (useKeyStore && keyStore != null) {
					Enumeration enums = keyStore.aliases();
					// Takes the first keystore certificate whose public key verifies the root's
					// signature; keys that fail are skipped silently.
					while (enums.hasMoreElements()) {
						String certAlias = (String) enums.nextElement();
						foundCert = keyStore.getCertificate(certAlias);
						if (foundCert != null) {
							try {
								rootCert.verify(foundCert.getPublicKey());
								found = true;
								break;
							} catch (Exception e) {
								// iterate till match found
							}
						}
					} // while ...
				}
				if (found) {
					// add the issuer found in the keystore to the chain
					Certificate[] tcc2 = new Certificate[trustedCertChain.length + 1];
					System.arraycopy(trustedCertChain, 0, tcc2, 0, trustedCertChain.length);
					tcc2[tcc2.length - 1] = foundCert;
					trustedCertChain = tcc2;
					// set trust anchor
					trustAnchor = foundCert;
				}
				if (!found && isSelfSigned((X509Certificate) rootCert)) {
					trustAnchor = rootCert;
				}
				if (!found && !isSelfSigned((X509Certificate) rootCert)) {
					throw new CertificateException(strings[0]);
				}
			} else {
				trustAnchor = rootCert;
			}
			// Copies every element except the last, which is the trust anchor or, when the root
			// counts as trusted, the root: [L, A, R] stores [L, A].
			certChain = new ArrayList();
			for (int i = 0; i < trustedCertChain.length - 1; i++) {
				certChain.add(trustedCertChain[i]);
			}
			if (debug != null)
				debug.exit(Debug.TYPE_PUBLIC, className, strings[3]);
			return;
		} else {
			// Reached when no path through the candidates ends at a certificate whose subject
			// equals its issuer.
			throw new java.security.cert.CertificateException(strings[2]);
		}
	}

	protected java.util.List getCertChain() {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, strings[5]);

		// returns chain
		if (certChain != null) {
			if (debug != null)
				debug.exit(Debug.TYPE_PUBLIC, className, strings[5]);
			// Returns the internal list itself, so changes made by the caller change this
			// builder's state.
			return certChain;
		}

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[5]);
		return null;
	}

	protected java.security.cert.Certificate getTrustAnchor() {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, strings[15]);
		java.security.cert.X509Certificate eecert =
			(java.security.cert.X509Certificate) trustAnchor;
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[15]);
		return trustAnchor;
	}

	private boolean isTrusted(java.security.cert.Certificate cert)
		throws Exception {
		// check if this certificate is trusted
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, strings[14], cert);
		if (useKeyStore && keyStore != null) {
			// `getCertificateAlias` matches the certificate against the keystore entries; any
			// match counts as trusted.
			String alias = keyStore.getCertificateAlias(cert);
			if (alias == null) {
				if (debug != null)
					debug.exit(Debug.TYPE_PUBLIC, className, strings[14]);
				return false;
			} else {
				if (debug != null)
					debug.exit(Debug.TYPE_PUBLIC, className, strings[14]);
				return true;
			}
		}

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[14]);
		return false;
	}

	/**
	 * Compares DNs only and checks no signature, so a certificate whose subject equals its issuer
	 * counts as self-signed even when no key verifies it.
	 */
	private boolean isSelfSigned(java.security.cert.X509Certificate cert) {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, strings[19], cert);
		java.security.Principal subjectDN = cert.getSubjectDN();
		java.security.Principal issuerDN = cert.getIssuerDN();
		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[19]);
		if (subjectDN.equals(issuerDN)) {
			return true;
		}
		return false;
	}

	private java.security.KeyStore loadKeyStore() throws Exception {
		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, className, strings[11]);

		java.security.KeyStore ks;
		String sep = File.separator;
		// The path is a system-property directory followed by three table entries joined with the
		// platform separator.
		File keyStoreFile =
			new File(
				System.getProperty(strings[16])
					+ sep
					+ strings[6]
					+ sep
					+ strings[1]
					+ sep
					+ strings[4]);
		if (keyStoreFile.exists() == false) {
			return null;
		}

		// open an input stream to the file
		java.io.FileInputStream fis = new java.io.FileInputStream(keyStoreFile);
		try {
			ks = KeyStore.getInstance(strings[12]);
		} catch (java.security.KeyStoreException e) {
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, className, strings[11], e);

			// try again
			ks = KeyStore.getInstance(strings[12]);
		}
		// Loads with a null password, so the keystore cannot be unlocked for private key entries;
		// only its certificates are read.
		ks.load(fis, null); // no password
		fis.close();

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, className, strings[11]);
		return ks;
	}

	/**
	 * May be null; every method checks it before logging, so tracing is optional.
	 */
	static private Debug debug;
	static private final String[] strings;
	static private String className;

}
