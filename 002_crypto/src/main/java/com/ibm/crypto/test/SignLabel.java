package com.ibm.crypto.test;

import com.ibm.crypto.hardware.cca.CSNBOWH;
import com.ibm.crypto.hardware.cca.CSNDDSG;
import com.ibm.crypto.hardware.cca.CSNDDSV;
import com.ibm.crypto.hardware.cca.CSNDKRC;
import com.ibm.crypto.hardware.cca.CSNDKRR;
import com.ibm.crypto.hardware.cca.CSNDPKB;
import com.ibm.crypto.hardware.cca.CSNDPKG;
import com.ibm.crypto.hardware.cca.CSNDPKX;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;

/** This sample program generates a PKA key, stores it in key storage, 
 * generates the corresponding public key, stores it in key storage,
 * builds a hash of a message and creates a digital signature. Then, 
 * verifies it using both ISO9796 and PKCS1.1
 */
public class SignLabel implements CopyrightIBMCorp {
  
  /**
   * This is the same flow as Sign, but the private and public keys live in key storage under
   * labels. Signing and verifying refer to them there. Any failure prints that verb's dump and
   * returns, and the stored records stay behind.
   */
  public static void main(java.lang.String[] args) {
    // set up the variables and structures that we will need
    byte[] message = null;
    
    CCADebug.enable();
    CCAKeyLabel privLabel = new CCAKeyLabel("CCAJNI.TEST.PRI");
    // The first argument replaces the private label and the second replaces the public label. Any
    // further arguments are ignored.
    if( args.length >0 ) privLabel = new CCAKeyLabel(args[0]);
    
    CCAKeyLabel pubLabel = new CCAKeyLabel("CCAJNI.TEST.PUB");
    if( args.length >1 ) pubLabel = new CCAKeyLabel(args[1]);
    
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
    
    // Both labels are cleared before CSNDKRC creates records under them. A run that stopped early
    // is therefore cleaned up here on the next run, but only once CSNDPKB has succeeded.
    Delete d = new Delete();
    d.deletePKA(privLabel.toString());
    d.deletePKA(pubLabel.toString());
    
    // now we will generate the key
    System.out.println("\nCalling CSNDPKG for generating PKA key");
    CSNDPKG csndpkg = new CSNDPKG();
    try {
      csndpkg.addRule("MASTER");
      csndpkg.setSkeletonKey(csndpkb.getKeyToken());
      csndpkg.execute();
      System.out.println("Private/public key pair generated");
    }
    catch (CCAException exc) {
      System.out.println("CSNDPKG failed.");
      csndpkg.dump();
      return;
    }

    // store it to the privLabel
    System.out.println("\nCalling CSNDKRC for create/store private key in key storage");
    CSNDKRC csndkrc = new CSNDKRC();
    try{
      // The generated token is read again at CSNDPKX below rather than kept in a variable. Both
      // calls take it from the same CSNDPKG object.
      csndkrc.setKeyToken(csndpkg.getGeneratedKeyToken());
      csndkrc.setKeyLabel(privLabel);
      csndkrc.execute();
      System.out.println("Private key stored in key storage");
    }
    catch (CCAException exc) {
      System.out.println("CSNDKRC failed.");
      csndkrc.dump();
      return; 
    }
    
    
    // now we extract the public key from the private one
    System.out.println("\nCalling CSNDPKX for extracting public key from "
                       + "private key");
    CSNDPKX csndpkx = new CSNDPKX();
    try {
      // The public key comes from the in-memory generated token, not from the stored private
      // record.
      csndpkx.setSourceKey(csndpkg.getGeneratedKeyToken());
      csndpkx.execute();
      System.out.println("Public key extracted from private key.");
    }
    catch (CCAException exc) {
      System.out.println("CSNDPKX failed.");
      csndpkx.dump();
      return;
    }
    
    // now we try to store it into the pubLabel
    System.out.println("\nCalling CSNDKRC for create/store public key in key storage");
    CSNDKRC csndkrc1 = new CSNDKRC();
    try{
      // The public token is stored under its own label, separate from the private one.
      csndkrc1.setKeyToken(csndpkx.getPublicKey());
      csndkrc1.setKeyLabel(pubLabel);
      csndkrc1.execute();
      System.out.println("Public key stored in key storage");
    }
    catch (CCAException exc) {
      System.out.println("CSNDKRC failed.");
      csndkrc1.dump();
      return; 
    }
    
    // Now we have to calculate the hash of the message we plan to sign
    System.out.println("\nCalling CSNBOWH for creating a SHA1 hash");
    // first, we convert our string message into a byte array
    String testMessage = "I've got blisters on my fingers.";
    message = CCAUtil.string2Bytes(testMessage);
    byte[] hash = null;
    CSNBOWH csnbowh = new CSNBOWH();
    try {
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
    System.out.println("\nCalling CSNDDSG for creating a ISO9796" 
                       + " digital signature");
    CSNDDSG csnddsg = new CSNDDSG();   
    try{
      csnddsg.addRule("ISO-9796");
      // Signing goes through the label, so it uses the private key as stored by CSNDKRC above.
      csnddsg.setPrivateKey(privLabel);
      csnddsg.setHash(hash);
      csnddsg.execute();
      byte[] signature = csnddsg.getSignature();
      System.out.println("ISO9796 signature generated using key " + 
                         privLabel + "\nhex:\n" + 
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
      csnddsg1.addRule("PKCS-1.1");
      csnddsg1.setPrivateKey(privLabel);
      csnddsg1.setHash(hash);
      csnddsg1.execute();
      pkcs11signature = csnddsg1.getSignature();
      System.out.println("PKCS1.1 signature generated using key " + 
                         privLabel + "\nhex:\n" + 
                         CCAUtil.bytes2HexString(pkcs11signature) );
    }
    catch ( CCAException exc ) {
      System.out.println( "CSNDDSG failed." );
      csnddsg1.dump();
      return;
    }
      
    // read the public key token back from key storage
    System.out.println("\nCalling CSNDKRR for creating a ISO9796 digital signature");
    // Both verifications use the public token read back from storage under pubLabel, not the one
    // CSNDPKX returned. They therefore depend on what CSNDKRC stored.
    CSNDKRR csndkrr = new CSNDKRR();
    try{
      csndkrr.setKeyLabel(pubLabel);
      csndkrr.execute();
      System.out.println("Public keytoken for key " + pubLabel + " read");
    }
    catch ( CCAException exc ) {
      System.out.println( "CSNDKRR failed." );
      csndkrr.dump();
      return;
    }
    
    // Now we try to verify the digital signature with public key using ISO9796
    System.out.println("\nCalling CSNDDSV for verifying a ISO9796 digital signature");
    CSNDDSV csnddsv = new CSNDDSV();
    try{
      csnddsv.addRule("ISO-9796");
      csnddsv.setPublicKey(csndkrr.getKeyToken());
      csnddsv.setHash(hash);
      // The ISO-9796 rule is paired with the signature from csnddsg. Each verify object must match
      // its generator's rule.
      csnddsv.setSignature(csnddsg.getSignature());
      csnddsv.execute();
      System.out.println("ISO9796 Signature verified using key " + pubLabel);
    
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
      csnddsv1.setPublicKey(csndkrr.getKeyToken());
      csnddsv1.setHash(hash);
      // The PKCS-1.1 rule is paired with the signature from csnddsg1.
      csnddsv1.setSignature(csnddsg1.getSignature());
      csnddsv1.execute();
      System.out.println("PKCS1.1 Signature verified using key " + pubLabel);   
    }
    catch ( CCAException exc ) {
      System.out.println( "CSNDDSV failed." );
      csnddsv1.dump();
      return;
    }
    // if we get this far without any exceptions, everything
    // is okay.
    
    d.deletePKA(privLabel.toString());
    // Together with the line above, this removes both records, but only after every step
    // succeeded. Any earlier return skips this cleanup.
    d.deletePKA(pubLabel.toString());
    
    System.out.println("\nProgram succesfully ended.");
    
    
  }
}
