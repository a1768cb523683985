package com.ibm.crypto.hardware.ibm4758;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAProfile;
import com.ibm.crypto.hardware.common.CCARole;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CCAVerbWithRules;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The CSUAACM (Access Control Maintenance) verb is used to list profiles
 * and roles, to get specific role or profile data, to erase profiles
 * or roles, to get the number of profiles or roles and to query a
 * specific TSN.
 */
public class CSUAACM
    extends CCAVerbWithRules
{

    //
    // keywords
    //
    // mutually exclusive
    /**
     * Used to select the "LSTPROFS" rule keyword (List the profiles).
     */
    public static final String LSTPROFS = "LSTPROFS";
    /**
     * Used to select the "LSTROLES" rule keyword (List roles).
     */
    public static final String LSTROLES = "LSTROLES";
    /**
     * Used to select the "LSTUSERS" rule keyword (List the users).
     */
    public static final String LSTUSERS = "LSTUSERS";

    // mutually exclusive
    /**
     * Used to select the "GET-PROF" rule keyword (Get the specific profile).
     */
    public static final String GET_PROF = "GET-PROF";
    /**
     * Used to select the "GET-ROLE" rule keyword (Get the specific role).
     */
    public static final String GET_ROLE = "GET-ROLE";

    /**
     * Used to select the "DEL-PROF" rule keyword (Delete the specific profile).
     */
    public static final String DEL_PROF = "DEL-PROF";
    /**
     * Used to select the "DEL-ROLE" rule keyword (Delete the specific role).
     */
    public static final String DEL_ROLE = "DEL-ROLE";

    // mutually exclusive
    /**
     * Used to select the "Q-NUM-RP" rule keyword (Query the number of
     * roles and profiles).
     */
    public static final String Q_NUM_RP = "Q-NUM-RP";
    /**
     * Used to select the "Q-NUM-UR" rule keyword (Query the number of
     * users).
     */
    public static final String Q_NUM_UR = "Q-NUM-UR";

    /**
     * Used to select the "QTSN" rule keyword (Query the current
     * transaction sequence number).
     */
    public static final String Q_TSN = "QTSN";


    //
    // security unique
    //
    private String ivName = null;
    /**
     * This buffer is sized for the selected rule before the call and trimmed to the returned
     * length afterwards.
     */
    private byte[] ivOutputData = null;   // return data
    private CCARole ivTheRole = null;
    private CCAProfile ivTheProfile = null;
    /**
     * The counts stay -1 until a query of the matching kind has run on this instance.
     */
    private int    ivRoleCount = -1;
    private int    ivProfileCount = -1;
    private int    ivUserCount = -1;
    private Vector ivRoleList = null;
    private Vector ivProfileList = null;
    private Vector ivUserList = null;
    private byte[] ivTsn = null;

    //
    // constructor
    //
    /**
     * The default constructor for the CSUAACM class.
     */
    public CSUAACM()
    {
        // Only one rule keyword is allowed per call.
        setMaxRules(1);
    }



    //
    // protected methods
    //
    protected void callVerb()
        throws CCAException
    {

        // If no rule matches, an empty output buffer is passed.
        ivOutputData = new byte[0];

        // A list returns one 8-byte name per entry, so the count is queried first to size the
        // buffer. For example, 5 profiles need 40 bytes, and a negative count is clamped to an
        // empty buffer.
        if(queryRule(LSTPROFS) || queryRule(LSTROLES))
        {
          CCADebug.write("Getting role/profile counts");
          // A separate instance is used so that this object's own rule array is left unchanged.
          CSUAACM aCSUAACM = new CSUAACM();
          aCSUAACM.addRule("Q-NUM-RP");
          aCSUAACM.execute();
          int bufferSize;
          if(queryRule(LSTPROFS))
          {
              bufferSize = aCSUAACM.getProfileCount();
              if(bufferSize < 0) bufferSize = 0;
              ivOutputData = new byte[8 * bufferSize];
          }
          else
          {
              bufferSize = aCSUAACM.getRoleCount();
              if(bufferSize < 0) bufferSize = 0;
              ivOutputData = new byte[8 * bufferSize];
          }
          CCADebug.write("Roles = " + aCSUAACM.ivRoleCount
                                + " Profiles = " + aCSUAACM.ivProfileCount);
        }
        else if(queryRule(LSTUSERS))
        {
          CSUAACM aCSUAACM = new CSUAACM();
          aCSUAACM.addRule("Q-NUM-UR");
          aCSUAACM.execute();
          int bufferSize = aCSUAACM.getUserCount();
          if(bufferSize < 0) bufferSize = 0;
          ivOutputData = new byte[8 * bufferSize];
        }
        else if(queryRule(GET_PROF) || queryRule(GET_ROLE))
        {
          ivOutputData = new byte[512]; // hopefully
                                        // large enough
        }
        else if(queryRule(DEL_PROF) || queryRule(DEL_ROLE))
        {
          ivOutputData = new byte[0];
        }
        else if(queryRule(Q_NUM_RP))
        {
            // The reply holds two 4-byte counts.
            ivOutputData = new byte[8];
        }
        else if(queryRule(Q_NUM_UR))
        {
            // The reply holds one 4-byte count.
            ivOutputData = new byte[4];
        }
        else if(queryRule(Q_TSN))
        {
            ivOutputData = new byte[20];
        }

        // This length goes in as the buffer capacity and comes back as the number of bytes
        // actually returned.
        CCAInteger outByteCount = new CCAInteger(ivOutputData.length);

        // If the name hasn't been set, just pass empties.
        if(ivName == null)
        {
            ivName = "";
        }

        // The name is sent as a fixed 8-byte field, padded with spaces.
        getRoot().CSUAACM( ivReturnCode, ivReasonCode,
                      getExitDataLength(),
                      getExitData(),
                      getRuleArrayCount(),
                      getRuleArray(),
                      CCAUtil.string2BytesPad(ivName,8,
                              CCAUtil.space()),
                      outByteCount,
                      ivOutputData
                      );

        // After trimming, the parsing below sees only the bytes that were returned.
        ivOutputData = CCAUtil.reSizeBytes(ivOutputData,
                                           outByteCount.getValue());
        if(queryRule(LSTPROFS))
        {

            ivProfileList = new Vector();
            // Each 8-byte slot is one name, and trailing padding is trimmed off.
            for(int index = 0; index < ivOutputData.length; index += 8)
            {
                byte[] tempByte = CCAUtil.copyBytes(ivOutputData,index,8);
                ivProfileList.addElement(CCAUtil.bytes2String(tempByte).trim());
            }
        }
        else if(queryRule(LSTROLES))
        {
            ivRoleList = new Vector();
            // On OS/400 the DEFAULT role name may not convert correctly,
            // so map its raw bytes explicitly to "DEFAULT".
            byte[] defaultOfOS400 = { (byte)'D',(byte)'E',(byte)'F',(byte)'A',(byte)'U',(byte)'L',(byte)'T',(byte)' ' };

            for(int index = 0; index < ivOutputData.length; index += 8)
            {
                byte[] tempByte = CCAUtil.copyBytes(ivOutputData,index,8);
                // The raw comparison happens only when os.name starts with "OS/400". Elsewhere the
                // normal string conversion is used.
                if((System.getProperty("os.name")).startsWith("OS/400") &&
                    CCAUtil.compareBytes(tempByte,0,defaultOfOS400,0,8))
                    ivRoleList.addElement("DEFAULT");
                else
                    ivRoleList.addElement(CCAUtil.bytes2String(tempByte).trim());
            }
        }
        else if(queryRule(LSTUSERS))
        {
            ivUserList = new Vector();
            for(int index = 0; index < ivOutputData.length; index += 8)
            {
                byte[] tempByte = CCAUtil.copyBytes(ivOutputData,index,8);
                ivUserList.addElement(CCAUtil.bytes2String(tempByte).trim());
            }
        }
        else if(queryRule(GET_PROF))
        {
            ivTheProfile = new CCAProfile(ivOutputData);
            // The user ID comes from the requested name, not from the returned bytes.
            ivTheProfile.setUserID(ivName);
        }
        else if(queryRule(GET_ROLE))
        {
            ivTheRole    = new CCARole(ivOutputData);
            ivTheRole.setRoleID(ivName);
        }
        else if(queryRule(Q_NUM_RP))
        {
            // 4 byte role count, then 4 byte profile count
            ivRoleCount    = CCAUtil.bytes2IntBigEndian(ivOutputData,0,4);
            ivProfileCount = CCAUtil.bytes2IntBigEndian(ivOutputData,4,4);
        }
        else if(queryRule(Q_NUM_UR))
        {
            // 4 byte user count
            ivUserCount    = CCAUtil.bytes2IntBigEndian(ivOutputData,0,4);
        }
        else if(queryRule(Q_TSN))
        {
            // The trimmed output array itself is kept as the TSN.
            ivTsn = ivOutputData;
        }
    }

    public void dump()
    {
        CCADebug.write("Class " + getVerbName(),1);
        CCADebug.indent();

        CCADebug.outdent();
        super.dump();
    }

// getter methods follow

    public CCAProfile getProfile()
    {
        return ivTheProfile;
    }


    public CCARole getRole()
    {
        return ivTheRole;
    }


    /**
     * Returns null until a LSTPROFS call has completed on this instance. The same rule holds for
     * getRoles with LSTROLES and getUsers with LSTUSERS.
     */
    public Enumeration getProfiles() //Strings
        throws CCAException
    {
        if(ivProfileList != null)
        {
            return ivProfileList.elements();
        }
        return null;
    }


    public Enumeration getRoles() //Strings
        throws CCAException
    {
        if(ivRoleList != null)
        {
            return ivRoleList.elements();
        }
        return null;
    }

    public byte[] getTsn()
    {
        return ivTsn;
    }

    /**
     * This is set only by a Q-NUM-UR call on this instance. A LSTUSERS call counts users through a
     * separate instance and leaves this value at -1.
     */
    public int getUserCount()
    {
        return ivUserCount;
    }


    public int getRoleCount()
    {
        return ivRoleCount;
    }


    public int getProfileCount()
    {
        return ivProfileCount;
    }


    public Enumeration getUsers() //Strings
        throws CCAException
    {
        if(ivUserList != null)
        {
            return ivUserList.elements();
        }
        return null;
    }

// setter methods follow

    public void setName(String name)
    {
        // A null name is accepted and is sent as an all-space 8-byte field.
        ivName = name;
    }
}
