package com.ibm.crypto.hardware.common;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Looks up CCA error messages for API error and reason codes
 */
public class CCAMessageFinder
{
    /**
     * This is a relative path, so FileInputStream resolves it against the JVM's working directory.
     */
    private static final String PROPERTIES_FILE = "sapimsg.properties";
    private static Properties cvProperties = null;


    /*
     * Static constructor
     */
    static
    {
        // The file is loaded once, when the class initializes. If it is missing or unreadable the
        // table stays empty, findMessage returns null for every code, and CCAException uses its
        // own fallback.
        loadProperties();
    }


    /**
     * Find the error message associated with a reason code
     * 
     * @param reasonCode reason code to find message text for
     * @return message text associated with the specified reason code
     */
    public static String findMessage( int reasonCode )
    {
        // The key is the decimal reason code alone, e.g. "72".
        String key = Integer.toString(reasonCode);
        return cvProperties.getProperty(key);
    }


    /**
     * Load the properties file with message information
     */
    private static void loadProperties()
    {
        cvProperties = new Properties();
        try (FileInputStream in = new FileInputStream(PROPERTIES_FILE))
        {
            cvProperties.load(in);
        }
        catch(IOException ie)
        {
            // Ignored
        }
    }
}
