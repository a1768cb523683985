package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.NoSuchAlgorithmException;

/**
   ECDSA signature algorithm using the SHA1 message digest.

   @see          Signature
 */

public final class SHA1withECDSA extends SHAwithECDSA
{
  private static Debug debug;
  private static String debugTag;

 /**
    Instantiates a new SHA1withECDSA signature algorithm.
 */
 public SHA1withECDSA() throws NoSuchAlgorithmException
 {
  super(strings[0], strings[4]);
  if (debug != null) {
    debug.exit(Debug.TYPE_FINE, debugTag, strings[6]);
  }
 }

  private static final String providerName;

  private static final String algorithmName;

 private static final String[] strings;

    // Decodes the class's string table and sets up the static state.
    static
    {
     String[] decoded = new String[7];
     int count = 0;
     String blob = "";
     int blobLength = "".length();
     char chunkLength = '\r';
     int pos = -1;
     outer:
     while (true) {
        int key = 25;
        pos++;
        String chunk = blob.substring(pos, pos + chunkLength);
        int phase = -1;
        while (true) {
          char[] trail = chunk.toCharArray();
          int idx = 0;
          do {
                int mask;
                switch (idx % 7) {
                  case 0: mask = 28; break;
                  case 1: mask = 111; break;
                  case 2: mask = 16; break;
                  case 3: mask = 12; break;
                  case 4: mask = 102; break;
                  case 5: mask = 73; break;
                  default: mask = 18;
                }
                trail[idx] = (char) (trail[idx] ^ (key ^ mask));
                idx++;
          } while (idx < trail.length);
          String value = new String(trail).intern();

          switch (phase) {
             case 0:
                decoded[count++] = value;
                if ((pos += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(pos);
                    break;
                }
                strings = decoded;
                providerName = strings[5];
                algorithmName = strings[2];
                debug = Debug.getInstance(strings[1]);
                debugTag = strings[3];
                break outer;
             default:
                decoded[count++] = value;
                if ((pos += chunkLength) < blobLength) {
                    chunkLength = blob.charAt(pos);
                    continue outer;
                }
                blob = "";
                blobLength = "".length();
                chunkLength = '\u0004';
                pos = -1;
                break;
          }
          key = 9;
          pos++;
          chunk = blob.substring(pos, pos + chunkLength);
          phase = 0;
        }
     }
    }
}
