package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * Builds and validates certificate chains, using the default key store to
 * find trusted certificates.
 */
class CertificateChain {

	/**
	 * Indicate whether the key store will be searched to find the trusted
	 * certificate. If the value is true (default), the key store will be used.
	 */
	private boolean useKeyStore = true;

	/**
	 * The key store used to look up trusted certificate.
	 */
	private KeyStore keyStore = null;

	private String name = null;

	/**
	 * The certificate chain built by the last validation, without its root
	 * certificate.
	 */
	private ArrayList chain = null;

	/**
	 * The trusted certificate in the certificate chain.
	 */
	private Certificate rootCertificate;

	/* Debug */
	private static Debug debug;
	private static String debugSource;

	private static final String[] stringTable;

	static {
		String[] table = new String[21];
		int index = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 14;
		int key = 122;
		boolean secondPart = false;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			// every chunk decodes at least one character
			do {
				int mask;
				switch (i % 7) {
				case 0: mask = 94; break;
				case 1: mask = 61; break;
				case 2: mask = 241; break;
				case 3: mask = 89; break;
				case 4: mask = 239; break;
				case 5: mask = 66; break;
				default: mask = 202; break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			table[index++] = new String(chars).intern();

			pos += chunkLength;
			if (pos < length) {
				// the character after a chunk holds the length of the next one
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			length = encoded.length();
			chunkLength = 21;
			key = 130;
			pos = -1;
			secondPart = true;
		}

		stringTable = table;
		
		debug = Debug.getInstance(stringTable[9]);
		debugSource = stringTable[2];
	}

	/**
	 * Constructor.
	 * 
	 * @throws IOException
	 */
	CertificateChain()
			throws IOException {

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC,
					debugSource,
					stringTable[19]);

		chain = new ArrayList();

		try {
			keyStore = loadKeyStore();
		} catch (Exception e) {
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, debugSource,
						stringTable[19], e);
			throw new IOException(e.getMessage());
		}

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugSource,
					stringTable[19]);
	}

	/**
	 * This recursive function uses the certificate subject distinguished name
	 * and the issuer distinguished name fields to match certificates and find
	 * the certificate chain that leads up to a self-signed certificate.
	 *
	 * @param certificate
	 *            the X509Certificate to use
	 * @param path
	 *            the certificate chain
	 * @param alreadyVisited
	 *            a hashtable of the available certificates. The key is the
	 *            subject DN. The value is a vector that contains all the
	 *            certificates with that subject DN. This information will be
	 *            set up by the verifyChain function
	 * 
	 * @return true
	 *         if the algorithm succeed
	 *         false if the certificate chain can not be built
	 */
	private boolean buildPath(
			X509Certificate certificate,
			Vector path,
			Hashtable alreadyVisited) {

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC,
					debugSource,
					stringTable[6],
					new Object[] { certificate, path, alreadyVisited });

		// A self-signed certificate ends the path.
		Principal subjectDN = certificate.getSubjectDN();
		Principal issuerDN = certificate.getIssuerDN();
		if (subjectDN.equals(issuerDN)) {
			path.addElement(certificate);

			if (debug != null)
				debug.exit(Debug.TYPE_PUBLIC, debugSource,
						stringTable[6]);

			return true;
		}

		Vector vector = (Vector) alreadyVisited
				.get(issuerDN);

		if (vector == null) {
			return false;
		}

		Enumeration availableCertificates = vector.elements();

		while (availableCertificates.hasMoreElements()) {
			boolean verify = false;
			X509Certificate cert = ((X509Certificate) availableCertificates
					.nextElement());
			PublicKey pubKey = cert.getPublicKey();

			//			Try to verify
			try {
				certificate.verify(pubKey);
				verify = true;
			} catch (Exception e) {
				verify = false;
			}

			// If not verify gets the next available cert
			if (!verify) {
				continue;
			}

			//	If verify go to the next level of recursive, once per certificate, so
			//	certificates that certify each other cannot loop.
			if (alreadyVisited.put(cert, cert) != null) {
				continue;
			}
			boolean result = buildPath(cert, path, alreadyVisited);

			if (result) {
				path.addElement(certificate);

				if (debug != null)
					debug.exit(Debug.TYPE_PUBLIC,
							debugSource,
							stringTable[6]);

				return true;
			}
		}

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugSource,
					stringTable[6]);
		return false;
	}

	/**
	 * This function validates a certificate chain.
	 * 
	 * <OL>
	 * <LI>Fill an array with all certificates in the <i>collection</i>.
	 * 
	 * <LI>Reject an empty collection. A collection holding only the
	 * <i>deviceCertificate</i> is rejected unless that certificate is
	 * self-signed.
	 * 
	 * <LI>Build and verify the chain of the device certificate.
	 * </OL>
	 * 
	 * @param deviceCertificate
	 *            the certificate at the start of the chain
	 * @param collection
	 *            the certificates contained in the certificate chain. There is
	 *            no restriction as to which certificate is contained in this
	 *            list or not, however it cannot be empty.
	 * 
	 * @exception Exception
	 */

	protected void validateChain(
			X509Certificate deviceCertificate,
			ArrayList collection)
			throws Exception {

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugSource,
					stringTable[12],
					new Object[] { deviceCertificate, collection });

		chain.clear();

		// Step 1
		Certificate[] array = new Certificate[collection.size()];

		collection.trimToSize();
		for (int i = 0; i < collection.size(); ++i) {
			array[i] = (Certificate) collection.get(i);
		}

		// Step 2
		if (collection.isEmpty()) {
			throw new InvalidAlgorithmParameterException(stringTable[20]);
		} else if ((collection.size() == 1)
				&& array[0].equals(deviceCertificate)) {
			if (!isSelfSigned(deviceCertificate)) {
				throw new InvalidAlgorithmParameterException(
						stringTable[20]);
			}
		}

		this.verifyChain(deviceCertificate, array);

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugSource,
					stringTable[12]);
	}

	/**
	 * This function verifies that the certificate list starting with the
	 * <i>deviceCertificate</i> and followed by the certificates in the
	 * <i>collection</i> makes a coherent list of certificates that ends in a
	 * trusted or self-signed certificate.
	 * 
	 * @param deviceCertificate
	 *            the certificate at the start of the chain
	 * 
	 * @param collection
	 *            an array of certificates that should complete the
	 *            certificate list. They are not guaranteed in a specific order.
	 * 
	 * @exception Exception
	 */

	private void verifyChain(
			X509Certificate deviceCertificate,
			Certificate[] collection)
			throws Exception {

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugSource,
					stringTable[12],
					new Object[] { deviceCertificate, collection });
		
		Hashtable alreadyVisited = new Hashtable();

		//		Fill the variable alreadyVisited with all the X509 certs
		for (int i = 0; i < collection.length; ++i) {
			Certificate certificate = collection[i];
			Principal subjectDN = ((X509Certificate) certificate)
					.getSubjectDN();
			Vector vector = (Vector) alreadyVisited.get(subjectDN);
			if (vector == null) {
				vector = new Vector();
				vector.addElement(certificate);
			} else if (!vector.contains(certificate)) {
				vector.addElement(certificate);
			}
			alreadyVisited.put(subjectDN, vector);
		}

		Vector path = new Vector();
		deviceCertificate.getSubjectDN();
		boolean ok = buildPath(deviceCertificate, path,
				alreadyVisited);

		if (ok) {
			Certificate[] pathArray = new Certificate[path.size()];

			for (int i = 0, last = path.size() - 1; last >= 0; --last, ++i) {
				pathArray[i] = (Certificate) path.elementAt(last);
				if (debug != null)
					debug.text(Debug.TYPE_PUBLIC, debugSource,
							stringTable[12],
							stringTable[18] + i
									+ stringTable[5]
									+ ((X509Certificate) pathArray[i])
											.getSubjectDN());
			}

			for (int i = 0; i < (pathArray.length - 1); ++i) {
				PublicKey key = pathArray[i + 1].getPublicKey();
				try {
					pathArray[i].verify(key);
				} catch (Exception e) {
					if (debug != null)
						debug.exception(Debug.TYPE_PUBLIC,
								debugSource,
								stringTable[12], e);
					throw new CertificateException(
							stringTable[17]
									+ e.getMessage());
				}
			}

			X509Certificate lastPathCertificate = (X509Certificate) pathArray[pathArray.length - 1];

			// The last certificate is trusted when it is in the key store,
			// otherwise a key store certificate that signed it is searched.
			if (isTrusted(lastPathCertificate)) {
				this.rootCertificate = lastPathCertificate;
			} else {
				boolean found = false;
				Certificate trustedCA = null;

				if (useKeyStore && keyStore != null) {
					Enumeration aliases = keyStore.aliases();
					while (aliases.hasMoreElements()) {
						String alias = (String) aliases.nextElement();
						trustedCA = keyStore.getCertificate(alias);
						if (trustedCA == null) {
							continue;
						}
						try {
							lastPathCertificate.verify(trustedCA.getPublicKey());
							found = true;
							break;
						} catch (Exception e) {
							trustedCA = null;
							found = false;
							continue;
						}
					}
				}

				// Append the key store certificate that signed the last one
				if (found) {
					Certificate[] pathArrayTrust = new Certificate[pathArray.length + 1];
					System.arraycopy(pathArray, 0, pathArrayTrust, 0,
							pathArray.length);
					pathArrayTrust[pathArrayTrust.length - 1] = trustedCA;
					pathArray = pathArrayTrust;
					this.rootCertificate = trustedCA;
				}

				// A self-signed last certificate is its own root
				if (!found
						&& isSelfSigned((X509Certificate) lastPathCertificate)) {
					this.rootCertificate = lastPathCertificate;
				}

				if (!found && !isSelfSigned((X509Certificate) lastPathCertificate)) {
					throw new CertificateException(stringTable[14]);
				}
			}

			// Copy the cert chain not including the "trusted root certificate"
			chain = new ArrayList();
			for (int i = 0; i < (pathArray.length - 1) ; i++) {
				chain.add((Certificate) pathArray[i]);
			}

			if (debug != null)
				debug.exit(Debug.TYPE_PUBLIC, debugSource,
						stringTable[12]);
			return;
		} else {
			throw new CertificateException(stringTable[15]);
		}
	}

	/**
	 * Returns the Certificate Chain generated after a successful call to
	 * validateChain().
	 */

	protected List getChain() {

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugSource,
					stringTable[10]);

		if (chain == null) {
			if (debug != null)
				debug.exit(Debug.TYPE_PUBLIC, debugSource,
						stringTable[10]);
			return null;
		}

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugSource,
					stringTable[10]);

		return chain;
	}

	/**
	 * Returns the root certificate found after a successful call to
	 * validateChain().
	 */

	protected Certificate getRootCertificate() {

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugSource,
					stringTable[0]);

		X509Certificate x = (X509Certificate) rootCertificate;

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugSource,
					stringTable[0]);
		return rootCertificate;
	}

	/**
	 * Return true is the <code>certificate</code> passed in is a trusted
	 * certificate (i.e. can be found in the key store).
	 * 
	 * @param certificate
	 *            the certificate to search
	 * 
	 * @return <code>true</code> if the certificate was found in the key store
	 */

	private boolean isTrusted(Certificate certificate)
			throws Exception {

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugSource,
					stringTable[7], certificate);

		if (useKeyStore && (keyStore != null)) {
			if (keyStore.getCertificateAlias(certificate) != null) {
				if (debug != null)
					debug.exit(Debug.TYPE_PUBLIC, debugSource,
							stringTable[7]);
				return true;
			}
		}

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugSource,
					stringTable[7]);

		return false;
	}

	/**
	 * Returns <code>true</code> if the certificate is self-signed.
	 * 
	 * @param certificate
	 *            the certificate to verify
	 * 
	 * @return <code>true</code> if the certificate is self-signed
	 */

	private boolean isSelfSigned(X509Certificate certificate) {

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugSource,
					stringTable[13], certificate);

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugSource,
					stringTable[13]);
		return certificate.getSubjectDN().equals(certificate.getIssuerDN());
	}

	/**
	 * Load the default key store.
	 * 
	 * @return the loaded key store, or null if its file does not exist
	 * @throws Exception
	 */

	private java.security.KeyStore loadKeyStore()
			throws Exception {

		if (debug != null)
			debug.entry(Debug.TYPE_PUBLIC, debugSource,
					stringTable[11]);

		// Build the key store file name
		String separator = File.separator;
		File keystoreFile = new File(System
				.getProperty(stringTable[4])
				+ separator + stringTable[16]
				+ separator + stringTable[8]
				+ separator + stringTable[1]);

		if (!keystoreFile.exists()) {
			return null; 
		}

		FileInputStream keyStoreStream = new FileInputStream(keystoreFile);

		java.security.KeyStore keyStore = null;
		try {
			keyStore = KeyStore.getInstance(stringTable[3]);
		} catch (KeyStoreException ke) {
			if (debug != null)
				debug.exception(Debug.TYPE_PUBLIC, debugSource,
						stringTable[11], ke);
			keyStore = KeyStore.getInstance(stringTable[3]);
		}
		keyStore.load(keyStoreStream, null);
		keyStoreStream.close();

		if (debug != null)
			debug.exit(Debug.TYPE_PUBLIC, debugSource,
					stringTable[11]);
		return keyStore;
	}
}
