/* Stand-in for the installer host's system utility service: environment variables (the values a
 * wizard sets are kept for the rest of the run) and the reboot flag. */
package com.installshield.wizard.service.system;

import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;
import java.util.HashMap;
import java.util.Map;

public class SystemUtilService extends AbstractServiceImplementor {
    private final Map<String, String> set = new HashMap<>();
    private boolean rebootRequired;

    public boolean isRebootRequired() throws ServiceException { return rebootRequired; }

    public void setRebootRequired(boolean required) throws ServiceException { rebootRequired = required; }

    public String getEnvironmentVariable(String name) throws ServiceException {
        String v = set.containsKey(name) ? set.get(name) : System.getenv(name);
        return v == null ? "" : v;
    }

    public String getRawEnvironmentVariable(String name, int scope) throws ServiceException { return getEnvironmentVariable(name); }

    public void setEnvironmentVariable(String name, String value) throws ServiceException { set.put(name, value); }

    public void appendEnvironmentVariable(String name, String value, String separator, int scope) throws ServiceException {
        String old = getEnvironmentVariable(name);
        set.put(name, old.isEmpty() ? value : old + separator + value);
    }
}
