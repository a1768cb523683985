/* Stand-in for the installer host's software object: a product, feature or component with a key,
 * an install location and an install status (3 installed, 4 uninstalled). */
package com.installshield.product;

public class SoftwareObject extends ProductBean {
    private int installStatus = 4;
    private String installLocation;
    private String uninstaller;

    public SoftwareObject(String beanId) { super(beanId); }

    public SoftwareObjectKey getKey() { return (SoftwareObjectKey) getProperty("key"); }
    public void setKey(SoftwareObjectKey key) { setProperty("key", key); }
    public int getInstallStatus() { return installStatus; }
    public void setInstallStatus(int installStatus) { this.installStatus = installStatus; }
    public String getInstallLocation() { return installLocation; }
    public void setInstallLocation(String installLocation) { this.installLocation = installLocation; }
    public String getUninstaller() { return uninstaller; }
    public void setUninstaller(String uninstaller) { this.uninstaller = uninstaller; }
}
