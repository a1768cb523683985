/*
 * Prints a fixed set of Java, OS and user system properties, then the default encoding of a reader
 * on standard input.
 */
package com.ibm.crypto.test;

import java.io.InputStreamReader;

class Env {
  public static void main(String args[]) {
    propPrint("java.version");
    propPrint("java.vendor");
    propPrint("java.vendor.url");
    propPrint("java.home");
    propPrint("java.class.version");
    propPrint("java.class.path");
    propPrint("os.name");
    propPrint("os.arch");
    propPrint("os.version");
    propPrint("file.separator");
    propPrint("path.separator");
    propPrint("line.separator");
    propPrint("user.name");
    propPrint("user.home");
    propPrint("user.dir");
    System.out.println("Encoding =" + new InputStreamReader(System.in).getEncoding());
  }

  public static void propPrint(String propName){
    // A property that is not set prints as null.
    System.out.println(propName + " : " + System.getProperty(propName));
  }
}
