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

/**
 * Each instance of this class verifies the certificate chain for all 
 * entries of a Java Archive (jar) and those in any other jar files
 * listed in the <u>Class-Path</u> attribute in its manifest.  The
 * certificate chain for each entry must end at, or be signed by, one of
 * the trusted <i>root</i> certificates that are passed to
 * {@link #verify(X509Certificate[])}.
 */
class JarChainVerifier {

   private URL baseUrl;
   private JarFile jarFile;
   private boolean jarFileAccessed;

   private static Debug debug;
   private static String debugTag;


   /**
    * Constructor.
    * @param baseUrl the URL of the jar file to be verified.
    */
   JarChainVerifier(URL baseUrl)
   {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugTag, stringTable[19], baseUrl);
         debug.exit(Debug.TYPE_PUBLIC, debugTag, stringTable[19]);
      }
      this.baseUrl = baseUrl;
   }


   /**
    * Verify the certificate chains for all entries in the jar file
    * and for any jar files specified in a <u>Class-Path</u>
    * attribute within the manifest.  
    * @param trustedRoots array of X509Certificate's that are trusted.
    * @exception IOException for I/O errors
    * @exception JarException if a signing certificate chain fails
    * verification or a jar file is found to be invalid or incorrect.  
    * After reporting an error, verification ceases.
    * 
    */
   public void verify(X509Certificate [] trustedRoots)
      throws JarException, IOException
   {
      try {
         if (debug != null)  
            debug.entry(Debug.TYPE_PUBLIC,
               debugTag, stringTable[37], trustedRoots);
         verifyJarUrl(baseUrl, null, trustedRoots);
         if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, debugTag, stringTable[37]);

      } catch (CertificateException ex) {
         if (debug != null)
            debug.exception(Debug.TYPE_PUBLIC, 
               debugTag, stringTable[37], ex);
         throw new JarException(stringTable[26]+baseUrl.toString());

      } catch (NoSuchProviderException ex) {
         if (debug != null)
            debug.exception(Debug.TYPE_PUBLIC, 
               debugTag, stringTable[37], ex);
         throw new JarException(stringTable[26]+baseUrl.toString());
      }
   }

   
   /**
    * Return a JarFile reference to the JarFile representing the
    * URL specified in the constructor.
    * @return JarFile reference.
    */
   public JarFile getJarFile()
   {
      if (debug != null) {
         debug.entry(Debug.TYPE_PUBLIC, debugTag, stringTable[31]);
         debug.exit(Debug.TYPE_PUBLIC, debugTag, stringTable[31], jarFile);
      }
      jarFileAccessed = true;
      return jarFile;
   }


   /************************************************************* 
    * Private methods
    *************************************************************/


   /**
    * Initiate the validation of the certificates in and referenced by
    * a JAR file.
    * @param url URL for the file.
    * @param visitedUrls vector of URL's already visited (to handle self-
    * references in Class-Path attributes).
    */
   private void verifyJarUrl(
      URL url, Vector visitedUrls, 
      X509Certificate [] trustedRoots)
      throws NoSuchProviderException, CertificateException, IOException
   {
      String urlString = url.toString();

      if (debug != null)
         debug.entry(8192L, 
            debugTag, stringTable[2], visitedUrls, trustedRoots); 
      if ((visitedUrls == null) || (!visitedUrls.contains(urlString))) {
         // Returns null if there's no "Class-Path:"
         String classPath = readClassPath(url, trustedRoots);
         if (visitedUrls != null)
            visitedUrls.addElement(urlString);
         if (classPath != null) {
            if (visitedUrls == null) {
               visitedUrls = new Vector();
               visitedUrls.addElement(urlString);
            }
            verifyClassPath(url, classPath, visitedUrls, trustedRoots);
         }
      }
      if (debug != null)
         debug.exit(8192L, debugTag, stringTable[2]);
   }


   /**
    * Parses the class path, builds URLs from the jar files listed
    * and verifies them.
    * @param classPath the jar file names in the class path
    * @param visitedUrls vector of URL's already visited (to handle self-
    * references in Class-Path attributes).
    */
   private void verifyClassPath(
      URL url, String classPath, 
      Vector visitedUrls, X509Certificate [] trustedRoots)
      throws NoSuchProviderException, CertificateException, IOException
   {
      if (debug != null) {
         Object [] arguments = {
            url, classPath, visitedUrls, trustedRoots };
         debug.entry(8192L, 
            debugTag, stringTable[20], arguments);
      }

      String [] files = parseClassPath(classPath);

      try {
         for (int i = 0 ; i < files.length ; i++)
            verifyJarUrl(new URL(url, files[i]), visitedUrls, trustedRoots);

      } catch (MalformedURLException ex) {
         if (debug != null)
            debug.exception(8192L, 
               debugTag, stringTable[20], ex);
         throw new MalformedURLException(
            stringTable[24]+
               url.toString()+stringTable[29]+stringTable[3]+ex);
      }
      if (debug != null)
         debug.exit(8192L, debugTag, stringTable[20]);
   }


   /**
    * Verifies the signatures of a jar file and reads the Class-Path
    * entry from its manifest, if present.
    * @param url url for the jar file.
    * @return string containing the class path, or null if no
    * "Class-Path:" was present.
    */
   private String readClassPath(
      URL url, X509Certificate [] trustedRoots)
      throws NoSuchProviderException, CertificateException, IOException
   {
      Manifest manifest;
      URL jarUrl;

      if (debug != null) {
         debug.entry(8192L, 
            debugTag, stringTable[17], url, trustedRoots);
      }

      if (url.getProtocol().equalsIgnoreCase(stringTable[14]))
         jarUrl = url;

      else {
         jarUrl = new URL(
            stringTable[28]+url.toString()+stringTable[18]);
      }

      // Load the jar file
      JarFile file = null;
      try {
         file = (JarFile)AccessController.doPrivileged(
               new JarFileOpener(this, jarUrl));

      } catch (PrivilegedActionException ex) {
         if (debug != null)
            debug.exception(8192L, 
               debugTag, stringTable[17], ex);
         throw new SecurityException(
            stringTable[34]+jarUrl.toString()+ex);
      }

      // Read every entry fully so that its certificates become available
      byte [] buffer = new byte [8192];
      Vector jarEntries = new Vector();
      Enumeration jarEnumeration = file.entries();
      while (jarEnumeration.hasMoreElements()) {
         JarEntry entry = (JarEntry)jarEnumeration.nextElement();
         jarEntries.addElement(entry);
         InputStream stream = file.getInputStream(entry);
         int length;
         while ((length = stream.read(buffer, 0, buffer.length)) != -1)
            ;
         stream.close();
      }

      // If the base URL is the same as the file URL, remember this
      // file as the jar file of the base URL.
      if (url.equals(baseUrl)) {
         jarFile = file;
      }

      // Verify the certificates present in the jar file
      manifest = file.getManifest();
      if (manifest == null) {   
         if (debug != null)
            debug.text(8192L,
               debugTag, stringTable[17], url.toString()+stringTable[1]);
         throw new JarException(url.toString()+stringTable[1]);
      }

      else {  // certificates are mandatory
         Vector done = new Vector(2);  // list of trusted certificates found
         Enumeration enumeration = jarEntries.elements();
         while (enumeration.hasMoreElements()) {
            // Every entry of the jar, including the manifest
            JarEntry entry = (JarEntry)enumeration.nextElement();
            if (entry.isDirectory())
               continue;
            Certificate [] certificates = entry.getCertificates();
            if ((certificates == null) || (certificates.length == 0)) {  
               // entries should have at least one certificate entry
               // if they don't, then it's an unsigned file
               if ((entry.getName()).startsWith(stringTable[27])) {
                  continue;
               }
               else if (debug != null)
                  debug.text(8192L, 
                     debugTag, stringTable[17], 
                     url.toString()+stringTable[30]);
               throw new JarException(
                  url.toString()+stringTable[30]);
            }

            // All entries should be signed by one of the trusted 
            // certificates, either directly or via some number of
            // intermediate certificates. Build the full certificate 
            // chain for each certificate, and check for a trusted root. 
            boolean trustedFound = false;
            int offset = 0;  // index into certificates array
            X509Certificate [] chain;
            CHAIN:
            while ((chain = buildChain(certificates, offset)) != null) {
               for (int i = 0 ; i < chain.length ; i++) {
                  if (done.contains(chain[0])) {
                     trustedFound = true;
                     break CHAIN;
                  }
                  if (isChainTrusted(chain, trustedRoots)) {
                     trustedFound = true;
                     done.addElement(chain[0]);
                     break CHAIN;
                  }
               }
               offset += chain.length;
            }  // end CHAIN

            if (!trustedFound) {
               throw new JarException(
                  url.toString()+stringTable[13]+stringTable[8]);
            }
         }
      }  // end "manifest is present"

      Attributes attributes = manifest.getMainAttributes();
      return attributes.getValue(Attributes.Name.CLASS_PATH);
   }


   private String [] parseClassPath(String classPath)
      throws JarException
   {
      Vector names;  // vector of class path jar names
      String fileName;
      int index;
      boolean lastFile;

      if (debug != null) {
         debug.entry(8192L,
            debugTag, stringTable[5], classPath);
      }

      classPath = classPath.trim();
      index = classPath.indexOf(' ');
      lastFile = false;
      names = new Vector();
      do {
         if (index > 0) {
            fileName = classPath.substring(0, index);
            classPath = classPath.substring(index+1).trim();
            index = classPath.indexOf(' ');
         }
         else {
            fileName = classPath;
            lastFile = true;
         }
         if (fileName.endsWith(stringTable[35]))
            names.addElement(fileName);
         else {
            if (debug != null)
               debug.text(8192L,
                  debugTag, stringTable[5], stringTable[16]);
            throw new JarException(stringTable[16]);
         }
      } while (!lastFile);

      String [] result = new String [names.size()];
      names.copyInto(result);
      if (debug != null)
         debug.exit(8192L, debugTag, stringTable[5], result);
      return result;
   }


   /**
    * Returns true if the certificate chain can be verified using one
    * of the certificates as a root of trust.
    * @param chain array of Certificate's from a jar entry
    * @return boolean true if the chain is trusted
    */
   private boolean isChainTrusted(
      X509Certificate [] chain, X509Certificate [] trustedRoots)
   {
      if (debug != null) {
         debug.entry(8192L,
            debugTag, stringTable[15],chain,trustedRoots);
      }

      // Check to see if all certificates are valid and signed by the next one.
      for (int i = 0 ; i < chain.length ; i++) {
         X509Certificate certificate = chain[i];
         try {
            checkCertificate(certificate, i);
            if (i + 1 < chain.length) certificate.verify(chain[i + 1].getPublicKey());
         } catch (Exception ex) {
            if (debug != null) {
               debug.exception(8192L,
                  debugTag, stringTable[15], ex);
               debug.exit(8192L, debugTag, stringTable[6], false);
            }
            return false;
         }
      }

      // Get last certificate.  If it is a trusted certificate,
      // done.  Otherwise, verify the certificate signature, 
      // if available, using the public keys of the trusted 
      // certificates.
      X509Certificate certificate = chain[chain.length-1];
      for (int i = 0 ; i < trustedRoots.length ; i++) {
         // Did we find the actual root of the chain ?
         // if so, we're done
         if (certificate.getSubjectDN().
               equals(trustedRoots[i].getSubjectDN())) {
            if (certificate.equals(trustedRoots[i])) {
               if (debug != null)
                  debug.exit(8192L, debugTag, stringTable[22], true); 
               return true;  
            }
         }
      }

      // The last certificate isn't the actual root of this
      // certificate chain, and isn't a trusted certificate itself,
      // so try using the trusted certificates public keys to 
      // verify the certificate.
      for (int i = 0 ; i < trustedRoots.length ; i++) {
         if (certificate.getIssuerDN().
               equals(trustedRoots[i].getSubjectDN())) {
            try {
               // Will throw exception if fails
               certificate.verify(trustedRoots[i].getPublicKey());  
               if (debug != null)
                  debug.exit(8192L, debugTag, stringTable[33], true);
               return true;

            } catch (Exception ex) {
               if (debug != null)
                  debug.exception(8192L,
                     debugTag, stringTable[15], ex);
            }
         }
      }
   
      if (debug != null)
         debug.exit(8192L, debugTag, stringTable[21], false);
      return false;
   }


   /**
    * This method checks to see if the certificate is acceptable.
    * @param cert     certificate to be checked
    * @param depth    zero based certificate chain depth
    * @exception Exception if the certificate fails any test
    */
   private void checkCertificate(X509Certificate cert, int depth)
      throws Exception
   {
      if (debug != null)
         debug.entry(8192L, debugTag, stringTable[23], cert, new Integer(depth));

      Set critical = cert.getCriticalExtensionOIDs();
      if ((critical == null) || (critical.size() == 0)) {
         // No critical extensions
         if (debug != null) debug.exit(8192L, debugTag, stringTable[36]);
         return;

      } else {
         // Check the basic constraints among the critical extensions
         checkBasicConstraints(cert, critical, depth);
         if (debug != null) debug.exit(8192L, debugTag, stringTable[12]);
         return;
      }
   }


   /**
    * Check basic constraints (version 3 extension)
    * @param critical java.util.Set of OID Strings for critical extensions
    * @param depth <i>seen</i> chain depth
    * @exception Exception if an issuing certificate is no CA, or the chain
    * depth exceeds the path length allowed by the basic constraints
    */
   private void checkBasicConstraints(
      X509Certificate cert, Set critical, int depth)
      throws Exception
   {
      if (debug != null) {
      Object [] arguments = {cert, critical, new Integer(depth)};
         debug.entry(8192L, debugTag, stringTable[4], arguments);
      }

      if ((critical != null) && !critical.isEmpty() &&
            critical.contains(new String(stringTable[10]))) {
         // Basic constraints may be used and may be critical

         int basicPathLength = cert.getBasicConstraints();
         if ((depth > 0) && ((basicPathLength < 0) || ((depth - 1) > basicPathLength))) {
            // Not a CA, or path length exceeds basic constraints
            if (debug != null) debug.exit(8192L, debugTag, stringTable[4], stringTable[0]);
            throw new Exception(stringTable[0]);
         }
      }

      if (debug != null) debug.exit(8192L, debugTag, stringTable[4]);
      return;
   }


   /**
    * Build a certificate chain.  We start at the certificate indexed
    * by offset and gather the following certificates as long as each
    * one is the issuer of the one before it.
    */
   private X509Certificate [] buildChain(Certificate [] certificates, int offset)
   {
      Vector chain = new Vector(3);  // logical chain being built

      if (debug != null) {
         debug.entry(8192L, debugTag, stringTable[9],
            certificates, new Integer(offset));
      }

      if (offset > (certificates.length - 1)) {
         if (debug != null)
            debug.exit(8192L, debugTag, stringTable[11], null);
         return null;
      }

      int i;  // cert index
      for (i = offset ; i < (certificates.length - 1) ; i++) {
         if (!((X509Certificate)certificates[i + 1]).getSubjectDN().
               equals(((X509Certificate)certificates[i]).getIssuerDN())) {
            // The next certificate did not issue this one; the chain ends here
            break;
         }
         chain.addElement(certificates[i]);
      }

      // i = index of last certificate in certs
      // Add the last one
      chain.addElement(certificates[i]);
      X509Certificate [] result = new X509Certificate[chain.size()];
      chain.copyInto(result);
      if (debug != null)
         debug.exit(8192L, debugTag, stringTable[25], result); 
      return result;
   }


   // Accessors for the shared debug settings
   static Debug getDebug() { return debug; }
   static String getDebugTag() { return debugTag; }

   // String table
   private static final String [] stringTable;

   static {
      String [] table = new String [38];
      int count = 0;
      // Two encoded blobs, each a sequence of length-prefixed strings
      String blob = "";
      int blobLength = "".length();
      char chunkLength = '\u001a';
      int position = -1;
      int keyBase = 171;
      boolean lastBlob = false;
      while (true) {
         position++;
         char [] chars = blob.substring(position, position + chunkLength).toCharArray();
         for (int k = 0; k < chars.length; k++) {
            int mask;
            switch (k % 7) {
               case 0:
                  mask = 117;
                  break;
               case 1:
                  mask = 198;
                  break;
               case 2:
                  mask = 81;
                  break;
               case 3:
                  mask = 245;
                  break;
               case 4:
                  mask = 21;
                  break;
               case 5:
                  mask = 90;
                  break;
               default:
                  mask = 210;
                  break;
            }
            chars[k] = (char) (chars[k] ^ (keyBase ^ mask));
         }
         table[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < blobLength) {
            chunkLength = blob.charAt(position);
            continue;
         }
         if (lastBlob) {
            break;
         }
         // Continue with the second blob
         blob = "";
         blobLength = "".length();
         chunkLength = '\u0012';
         position = -1;
         keyBase = 41;
         lastBlob = true;
      }
      stringTable = table;
      debug = Debug.getInstance(stringTable[7]);
      debugTag = stringTable[32];
   }
}
