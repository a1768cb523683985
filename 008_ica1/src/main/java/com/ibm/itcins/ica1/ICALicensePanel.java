/*
 * License wizard panel with a resource-keyed description that makes itself the ICAIns wizard title
 * on entry and clears that title on exit.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.wizardbeans.LicensePanel;
import com.installshield.wizard.WizardBeanEvent;

public class ICALicensePanel extends LicensePanel{
	
	public ICALicensePanel(){
		super();
		setDescription("$L(com.ibm.itcins.ica1.ICAInstallResources,ICAInstall.LicenseDescription)\n");
	}
 
	/**
	 * Ignores the result of super.entered and always returns true.
	 */
	public boolean entered(WizardBeanEvent evt){
		super.entered(evt);
		 ShowMessage sm1 = ShowMessage.gi("ICAIns");	
		 sm1.setWizardTitle(this);
		return true;
	}	

	public void exited(WizardBeanEvent evt){
		
		  super.exited(evt);
		  ShowMessage sm = ShowMessage.gi("ICAIns"); 
		  sm.setWizardTitle(null);
			
	}
}
