package com.ibm.crypto.hardware.api;

import com.ibm.crypto.hardware.common.CCAUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.GregorianCalendar;

//-------------------------------------------------------------------------
//
// This class represents an entry in a key record list.
//
public class KeyRecordListEntry
{
    //
    // Object instance data members
    //
    private String ivKeyLabel;
    /**
     * Set from the first entry byte; no accessor here returns it.
     */
    private Boolean ivIsSuspect;
    private String ivKeyType;
    private String ivKeyTokenType;
    private byte[] ivCreationDateBytes;
    private byte[] ivLastUpdateDateBytes;

    //
    // Object Accessor Methods
    //

    //---------------------------------------------------------------------
    // get a name
    //---------------------------------------------------------------------
    public final String getName()
    {
        return (ivKeyLabel);
    } //end getName

    //---------------------------------------------------------------------
    // get a date
    //---------------------------------------------------------------------
    public final Date getCreateDate()
    {
        // Parsed on every call, so malformed date text throws NumberFormatException here, not when
        // the entry is built.
        return (toDate(ivCreationDateBytes));
    } //end getCreateDate

    //---------------------------------------------------------------------
    // get a date
    //---------------------------------------------------------------------
    public final byte[] getCreateDateAsBytes()
    {
        // Returns the internal array itself; changes by the caller alter this entry.
        return (ivCreationDateBytes);
    } //end getCreateDateAsBytes

    //---------------------------------------------------------------------
    // get a date
    //---------------------------------------------------------------------
    public final Date getUpdateDate()
    {
        return (toDate(ivLastUpdateDateBytes));
    } //end getUpdateDate

    //---------------------------------------------------------------------
    // get a date
    //---------------------------------------------------------------------
    public final byte[] getUpdateDateAsBytes()
    {
        // Returns the internal array itself; changes by the caller alter this entry.
        return (ivLastUpdateDateBytes);
    } //end getUpdateDateAsBytes

    // Get the key label.
    public String getKeyLabel()
    {
        // getName returns the label with its padding; this one trims it.
        return ivKeyLabel.trim();
    } //end getKeyLabel

    //---------------------------------------------------------------------
    // get a key type
    //---------------------------------------------------------------------
    public final String getKeyType()
    {
        return (ivKeyType);
    } //end getKeyType

    //---------------------------------------------------------------------
    // get a key token type
    //---------------------------------------------------------------------
    public final String getKeyTokenType()
    {
        return (ivKeyTokenType);
    } //end getKeyTokenType

    //
    // Object constructors
    //

    //---------------------------------------------------------------------
    //  Constructor - Build from the given data set.
    //---------------------------------------------------------------------
    public KeyRecordListEntry(InputStream stream)
        throws IOException
    {
        // Entry offsets: suspect flag 0, label length 1-2, label 3-66, type 67-74, 17 skipped
        // bytes (2+4+1+8+2), creation date 92-110.
        byte in_data[];
        // Reads each field whole, however few bytes the stream hands over at a time.
        DataInputStream data = new DataInputStream(stream);

        //Get suspect indicator - 1 byte, set ivIsSuspect
        in_data = new byte[1];
        data.readFully(in_data);
        // Only an asterisk marks the key suspect; any other byte, a blank included, means not
        // suspect.
        if (in_data[0] == (byte) '*') //Suspect bit set
        {
            ivIsSuspect = new Boolean(true);
        } else {
            ivIsSuspect = new Boolean(false);
        }
        //Skip key label record length (2)
        data.skipNBytes(2L);
        //Get key label, save as a string
        in_data = new byte[64];
        data.readFully(in_data);
        // Kept with its padding, 64 bytes long.
        ivKeyLabel = new String(in_data);
        //Get key type, save as a string
        in_data = new byte[8];
        data.readFully(in_data);
        ivKeyType = new String(in_data);
        //Skip key algorithm(2)
        data.skipNBytes(2L);
        //Skip Key Length (4)
        data.skipNBytes(4L);
        //Skip key loading status (1)
        data.skipNBytes(1L);
        //Skip key parts counter (8)
        data.skipNBytes(8L);
        //Skip key permission masks (2)
        data.skipNBytes(2L);
        //Get creation date - 19 bytes
        ivCreationDateBytes = new byte[19];
        // Reserved bytes 111-112 follow, so the update date sits at 113-131.
        data.readFully(ivCreationDateBytes);
        //Skip reserved 1 -- 2 bytes
        data.skipNBytes(2L);
        //Get last update date - 19 bytes
        ivLastUpdateDateBytes = new byte[19];
        data.readFully(ivLastUpdateDateBytes);

        // Need to skip this on i5
        if (!System.getProperty("os.name").startsWith("OS/400")) {
            //Skip reserved 2 (1)
            data.skipNBytes(1L);

            //Get key token type, save as a string
            in_data = new byte[8];
            // Token type sits at 133-140 after one reserved byte, the same offset the byte-array
            // constructor uses.
            data.readFully(in_data);
            ivKeyTokenType = new String(in_data);

            //Skip checksum method (2)
            //Skip checksum length (4)
            //Skip checksum owner ID (1)
            //Skip public key equivalent (2)
            //Skip private key equivalent (2)
            data.skipNBytes(11L);
        } else
            ivKeyTokenType = "        ";
        // Two trailing bytes close every entry, giving 154 bytes per entry on other platforms and
        // 134 on OS/400, where the token type is set to eight blanks.
        data.skipNBytes(2L);
    } //end parameterized constructor KeyRecordListEntry

