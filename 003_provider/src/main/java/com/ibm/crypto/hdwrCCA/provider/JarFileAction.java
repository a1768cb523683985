/*
 * Opens the JarFile behind a URL for JarCertificateVerifier.readManifestClassPath, which runs it
 * through AccessController.doPrivileged. run casts the URL's connection to JarURLConnection and
 * returns its JarFile. Checked exceptions reach the caller wrapped in PrivilegedActionException,
 * while unchecked ones such as a failed cast pass through unwrapped.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.net.JarURLConnection;
import java.net.URL;
import java.security.PrivilegedExceptionAction;
import java.util.jar.JarFile;

class JarFileAction implements PrivilegedExceptionAction {
  final URL url;
  final JarCertificateVerifier owner;
  private static final String runTag;

  // Decodes the method tag: each character XORed with a position key and a mask.
  static {
    char[] tmpChar = "".toCharArray();
    int i = 0;

    do {
      int tmpKey;

      switch (i % 7) {
        case 0:
          tmpKey = 92;
          break;
        case 1:
          tmpKey = 77;
          break;
        case 2:
          tmpKey = 100;
          break;
        case 3:
          tmpKey = 76;
          break;
        case 4:
          tmpKey = 26;
          break;
        case 5:
          tmpKey = 180;
          break;
        default:
          tmpKey = 220;
          break;
      }
      tmpChar[i] = (char) (tmpChar[i] ^ (250 ^ tmpKey));
      i++;
    } while (i < tmpChar.length);
    runTag = new String(tmpChar).intern();
  }

  JarFileAction (JarCertificateVerifier owner, URL url) {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public Object run () throws Exception {
    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.entry(Debug.TYPE_PUBLIC, JarCertificateVerifier.debugTag, JarFileAction.runTag);
    }
    // The cast requires that the URL open a JarURLConnection, which is why readManifestClassPath
    // rewrites URLs of other protocols before creating this action.
    JarURLConnection juc = (JarURLConnection) url.openConnection();
    JarFile ret = juc.getJarFile();

    if (JarCertificateVerifier.debug != null) {
      JarCertificateVerifier.debug.exit(Debug.TYPE_PUBLIC, JarCertificateVerifier.debugTag,
        JarFileAction.runTag, ret);
    }
    return ret;
  }
}
