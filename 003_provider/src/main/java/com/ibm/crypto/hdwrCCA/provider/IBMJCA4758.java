/*
 * Declares the security provider that applications register with java.security.Provider. When the
 * class loads, a static block decodes its constants (provider name, info text, debug channel and
 * class name) and opens a Debug instance. The constructor passes the name, version 1.0 and the
 * info string to Provider, then runs ProviderSetupAction on this provider inside a privileged
 * block.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.AccessController;

/**
 *
 *  This class is our "provider" class that applications can
 *  "register" with in the java.security.Provider list.
 *
 */
public final class IBMJCA4758 extends java.security.Provider
{
   static final long serialVersionUID = -4754479636964973228L;

   /**
    * Other classes in this package read this through getDebug; it is null when tracing is off.
    */
   private static Debug debug = null;
   /*package access*/ static Debug getDebug() { return debug; }

   private static String className = null;
   /*package access*/ static String getClassName() { return className; }

   // provider info
   private static String info = null;

   private static final String[] strings;
   static {
      // The constants are stored xor-encoded in two parts, each with its own
      // key. Every chunk is followed by the length of the next one.
      String[] constants = new String[4];
      // Same decoding as the other classes: each chunk is XORed with key ^ mask, mask cycles by
      // position modulo 7, and a length character follows each chunk, in two parts.
      int ctr = 0;
      String data = "";
      int length = data.length();
      char interval = '*';
      int start = -1;
      int key = 12;
      boolean lastPart = false;
      while (true) {
          start++;
          char[] chars = data.substring(start, start + interval).toCharArray();
          int pos = 0;
          do {
              int mask;
              switch (pos % 7) {
              case 0:
                  mask = 206;
                  break;
              case 1:
                  mask = 161;
                  break;
              case 2:
                  mask = 118;
                  break;
              case 3:
                  mask = 67;
                  break;
              case 4:
                  mask = 82;
                  break;
              case 5:
                  mask = 48;
                  break;
              default:
                  mask = 198;
                  break;
              }
              chars[pos] = (char) (chars[pos] ^ (key ^ mask));
              pos++;
          } while (pos < chars.length);
          constants[ctr++] = new String(chars).intern();
          if ((start += interval) < length) {
              interval = data.charAt(start);
              continue;
          }
          if (lastPart) {
              break;
          }
          data = "";
          length = data.length();
          interval = '\n';
          start = -1;
          key = 160;
          lastPart = true;
      }
      strings = constants;
      debug = Debug.getInstance(strings[2]);
      className = strings[0];
      info = strings[1];
    }


   public IBMJCA4758() {
       // strings[3] serves both as the provider name and as the method name in the trace entry.
       super(strings[3], 1.0D, info);
       if(debug != null) debug.entry(Debug.TYPE_PUBLIC, className, strings[3]);
       // doPrivileged runs the setup under this provider's own permissions rather than those of
       // the code that called the constructor.
       AccessController.doPrivileged(new ProviderSetupAction(this));
    }
}
