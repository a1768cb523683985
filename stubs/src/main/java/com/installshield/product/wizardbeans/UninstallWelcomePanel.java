/* Stand-in for the installer host's uninstall welcome panel: its screen names the product that
 * the wizard removes. */
package com.installshield.product.wizardbeans;

import com.installshield.wizardx.panels.ExtendedWizardPanel;

public class UninstallWelcomePanel extends ExtendedWizardPanel {
    public UninstallWelcomePanel() {
        setDescription("Welcome to the uninstall wizard of $P(localizedDisplayName). Click Next to continue.");
    }
}
