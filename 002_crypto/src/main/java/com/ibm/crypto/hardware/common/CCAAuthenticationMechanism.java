/*
 * Models one authentication mechanism as a byte record and converts it in both directions.
 * Subclasses supply the mechanism ID through getMechanismID and the mechanism-specific trailing
 * data through the two authenticationData methods, while this class handles the shared strength
 * and expiration date. Parsing goes through createAuthenticationMechanism, which picks a subclass
 * by the leading ID; each subclass byte constructor then calls fromByteArray. Reading and writing
 * use different layouts: the QUERY_ offsets describe the 8-byte header that is read, and the other
 * offsets describe the 14-byte header, with a length prefix and attribute bytes, that toByteArray
 * writes.
 */
package com.ibm.crypto.hardware.common;

import java.util.Calendar;
import java.util.GregorianCalendar;

abstract public class CCAAuthenticationMechanism extends CCAObject
    implements java.lang.Cloneable
{
   /**
    * Offsets and lengths of the parsed layout: ID in bytes 0-1, strength in 2-3, expiration year
    * in 4-5, month in 6, day in 7, and mechanism data from byte 8 on.
    */
   public static final int QUERY_EXPIRATION_DATE_DAY_LENGTH = 1;
   public static final int QUERY_EXPIRATION_DATE_DAY_OFFSET = 7;
   public static final int QUERY_EXPIRATION_DATE_LENGTH = 4;
   public static final int QUERY_EXPIRATION_DATE_MONTH_LENGTH = 1;
   public static final int QUERY_EXPIRATION_DATE_MONTH_OFFSET = 6;
   public static final int QUERY_EXPIRATION_DATE_OFFSET = 4;
   public static final int QUERY_EXPIRATION_DATE_YEAR_LENGTH = 2;
   public static final int QUERY_EXPIRATION_DATE_YEAR_OFFSET = 4;
   public static final int QUERY_MECHANISM_DATA_OFFSET = 8;
   public static final int QUERY_MECHANISM_ID_LENGTH = 2;
   public static final int QUERY_MECHANISM_ID_OFFSET = 0;
   public static final int QUERY_MECHANISM_STRENGTH_LENGTH = 2;
   public static final int QUERY_MECHANISM_STRENGTH_OFFSET = 2;
   /**
    * Offsets and lengths of the written layout: length in bytes 0-1, ID in 2-3, strength in 4-5,
    * year in 6-7, month in 8, day in 9, attributes in 10-13, and mechanism data from byte 14 on.
    * The three MECHANISM_ID_ values select the subclass in createAuthenticationMechanism.
    */
   public static final int LENGTH_LENGTH = 2;
   public static final int LENGTH_OFFSET = 0;
   public static final int MECHANISM_ATTRIBUTES_LENGTH = 4;
   public static final int MECHANISM_ATTRIBUTES_OFFSET = 10;
   public static final int MECHANISM_DATA_OFFSET = 14;
   public static final int MECHANISM_ID_GROUP = 3;
   public static final int MECHANISM_ID_LENGTH = 2;
   public static final int MECHANISM_ID_OFFSET = 2;
   public static final int MECHANISM_ID_PASS_PHRASE = 1;
   public static final int MECHANISM_ID_PUBLIC_KEY = 2;
   public static final int MECHANISM_STRENGTH_LENGTH = 2;
   public static final int MECHANISM_STRENGTH_OFFSET = 4;
   public static final int EXPIRATION_DATE_DAY_LENGTH = 1;
   public static final int EXPIRATION_DATE_DAY_OFFSET = 9;
   public static final int EXPIRATION_DATE_LENGTH = 4;
   public static final int EXPIRATION_DATE_MONTH_LENGTH = 1;
   public static final int EXPIRATION_DATE_MONTH_OFFSET = 8;
   public static final int EXPIRATION_DATE_OFFSET = 6;
   public static final int EXPIRATION_DATE_YEAR_LENGTH = 2;
   public static final int EXPIRATION_DATE_YEAR_OFFSET = 6;

   private java.util.GregorianCalendar ivExpirationDate = null;
   /**
    * Strength stays -1 until a subclass constructor, setMechanismStrength or fromByteArray assigns
    * it.
    */
   private int ivMechanismStrength = -1;

   protected CCAAuthenticationMechanism()
   {
      // Default the expiration date to three months in the future.
      ivExpirationDate = new java.util.GregorianCalendar();
      ivExpirationDate.add(Calendar.MONTH,3);
   }

   protected abstract void authenticationDataFromByteArray(byte [] bytes);

   protected abstract byte [] authenticationDataToByteArray();

   public Object clone()
   {
      Object clone = null;
      try
      {
         // super.clone copies fields shallowly, so the mutable calendar is cloned here to keep the
         // copy's expiration date independent of this object's.
         clone = super.clone(); 
         if(ivExpirationDate != null)
            ((CCAAuthenticationMechanism)clone).ivExpirationDate =
               (java.util.GregorianCalendar)ivExpirationDate.clone();
      }
      catch(java.lang.CloneNotSupportedException e)
      {
         /* Should not happen, since we know that we implement Cloneable */
         throw new java.lang.InternalError();
      }
      return(clone);
   }

   public static CCAAuthenticationMechanism 
      createAuthenticationMechanism(byte [] bytes)
   {
      CCAAuthenticationMechanism mechanism = null;
      // Only the two ID bytes are checked here; the full header length is checked later by
      // fromByteArray inside the chosen subclass constructor.
      if(bytes.length < QUERY_MECHANISM_ID_OFFSET+QUERY_MECHANISM_ID_LENGTH)
         throw new IllegalArgumentException("Mechanism bytes are invalid");
      // Reads the ID at offset 0, its position in the parsed layout, not offset 2 where
      // toByteArray writes it. For example, bytes starting 0x00 0x03 create a group mechanism, and
      // any ID other than 1, 2 or 3 is rejected.
      int id = CCAUtil.bytes2IntBigEndian(bytes,0,MECHANISM_ID_LENGTH);
      switch(id){
         case MECHANISM_ID_PASS_PHRASE:
            mechanism = new CCAAuthenticationMechanismPassPhrase(bytes);
            break;
         case MECHANISM_ID_PUBLIC_KEY:
            mechanism = new CCAAuthenticationMechanismPublicKey(bytes);
            break;
         case MECHANISM_ID_GROUP:
            mechanism = new CCAAuthenticationMechanismGroup(bytes);
            break;
         default:
            throw new IllegalArgumentException("Mechanism bytes are invalid");
      };
      return(mechanism);
   }

   public void dump()
   {
     CCADebug.write("ExpirationDate = "+ivExpirationDate.toString());
     CCADebug.write("MechanismStrength = "+ivMechanismStrength);
   }

   protected final void fromByteArray(byte [] bytes)
   {
     // Needs at least the 8-byte header; exactly 8 bytes is accepted and hands an empty array to
     // the subclass.
     if(bytes.length < QUERY_MECHANISM_DATA_OFFSET)
         throw new IllegalArgumentException("Authentication mechanism bytes are invalid");

     int id = CCAUtil.bytes2IntBigEndian(bytes,QUERY_MECHANISM_ID_OFFSET,QUERY_MECHANISM_ID_LENGTH);
     // The record must match the concrete class, so pass-phrase bytes cannot be loaded into a
     // group or public-key object.
     if(id != getMechanismID())
        throw new IllegalArgumentException("Authentication mechanism bytes are for another mechanism");

     ivMechanismStrength =
        CCAUtil.bytes2IntBigEndian(bytes,QUERY_MECHANISM_STRENGTH_OFFSET,QUERY_MECHANISM_STRENGTH_LENGTH);
     ivExpirationDate =
        CCAUtil.bytes2DateBigEndian
          ( bytes,
            QUERY_EXPIRATION_DATE_OFFSET,
            QUERY_EXPIRATION_DATE_YEAR_LENGTH,
            QUERY_EXPIRATION_DATE_MONTH_OFFSET,
            QUERY_EXPIRATION_DATE_MONTH_LENGTH,
            QUERY_EXPIRATION_DATE_DAY_OFFSET,
            QUERY_EXPIRATION_DATE_DAY_LENGTH);
     // Everything after the header goes to the subclass, which checks its own length; for example,
     // a 30-byte record passes 22 bytes of data.
     int len = bytes.length-QUERY_MECHANISM_DATA_OFFSET;
     byte [] data = new byte[len];
     System.arraycopy(bytes,QUERY_MECHANISM_DATA_OFFSET,data,0,data.length);
     authenticationDataFromByteArray(data);
   }

   public java.util.GregorianCalendar getExpirationDate()
   {
     // Returns the internal calendar itself, so changes the caller makes to it change this
     // mechanism's date.
     return(ivExpirationDate);
   }

   public int getLength()
   {
      throw new RuntimeException("getLength() not implemented yet");
   }

   abstract public int getMechanismID();

   public int getMechanismStrength()
   {
     return(ivMechanismStrength);
   }

   public void setExpirationDate(java.util.GregorianCalendar expiration)
   {
     // Keeps the given calendar reference rather than a copy, so later changes to that calendar
     // show through here.
     ivExpirationDate = expiration;
   }

   public void setMechanismStrength(int mechanismStrength)
   {
     ivMechanismStrength = mechanismStrength;
   }

   public byte [] toByteArray()
   {
     // The subclass data is built first because its size fixes the size of the whole record.
     byte [] data = authenticationDataToByteArray();
     byte [] bytes = new byte[data.length+MECHANISM_DATA_OFFSET];

     // The length field counts everything after itself: with 20 bytes of data the record is 34
     // bytes and the field holds 32.
     CCAUtil.int2BytesBigEndian(bytes.length-LENGTH_LENGTH,bytes,LENGTH_OFFSET,LENGTH_LENGTH);
     CCAUtil.int2BytesBigEndian(getMechanismID(),bytes,MECHANISM_ID_OFFSET,MECHANISM_ID_LENGTH);
     CCAUtil.int2BytesBigEndian(ivMechanismStrength,bytes,MECHANISM_STRENGTH_OFFSET,MECHANISM_STRENGTH_LENGTH);
     CCAUtil.date2BytesBigEndian
        ( ivExpirationDate,
          bytes,
          EXPIRATION_DATE_OFFSET,
          EXPIRATION_DATE_YEAR_LENGTH,
          EXPIRATION_DATE_MONTH_OFFSET,
          EXPIRATION_DATE_MONTH_LENGTH,
          EXPIRATION_DATE_DAY_OFFSET,
          EXPIRATION_DATE_DAY_LENGTH);
     bytes[MECHANISM_ATTRIBUTES_OFFSET + 0] = (byte)0x80; // Default mechanism attributes.
     bytes[MECHANISM_ATTRIBUTES_OFFSET + 1] = (byte)0x00;
     bytes[MECHANISM_ATTRIBUTES_OFFSET + 2] = (byte)0x00;
     bytes[MECHANISM_ATTRIBUTES_OFFSET + 3] = (byte)0x00;
     // The subclass data always starts right after the four attribute bytes, at offset 14.
     System.arraycopy(data,0,bytes,MECHANISM_DATA_OFFSET, data.length);
     return(bytes);
   }

}
