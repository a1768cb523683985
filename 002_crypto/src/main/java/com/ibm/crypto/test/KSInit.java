/*
 * Initializes DES or PKA key storage with the current master key, the storage type being chosen by
 * the first argument. The request always gets rule CURRENT plus DES or PKA, is given the matching
 * fixed file name and description, and is executed once. A missing or unknown argument prints
 * usage and returns before any request runs.
 */
package com.ibm.crypto.test;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;
import com.ibm.crypto.hardware.ibm4758.CSNBKSI;

/**
 * Class KSInit
 * 
 *  
 */

public class KSInit implements CopyrightIBMCorp
{

    /**
     * main
     * 
     * @param args
     *            java.lang.String[]
     */

    public static void main(String[] args)
    {

        String PKA_KS_FILENAME = "pka.key";
        String PKA_KS_DESCRIPTION = "PKA key storage created by KSInit in java";
        String DES_KS_FILENAME = "des.key";
        String DES_KS_DESCRIPTION = "DES key storage created by KSInit in java";
        String ksFilename = null;
        String ksDescription = null;

        if ((args == null) || (args.length < 1))
        {
            System.out.println("Parameters are: DES | PKA\n\nPlease respecify ..");
            return;
        }

        CCADebug.enable();

        CSNBKSI ksi = new CSNBKSI();
        ksi.addRule("CURRENT");

        // Comparison ignores case, so "Des" or "PKA" are accepted; arguments after the first are
        // ignored.
        if (args[0].equalsIgnoreCase("des"))
        {
            ksi.addRule("DES");
            ksFilename = DES_KS_FILENAME;
            ksDescription = DES_KS_DESCRIPTION;
        }
        else if (args[0].equalsIgnoreCase("pka"))
        {
            ksi.addRule("PKA");
            ksFilename = PKA_KS_FILENAME;
            ksDescription = PKA_KS_DESCRIPTION;
        }
        else
        {
            System.out.println("Parameters are: DES | PKA\n\nPlease respecify ..");
            return;
        }

        try
        {
            ksi.setKeyStorageFilename(ksFilename);
            ksi.setKeyStorageDescription(ksDescription);
            ksi.execute();
            System.out.println(args[0] + " key storage initialized with current master key");
        }
        catch (CCAException cex)
        {
            // On failure the request object's dump is printed and nothing is retried.
            System.out.println("CSNBKSI failed.");
            ksi.dump();
        }
    }
}
