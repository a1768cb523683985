/*
 * Builds a key token. The caller supplies a key values structure, either as raw bytes through
 * setKeyValueStructure or filled by createKeyValueStructure or keyValuesStructureToByteArray, and
 * may also give a private key name. callVerb sends the structure, the name and a token buffer to
 * the root's CSNDPKB call, with five zero-length trailing fields. It then wraps the bytes the call
 * reports in a new CCAPKAKeyToken, which getKeyToken returns. The structure must be set before
 * callVerb, because its length is read there.
 */
package com.ibm.crypto.hardware.cca;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAPKAKeyToken;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

/**
 * PKA Key Token Build (CSNDPKB)
 *
**/

public class CSNDPKB extends CCAVerbWithRules {


  /**
   * Byte offsets of the fields in the key values structure. Each length field is two bytes wide,
   * so the offsets step by two up to the exponent value at offset 18.
   */
  public static final int MODULUS_LENGTH_OFFSET = 0;
  public static final int MODULUS_FIELD_LENGTH_OFFSET = 2;
  public static final int PUBLIC_EXPONENT_LENGTH_OFFSET = 4;
  public static final int PRIME_P_LENGTH_OFFSET = 6;
  public static final int PRIME_Q_LENGTH_OFFSET = 8;
  public static final int DP_LENGTH_OFFSET = 10;
  public static final int DQ_LENGTH_OFFSET = 12;
  public static final int AP_LENGTH_OFFSET = 14;
  public static final int AQ_LENGTH_OFFSET = 16;
  public static final int PUBLIC_EXPONENT_OFFSET = 18;


  /**
   * Field widths in bytes, matching the offsets above; the public exponent value itself takes
   * three bytes.
   */
  public static final short MODULUS_IN_BITS_LENGTH = 2;
  public static final short MODULUS_FIELD_LENGTH = 2;
  public static final short PUBLIC_EXPONENT_LENGTH_LENGTH = 2;
  public static final short PRIME_P_LENGTH = 2;
  public static final short PRIME_Q_LENGTH = 2;
  public static final short DP_LENGTH = 2;
  public static final short DQ_LENGTH = 2;
  public static final short AP_LENGTH = 2;
  public static final short AQ_LENGTH = 2;
  public static final short PUBLIC_EXPONENT_LENGTH = 3;
  /**
   * Size of the structure that createKeyValueStructure allocates.
   */
  public static final int TOKEN_LENGTH = 2500;
  /**
   * A private key name is padded with spaces to this many bytes.
   */
  public static final int PRIVATE_KEYNAME_SIZE = 64;


  public static final String RSA_PRIV = "RSA-PRIV";
  public static final String RSA_PUBL = "RSA-PUBL";
  public static final String RSA_CRT = "RSA-CRT";
  public static final String RSA_OPT = "RSA-OPT";
  public static final String SIG_ONLY = "SIG-ONLY";
  public static final String KEY_MGMT = "KEY-MGMT";
  public static final String KM_ONLY = "KM-ONLY";





  /**
   * Input built by the caller; callVerb reads its length, so it must be non-null by then.
   */
  private byte[] ivKeyValuesStructure = null;


  private String ivKeyName = null;


  private CCAPKAKeyToken ivToken = null;


  /**
   * Set only when null, so a value left by an earlier call is reused instead of being taken again
   * from the token.
   */
  private CCAInteger ivTokenLength = null;



  public CSNDPKB() {
  }


  protected void callVerb () throws CCAException {

    if (ivToken == null)
      ivToken = new CCAPKAKeyToken();

    // The token bytes also serve as the output buffer that the call writes into.
    byte[] keyToken = ivToken.toByteArray();

    if (ivTokenLength == null)
      ivTokenLength = new CCAInteger(keyToken.length);

    if (ivKeyValuesStructure == null) {




    }

    // Without a name, a zero length and an 8-byte zeroed buffer are sent. With a name, it is
    // padded with spaces to 64 bytes, so "MYKEY" is followed by 59 spaces.
    CCAInteger keyNameLength = new CCAInteger(0);
    byte[] keyName = new byte[8];
    if (ivKeyName != null) {
      keyNameLength = new CCAInteger (PRIVATE_KEYNAME_SIZE);
      keyName = CCAUtil.string2BytesPad(ivKeyName,
        PRIVATE_KEYNAME_SIZE, CCAUtil.space());
    }


    // One empty array serves all five zero-length fields.
    byte[] trailer = new byte[0];
    getRoot().CSNDPKB (ivReturnCode, ivReasonCode, getExitDataLength(), getExitData(),
      getRuleArrayCount(), getRuleArray(), new CCAInteger(ivKeyValuesStructure.length),
      ivKeyValuesStructure, keyNameLength, keyName, new CCAInteger(0), trailer,
      new CCAInteger(0), trailer, new CCAInteger(0), trailer,
      new CCAInteger(0), trailer, new CCAInteger(0), trailer,
      ivTokenLength, keyToken);

    // Cuts the buffer to the length the call returned before wrapping it as the new token.
    ivToken = new CCAPKAKeyToken(CCAUtil.reSizeBytes(keyToken, ivTokenLength.getValue()));
  }


