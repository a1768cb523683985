/*
 * Checks that a jar, and every jar it names through manifest Class-Path attributes, is signed by
 * certificate chains that lead to a caller-supplied set of trusted X.509 certificates. verify
 * starts verifyRecursive at the code base. readClassPathAttribute opens each jar through
 * JarFileOpener, reads every entry to the end, and matches each entry's signer chains from
 * buildChain against the trusted set with isTrustedChain. It then returns the Class-Path value,
 * which parseClassPath splits and verifyClassPath resolves and recurses into. A Vector of visited
 * URL strings, created when the first Class-Path is found, stops cycles, and the jar opened for
 * the code base itself is kept for getJarFile.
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

class JarVerifier
{
  private URL codeBase;
  private boolean jarFileAccessed;
  private JarFile jarFile;

  /**
   * Table of method names, message parts and identifiers built by the static block; every lookup
   * below uses a fixed index into it.
   */
  private static final String[] strings;
  // Decodes the string table: each chunk is prefixed by its length and xor-encoded.
  static  {
    String[] deobfuscatedStrings = new String[38];
    int stringCount = 0;
    String packed = "";
    int packedLength = ""
      .length();
    // Length of the first chunk; after each chunk, the character that follows it gives the length
    // of the next chunk.
    int chunkLength = '\n';
    int index = -1;
    int key = 249;
    boolean secondPart = false;
    for (; ; ) {
      index++;
      char[] cs = packed.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        switch (position % 7) {
        case 0:
          mask = 175;
          break;
        case 1:
          mask = 195;
          break;
        case 2:
          mask = 156;
          break;
        case 3:
          mask = 254;
          break;
        case 4:
          mask = 181;
          break;
        case 5:
          mask = 189;
          break;
        default:
          mask = 93;
        }
        cs[position] = ((char)(cs[position] ^ (key ^ mask)));
        position++;
      } while (position < cs.length);

      deobfuscatedStrings[(stringCount++)] = new String(cs).intern();
      index += chunkLength;
      if (index < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      // When the first packed string is used up, the loop restarts once on a second packed string
      // with its own first length and key, and using up the second one ends the loop.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = ""
        .length();
      chunkLength = '.';
      index = -1;
      key = 181;
      secondPart = true;
    }
    strings = deobfuscatedStrings;

    // debug stays null when Debug.getInstance returns null, which turns off every trace call
    // guarded below.
    debug = Debug.getInstance(strings[17]);
    debugTag = strings[33];
  }

  /**
   * Declared without initializers, so the values assigned in the static block above are kept.
   */
  static Debug debug;
  static String debugTag;

  /**
   * Only records the code base; no file is opened until verify runs.
   */
  JarVerifier(URL codeBase)
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[23], codeBase);

      debug.exit(Debug.TYPE_PUBLIC, 
        debugTag, 
        strings[23]);
    }
    this.codeBase = codeBase;
  }

  /**
   * Starts the recursive check from the code base with no visited list. Provider and certificate
   * failures become a JarException naming the code base, while IOException, JarException and the
   * SecurityException from readClassPathAttribute pass through unchanged.
   */
  public void verify(X509Certificate[] trustedCertificates) throws JarException, IOException {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, 
        debugTag, 
        strings[21], 
        trustedCertificates);
    }
    try {
      verifyRecursive(this.codeBase, null, trustedCertificates);
    } catch (NoSuchProviderException e) {
      if (debug != null) {
        debug.exception(
          Debug.TYPE_PUBLIC, 
          debugTag, 
          strings[21], 
          e);
      }
      throw new JarException(strings[6] + this.codeBase.toString());
    }
    catch (CertificateException e) {
      if (debug != null) {
        debug.exception(
          Debug.TYPE_PUBLIC, 
          debugTag, 
          strings[21], 
          e);
      }
      throw new JarException(strings[6] + this.codeBase.toString());
    }

    if (debug != null)
      debug.exit(Debug.TYPE_PUBLIC, 
        debugTag, 
        strings[21]);
  }

  /**
   * Returns null until verify has processed the code base, because jarFile is set only in
   * readClassPathAttribute when the URL equals codeBase.
   */
  public JarFile getJarFile()
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_PUBLIC, debugTag, strings[5]);
      debug.exit(Debug.TYPE_PUBLIC, 
        debugTag, 
        strings[5], 
        this.jarFile);
    }
    this.jarFileAccessed = true;
    return this.jarFile;
  }

  /**
   * Visited entries are URL strings, so two URLs with the same text count as one. A URL is
   * recorded only after its jar has verified, so a failure stops the recursion before anything is
   * added.
   */
  private void verifyRecursive(URL url, Vector visited, X509Certificate[] trustedCertificates)
    throws NoSuchProviderException, CertificateException, IOException {
    String str = url.toString();

    if (debug != null) {
      debug.entry(8192L, 
        debugTag, 
        strings[15], 
        visited, 
        trustedCertificates);
    }
    // A null list marks the top-level call. It is created only if this jar has a Class-Path, and
    // it is seeded with this URL so that a Class-Path pointing back here is not verified a second
    // time.
    if (((visited == null) || 
      (!visited.contains(str))))
    {
      String classpath = readClassPathAttribute(url, trustedCertificates);

      if (visited != null) {
        visited.addElement(str);
      }
      if (classpath != null)
      {
        if (visited == null)
        {
          visited = new Vector();
          visited.addElement(str);
        }
        verifyClassPath(url, classpath, visited, trustedCertificates);
      }
    }

    if (debug != null)
      debug.exit(8192L, 
        debugTag, 
        strings[15]);
  }

  /**
   * Each entry is resolved against the jar that named it, so lib/x in file:/app/main becomes
   * file:/app/lib/x, and the entries are verified depth-first in their listed order.
   */
  private void verifyClassPath(URL base, String classpath, Vector vector, X509Certificate[] trustedCertificates)
    throws NoSuchProviderException, CertificateException, IOException
  {
    if (debug != null) {
      Object[] args = { base, classpath, vector, 
        trustedCertificates };
      debug.entry(8192L, 
        debugTag, 
        strings[24], 
        args);
    }
    String[] urls = parseClassPath(classpath);
    try {
      for (int i = 0; i < urls.length; i++)
        verifyRecursive(new URL(base, urls[i]), vector, 
          trustedCertificates);
    }
    catch (MalformedURLException e)
    {
      if (debug != null) {
        debug.exception(8192L, debugTag, strings[24], 
          e);
      }
      // Rethrows with the base URL added for context, and appends the original exception's text to
      // the message.
      throw new MalformedURLException(strings[27] + base.toString() + strings[9] + 
        strings[22] + e);
    }

    if (debug != null)
      debug.exit(8192L, 
        debugTag, 
        strings[24]);
  }

  /**
   * Verifies one jar and returns the Class-Path value from its manifest's main section, or null
   * when the attribute is absent. It throws JarException when the manifest is missing, when a
   * signed entry has no trusted chain, or when an unsigned non-directory entry falls outside the
   * allowed name prefix.
   */
  private String readClassPathAttribute(URL url, X509Certificate[] trustedCertificates)
    throws NoSuchProviderException, CertificateException, IOException
  {
    if (debug != null) {
      debug.entry(8192L, 
        debugTag, 
        strings[31], 
        url, 
        trustedCertificates);
    }

    URL jarUrl;
    // URLs of other protocols are wrapped between a fixed prefix and suffix so that
    // JarFileOpener's cast to JarURLConnection can hold. The original url is still used for the
    // codeBase comparison and in messages.
    if (!url.getProtocol().equalsIgnoreCase(strings[13]))
    {
      jarUrl = new URL(strings[14] + 
        url
        .toString() + 
        strings[16]);
    }
    else
    {
      jarUrl = url;
    }
    JarFile file;
    try
    {
      // Runs in a privileged block so the open is checked against this class's own permissions
      // rather than its callers'. A checked failure becomes a SecurityException that carries the
      // URL.
      file = (JarFile)AccessController.doPrivileged(new JarFileOpener(this, 
        jarUrl));
    } catch (PrivilegedActionException e) {
      if (debug != null) {
        debug.exception(8192L, 
          debugTag, 
          strings[31], 
          e);
      }
      throw new SecurityException(strings[10] + jarUrl
        .toString() + e);
    }

    byte[] buffer = new byte[8192];
    Vector entryList = new Vector();

    // Read every entry fully so that its signature gets checked.
    for (Enumeration entries = file.entries(); entries.hasMoreElements(); ) {
      JarEntry entry = (JarEntry)entries.nextElement();
      // Entries are kept for the second pass, because an entry's certificates are available only
      // after it has been read through.
      entryList.addElement(entry);
      InputStream in = file.getInputStream(entry);

      int n = 0;

      // The data is thrown away; reading to the end of the stream is what makes JarFile check the
      // entry's digest and fill in its certificates.
      do n = in.read(buffer, 0, buffer.length); while (n != -1);

      in.close();
    }

    // Only the code base's jar is kept for getJarFile; jars reached through Class-Path are not
    // stored.
    if (url.equals(this.codeBase)) {
      this.jarFile = file;
    }
    Manifest manifest = file.getManifest();
    if (manifest == null) {
      if (debug != null)
        debug.text(8192L, 
          debugTag, 
          strings[31], 
          url.toString() + strings[29]);

      throw new JarException(url.toString() + strings[29]);
    }

    // Holds the first certificate of each chain already accepted in this jar, so later entries
    // from the same signer skip the full chain check.
    Vector trustedSigners = new Vector(2);

    for (Enumeration elements = entryList.elements(); elements.hasMoreElements(); ) {
      JarEntry entry = (JarEntry)elements.nextElement();

      if (!entry.isDirectory())
      {
        Certificate[] signers = entry.getCertificates();
        if ((signers != null) && (signers.length != 0))
        {
          // getCertificates returns the chains of all signers back to back; start walks through
          // them, and one trusted chain is enough to accept the entry.
          int start = 0;
          boolean found = false;
          X509Certificate[] chain;

          while ((chain = buildChain(signers, start)) != null)
          {
            int i2 = 0;
            while (i2 < chain.length)
            {
              if (trustedSigners.contains(chain[0])) {
                found = true;
                break;
              }
              if (isTrustedChain(chain, 
                trustedCertificates)) {
                found = true;
                trustedSigners.addElement(chain[0]);
                break;
              }
              i2++;
            }
            start += chain.length;
            if (found)
            {
              break;
            }
          }
          if (!found)
            throw new JarException(
              url
              .toString() + 
              strings[26] + 
              strings[1]);
        }
        else
        {
          // Entries without signers are accepted only when their name starts with a fixed prefix;
          // any other unsigned file fails the whole jar.
          if (!entry.getName().startsWith(strings[30])) {
            if (debug != null)
              debug.text(8192L, 
                debugTag, 
                strings[31], 
                url.toString() + 
                strings[18]);

            throw new JarException(
              url
              .toString() + 
              strings[18]);
          }
        }
      }
    }
    Attributes attributes = manifest.getMainAttributes();
    String classPath = attributes.getValue(Attributes.Name.CLASS_PATH);

    return classPath;
  }

  /**
   * Trims the value, then splits on spaces, trimming each remainder so that runs of spaces
   * collapse. For "p  q", the first cut gives p, and the remainder " q" trims to q, which has no
   * space and becomes the last element. Each element must end with the suffix in strings[3], and
   * the first one that does not stops parsing and raises JarException. Tabs are not separators.
   */
  private String[] parseClassPath(String s) throws JarException
  {
    if (debug != null) {
      debug.entry(8192L, 
        debugTag, 
        strings[20], s);
    }
    s = s.trim();

    int i = s.indexOf(' ');

    Vector vector = new Vector();

    boolean last = false;
    for (; ; ) {
      String element;
      // i cannot be 0 because s is always trimmed, so i > 0 means a space separates two elements.
      if (i > 0) {
        element = s.substring(0, i);
        s = s.substring(i + 1).trim();
        i = s.indexOf(' ');
      } else {
        element = s;
        last = true;
      }

      if (!element.endsWith(strings[3]))
        break;
      vector.addElement(element);

      if (last) {
        String[] arrayOfString = new String[vector.size()];
        vector.copyInto(arrayOfString);

        if (debug != null) {
          debug.exit(8192L, 
            debugTag, 
            strings[20], 
            arrayOfString);
        }
        return arrayOfString;
      }
    }

    if (debug != null) {
      debug.text(8192L, 
        debugTag, 
        strings[20], 
        strings[36]);
    }

    throw new JarException(strings[36]);
  }

  /**
   * Expects the chain leaf first. Each certificate must pass checkExtensions at its position and
   * verify under the next one's public key, and any exception rejects the chain. The last
   * certificate must then either equal a trusted certificate with the same subject, or have an
   * issuer matching a trusted certificate's subject and verify under that certificate's key.
   */
  private boolean isTrustedChain(X509Certificate[] chain, X509Certificate[] trustedCertificates)
  {
    if (debug != null) {
      debug.entry(8192L, 
        debugTag, 
        strings[28], 
        chain, 
        trustedCertificates);
    }

    for (int i = 0; i < chain.length; i++) {
      X509Certificate certificate = chain[i];
      try {
        checkExtensions(certificate, i);
        if (i + 1 < chain.length) certificate.verify(chain[i + 1].getPublicKey());
      } catch (Exception e) {
        if (debug != null) {
          debug.exception(8192L, 
            debugTag, 
            strings[28], 
            e);

          debug.exit(8192L, 
            debugTag, 
            strings[12], false);
        }
        return false;
      }
    }

    X509Certificate lastCertificate = chain[(chain.length - 1)];

    for (int j = 0; j < trustedCertificates.length; j++) {
      // Comparing subjects first acts as a cheap filter before the full equality test.
      if (lastCertificate.getSubjectDN().equals(trustedCertificates[j].getSubjectDN()))
      {
        if (lastCertificate.equals(trustedCertificates[j])) {
          if (debug != null)
            debug.exit(8192L, 
              debugTag, 
              strings[32], true);
          return true;
        }
      }
    }
    for (int j = 0; j < trustedCertificates.length; j++) {
      if (lastCertificate.getIssuerDN().equals(trustedCertificates[j].getSubjectDN())) {
        try {
          lastCertificate.verify(trustedCertificates[j].getPublicKey());
          if (debug != null) {
            debug.exit(8192L, 
              debugTag, 
              strings[34], true);
          }
          return true;
        }
        catch (Exception e)
        {
          if (debug != null) {
            debug.exception(8192L, 
              debugTag, 
              strings[28], 
              e);
          }
        }

      }

    }

    if (debug != null) {
      debug.exit(8192L, 
        debugTag, 
        strings[19], false);
    }
    return false;
  }

  /**
   * Certificates with no critical extensions pass outright; otherwise checkBasicConstraints runs
   * and throws to reject the certificate.
   */
  private void checkExtensions(X509Certificate certificate, int index) throws Exception
  {
    if (debug != null) {
      debug.entry(8192L, 
        debugTag, 
        strings[37], certificate, new Integer(index));
    }
    Set criticalExtensions = certificate.getCriticalExtensionOIDs();
    if ((criticalExtensions == null) || (criticalExtensions.size() == 0)) {
      if (debug != null)
        debug.exit(8192L, 
          debugTag, 
          strings[7]);

      return;
    }

    checkBasicConstraints(certificate, criticalExtensions, index);
    if (debug != null)
      debug.exit(8192L, 
        debugTag, 
        strings[8]);
    return;
  }

  /**
   * index counts positions from the leaf. getBasicConstraints returns -1 for a non-CA certificate
   * and otherwise its path length limit, so a certificate that signed another (index > 0) must be
   * a CA whose limit covers the index - 1 intermediates below it. At index 2, a limit of 0 fails
   * because 1 > 0, while a limit of 1 passes. The leaf, and certificates whose critical set lacks
   * the identifier in strings[35], are not checked.
   */
  private void checkBasicConstraints(X509Certificate certificate, Set criticalExtensions, int index) throws Exception
  {
    if (debug != null) {
      Object[] args = new Object[] { certificate, 
        criticalExtensions, new Integer(index) };
      debug.entry(8192L, 
        debugTag, 
        strings[11], args);
    }

    if ((criticalExtensions != null) && (!criticalExtensions.isEmpty()) && 
      (criticalExtensions.contains(new String(strings[35]))))
    {
      int pathLength = certificate.getBasicConstraints();
      if ((index > 0) && ((pathLength < 0) || (index - 1 > pathLength))) {
        if (debug != null) {
          debug.exit(8192L, 
            debugTag, 
            strings[11], strings[2]);
        }

        throw new Exception(strings[2]);
      }
    }
    if (debug != null)
      debug.exit(8192L, 
        debugTag, 
        strings[11]);
  }

  /**
   * Starting at start, extends a run while each next certificate's subject equals the current
   * one's issuer. For [A, B, C] where B issued A but C did not issue B, start 0 gives [A, B] and
   * start 2 gives [C]. A start past the end returns null, which ends the caller's loop.
   */
  private X509Certificate[] buildChain(Certificate[] certificates, int start) {
    if (debug != null) {
      debug.entry(8192L, 
        debugTag, 
        strings[4], 
        certificates, 
        new Integer(start));
    }

    if (start > certificates.length - 1) {
      if (debug != null)
        debug.exit(8192L, 
          debugTag, 
          strings[25], null);

      return null;
    }

    Vector chain = new Vector(3);
    int i = start;
    for (; i < certificates.length - 1; i++) {
      if (!((X509Certificate)certificates[(i + 1)]).getSubjectDN().equals(((X509Certificate)certificates[i])
        .getIssuerDN()))
        break;
      chain.addElement(certificates[i]);
    }
    // Adds the certificate that ended the loop, or the last one when the array ran out, so a run
    // is never empty.
    chain.addElement(certificates[i]);

    X509Certificate[] arrayOfX509Certificate = new X509Certificate[chain.size()];
    chain.copyInto(arrayOfX509Certificate);

    if (debug != null) {
      debug.exit(8192L, 
        debugTag, 
        strings[0], arrayOfX509Certificate);
    }
    return arrayOfX509Certificate;
  }
}
