/*
 * Welcome panel of the install wizard that puts the installer's title on the wizard while it is
 * shown and clears it again on exit.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.wizardbeans.WelcomePanel;
import com.installshield.wizard.WizardBeanEvent;

/**
 * Provides welcome text in a Install wizard.
 */
public class ICAWelcomePanel extends WelcomePanel {
		
	public boolean entered(WizardBeanEvent event)
    {
	    super.entered(event);
        
    	ShowMessage.gi("ICAIns").setWizardTitle(this);
    	// Returns true whatever the parent's entered returned.
    	return true;
    }

    public void exited(WizardBeanEvent event) {
        
        super.exited(event);
        
    	// reset the title
    	ShowMessage.gi("ICAIns").setWizardTitle(null);  
    }    
}