  /**
   * Replaces any earlier structure with a new zeroed 2500-byte array. It writes modulusBits over
   * the 2 bytes at offset 0 and publicExponent over the 3 bytes at offset 18, using
   * CCAUtil.int2BytesBigEndian, and leaves the rest zero.
   */
  public void createKeyValueStructure (int modulusBits, int publicExponent) {

    ivKeyValuesStructure = new byte[TOKEN_LENGTH];



    CCAUtil.int2BytesBigEndian(modulusBits, ivKeyValuesStructure,
      MODULUS_LENGTH_OFFSET, MODULUS_IN_BITS_LENGTH);





    CCAUtil.int2BytesBigEndian(publicExponent, ivKeyValuesStructure,
      PUBLIC_EXPONENT_OFFSET, PUBLIC_EXPONENT_LENGTH);
  }

  /**
   * Prints only the class header and then the inherited dump; no fields of this class are written.
   */
  public void dump() {

    CCADebug.write ("Class " + getVerbName(), 1);
    CCADebug.indent ();





    CCADebug.outdent ();
    super.dump();
  }

  public CCAPKAKeyToken getKeyToken () {

    return ivToken;
  }

  public byte[] getKeyValuesStructure() {

    return ivKeyValuesStructure;
  }

  /**
   * The structure must already be allocated and publicExponent must hold at least 3 bytes. The
   * modulus length goes in high byte first; for example, 2048 gives 0x08 at byte 0 and 0x00 at
   * byte 1. Bytes 4 and 5 hold the exponent length of 3; bytes 2, 3 and 6 to 9 are written as zero.
   */
  public synchronized void keyValuesStructureToByteArray (
    short modulusLength, byte[] publicExponent) {






















    // Only the exponent length is nonzero; the six other component lengths are written as zero.
    int publicExponentLength = PUBLIC_EXPONENT_LENGTH;
    int primePLength = 0;
    int primeQLength = 0;
    int dpLength = 0;
    int dqLength = 0;
    int apLength = 0;
    int aqLength = 0;


    ivKeyValuesStructure[0] = (byte)((modulusLength & 0xFF00) >> 8);
    ivKeyValuesStructure[1] = (byte)(modulusLength & 0xFF);
    ivKeyValuesStructure[2] = (byte)0;
    ivKeyValuesStructure[3] = (byte)0;

    ivKeyValuesStructure[4] = (byte)((publicExponentLength & 0xFF00) >> 8);
    ivKeyValuesStructure[5] = (byte)(publicExponentLength & 0xFF);
    ivKeyValuesStructure[6] = (byte)((primePLength & 0xFF00) >> 8);
    ivKeyValuesStructure[7] = (byte)(primePLength & 0xFF);
    ivKeyValuesStructure[8] = (byte)((primeQLength & 0xFF00) >> 8);
    ivKeyValuesStructure[9] = (byte)(primeQLength & 0xFF);
    // Only the low bytes are written at offsets 10, 12, 14 and 16, so the bytes after them keep
    // whatever the array already held.
    ivKeyValuesStructure[10] = (byte)(dpLength & 0xFF);
    ivKeyValuesStructure[12] = (byte)(dqLength & 0xFF);
    ivKeyValuesStructure[14] = (byte)(apLength & 0xFF);
    ivKeyValuesStructure[16] = (byte)(aqLength & 0xFF);
    // Copies the first three exponent bytes as they are, for example 0x01 0x00 0x01, into bytes 18
    // to 20. Any further bytes are ignored, and a shorter array throws
    // ArrayIndexOutOfBoundsException.
    ivKeyValuesStructure[18] = publicExponent[0];
    ivKeyValuesStructure[19] = publicExponent[1];
    ivKeyValuesStructure[20] = publicExponent[2];

  }


  public void setKeyName (String keyName) {

    ivKeyName = keyName;
  }


  /**
   * Keeps the caller's array itself, so keyValuesStructureToByteArray later writes straight into
   * it.
   */
  public void setKeyValueStructure (byte keyValues[]) {

    ivKeyValuesStructure = keyValues;
  }
}
