/*
 * Calls the native test routine through the JNI wrapper with debug output enabled, and prints a
 * success line only if that call returns normally.
 */
package com.ibm.crypto.test;

import com.ibm.crypto.hardware.common.CCADebug;
import com.ibm.crypto.hardware.common.CCAException;
import com.ibm.crypto.hardware.common.CCAJNI;
import com.ibm.crypto.hardware.common.CopyrightIBMCorp;

/**
 * Class JNITest
 * 
 *  
 */

public class JNITest implements CopyrightIBMCorp
{

    /**
     * main
     * 
     * @param args
     *            java.lang.String[]
     */

    public static void main(String[] args)
    {
        try
        {
            CCADebug.enable();
            CCAJNI jni = null;

            System.out.println("Call test library directly through JNI interface");
            jni = new CCAJNI();
            jni.TestLibrary();
            System.out.println("Library called OK\n\n");

        }
        catch (CCAException caex)
        {
            // On failure the exception's own dump is printed before the stack trace.
            caex.dump();
            caex.printStackTrace();
        }

    }
}
