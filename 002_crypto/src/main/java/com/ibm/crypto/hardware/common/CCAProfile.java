/*
 * Holds one access-control profile for a cryptographic coprocessor and converts it between two
 * different byte layouts: fromByteArray reads the shorter query-reply layout, and toByteArray
 * writes the request layout, which also carries a user ID, a total length and a checksum. The
 * create, replace and resetLogonFailureCount methods each build a CSUAACI request with rule
 * strings, attach this profile and execute it. For Java serialization, writeObject copies
 * pass-phrase details into three shadow fields before default writing. readObject rebuilds the
 * mechanism from those fields when it comes back null.
 */
package com.ibm.crypto.hardware.common;

import com.ibm.crypto.hardware.ibm4758.CSUAACI;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.GregorianCalendar;

public class CCAProfile extends CCAObject
{

  // Constants
  //---------------------------------------------------------------------------

  // CCAProfileGetKeys Constants
  public final static int VERSION_OFFSET = 0; // Profile version # - uint2
  /**
   * These request-layout constants are contiguous, each offset being the previous offset plus its
   * length (0, 2, 4, 24, 26, 27, 28, 36, 44, 48), so the fixed header written by toByteArray ends
   * at byte 52.
   */
  public final static int VERSION_LENGTH = 2;

  public final static int LENGTH_OFFSET = 2; // Profile length - uint2
  public final static int LENGTH_LENGTH = 2;

  public final static int COMMENT_OFFSET = 4; // Blank padded ASCII Comment
                                              // char20
  public final static int COMMENT_LENGTH = 20;

  public final static int CHECKSUM_OFFSET = 24; // Checksum - uint2
  public final static int CHECKSUM_LENGTH = 2;

  public final static int LOGON_FAILURE_COUNT_OFFSET = 26; // Bad logon attempts
                                                           // - uint1
  public final static int LOGON_FAILURE_COUNT_LENGTH = 1;

  public final static int RESERVED1_OFFSET = 27; // Reserved - uint1
  public final static int RESERVED1_LENGTH = 1;

  public final static int USER_ID_OFFSET = 28; // User ID char8, blank padded
  public final static int USER_ID_LENGTH = 8;

  public final static int ROLE_ID_OFFSET = 36; // Default role Name char8,
                                               // blank padded
  public final static int ROLE_ID_LENGTH = 8;

  public final static int ACTIVATION_DATE_OFFSET = 44; // BCD Date yyyyMMdd -
                                                       // bcd4
  public final static int ACTIVATION_DATE_LENGTH = 4;

  /**
   * The year, month and day sub-fields overlay the 4-byte activation date: two year bytes at 44,
   * then one month byte at 46 and one day byte at 47.
   */
  public final static int ACTIVATION_DATE_YEAR_OFFSET = 44;
  public final static int ACTIVATION_DATE_YEAR_LENGTH = 2;

  public final static int ACTIVATION_DATE_MONTH_OFFSET = 46;
  public final static int ACTIVATION_DATE_MONTH_LENGTH = 1;

  public final static int ACTIVATION_DATE_DAY_OFFSET = 47;
  public final static int ACTIVATION_DATE_DAY_LENGTH = 1;

  public final static int EXPIRATION_DATE_OFFSET = 48; // BCD Date yyyyMMdd -
                                                       // bcd4
  public final static int EXPIRATION_DATE_LENGTH = 4;

  public final static int EXPIRATION_DATE_YEAR_OFFSET = 48;
  public final static int EXPIRATION_DATE_YEAR_LENGTH = 2;

  public final static int EXPIRATION_DATE_MONTH_OFFSET = 50;
  public final static int EXPIRATION_DATE_MONTH_LENGTH = 1;

  public final static int EXPIRATION_DATE_DAY_OFFSET = 51;
  public final static int EXPIRATION_DATE_DAY_LENGTH = 1;

  /**
   * toByteArray fills the variable part as a 2-byte length, the two bytes 0x00 0x01, and then the
   * mechanism bytes starting at 56.
   */
  public final static int AUTHENTICATION_DATA_OFFSET = 52; // varpart (var length
                                                           // w/2 byte len)

  // CCAProfileGetKeysOutput Constants
  public final static int QUERY_VERSION_OFFSET = 0; // Profile version # - uint2
  /**
   * The query layout has no length, checksum or user ID field, so the comment starts at 2 and
   * later fields shift (2, 22, 30, 31, 32, 36, 40); fromByteArray therefore never sets the user
   * ID.
   */
  public final static int QUERY_VERSION_LENGTH = 2;

