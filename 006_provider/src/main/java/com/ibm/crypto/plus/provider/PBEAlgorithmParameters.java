/*
 * Holds and converts the parameters of a password-based encryption scheme: a salt, an iteration
 * count, a pseudo-random-function identifier, a cipher identifier with its IV, and a key length in
 * bits. The constructor parses an algorithm name to choose the PRF and a cipher of 128 or 256
 * bits. The engineInit overloads fill the same fields, either from a PBEParameterSpec or from DER
 * bytes through decodeKdfParams and then decodeCipherParams. engineGetEncoded and
 * engineGetParameterSpec read those fields back. Every message and name fragment comes from
 * stringPool, which a static block fills when the class loads.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Per-instance state is written by a constructor or an engineInit call and read by the getters, so
 * the fields must be filled before anything is encoded.
 */
abstract class PBEAlgorithmParameters extends AlgorithmParametersSpi {
  private IBMJCEPlusProvider jceProvider = null;
  /**
   * Component arrays passed to the ObjectIdentifier constructors in the static block below; each
   * identifier is built from the array with the matching name.
   */
  private static final int[] pbes2OidBytes;
  private static final int[] pbkdf2OidBytes;
  private static final int[] pbeSha1OidBytes;
  private static final int[] pbeHmacSha256OidBytes;
  private static final int[] pbeHmacSha384OidBytes;
  private static final int[] pbeHmacSha512OidBytes;
  private static final int[] pbeHmacSha224OidBytes;
  private static final int[] aes128CbcOidBytes;
  private static final int[] desEdeCbcOidBytes;
  private static final int[] aes256CbcOidBytes;
  /**
   * Static and shared by all instances; the decoders compare incoming identifiers against these
   * with equals, and the encoder writes them out.
   */
  private static ObjectIdentifier pbes2Oid;
  private static ObjectIdentifier pbkdf2Oid;
  private static ObjectIdentifier pbeSha1Oid;
  private static ObjectIdentifier pbeHmacSha256Oid;
  private static ObjectIdentifier pbeHmacSha384Oid;
  private static ObjectIdentifier pbeHmacSha512Oid;
  private static ObjectIdentifier pbeHmacSha224Oid;
  private static ObjectIdentifier aes128CbcOid;
  private static ObjectIdentifier desEdeCbcOid;
  private static ObjectIdentifier aes256CbcOid;
  
  static {
    pbes2OidBytes = new int[] {};
    pbkdf2OidBytes = new int[] {};
    pbeSha1OidBytes = new int[] {};
    pbeHmacSha256OidBytes = new int[] {};
    pbeHmacSha384OidBytes = new int[] {};
    pbeHmacSha512OidBytes = new int[] {};
    pbeHmacSha224OidBytes = new int[] {};
    aes128CbcOidBytes = new int[] {};
    desEdeCbcOidBytes = new int[] {};
    aes256CbcOidBytes = new int[] {};
    // The identifiers are built in this order inside one try, so if one constructor throws, that
    // identifier and every later one stay unset.
    try {
      pbes2Oid = new ObjectIdentifier(pbes2OidBytes);
      pbkdf2Oid = new ObjectIdentifier(pbkdf2OidBytes);
      pbeSha1Oid = new ObjectIdentifier(pbeSha1OidBytes);
      pbeHmacSha256Oid = new ObjectIdentifier(pbeHmacSha256OidBytes);
      pbeHmacSha384Oid = new ObjectIdentifier(pbeHmacSha384OidBytes);
      pbeHmacSha512Oid = new ObjectIdentifier(pbeHmacSha512OidBytes);
      pbeHmacSha224Oid = new ObjectIdentifier(pbeHmacSha224OidBytes);
      aes128CbcOid = new ObjectIdentifier(aes128CbcOidBytes);
      desEdeCbcOid = new ObjectIdentifier(desEdeCbcOidBytes);
      aes256CbcOid = new ObjectIdentifier(aes256CbcOidBytes);
    } catch (IOException iOException) {
      // identifiers that cannot be built stay null
    }
  }
  
