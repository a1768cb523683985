/*
 * Windows variant of Utl that takes the drive prefix of a resolved system path and builds shared
 * Start Menu and Desktop paths on it.
 */
package com.ibm.itcins.ica1.utils;

import java.io.IOException;

public class W32Utl extends Utl {

    public boolean existUser(String username)
        throws IOException, CmdException
    {
        return false;
    }

    public String getSystemDrive()
    {
        String fs = System.getProperty("file.separator");
        String drive = ICAInstGlobals.getServices().resolveString("$D(os_main)");
        // Keeps the text before the first separator, so "C:\Windows" gives "C:"; a path with no
        // separator makes indexOf return -1 and substring throw.
        int poz = drive.indexOf(fs,0);
        String res = drive.substring(0,poz);

        return res; 
    }

    public String programsMenuContext()
    {
        // The appended path starts with a backslash, so "C:" becomes "C:\Documents and
        // Settings\...".
        return new StringBuffer().append(getSystemDrive()).append("\\Documents and Settings\\All Users\\Start Menu\\Programs\\").toString();
    }

    public String desktop()
    {
        return new StringBuffer().append(getSystemDrive()).append("\\Documents and Settings\\All Users\\Desktop\\").toString();
    }
}
