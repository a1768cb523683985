/*
 * Describes a group mechanism: a list of user IDs, the mechanism those users authenticate with,
 * and a minimum number of users that must authenticate. Its data block holds the user mechanism
 * ID, the minimum count, the user count and then one 8-byte, space-padded ID per user;
 * authenticationDataFromByteArray and authenticationDataToByteArray convert that block, and the
 * base class wraps it in the shared header. IDs are trimmed when added, set, looked up, removed or
 * parsed, so surrounding spaces and padding do not affect matching.
 */
package com.ibm.crypto.hardware.common;

import java.util.Vector;

public class CCAAuthenticationMechanismGroup extends CCAAuthenticationMechanism 
{
   public static final int MINIMUM_LOGON_COUNT_LENGTH = 2;
   public static final int MINIMUM_LOGON_COUNT_OFFSET = 2;
   public static final int USER_COUNT_LENGTH = 2;
   public static final int USER_COUNT_OFFSET = 4;
   /**
    * Each user ID takes exactly 8 bytes in the data block, starting at USER_ID_LIST_OFFSET.
    */
   private static final int USER_ID_LENGTH = 8;
   public static final int USER_ID_LIST_OFFSET = 6;
   public static final int USER_MECHANISM_ID_LENGTH = 2;
   public static final int USER_MECHANISM_ID_OFFSET = 0;

   private int ivMinimumNumberOfUsersToAuthenticate = -1;
   private int ivUserMechanismID = -1;
   private java.util.Vector ivUserIDs = null;

   public CCAAuthenticationMechanismGroup()
   {
      // Besides storing the user mechanism ID, this sets the group's own strength to 50, the
      // pass-phrase value.
      setUserMechanismID(MECHANISM_ID_PASS_PHRASE);
      setMinimumNumberOfUsersToAuthenticate(0);
      ivUserIDs = new java.util.Vector();
   }

   /**
    * All fields are filled by fromByteArray through authenticationDataFromByteArray, which also
    * creates the ID vector, so the default constructor's setup is not needed here.
    */
   public CCAAuthenticationMechanismGroup(byte [] bytes)
   {
      fromByteArray(bytes);
   }

   public  void addUserID(String id)
   {
      // Duplicates are ignored after trimming, so adding "ab " when "ab" is already stored changes
      // nothing.
      if(!ivUserIDs.contains(id.trim())) 
         ivUserIDs.addElement(id.trim());
   }

   public Object clone()
   {
      CCAAuthenticationMechanismGroup clone = (CCAAuthenticationMechanismGroup)super.clone();
      // The vector is copied so that adding or removing IDs on the clone does not affect this
      // object; the String elements themselves are shared.
      clone.ivUserIDs = (java.util.Vector)ivUserIDs.clone();
      return(clone);
   }

   protected void authenticationDataFromByteArray(byte [] bytes)
   {
      // Checks the 6-byte fixed part first, then requires the size to match the user count
      // exactly: a count of 2 needs 6 + 2*8 = 22 bytes, and 21 or 23 bytes are rejected.
      if(bytes.length < (USER_ID_LIST_OFFSET))
        throw new IllegalArgumentException("Group mechanism bytes are invalid");
      int userCount = CCAUtil.bytes2IntBigEndian(bytes,USER_COUNT_OFFSET,USER_COUNT_LENGTH);
      if((USER_ID_LIST_OFFSET+userCount*USER_ID_LENGTH) != bytes.length)
         throw new IllegalArgumentException("Group mechanism bytes are invalid");

      ivUserMechanismID =  
        CCAUtil.bytes2IntBigEndian(bytes,USER_MECHANISM_ID_OFFSET,USER_MECHANISM_ID_LENGTH);
      ivMinimumNumberOfUsersToAuthenticate =  
        CCAUtil.bytes2IntBigEndian(bytes,MINIMUM_LOGON_COUNT_OFFSET,MINIMUM_LOGON_COUNT_LENGTH);
      ivUserIDs = new java.util.Vector();
      for(int i=0; i<userCount; i++)
      {
        String id = 
            CCAUtil.bytes2String(bytes,USER_ID_LIST_OFFSET+i*USER_ID_LENGTH, USER_ID_LENGTH);
        // Trimming strips the space padding written by authenticationDataToByteArray.
        ivUserIDs.addElement(id.trim());
      }
   }

