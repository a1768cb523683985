/*
 * Opens the jar file behind a URL as a privileged action: JarVerifier.readClassPathAttribute hands
 * an instance to AccessController.doPrivileged, which calls run and returns the JarFile, or wraps
 * a checked failure from opening it in a PrivilegedActionException. Tracing uses JarVerifier's
 * shared debug object and tag, and happens only when that object is non-null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.net.JarURLConnection;
import java.net.URL;
import java.security.PrivilegedExceptionAction;
import java.util.jar.JarFile;

class JarFileOpener
  implements PrivilegedExceptionAction
{
  final Object verifier;
  final URL url;
  /**
   * Method name passed to the debug entry and exit calls, built once by the static block below.
   */
  private static final String entryName;

  // the verifier that opens the jar: JarVerifier or one of its copies
  JarFileOpener(Object verifier, URL url)
  {
    this.verifier = verifier;
    this.url = url;
  }

  @Override
  public Object run()
    throws Exception
  {
    if (JarVerifier.debug != null) {
      JarVerifier.debug.entry(Debug.TYPE_PUBLIC, 
        JarVerifier.debugTag, entryName);
    }
    // The cast needs a URL whose connection is a JarURLConnection; readClassPathAttribute rewrites
    // URLs of other protocols before it builds this action.
    JarURLConnection connection = (JarURLConnection)this.url
      .openConnection();
    // The JarFile is not closed here, because the caller reads its entries and may keep it as the
    // verifier's jarFile.
    JarFile jarFile = connection.getJarFile();
    if (JarVerifier.debug != null) {
      JarVerifier.debug.exit(Debug.TYPE_PUBLIC, 
        JarVerifier.debugTag, entryName, jarFile);
    }
    return jarFile;
  }

  // Decodes the xor-encoded entry name.
  static
  {
    char[] arrayOfChar = "".toCharArray();
    int position = 0;
    do {
      int mask;
      switch (position % 7)
      {
      case 0:
        mask = 16;
        break;
      case 1:
        mask = 189;
        break;
      case 2:
        mask = 21;
        break;
      case 3:
        mask = 163;
        break;
      case 4:
        mask = 224;
        break;
      case 5:
        mask = 140;
        break;
      default:
        mask = 226;
      }
      arrayOfChar[position] = (char)(arrayOfChar[position] ^ (54 ^ mask));
      position++;
    } while (position < arrayOfChar.length);

    entryName = new String(arrayOfChar).intern();
  }
}
