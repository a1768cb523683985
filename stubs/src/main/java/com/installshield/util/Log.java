/* Stand-in for the installer host's log. */
package com.installshield.util;

public interface Log {
    void logEvent(Object origin, String type, Object msg);
}
