/*
 * Prints the labels of key records in DES or PKA storage that match a pattern, numbered from 1. It
 * builds a KeyRecordList from the pattern and record type and reads its labels once. An empty
 * result is reported the same way whether it comes back as a null list or as the CCAException with
 * return code 8 and reason code 30.
 */
package com.ibm.crypto.test;

import com.ibm.crypto.hardware.api.KeyRecordList;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;

import java.io.IOException;

/**
 * KSList
 * 
 * Lists the key records in DES or PKA key storage.
 * 
 *  
 */

public class KSList implements CopyrightIBMCorp
{

    /**
     * main
     * 
     * @param args
     *            java.lang.String[]
     */

    public static void main(String[] args)
    {

        String pattern = null;

        if ((args == null) || (args.length < 1))
        {
            System.out.println("Parameters are: DES | PKA <pattern>\n\nPlease respecify ..");
            return;
        }

        // Anything but "pka" in any case selects 0, so an unknown word such as "foo" lists DES
        // storage.
        int record_type = 0;  // default DES
        if (args[0].equalsIgnoreCase("pka"))
            record_type = 1;

        // The default pattern has five wildcard segments. The second argument replaces it only
        // when exactly two arguments are given, so three or more keep the default.
        pattern = "*.*.*.*.*";
        if (args.length == 2)
            pattern = args[1];

        CCADebug.enable();

        KeyRecordList keyRecord = null;
        String[] list = null;

        try
        {
            keyRecord = new KeyRecordList(pattern, record_type);
            list = keyRecord.getlabels();
            if (list == null)
            {
                System.out.println("NO key records found in " + args[0] + " key storage.");
            }
            else
            {
                // An empty but non-null array skips the loop and prints "0 records found".
                for (int i = 0; i < list.length; i++)
                {
                    System.out.println((i + 1) + ". " + list[i]);
                }
                System.out.println(list.length + " records found in " + args[0] + " key storage.");
            }
        }
        catch (CCAException cex)
        {
            // This return and reason code pair is reported as empty storage; any other code dumps
            // the exception.
            if ((cex.getReturnCode() == 8) && (cex.getReasonCode() == 30))
                System.out.println("NO key records found in " + args[0] + " key storage.");
            else
            {
                System.out.println("KeyRecordList failed.");
                cex.dump();
            }
        }
        catch (IOException ioex)
        {
            System.out.println("KeyRecordList failed with " + ioex);
            ioex.printStackTrace();
        }
    }
}