  public final static int QUERY_COMMENT_OFFSET = 2; // Blank padded ASCII
                                                    // Comment char20
  public final static int QUERY_COMMENT_LENGTH = 20;

  public final static int QUERY_ROLE_ID_OFFSET = 22; // Default role Name
                                                     // char8, blank padded
  public final static int QUERY_ROLE_ID_LENGTH = 8;

  public final static int QUERY_LOGON_FAILURE_COUNT_OFFSET = 30; // Bad logon
                                                                 // attempts -
                                                                 // uint1
  public final static int QUERY_LOGON_FAILURE_COUNT_LENGTH = 1;

  public final static int QUERY_RESERVED1_OFFSET = 31; // Reserved - uint1
  public final static int QUERY_RESERVED1_LENGTH = 1;

  public final static int QUERY_ACTIVATION_DATE_OFFSET = 32; // BCD Date
                                                             // yyyyMMdd - bcd4
  public final static int QUERY_ACTIVATION_DATE_LENGTH = 4;

  public final static int QUERY_ACTIVATION_DATE_YEAR_OFFSET = 32;
  public final static int QUERY_ACTIVATION_DATE_YEAR_LENGTH = 2;

  public final static int QUERY_ACTIVATION_DATE_MONTH_OFFSET = 34;
  public final static int QUERY_ACTIVATION_DATE_MONTH_LENGTH = 1;

  public final static int QUERY_ACTIVATION_DATE_DAY_OFFSET = 35;
  public final static int QUERY_ACTIVATION_DATE_DAY_LENGTH = 1;

  public final static int QUERY_EXPIRATION_DATE_OFFSET = 36; // BCD Date yyyyMMdd
                                                             // - bcd4
  public final static int QUERY_EXPIRATION_DATE_LENGTH = 4;

  public final static int QUERY_EXPIRATION_DATE_YEAR_OFFSET = 36;
  public final static int QUERY_EXPIRATION_DATE_YEAR_LENGTH = 2;

  public final static int QUERY_EXPIRATION_DATE_MONTH_OFFSET = 38;
  public final static int QUERY_EXPIRATION_DATE_MONTH_LENGTH = 1;

  public final static int QUERY_EXPIRATION_DATE_DAY_OFFSET = 39;
  public final static int QUERY_EXPIRATION_DATE_DAY_LENGTH = 1;

  public final static int QUERY_AUTHENTICATION_DATA_OFFSET = 40; // varpart (var
                                                                 // length)

  // Instance Variables
  //---------------------------------------------------------------------------

  private String ivUserID = null;

  private String ivRoleID = null;

  private String ivComment = null;

  private GregorianCalendar ivActivationDate = null;

  private GregorianCalendar ivExpirationDate = null;

  /**
   * Stays -1 until fromByteArray or setLogonFailureCount assigns a value.
   */
  private int ivLogonFailureCount = -1;

  private CCAAuthenticationMechanism ivAuthenticationMechanism = null;

  /**
   * The three shadow fields are filled only by writeObject and read only by readObject.
   */
  private String ivAuthenticationData = null; // used ONLY for Serialization

  private byte[] ivAuthenticationDataHash = null; // used ONLY for Serialization

  private GregorianCalendar ivAuthenticationDataExpirationDate = null; // used
                                                                       // ONLY
                                                                       // for
                                                                       // Serialization

  // UID for java.io.Serializable
  //---------------------------------------------------------------------------

  private static final long serialVersionUID = 836763148324538891L;

  // CONSTRUCTORS
  //---------------------------------------------------------------------------

  public CCAProfile()
  {

    super();

    // Both dates default to the current date and time, and the mechanism defaults to a pass
    // phrase, so dump and toByteArray on a fresh profile do not meet null dates or a null
    // mechanism.
    ivActivationDate = new GregorianCalendar();
    ivExpirationDate = new GregorianCalendar();
    ivAuthenticationMechanism = new CCAAuthenticationMechanismPassPhrase();

  }

  public CCAProfile(byte[] b)
  {
    // Defaults are set first; fromByteArray then overwrites the comment, role, count, dates and
    // mechanism, while the user ID stays null.
    this();
    fromByteArray(b);
  }

  // METHODS
  //---------------------------------------------------------------------------

