package com.ibm.crypto.hardware.common;

import com.ibm.crypto.hardware.ibm4758.CSUAACI;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * This class describes the interface for fields and methods that may be used
 * against instances of the internal Common CCA Role structure.
 */
public class CCARole extends CCAObject {
  // Field Declarations
  private String ivRoleID = null;
  private String ivComment = null;
  /**
   * This stays -1 until it is set or parsed.
   */
  private int ivAuthenticationStrength = -1;
  private GregorianCalendar ivLowerTimeLimit = null;
  private GregorianCalendar ivUpperTimeLimit = null;
  private boolean ivValidOnSunday = false;
  private boolean ivValidOnMonday = false;
  private boolean ivValidOnTuesday = false;
  private boolean ivValidOnWednesday = false;
  private boolean ivValidOnThursday = false;
  private boolean ivValidOnFriday = false;
  private boolean ivValidOnSaturday = false;
  private CCAAccessControlPointList ivPermittedOperations = null;

  // Field offsets
  public static final int VERSION_OFFSET = 0;
  public static final int VERSION_LENGTH = 2;
  public static final int LENGTH_OFFSET = 2;
  public static final int LENGTH_LENGTH = 2;
  public static final int COMMENT_OFFSET = 4;
  public static final int COMMENT_LENGTH = 20;
  public static final int CHECKSUM_OFFSET = 24;
  public static final int CHECKSUM_LENGTH = 2;
  public static final int RESERVED1_OFFSET = 26;
  public static final int RESERVED1_LENGTH = 2;
  public static final int ROLE_ID_OFFSET = 28;
  public static final int ROLE_ID_LENGTH = 8;
  public static final int AUTHENTICATION_STRENGTH_OFFSET = 36;
  public static final int AUTHENTICATION_STRENGTH_LENGTH = 2;
  public static final int LOWER_TIME_LIMIT_OFFSET = 38;
  public static final int LOWER_TIME_LIMIT_LENGTH = 2;
  public static final int UPPER_TIME_LIMIT_OFFSET = 40;
  public static final int UPPER_TIME_LIMIT_LENGTH = 2;
  public static final int VALID_DAY_OF_WEEK_OFFSET = 42;
  public static final int VALID_DAY_OF_WEEK_LENGTH = 1;
  public static final int RESERVED2_OFFSET = 43;
  public static final int RESERVED2_LENGTH = 1;
  /**
   * The header is 44 bytes and the access control point list fills the rest of the array.
   */
  public static final int PERMITTED_OPERATIONS_OFFSET = 44;
 
  /**
   * Constructor that may be used to create a CCARole instance with
   * default values.
   */
  public CCARole() {
    ivPermittedOperations = new CCAAccessControlPointList();
    // The role starts valid from 00:00 to 23:59 on no day of the week.
    ivLowerTimeLimit = new GregorianCalendar(1997,1,1,0,0,0);
    ivUpperTimeLimit = new GregorianCalendar(1997,1,1,23,59,0);
  }

  /**
   * Constructor that may be used to create a CCARole instance using
   * the array of bytes returned from the Common CCA.
   *
   * @param aByteArray The array of bytes needed to create the instance.
   */
  public CCARole(byte[] aByteArray) {
    // Defaults are set first so any field fromByteArray() leaves alone still has a value.
    this();
    fromByteArray(aByteArray);
  }

  /**
   * This method may be used to create the role on the Common CCA.
   *
   * @param flag Set to <b>true</b> if the access control structure should
   * be protected by the MKNH
   *
   * @exception CCAException if the Common CCA encounters an error while
   * attempting to create the role.
   */
  public void create(boolean flag) throws CCAException {
    // Create and initialize an instance of the CSUAACI class
    CSUAACI ccacmd = new CSUAACI();
    // INIT-AC is always sent, and PROTECTD is added only when flag is true.
    ccacmd.addRule("INIT-AC");
    // Set the PROTECTD rule if required
    if (flag) {
      ccacmd.addRule("PROTECTD");
    }
    // Add this role to the commands role list
    ccacmd.addRole(this);
    // Execute the command
    ccacmd.execute();
  }