  /**
   * Returned by engineToString; set from the constructor argument, or rebuilt from the decoded PRF
   * and cipher names by engineInit(byte[]).
   */
  private String algorithmName = null;
  
  private byte[] salt = null;
  
  private int iterationCount = 0;
  
  private AlgorithmParameterSpec paramSpec = null;
  
  /**
   * Starts as the static pbeSha1Oid, which the class's static initialization sets before any
   * instance exists; it is kept when the encoding names no PRF.
   */
  private ObjectIdentifier kdfOid = pbeSha1Oid;
  
  private ObjectIdentifier cipherOid = null;
  
  /**
   * Key length in bits; -1 means no length has been set, and encoding writes a length only when
   * the value is positive.
   */
  private int keyLength = -1;
  
  /**
   * Leaves every field at its default, including a null cipherOid, until an engineInit call fills
   * them.
   */
  PBEAlgorithmParameters() {}
  
  /**
   * Splits the algorithm name into a KDF part and a cipher part, maps the KDF part to one of five
   * PRF identifiers, and accepts only one cipher name with a length of 128 or 256. Any other input
   * ends in NoSuchAlgorithmException.
   */
  PBEAlgorithmParameters(IBMJCEPlusProvider provider, String algorithm) throws NoSuchAlgorithmException {
    if (!IBMJCEPlusProvider.isTrustedClass(getClass()))
      throw new SecurityException(stringPool[33] + provider.getName()); 
    // The provider field comes from getProviderInstance; the provider argument is used only in the
    // exception message above.
    this.jceProvider = IBMJCEPlus.getProviderInstance();
    this.algorithmName = algorithm;
    int withIndex;
    // The separator is searched for from index 8 on and must be found there; otherwise control
    // falls through to the final throw.
    if (algorithm.startsWith(stringPool[28]) && (withIndex = algorithm.indexOf(stringPool[27], 8)) > 0) {
      // The KDF name runs from index 7 up to the separator, and the cipher name starts three
      // characters past it.
      String kdfName = algorithm.substring(7, withIndex);
      String cipherName = algorithm.substring(withIndex + 3);
      int separatorIndex;
      // Two layouts give the key length: a number before a pooled marker, or a number after an
      // underscore. For example, "Name_256/Mode" gives keyLength 256 and cipherName "Name".
      // Non-digit text makes parseInt throw NumberFormatException.
      if ((separatorIndex = cipherName.indexOf(stringPool[34])) > 0) {
        this.keyLength = Integer.parseInt(cipherName.substring(0, separatorIndex));
        cipherName = cipherName.substring(separatorIndex + 3);
      } else {
        int underscoreIndex;
        if ((underscoreIndex = cipherName.indexOf('_')) > 0) {
          int slashIndex = cipherName.indexOf('/', underscoreIndex + 1);
          if (slashIndex > 0) {
            this.keyLength = Integer.parseInt(cipherName.substring(underscoreIndex + 1, slashIndex));
          } else {
            this.keyLength = Integer.parseInt(cipherName.substring(underscoreIndex + 1));
          } 
          cipherName = cipherName.substring(0, underscoreIndex);
        } 
      } 
      // Names are mapped to indexes 0 to 4 first so that one switch assigns the identifier; an
      // unmatched name stays at -1 and reaches the default case.
      int kdfIndex = -1;
      if (kdfName.equals(stringPool[23])) {
        kdfIndex = 0;
      } else if (kdfName.equals(stringPool[36])) {
        kdfIndex = 1;
      } else if (kdfName.equals(stringPool[26])) {
        kdfIndex = 2;
      } else if (kdfName.equals(stringPool[35])) {
        kdfIndex = 3;
      } else if (kdfName.equals(stringPool[24])) {
        kdfIndex = 4;
      } 
      switch (kdfIndex) {
        case 0:
          this.kdfOid = pbeSha1Oid;
          break;
        case 1:
          this.kdfOid = pbeHmacSha256Oid;
          break;
        case 2:
          this.kdfOid = pbeHmacSha384Oid;
          break;
        case 3:
          this.kdfOid = pbeHmacSha512Oid;
          break;
        case 4:
          this.kdfOid = pbeHmacSha224Oid;
          break;
        default:
          throw new NoSuchAlgorithmException(stringPool[30] + kdfName);
      } 
      if (!cipherName.equals(stringPool[31]))
        throw new NoSuchAlgorithmException(stringPool[25] + cipherName); 
      // Only 128 and 256 return successfully. A keyLength still at -1, because no length was
      // present, also lands in the default case.
      switch (this.keyLength) {
        case 128:
          this.cipherOid = aes128CbcOid;
          return;
        case 256:
          this.cipherOid = aes256CbcOid;
          return;
        default:
          throw new NoSuchAlgorithmException(stringPool[32] + this.keyLength + stringPool[22] + cipherName);
      } 
    } 
    // Reached only when the name lacks the required prefix or the separator.
    throw new NoSuchAlgorithmException(stringPool[29] + algorithm);
  }
  
