/*
 * Verifies that every file entry of a JAR, and of each JAR reached through its manifest
 * Class-Path, is signed by a certificate chain that ends at, or was issued by, one of the
 * certificates passed to verify. The constructor only stores the URL. verify starts verifyJar,
 * which recurses through verifyJarAndGetClassPath and verifyClassPath, and a shared Vector of
 * visited URL strings stops any JAR being checked twice. verifyJarAndGetClassPath opens each JAR
 * in a privileged action and reads every entry so the JarFile records its signers. It then splits
 * each entry's certificates into chains with buildCertChain and tests them with isTrustedChain.
 * The JarFile of the starting URL is kept, so getJarFile returns null until verify has opened that
 * JAR.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessController;
import java.security.NoSuchProviderException;
import java.security.PrivilegedActionException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Set;
import java.util.Vector;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

class JarSignatureVerifier {
    /**
     * URL given to the constructor; verifyJarAndGetClassPath compares every visited URL with it to
     * decide which JarFile to keep in jarFile.
     */
    private URL jarUrl = null;
    private JarFile jarFile = null;
    /**
     * Set to true once getJarFile has handed out jarFile.
     */
    private boolean jarFileReturned = false;
    /**
     * Log sink obtained in the static block; every method tests it for null and skips all logging
     * when it is absent.
     */
    private static Debug debug = null;
    private static String debugName = "";
    /**
     * Messages and method names used in log calls and exceptions, indexed by number throughout the
     * class; filled once by the static block.
     */
    private static final String[] strings;

    static {
        // decode the string table
        String[] decoded = new String[38];
        // The table is built by cutting a packed string into segments, each preceded by a
        // character giving its length, and transforming every character with the key and a mask
        // chosen by its position mod 7; after the first string is used up, a second one is
        // processed the same way with its own key and first length.
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        // Length of the first segment only; each later length is read from the character that
        // follows the previous segment.
        char segmentLength = '\n';
        int pos = -1;
        int key = 42;
        boolean lastBlock = false;
        while (true) {
            pos++;
            // pos was advanced past the length character, so the segment starts exactly here.
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 242;
                        break;
                    case 1:
                        mask = 107;
                        break;
                    case 2:
                        mask = 85;
                        break;
                    case 3:
                        mask = 129;
                        break;
                    case 4:
                        mask = 60;
                        break;
                    case 5:
                        mask = 247;
                        break;
                    default:
                        mask = 126;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // If characters remain, the one at pos is the length of the next segment and the loop
            // continues without resetting the key.
            if ((pos += segmentLength) < encodedLength) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            // lastBlock lets the switch to the second string happen once, so the end of the second
            // string ends the loop.
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            segmentLength = '\u0014';
            pos = -1;
            key = 174;
            lastBlock = true;
        }
        strings = decoded;
        // The Debug instance and log name come from the table, so they can only be set after it is
        // built.
        debug = Debug.getInstance(strings[33]);
        debugName = strings[30];
    }

    /**
     * Only records the URL; no file is opened and nothing is checked until verify is called.
     */
    JarSignatureVerifier(URL paramjar) {
        if (debug != null) {
            debug.entry(
                Debug.TYPE_PUBLIC,
                debugName,
                strings[5], paramjar);
            debug.exit(
                Debug.TYPE_PUBLIC,
                debugName, strings[5]);
        }
        jarUrl = paramjar;
    }

    /**
     * Starts the recursive check at the constructor's URL with no visited list.
     * NoSuchProviderException and CertificateException become a JarException naming that URL,
     * while IOException, JarException and the SecurityException from a failed open pass through
     * unchanged.
     */
    public void verify(X509Certificate[] paramCerts)
        throws JarException, IOException {
        if (debug != null) {
            debug.entry(
                Debug.TYPE_PUBLIC,
                debugName,
                strings[6], paramCerts);
        }

        try {
            verifyJar(jarUrl, null, paramCerts);
        } catch (NoSuchProviderException nsp) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                    debugName, strings[6], nsp);
            }
            throw new JarException(strings[10] + jarUrl.toString());
        } catch (CertificateException cex) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC,
                    debugName,
                    strings[6], cex);
            }
            throw new JarException(strings[10] + jarUrl.toString());
        }

        if (debug != null) {
            debug.exit(Debug.TYPE_PUBLIC,
                debugName,
                strings[6]);
        }
    }

    public JarFile getJarFile() {
        if (debug != null) {
            debug.entry(Debug.TYPE_PUBLIC,
                debugName,
                strings[35]);
            debug.exit(Debug.TYPE_PUBLIC,
                debugName,
                strings[35], jarFile);
        }
        // Records that the JarFile has been handed out before returning it.
        jarFileReturned = true;
        return jarFile;
    }

    /**
     * paramVector is null only for the top call from verify. Example: a.jar lists b.jar and b.jar
     * lists a.jar. verifyJar(a, null) checks a and creates the vector [a]. verifyJar(b, [a])
     * checks b and adds it. The listed a is then found in the vector and skipped, so the recursion
     * ends.
     */
    private void verifyJar(URL paramUrl,
                           Vector paramVector,
                           X509Certificate[] paramCerts)
        throws NoSuchProviderException,
        CertificateException,
        IOException {
        String urlString;
        Vector varClassPaths = null;
        urlString = paramUrl.toString();
        if (debug != null) {
            debug.entry(1L << 13,
                debugName, strings[11],
                paramVector, paramCerts);
        }

        // A URL already in the vector has been checked, so it is neither opened nor verified
        // again.
        if ((paramVector == null) ||
            (!paramVector.contains(urlString))) {
            // verify this JAR file
            String _cp = verifyJarAndGetClassPath(paramUrl, paramCerts);

            // remember this url as visited
            if (paramVector != null)
                paramVector.addElement(urlString);

            // A JAR without a Class-Path attribute ends the recursion on this branch.
            if (_cp != null) {
                // create vector to add new string
                if (paramVector == null) {
                    // The top JAR starts the visited list here, which is why it was not added
                    // above while paramVector was still null.
                    varClassPaths = new Vector();
                    varClassPaths.addElement(urlString);
                } else {
                    varClassPaths = paramVector;
                }

                verifyClassPath(paramUrl,
                    _cp, varClassPaths, paramCerts);
            }
        }

        if (debug != null) {
            debug.exit(1L << 13,
                debugName, strings[11]);
        }
    }

    /**
     * Resolves each Class-Path item against the URL of the JAR that listed it and verifies the
     * JARs depth first. For example, base file:/x/a.jar and item lib/b.jar give file:/x/lib/b.jar.
     * The first JAR that fails stops the whole walk.
     */
    private void verifyClassPath(URL paramUrl,
                                 String paramStr,
                                 Vector paramVector,
                                 X509Certificate[] paramCerts)
        throws NoSuchProviderException,
        CertificateException,
        IOException {
        String[] _cp = null;
        URL url = null;

        if (debug != null) {
            Object params[] = new Object[4];
            params[0] = paramUrl;
            params[1] = paramStr;
            params[2] = paramVector;
            params[3] = paramCerts;
            debug.entry(1L << 13, debugName,
                strings[14], params);
        }

        // parse class path
        _cp = parseClassPath(paramStr);
        try {
            // process each URL in class path
            for (int i = 0; i < _cp.length; i++) {
                url = new URL(paramUrl, _cp[i]);
                verifyJar(url, paramVector, paramCerts);
            }
        } catch (MalformedURLException mue) {
            if (debug != null) {
                debug.exception(1L << 13, debugName, strings[14], mue);
            }
            // The rethrown exception keeps the base URL and the text of the original failure in
            // its message, since the cause is not chained.
            throw new MalformedURLException(new StringBuilder()
                .append(strings[1])
                .append(paramUrl.toString())
                .append(strings[13])
                .append(strings[3])
                .append(mue).toString());
        }

        if (debug != null) {
            debug.exit(1L << 13, debugName, strings[14]);
        }
    }

    /**
     * Returns the Class-Path main attribute of the JAR at paramUrl, or null when it has none,
     * after every non-directory entry has passed the signer check. It throws JarException at the
     * first failing entry.
     */
    private String verifyJarAndGetClassPath(URL paramUrl,
                                            X509Certificate[] paramCerts)
        throws NoSuchProviderException,
        CertificateException,
        IOException {
        if (debug != null) {
            debug.entry(1L << 13,
                debugName, strings[16],
                paramUrl, paramCerts);
        }

        // convert to file url
        URL fileUrl = null;
        // URLs whose protocol differs from table entry 34 are wrapped by prefixing entry 28 and
        // appending entry 20 to form the URL that JarFileOpener opens.
        if (!paramUrl.getProtocol().equalsIgnoreCase(strings[34])) {
            StringBuilder varSb;
            varSb = new StringBuilder();
            varSb.append(strings[28]);
            varSb.append(paramUrl.toString());
            varSb.append(strings[20]);

            fileUrl = new URL(varSb.toString());
        } else {
            fileUrl = paramUrl;
        }

        JarFile _jf = null;
        try {
            // Opening inside doPrivileged runs with this class's permissions rather than its
            // callers'. A checked failure arrives wrapped in PrivilegedActionException and is
            // rethrown as an unchecked SecurityException.
            _jf = (JarFile) AccessController.doPrivileged(new JarFileOpener(this, fileUrl));
        } catch (PrivilegedActionException e) {
            if (debug != null) {
                debug.exception(1L << 13, debugName, strings[16], e);
            }
            throw new SecurityException(strings[37]
                + fileUrl.toString() + e);
        }

        // Scratch buffer reused for every entry; the bytes read are discarded.
        byte[] buffer = new byte[1024 * 8];

        // verify JAR
        Vector entries = new Vector();
        Enumeration e = _jf.entries();
        while (e.hasMoreElements()) {
            JarEntry _je = (JarEntry) e.nextElement();
            InputStream is = null;

            entries.addElement(_je);
            // reading the entry fully forces verification of its signature
            is = _jf.getInputStream(_je);
            while (is.read(buffer, 0, buffer.length) != -1) {
            }
            is.close();
        }

        // Only the starting JAR's JarFile is stored; JARs reached through Class-Path are not kept
        // in any field.
        if (paramUrl.equals(jarUrl)) {
            jarFile = _jf;
        }

        Manifest _mf = _jf.getManifest();
        // A JAR with no manifest is rejected outright.
        if (_mf == null) {
            if (debug != null) {
                debug.text(1L << 13,
                    debugName, strings[16],
                    paramUrl.toString() + strings[2]);
            }
            throw new JarException(paramUrl.toString() + strings[2]);
        }

        // check certificate chains
        Vector verifiedCerts = new Vector(2);
        Enumeration entries2 = entries.elements();
        while (entries2.hasMoreElements()) {
            JarEntry _je = (JarEntry) entries2.nextElement();
            // Directory entries carry no signature and are not checked.
            if (_je.isDirectory()) {
                continue;
            }

            Certificate[] _certs = _je.getCertificates();
            if ((_certs == null) || (_certs.length == 0)) {
                // Unsigned entries are allowed only when their name starts with table entry 26;
                // any other unsigned file rejects the whole JAR.
                if (_je.getName().startsWith(strings[26])) {
                    continue;
                }
                if (debug != null)
                    debug.text(1L << 13,
                        debugName, strings[16],
                        paramUrl.toString() + strings[31]);
                throw new JarException(paramUrl.toString() + strings[31]);
            }

            boolean trustedSigner = false;
            int cstart = 0;
            X509Certificate[] _chain;
            // getCertificates can return several signers' chains back to back. Example: five
            // certificates forming chains of three and two. With cstart 0 the first chain has
            // three certificates and cstart becomes 3. The second chain has two and cstart becomes
            // 5. The next call returns null, ending the loop.
            while ((_chain = buildCertChain(_certs, cstart)) != null) {
                for (int i = 0; i < _chain.length; i++) {
                    if (verifiedCerts.contains(_chain[0])) {
                        trustedSigner = true;
                        break;
                    }
                    // check _chain
                    if (isTrustedChain(_chain, paramCerts)) {
                        trustedSigner = true;
                        verifiedCerts.addElement(_chain[0]);
                        break;
                    }
                }
                cstart += _chain.length;
                if (trustedSigner) {
                    break;
                }
            }
            // The entry passes only if one of its chains was accepted; otherwise the whole JAR
            // fails.
            if (!trustedSigner) {
                throw new JarException(paramUrl.toString() +
                    strings[36] + strings[27]);
            }
        }

        // get META-INF/MANIFEST.MF attributes
        Attributes mainAttr
            = _mf.getMainAttributes();

        return mainAttr.getValue(Attributes.Name.CLASS_PATH);
    }

    /**
     * Splits the trimmed Class-Path value at spaces, trimming the rest each time so runs of spaces
     * count as one. For example, "a  b" yields "a" and then "b". Every item must end with table
     * entry 18; the first item that does not fails the whole value with a JarException.
     */
    private String[] parseClassPath(String paramStr)
        throws JarException {
        if (debug != null) {
            debug.entry(1L << 13,
                debugName, strings[15],
                paramStr);
        }

        String cst = paramStr.trim();
        int spIdx = cst.indexOf(' ');
        String str = null;
        boolean done = false;
        Vector paths = new Vector();

        do {
            if (spIdx > 0) {
                str = cst.substring(0, spIdx);
                cst = cst.substring(spIdx + 1).trim();
                spIdx = cst.indexOf(' ');
            } else {
                str = cst;
                done = true;
            }

            // Breaking here skips the return below and reaches the throw after the loop.
            if (!str.endsWith(strings[18])) {
                break;
            }
            paths.addElement(str);

            // The last item has passed the suffix check, so all collected items are returned as an
            // array.
            if (done) {
                String[] _cp = new String[paths.size()];
                paths.copyInto(_cp);
                if (debug != null) {
                    debug.exit(1L << 13,
                        debugName, strings[15], _cp);
                }
                return _cp;
            }
        } while (!done);

        if (debug != null) {
            debug.text(1L << 13,
                debugName, strings[15],
                strings[7]);
        }
        throw new JarException(strings[7]);
    }

    /**
     * Expects the chain leaf first, each certificate followed by its issuer, as buildCertChain
     * builds it. Each certificate's critical extensions are checked at its position and its
     * signature verified with the next one's key. Any exception makes the result false. The last
     * certificate then passes if it equals one of paramCerts, or if its issuer name matches one of
     * their subjects and it verifies with that key.
     */
    private boolean isTrustedChain(X509Certificate[] paramChain,
                                   X509Certificate[] paramCerts) {
        if (debug != null) {
            debug.entry(1L << 13, debugName, strings[8], paramChain,
                paramCerts);
        }

        // check Basic Constraints critical extension and each signature with its issuer's key
        for (int i = 0; i < paramChain.length; i++) {
            try {
                checkCriticalExtensions(paramChain[i], i);
                // The last certificate has no issuer inside the chain; it is checked against
                // paramCerts below instead.
                if (i + 1 < paramChain.length) paramChain[i].verify(paramChain[i + 1].getPublicKey());
            } catch (Exception ex) {
                if (debug != null) {
                    debug.exception(1L << 13,
                        debugName, strings[8], ex);
                    debug.exit(1L << 13, debugName, strings[12], false);
                }
                return false;
            }
        }

        // check signature
        X509Certificate _cert = paramChain[paramChain.length - 1];
        for (int i = 0; i < paramCerts.length; i++) {
            // The subject name comparison filters candidates before the full certificate equality
            // test.
            if (_cert.getSubjectDN().equals
                (paramCerts[i].getSubjectDN())) // compare names first
            {
                if (_cert.equals(paramCerts[i])) {
                    if (debug != null) {
                        debug.exit(1L << 13, debugName, strings[0], true);
                    }
                    return true; // trusted
                }
            }
        }

        // A failed signature check here is logged and the next candidate with a matching name is
        // tried.
        for (int i = 0; i < paramCerts.length; i++) {
            if (_cert.getIssuerDN().equals
                (paramCerts[i].getSubjectDN())) // compare names first
            {
                try {
                    _cert.verify(paramCerts[i].getPublicKey());
                    if (debug != null) {
                        debug.exit(1L << 13, debugName, strings[25], true);
                    }
                    return true;
                } catch (Exception ex) {
                    if (debug != null) {
                        debug.exception(1L << 13, debugName, strings[8], ex);
                    }
                }
            }
        }

        if (debug != null) {
            debug.exit(1L << 13, debugName, strings[22],
                false);
        }
        return false;
    }

    /**
     * Certificates with no critical extensions pass at once; otherwise the set goes to
     * checkBasicConstraints, whose exception is how a certificate is rejected.
     */
    private void checkCriticalExtensions(X509Certificate paramCert,
                                         int paramPos) throws Exception {
        if (debug != null) {
            debug.entry(1L << 13, debugName, strings[9], paramCert, new Integer(paramPos));
        }

        Set critExts = paramCert.getCriticalExtensionOIDs();
        if ((critExts == null) || (critExts.size() == 0)) {
            if (debug != null) {
                debug.exit(1L << 13, debugName, strings[17]);
            }
            return;
        }

        // verify critical extensions
        checkBasicConstraints(paramCert, critExts, paramPos);

        if (debug != null) {
            debug.exit(1L << 13, debugName, strings[19]);
        }
    }

    /**
     * Applied only when table entry 23 is among the critical OIDs. paramPos is the index in the
     * chain, 0 being the leaf, so a certificate at position p has p - 1 intermediates below it.
     * getBasicConstraints returns -1 for a non-CA, otherwise the path length limit. Example: p = 2
     * with limit 0 throws because 1 > 0, while limit 1 passes.
     */
    private void checkBasicConstraints(X509Certificate paramCert,
                                       Set paramCritExts,
                                       int paramPos)
        throws Exception {
        if (debug != null) {
            Object params[] = new Object[3];
            params[0] = paramCert;
            params[1] = paramCritExts;
            params[2] = new Integer(paramPos);
            debug.entry(1L << 13, debugName, strings[29], params);
        }

        if ((paramCritExts != null) &&
            (!paramCritExts.isEmpty()) &&
            (paramCritExts.contains(
                new String(strings[23])))) {
            int _bc = paramCert.getBasicConstraints();
            // The leaf at position 0 issues nothing, so its constraint is not checked.
            if (paramPos > 0) {
                if ((_bc < 0) || ((paramPos - 1) > _bc)) {
                    if (debug != null) {
                        debug.exit(1L << 13, debugName, strings[29], strings[24]);
                    }
                    throw new Exception(strings[24]);
                }
            }
        }

        if (debug != null) {
            debug.exit(1L << 13, debugName, strings[29]);
        }
    }

    /**
     * Starting at paramStart, the chain grows while the next certificate's subject equals the
     * current one's issuer. The certificate where that link breaks, or the last one, closes the
     * chain. Example: [L1, CA1, L2] where CA1 issued L1 gives [L1, CA1] from 0 and [L2] from 2.
     * Every element is cast to X509Certificate.
     */
    private X509Certificate[] buildCertChain(Certificate[] paramCerts,
                                             int paramStart) {
        Vector _chain = new Vector(3);
        if (debug != null) {
            debug.entry(1L << 13,
                debugName, strings[21], paramCerts, new Integer(paramStart));
        }

        // A start past the end marks that every chain has been returned, which ends the caller's
        // loop.
        if (paramStart > (paramCerts.length - 1)) {
            if (debug != null) {
                debug.exit(1L << 13,
                    debugName, strings[32], null);
            }
            return null;
        }

        // build a chain
        int i;
        for (i = paramStart; i < (paramCerts.length - 1); i++) {
            if (!((X509Certificate) paramCerts[i + 1]).getSubjectDN().equals
                (((X509Certificate) paramCerts[i]).getIssuerDN())) {
                break;
            }
            _chain.addElement(paramCerts[i]);
        }
        // The break-point certificate is always added, so every chain returned holds at least one
        // certificate.
        _chain.addElement(paramCerts[i]);

        X509Certificate[] cretChain = new X509Certificate[_chain.size()];
        _chain.copyInto(cretChain); // convert to array
        if (debug != null) {
            debug.exit(1L << 13,
                debugName, strings[4], cretChain);
        }
        return cretChain;
    }

    /**
     * Expose the shared log sink and log name so other code can log under the same name.
     */
    static Debug getDebug() {
        return debug;
    }

    static String getDebugName() {
        return debugName;
    }
}
