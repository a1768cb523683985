/* Stand-in for the installer host's product action: a step that the host runs while it installs
 * or uninstalls the product. */
package com.installshield.product;

public abstract class ProductAction extends ProductBean {
    public void build(ProductBuilderSupport support) {
    }

    public void install(ProductActionSupport support) throws ProductException {
    }

    public void uninstall(ProductActionSupport support) throws ProductException {
    }

    public void replace(ProductAction oldVersion, ProductActionSupport support) throws ProductException {
    }

    public int getEstimatedTimeToInstall() { return 0; }

    public int getEstimatedTimeToReplace() { return 0; }

    public RequiredBytesTable getRequiredBytes() throws ProductException { return new RequiredBytesTable(); }
}
