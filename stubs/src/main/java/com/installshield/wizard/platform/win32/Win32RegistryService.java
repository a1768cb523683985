/* Stand-in for the installer host's Windows registry service, through the system's reg command.
 * Root 4 is HKEY_LOCAL_MACHINE. */
package com.installshield.wizard.platform.win32;

import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;
import java.util.ArrayList;
import java.util.List;

public class Win32RegistryService extends AbstractServiceImplementor {
    private static final String[] ROOTS = {"HKCR", "HKCU", "HKU", "HKCC", "HKLM"};

    static String key(int root, String key) { return ROOTS[root % ROOTS.length] + "\\" + key; }

    /** Runs a system command; returns its exit code and puts its output in out. */
    static int run(List<String> out, String... cmd) throws ServiceException {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            for (String l : new String(p.getInputStream().readAllBytes()).split("\r?\n")) if (out != null) out.add(l);
            return p.waitFor();
        } catch (Exception e) {
            throw new ServiceException(2, e.toString());
        }
    }

    public boolean keyExists(int root, String key) throws ServiceException { return run(null, "reg", "query", key(root, key)) == 0; }

    public void createKey(int root, String parent, String name) throws ServiceException {
        if (run(null, "reg", "add", key(root, parent + "\\" + name), "/f") != 0) throw new ServiceException(2, "reg add " + name);
    }

    public void setStringValue(int root, String key, String name, boolean expand, String value) throws ServiceException {
        if (run(null, "reg", "add", key(root, key), "/v", name, "/t", expand ? "REG_EXPAND_SZ" : "REG_SZ", "/d", value, "/f") != 0)
            throw new ServiceException(2, "reg add " + key + " " + name);
    }

    public void deleteKey(int root, String parent, String name, boolean recursive) throws ServiceException {
        if (run(null, "reg", "delete", key(root, parent + "\\" + name), "/f") != 0) throw new ServiceException(2, "reg delete " + name);
    }

    public String[] getSubkeyNames(int root, String key) throws ServiceException {
        List<String> out = new ArrayList<>(), names = new ArrayList<>();
        String prefix = key(root, key).toUpperCase().replace("HKLM", "HKEY_LOCAL_MACHINE") + "\\";
        if (run(out, "reg", "query", key(root, key)) != 0) throw new ServiceException(2, "reg query " + key);
        for (String l : out)
            if (l.toUpperCase().startsWith(prefix)) names.add(l.substring(prefix.length()).trim());
        return names.toArray(new String[0]);
    }
}