  public void create(boolean protect) throws CCAException
  {

    CSUAACI csuaaci = new CSUAACI();

    // Sends INIT-AC, plus PROTECTD when protect is true, with this profile attached; failures
    // surface as CCAException from execute.
    csuaaci.addRule("INIT-AC");
    if (protect)
      csuaaci.addRule("PROTECTD");

    csuaaci.addProfile(this);

    csuaaci.execute();

  }

  public void dump()
  {

    // Each indent is paired with an outdent so the debug output returns to its starting depth; the
    // dates and mechanism must be non-null here.
    CCADebug.write("CCAProfile", 1);
    CCADebug.indent();

    CCADebug.write(
      "UserID = " + ivUserID + "   " + "RoleID = " + ivRoleID);
    CCADebug.write(
      "ActivationDate = " + ivActivationDate.toString());
    CCADebug.write(
      "ExpirationDate = " + ivExpirationDate.toString());
    CCADebug.write(
      "LogonFailureCount = " + ivLogonFailureCount);
    CCADebug.write("AuthenticationMechanism =");
    CCADebug.indent();
    ivAuthenticationMechanism.dump();
    CCADebug.outdent();

    CCADebug.outdent();

  }

  public void fromByteArray(byte[] reply)
  {

    ivComment =
      CCAUtil.bytes2String(reply, QUERY_COMMENT_OFFSET, QUERY_COMMENT_LENGTH);
    // Trimming drops the blank padding of the fixed 20-byte field.
    ivComment = ivComment.trim();

    // Role ID ends at the first blank
    byte[] bytes = new byte[ROLE_ID_LENGTH];
    // The copy stops at the first blank (32) or after 8 bytes; for example "ADMIN   " stops with i
    // = 5, and the buffer is cut to 5 bytes, giving "ADMIN".
    int i = 0;
    while ((i < ROLE_ID_LENGTH)
      && (reply[QUERY_ROLE_ID_OFFSET + i] != 32))
    {
      bytes[i] = reply[QUERY_ROLE_ID_OFFSET + i];
      i++;
    }
    bytes = CCAUtil.reSizeBytes(bytes, i);
    ivRoleID = CCAUtil.bytes2String(bytes);

    // The failure count is the single byte at offset 30.
    ivLogonFailureCount =
      CCAUtil.bytes2IntBigEndian(
        reply,
        QUERY_LOGON_FAILURE_COUNT_OFFSET,
        QUERY_LOGON_FAILURE_COUNT_LENGTH);

    ivActivationDate =
      CCAUtil.bytes2DateBigEndian(
        reply,
        QUERY_ACTIVATION_DATE_YEAR_OFFSET,
        QUERY_ACTIVATION_DATE_YEAR_LENGTH,
        QUERY_ACTIVATION_DATE_MONTH_OFFSET,
        QUERY_ACTIVATION_DATE_MONTH_LENGTH,
        QUERY_ACTIVATION_DATE_DAY_OFFSET,
        QUERY_ACTIVATION_DATE_DAY_LENGTH);

    ivExpirationDate =
      CCAUtil.bytes2DateBigEndian(
        reply,
        QUERY_EXPIRATION_DATE_YEAR_OFFSET,
        QUERY_EXPIRATION_DATE_YEAR_LENGTH,
        QUERY_EXPIRATION_DATE_MONTH_OFFSET,
        QUERY_EXPIRATION_DATE_MONTH_LENGTH,
        QUERY_EXPIRATION_DATE_DAY_OFFSET,
        QUERY_EXPIRATION_DATE_DAY_LENGTH);

    // Every byte from offset 40 to the end is handed to the mechanism factory; a 60-byte reply
    // gives 20 bytes, and a reply shorter than 40 bytes makes the array size negative and throws.
    int length = reply.length - QUERY_AUTHENTICATION_DATA_OFFSET;
    byte[] bytes2 = new byte[length];

    System.arraycopy(
      reply,
      QUERY_AUTHENTICATION_DATA_OFFSET,
      bytes2,
      0,
      bytes2.length);

    ivAuthenticationMechanism =
      CCAAuthenticationMechanism.createAuthenticationMechanism(bytes2);

  }

  /**
   * The getters return the stored objects themselves, so changing a returned calendar changes this
   * profile.
   */
  public final GregorianCalendar getActivationDate()
  {
    return ivActivationDate;
  }

