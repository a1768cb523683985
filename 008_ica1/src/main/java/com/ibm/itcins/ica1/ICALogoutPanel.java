/*
 * Logout wizard panel that sets itself as the ICAIns wizard title on entry and clears it on exit,
 * and on entry restores the Next button label saved in the wizard services under InitialNextLabel.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizardx.panels.LogoutPanel;

import java.awt.Button;

public class ICALogoutPanel extends LogoutPanel {
 
	public boolean entered(WizardBeanEvent evt)
	{
		super.entered(evt);
        ShowMessage sm1 = ShowMessage.gi("ICAIns"); 
		sm1.setWizardTitle(this);
		AWTWizardUI ui = null;
		// Only an AWT UI gives access to the navigation button; with any other UI, ui stays null
		// and the label is left as it is.
		WizardUI wizardUI = evt.getUserInterface();
		if (wizardUI != null && wizardUI instanceof AWTWizardUI){ 			
			ui = (AWTWizardUI) wizardUI;
		} 
		// restore the stored label of the 'next' button
		Object initialNextLabel = getWizard().getServices().getValue("InitialNextLabel");
		// Each check is needed: the stored value may be missing or not a String, and next() may
		// not be an AWT Button.
		if (initialNextLabel != null && initialNextLabel instanceof String && ui != null
				&& ui.getNavigationController().next() instanceof Button){
			((Button) ui.getNavigationController().next()).setLabel((String) initialNextLabel);
		}
		return true;
	}

	public void exited(WizardBeanEvent evt) 
	{
		super.exited(evt);
		ShowMessage sm = ShowMessage.gi("ICAIns");
		sm.setWizardTitle(null);			
		
	}
}