    /**
     * Builds an entry from bytes already in memory using the non-OS/400 layout: label 3, type 67,
     * dates 92 and 113, token type 133, so data must reach byte 140.
     */
    public KeyRecordListEntry(byte data[])
    {
        byte in_data[];

        //Get suspect indicator - 1 byte, set ivIsSuspect
        in_data = CCAUtil.copyBytes(data, 0, 1);
        if (in_data[0] == (byte) '*') //Suspect bit set
        {
            ivIsSuspect = new Boolean(true);
        } else {
            ivIsSuspect = new Boolean(false);
        }
        //Skip key label record length (2)
        //Get key label, save as a string
        in_data = CCAUtil.copyBytes(data, 3, 64);
        ivKeyLabel = new String(in_data);
        //Get key type, save as a string
        in_data = CCAUtil.copyBytes(data, 67, 8);
        ivKeyType = new String(in_data);
        //Skip key algorithm(2)
        //Skip Key Length (4)
        //Skip key loading status (1)
        //Skip key parts counter (8)
        //Skip key permission masks (2)
        //Get creation date - 19 bytes
        ivCreationDateBytes = CCAUtil.copyBytes(data, 92, 19);
        //Skip reserved 1 -- 2 bytes
        //Get last update date - 19 bytes
        ivLastUpdateDateBytes = CCAUtil.copyBytes(data, 113, 19);
        //Skip reserved 2 (1)
        //Get key token type, save as a string
        in_data = CCAUtil.copyBytes(data, 133, 8);
        ivKeyTokenType = new String(in_data);
    } //end parameterized constructor KeyRecordListEntry

    //
    // Utility Methods
    //

    // Function to do date conversions
    //    fmt: YYYY-MM-DD HH:MM:SS
    public static final Date toDate(byte[] b)
    {
        int year;
        int month;
        int day;
        int hour;
        int min;
        int sec;

        // Fixed positions skip the separators: year 0-3, month 5-6, day 8-9, hour 11-12, minute
        // 14-15, second 17-18; any non-digit field throws NumberFormatException.
        year = Integer.parseInt(new String(CCAUtil.copyBytes(b, 0, 4)));
        month = Integer.parseInt(new String(CCAUtil.copyBytes(b, 5, 2)));
        day = Integer.parseInt(new String(CCAUtil.copyBytes(b, 8, 2)));
        hour = Integer.parseInt(new String(CCAUtil.copyBytes(b, 11, 2)));
        min = Integer.parseInt(new String(CCAUtil.copyBytes(b, 14, 2)));
        sec = Integer.parseInt(new String(CCAUtil.copyBytes(b, 17, 2)));

        // GregorianCalendar months are zero-based
        return((new GregorianCalendar(year, month - 1, day, hour, min, sec)).getTime());
    } //end toDate


} //end class KeyRecordListEntry
