/* Stand-in for the installer host's Windows service control, through the system's sc command.
 * States as sc reports them: 1 stopped, 4 running. */
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.platform.win32.win32service.NTServiceStatus;
import com.installshield.wizard.platform.win32.win32service.Win2kServiceStatusProcess;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;
import java.util.ArrayList;
import java.util.List;

public class Win32Service extends AbstractServiceImplementor {
    public boolean serviceExists(String name) throws ServiceException {
        return Win32RegistryService.run(null, "sc", "query", name) == 0;
    }

    private int state(String name) throws ServiceException {
        List<String> out = new ArrayList<>();
        Win32RegistryService.run(out, "sc", "query", name);
        for (String l : out)
            if (l.trim().startsWith("STATE")) return Integer.parseInt(l.replaceAll("^[^:]*:\\s*(\\d+).*$", "$1"));
        throw new ServiceException(2, "no state for service " + name);
    }

    public Win2kServiceStatusProcess queryWin2kServiceStatusProcess(String name) throws ServiceException {
        return new Win2kServiceStatusProcess(state(name));
    }

    /** Control 1 stops the service. */
    public NTServiceStatus controlNTService(String name, int control) throws ServiceException {
        // Only control 1 reaches the service in this stub, through sc stop, and the stop's exit
        // code is not checked; any other control code is ignored and only the current state is
        // queried, unlike the host's service control, which passes each control code on to the
        // Windows service.
        if (control == 1) Win32RegistryService.run(null, "sc", "stop", name);
        return new NTServiceStatus(state(name));
    }

    public void deleteNTService(String name) throws ServiceException {
        if (Win32RegistryService.run(null, "sc", "delete", name) != 0) throw new ServiceException(2, "sc delete " + name);
    }

    public String getNTServiceDisplayName(String name) throws ServiceException {
        List<String> out = new ArrayList<>();
        if (Win32RegistryService.run(out, "sc", "GetDisplayName", name) != 0) return null;
        for (String l : out) if (l.contains("=")) return l.substring(l.indexOf('=') + 1).trim();
        return null;
    }
}
