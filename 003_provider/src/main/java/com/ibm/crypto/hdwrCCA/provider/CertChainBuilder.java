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
 * This class builds a hierarchy of x.509 certificates from an array of <tt>X509Certificates</tt>.
 */
class CertChainBuilder {

    // The key store associated with this instance.
    private KeyStore keyStore = null;
    // The key store file name.
    private String keyStoreName = null;
    // The certificate hierarchy built by this class.
    private ArrayList certChain = null;

    // The trusted CA certificate
    private Certificate trustAnchor;

    // true: when the chain's root is not in the key store, search the key store for a trusted anchor.
    private boolean trustStoreEnabled = true;

    private static Debug debug;
    private static String debugSource;
    private static final String[] strings;

    static {
        // Decode the string table.
        String[] decoded = new String[21];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 7;
        int pos = -1;
        int key = 107;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 220;
                        break;
                    case 1:
                        mask = 247;
                        break;
                    case 2:
                        mask = 207;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    case 4:
                        mask = 55;
                        break;
                    case 5:
                        mask = 166;
                        break;
                    default:
                        mask = 128;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                // The next chunk's length follows each chunk.
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = 9;
            pos = -1;
            key = 130;
            lastBlock = true;
        }
        strings = decoded;
        debug = Debug.getInstance(strings[12]);
        debugSource = strings[5];
    }

    /**
     * Creates a new <tt>CertChainBuilder</tt> instance.
     */
    CertChainBuilder() throws IOException {
        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[8];
            debug.entry(Debug.TYPE_PUBLIC, source, method);
        }

        // Initialize our certificate chain list.
        certChain = new ArrayList();

        try {
            // Load the keystore.
            keyStore = loadKeyStore();

        } catch (Exception exx) {
            if (debug != null) {
                Debug debug = CertChainBuilder.debug;
                String source = CertChainBuilder.debugSource;
                String method = strings[8];
                Exception e = exx;
                debug.exception(Debug.TYPE_PUBLIC, source, method, e);
            }
            IOException iOException = new IOException(exx.getMessage());
            throw iOException;
        }

        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[8];
            debug.exit(Debug.TYPE_PUBLIC, source, method);
        }
    }

    private boolean buildChain(X509Certificate cert, Vector certList, Hashtable certStore) {
        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[3];
            Object[] objs = new Object[] { cert, certList, certStore };
            debug.entry(Debug.TYPE_PUBLIC, source, method, objs);
        }

        /*
         * Get the certificate's subject and issuer DNs in order to traverse the certificate chain.
         */
        Principal subject = cert.getSubjectDN();
        Principal issuer = cert.getIssuerDN();
        
        /*
         * If this certificate is self-signed, we're at the end of the chain.
         */
        if (subject.equals(issuer)) {
            /*
             * Add it to our list of certificates, and report that we've succeeded.
             */
            certList.addElement(cert);

            if (debug != null) {
                Debug debug = CertChainBuilder.debug;
                String source = CertChainBuilder.debugSource;
                String method = strings[3];
                debug.exit(Debug.TYPE_PUBLIC, source, method);
            }
            return true;
        }
        
        /*
         * Get the vector of certificates from our certificate store whose subject DN is this
         * certificate's issuer DN. If there is none, the certificate chain cannot be traversed
         * further and therefore fails. Otherwise each candidate is tried in turn until a chain
         * is found or all candidates fail.
         */
        Vector possibleIssuerCerts = (Vector) certStore.get(issuer);
        if (possibleIssuerCerts == null) {
            return false;
        }

        /*
         * Now, traverse all possible issuer certificates in turn and attempt to verify the
         * certificate chain under each one. We may reach the end of the loop without returning
         * only if every possible issuer certificate fails.
         */
        Enumeration possibleIssuerCertsEnum = possibleIssuerCerts.elements();

        while (possibleIssuerCertsEnum.hasMoreElements()) {
            X509Certificate possibleIssuerCert = (X509Certificate) possibleIssuerCertsEnum.nextElement();
            /*
             * Get the public key of the possible issuer certificate.
             */
            PublicKey key = possibleIssuerCert.getPublicKey();
            
            /*
             * Verify the certificate with the current possible issuer certificate. If it passes,
             * continue onwards traversing the certificate chain. Otherwise, try the next possible
             * issuer certificate.
             */
            try {
                cert.verify(key);
            } catch (Exception ee) {
                continue;
            }

            /*
             * Each certificate is tried once, so certificates that certify each other cannot loop.
             */
            if (certStore.put(possibleIssuerCert, possibleIssuerCert) != null) {
                continue;
            }
            
            try {
                if (buildChain(possibleIssuerCert, certList, certStore)) {
                    certList.addElement(cert);
                    if (debug != null) {
                        Debug debug = CertChainBuilder.debug;
                        String source = CertChainBuilder.debugSource;
                        String method = strings[3];
                        debug.exit(Debug.TYPE_PUBLIC, source, method);
                    }
                    return true;
                }
            } catch (Exception ee) {
                throw ee;
            }
        }
        
        /*
         * We may reach here only if every possible certificate failed. In this case, we report
         * that the certificate chain failed. This may recurse directly back to the calling method
         * and indicate that we should continue trying with the next possible issuer certificate.
         */
        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[3];
            debug.exit(Debug.TYPE_PUBLIC, source, method);
        }
        return false;
    }

    /**
     * Validates the specified <tt>X509Certificate</tt> object and constructs a sequence.
     * 
     * @param endCert the X.509 certificate to verify.
     * @param candidateCerts the list of certificates to verify the chain with.
     * 
     * @exception Throws an <tt>Exception</tt> if something fails in the process.
     */
    protected void validate(X509Certificate endCert, ArrayList candidateCerts) throws Exception {
        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[4];
            Object[] objs = new Object[] { endCert, candidateCerts };
            debug.entry(Debug.TYPE_PUBLIC, source, method, objs);
        }

        // Clear any previously built chain.
        certChain.clear();

        candidateCerts.trimToSize();
        Certificate candidateCertsArray[] = new Certificate[candidateCerts.size()];
        int count = 0;
        
        try {
            for (count = 0; count < candidateCerts.size(); count++) {
                candidateCertsArray[count] = (Certificate) candidateCerts.get(count);
            }
        } catch (Exception ee) {
            throw ee;
        }

        String msg = strings[20];
        InvalidAlgorithmParameterException ex = new InvalidAlgorithmParameterException(msg);

        // ERROR: Cannot validate a list containing less than 1 element.
        try {
            if (candidateCerts.isEmpty()) {
                throw ex;
            }
        } catch (Exception ee) {
            throw ee;
        }
        
        try {
            /*
             * Special case: if the array has one element, and the element is the same as the "end"
             * certificate, it must be in the key store.
             */
            if ((candidateCerts.size() == 1) && (candidateCertsArray[0].equals(endCert))) {
                if (!isInKeyStore(endCert)) {
                    throw new InvalidAlgorithmParameterException(msg);
                }
            }
        } catch (Exception ee) {
            throw ee;
        }

        try {
            /*
             * We now build the certificate chain to check.
             */
            buildCertPath(endCert, candidateCertsArray);
        } catch (Exception ee) {
            throw ee;
        }

        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[4];
            debug.exit(Debug.TYPE_PUBLIC, source, method);
        }
    }

    /**
     * Validates the specified <tt>X509Certificate</tt> object and constructs a sequence.
     * 
     * @param cert The X.509 certificate to verify.
     * @param candidateCertsArray The array of certificates to verify the chain with.
     * 
     * @exception Throws an <tt>Exception</tt> if something fails in the process.
     */
    private void buildCertPath(X509Certificate cert, Certificate candidateCertsArray[]) throws Exception {
        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[4];
            Object[] objs = new Object[] { cert, candidateCertsArray };
            debug.entry(Debug.TYPE_PUBLIC, source, method, objs);
        }

        /*
         * Candidate certificates indexed by subject DN.
         */
        Hashtable subjectNameToCertMap = new Hashtable();

        int certNumber = 0;
        /*
         * Cycle through the candidate certificates and add each one to the vector of certificates
         * having its subject DN.
         */
        for (certNumber = 0; certNumber < candidateCertsArray.length; ++certNumber) {
            X509Certificate currentCert = (X509Certificate) candidateCertsArray[certNumber];
            Principal subjectName = currentCert.getSubjectDN();
            /*
             * Get vector of certificates with this subject name.
             */
            Vector subjectList = (Vector) subjectNameToCertMap.get(subjectName);

            if (subjectList != null) {
                try {
                    /*
                     * Must take into account the completely pathological case of a certificate turning up twice in the
                     * array.
                     */
                    if (!subjectList.contains(candidateCertsArray[certNumber])) {
                        subjectList.addElement(candidateCertsArray[certNumber]);
                    }
                } catch (Exception ee) {
                    throw ee;
                }
            } else {
                /*
                 * Does not exist in the map, so create a new entry.
                 */
                subjectList = new Vector();
                subjectList.addElement(candidateCertsArray[certNumber]);
            }

            /*
             * Add it back into the subject DN Hashtable.
             */
            subjectNameToCertMap.put(subjectName, subjectList);
        }

        /*
         * Begin tracing the certificate chain.
         */
        X509Certificate currentCert = null;
        Vector certsInChain = new Vector();
        Principal startSubject = cert.getSubjectDN();

        boolean kbRsp = buildChain(cert, certsInChain, subjectNameToCertMap);

        if (kbRsp) {
            /*
             * Order the chain from the end certificate to the root.
             */
            int count = 0;
            int limit = certsInChain.size();
            Certificate certsInChainArray[] = new Certificate[limit];

            for (count = certsInChain.size() - 1; count >= 0; count--) {            
                try {
                    certsInChainArray[certsInChainArray.length - count - 1] = (Certificate) certsInChain.elementAt(count);

                    if (debug != null) {
                        Debug debug = CertChainBuilder.debug;
                        String source = CertChainBuilder.debugSource;
                        String method = strings[4];
                        String[] strings = CertChainBuilder.strings;
                        String msg = strings[18] + (certsInChainArray.length - count - 1) + strings[14]
                                + ((X509Certificate) (certsInChainArray[certsInChainArray.length - count - 1]))
                                        .getSubjectDN();
                        debug.text(Debug.TYPE_PUBLIC, source, method, msg);
                    }
                } catch (Exception ee) {
                    throw ee;
                }
            }

            /*
             * Verify chain
             */
            for (count = 0; count < certsInChainArray.length - 1; count++) {
                PublicKey key = certsInChainArray[count + 1].getPublicKey();

                // ERROR: a certificate does not verify with its issuer's key.
                try {
                    certsInChainArray[count].verify(key);
                } catch (Exception verifyChainFail) {
                    try {
                        if (debug != null) {
                            Debug debug = CertChainBuilder.debug;
                            String source = CertChainBuilder.debugSource;
                            String method = strings[4];
                            Exception e = verifyChainFail;
                            debug.exception(Debug.TYPE_PUBLIC, source, method, e);
                        }
                    } catch (Exception ee) {
                        throw ee;
                    }
                    
                    throw new CertificateException(strings[6] + verifyChainFail.getMessage());
                }
            }
            
            /*
             * The last certificate of the chain.
             */
            final Certificate rootCert = certsInChainArray[certsInChainArray.length - 1];
            /*
             * If it is not in our keystore, search the keystore for a certificate that verifies it.
             */
            Certificate localCert = null;
            boolean hasLocalCert = false;
            if (!isInKeyStore(rootCert)) {
                if (trustStoreEnabled && keyStore != null) {
                    String alias;
                    Enumeration allAliases = keyStore.aliases();

                    while (allAliases.hasMoreElements()) {
                        alias = (String) allAliases.nextElement();
                        localCert = keyStore.getCertificate(alias);
                        if (localCert != null) {
                            /*
                             * Check the last element of the chain with the keystore's certificate. If it verifies, stop
                             * looking for a match.
                             */
                            try {
                                rootCert.verify(localCert.getPublicKey());
                                hasLocalCert = true;
                                break;
                            } catch (Exception ee) {
                            }
                        }
                    }
                }
                
                /*
                 * Add the local certificate to the end of the chain if it verifies.
                 */
                if (hasLocalCert) {
                    /*
                     * Must resize first.
                     */
                    Certificate[] tempCertArray = new Certificate[certsInChainArray.length + 1];
                    System.arraycopy(certsInChainArray, 0, tempCertArray, 0, certsInChainArray.length);
                    tempCertArray[tempCertArray.length - 1] = localCert;
                    /*
                     * Set the chain!
                     */
                    certsInChainArray = tempCertArray;

                    this.trustAnchor = localCert;
                }

                /*
                 * If the local certificate was not found, check to see if the last element in the chain is self-signed.
                 * It can be trusted if it is.
                 */
                try {
                    if (!hasLocalCert && isSelfSigned((X509Certificate) rootCert)) {
                        this.trustAnchor = rootCert;
                    }
                } catch (Exception ee) {
                    throw ee;
                }

                /*
                 * Fail if no trust anchor was found.
                 */
                try {
                    if (!hasLocalCert && !isSelfSigned((X509Certificate) rootCert)) {
                        String msg = strings[1];
                        throw new CertificateException(msg);
                    }
                } catch (Exception ee) {
                    throw ee;
                }
                
            /*
             * The last certificate in the chain is in the keystore, so all is fine.
             */
            } else {
                this.trustAnchor = rootCert;
            }

            /*
             * Set the certificate chain, leaving out its last certificate.
             */
            certChain = new ArrayList();
            try {
                for (count = 0; count < certsInChainArray.length - 1; count++) {
                    certChain.add(certsInChainArray[count]);
                }
            } catch (Exception ee) {
                throw ee;
            }
        } else {
            /*
             * Error: Cannot finish building the chain wrt startSubject
             * certificate.
             */
            String msg = strings[17];
            throw new CertificateException(msg);
        }

        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[4];
            debug.exit(Debug.TYPE_PUBLIC, source, method);
        }
    }

    /*
     * Gets the <tt>ArrayList</tt> certificate chain.
     * 
     * @return the certificate chain.
     */
    protected List getCertChain() {
        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[2];
            debug.entry(Debug.TYPE_PUBLIC, source, method);
        }

        if (certChain != null) {
            if (debug != null) {
                Debug debug = CertChainBuilder.debug;
                String source = CertChainBuilder.debugSource;
                String method = strings[2];
                debug.exit(Debug.TYPE_PUBLIC, source, method);
            }
            return certChain;
        }

        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[2];
            debug.exit(Debug.TYPE_PUBLIC, source, method);
        }
        return null;
    }

    /*
     * Gets the trusted CA certificate.
     * 
     * @return the trusted CA certificate.
     */
    protected Certificate getTrustAnchor() {
        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[11];
            debug.entry(Debug.TYPE_PUBLIC, source, method);
        }

        X509Certificate x509Cert = (X509Certificate) trustAnchor;

        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[11];
            debug.exit(Debug.TYPE_PUBLIC, source, method);
        }

        return trustAnchor;
    }

    /*
     * Checks whether the certificate is in the keystore.
     * 
     * @param cert the X.509 certificate.
     * @return true if the certificate is in the keystore, false if not.
     */
    private boolean isInKeyStore(Certificate cert) throws Exception {
		try {
		    if (debug != null) {
		        Debug debug = CertChainBuilder.debug;
		        String source = CertChainBuilder.debugSource;
		        String method = strings[19];
		        debug.entry(Debug.TYPE_PUBLIC, source, method, cert);
		    }
		} catch (Exception ee) {
		    throw ee;
		}
    
        try {
            if (trustStoreEnabled && keyStore != null) {
                if (keyStore.getCertificateAlias(cert) != null) {
                    if (debug != null) {
                        Debug debug = CertChainBuilder.debug;
                        String source = CertChainBuilder.debugSource;
                        String method = strings[19];
                        debug.exit(Debug.TYPE_PUBLIC, source, method);
                    }
                    return true;
                }
            } 
        } catch (Exception ee) {
            throw ee;
        }
        try {
	        if (debug != null) {
	            Debug debug = CertChainBuilder.debug;
	            String source = CertChainBuilder.debugSource;
	            String method = strings[19];
	            debug.exit(Debug.TYPE_PUBLIC, source, method);
	        }
        } catch (Exception ee) {
            throw ee;
        }
        return false;
    }

    /*
     * Checks whether an X.509 certificate is self-signed.
     * 
     * @param cert the X.509 certificate.
     * 
     * @return true if the certificate is self-signed, false if not.
     */
    private boolean isSelfSigned(X509Certificate cert) {
        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[13];
            debug.entry(Debug.TYPE_PUBLIC, source, method, cert);
        }

        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[13];
            debug.exit(Debug.TYPE_PUBLIC, source, method);
        }

        Principal subject = cert.getSubjectDN();
        Principal issuer = cert.getIssuerDN();

        return subject.equals(issuer);
    }

    private KeyStore loadKeyStore() throws Exception {
        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[10];
            debug.entry(Debug.TYPE_PUBLIC, source, method);
        }
    
        KeyStore keystore = null;

        // Get the path of the keystore file.
        String path = File.separator;
        StringBuilder buffer = new StringBuilder();
        String[] strings = CertChainBuilder.strings;
        buffer.append(System.getProperty(strings[7]));
        buffer.append(path).append(strings[9]).append(path);
        buffer.append(strings[15]).append(path).append(strings[0]);

        // Find the file.
        File keyStoreFile = new File(buffer.toString());
        if (!keyStoreFile.exists()) {
            return null;
        }

        // Get an input stream based on the keyStoreFile.
        FileInputStream keyStoreFileStream = new FileInputStream(keyStoreFile);

        // Create the java keystore, trying a second time on failure.
        try {
            keystore = KeyStore.getInstance(strings[16]);
        } catch (KeyStoreException kse) {
            if (debug != null) {
                Debug debug = CertChainBuilder.debug;
                String source = CertChainBuilder.debugSource;
                String method = strings[10];
                debug.exception(Debug.TYPE_PUBLIC, source, method, kse);
            }

            keystore = KeyStore.getInstance(strings[16]);
        }

        // Load the keystore without a password.
        keystore.load(keyStoreFileStream, null);

        // Close the file stream.
        keyStoreFileStream.close();

        if (debug != null) {
            Debug debug = CertChainBuilder.debug;
            String source = CertChainBuilder.debugSource;
            String method = strings[10];
            debug.exit(Debug.TYPE_PUBLIC, source, method);
        }
        return keystore;
    }

}
