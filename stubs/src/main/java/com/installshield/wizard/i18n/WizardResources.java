/* Stand-in for the installer host's wizard messages: the keys the beans look up. */
package com.installshield.wizard.i18n;

import java.util.ListResourceBundle;

public class WizardResources extends ListResourceBundle {
    protected Object[][] getContents() { return new Object[][] {{"cancel", "Cancel"}}; }
}
