package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.wizardbeans.UninstallWelcomePanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;

/**
 * Provides welcome text in a Uninstall wizard.
 */
public class ICAUninstallWelcomePanel extends UninstallWelcomePanel
{
    /**
     * This panel has been entered by the end-user
     * @param event The event arguments for this panel. Includes information such
     * as the target of the event and an optional custom argument.
     */
    public boolean entered(WizardBeanEvent event)
    {
       // The base result is returned unchanged after the title and label are set.
       boolean	rez = super.entered(event);
        
    	ShowMessage.gi("ICAIns").setWizardTitle(this);
    	
      // Get the UI off the event and cast to the correct type.
        AWTWizardUI awtUI = null;
        WizardUI ui = event.getUserInterface();
        // The Next label can only be changed under the AWT wizard UI. Other UIs skip the relabel.
        if (ui != null && ui instanceof AWTWizardUI) {
            awtUI = (AWTWizardUI)ui;
        }

        Object initialNextLabel = getWizard().getServices().getValue("InitialNextLabel");
        // The wizard value "InitialNextLabel" is applied only when it is a String.
        if (initialNextLabel != null && initialNextLabel instanceof String) {
            // Use the event to set the next text - we are assuming that the
            // next button is a button, not image control and is an AWT button control.
            if (awtUI != null && awtUI.getNavigationController().next() instanceof java.awt.Button) {
                ((java.awt.Button)awtUI.getNavigationController().next()).setLabel((String)initialNextLabel);
            }
        }
        return rez;
    }

    /**
     * Clears the title set in entered so the next panel does not keep it.
     */
    public void exited(WizardBeanEvent event) {
        
    	super.exited(event);

    	// reset the title
    	ShowMessage.gi("ICAIns").setWizardTitle(null);  
    }    
}
