/* Stand-in for the installer host's key of an installed software object: UID, version and
 * instance. */
package com.installshield.product;

import com.installshield.util.OperationRejectedException;

public class SoftwareObjectKey {
    private String uid;
    private SoftwareVersion version = new SoftwareVersion();
    private int instance;

    public String getUID() { return uid; }
    public void setUID(String uid) { this.uid = uid; }
    public SoftwareVersion getVersion() { return version; }
    public void setVersion(SoftwareVersion version) { this.version = version; }
    public int getInstance() { return instance; }
    public void setInstance(int instance) { this.instance = instance; }

    /** Compares the versions of two keys of the same UID. */
    public int compareTo(SoftwareObjectKey o) throws OperationRejectedException {
        if (uid == null || !uid.equals(o.uid)) throw new OperationRejectedException("different software objects: " + uid + ", " + o.uid);
        return version.compareTo(o.version);
    }

    public String toString() { return uid + " " + version + " #" + instance; }
}
