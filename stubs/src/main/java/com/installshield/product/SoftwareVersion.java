/* Stand-in for the installer host's software version: major, minor, maintenance and update. */
package com.installshield.product;

public class SoftwareVersion {
    private String major = "0", minor = "0", maintenance = "0", update = "0", formatted;

    public String getMajor() { return major; }
    public void setMajor(String v) { major = v; }
    public String getMinor() { return minor; }
    public void setMinor(String v) { minor = v; }
    public String getMaintenance() { return maintenance; }
    public void setMaintenance(String v) { maintenance = v; }
    public String getUpdate() { return update; }
    public void setUpdate(String v) { update = v; }
    public void setFormatted(String v) { formatted = v; }

    public String toString() { return major + "." + minor + "." + maintenance + "." + update; }

    /** Compares part by part, numerically where both parts are numbers. */
    public int compareTo(SoftwareVersion o) {
        String[] a = {major, minor, maintenance, update}, b = {o.major, o.minor, o.maintenance, o.update};
        for (int i = 0; i < a.length; i++) {
            int c;
            try {
                c = Long.compare(Long.parseLong(a[i].trim()), Long.parseLong(b[i].trim()));
            } catch (NumberFormatException e) {
                c = a[i].compareTo(b[i]);
            }
            if (c != 0) return c;
        }
        return 0;
    }
}
