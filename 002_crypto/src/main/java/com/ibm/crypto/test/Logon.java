/*
 * Logs a user on through a CSUALCT request with rule LOGON, taking the user ID and pass phrase
 * from the first two arguments. Fewer than two arguments prints usage, and extra ones are ignored.
 */
package com.ibm.crypto.test;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;
import com.ibm.crypto.hardware.ibm4758.CSUALCT;

/**
 * Class Logon
 *
 * @see      com.ibm.crypto.hardware.ibm4758.CSUALCT
 */

public class Logon implements CopyrightIBMCorp
{

    /**
     * main
     *
     * @param args java.lang.String[]
     */

    public static void main(String[] args)
    {

        if ((args == null) || (args.length < 2))
        {
            System.out.println("Parameters are: <userid> <password>\n\nPlease respecify ..");
            return;
        }

        CCADebug.enable();

        CSUALCT lc = new CSUALCT();

        try
        {
            System.out.println("Trying to use CSUALCT to logon with userid " + args[0]);
            lc.addRule("LOGON");
            lc.setUserID(args[0]);
            lc.setPassPhrase(args[1]);
            lc.execute();
            System.out.println("You is now logged on with userid " + args[0] + " on IBM 4758.");
        }
        catch (CCAException cex)
        {
            System.out.println("CSUALCT failed.");
            // The request's dump is printed here, not the exception's.
            lc.dump();
        }
    }
}
