/*
 * Holds a pass phrase and its SHA-1 hash, and supplies the hash as this mechanism's data when the
 * record is serialized. setPassPhrase computes the hash through a one-way hash call, while parsing
 * from bytes accepts no data and resets the object to the empty pass phrase and its hash.
 */
package com.ibm.crypto.hardware.common;

import com.ibm.crypto.hardware.cca.CSNBOWH;

import java.util.GregorianCalendar;

public class CCAAuthenticationMechanismPassPhrase extends CCAAuthenticationMechanism 
{

  private String ivPassPhrase = null;
  private byte [] ivPassPhraseHash = null;

  public CCAAuthenticationMechanismPassPhrase()
  {
     setEmptyPassPhrase();
     setMechanismStrength(50);
  }

  public CCAAuthenticationMechanismPassPhrase(byte [] bytes)
  {
     this.fromByteArray(bytes);
  }

  /**
   * Stores the given hash as it is, without computing it from the phrase or checking it against
   * the phrase.
   */
  CCAAuthenticationMechanismPassPhrase
    (String phrase, byte[] hash, java.util.GregorianCalendar expiration)
  {
    this.ivPassPhrase = phrase;
    this.ivPassPhraseHash = hash;
    setExpirationDate(expiration);
    setMechanismStrength(50);
  }

  protected void authenticationDataFromByteArray(byte [] bytes)
  {
     // Only a null or empty data block is accepted, since the parsed layout carries no hash; any
     // data bytes make the record invalid.
     if(!((bytes == null) || (bytes.length <= 0)))
        throw new IllegalArgumentException("Pass Phrase mechanism bytes are invalid");

     setEmptyPassPhrase();
  }

  /**
   * The stored hash array itself becomes the mechanism data, so a 20-byte SHA-1 hash gives a
   * 34-byte record from toByteArray.
   */
  protected byte [] authenticationDataToByteArray()
  {
     return(this.ivPassPhraseHash);
  }

  public void dump()
  {
     CCADebug.write("CCAAuthenticationMechanismPassPhrase",1);
     CCADebug.indent();
     super.dump();
     CCADebug.write("PassPhrase = "+ivPassPhrase);
     CCADebug.write(ivPassPhraseHash);
     CCADebug.outdent();
  }

  public int getMechanismID()
  {
     return(CCAAuthenticationMechanism.MECHANISM_ID_PASS_PHRASE);
  }

  public String getPassPhrase()
  {
     return(ivPassPhrase);
  }

  public byte[] getPassPhraseHash()
  {
     return(this.ivPassPhraseHash);
  }

  private void setEmptyPassPhrase()
  {
    ivPassPhrase = "";
    // SHA-1 hash of the empty string.
    ivPassPhraseHash = new byte[]
       {  (byte)0xda,(byte)0x39,(byte)0xa3,(byte)0xee,(byte)0x5e,(byte)0x6b,
          (byte)0x4b,(byte)0x0d,(byte)0x32,(byte)0x55,(byte)0xbf,(byte)0xef,
          (byte)0x95,(byte)0x60,(byte)0x18,(byte)0x90,(byte)0xaf,(byte)0xd8,
          (byte)0x07,(byte)0x09
       };
  }

  public void setPassPhrase(String phrase) throws CCAException
  {
     this.ivPassPhrase = phrase;

     // The hash is requested with the rules SHA-1 and ONLY and with the phrase, converted to
     // bytes, as the text; the result replaces the stored hash.
     CSNBOWH oneWayHash = new CSNBOWH();
     oneWayHash.addRule("SHA-1");
     oneWayHash.addRule("ONLY");
     oneWayHash.setText(CCAUtil.string2Bytes(phrase));
     oneWayHash.execute();
     this.ivPassPhraseHash = oneWayHash.getHash();
  }

}
