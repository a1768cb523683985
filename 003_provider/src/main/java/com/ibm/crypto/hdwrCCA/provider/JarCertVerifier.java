/*
 * Checks that a JAR file named by a URL is fully signed by certificates that lead to a
 * caller-supplied trusted set, then applies the same check to every JAR listed in its manifest
 * Class-Path, recursively. verify starts the walk; verifyJarUrl and verifyClassPathEntries recurse
 * through class path entries, sharing one list of visited URL strings. verifyJarAndGetClassPath
 * opens and reads each JAR, then splits each entry's signer certificates into chains with
 * buildCertChain and tests them with isTrustedChain. The JarFile opened for the top-level URL is
 * kept so that getJarFile can return it once verify has run.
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

//
//---------------------------------------------------------------
//
//  Internal class providing verification of a signed JAR file.
//
//  This code creates a JarFile object from the URL of the jar
//  file to be verified and checks the certificates of every
//  entry against a list of trusted certificates.  Class path
//  entries of the jar file are verified the same way.
//
//---------------------------------------------------------------
//
class JarCertVerifier
{
   
   /**
    * The top-level JAR URL; verifyJarAndGetClassPath compares each URL it opens against this to
    * decide which JarFile to keep.
    */
   final private URL jarUrl;
   /**
    * Set by getJarFile to record that the caller asked for the opened JarFile.
    */
   private boolean jarFileRequested;

   /**
    * Assigned only while the top-level URL is processed, so it stays null until verify reaches
    * that point.
    */
   private JarFile jarFile = null;

   /**
    * Tracing sink; every trace call is guarded by a null check, so tracing is skipped whenever
    * Debug.getInstance returns null.
    */
   static Debug debug;
   static String debugName;
   private static final String[] strings;

   //
   // Decode the string table used for debug names and messages.
   //
   static
   {
      // Two packed tables are read in turn, each with its own starting segment length and key.
      // Each segment's characters are XORed with the key combined with one of seven masks chosen
      // by position modulo 7, and the result is interned into the next slot.
      String[] decoded = new String[36];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int segmentLength = 26;
      int key = 146;
      int pos = -1;

      while (true)
      {
         pos++;
         // pos was just advanced past the length character, or from -1 to 0 for the first segment,
         // so this substring is exactly the segment's payload.
         char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
         int j = 0;
         do
         {
            int mask;
            switch (j % 7)
            {
               case 0:  mask = 67;  break;
               case 1:  mask = 86;  break;
               case 2:  mask = 170; break;
               case 3:  mask = 171; break;
               case 4:  mask = 9;   break;
               case 5:  mask = 167; break;
               default: mask = 133; break;
            }
            chars[j] = (char) (chars[j] ^ (key ^ mask));
            j++;
         }
         while (j < chars.length);
         decoded[count++] = new String(chars).intern();

         // After the payload, the character at pos holds the length of the next segment; the next
         // pass's pos++ steps over it.
         pos += segmentLength;
         if (pos < packedLength)
         {
            segmentLength = packed.charAt(pos);
         }
         else if (key == 146)
         {
            // First table done; continue with the second one.
            packed = "";
            packedLength = "".length();
            segmentLength = 10;
            key = 214;
            pos = -1;
         }
         else
         {
            break;
         }
      }

      strings = decoded;
      // The trace category and class name come from fixed slots of the table, so the table must be
      // decoded before any other member logs.
      debug = Debug.getInstance(strings[29]);
      debugName = strings[7];
   }

   
   //
   // Constructor for JarCertVerifier, given a URL.
   //   
   JarCertVerifier (URL url)
   {
      // Only stores the URL; nothing is opened or checked until verify is called.
      if (debug != null) debug.entry (Debug.TYPE_PUBLIC, debugName, strings[28], url);

      jarUrl = url;

      if (debug != null) debug.exit (Debug.TYPE_PUBLIC, debugName, strings[28]);
   }

   
   //
   // Check the entire JAR file.  Validate the main jar file itself, 
   //    plus all class path entries inside the JAR file.
   //
   public void verify(X509Certificate[] trustedCerts) throws JarException, IOException
   {
      if (debug != null) debug.entry (Debug.TYPE_PUBLIC, debugName, strings[27], trustedCerts);

      try
      {
         // A null visited list marks the top-level call; verifyJarUrl creates the list only if a
         // class path has to be followed.
         verifyJarUrl(jarUrl, null, trustedCerts);
      }
      catch (NoSuchProviderException e)
      {
         if (debug != null) debug.exception (Debug.TYPE_PUBLIC, debugName, strings[27], e);

         // Provider and certificate failures are reported as a JarException naming the top-level
         // URL, while IOException passes through unchanged.
         throw new JarException(strings[5] + jarUrl.toString());
      }
      catch (CertificateException e)
      {
         if (debug != null) debug.exception (Debug.TYPE_PUBLIC, debugName, strings[27], e);

         throw new JarException(strings[5] + jarUrl.toString());
      }
      
      if (debug != null) debug.exit (Debug.TYPE_PUBLIC, debugName, strings[27]);
   }


   
   // Returns the jar file opened for the main URL during verify,
   //    or null if verify has not opened it yet.
   public JarFile getJarFile()
   {
      if (debug != null) debug.entry (Debug.TYPE_PUBLIC, debugName, strings[16]);

      // The flag is set even when jarFile is still null.
      jarFileRequested = true;   
 
      if (debug != null) debug.exit (Debug.TYPE_PUBLIC, debugName, strings[16], jarFile);
      
      return jarFile;
   }

   
   //
   // Verify a jar url.  Handle recursion of class path entries
   //    found in the JAR file(s).
   //
   private void verifyJarUrl(URL url, Vector verifiedList, X509Certificate[] trustedCerts)
      throws NoSuchProviderException, CertificateException, IOException 
   {
      final String methodName = strings[34];

      String urlString = url.toString();

      if (debug != null) debug.entry (8192L, debugName, methodName, verifiedList, trustedCerts);

      // Skipping URLs already in the list stops cycles. For example, if a.jar lists b.jar and
      // b.jar lists a.jar, the list holds a then b, and the second visit to a is skipped.
      if (verifiedList == null || ! verifiedList.contains (urlString))
      {
         String jarClassPath = verifyJarAndGetClassPath(url, trustedCerts);
         
         // On nested calls the URL is recorded after its own check and before its class path is
         // followed.
         if (verifiedList != null)
         {
            verifiedList.addElement (urlString);
         }
   
         if (jarClassPath != null)
         {
            // For the top-level JAR the list is created only when there is a class path, and it is
            // seeded with its own URL so that a back-reference to it is skipped.
            if (verifiedList == null)
            {
               verifiedList = new Vector();
               verifiedList.addElement (urlString);
            }
            verifyClassPathEntries (url, jarClassPath, verifiedList, trustedCerts);
         }
         
      }

      if (debug != null) debug.exit (8192L, debugName, methodName);
   }
   
   //
   // Verify the class path entries in the JAR file.
   //    for each of the class path entries build a fully qualified url.
   //
   private void verifyClassPathEntries (URL url, String classPath, Vector verifiedList, 
                                        X509Certificate[] trustedCerts) throws 
                                           NoSuchProviderException, CertificateException, IOException 
   {
      final String methodName = strings[33];

      if (debug != null)
      {
         Object[] p = new Object[4];
         p[0] = url;
         p[1] = classPath;
         p[2] = verifiedList;
         p[3] = trustedCerts;
         debug.entry (8192L, debugName, methodName, p);
      }

      String[] classPathStr = parseClassPath(classPath);
      
      try 
      {
         for (int i = 0; i < classPathStr.length; i++) 
         {
            // Each entry is resolved relative to the JAR that lists it, so lib/b.jar inside
            // file:/x/a.jar becomes file:/x/lib/b.jar.
            URL newURL = new URL(url, classPathStr[i]);
            verifyJarUrl(newURL, verifiedList, trustedCerts);
         }
      } 
      catch (MalformedURLException e) 
      {
         if (debug != null) debug.exception (8192L, debugName, methodName, e);

         // The rethrown exception names the JAR whose class path held the bad entry and appends
         // the original cause's text.
         throw new MalformedURLException(strings[14] +
            url.toString() + strings[4] + e);
      }

      if (debug != null) debug.exit (8192L, debugName, methodName);
   }

   //
   // Main processing.  Handle the actual jar file that is in question.
   //
   private String verifyJarAndGetClassPath(URL url, X509Certificate[] trustedCerts) 
      throws NoSuchProviderException, CertificateException, IOException
   {
      final String methodName = strings[13];

      if (debug != null) debug.entry (8192L, debugName, methodName, url, trustedCerts);

      URL localJarUrl = null;
      //
      // Wrap the URL unless it already has the expected protocol.
      //
      if ( url.getProtocol().equalsIgnoreCase(strings[25]) ) localJarUrl = url;
      else
      {
         localJarUrl = new URL(strings[22] + url.toString() + strings[1]);
      }

      // Open the jar file with privileges.
      JarFile localJarFile;
      try 
      {
         // The open runs inside a privileged block; any checked failure there becomes a
         // SecurityException carrying the URL and the cause.
         localJarFile = (JarFile) AccessController.doPrivileged(new JarFileOpener(this, localJarUrl));
      }
      catch (PrivilegedActionException e) 
      {
         if (debug != null) debug.exception (8192L, debugName, methodName, e);

         throw new SecurityException(strings[2] + 
                     localJarUrl.toString() + e);
      }

      byte[] buf = new byte[8192];
      // Entries are kept so that the certificate pass below can walk them again without a second
      // enumeration.
      Vector jarEntries = new Vector();
      Enumeration e = localJarFile.entries();
      JarEntry ze;
      InputStream is;
      
      // Read every entry fully so that its certificates become available.
      while (e.hasMoreElements()) 
      {
         ze = (JarEntry) e.nextElement();
         jarEntries.addElement(ze);
         is = localJarFile.getInputStream(ze);
         // JarFile only verifies an entry and fills in its certificates once its stream has been
         // read to the end, so the data is read and thrown away.
         for (int i = is.read(buf, 0, buf.length); i != -1;
              i = is.read(buf, 0, buf.length));

         is.close();
      }

      // URL equality decides whether this is the top-level JAR whose JarFile must be kept for
      // getJarFile.
      if (url.equals(jarUrl))
      {
         jarFile = localJarFile;
      }

      Manifest manifest = localJarFile.getManifest();
      // Without a manifest the JAR cannot carry signatures, so it is rejected before any entry is
      // judged.
      if (manifest == null)
      {
         if (debug != null) debug.text (8192L, debugName, methodName, url.toString() + strings[21]);

         throw new JarException(url.toString() + strings[21]);
      }
      // Must be able to verify all entries in the JAR file.

      Vector trustedList = new Vector(2);
      e = jarEntries.elements();
      for ( ; e.hasMoreElements(); )
      {
         ze = (JarEntry) e.nextElement();
         // Ignore directories - only look at files
         if ( ze.isDirectory() ) continue;
         Certificate[] certs = ze.getCertificates();

         // Unsigned entries are only allowed under the skipped name prefix.
         if (certs == null || certs.length == 0)
         {
            if (! ze.getName().startsWith(strings[20])) 
            {
               if (debug != null) debug.text (8192L, debugName, methodName, url.toString() + strings[17]);

               throw new JarException(url.toString() + strings[17]);
            }
            continue;
         }

         X509Certificate[] X509certs;
         int offset = 0;
         boolean verified = false;

         // An entry may carry several signers' chains back to back; offset walks through them
         // until one is verified or buildCertChain returns null at the end of the array.
         while ((X509certs = buildCertChain(certs, offset)) != null) 
         {
            for (int i = 0; i < X509certs.length; i++) 
            {
               if (trustedList.contains(X509certs[0])) 
               {
                  verified = true;
                  break;
               }

               if ( isTrustedChain(X509certs, trustedCerts) )
               {
                  verified = true;
                  trustedList.addElement(X509certs[0]);
                  break;
               }
            }

            // The next chain starts right after this one, even when the chain was not accepted.
            offset += X509certs.length;
            if (verified) break;
         }

         //
         // If unverified, we could not verify all of the entries.  Throw exception.
         //
         if (verified == false) 
         {
            throw new JarException(url.toString() + strings[3]);
         }
      }
      
      // Returns null when the manifest has no Class-Path, which ends the recursion for this JAR.
      return manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
   }

   //
   // Parse the class path and return its elements.  Any element without
   //    the expected suffix is rejected.
   //
   private String[] parseClassPath(String cp) throws JarException
   {
      final String methodName = strings[32];

      if (debug != null) debug.entry (8192L, debugName, methodName, cp);

      // After each split the remainder is trimmed again, so runs of spaces act as one separator.
      // For example, " a.jar  b.jar " yields a.jar, then b.jar with index -1, which ends the loop.
      cp = cp.trim();
      boolean done = false;
      int index = cp.indexOf(' ');
      String subpath = null;
      Vector vector = new Vector();

      while (!done) 
      {
         // Because cp is trimmed, index is never 0 here; -1 means the remainder is the last
         // element.
         if (index > 0) 
         {
            subpath = cp.substring(0, index);
            cp = cp.substring(index + 1).trim();
            index = cp.indexOf(' ');
         } 
         else 
         {
            subpath = cp;
            done = true;
         }

         // A single element without the required suffix rejects the whole class path, and with it
         // the JAR.
         if (subpath.endsWith(strings[23])) 
         {
            vector.addElement(subpath);
         } 
         else
         {
            // This is not supported.  Log it and throw exception.
            if (debug != null) debug.text (8192L, debugName, methodName, strings[6]);

            throw new JarException(strings[6]);
         }
      }

      String[] subpaths = new String[vector.size()];
      vector.copyInto(subpaths);
      
      if (debug != null) debug.exit (8192L, debugName, methodName, subpaths);

      return subpaths;
   }

   //
   // Validate the chain of certificates leading to a trusted root CA.
   //
   private boolean isTrustedChain (X509Certificate[] X509certs, 
                                   X509Certificate[]  trustedCerts)
   {
      final String methodName = strings[9];

      if (debug != null) debug.entry (8192L, debugName, methodName, X509certs, trustedCerts);

      // Each certificate's index is its depth in the chain, with 0 for the signer, and
      // checkCriticalExtensions uses it for the path-length rule; any failure rejects the chain.
      for (int i = 0; i < X509certs.length; i++) 
      {
         X509Certificate X509cert = X509certs[i];

         try 
         {
            checkCriticalExtensions(X509cert, i);
         } 
         catch (Exception e) 
         {
            if (debug != null) 
            {
               debug.exception (8192L, debugName, methodName, e);
               debug.exit (8192L, debugName, strings[12], false);
            }

            return false;
         }
      }

      // Only the last certificate of the chain is compared with the trusted set.
      X509Certificate X509cert = X509certs[X509certs.length - 1];
      
      for (int i = 0; i < trustedCerts.length; i++) 
      {
         // The first test accepts the chain when its last certificate is itself one of the trusted
         // certificates: subject names are compared first, then the full certificates.
         if (X509cert.getSubjectDN().equals(trustedCerts[i].getSubjectDN()))
         {
            if (X509cert.equals(trustedCerts[i])) 
            {
               if (debug != null) debug.exit (8192L, debugName, strings[8], true);

               return true;
            }
         }
      }

      // The second test accepts the chain when a trusted certificate's subject matches the last
      // certificate's issuer and its public key verifies the last certificate's signature; a
      // failed signature check moves on to the next candidate.
      for (int i = 0; i < trustedCerts.length; i++) 
      {
         if ( X509cert.getIssuerDN().equals(trustedCerts[i].getSubjectDN()) ) 
         {
            try 
            {
               X509cert.verify(trustedCerts[i].getPublicKey());
               if (debug != null) debug.exit (8192L, debugName, strings[24], true);
               
               return true;
            } 
            catch (Exception e)
            {
               if (debug != null) debug.exception (8192L, debugName, methodName, e);

               // drop through ignored.
            }
         }
      }

      if (debug != null) debug.exit (8192L, debugName, strings[15], false);

      return false;
   }

   //
   // Check for critical extensions on certificates.
   //
   private void checkCriticalExtensions(X509Certificate X509cert, int level)
         throws Exception 
   {
      final String methodName = strings[10];

      if (debug != null) debug.entry (8192L, debugName, methodName, X509cert, new Integer(level));

      Set set = X509cert.getCriticalExtensionOIDs();

      // A certificate with no critical extensions passes with no further checks.
      if (set == null || set.size() == 0)
      {
         if (debug != null) debug.exit (8192L, debugName, strings[26]);

         return;
      }
   
      checkCertSigningExtensions(X509cert, set, level); 

      if (debug != null) debug.exit (8192L, debugName, strings[31]);
   }

   //
   // Check for critical extensions on certificates that are used to sign.
   //
   private void checkCertSigningExtensions(X509Certificate X509cert, 
                                           Set criticalExts, int level)
      throws Exception 
   {
      final String methodName = strings[30];

      if (debug != null) 
      {
         Object[] p = new Object[3];
         p[0] = X509cert;
         p[1] = criticalExts;
         p[2] = new Integer(level);
         debug.entry (8192L, debugName, methodName, p);
      }

      if (criticalExts != null && !criticalExts.isEmpty()) 
      {
         // Enforce the path length of the basic constraints extension
         if (criticalExts.contains(new String(strings[11]))) 
         {
            // getBasicConstraints returns -1 for a certificate that is not a CA, which skips the
            // check below.
            int pathLen = X509cert.getBasicConstraints();
            
            // For example, a certificate at level 3 with pathLen 1 gives 3 - 1 = 2 > 1 and is
            // rejected; at level 2 it gives 1, which is not greater than 1, and it passes.
            if (pathLen >= 0 && level > 0 &&
                (level - 1) > pathLen) 
            {
               if (debug != null) debug.exit (8192L, debugName, methodName, strings[0]);

               throw (new Exception(strings[0]));
            }
         }
      }

      if (debug != null) debug.exit (8192L, debugName, methodName);
   }

   //
   // Build the cert chain.
   //
   private X509Certificate[] buildCertChain(Certificate[] Certs, int offset) {
      final String methodName = strings[19];

      Vector cert = new Vector(3);
      
      if (debug != null) 
      {
         debug.entry (8192L, debugName, methodName, Certs, new Integer(offset));
      }

      // Returns null once offset has passed the last certificate, which tells the caller that no
      // chains remain.
      if (offset > Certs.length - 1)
      {
         if (debug != null) debug.exit (8192L, debugName, strings[35], null);
         return null;
      }

      int i;
      // The chain grows while the next certificate's subject equals the current one's issuer. For
      // example, with [L1, I1, L2, I2] where I1 issued L1 but L2 did not issue I1, offset 0 gives
      // [L1, I1] and offset 2 gives [L2, I2].
      for (i = offset; i < Certs.length - 1; i++) 
      {
         if (!((X509Certificate) Certs[i + 1]).getSubjectDN().equals(
             ((X509Certificate) Certs[i]).getIssuerDN())) 
         {
            break;
         }
         cert.addElement(Certs[i]);
      }
      // The certificate where the walk stopped, either at a break or at the end of the array,
      // closes the chain, so every chain holds at least one certificate.
      cert.addElement(Certs[i]);

      X509Certificate[] s = new X509Certificate[cert.size()];
      cert.copyInto(s);

      if (debug != null) debug.exit (8192L, debugName, strings[18], s);

      return s;
   }
}
