/* Stand-in for the installer host's SummaryPanel of a product wizard: its screen shows the description. */
package com.installshield.product.wizardbeans;

import com.installshield.wizardx.panels.ExtendedWizardPanel;

public class SummaryPanel extends ExtendedWizardPanel {
}