  /**
   * Accepts only a PBEParameterSpec; the nested parameter spec is stored as given, but encoding
   * later requires it to be an IvParameterSpec.
   */
  protected void engineInit(AlgorithmParameterSpec spec) throws InvalidParameterSpecException {
    try {
      if (!(spec instanceof PBEParameterSpec))
        throw new InvalidParameterSpecException(stringPool[0]); 
    } catch (InvalidParameterSpecException invalidParameterSpecException) {
      throw invalidParameterSpecException;
    } 
    // The salt is cloned, so later changes to the caller's spec array do not alter this object.
    this.salt = (byte[])((PBEParameterSpec)spec).getSalt().clone();
    this.iterationCount = ((PBEParameterSpec)spec).getIterationCount();
    this.paramSpec = ((PBEParameterSpec)spec).getParameterSpec();
  }
  
  /**
   * Expects an outer SEQUENCE whose first element carries the KDF part and whose next element
   * carries the cipher part, optionally wrapped behind a leading algorithm identifier.
   */
  protected void engineInit(byte[] encoded) throws IOException {
    DerValue sequence = new DerValue(encoded);
    if (sequence.getTag() != 48)
      throw new IOException(stringPool[20]); 
    DerValue kdfValue = sequence.getData().getDerValue();
    // skip a leading algorithm identifier and read the wrapped parameters
    if (kdfValue.getTag() == 6) {
      sequence = sequence.getData().getDerValue();
      kdfValue = sequence.getData().getDerValue();
    } 
    // The KDF part is decoded before the cipher part, so the key length that decodeCipherParams
    // sets replaces any length read from the KDF parameters.
    String kdfName = decodeKdfParams(kdfValue);
    if (sequence.getTag() != 48)
      throw new IOException(stringPool[18]); 
    String cipherName = decodeCipherParams(sequence.getData().getDerValue());
    this.algorithmName = stringPool[19] + kdfName + stringPool[21] + cipherName;
  }
  
