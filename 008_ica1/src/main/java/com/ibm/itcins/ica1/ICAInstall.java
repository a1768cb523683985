package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.wizardbeans.InstallAction;
import com.installshield.wizard.WizardBeanEvent;

/**
 * This class handles actions that are part of the default installAction action.
 */
public class ICAInstall extends InstallAction
{
    public void execute(WizardBeanEvent evt)
    {
        ShowMessage.gi("ICAIns").setWizardTitle(this);
        // CimomActions is set up in mode 'I' before the inherited install runs, and the title is
        // cleared afterwards.
        CimomActions.instantiate(this, 'I');
        super.execute(evt);
        ShowMessage.gi("ICAIns").setWizardTitle(null);
	}
}
