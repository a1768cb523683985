package com.ibm.crypto.test;

import com.ibm.crypto.hardware.cca.CSNBOWH;
import com.ibm.crypto.hardware.cca.CSNDDSG;
import com.ibm.crypto.hardware.cca.CSNDDSV;
import com.ibm.crypto.hardware.cca.CSNDPKB;
import com.ibm.crypto.hardware.cca.CSNDPKG;
import com.ibm.crypto.hardware.cca.CSNDPKX;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;

/** This sample program generates a PKA key, builds a hash of a message and 
 * creates a digital signature. Then, verifies it using both ISO9796 and 
 * PKCS1.1
 */
public class Sign implements CopyrightIBMCorp{
  
  
  /**
   * One key pair signs the same SHA-1 hash two ways, and each signature is checked with the
   * extracted public key. Any failure prints that verb's dump and returns. Reaching the end means
   * every call returned without an exception.
   */
  public static void main(java.lang.String[] args) {
    // set up the variables and structures that we will need
    byte[] message = null;
    
    CCADebug.enable();
    // we call CSNDPKB to build the template data in a skeleton PKA key
    System.out.println("\nCalling CSNDPKB for building a PKA key template");
    CSNDPKB csndpkb = new CSNDPKB();
    try {
      csndpkb.addRule( "RSA-PRIV" );
      csndpkb.addRule( "SIG-ONLY" );
      csndpkb.createKeyValueStructure( 1024, 65537 );
      csndpkb.execute();
    }
    catch ( CCAException exc ) {
      System.out.println( "CSNDPKB failed." );
      csndpkb.dump();
      return;
    }
    // now we will generate the key
    System.out.println("\nCalling CSNDPKG for generating PKA key");
    CSNDPKG csndpkg = new CSNDPKG();
    CCAPKAKeyToken generatedKeyToken = null;
    try {
      csndpkg.addRule("MASTER");
      // getKeyToken is read only after execute above has succeeded. A failure there has already
      // returned.
      csndpkg.setSkeletonKey(csndpkb.getKeyToken());
      csndpkg.execute();
      generatedKeyToken = csndpkg.getGeneratedKeyToken();
      System.out.println("Private/public key pair generated");
    }
    catch (CCAException exc) {
      System.out.println("CSNDPKG failed.");
      csndpkg.dump();
      return;
    }

    // now we extract the public key from the private one
    System.out.println("\nCalling CSNDPKX for extracting public key from " + 
                       "private key");
    CSNDPKX csndpkx = new CSNDPKX();
    CCAPKAKeyToken publicKey = null;
    try {
      // The public key is derived from the generated private token. Signing uses the private
      // token, and verifying uses only this public one.
      csndpkx.setSourceKey(generatedKeyToken);
      csndpkx.execute();
      publicKey = csndpkx.getPublicKey();
      System.out.println("Public key extracted from private key.");
    }
    catch (CCAException exc) {
      System.out.println("CSNDPKX failed.");
      csndpkx.dump();
      return;
    }
      
    // Now we have to calculate the hash of the message we plan to sign
    System.out.println("\nCalling CSNBOWH for creating a SHA1 hash");
    // first, we convert our string message into a byte array
    byte[] hash = null;
    String testMessage = "I've got blisters on my fingers.";
    message = CCAUtil.string2Bytes(testMessage);
    CSNBOWH csnbowh = new CSNBOWH();
    try {
      // Both signatures and both verifications use this one hash, not the message itself.
      csnbowh.addRule("SHA-1");
      csnbowh.addRule("ONLY");
      csnbowh.setText(message);
      // Dumping before execute logs the request even when the call succeeds.
      csnbowh.dump();
      csnbowh.execute();
      hash = csnbowh.getHash();
      System.out.println("SHA 1 Hash generated");
    }
    catch (CCAException exc) {
      System.out.println("CSNBOWH failed.");
      csnbowh.dump();
      return;
    }
      
    // now let's try to calculate a digital signature using ISO9796
    System.out.println("\nCalling CSNDDSG for creating a ISO9796 digital signature");
    // Each scheme gets its own CSNDDSG object, so each keeps its own rule and result. Verification
    // below reads the signature back from the matching object.
    CSNDDSG csnddsg = new CSNDDSG();   
    byte[] signature = null; 
    try{
      csnddsg.addRule("ISO-9796");
      csnddsg.setPrivateKey(generatedKeyToken);
      csnddsg.setHash(hash);
      csnddsg.execute();
      signature = csnddsg.getSignature();
      System.out.println("ISO9796 signature generated using key " + 
                         generatedKeyToken + "\nhex:\n" + 
                         CCAUtil.bytes2HexString(signature) );
    }
    catch ( CCAException exc ) {
      System.out.println( "CSNDDSG failed." );
      csnddsg.dump();
      return;
    }
    // try the same with PKCS#1
    System.out.println("\nCalling CSNDDSG for creating a PKCS#1 digital signature");
    CSNDDSG csnddsg1 = new CSNDDSG();   
    byte[] pkcs11signature = null; 
    try{
      // A signature made with this rule is only checked by a CSNDDSV that uses the same rule.
      csnddsg1.addRule("PKCS-1.1");
      csnddsg1.setPrivateKey(generatedKeyToken);
      csnddsg1.setHash(hash);
      csnddsg1.execute();
      pkcs11signature = csnddsg1.getSignature();
      System.out.println("PKCS1.1 signature generated using key " + 
                         generatedKeyToken + "\nhex:\n" + 
                         CCAUtil.bytes2HexString(pkcs11signature) );
    }
    catch ( CCAException exc ) {
      System.out.println( "CSNDDSG failed." );
      csnddsg1.dump();
      return;
    }
    
    // Now we try to verify the digital signature with public key using ISO9796
    System.out.println("\nCalling CSNDDSV for verifying a ISO9796 digital signature");
    CSNDDSV csnddsv = new CSNDDSV();
    try{
      csnddsv.addRule("ISO-9796");
      csnddsv.setPublicKey(publicKey);
      csnddsv.setHash(hash);
      // The rule here must be the one the signature was made with. ISO-9796 is paired with
      // csnddsg, and PKCS-1.1 with csnddsg1.
      csnddsv.setSignature(csnddsg.getSignature());
      // Success is taken from execute returning without an exception. No result flag is read.
      csnddsv.execute();
      System.out.println("ISO9796 Signature verified using key " + publicKey);
    
    }
    catch ( CCAException exc ) {
      System.out.println( "CSNDDSV failed." );
      csnddsv.dump();
      return;
    }
    // We try the same with PKCS1.1
    System.out.println("\nCalling CSNDDSV for verifying a PKCS#1 digital signature");
    CSNDDSV csnddsv1 = new CSNDDSV();
    try{
      csnddsv1.addRule("PKCS-1.1");
      csnddsv1.setPublicKey(publicKey);
      csnddsv1.setHash(hash);
      // The signature comes from the PKCS-1.1 generator, matching the rule set above.
      csnddsv1.setSignature(csnddsg1.getSignature());
      csnddsv1.execute();
      System.out.println("PKCS1.1 Signature verified using key " + publicKey);
    
    }
    catch ( CCAException exc ) {
      System.out.println( "CSNDDSV failed." );
      csnddsv1.dump();
      return;
    }
    // if we get this far without any exceptions, everything
    // must be okay.
    System.out.println("\nProgram succesfully ended.");
    
    
  }
}