  /** 
   * Display the debug trace of this object. Issue the following 
   * debug statements if tracing is enabled: 
   * 
   * Role ID
   * Comment
   * Required authentication strength
   * Valid Day of the Week
   * Permitted Operations access control point list dump
   * <p>
   * @see com.ibm.crypto.hardware.common.CCAObject#dump()
   */
  public void dump() {
    CCADebug.write("ccaRole",1);
    CCADebug.write("Role ID = "+ivRoleID);
    CCADebug.write("Comment = "+ivComment);
    CCADebug.write("Required authentication strength = "+ivAuthenticationStrength);
    CCADebug.write("Valid Days = "+(ivValidOnSunday    ? "Sun " : "")+
                                   (ivValidOnMonday    ? "Mon " : "")+
                                   (ivValidOnTuesday   ? "Tue " : "")+
                                   (ivValidOnWednesday ? "Wed " : "")+
                                   (ivValidOnThursday  ? "Thu " : "")+
                                   (ivValidOnFriday    ? "Fri " : "")+
                                   (ivValidOnSaturday  ? "Sat " : ""));
    // This throws NullPointerException if setAccessControlPointList(null) was called.
    ivPermittedOperations.dump();
  }

  /**
   * Create an object using the contents of a byte array.
   * The offsets read here differ from the ones written by toByteArray().
   * 
   * @param aByteArray The byte array from which this object is created.
   */
  private void fromByteArray(byte[] aByteArray) {
    // The layout read here starts the comment at byte 2 and holds no role ID. The ID therefore
    // stays null, getRoleID() returns "" for a parsed role, and every offset below is a literal
    // rather than one of the *_OFFSET constants.
    CCADebug.write("ccaRole.fromByteArray()");
    CCADebug.indent();
    CCADebug.write("Array length = "+aByteArray.length);
    CCADebug.write(aByteArray);

    // Get the role comment
    byte [] b = new byte[COMMENT_LENGTH];
    // The array must hold at least 29 bytes: 20 comment bytes from offset 2, strength at 22, time
    // limits at 24 to 27 and the day mask at 28. A shorter array throws before parsing finishes.
    System.arraycopy(aByteArray, 2, b, 0, b.length);
    ivComment = CCAUtil.bytes2String(CCAUtil.reSizeBytes(b, COMMENT_LENGTH));

    // Required authentication strength
    ivAuthenticationStrength = CCAUtil.bytes2IntLittleEndian(aByteArray,
                                    22, 
                                    AUTHENTICATION_STRENGTH_LENGTH);

    // Lower Time Limit
    int hour = CCAUtil.bytes2IntLittleEndian(aByteArray, 
                  24,1);
    // The lower limit is hour in byte 24 and minute in byte 25, one byte each.
    int minute = CCAUtil.bytes2IntLittleEndian(aByteArray, 
                 24+1,1);
    CCADebug.write("LowerTimeLimit: Hour = "+hour+"  Minute = "+minute);
    // Only hour and minute carry meaning; month 1 is February in GregorianCalendar, and the date
    // is a fixed placeholder. The calendar is lenient, so an hour byte of 25 rolls into the next
    // day and later reads back as HOUR_OF_DAY 1.
    ivLowerTimeLimit = new GregorianCalendar(1997,1,1,hour,minute,0);

    // Upper Time Limit
    hour = CCAUtil.bytes2IntLittleEndian(aByteArray, 
                  26,1);
    // The upper limit is hour in byte 26 and minute in byte 27.
    minute = CCAUtil.bytes2IntLittleEndian(aByteArray,
                  26+1,1);
    CCADebug.write("UpperTimeLimit: Hour = "+hour+"  Minute = "+minute);
    ivUpperTimeLimit = new GregorianCalendar(1997,1,1,hour,minute,0);

    // Valid days of the week
    ivValidOnSunday    = ((aByteArray[28] & 0x80) != 0);
    // The day mask runs from Sunday at 0x80 down to Saturday at 0x02, the same bits toByteArray()
    // writes; 0x01 is ignored.
    ivValidOnMonday    = ((aByteArray[28] & 0x40) != 0);
    ivValidOnTuesday   = ((aByteArray[28] & 0x20) != 0);
    ivValidOnWednesday = ((aByteArray[28] & 0x10) != 0);
    ivValidOnThursday  = ((aByteArray[28] & 0x08) != 0);
    ivValidOnFriday    = ((aByteArray[28] & 0x04) != 0);
    ivValidOnSaturday  = ((aByteArray[28] & 0x02) != 0);

    // Get the CCAAccessControlPointList
    b = new byte[aByteArray.length - 29];
    // Whatever follows byte 28 is the list. With exactly 29 bytes it stays the empty list made by
    // this().
    if (b.length > 0) {
      System.arraycopy(aByteArray,29,b,0,b.length);
      ivPermittedOperations = new CCAAccessControlPointList(b);
    }

    CCADebug.outdent();
  }

