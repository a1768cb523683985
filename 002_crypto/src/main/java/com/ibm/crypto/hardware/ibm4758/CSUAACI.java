package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAProfile;
import com.ibm.crypto.hardware.common.CCARole;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

/**
 * The CSUAACI (Access Control Initialization) verb is used to change
 * the access control data stored within the secure memory of the
 * cryptographic coprocessor.
 */
public class CSUAACI
    extends CCAVerbWithRules
{

    //
    // keywords
    //
    /**
     * Used to select the "INIT-AC" rule keyword (Prepare for and run
     * one-time-only initialization functions). This keyword prepares
     * the CCA for functional operation.
     */
    public static final String INIT_AC = "INIT-AC";
    /**
     * Used to select the "CHGEXPDT" rule keyword (Change authentication 
     * expiration date).
     */
    public static final String CHGEXPDT = "CHGEXPDT";
    /**
     * Used to select the "CHG-AD" rule keyword (Change the authentication
     * data associated with a user profile).
     */
    public static final String CHG_AD = "CHG-AD";
    /**
     * Used to select the "RESET-FC" rule keyword (Reset failure count).
     */
    public static final String RESET_FC = "RESET-FC";
    /**
     * Used to select the "PROTECTD" rule keyword.
     */
    public static final String PROTECTD = "PROTECTD";
    /**
     * Used to select the "REPLACE" rule keyword.
     */
    public static final String REPLACE = "REPLACE";


    //
    // security unique
    //
    private String ivProfileID  = null;
    private byte[] ivData1      = null;
    private byte[] ivData2      = null;
    private Vector ivProfiles   = null;
    private Vector ivRoles      = null;
    private CCAProfile ivThisProfile = null; // used with CHG_AD


    //
    // constructor
    //
    /**
     * The default constructor for the CSUAACI class.
     */
    public CSUAACI()
    {
        // At most three rule keywords may be given in one call.
        setMaxRules(3);
        // Both lists exist from construction, so addProfile and addRole never need a null check
        // and an unused list simply contributes no data.
        ivProfiles = new Vector();
        ivRoles    = new Vector();
    }


    //
    // public methods
    //
    public void addProfile(CCAProfile newProfile)
    {
        // Profiles are serialized in the order they were added.
        ivProfiles.addElement(newProfile);
    }


    public void addRole(CCARole newRole)
    {
        ivRoles.addElement(newRole);
    }



    //
    // protected methods
    //
    protected void callVerb()
        throws CCAException
    {
        // Every call starts from an empty first buffer, the second keeps any data set by a setter,
        // and the INIT-AC, CHG-AD and RESET-FC branches below refill them.
        ivData1 = new byte[0];
        if(ivData2 == null)
        {
            ivData2 = new byte[0];
        }

        if(queryRule(INIT_AC))
        {
            // The first pass only sizes the buffer. The 8-byte header is counted only if at least
            // one profile exists, so an empty list yields a zero-length data field with no header.
            // For example, profiles of 100 and 120 bytes need 8 + 100 + 120 = 228 bytes.
            int bytesNeeded = 0;

            //
            // check for profiles
            //
            for(Enumeration profileEnumeration = ivProfiles.elements();
                 profileEnumeration.hasMoreElements();)
            {
                  if(bytesNeeded==0)
                  {
                      bytesNeeded=8; // the INTEGER length of the Profile array
                  }
                  // toByteArray is called again when copying, and both calls must give the same
                  // length, or the copy overruns or leaves a gap.
                  bytesNeeded+=((CCAProfile)profileEnumeration.nextElement()).toByteArray().length;
            }
            ivData1 = new byte[bytesNeeded];

            // Header layout: the element count as a 4-byte big-endian integer, then four zero
            // bytes. For example, three profiles give 00 00 00 03 00 00 00 00.
            if(bytesNeeded > 0)
            {
              //
              // add the profiles to the byte[]
              // note: INIT-AC requires a binary INTEGER, too
              //
              ivData1[0] = (byte)((ivProfiles.size() & 0xff000000) >> 24);
              ivData1[1] = (byte)((ivProfiles.size() & 0x00ff0000) >> 16);
              ivData1[2] = (byte)((ivProfiles.size() & 0x0000ff00) >>  8);
              ivData1[3] = (byte)((ivProfiles.size()  & 0x000000ff));
              ivData1[4] = (byte)0x00;
              ivData1[5] = (byte)0x00;
              ivData1[6] = (byte)0x00;
              ivData1[7] = (byte)0x00;


              // Serialized elements follow directly after the 8-byte header, with no separators.
              int    dataIndex = 8;
              byte[] addProfile;

              //
              // go through each of the profiles
              //
              for(Enumeration profileEnumeration = ivProfiles.elements();
                     profileEnumeration.hasMoreElements();)
              {
                  addProfile=((CCAProfile)profileEnumeration.
                                          nextElement()).toByteArray();
                  System.arraycopy(addProfile,0,ivData1,
                                   dataIndex, addProfile.length );
                  dataIndex += addProfile.length;
              }
            }

            //
            // check for roles
            //
            bytesNeeded = 0;
            // Roles use the same layout as profiles: a header only when the list is non-empty,
            // then each role's bytes in the order added.
            for(Enumeration roleEnumeration = ivRoles.elements();
                 roleEnumeration.hasMoreElements();)
            {
                  if(bytesNeeded==0)
                  {
                      bytesNeeded=8; // the INTEGER length of the Role array
                  }
                  bytesNeeded+=((CCARole)roleEnumeration.nextElement()).toByteArray().length;
            }
            ivData2 = new byte[bytesNeeded];

            if(bytesNeeded > 0)
              {
                //
                // add the roles to the byte[]
                // note: INIT-AC requires a binary INTEGER, too
                //
                ivData2[0] = (byte)((ivRoles.size() & 0xff000000) >> 24);
                ivData2[1] = (byte)((ivRoles.size() & 0x00ff0000) >> 16);
                ivData2[2] = (byte)((ivRoles.size() & 0x0000ff00) >>  8);
                ivData2[3] = (byte)((ivRoles.size()  & 0x000000ff));
                ivData2[4] = (byte)0x00;
                ivData2[5] = (byte)0x00;
                ivData2[6] = (byte)0x00;
                ivData2[7] = (byte)0x00;


                int    dataIndex = 8;
                byte[] addRole;

                //
                //go through each of the roles
                //
                for(Enumeration roleEnumeration = ivRoles.elements();
                       roleEnumeration.hasMoreElements();)
                  {
                      addRole=((CCARole)roleEnumeration.
                                              nextElement()).toByteArray();
                      System.arraycopy(addRole,0,ivData2,
                                       dataIndex, addRole.length );
                      dataIndex += addRole.length;
                  }
              }
        }
        else if(queryRule(CHG_AD))
        {
           // The profile ID is padded with spaces to a fixed 8-byte field.
           ivData1 = CCAUtil.string2BytesPad(ivProfileID, 8, CCAUtil.space());
           // The second data field carries the authentication data set by the caller, or the
           // profile's authentication mechanism in its serialized form when a profile is held.
           if(ivThisProfile != null)
           {
               ivData2 = ivThisProfile.getAuthenticationMechanism().toByteArray();
           }
        }
        else if(queryRule(RESET_FC))
        {
           ivData1 = CCAUtil.string2BytesPad(ivProfileID, 8, CCAUtil.space());
           ivData2 = new byte[0];  // just to be safe.
        }

        // Each length is taken from the array being passed, so the two always agree.
        getRoot().CSUAACI( ivReturnCode, ivReasonCode,
                      getExitDataLength(),
                      getExitData(),
                      getRuleArrayCount(),
                      getRuleArray(),
                      new CCAInteger(ivData1.length),ivData1,
                      new CCAInteger(ivData2.length),ivData2
                    );

        CCADebug.outdent();
    }


    /**
     * Dumps all of the data in the CSUAACI call into the output
     * destination for debugging.
     */
    public void dump()
    {
        // Shows the data buffers as last built by callVerb or a setter.
        CCADebug.write("Class " + getVerbName(),1);
        CCADebug.indent();

        CCADebug.write("Data1");
        CCADebug.write(ivData1);
        CCADebug.write("Data2");
        CCADebug.write(ivData2);

        CCADebug.outdent();
        super.dump();
    }



    /**
     * Sets the authentication data information.
     *
     *@param authenticationData  The data that stands for the authentication
     *  information
     */
     public void setAuthenticationData(byte[] authenticationData)
     {
          // A null argument throws NullPointerException here, because its length is read first.
          ivData2 = CCAUtil.reSizeBytes(authenticationData,
                                        authenticationData.length);
     }



    /**
     * Sets the ID of the user profile that the CHG-AD and RESET-FC rules act on.
     *
     *@param profileID  The profile ID, padded with spaces to 8 characters.
     */
     public void setProfileID(String profileID)
     {
          ivProfileID = profileID;
     }



    /**
     * Set a new expiration date. Set a new expiration date of the
     * user profile.
     *
     *@param newExpDate   The new expiration date.
     */
     public void setNewExpirationDate(GregorianCalendar newExpDate)
     {
         // The date is encoded as 8 ASCII digit bytes, YYYYMMDD. The year is written without
         // padding, so this layout relies on a four-digit year.
         ivData2 = new byte[8];
         int year = 0;
         int month = 0;
         int day = 0;
         year  = newExpDate.get(newExpDate.YEAR);
         month = newExpDate.get(newExpDate.MONTH) + 1; //  +1 cause January = 0
         day   = newExpDate.get(newExpDate.DATE);

         String yearStr = Integer.toString(year);
         String monthStr = Integer.toString(month);
         String dayStr = Integer.toString(day);

         for(int i = 0; i < yearStr.length(); i++)
         {
            ivData2[i] = (byte)yearStr.charAt(i);
         }
         if(monthStr.length() < 2)
         {
            ivData2[4] = (byte)48;  // ASCII '0' as leading digit
            ivData2[5] = (byte)monthStr.charAt(0);
         }
         else
         {
            // Two-digit months fill both bytes directly. For example, month 11 becomes '1','1',
            // while month 3 takes the branch above and becomes '0','3'.
            ivData2[4] = (byte)monthStr.charAt(0);
            ivData2[5] = (byte)monthStr.charAt(1);
         }
         if(dayStr.length() < 2)
         {
            // The same ASCII '0' pad applies to single-digit days.
            ivData2[6] = (byte)48;
            ivData2[7] = (byte)dayStr.charAt(0);
         }
         else
         {
            ivData2[6] = (byte)dayStr.charAt(0);
            ivData2[7] = (byte)dayStr.charAt(1);
         }
     }
}
