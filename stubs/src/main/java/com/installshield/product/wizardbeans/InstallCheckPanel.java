/* Stand-in for the installer host's install check panel: the names of the product's install
 * checks it concerns and whether they are the ones to run (operation 1) or to skip. */
package com.installshield.product.wizardbeans;

import com.installshield.wizardx.panels.ExtendedWizardPanel;

public class InstallCheckPanel extends ExtendedWizardPanel {
    private String[] checkNames = {};
    private int operation;

    public String[] getCheckNames() { return checkNames; }
    public void setCheckNames(String[] checkNames) { this.checkNames = checkNames; }
    public int getOperation() { return operation; }
    public void setOperation(int operation) { this.operation = operation; }
}