  /**
   * Get the CCAAccessControlPointList structure associated with this
   * CCARole instance. Any changes made to the CCAAccessControlPointList
   * structure will result in changes to the CCARole structure.
   *
   * @return An instance of the internal <code>CCAAccessControlPointList</code>
   * class that represents the permitted operations for this Role instance.
   */
  public CCAAccessControlPointList getAccessControlPointList() {
    // The internal instance is returned, not a copy, so edits through it change this role and its
    // next toByteArray().
    return ivPermittedOperations;
  }

  /**
   * Get the Authentication Strength for this CCARole instance.
   *
   * @return The Authentication Strength.
   */
  public int getAuthenticationStrength() {
    return ivAuthenticationStrength;
  }

  /**
   * Get the Comment for a CCARole instance.
   *
   * @return Comment for the CCARole <code>null</code> will NOT 
   * be returned!
   */
  public String getComment() {
    // A null comment is reported as "" and written as 20 padding bytes.
    return (ivComment == null) ? "" : ivComment;
  }

  /**
   * Get the Lower Time Limit for the CCARole instance.
   *
   * @return The lower time limit.
   */
  public GregorianCalendar getLowerTimeLimit() {
    // The internal calendar is returned, so changing it changes this role's limit.
    return ivLowerTimeLimit;
  }

  /**
   * Get the role ID for the CCARole instance.
   *
   * @return The role ID of this <code>CCARole</code> instance. A <code>
   * null</code> will NOT be returned!
   */
  public String getRoleID() {
    return (ivRoleID == null) ? "" : ivRoleID;
  }

  /**
   * Get the Upper Time Limit for the CCARole instance.
   *
   * @return The upper time limit.
   */
  public GregorianCalendar getUpperTimeLimit() {
    // The internal calendar is returned, so changing it changes this role's limit.
    return ivUpperTimeLimit;
  }

  /**
   * Get valid on Friday for this CCARole instance.
   *
   * @return The valid on Friday.
   */
  public boolean getValidOnFriday() {
    return ivValidOnFriday;
  }

  /**
   * Get valid on Monday for this CCARole instance.
   *
   * @return The valid on Monday.
   */
  public boolean getValidOnMonday() {
    return ivValidOnMonday;
  }

  /**
   * Get valid on Saturday for this CCARole instance.
   *
   * @return The valid on Saturday.
   */
  public boolean getValidOnSaturday() {
    return ivValidOnSaturday;
  }

  /**
   * Get valid on Sunday for this CCARole instance.
   *
   * @return The valid on Sunday.
   */
  public boolean getValidOnSunday() {
    return ivValidOnSunday;
  }

  /**
   * Get valid on Thursday for this CCARole instance.
   *
   * @return The valid on Thursday.
   */
  public boolean getValidOnThursday() {
    return ivValidOnThursday;
  }

  /**
   * Get valid on Tuesday for this CCARole instance.
   *
   * @return The valid on Tuesday.
   */
  public boolean getValidOnTuesday() {
    return ivValidOnTuesday;
  }

  /**
   * Get valid on Wednesday for this CCARole instance.
   *
   * @return The valid on Wednesday.
   */
  public boolean getValidOnWednesday() {
    return ivValidOnWednesday;
  }

  /**
   * This method may be used to replace the role on the Common CCA.
   *
   * @param flag Set to <b>true</b> if the access control structure should
   * be protected by the MKNH.  If the role is currently protected, and the
   * parameter is set to <b>false</b>, the role will be replaced but not
   * protected.
   *
   * @exception CCAException if the Common CCA encounters an error while
   * attempting to replace the role.
   */
  public void replace(boolean flag) throws CCAException {    
    // Create and initialize an instance of the CSUAACI class
    CSUAACI ccacmd = new CSUAACI();
    ccacmd.addRule("INIT-AC");
    // REPLACE joins INIT-AC so an existing role is overwritten. PROTECTD is not kept unless flag
    // is true again.
    ccacmd.addRule("REPLACE");
    // Set the PROTECTD rule if required
    if (flag) {
      ccacmd.addRule("PROTECTD");
    }
    // Add this role to the commands role list
    ccacmd.addRole(this);
    // Execute the command
    ccacmd.execute();
  }

  /**
   * Set the Permitted Operations field of this CCARole instance.
   *
   * @param aCCAAccessControlPointList The CCAAccessControlPointList to
   * set into this CCARole instance.
   */
  public void setAccessControlPointList(CCAAccessControlPointList
         aCCAAccessControlPointList) {
    // The reference is stored as given, so the caller and this role share the list.
    ivPermittedOperations = aCCAAccessControlPointList;
  }

  /**
   * Set the Authentication Strength of this CCARole instance.
   *
   * @param anInt The Authentication Strength to set.
   */
  public void setAuthenticationStrength(int anInt) {
    // The value is not range-checked. It is written into 2 bytes at offset 36.
    ivAuthenticationStrength = anInt;
  }

