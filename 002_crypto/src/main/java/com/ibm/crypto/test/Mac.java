/*
 * Generates a MAC key, computes a MAC over a fixed message and then verifies it, each stage a
 * separate request whose output feeds the next. A key token skeleton from CSNBKTB goes into
 * CSNBKGN, and the token it generates keys both CSNBMGN and CSNBMVR. On a CCAException each stage
 * dumps its request and returns from main, so later stages never run with a null token or MAC.
 */
package com.ibm.crypto.test;

import com.ibm.crypto.hardware.cca.CSNBKGN;
import com.ibm.crypto.hardware.cca.CSNBKTB;
import com.ibm.crypto.hardware.cca.CSNBMGN;
import com.ibm.crypto.hardware.cca.CSNBMVR;
import com.ibm.crypto.hardware.common.CCADESKeyToken;
import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAUtil;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;

/**
 * Class Mac
 * 
 *  
 */

public class Mac implements CopyrightIBMCorp
{
    /**
     * main
     * 
     * @param args
     *            java.lang.String[]
     */

    public static void main(String[] args)
    {
        String msg = "I've got blisters on my fingers.";

        CCADebug.enable();

        CSNBKTB ktb;
        CCADESKeyToken keyToken;

        ktb = new CSNBKTB();
        keyToken = null;

        try
        {
            System.out.println("\nCalling CSNBKTB for generating MAC key token");
            // Rules INTERNAL and NO-CV with key type DATAM describe the skeleton that the
            // generation step receives as its token.
            ktb.addRule("INTERNAL");
            ktb.addRule("NO-CV");
            ktb.setKeyType("DATAM");
            ktb.execute();
            keyToken = ktb.getKeyToken();
            System.out.println("\nMAC key token generated");
        }
        catch (CCAException cex)
        {
            System.out.println("\nCSNBKTB failed");
            ktb.dump();
            return;
        }

        CSNBKGN gen = new CSNBKGN();
        CCADESKeyToken genKeyToken = null;

        try
        {
            System.out.println("\nCalling CSNBKGN for generating MAC key");
            gen.setKeyForm("OP");
            // Key form OP, length KEYLN16 and key type TOKEN are set before the skeleton from the
            // previous stage is handed over.
            gen.setKeyLength("KEYLN16");
            gen.setKeyType1("TOKEN");
            gen.setGeneratedKeyToken1(keyToken);
            gen.execute();
            genKeyToken = gen.getGeneratedKeyToken1();
            System.out.println("\nMAC key generated");
        }
        catch (CCAException cex)
        {
            System.out.println("\nCSNBKGN failed");
            gen.dump();
            return;
        }

        byte[] mac = null;
        CSNBMGN mgn = new CSNBMGN();
        try
        {
            System.out.println("\nCalling CSNBMGN for MAC method");
            mgn.addRule("ONLY");
            // Generation and verification use the same rules ONLY and X9.19OPT, the same key token
            // and the same message bytes, which the MAC comparison depends on.
            mgn.addRule("X9.19OPT");
            mgn.setKey(genKeyToken);
            mgn.setText(CCAUtil.string2Bytes(msg));
            mgn.execute();
            mac = mgn.getMAC();
            System.out.println("Generated MAC = " + CCAUtil.bytes2HexString(mac));
        }
        catch (CCAException cex)
        {
            System.out.println("\nCSNBMGN failed");
            mgn.dump();
            return;
        }

        CSNBMVR mvr = new CSNBMVR();
        try
        {
            System.out.println("\nCalling CSNBMVR for verifing MAC method");
            mvr.addRule("ONLY");
            mvr.addRule("X9.19OPT");
            mvr.setKey(genKeyToken);
            mvr.setText(CCAUtil.string2Bytes(msg));
            mvr.setMAC(mac);
            // Success is taken to be execute returning without a CCAException; no separate result
            // is read back.
            mvr.execute();
            System.out.println("MAC verified OK");
        }
        catch (CCAException cex)
        {
            System.out.println("\nCSNBMVR failed");
            mvr.dump();
            return;
        }
    }
}
