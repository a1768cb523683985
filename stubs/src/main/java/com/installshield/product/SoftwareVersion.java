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

    /** Compares part by part, and within a part (such as "1.1") dot by dot, numerically where both are numbers. */
    public int compareTo(SoftwareVersion o) {
        String[] a = {major, minor, maintenance, update}, b = {o.major, o.minor, o.maintenance, o.update};
        for (int i = 0; i < a.length; i++) {
            int c = compareDotted(a[i].trim().split("\\."), b[i].trim().split("\\."));
            if (c != 0) return c;
        }
        return 0;
    }

    private static int compareDotted(String[] a, String[] b) {
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            int c;
            try {
                c = Long.compare(Long.parseLong(a[i]), Long.parseLong(b[i]));
            } catch (NumberFormatException e) {
                c = a[i].compareTo(b[i]);
            }
            if (c != 0) return c;
        }
        return Integer.compare(a.length, b.length);
    }
}
