/* Stand-in for the installer host's extended panel: a wizard panel whose screen shows its
 * description above the content pane. */
package com.installshield.wizardx.panels;

import com.installshield.wizard.WizardPanel;

public class ExtendedWizardPanel extends WizardPanel {
}
