/* Stand-in for the installer host's logout panel: tells the user to log out and in again. */
package com.installshield.wizardx.panels;

public class LogoutPanel extends ExtendedWizardPanel {
}
