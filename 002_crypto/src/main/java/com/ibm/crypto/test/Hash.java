/*
 * Hashes one fixed message on the card twice, first with SHA-1 and then with MD5, each through its
 * own CSNBOWH verb, and prints each result in hex. Debug output is turned on before either call.
 */
package com.ibm.crypto.test;

import com.ibm.crypto.hardware.cca.CSNBOWH;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;

public class Hash implements CopyrightIBMCorp
  {
  public static void main(String args[])
    {
    try
      {
      CCADebug.enable();
      
      String message = "I've got plasters on my fingers.";

      System.out.println("Calling CSNBOWH for SHA1 hashing method");

      CSNBOWH cowh = new CSNBOWH();
      cowh.addRule("SHA-1");
      cowh.addRule("ONLY");
      // getBytes uses the platform default charset, so the bytes hashed depend on it.
      cowh.setText(message.getBytes());

      System.out.println("Calling execute");
      cowh.execute();
      System.out.println("returned from execute");

      byte[] sha1hash = cowh.getHash();
      System.out.println("SHA1 hash retrieved = " + CCAUtil.bytes2HexString(sha1hash));




      System.out.println("\nCalling CSNBOWH for MD5 hashing method");

      // A separate verb keeps the SHA-1 rules set on cowh out of the MD5 call.
      CSNBOWH cowh2 = new CSNBOWH();
      cowh2.addRule("MD5");
      cowh2.addRule("ONLY");
      cowh2.setText(message.getBytes());

      System.out.println("Calling execute");
      cowh2.execute();
      System.out.println("returned from execute");

      byte[] md5hash = cowh2.getHash();
      System.out.println("MD5 hash retrieved = " + CCAUtil.bytes2HexString(md5hash));

    
	}
      catch (CCAException ce)
      {
      // Both hashes share one try, so a failure in the SHA-1 call skips the MD5 call.
      ce.dump();
      ce.printStackTrace();
    }
  }
}
