/*
 * Wizard destination panel for choosing where the CIMOM is installed. On entry it sets the wizard
 * title through ShowMessage. If the wizard services hold a String "InitialNextLabel" and the UI is
 * AWT with a Button as its Next control, it relabels that button. Before leaving, it builds the
 * install actions with CimomActions.instantiate, and on exit it resets the title. updateVar turns
 * the chosen location plus bundle entries into absolute paths and stores them as wizard service
 * values.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.wizardbeans.DestinationPanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;

import java.awt.Button;
import java.awt.Component;
import java.io.File;

public class CimomDest extends DestinationPanel   
{  
	/**
	 * This is assigned only in entered, and only when the wizard UI is an AWTWizardUI; otherwise
	 * it stays null and the Next label is left alone.
	 */
	private AWTWizardUI awtUI = null;						// UI for the wizard   
	private Button nextButton = null;   
	private Component component = null;   
	private String installLocation = null;
	private File logFile = null;
	private File parentDir = null;
	private File tempDir = null;
	private CimomActions actions = null;
	private static Class cachedIcaInstConstClass;

	public CimomDest () 
	{   
			// The description is a localized-string reference, resolved by the wizard, followed by
			// blank lines.
			setDescription("$L(com.ibm.itcins.ica1.ICAInstallResources, ICAInstall.CimomDestDescription)\n \n \n \n \n");
	}   

/**  
*  
* This method sets the window title for the wizard.  
* It also applies an initial label to the Next button  
* if the wizard provides one.  
*/   

	public boolean entered(WizardBeanEvent event)   
			{   
		
			// The superclass entry runs first, and its result is returned unchanged.
			boolean rez=super.entered(event);   
			ShowMessage.gi("ICAIns").setWizardTitle(this);
			WizardUI ui = event.getUserInterface();
        		if ( ui != null && (ui instanceof AWTWizardUI)) 
						{
						awtUI = (AWTWizardUI) ui;
		                	}				                	
		   
			// Check to see if the wizard passes in an initial label for the Next
        		// button. If so, update it.   
			Object initialNextLabel = 
		        getWizard().getServices().getValue("InitialNextLabel");
   	 			if(((initialNextLabel != null) && (initialNextLabel instanceof String)) && 
   	 					(awtUI != null) && (awtUI.getNavigationController().next() instanceof Button)) 
   							{
   							((Button)awtUI.getNavigationController().next()).setLabel( (String)initialNextLabel );
   							}
      	return rez;
      	}  

/**  
*   
* This method creates the install actions for this panel before leaving it.  
*/  

	public boolean queryExit( WizardBeanEvent event )
			{
			// The actions are created before super.queryExit runs, so they exist even if the
			// superclass vetoes leaving the panel.
			actions = CimomActions.instantiate ( this, 'I');
			boolean rc = super.queryExit(event);								
			return rc;
            		}

	public void exited (WizardBeanEvent event) {
            super.exited(event);
            // A null argument resets the title that entered set.
            ShowMessage.gi("ICAIns").setWizardTitle(null);		
		}
		
		private void updateVar() {
		Class referenceForClass=null;
		if (cachedIcaInstConstClass != null) referenceForClass = cachedIcaInstConstClass;
		else {
			try { referenceForClass = Class.forName("com.ibm.itcins.ica1.ICAInstConst"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedIcaInstConstClass = referenceForClass;
		}
		ICAInstConst classbundle =  (ICAInstConst)Utilities.instantiate(referenceForClass.getName());
		// Bundle entries such as "/ibmjava131" already begin with a separator, so plain
		// concatenation works: "/opt/cim" gives "/opt/cim/ibmjava131". SLPDIR is the exception and
		// adds File.separator explicitly.
		String installLocation = resolveString("$P(absoluteInstallLocation)" );
		// The location is stored twice, as "InstallLocation" here and as "CIMOM" below, so readers
		// of either key see the same path.
		getWizard().getServices().setValue("InstallLocation", installLocation);
		String valXML =null;
		String valJSSE =null;
		String valJCE =null;
		String valPKCS =null;
		String valJAVA =null;
		valXML=installLocation+classbundle.getString("XML");
		valJSSE=installLocation+classbundle.getString("JSSE");
		valJCE=installLocation+classbundle.getString("JCE");
		valPKCS=installLocation+classbundle.getString("PKCS");
		valJAVA=installLocation+classbundle.getString("JAVA_HOME");
		Utilities
						.getServices(this)
						.setValue("XML", valXML);
		Utilities
						.getServices(this)
						.setValue("JAVA_HOME", valJAVA);
		Utilities
						.getServices(this)
						.setValue("JSSE", valJSSE);
		Utilities
						.getServices(this)
						.setValue("JCE", valJCE);
		Utilities
						.getServices(this)
						.setValue("PKCS", valPKCS);
		Utilities
						.getServices(this)
						.setValue("CIMOM", installLocation);
		Utilities
						.getServices(this)
						.setValue("SLPDIR", installLocation+File.separator+classbundle.getString("slpLocation"));
		
}
}
