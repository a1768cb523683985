package com.ibm.crypto.hardware.api;

import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAJNI;
import com.ibm.crypto.hardware.common.CCAKeyLabel;
import com.ibm.crypto.hardware.ibm4758.CSNBKRL;
import com.ibm.crypto.hardware.ibm4758.CSNDKRL;
import com.ibm.crypto.hardware.ibm4758.CSUACFQ;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Parses a key record list data set: a fixed-width text header followed by ivNoRec fixed-layout
 * entries. Header and entry widths differ between OS/400 and other systems.
 */
public class KeyRecordList
{

    //
    // Object instance data members
    //
    private Vector ivList;
    private String ivFileName;
    private String ivTitle;
    private Date ivKsDate = null;
    private int ivNoRec;
    private int ivDetailRecLength;
    private int ivFirstDatRecOffset;
    private String ivFilter;

    //
    // Constants
    //
    public static final int DESLIST = 0;
    public static final int PKALIST = 1;

    //
    // Object constructors
    //

    //---------------------------------------------------------------------
    //  Constructor - Build from the specified keylabel and key list
    //                type.
    //---------------------------------------------------------------------
    public KeyRecordList(String keylabel, int list_type)
        throws CCAException, IOException
    {
        String fname;
        CSNBKRL cmd1; //CSNBKRL
        CSNDKRL cmd2; //CSNDKRL (PKA)
        //Get a dataset, copy key list to it
        if (System.getProperty("os.name").startsWith("OS/400")) {
            // On OS/400 a STATCARD query runs first; its errors are ignored so the list request
            // still goes ahead.
            try {
                CSUACFQ stat = new CSUACFQ();
                stat.addRule("STATCARD");
                stat.executeNocheck();
            } catch (CCAException e) {
            }
        }
        fname = null;
        // Any type at or below DESLIST, negatives included, lists DES keys; every other value
        // lists PKA keys.
        if (list_type <= KeyRecordList.DESLIST) { //CSNBKRL
            cmd1 = new CSNBKRL();
            cmd1.setKeyLabel(new CCAKeyLabel(keylabel));
            cmd1.execute();
            fname = cmd1.getDataSetName();
        } else {
            cmd2 = new CSNDKRL();
            cmd2.setKeyLabel(new CCAKeyLabel(keylabel));
            cmd2.execute();
            fname = cmd2.getDataSetName();
        } //end if/else
        //Now process the file
        this.processFile(fname);
        // The data set written by the list command is removed after parsing; the file constructor
        // below leaves its file in place.
        this.deleteFile();
    } //end parameterized constructor KeyRecordList

    //---------------------------------------------------------------------
    //  Constructor - Build from the specified file
    //---------------------------------------------------------------------
    public KeyRecordList(String fname)
        throws IOException
    {
        // Parses the given file but never deletes it.
        this.processFile(fname);
    } //end parameterized constructor KeyRecordList

