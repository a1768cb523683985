/* Stand-in for the installer host's welcome panel of a product wizard: its screen greets the user
 * with the product's name. */
package com.installshield.product.wizardbeans;

import com.installshield.wizardx.panels.ExtendedWizardPanel;

public class WelcomePanel extends ExtendedWizardPanel {
    public WelcomePanel() {
        setDescription("Welcome to the install wizard of $P(localizedDisplayName). Click Next to continue.");
    }
}