   protected byte [] authenticationDataToByteArray()
   {
      // Size is 6 bytes of fixed fields plus 8 per user; three users give 30 bytes.
      byte [] bytes = new byte[USER_ID_LIST_OFFSET+(ivUserIDs.size()*USER_ID_LENGTH)];
      CCAUtil.int2BytesBigEndian(this.ivUserMechanismID, bytes, USER_MECHANISM_ID_OFFSET,USER_MECHANISM_ID_LENGTH);
      CCAUtil.int2BytesBigEndian(this.ivMinimumNumberOfUsersToAuthenticate, bytes,MINIMUM_LOGON_COUNT_OFFSET,MINIMUM_LOGON_COUNT_LENGTH);
      CCAUtil.int2BytesBigEndian(this.ivUserIDs.size(), bytes,USER_COUNT_OFFSET,USER_COUNT_LENGTH);
      for(int i=0; i<this.ivUserIDs.size(); i++)
        CCAUtil.string2BytesPadded
           ( (String)this.ivUserIDs.elementAt(i),
             bytes, 
             USER_ID_LIST_OFFSET+(i*USER_ID_LENGTH), 
             USER_ID_LENGTH,
             (byte) ' ');

      return(bytes);
   }

   public  boolean containsUserID(String id)
   {
     return(ivUserIDs.contains(id.trim()));
   }

   public void dump()
   {
     CCADebug.write("CCAAuthenticationMechanismGroup",1);
     CCADebug.indent();
     super.dump();
     CCADebug.write("UserMechanismID = "+ivUserMechanismID);
     CCADebug.write("MinumumNumberOfUsersToAuthenticate = "+ivMinimumNumberOfUsersToAuthenticate);
     CCADebug.write("UserIDs = ");
     CCADebug.indent();
     for(int i=0; i<ivUserIDs.size(); i++)
        CCADebug.write(ivUserIDs.elementAt(i));
     CCADebug.outdent();
     CCADebug.outdent();
   }

   public int getMechanismID()
   {
      return(MECHANISM_ID_GROUP);
   }

   public int getMinimumNumberOfUsersToAuthenticate()
   {
      return(ivMinimumNumberOfUsersToAuthenticate);
   }
  
   /**
    * Returns a new array, so changing it does not change the stored list.
    */
   public String[] getUserIDs()
   {
      String ids[] = new String[ivUserIDs.size()];
      for(int i=0; i<ids.length; i++)
         ids[i] =(String)ivUserIDs.elementAt(i);
      return(ids);
   }

   public int getUserMechanismID()
   {
      return(ivUserMechanismID);
   }

   public void removeUserID(String id)
   {
      ivUserIDs.removeElement(id.trim());
   }

   public void setMinimumNumberOfUsersToAuthenticate(int count)
   {
      this.ivMinimumNumberOfUsersToAuthenticate =count;
   }

   /**
    * Replaces the whole list; unlike addUserID, it keeps duplicates.
    */
   public void setUserIDs(String[] ids)
   {
      ivUserIDs = new java.util.Vector();
      for(int i=0; i<ids.length; i++)
        ivUserIDs.addElement(ids[i].trim());
   }

   /**
    * The group's own strength follows the user mechanism: 50 for pass phrase and 768 for public
    * key; for the group ID or any other value, the strength is left as it is.
    */
   public void setUserMechanismID(int id)
   {
      ivUserMechanismID = id;
      switch(id){
         case MECHANISM_ID_PASS_PHRASE:
               setMechanismStrength(50);
               break;
         case MECHANISM_ID_PUBLIC_KEY:
               setMechanismStrength(768);
               break;
         case MECHANISM_ID_GROUP:
               break;
      }
   }

}