  /**
   * Checks that the identifier is pbkdf2Oid, then reads the salt OCTET STRING, the iteration
   * INTEGER and up to two optional elements: a key-length INTEGER and a PRF algorithm identifier.
   * It returns the matching name fragment for algorithmName.
   */
  private String decodeKdfParams(DerValue kdfValue) throws IOException {
    // The identifier is read from the element's contents before its SEQUENCE tag is checked.
    if (!pbkdf2Oid.equals(kdfValue.getData().getOID()))
      throw new IOException(stringPool[1]); 
    if (kdfValue.getTag() != 48)
      throw new IOException(stringPool[12]); 
    DerValue kdfParams = kdfValue.getData().getDerValue();
    if (kdfParams.getTag() != 48)
      throw new IOException(stringPool[9]); 
    DerValue saltValue = kdfParams.getData().getDerValue();
    if (saltValue.getTag() != 4)
      throw new IOException(stringPool[2]); 
    this.salt = saltValue.getOctetString();
    this.iterationCount = kdfParams.getData().getInteger().intValue();
    DerValue prfValue = null;
    if (kdfParams.getData().available() > 0) {
      DerValue optionalValue = kdfParams.getData().getDerValue();
      // an INTEGER here is the key length in bytes
      if (optionalValue.getTag() == 2) {
        // The encoded length is in bytes, so a value of 16 becomes 128 bits.
        this.keyLength = optionalValue.getInteger().intValue() * 8;
      } else {
        prfValue = optionalValue;
      } 
    } 
    // Fallback name used when no PRF element is present; in that case kdfOid keeps its current
    // value.
    String str = stringPool[5];
    // When the first optional element was a key length, the PRF, if any, is the element after it.
    if (prfValue == null && kdfParams.getData().available() > 0)
      prfValue = kdfParams.getData().getDerValue(); 
    if (prfValue == null)
      return str; 
    this.kdfOid = prfValue.getData().getOID();
    if (pbeSha1Oid.equals(this.kdfOid)) {
      str = stringPool[4];
    } else if (pbeHmacSha256Oid.equals(this.kdfOid)) {
      str = stringPool[11];
    } else if (pbeHmacSha384Oid.equals(this.kdfOid)) {
      str = stringPool[7];
    } else if (pbeHmacSha512Oid.equals(this.kdfOid)) {
      str = stringPool[6];
    } else if (pbeHmacSha224Oid.equals(this.kdfOid)) {
      str = stringPool[3];
    } else {
      throw new IOException(stringPool[8]);
    } 
    // PRF parameters may be absent; if present they must be an ASN.1 NULL.
    if (prfValue.getData().available() != 0) {
      DerValue prfParams = prfValue.getData().getDerValue();
      if (prfParams.getTag() != 5)
        throw new IOException(stringPool[10]); 
    } 
    return str;
  }
  
  /**
   * Accepts only the two AES CBC identifiers and reads the IV from the OCTET STRING that follows;
   * the key length is then fixed by the identifier, 128 or 256.
   */
  private String decodeCipherParams(DerValue cipherValue) throws IOException {
    this.cipherOid = cipherValue.getData().getOID();
    if (aes128CbcOid.equals(this.cipherOid)) {
      String str1 = stringPool[13];
      this.paramSpec = new IvParameterSpec(cipherValue.getData().getOctetString());
      this.keyLength = 128;
      return str1;
    } 
    if (!aes256CbcOid.equals(this.cipherOid))
      throw new IOException(stringPool[14]); 
    String str = stringPool[15];
    this.paramSpec = new IvParameterSpec(cipherValue.getData().getOctetString());
    this.keyLength = 256;
    return str;
  }
  
  /**
   * The format string is ignored, so every format is decoded as DER.
   */
  protected void engineInit(byte[] encoded, String format) throws IOException {
    engineInit(encoded);
  }
  
