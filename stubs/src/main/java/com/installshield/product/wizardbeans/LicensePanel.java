/* Stand-in for the installer host's LicensePanel of a product wizard: its screen shows the description. */
package com.installshield.product.wizardbeans;

import com.installshield.wizardx.panels.ExtendedWizardPanel;

public class LicensePanel extends ExtendedWizardPanel {
}