  /**
   * Set the Comment of this CCARole instance.  Comment will be
   * trimmed to 20 characters on the call to toByteArray().
   *
   * @param aString Comment for this CCARole instance.
   */
  public void setComment(String aString) {
    ivComment = aString;
  }

  /**
   * Set the Lower Time Limit of this CCARole instance.
   *
   * @param c The lower time limit.
   */
  public void setLowerTimeLimit(GregorianCalendar c) {
    // The calendar is cloned so later changes to the caller's calendar do not move the limit. A
    // null argument throws NullPointerException.
    ivLowerTimeLimit = (GregorianCalendar) c.clone();
  }

  /**
   * Set the role ID of this CCARole instance.
   *
   * @param aString The role ID for this CCARole instance.  Role
   * ID is fixed at 8 characters, so will be trimmed or padded with blanks
   * when toByteArray() is called.
   */
  public void setRoleID(String aString) {
    ivRoleID = aString;
  }

  /**
   * Set the Upper Time Limit of this CCARole instance.
   *
   * @param gc The upper time limit.  gc.get(Calendar.HOUR_OF_DAY) is used
   * to compute Upper Time Limit Hours, gc.get(Calendar.MINUTE) is used to
   * compute Upper Time Limit Minutes. Valid times are start of day (00:00),
   * to end of day (23:59).
   *
   */
  public void setUpperTimeLimit(GregorianCalendar gc) {
    // As with the lower limit, only HOUR_OF_DAY and MINUTE are read later.
    ivUpperTimeLimit = (GregorianCalendar) gc.clone();
  }

  /**
   * Set valid on Friday for this CCARole instance.
   *
   * @param aBooleanValue The valid on Friday.
   */
  public void setValidOnFriday(boolean aBooleanValue) {
    ivValidOnFriday = aBooleanValue;
  }

  /**
   * Set valid on Monday for this CCARole instance.
   *
   * @param aBooleanValue The valid on Monday.
   */
  public void setValidOnMonday(boolean aBooleanValue) {
    ivValidOnMonday = aBooleanValue;
  }

  /**
   * Set valid on Saturday for this CCARole instance.
   *
   * @param aBooleanValue The valid on Saturday.
   */
  public void setValidOnSaturday(boolean aBooleanValue) {
    ivValidOnSaturday = aBooleanValue;
  }

  /**
   * Set valid on Sunday for this CCARole instance.
   *
   * @param aBooleanValue The valid on Sunday.
   */
  public void setValidOnSunday(boolean aBooleanValue) {
    ivValidOnSunday = aBooleanValue;
  }

  /**
   * Set valid on Thursday for this CCARole instance.
   *
   * @param aBooleanValue The valid on Thursday.
   */
  public void setValidOnThursday(boolean aBooleanValue) {
    ivValidOnThursday = aBooleanValue;
  }

  /**
   * Set valid on Tuesday for this CCARole instance.
   *
   * @param aBooleanValue The valid on Tuesday.
   */
  public void setValidOnTuesday(boolean aBooleanValue) {
    ivValidOnTuesday = aBooleanValue;
  }

  /**
   * Set valid on Wednesday for this CCARole instance.
   *
   * @param aBooleanValue The valid on Wednesday.
   */
  public void setValidOnWednesday(boolean aBooleanValue) {
    ivValidOnWednesday = aBooleanValue;
  }

