/* Stand-in for the installer host's security service. Administrator means root on Unix (the
 * "id -u" command) and membership of the Administrators group on Windows ("net session"). */
package com.installshield.wizard.service.security;

import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;

public class SecurityService extends AbstractServiceImplementor {
    public boolean isCurrentUserAdmin() throws ServiceException {
        boolean win = System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS");
        try {
            Process p = new ProcessBuilder(win ? new String[] {"net", "session"} : new String[] {"id", "-u"})
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            int rc = p.waitFor();
            return win ? rc == 0 : "0".equals(out);
        } catch (Exception e) {
            throw new ServiceException(2, e.toString());
        }
    }
}
