package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

/**
 * Generic ICAInstGlobals data
 */

public class ICAInstGlobals {

    /**
     * Shared by every caller in the JVM. It stays null until setWizard gets a usable object, and
     * every accessor below that calls getWizard() throws NullPointerException before then.
     */
    private static com.installshield.wizard.Wizard wizard = null;

    /**
     * Sets the wizard
     */
    public static void setWizard(Object wizardd) {
        // A null or unrecognised argument is ignored without error, so the previously set wizard
        // stays in place.
        if (wizardd != null) {
            if (wizardd instanceof WizardBean) {
                wizard = ((WizardBean)wizardd).getWizard();
            }
            else if (wizardd instanceof Wizard) {
                wizard = (Wizard)wizardd;
            }
        }
    }

    /**
     * Gets the wizard
     */
    public static Wizard getWizard() {
        return (wizard);
    }

    /**
     * Gets all services
     */
    public static WizardServices getServices() {
        return (getWizard().getServices());
    }

    /**
     * Gets the requested service
     */
    public static Service getService(String serviceName) throws ServiceException {
        return (getWizard().getServices().getService(serviceName));
    }

    /**
     * Gets the file service
     */
    public static FileService getFileService() {
        try {
            // A ServiceException becomes null, so callers must check for null.
            return ((FileService)getService("fileService"));
        }
        catch (ServiceException ex) {
            return (null);
        }
    }

    /**
     * Gets the Sys Util service
     */
    public static SystemUtilService getSystemUtilService() {
        try {
            return ((SystemUtilService)getService("systemUtilService"));
        }
        catch (ServiceException ex) {
            return (null);
        }
    }

    /**
     * Sets a global value
     */
    public static void setValue(String propName, Object value) {
        getWizard().getServices().setValue(propName, value);
    }

    /**
     * Gets a global value
     */
    public static Object getValueNull(String propName) {
        return (getWizard().getServices().getValue(propName));
    }

    /**
     * Gets a global value
     */
    public static Object getValue(String propName) {
        Object rez = getWizard().getServices().getValue(propName);

        // A missing property fails here with a message naming it. getValueNull returns null
        // instead.
        if (rez == null) throw new NullPointerException(new StringBuffer("SWInstGlobals.getValue(").append(propName).append(")").toString());
        return (rez);
    }

    /**
     * Sets a global String
     */
    public static void setString(String propName, String value) {
        setValue(propName, value);
    }

    /**
     * Sets a global int
     */
    public static void setInt(String propName, int value) {
        // Stored boxed, so any numeric getter can read it back through Number. A value stored by
        // setInt can be read with getLong.
        setValue(propName, new Integer(value));
    }

    /**
     * Sets a global long
     */
    public static void setLong(String propName, long value) {
        setValue(propName, new Long(value));
    }

    /**
     * Sets a global double
     */
    public static void setDouble(String propName, double value) {
        setValue(propName, new Double(value));
    }

    /**
     * Sets a global boolean
     */
    public static void setBoolean(String propName, boolean value) {
        setValue(propName, new Boolean(value));
    }

    /**
     * Gets a global String
     */
    public static String getString(String propName) {
        // A value that is present but not a String throws ClassCastException.
        return ((String)getValue(propName));
    }

    /**
     * Gets a global String
     */
    public static String getString(String propName, String defaultValue) {
        String rez = (String)getValueNull(propName);

        return ((rez != null) ? rez : defaultValue);
    }

    /**
     * Gets a global int
     */
    public static int getInt(String propName) {
        // No default here. A missing property throws NullPointerException without the property
        // name, and a non-Number value throws ClassCastException.
        return (((Number)getValueNull(propName)).intValue());
    }

    /**
     * Gets a global int
     */
    public static int getInt(String propName, int defaultValue) {
        Number rez = (Number)getValueNull(propName);

        return ((rez != null) ? rez.intValue() : defaultValue);
    }

    /**
     * Gets a global long
     */
    public static long getLong(String propName) {
        return (((Number)getValueNull(propName)).longValue());
    }

    /**
     * Gets a global long
     */
    public static long getLong(String propName, long defaultValue) {
        Number rez = (Number)getValueNull(propName);

        return ((rez != null) ? rez.longValue() : defaultValue);
    }

    /**
     * Gets a global double
     */
    public static double getDouble(String propName) {
        return (((Number)getValueNull(propName)).doubleValue());
    }

    /**
     * Gets a global double
     */
    public static double getDouble(String propName, double defaultValue) {
        Number rez = (Number)getValueNull(propName);

        return ((rez != null) ? rez.doubleValue() : defaultValue);
    }

    /**
     * Gets a global boolean
     */
    public static boolean getBoolean(String propName) {
        return (((Boolean)getValueNull(propName)).booleanValue());
    }

    /**
     * Gets a global boolean
     */
    public static boolean getBoolean(String propName, boolean defaultValue) {
        Boolean rez = (Boolean)getValueNull(propName);

        return ((rez != null) ? rez.booleanValue() : defaultValue);
    }

    /**
     * Replaces all double backslashes (\\) with simple backslash (\)
     */
    public static String replaceDblBSlash(String source) {
        if (source == null) return (null);

        // Each pair of backslashes becomes one. For example, a\\b becomes a\b, four backslashes
        // become two, and three become two.
        int p = source.indexOf("\\\\");

        if (p < 0) return (source);

        String rez = source;

        while (p >= 0) {
            // Keeps the first backslash of the pair and drops the second.
            rez = new StringBuffer(rez.substring(0, p+1)).append(rez.substring(p+2)).toString();
            // The search resumes just after the kept backslash, so it is never paired again. The
            // loop stops when that backslash was the last character.
            if (++p >= rez.length()) break;
            p = rez.indexOf("\\\\", p);
        }
        return (rez);
    }

    /**
     * Replaces all backslashes (\) with simple slash (/)
     */
    public static String replaceBSlash(String source) {
        if (source == null) return (null);

        return (source.replace('\\', '/'));
    }

    /**
     * Gets the full path of a file, searching in two possible locations:
     * option "Installer directory" or "Alternative installer directory"
     */
    public static String getSearchedFilePath(String fileName) {
        String[] searchDirs = null;
        // A missing or blank option becomes "". The alternative directory is searched first, and
        // only when it is non-blank. The installer directory is always passed, even when empty.
        String   instAltDir = getString("InstallerAltDirectory", "").trim();
        String   instDir    = getString("InstallerDirectory", "").trim();

        if (instAltDir.length() > 0) {
            searchDirs = new String[] {instAltDir, instDir};
        }
        else {
            searchDirs = new String[] {instDir};
        }
        return (ICAStringUtils.getSearchedFilePath(fileName, searchDirs));
    }
}