  /**
   * Convert the contents of this CCARole instance into a byte array.
   *
   * @return The byte array that represents the contents of this instance.
   */
  public byte[] toByteArray() {
    // ivPermittedOperations must not be null here, since its toByteArray() is called unguarded.
    CCADebug.write("ccaRole.toByteArray()");
    // Every indent needs the matching outdent at the end. An exception in between leaves the debug
    // trace indented.
    CCADebug.indent();
    // Get the CCAAccessControlPointList as a byte array.
    byte [] permittedOpsByteArray = ivPermittedOperations.toByteArray();
    // Compute and set the length field
    int length = PERMITTED_OPERATIONS_OFFSET + permittedOpsByteArray.length;
    // For example, a 256-byte list gives a 300-byte array.
    byte [] result = new byte[length];
    // Set the Version
    CCAUtil.int2BytesLittleEndian(1,result, VERSION_OFFSET, VERSION_LENGTH);
    // Set the length
    CCAUtil.int2BytesLittleEndian(length,result, LENGTH_OFFSET, LENGTH_LENGTH);
    // Hack the length field to match documentation for Common CCA commands.
    // Replace least significant byte with most significant byte from the 
    // length.
    result[LENGTH_OFFSET]   = (byte) ((length & 0xFF00) >> 8);
    // Together with the line above, this stores a length of 300 (0x012C) as 0x01 then 0x2C, high
    // byte first, overwriting the little-endian write. Only the low 16 bits of the length survive.
    result[LENGTH_OFFSET+1] = (byte) (length & 0x00FF);
    // Initialize the Checksum
    CCAUtil.int2BytesLittleEndian(0, result, CHECKSUM_OFFSET, 
        CHECKSUM_LENGTH);
    // Set the reserved1 field
    CCAUtil.int2BytesLittleEndian(0, result, RESERVED1_OFFSET, 
        RESERVED1_LENGTH);
    // Set the authentication strength
    CCAUtil.int2BytesLittleEndian(ivAuthenticationStrength, result, 
          AUTHENTICATION_STRENGTH_OFFSET, AUTHENTICATION_STRENGTH_LENGTH);
    // Set the Time Limits
    result[LOWER_TIME_LIMIT_OFFSET]  = (byte) 
                                       (ivLowerTimeLimit.get(Calendar.HOUR_OF_DAY) & 0xFF);
    // Each time limit is written as two single bytes, hour then minute, each masked to 8 bits.
    result[LOWER_TIME_LIMIT_OFFSET+1]= (byte) 
                                       (ivLowerTimeLimit.get(Calendar.MINUTE) & 0xFF);
    result[UPPER_TIME_LIMIT_OFFSET]  = (byte) 
                                       (ivUpperTimeLimit.get(Calendar.HOUR_OF_DAY) & 0xFF);
    result[UPPER_TIME_LIMIT_OFFSET+1]= (byte) 
                                       (ivUpperTimeLimit.get(Calendar.MINUTE) & 0xFF);
    // Set the Valid On Days
    result[VALID_DAY_OF_WEEK_OFFSET] = 0;
    // Monday to Friday gives 0x40|0x20|0x10|0x08|0x04 = 0x7C.
    if (ivValidOnSunday   ) result[VALID_DAY_OF_WEEK_OFFSET] |= 0x80;
    if (ivValidOnMonday   ) result[VALID_DAY_OF_WEEK_OFFSET] |= 0x40;
    if (ivValidOnTuesday  ) result[VALID_DAY_OF_WEEK_OFFSET] |= 0x20;
    if (ivValidOnWednesday) result[VALID_DAY_OF_WEEK_OFFSET] |= 0x10;
    if (ivValidOnThursday ) result[VALID_DAY_OF_WEEK_OFFSET] |= 0x08;
    if (ivValidOnFriday   ) result[VALID_DAY_OF_WEEK_OFFSET] |= 0x04;
    if (ivValidOnSaturday ) result[VALID_DAY_OF_WEEK_OFFSET] |= 0x02;
    // Set the role ID
    CCADebug.write("Set the Role ID");
    // IDs longer than 8 characters are cut. Shorter or null IDs are padded with CCAUtil.space().
    for (int i=0; i<ROLE_ID_LENGTH; i++) {
      if (ivRoleID != null && i < ivRoleID.length()) {
        // The cast keeps only the low 8 bits of each char.
        result[ROLE_ID_OFFSET+i]= (byte) ivRoleID.charAt(i);
      }
      else {
        result[ROLE_ID_OFFSET+i] = CCAUtil.space();
      }
    }
    // Set the Comment
    CCADebug.write("Set the Comment");
    // The comment follows the same rule as the role ID, cut or padded to 20 bytes.
    for (int i=0; i<COMMENT_LENGTH; i++) {
      if (ivComment != null && i < ivComment.length()) {
        result[COMMENT_OFFSET+i]= (byte) ivComment.charAt(i);
      }
      else {
        result[COMMENT_OFFSET+i] = CCAUtil.space();
      }
    }
    // Set the CCAAccessControlPointList
    CCADebug.write("Copy the Sparse Bitmap");
    System.arraycopy(permittedOpsByteArray,0,
        result,PERMITTED_OPERATIONS_OFFSET,permittedOpsByteArray.length);
    // Compute and set the checksum
    CCADebug.write("Compute and set the checksum");
    // The checksum field was zeroed before this point and is computed over the finished array. It
    // must stay the last write, or later changes would not be covered.
    CCAUtil.int2BytesLittleEndian(
              CCAUtil.calcChecksum(result),
              result, CHECKSUM_OFFSET, CHECKSUM_LENGTH);
    // Make sure everything is set so far
    CCADebug.write(result);
    CCADebug.outdent();
    // Return the byte array
    return result;
  }
}
