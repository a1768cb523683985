package com.ibm.crypto.hardware.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * CCALogonAuthenticationDataGroup represents logon authentication data
 * for "group".
 */
public class CCALogonAuthenticationDataGroup extends CCALogonAuthenticationData
{
    // Vector of user logon authentication data
    private Vector ivUserLogonAuthenticationData = new Vector();


    /**
     * Adds the logon authentication data for "user".
     *
     * @param data User logon authentication data.
     */
    public void addUserLogonAuthenticationData( CCALogonAuthenticationData data )
    {
        // If we're trying to add another logon authentication data object for
        // the same user, we should first remove the user and then add the
        // logon data requested by the client
        for(int i = 0; i < ivUserLogonAuthenticationData.size(); i++)
        {
            // Entries whose trimmed ID matches are replaced, so the vector holds at most one entry
            // per user. That is why removing at i without adjusting the index misses nothing. Both
            // the stored and the new user IDs must be non-null.
            if( ((CCALogonAuthenticationData)ivUserLogonAuthenticationData.elementAt(i))
                   .getUserID().trim().equals( data.getUserID().trim() ) )
            {
                ivUserLogonAuthenticationData.removeElementAt(i);
            }
        }

        ivUserLogonAuthenticationData.addElement(data);
    }


    /*
     * Indicates whether we already have logon authentication data for
     * the specified user id
     *
     * @param userId The user id for which we need to check for logon
     * authentication data
     * @return true if we have logon authentication data for the passed user id,
     * false otherwise
     */
    public boolean containsUserLogonAuthenticationData( String userId )
    {
        boolean containsUserLogonAuthenticationData = false;

        // A null id returns false instead of reaching the trim in the lookup.
        if( null != userId )
        {
            if( null != this.getUserLogonAuthenticationData( userId ))
            {
                containsUserLogonAuthenticationData = true;
            }
        }

        return containsUserLogonAuthenticationData;
    }


    /*
     * dump
     */
    public void dump()
    {
        // The group's own user ID is shown one level in, and its members two levels in.
        CCADebug.write("CCALogonAuthenticationDataGroup", CCADebug.UNDERLINE);
        CCADebug.indent();
        super.dump();
        CCADebug.write("UserLogonAuthenticationData = ");
        CCADebug.indent();
        Enumeration elements = ivUserLogonAuthenticationData.elements();
        while (elements.hasMoreElements())
        {
            CCALogonAuthenticationData next = (CCALogonAuthenticationData) elements.nextElement();
            next.dump();
        }
        CCADebug.outdent();
        CCADebug.outdent();
    }


    /*
     * Get all the user logon authentication data.
     *
     * @return array of all logon authentication data
     */
    public CCALogonAuthenticationData[] getUserLogonAuthenticationData()
    {
        // The result is a new array, but it holds the same member objects, not copies.
        CCALogonAuthenticationData[] result = new CCALogonAuthenticationData[ivUserLogonAuthenticationData.size()];
        for (int i=0; i< ivUserLogonAuthenticationData.size(); i++)
        {
            result[i] = (CCALogonAuthenticationData)((CCALogonAuthenticationData)
                                                    ivUserLogonAuthenticationData.elementAt(i));
        }
        return result;
    }


    /*
     * Gets user logon authentication data for the specified "user"
     * @param userID User ID of "user"
     * @return CCALogonAuthenticationData for the specified "user", or null if
     * no logon authentication data is found for userID
     */
    private CCALogonAuthenticationData getUserLogonAuthenticationData( String userID )
    {
        // IDs are matched after trimming, so " USER1 " and "USER1" are the same user.
        for (int i=0; i< ivUserLogonAuthenticationData.size(); i++)
        {
            CCALogonAuthenticationData data =
                (CCALogonAuthenticationData) ivUserLogonAuthenticationData.elementAt(i);
            if ( data.getUserID().trim().equals( userID.trim()) )
            {
                return data;
            }
        }
        return null;
    }


    /*
     * Remove user logon authentication data for the specified "user"
     * @param userID User ID of "user"
     */
    public void removeUserLogonAuthenticationData( String userID )
    {
        // When no entry matches, the lookup returns null and nothing is removed.
        ivUserLogonAuthenticationData.removeElement(this.getUserLogonAuthenticationData( userID ));
    }


    /*
     * Convert user logon authentication data for "user" to an byte[].
     *
     * @return byte array of user logon authenticaton data for "user"
     */
    public byte[] toByteArray()
    {
        // Each member is written in insertion order as a 2-byte big-endian length followed by its
        // bytes. A 10-byte member becomes 00 0A and then its 10 bytes. The group's own user ID is
        // not included.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        Enumeration elements = ivUserLogonAuthenticationData.elements();

        while (elements.hasMoreElements())
        {
            byte[] authData = ((CCALogonAuthenticationData)elements.nextElement()).toByteArray();
            byte[] authDataLength = new byte[2];
            CCAUtil.int2BytesBigEndian(authData.length, authDataLength, 0, 2);
            // OutputStream.write declares IOException, so the catch is required. The in-memory
            // stream does not throw it.
            try
            {
                bos.write(authDataLength);
                bos.write(authData);
            }
            catch (IOException ie)
            {
                // This should never happen
                throw new RuntimeException("IOException while writing ByteArrayOutputStream");
            }
        }

        return bos.toByteArray();
    }


    /*
     * return a byte buffer of all of the user ids in this group
     * @return an 8*n byte array, where n is the number of users in the group
     */
    public byte[] userIDsToByteArray()
    {
        // Each member gets 8 bytes, space-padded at offset 8*i. Three members give 24 bytes.
        int maxBytes = 8 * ivUserLogonAuthenticationData.size();
        byte[] userIDsAsByteArray = new byte[maxBytes];
        for (int i=0; i< ivUserLogonAuthenticationData.size(); i++)
        {
            CCALogonAuthenticationData data =
                (CCALogonAuthenticationData) ivUserLogonAuthenticationData.elementAt(i);
            
            // put the userid at the i*8th byte.
            CCAUtil.string2BytesPadded( data.getUserID(), userIDsAsByteArray, 8*i, 8, (byte) 32);
        }
        return userIDsAsByteArray;
    }
}
