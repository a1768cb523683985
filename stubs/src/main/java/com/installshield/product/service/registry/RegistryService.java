/* Stand-in for the installer host's registry of installed software: the software objects that an
 * install registers, kept in a properties file so that a later run (upgrade, uninstall) finds
 * them. */
package com.installshield.product.service.registry;

import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.wizard.service.AbstractServiceImplementor;
import com.installshield.wizard.service.ServiceException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class RegistryService extends AbstractServiceImplementor {
    private final File file;
    private final Properties entries = new Properties();

    public RegistryService(File file) { this.file = file; }

    public void initializeRegistry() throws ServiceException {
        entries.clear();
        if (!file.exists()) return;
        try (InputStream in = new FileInputStream(file)) {
            entries.load(in);
        } catch (IOException e) {
            throw new ServiceException(2, e.toString());
        }
    }

    public void finalizeRegistry() throws ServiceException {
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                entries.store(out, "installed software");
            }
        } catch (IOException e) {
            throw new ServiceException(2, e.toString());
        }
    }

    private static String version(SoftwareVersion v) {
        return String.join(",", v.getMajor(), v.getMinor(), v.getMaintenance(), v.getUpdate());
    }

    private static String id(SoftwareObjectKey k) { return k.getUID() + "#" + k.getInstance() + "#" + version(k.getVersion()); }

    /** Records an installed object: uid, version, instance, location, uninstaller. */
    public void registerSoftwareObject(SoftwareObject so) throws ServiceException {
        initializeRegistry();
        SoftwareObjectKey k = so.getKey();
        entries.setProperty(id(k), String.join("|", k.getUID(), version(k.getVersion()), String.valueOf(k.getInstance()),
                String.valueOf(so.getInstallLocation()), String.valueOf(so.getUninstaller())));
        finalizeRegistry();
    }

    public SoftwareObject[] getSoftwareObjects(String uid) throws ServiceException { return find(0, uid); }

    /** The installed objects whose install location is the given folder. */
    public SoftwareObject[] getSoftwareObjectsAt(String location) throws ServiceException { return find(3, location); }

    private SoftwareObject[] find(int field, String uid) throws ServiceException {
        initializeRegistry();
        List<SoftwareObject> found = new ArrayList<>();
        for (String name : entries.stringPropertyNames()) {
            String[] f = entries.getProperty(name).split("\\|", -1);
            if (!f[field].equals(uid)) continue;
            SoftwareObjectKey k = new SoftwareObjectKey();
            k.setUID(f[0]);
            String[] v = f[1].split(",", -1);
            SoftwareVersion sv = new SoftwareVersion();
            sv.setMajor(v[0]);
            sv.setMinor(v[1]);
            sv.setMaintenance(v[2]);
            sv.setUpdate(v[3]);
            k.setVersion(sv);
            k.setInstance(Integer.parseInt(f[2]));
            SoftwareObject so = new SoftwareObject(f[0]);
            so.setKey(k);
            so.setInstallLocation("null".equals(f[3]) ? null : f[3]);
            so.setUninstaller("null".equals(f[4]) ? null : f[4]);
            so.setInstallStatus(3);
            found.add(so);
        }
        return found.toArray(new SoftwareObject[0]);
    }

    /** The installed object of that UID with the highest version, or null. */
    public SoftwareObject getNewestSoftwareObject(String uid) throws ServiceException {
        SoftwareObject newest = null;
        for (SoftwareObject so : getSoftwareObjects(uid))
            if (newest == null || so.getKey().getVersion().compareTo(newest.getKey().getVersion()) > 0) newest = so;
        return newest;
    }

    public void removeSoftwareObject(SoftwareObjectKey key) throws ServiceException {
        initializeRegistry();
        entries.remove(id(key));
        finalizeRegistry();
    }
}