  /**
   * Only a request for PBEParameterSpec or one of its supertypes succeeds; the returned spec
   * carries the stored salt, count and IV spec.
   */
  protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> specClass) throws InvalidParameterSpecException {
    if (specClass.isAssignableFrom(PBEParameterSpec.class))
      return specClass.cast(new PBEParameterSpec(this.salt, this.iterationCount, this.paramSpec)); 
    throw new InvalidParameterSpecException(stringPool[17]);
  }
  
  /**
   * Writes SEQUENCE { SEQUENCE { pbkdf2Oid, SEQUENCE { salt, count, optional length, SEQUENCE {
   * kdfOid, NULL } } }, SEQUENCE { cipherOid, IV } }. Inner streams are built first and wrapped
   * with tag 48 from the inside out.
   */
  protected byte[] engineGetEncoded() throws IOException {
    DerOutputStream derOutputStream1 = new DerOutputStream();
    DerOutputStream derOutputStream2 = new DerOutputStream();
    DerOutputStream derOutputStream3 = new DerOutputStream();
    derOutputStream3.putOID(pbkdf2Oid);
    DerOutputStream derOutputStream4 = new DerOutputStream();
    derOutputStream4.putOctetString(this.salt);
    derOutputStream4.putInteger(this.iterationCount);
    // The stored length is in bits and is written in bytes: 256 becomes 32, and the default -1
    // writes nothing.
    if (this.keyLength > 0)
      derOutputStream4.putInteger(this.keyLength / 8); 
    DerOutputStream derOutputStream5 = new DerOutputStream();
    derOutputStream5.putOID(this.kdfOid);
    derOutputStream5.putNull();
    derOutputStream4.write((byte)48, derOutputStream5);
    derOutputStream3.write((byte)48, derOutputStream4);
    derOutputStream2.write((byte)48, derOutputStream3);
    DerOutputStream derOutputStream6 = new DerOutputStream();
    derOutputStream6.putOID(this.cipherOid);
    // Encoding fails when no IV spec has been set, for example after engineInit with a
    // PBEParameterSpec that has no nested spec.
    if (!(this.paramSpec instanceof IvParameterSpec))
      throw new IOException(stringPool[16]); 
    derOutputStream6.putOctetString(((IvParameterSpec)this.paramSpec).getIV());
    derOutputStream2.write((byte)48, derOutputStream6);
    derOutputStream1.write((byte)48, derOutputStream2);
    return derOutputStream1.toByteArray();
  }
  
  /**
   * The format string is ignored, so the output is always the DER encoding.
   */
  protected byte[] engineGetEncoded(String format) throws IOException {
    return engineGetEncoded();
  }
  
  protected String engineToString() {
    return this.algorithmName;
  }
  
  /**
   * The static block below fills all 37 slots when the class loads, before any constructor or
   * engine method can read them.
   */
  private static final String[] stringPool = new String[37];
  
  static {
    // Each pass transforms the current input characters and stores the result in the next slot.
    // The variable next starts at -1, so the first pass goes to the default case and fills slot 0.
    // Each later case fills one more slot, up to slot 36.
    String encoded = "";
    int index = 0;
    int next = -1;
    while (true) {
      char[] chars = encoded.toCharArray();
      for (int position = 0; chars.length > position; position++) {
        // Each character is XORed with one of five keys chosen by position modulo 5; for example,
        // position 7 gives 7 % 5 = 2 and uses the third key.
        switch (position % 5) {
        case 0:
          chars[position] = (char)(chars[position] ^ 0x5A);
          break;
        case 1:
          chars[position] = (char)(chars[position] ^ 0x64);
          break;
        case 2:
          chars[position] = (char)(chars[position] ^ 0x3A);
          break;
        case 3:
          chars[position] = (char)(chars[position] ^ 0x6C);
          break;
        default:
          chars[position] = (char)(chars[position] ^ 0x1A);
          break;
        } 
      } 
      String decoded = (new String(chars)).intern();
      // next tracks how many slots have been filled: it moves from 0 to 35 as index moves from 1
      // to 36, and each case resets encoded before the next pass.
      switch (next) {
      case 0:
        stringPool[index] = decoded;
        index = 2;
        encoded = "";
        next = 1;
        continue;
      case 1:
        stringPool[index] = decoded;
        index = 3;
        encoded = "";
        next = 2;
        continue;
      case 2:
        stringPool[index] = decoded;
        index = 4;
        encoded = "";
        next = 3;
        continue;
      case 3:
        stringPool[index] = decoded;
        index = 5;
        encoded = "";
        next = 4;
        continue;
      case 4:
        stringPool[index] = decoded;
        index = 6;
        encoded = "";
        next = 5;
        continue;
      case 5:
        stringPool[index] = decoded;
        index = 7;
        encoded = "";
        next = 6;
        continue;
      case 6:
        stringPool[index] = decoded;
        index = 8;
        encoded = "";
        next = 7;
        continue;
      case 7:
        stringPool[index] = decoded;
        index = 9;
        encoded = "";
        next = 8;
        continue;
      case 8:
        stringPool[index] = decoded;
        index = 10;
        encoded = "";
        next = 9;
        continue;
      case 9:
        stringPool[index] = decoded;
        index = 11;
        encoded = "";
        next = 10;
        continue;
      case 10:
        stringPool[index] = decoded;
        index = 12;
        encoded = "";
        next = 11;
        continue;
      case 11:
        stringPool[index] = decoded;
        index = 13;
        encoded = "";
        next = 12;
        continue;
      case 12:
        stringPool[index] = decoded;
        index = 14;
        encoded = "";
        next = 13;
        continue;
      case 13:
        stringPool[index] = decoded;
        index = 15;
        encoded = "";
        next = 14;
        continue;
      case 14:
        stringPool[index] = decoded;
        index = 16;
        encoded = "";
        next = 15;
        continue;
      case 15:
        stringPool[index] = decoded;
        index = 17;
        encoded = "";
        next = 16;
        continue;
      case 16:
        stringPool[index] = decoded;
        index = 18;
        encoded = "";
        next = 17;
        continue;
      case 17:
        stringPool[index] = decoded;
        index = 19;
        encoded = "";
        next = 18;
        continue;
      case 18:
        stringPool[index] = decoded;
        index = 20;
        encoded = "";
        next = 19;
        continue;
      case 19:
        stringPool[index] = decoded;
        index = 21;
        encoded = "";
        next = 20;
        continue;
      case 20:
        stringPool[index] = decoded;
        index = 22;
        encoded = "";
        next = 21;
        continue;
      case 21:
        stringPool[index] = decoded;
        index = 23;
        encoded = "";
        next = 22;
        continue;
      case 22:
        stringPool[index] = decoded;
        index = 24;
        encoded = "";
        next = 23;
        continue;
      case 23:
        stringPool[index] = decoded;
        index = 25;
        encoded = "";
        next = 24;
        continue;
      case 24:
        stringPool[index] = decoded;
        index = 26;
        encoded = "";
        next = 25;
        continue;
      case 25:
        stringPool[index] = decoded;
        index = 27;
        encoded = "";
        next = 26;
        continue;
      case 26:
        stringPool[index] = decoded;
        index = 28;
        encoded = "";
        next = 27;
        continue;
      case 27:
        stringPool[index] = decoded;
        index = 29;
        encoded = "";
        next = 28;
        continue;
      case 28:
        stringPool[index] = decoded;
        index = 30;
        encoded = "";
        next = 29;
        continue;
      case 29:
        stringPool[index] = decoded;
        index = 31;
        encoded = "";
        next = 30;
        continue;
      case 30:
        stringPool[index] = decoded;
        index = 32;
        encoded = "";
        next = 31;
        continue;
      case 31:
        stringPool[index] = decoded;
        index = 33;
        encoded = "";
        next = 32;
        continue;
      case 32:
        stringPool[index] = decoded;
        index = 34;
        encoded = "";
        next = 33;
        continue;
      case 33:
        stringPool[index] = decoded;
        index = 35;
        encoded = "";
        next = 34;
        continue;
      case 34:
        stringPool[index] = decoded;
        index = 36;
        encoded = "";
        next = 35;
        continue;
      // The last slot, 36, is filled here, and this break plus the one after the switch end the
      // loop.
      case 35:
        stringPool[index] = decoded;
        break;
      default:
        stringPool[index] = decoded;
        index = 1;
        encoded = "";
        next = 0;
        continue;
      } 
      break;
    } 
  }
}
