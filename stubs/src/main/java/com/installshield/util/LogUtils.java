/* Stand-in for the installer host's shared log: events go to standard error. */
package com.installshield.util;

public class LogUtils {
    private static final Log LOG = (origin, type, msg) -> System.err.println("(" + type + ") " + origin + ": " + msg);

    public static Log getLog() { return LOG; }
}
