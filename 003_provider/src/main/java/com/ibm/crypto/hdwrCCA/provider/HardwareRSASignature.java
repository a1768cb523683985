/*
 * Implements an RSA signature engine that hashes message data in software and hands only the
 * finished digest to a hardware crypto layer for signing or verification. The constructor picks a
 * MessageDigest provider, and the init methods turn keys into hardware token byte arrays,
 * resetting the digest each time. Update calls feed the digest, and engineSign or engineVerify
 * consume it with digest(), which also resets it for the next message. Signing can fall back to an
 * imported copy of the key's external token, which then stays cached for later signs. Debug and
 * error strings come from a table built once at class load.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.interfaces.RSAPrivateKey;

class HardwareRSASignature extends SignatureSpi
{
  // debug info
  private static Debug debug;
  private static String debugClassName;

  private String providerName = null;
  private String signatureAlgorithm = null;
  private String digestAlgorithm = null;
  /**
   * privateKeyToken is set by every successful engineInitSign, externalKeyToken only when the key
   * is an RSAPrivateHWKey, and importedKeyToken only by a sign retry, so importedKeyToken is null
   * right after each sign init.
   */
  private byte[] privateKeyToken;
  private byte[] externalKeyToken;
  private byte[] importedKeyToken;
  private byte[] publicKeyToken;

  // The MessageDigest for computing the message digest
  private MessageDigest digest;

  /**
   * Filled once by the static block from two packed sequences; code throughout reads entries by
   * fixed index.
   */
  private static final String[] stringTable;

  static {
    String[] table = new String[27];
    // The second call starts writing at the slot index the first call returned, so the two
    // sequences fill the 27-slot table back to back.
    int count = unpackStrings("", 12, 53, table, 0);
    unpackStrings("", 18, 40, table, count);
    stringTable = table;
    debug = Debug.getInstance(stringTable[16]);
    debugClassName = stringTable[22];
  }

  // Constructor
  HardwareRSASignature(String signatureAlgorithm, String providerName, String digestAlgo)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    if (debug != null) { 
      Object[] params = {signatureAlgorithm, providerName, digestAlgo};
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[4], params);
    }

    this.providerName = providerName;
    this.signatureAlgorithm = signatureAlgorithm;
    this.digestAlgorithm = digestAlgo;

    // Decide which provider supplies the message digest based on the installed providers
    if (Security.getProvider(stringTable[7]) != null) {
      digest = MessageDigest.getInstance(digestAlgorithm, stringTable[7]);
    } else if (Security.getProvider(stringTable[6]) != null)  {
      digest = MessageDigest.getInstance(digestAlgorithm, stringTable[6]);
    } else {
      digest = MessageDigest.getInstance(digestAlgorithm, stringTable[11]);
    }

    if (debug != null) { debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[4]); }
  }

  /**
   * Sets a parameter. 
   * Not supported.
   */
  protected void  engineSetParameter(String parameterName, Object parameterValue) 
      throws UnsupportedOperationException
  {
    if (debug != null) {
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[25], parameterName, 
              parameterValue);
      debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[25], 
	  stringTable[20]); 
    }
    // Always throws after logging, whatever the arguments.
    throw new UnsupportedOperationException();
  }

  /**
   * Gets an object with the provided parameter name.
   * Not supported.
   */
  protected Object engineGetParameter(String parameterName) 
      throws UnsupportedOperationException
  {
    if (debug != null) { 
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[19], parameterName);
      debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[19], 
	  stringTable[15]); 
    }
    throw new UnsupportedOperationException();
  }

  // sign using private key
  protected void  engineInitSign(PrivateKey privateKey) 
      throws InvalidKeyException
  {
    if (debug != null) { debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[10], privateKey); } 

    // convert key into hardware format
    if (privateKey instanceof RSAPrivateHWKey) {
      privateKeyToken = ((RSAPrivateHWKey)privateKey).getToken();
      externalKeyToken = ((RSAPrivateHWKey)privateKey).getExternalKeyToken();
      // Clearing this stops a token imported for a previous key from being used to sign with this
      // one.
      importedKeyToken = null;
      digest.reset();      // initialize the digest for a new signing operation
    } else if (privateKey instanceof RSAPrivateKey) {
      if (debug != null) { 
        debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], 
	    stringTable[14]); 
      }
      try {
        // Other RSA private keys are rebuilt from their encoding through RSAPrivateHWKey; no
        // external token exists for them, so the sign retry never applies.
        privateKeyToken = (new RSAPrivateHWKey(privateKey.getEncoded())).getToken();
        externalKeyToken = null;
        importedKeyToken = null;
        digest.reset();      // initialize the digest for a new signing operation
      } catch (Exception ecce) { 
          if (debug != null) { debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], ecce); } 
          // Any failure during conversion becomes an InvalidKeyException carrying the same
          // message.
          throw new InvalidKeyException(ecce.getMessage());
      }
    } else {
      if (debug != null) { 
        debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[10], 
	  stringTable[18] + privateKey 
	  + stringTable[24]); 
      }
      throw new InvalidKeyException(stringTable[8] + privateKey);
    }
    if (debug != null) { debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[10]); } 
  }

  // verify using public key
  protected void engineInitVerify(PublicKey publicKey)
      throws InvalidKeyException
  {
    if (debug != null) { debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[21], publicKey); } 

    // convert key into hardware format
    if (publicKey instanceof RSAPublicKey) {
      publicKeyToken = ((RSAPublicKey)publicKey).getToken();
      digest.reset();      // initialize the digest for a new verification operation
    } else if (publicKey instanceof java.security.interfaces.RSAPublicKey) {
      // Standard RSA public keys are rebuilt from their encoding into this package's RSAPublicKey
      // to obtain a token; exceptions from this conversion are not caught here.
      publicKeyToken = (new RSAPublicKey(publicKey.getEncoded())).getToken();
      digest.reset();      // initialize the digest for a new verification operation
    } else {
      if (debug != null) { 
        debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[21], 
	  stringTable[18] + publicKey 
	  + stringTable[12]); 
      }
      // Exit is logged before throwing so the trace stays paired with the entry.
      if (debug != null) { debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[21]); } 
      throw new InvalidKeyException(stringTable[26] + publicKey);
    }

    if (debug != null) { debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[21]); } 
  }

  // add to current message digest computation
  protected void  engineUpdate(byte in) 
      throws SignatureException
  {
    if (debug != null) { 
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[2], new Byte(in));
    }
    digest.update(in);
    if (debug != null) { debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[2]); } 
  }

  // add to current message digest computation
  protected void  engineUpdate(byte[] in, int off, int len) 
      throws SignatureException
  {
    if (debug != null) { 
      Object[] params = {in, new Integer(off), new Integer(len)};
      debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[2], params);
    }
    digest.update(in, off, len);
    if (debug != null) { debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[2]); } 
  }

  // create the signature using the private key
  protected byte[] engineSign()
      throws SignatureException
  {
    if (debug != null) { debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[3]); } 

    byte[] digestBuffer;

    // digest() both returns the hash and resets it, so each signature covers only the bytes fed
    // since the last init, sign or verify.
    digestBuffer = digest.digest();

    if (debug != null) {
      System.err.print(stringTable[9]); 

      for (int i = 0; i < digestBuffer.length; i++) { System.err.print(digestBuffer[i]+ " "); } 
    }

    byte[] b = null;
    Crypto crypto = new Crypto();
    try {
      // After a retry has imported the external token, later signs use it directly until the next
      // engineSignInit clears it.
      if (this.importedKeyToken != null) {
        b = crypto.sign(importedKeyToken, digestBuffer,
	           0, digestBuffer.length, Crypto.Algorithm.RSA, true, providerName);
      } else {
        b = crypto.sign(privateKeyToken,  digestBuffer,
	           0, digestBuffer.length, Crypto.Algorithm.RSA, true, providerName);
      }
    } catch (JCECCARuntimeException rt) {
      // on return code 8, reason code 48, retry with the imported external key token
      if (rt.getReturnCode() == 8 && rt.getReasonCode() == 0x30) {
        // The retry needs an external token, which only an RSAPrivateHWKey supplies, and a private
        // token longer than 64 bytes; otherwise the original exception is rethrown unchanged.
        // Example: return code 8, reason 48 with a key converted from RSAPrivateKey leaves
        // externalKeyToken null, so it rethrows.
        if (externalKeyToken != null && privateKeyToken.length > 64) {
          if (debug != null) { 
            debug.exception(Debug.TYPE_PUBLIC, debugClassName, stringTable[3], rt); 
            debug.text(Debug.TYPE_FINE, debugClassName, stringTable[3], 
	      stringTable[13]); 
            debug.text(Debug.TYPE_FINE, debugClassName, stringTable[3],
	      stringTable[23]);
          }
          // try again with our imported key
          importedKeyToken = (new KeyPairUtils()).importExternalToken(externalKeyToken);
          b = crypto.sign(importedKeyToken, digestBuffer,
	            0, digestBuffer.length, Crypto.Algorithm.RSA, true, providerName);
        } else {
          throw rt;
        }
      } else {
        throw rt;
      }
    }
    if (debug != null) { debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[3], b); } 

    return b;
  }

  // Verify the signature using the public key
  protected boolean engineVerify(byte[] signature)
        throws SignatureException
  {
    if (debug != null) { debug.entry(Debug.TYPE_FINE, debugClassName, stringTable[17], signature); } 

    // As in engineSign, this also resets the digest for the next message.
    byte[] digestBuffer = digest.digest();

    if (debug != null) {
      String digestString = new String(stringTable[1]);

      for (int i = 0; i < digestBuffer.length; i++) { 
        digestString = digestString + digestBuffer[i]+ " ";
      }
      debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[17], digestString); 
    }

    // The whole signature array and the full digest are passed, and the hardware layer's boolean
    // result is returned as is.
    boolean b = (new Crypto()).verify(publicKeyToken, digestBuffer, 0, 
                    digestBuffer.length, signature, 0, signature.length, Crypto.Algorithm.RSA, true,  providerName);

    if (debug != null) {
      debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[17], 
	stringTable[0] + publicKeyToken.toString());
      debug.text(Debug.TYPE_PUBLIC, debugClassName, stringTable[17], 
	stringTable[5] + publicKeyToken.length);
      debug.exit(Debug.TYPE_FINE, debugClassName, stringTable[17], b); 
    }
      
    return b;
  }

  // Splits a packed string into chunks; every chunk after the first is preceded by a char holding its length.
  private static int unpackStrings(String packed, int firstLength, int seed, String[] table, int count)
  {
    // pos starts at -1 so the first increment lands on 0, since the first chunk has no length
    // prefix; later increments step over each length char. Example with firstLength 12: first
    // chunk is chars 0 to 11, char 12 holds the next length n, next chunk is chars 13 to 12+n.
    // Returns the next free table slot once pos reaches the end.
    int length = packed.length();
    int chunkLength = firstLength;
    int pos = -1;
    while (true) {
      pos++;
      table[count++] = decodeString(packed.substring(pos, pos + chunkLength), seed);
      pos += chunkLength;
      if (pos >= length) {
        return count;
      }
      chunkLength = packed.charAt(pos);
    }
  }

  // XOR-decodes one chunk of the string table
  private static String decodeString(String chunk, int seed)
  {
    char[] chars = chunk.toCharArray();
    int i = 0;
    do {
      int mask;
      // The mask cycles through seven constants by character position and is combined with the
      // per-call seed, so the same character maps differently at different positions or seeds.
      switch (i % 7) {
        case 0: mask = 174; break;
        case 1: mask = 57; break;
        case 2: mask = 51; break;
        case 3: mask = 16; break;
        case 4: mask = 117; break;
        case 5: mask = 155; break;
        default: mask = 144; break;
      }
      chars[i] = (char) (chars[i] ^ (seed ^ mask));
      i++;
    } while (i < chars.length);
    // Interned so equal table entries share one instance.
    return new String(chars).intern();
  }
}
