/*
 * Checks that the jar at a URL, and every jar reached through the Class-Path attributes of its
 * manifests, is signed by one of a caller-supplied set of X.509 certificates. verify starts
 * verifyUrl on the constructor's URL. verifyUrl reads one jar through readManifestClassPath, then
 * recurses through parseClassPath and verifyClassPath, using a shared Vector of URL strings so
 * that a jar reached twice is read only once. readManifestClassPath opens the jar under a
 * privileged JarFileAction and reads every entry in full. It then splits each entry's certificates
 * into chains with buildChain and accepts an entry once matchesSigner ties one of its chains to a
 * trusted certificate. The JarFile of the starting URL is kept, and getJarFile hands it out.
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

class JarCertificateVerifier {
  /**
   * Starting URL from the constructor; readManifestClassPath compares each URL it reads against
   * this one with equals to decide which JarFile to keep.
   */
  private URL url;
  /**
   * Null until readManifestClassPath has read every entry of the starting jar; it is set before
   * the manifest and signer checks, so it can be non-null even when verify then throws.
   */
  private JarFile jarFile;
  private boolean jarFileAccessed;
  /**
   * Trace sink shared with JarFileAction; every trace call in both classes is skipped when it is
   * null.
   */
  static Debug debug;
  static String debugTag;
  /**
   * Fixed-position table used as trace method tags, exception message parts, the protocol and URL
   * parts for building the jar URL, the allowed unsigned-name prefix, the required Class-Path
   * suffix and an extension OID.
   */
  private static final String[] strings;

  // Decodes the string table: two encoded blocks of length-prefixed segments,
  // each character XORed with a position key and a per-block mask.
  static {
    // 38 slots, matching the highest index used below, which is 37.
    String[] myStrings_this = new String[38];
    int myStrings_idx = 0;
    String tmp = "";
    int tmpCount = tmp.length();
    int segmentLength = '!';
    int pos = -1;
    int mask = 243;
    boolean secondBlock = false;

    while (true) {
      // pos is stepped past the length character before a segment is cut; the first segment's
      // length comes from segmentLength's initial value instead.
      pos++;
      char[] tmpChar = tmp.substring(pos, pos + segmentLength).toCharArray();
      int i = 0;

      do {
        int tmpKey;

        switch (i % 7) {
          case 0:
            tmpKey = 147;
            break;
          case 1:
            tmpKey = 23;
            break;
          case 2:
            tmpKey = 82;
            break;
          case 3:
            tmpKey = 60;
            break;
          case 4:
            tmpKey = 243;
            break;
          case 5:
            tmpKey = 81;
            break;
          default:
            tmpKey = 196;
            break;
        }
        tmpChar[i] = (char) (tmpChar[i] ^ (mask ^ tmpKey));
        i++;
      } while (i < tmpChar.length);
      myStrings_this[myStrings_idx++] = new String(tmpChar).intern();

      // The character right after a segment gives the next segment's length. When the first block
      // runs out, the second block's text, length and mask are loaded once, and the loop ends
      // after that block.
      if ((pos += segmentLength) < tmpCount) {
        segmentLength = tmp.charAt(pos);
        continue;
      }
      if (secondBlock) {
        break;
      }
      tmp = "";
      tmpCount = tmp.length();
      segmentLength = '\u0014';
      pos = -1;
      mask = 167;
      secondBlock = true;
    }
    strings = myStrings_this;
    // Every trace call tests debug for null, so a null result here turns tracing off for the whole
    // class.
    debug = Debug.getInstance(strings[14]);
    debugTag = strings[0];
  }

  /**
   * Only stores the URL; nothing is opened or read until verify runs.
   */
  JarCertificateVerifier (URL url) {
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.entry(Debug.TYPE_PUBLIC, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[5],
        url);
      JarCertificateVerifier.debug.exit(Debug.TYPE_PUBLIC, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[5]);
    }
    this.url = url;
  }

  /**
   * Provider and certificate failures come out as a JarException naming the URL. IOException,
   * including a malformed Class-Path URL, is rethrown unchanged, and so is the SecurityException
   * raised when a jar cannot be opened.
   */
  public void verify (X509Certificate[] certificates) throws JarException,
    IOException {
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.entry(Debug.TYPE_PUBLIC, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[9],
        certificates);
    }
    try {
      // A null visited list means a fresh check; verifyUrl creates the list only if this jar's
      // manifest has a Class-Path.
      verifyUrl(url, null, certificates);
    } catch (NoSuchProviderException nsp) {
      if (JarCertificateVerifier.debug != null) {
        JarCertificateVerifier.debug.exception(Debug.TYPE_PUBLIC, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[9],
          nsp);
      }
      throw new JarException(JarCertificateVerifier.strings[18] + url.toString());
    } catch (CertificateException ce) {
      if (JarCertificateVerifier.debug != null) {
        JarCertificateVerifier.debug.exception(Debug.TYPE_PUBLIC, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[9],
          ce);
      }
      throw new JarException(JarCertificateVerifier.strings[18] + url.toString());
    }
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.exit(Debug.TYPE_PUBLIC, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[9]);
    }
  }

  /**
   * Returns the JarFile stored for the starting URL, or null if verify has not yet read that jar.
   */
  public JarFile getJarFile () {
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.entry(Debug.TYPE_PUBLIC, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[30]);
      JarCertificateVerifier.debug.exit(Debug.TYPE_PUBLIC, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[30],
        jarFile);
    }
    jarFileAccessed = true;

    return jarFile;
  }

  /**
   * Visited URLs are compared by their string form, so two spellings of the same location count as
   * different jars.
   */
  private void verifyUrl (URL url, Vector verified, X509Certificate[] certificates)
    throws NoSuchProviderException, CertificateException, IOException {
    String urlString = url.toString();

    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.entry(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[11], verified,
        certificates);
    }
    //If we already verified this URL, there is no reason to look at it again.
    if ((verified != null) && verified.contains(urlString)) {
      if (JarCertificateVerifier.debug != null) {
        JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[11]);
      }
      return;
    }
    // Get the classpath for the URL.  If the manifest has no Class-Path
    // attribute, jarClasspath is null.
    String jarClasspath = readManifestClassPath(url, certificates);
    // Remember that we've verified this URL.
    if (verified != null) {
      // The URL is recorded before the Class-Path is followed, so a jar whose Class-Path leads
      // back to itself stops at the contains check above.
      verified.addElement(urlString);
    }
    if (jarClasspath != null) {
      // At the top level the list is created lazily and seeded with this URL. For example, if A
      // lists B and B lists A, A is recorded as [A], B makes it [A, B], and B's reference to A
      // returns at once.
      if (verified == null) {
        verified = new Vector();
        verified.addElement(urlString);
      }
      verifyClassPath(url, jarClasspath, verified, certificates);
    }
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[11]);
    }
  }

  /**
   * Each Class-Path element is resolved against the URL of the jar that named it; for
   * file:/lib/a.jar the element b.jar becomes file:/lib/b.jar.
   */
  private void verifyClassPath (URL url, String classPath,
    Vector verified, X509Certificate[] certificates) throws NoSuchProviderException,
    CertificateException, IOException {
    if (JarCertificateVerifier.debug != null) {
      Object params[] = new Object[]{url, classPath, verified, certificates};
      JarCertificateVerifier.debug.entry(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[6], params);
    }
    String parsed[] = parseClassPath(classPath);

    try {
      for (int i = 0; i < parsed.length; i++) {
        verifyUrl(new URL(url, parsed[i]), verified, certificates);
      }
    } catch (MalformedURLException e) {
      if (JarCertificateVerifier.debug != null) {
        JarCertificateVerifier.debug.exception(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[6], e);
      }
      // The first bad element stops the loop. Jars verified before it stay in the visited list,
      // and the message carries the base URL and the original exception.
      throw new MalformedURLException(
        JarCertificateVerifier.strings[37] + url.toString() + JarCertificateVerifier.strings[19] + JarCertificateVerifier.strings[24] + e);
    }
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[6]);
    }
  }

  /**
   * Opens the jar, requires a manifest, and requires every non-directory entry outside the allowed
   * prefix to have a trusted signer. It returns the main Class-Path attribute, or null if the
   * attribute is absent.
   */
  private String readManifestClassPath (URL url, final X509Certificate[] certificates)
    throws NoSuchProviderException, CertificateException, IOException {
    JarFile target;
    Vector certificatesFound;

    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.entry(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[8], url,
        certificates);
    }
    URL jarUrl = url;

    // When the protocol differs from the table entry, the URL is wrapped between two table strings
    // to form a new URL; JarFileAction casts that URL's connection to JarURLConnection.
    if (!url.getProtocol().equalsIgnoreCase(JarCertificateVerifier.strings[31])) {
      jarUrl = new URL(JarCertificateVerifier.strings[25] + url.toString() + JarCertificateVerifier.strings[21]);
    }
    try {
      // The jar is opened inside doPrivileged, so the permission check stops at this code's
      // protection domain instead of also requiring its callers' permissions.
      target = (JarFile) AccessController
        .doPrivileged(new JarFileAction(this, jarUrl));

    } catch (PrivilegedActionException e) {
      if (JarCertificateVerifier.debug != null) {
        JarCertificateVerifier.debug.exception(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[8], e);
      }
      // A failure to open becomes an unchecked SecurityException, which the catch clauses in
      // verify do not turn into a JarException.
      throw new SecurityException(
        JarCertificateVerifier.strings[36] + jarUrl.toString() + e);
    }

    // Scratch buffer only; the bytes read are thrown away.
    byte[] buffer = new byte[8192];
    Vector jarEntries = new Vector();

    // Each entry is read to the end because JarFile checks an entry's signature and fills in
    // getCertificates only after its whole stream has been read; the entries are saved for the
    // second pass below.
    for (Enumeration e = target.entries(); e.hasMoreElements();) {
      JarEntry entry = (JarEntry) e.nextElement();
      jarEntries.addElement(entry);

      InputStream is = target.getInputStream(entry);

      while (is.read(buffer, 0, buffer.length) != -1) {
      }
      is.close();
    }

    if (url.equals(this.url)) {
      jarFile = target;
    }

    // Fetch the manifest; a jar without one is rejected.
    Manifest manifest = target.getManifest();

    if (manifest == null) {
      if (JarCertificateVerifier.debug != null) {
        JarCertificateVerifier.debug.text(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[8],
          url.toString() + JarCertificateVerifier.strings[23]);
      }
      throw new JarException(url.toString() + JarCertificateVerifier.strings[23]);
    }
    // Signer certificates already accepted in this jar, so later entries from the same signer skip
    // matchesSigner; the list is local to one jar and is not shared across Class-Path jars.
    certificatesFound = new Vector(2, 0);

    for (Enumeration f = jarEntries.elements(); f.hasMoreElements();) {
      JarEntry entry = (JarEntry) f.nextElement();

      // Directory entries carry no signature and are skipped entirely.
      if (!entry.isDirectory()) {
        Certificate[] entryCertificates = entry.getCertificates();

        if ((entryCertificates == null) || (entryCertificates.length == 0)) {
          // Unsigned entries are allowed only under this name prefix.
          if (entry.getName().startsWith(JarCertificateVerifier.strings[12])) {
            continue;
          }
          if (JarCertificateVerifier.debug != null) {
            JarCertificateVerifier.debug.text(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[8],
              url.toString() + JarCertificateVerifier.strings[27]);
          }
          throw new JarException(url.toString() + JarCertificateVerifier.strings[27]);
        }
        boolean validSigner = false;

        // Build a separate certificate chain for each set of code signing
        // certs on the entry.
        int certIndex = 0;
        X509Certificate[] certificateChain;

        // An entry's certificate array holds each signer's chain back to back. With [S1, CA1, S2],
        // where CA1 issued S1, the first chain is [S1, CA1], certIndex moves to 2, the next chain
        // is [S2], and index 3 returns null, ending the loop.
        while ((certificateChain = buildChain(entryCertificates, certIndex))
          != null) {
          // Compare each set of code signing certs against the trusted certificates.
          for (int i = 0; i < certificateChain.length; i++) {
            // Element 0 is the signer's own certificate; one already accepted for an earlier entry
            // is trusted without checking again.
            if (certificatesFound.contains(certificateChain[0])) {
              validSigner = true;
              break;
            }
            if (matchesSigner(certificateChain, certificates)) {
              validSigner = true;
              // Add the signer cert to the list of trusted signers.
              certificatesFound.addElement(certificateChain[0]);
              break;
            }
          }
          certIndex += certificateChain.length;
          // One trusted signer is enough for an entry, so the remaining chains are not examined.
          if (validSigner) {
            break;
          }
        }
        // A single entry without an acceptable chain fails the whole jar, and with it the whole
        // verify call.
        if (!validSigner) {
          throw new JarException(
            url.toString() + JarCertificateVerifier.strings[22] + JarCertificateVerifier.strings[29]);
        }
      }
    }
    // Reached only after every entry has passed.
    return manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
  }

  /**
   * Splits on single spaces and trims after each split, so "a.jar   b.jar" gives a.jar, then
   * b.jar. Tabs do not split. Every element must end with the table's suffix, or a JarException is
   * thrown.
   */
  private String[] parseClassPath (String classPath) throws JarException {
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.entry(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[16], classPath);
    }
    String nextElement;

    classPath = classPath.trim();
    int spaceAt = classPath.indexOf(' ');
    boolean isFinished = false;
    Vector v = new Vector();

    while (true) {
      // Leading spaces have been trimmed, so spaceAt is either -1 or a positive index, never 0.
      if (spaceAt > 0) {
        nextElement = classPath.substring(0, spaceAt);
        classPath = classPath.substring(spaceAt + 1).trim();
        spaceAt = classPath.indexOf(' ');
      } else {
        nextElement = classPath;
        isFinished = true;
      }

      if (!nextElement.endsWith(JarCertificateVerifier.strings[26])) {
        if (JarCertificateVerifier.debug != null) {
          JarCertificateVerifier.debug.text(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[16],
            JarCertificateVerifier.strings[1]);
        }
        throw new JarException(JarCertificateVerifier.strings[1]);
      }
      v.addElement(nextElement);

      if (isFinished) {
        break;
      }
    }
    String[] parsed = new String[v.size()];

    v.copyInto(parsed);

    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[16], parsed);
    }
    return parsed;
  }

  /**
   * Returns false if any certificate in the chain fails checkExtensions. Otherwise it returns true
   * if the chain's last certificate is itself a trusted certificate, or if it names a trusted
   * certificate as issuer and its signature verifies with that certificate's public key.
   */
  private boolean matchesSigner (X509Certificate[] certificateChain,
    X509Certificate[] certificates) {
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.entry(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[28],
        certificateChain, certificates);
    }
    //check for critical extensions
    for (int i = 0; i < certificateChain.length; i++) {
      X509Certificate x509 = certificateChain[i];
      try {
        // The position i lets checkBasicConstraints count how many certificates sit below this one
        // in the chain.
        checkExtensions(x509, i);
      } catch (Exception e) {
        if (JarCertificateVerifier.debug != null) {
          JarCertificateVerifier.debug.exception(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[28],
            e);
          JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[15], false);
        }
        return false;
      }
    }

    // certificateChain is the code signing chain of the jar entry;
    // certificates holds the trusted signers.

    // First check whether one of the trusted certificates matches the last
    // certificate in the signing chain.
    X509Certificate lastCert = certificateChain[certificateChain.length - 1];

    for (int i = 0; i < certificates.length; i++) {
      // The subject comparison is a cheap filter before the full equals comparison of the encoded
      // certificates.
      if (lastCert.getSubjectDN().equals(certificates[i].getSubjectDN())
        && lastCert.equals(certificates[i])) {

        if (JarCertificateVerifier.debug != null) {
          JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[10],
            true);
        }
        return true;
      }
    }

    // Otherwise trust the chain if its last certificate is signed by one of
    // the trusted certificates.
    for (int i = 0; i < certificates.length; i++) {
      if (lastCert.getIssuerDN().equals(certificates[i].getSubjectDN())) {
        try {
          // verify throws if the signature does not match; the exception is caught below and the
          // next trusted certificate is tried.
          lastCert.verify(certificates[i].getPublicKey());
          if (JarCertificateVerifier.debug != null) {
            JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[35],
              true);
          }
          return true;
        } catch (Exception e) {
          if (JarCertificateVerifier.debug != null) {
            JarCertificateVerifier.debug.exception(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[28],
              e);
          }
        }
      }
    }
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[3], false);
    }
    return false;
  }

  /**
   * A certificate with no critical extensions passes; otherwise only the basic-constraints rule in
   * checkBasicConstraints can reject it.
   */
  private void checkExtensions (X509Certificate cert, int certIndex)
    throws Exception {
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.entry(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[20], cert,
        new Integer(certIndex));
    }
    Set criticalExtensionOIDS = cert.getCriticalExtensionOIDs();

    if ((criticalExtensionOIDS != null) && !criticalExtensionOIDS.isEmpty()) {
      checkBasicConstraints(cert, criticalExtensionOIDS, certIndex);
      if (JarCertificateVerifier.debug != null) {
        JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[17]);
      }
      return;
    }
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[13]);
    }
  }

  private void checkBasicConstraints (X509Certificate cert, Set criticalSet,
    int certIndex) throws Exception {
    if (JarCertificateVerifier.debug != null) {
      Object params[] = new Object[]{cert, criticalSet, new Integer(certIndex)};
      JarCertificateVerifier.debug.entry(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[4], params);
    }
    if ((criticalSet != null) && !criticalSet.isEmpty()) {
      // getBasicConstraints gives the path length limit for a CA certificate and -1 for a non-CA
      // one, so non-CA certificates skip the count.
      if (criticalSet.contains(new String(JarCertificateVerifier.strings[7]))) {
        int maxPathLen = cert.getBasicConstraints();

        if (maxPathLen >= 0) {
          if (certIndex > 0) {
            // Certificates between this one and the signer at index 0. For example, at certIndex 3
            // with a path length of 1 there are 2 intermediates, which exceeds the limit and
            // throws. The signer at index 0 is never counted.
            int numSubCerts = certIndex - 1;

            if (numSubCerts > maxPathLen) {
              if (JarCertificateVerifier.debug != null) {
                JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[4],
                  JarCertificateVerifier.strings[32]);
              }
              throw new Exception(JarCertificateVerifier.strings[32]);
            }
          }
        }
      }
    }
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[4]);
    }
  }

  // Builds a signing chain starting with certSet[index], extending it with
  // each following certificate as long as that one is the issuer of the
  // previous one.  Returns null when index is past the end of the array.
  private X509Certificate[] buildChain (Certificate[] certSet, int index) {
    Vector localStore = new Vector(3);
    X509Certificate prevCert;
    X509Certificate currentCert;

    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.entry(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[2], certSet,
        new Integer(index));
    }
    // Index equal to the array length is the normal end of the chain walk in
    // readManifestClassPath.
    if (index > (certSet.length - 1)) {
      if (JarCertificateVerifier.debug != null) {
        JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[33], null);
      }
      return null;
    }
    int j;

    // Stops at the first pair whose link breaks. The element at j is added after the loop in both
    // cases, so a chain always has at least one certificate. For example, with [S1, CA1, S2] and
    // index 0 the result is [S1, CA1].
    for (j = index; j < (certSet.length - 1); j++) {
      // The casts assume every element is an X509Certificate; any other type throws
      // ClassCastException.
      prevCert = (X509Certificate) certSet[j + 1];
      currentCert = (X509Certificate) certSet[j];
      if (prevCert.getSubjectDN().equals(currentCert.getIssuerDN())) {
        localStore.addElement(certSet[j]);
      } else {
        break;
      }
    }
    localStore.addElement(certSet[j]);

    X509Certificate[] returnedSet = new X509Certificate[localStore.size()];

    localStore.copyInto(returnedSet);
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.exit(8192L, JarCertificateVerifier.debugTag, JarCertificateVerifier.strings[34],
        returnedSet);
    }
    return returnedSet;
  }

}