  public final CCAAuthenticationMechanism getAuthenticationMechanism()
  {
    return ivAuthenticationMechanism;
  }

  public final String getComment()
  {
    return ivComment;
  }

  public final GregorianCalendar getExpirationDate()
  {
    return ivExpirationDate;
  }

  public final int getLogonFailureCount()
  {
    return ivLogonFailureCount;
  }

  // ------------------------------------------------------------------------
  /**
   * Getter for the role ID
   *
   * @return Role ID of the role defining the controls in this profile
   */
  public final String getRoleID()
  {
    return ivRoleID;
  }

  // ------------------------------------------------------------------------
  /**
   * UserID
   *
   * @return User ID of this profile
   */
  public final String getUserID()
  {
    return ivUserID;
  }

  //---------------------------------------------------------------------------

  private void readObject(ObjectInputStream stream)
    throws IOException, ClassNotFoundException
  {

    // Non-transient fields, including the shadow fields, are restored first; the pass-phrase
    // mechanism is rebuilt only if the mechanism is null and all three shadow values are present.
    stream.defaultReadObject();

    if ((ivAuthenticationMechanism == null)
      && (ivAuthenticationData != null)
      && (ivAuthenticationDataHash != null)
      && (ivAuthenticationDataExpirationDate != null))
    {
      ivAuthenticationMechanism =
        new CCAAuthenticationMechanismPassPhrase(
          ivAuthenticationData,
          ivAuthenticationDataHash,
          ivAuthenticationDataExpirationDate);
    }

  }

  public void replace(boolean protect) throws CCAException
  {

    CSUAACI csuaaci = new CSUAACI();

    // The rules are added in the order INIT-AC, REPLACE, then optionally PROTECTD, and the same
    // profile is attached as in create.
    csuaaci.addRule("INIT-AC");
    csuaaci.addRule("REPLACE");
    if (protect)
      csuaaci.addRule("PROTECTD");

    csuaaci.addProfile(this);

    csuaaci.execute();

  }

  public void resetLogonFailureCount(boolean protect) throws CCAException
  {

    CSUAACI csuaaci = new CSUAACI();

    // Uses RESET-FC in place of INIT-AC; otherwise this is built and executed like create.
    csuaaci.addRule("RESET-FC");
    if (protect)
      csuaaci.addRule("PROTECTD");

    csuaaci.addProfile(this);

    csuaaci.execute();

  }

  public final void setActivationDate(GregorianCalendar activationDate)
  {

    ivActivationDate = activationDate;

  }

  public final void setAuthenticationMechanism(CCAAuthenticationMechanism ndx)
  {
    ivAuthenticationMechanism = ndx;
  }

  public final void setComment(String comment)
  {

    ivComment = comment;

  }

  public final void setExpirationDate(GregorianCalendar expirationDate)
  {

    ivExpirationDate = expirationDate;

  }

  public final void setLogonFailureCount(int logonFailureCount)
  {

    ivLogonFailureCount = logonFailureCount;

  }

  // ------------------------------------------------------------------------
  /**
   * Setter for the role ID
   *
   * @param roleid ID of the role defining the controls in this profile
   */
  public void setRoleID(String roleid) throws CCAException
  {
    // A null role ID is ignored and the previous value kept; a role longer than the 8-byte field,
    // such as the 10-character "SECOFFICER", throws IllegalArgumentException instead of the
    // declared CCAException.
    if (roleid != null)
    {
      if (roleid.length() > ROLE_ID_LENGTH)
        throw new IllegalArgumentException("Role ID longer than " + ROLE_ID_LENGTH + " characters");

      ivRoleID = roleid;
    }
  }

  // ------------------------------------------------------------------------
  /**
   * UserID
   *
   * @param userid User ID of this profile
   */
  public final void setUserID(String userid) throws CCAException
  {
    // No length check is made here, unlike setRoleID.
    ivUserID = userid;
  }

