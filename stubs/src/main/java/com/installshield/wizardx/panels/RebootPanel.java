/* Stand-in for the installer host's reboot panel: tells the user to restart the system. */
package com.installshield.wizardx.panels;

public class RebootPanel extends ExtendedWizardPanel {
}