    private void processFile(String filename)
        throws IOException
    {
        InputStream stream;
        String s;
        byte in_data[];
        int i;
        KeyRecordListEntry e;
        //Open the file
        ivFileName = filename;
        ivList = new Vector(); //Holds KeyRecordListEntry's
        stream = null;
        if (System.getProperty("os.name").startsWith("OS/400")) {
            try {
                CCAJNI nat = new CCAJNI();
                // Native code gets the name as CP500 (EBCDIC) bytes, and the returned contents are
                // decoded with the same code page.
                byte fn[] = filename.getBytes("CP500");
                byte b[] = nat.getFileAsBytes(fn);
                s = new String(b, "CP500");
                // An empty result counts as a read failure.
                if (s.length() == 0) {
                    throw new IOException("Error reading dataset '" + filename + "'");
                }

                // Re-encoded with the platform default charset, so the header and entries below
                // are parsed as text in that charset.
                stream = new ByteArrayInputStream(s.getBytes());
            } catch (Exception ee) {
                // Every error on this path becomes an IOException carrying only the original
                // message.
                throw new IOException(ee.getMessage());
            }
        } else {
            File f = new File(filename);
            stream = new FileInputStream(f);
        }
        try {
            //Get title -- 24 bytes, save as a string
            in_data = new byte[24];
            // Header offsets: title 0-23, segment count 24-25, date 26-44, skipped 45-49, record count
            // 50-55, reserved 56-57, detail length 58-61.
            stream.read(in_data);
            ivTitle = new String(in_data);
            //Skip nbr of valid segments -- it is one
            stream.skip(2L);
            //Get date - 19 bytes, convert to a Date object
            in_data = new byte[19];
            stream.read(in_data);
            ivKsDate = KeyRecordListEntry.toDate(in_data);
            //Skip CPDATEVALID and reserved 1 - 5 bytes
            stream.skip(5L);
            //Get the number of records as an Integer, set ivNoRec
            in_data = new byte[6];
            stream.read(in_data);
            // Count is space-padded decimal text, so it is trimmed before parsing; non-digit content
            // throws NumberFormatException.
            ivNoRec = Integer.parseInt(new String(in_data).trim());
            //Skip reserved 2
            stream.skip(2L);
            //Get ivDetailRecLength -- 4 bytes as an int
            in_data = new byte[4];
            stream.read(in_data);
            ivDetailRecLength = Integer.parseInt(new String(in_data).trim());
            if (System.getProperty("os.name").startsWith("OS/400")) {
                stream.skip(6);
                // 134 equals the OS/400 header length: 62 + 6 skipped = 68, plus 64 filter and 2
                // reserved.
                ivFirstDatRecOffset = 134;
            } else {
                //Get ivFirstDatRecOffset -- 4 bytes as an int
                //Skip unknown 3 and 5
                //Skip record length
                //Skip nbr of rec
                in_data = new byte[4];
                stream.read(in_data);
                // On other platforms the header runs to byte 154: 62 + 4 + 9 + 2 = 77, plus 64 filter,
                // 11 skipped and 2 reserved.
                ivFirstDatRecOffset = Integer.parseInt(new String(in_data).trim());
                stream.skip(9L);
                //Skip unknown - 6
                stream.skip(2L);
            }
            //Get list filter -- 64 bytes, trim
            in_data = new byte[64];
            stream.read(in_data);
            ivFilter = new String(in_data).trim();
            //Skip Charset ID (4), unknown
            if (!System.getProperty("os.name").startsWith("OS/400")) {
                stream.skip(11L);
            }
            //Skip reserved #5 (2)
            stream.skip(2L);
            //Create a KeyRecordListEntry for each record; add to ivList
            ivList.ensureCapacity(ivNoRec);
            // Entries are read back to back right after the header; each entry constructor consumes
            // exactly one entry's bytes.
            for (i=0; i<ivNoRec; i++)
            {
                e = new KeyRecordListEntry(stream);
                ivList.addElement(e);
            } //end for i
        } finally {
            stream.close();
        }
    } //end processFile

    //
    // Object Accessor Methods
    //

    public final String getTitle()
    {
        return(ivTitle);
    } //end getTitle

    public final Date getDate()
    {
        return (ivKsDate);
    } //end getDate

    public boolean deleteFile()
    {
        // Returns false when the file could not be deleted.
        File f = new File(ivFileName);
        return(f.delete());
    } //end deleteFile

    //
    // Object Properties
    //

    public KeyRecordListEntry recordAt(int k)
    {
        return ((KeyRecordListEntry) ivList.elementAt(k));
    } //end recordAt

    public Enumeration elements()
    {
        return (ivList.elements());
    } //end elements

    public int size()
    {
        return (ivList.size());
    } //end size
    
    //---------------------------------------------------------------------
    // Get a list of all keyfile labels.
    //---------------------------------------------------------------------
    public String[] getlabels()
    {
        String labels[];
        int ti;
        Enumeration e;

        // Returns null, not an empty array, when the header count is zero or negative.
        if(ivNoRec <= 0)
            return(null);

        // Sized from the header count, which equals the list size because processFile adds exactly
        // ivNoRec entries.
        labels = new String[ivNoRec];
        ti = 0;
        for(e = this.elements(); e.hasMoreElements();)
        {
            labels[ti] = ((KeyRecordListEntry)e.nextElement()).getKeyLabel();
            ti++;
        } //end for ti

        return(labels);
    } //end method getlabels

} //end class KeyRecordList