  public byte[] toByteArray()
  {

    byte[] rulesData = ivAuthenticationMechanism.toByteArray();
    // 56 is the 52-byte fixed header plus 2 length bytes and the 2 bytes 0x00 0x01; with 30
    // mechanism bytes the buffer is 86 bytes and the length field holds 86.
    byte[] retData = new byte[56 /*header + lenAndNull*/+ rulesData.length];

    retData[VERSION_OFFSET] = 0x01;
    retData[VERSION_OFFSET + 1] = 0x00;
    CCAUtil.int2BytesBigEndian(retData.length, retData, LENGTH_OFFSET, LENGTH_LENGTH);

    // The checksum field holds zero while the rest of the buffer is filled, and it is overwritten
    // only after all other fields are written.
    CCAUtil.int2BytesBigEndian(0x0000, retData, CHECKSUM_OFFSET, CHECKSUM_LENGTH);

    CCAUtil.int2BytesBigEndian(
      ivLogonFailureCount,
      retData,
      LOGON_FAILURE_COUNT_OFFSET,
      LOGON_FAILURE_COUNT_LENGTH);

    CCAUtil.int2BytesBigEndian(
      0x0000,
      retData,
      RESERVED1_OFFSET,
      RESERVED1_LENGTH);

    // A null user ID, comment or role becomes an empty string, which the padding call fills with
    // blanks (32) to the field width.
    String name = ivUserID == null ? "" : ivUserID;
    CCAUtil.string2BytesPadded(
      name,
      retData,
      USER_ID_OFFSET,
      USER_ID_LENGTH,
      (byte) 32);

    name = ivComment == null ? "" : ivComment;
    CCAUtil.string2BytesPadded(
      name,
      retData,
      COMMENT_OFFSET,
      COMMENT_LENGTH,
      (byte) 32);

    name = ivRoleID == null ? "" : ivRoleID;
    CCAUtil.string2BytesPadded(
      name,
      retData,
      ROLE_ID_OFFSET,
      ROLE_ID_LENGTH,
      (byte) 32);

    CCAUtil.date2BytesBigEndian(
      ivActivationDate,
      retData,
      ACTIVATION_DATE_YEAR_OFFSET,
      ACTIVATION_DATE_YEAR_LENGTH,
      ACTIVATION_DATE_MONTH_OFFSET,
      ACTIVATION_DATE_MONTH_LENGTH,
      ACTIVATION_DATE_DAY_OFFSET,
      ACTIVATION_DATE_DAY_LENGTH);

    CCAUtil.date2BytesBigEndian(
      ivExpirationDate,
      retData,
      EXPIRATION_DATE_YEAR_OFFSET,
      EXPIRATION_DATE_YEAR_LENGTH,
      EXPIRATION_DATE_MONTH_OFFSET,
      EXPIRATION_DATE_MONTH_LENGTH,
      EXPIRATION_DATE_DAY_OFFSET,
      EXPIRATION_DATE_DAY_LENGTH);

    /*
     * Length VARDATA/REC
     */

    CCAUtil.int2BytesBigEndian(
      2 + rulesData.length,
      retData,
      AUTHENTICATION_DATA_OFFSET,
      2);

    // The length written just before counts these two bytes plus the mechanism bytes but not the
    // length field itself: 30 mechanism bytes give 32.
    retData[AUTHENTICATION_DATA_OFFSET + 2] = 0x00;
    retData[AUTHENTICATION_DATA_OFFSET + 3] = 0x01;

    // The mechanism bytes occupy offset 56 through the end of the buffer, matching the size chosen
    // above.
    System.arraycopy(
      rulesData,
      0,
      retData,
      AUTHENTICATION_DATA_OFFSET + 4,
      rulesData.length);

    /*
     * Calculate checksum
     */

    CCAUtil.int2BytesBigEndian(
      CCAUtil.calcChecksum(retData),
      retData,
      CHECKSUM_OFFSET,
      CHECKSUM_LENGTH);

    // The checksum was calculated after every other field was written, so any later change to the
    // buffer would no longer match it.
    return retData;

  }

  private void writeObject(ObjectOutputStream stream) throws IOException
  {

    // Only a pass-phrase mechanism has its phrase, hash and expiration copied into the shadow
    // fields; for other mechanisms those fields keep whatever values they already hold.
    if ((ivAuthenticationMechanism != null)
      && (ivAuthenticationMechanism instanceof CCAAuthenticationMechanismPassPhrase))
    {
      CCAAuthenticationMechanismPassPhrase m =
        (CCAAuthenticationMechanismPassPhrase) ivAuthenticationMechanism;
      ivAuthenticationData = m.getPassPhrase();
      ivAuthenticationDataHash = m.getPassPhraseHash();
      ivAuthenticationDataExpirationDate = m.getExpirationDate();
    }

    // Default writing then stores every non-transient field, the shadow fields included.
    stream.defaultWriteObject();

  }

}
