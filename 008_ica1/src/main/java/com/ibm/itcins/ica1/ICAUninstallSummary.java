package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.SoftwareObject;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.product.wizardbeans.SummaryPanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;

/**
 * Provides a summary of uninstallation settings in an Uninstall wizard.
 */
public class ICAUninstallSummary extends SummaryPanel 
{
    /**
     * Class object for ICAInstConst, looked up once by name and then reused on later calls.
     */
    static Class icaInstConstClass;

    /**
     * Indicates that this panel has been entered by an end-user.
     * @param event The event arguments for this panel. Includes information such
     * as the target of the event and an optional custom argument.
     */
    public boolean entered(WizardBeanEvent event)
    {
        // The base panel's result is kept and returned unchanged at the end.
        boolean rc = super.entered(event);

        // customize wizard's title
        ShowMessage.gi("ICAIns").setWizardTitle(this);

        // Get the UI off the event and cast to the correct type.
        AWTWizardUI awtUI = null;
        WizardUI ui = event.getUserInterface();
        // The Next button is relabelled only under the AWT wizard UI. Any other UI leaves awtUI
        // null, and the relabel is skipped.
        if (ui != null && ui instanceof AWTWizardUI) {
            awtUI = (AWTWizardUI)ui;
        }

        // The "InitialNextLabel" wizard value is used only when it is a String. Any other type
        // leaves the button label as it is.
        Object initialNextLabel = getWizard().getServices().getValue("InitialNextLabel");
        if (initialNextLabel != null && initialNextLabel instanceof String) {
            // Use the event to set the next text - we are assuming that the
            // next button is a button, not image control and is an AWT button control.
            if (awtUI != null && awtUI.getNavigationController().next() instanceof java.awt.Button) {
                ((java.awt.Button)awtUI.getNavigationController().next()).setLabel((String)initialNextLabel);
            }
        }
       return rc;
    }

    /**
     * Indicates that this panel has been exited by an end-user.
     * @param event The event arguments for this panel. Includes information such
     * as the target of the event and an optional custom argument.
     */
    public void exited(WizardBeanEvent event)
    {
        // Clears the title set in entered so it does not carry over to the next panel.
        super.exited(event); 

        // reset the title
        ShowMessage.gi("ICAIns").setWizardTitle(null);
    }

    
    /**
     * Reports the product as uninstalled when the registry has no record for the product key, when
     * the lookup fails, or when the install status is 4.
     */
    private boolean isProductUninstalled1(){
    	String productName = "";
    	
    	ICAInstConst bundle = null;
        

        Class c = icaInstConstClass;
        if (c == null) {
            try {
                c = Class.forName("com.ibm.itcins.ica1.ICAInstConst");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            icaInstConstClass = c;
        }
        bundle = (ICAInstConst)Utilities.instantiate(c.getName());
		
        RegistryService regService = null;
		SoftwareObject so = null;

		productName = bundle.getString("productKey");

        try {
            regService = (RegistryService)getService("registryService");
    		so = regService.getNewestSoftwareObject(productName);
   
        } catch (Exception serviceException) {
        	// Service failures are logged, not thrown, so a failed lookup leaves so null and
        	// counts as uninstalled.
        	ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] {serviceException.toString()}, null));
        }

		if(so == null) {
			return true;
		}
		if(so.getInstallStatus() == 4)
        	return true;	
    	return false;
    }
    
    
    /***
     * Figures out whether product was uninstalled   
     */
	private boolean isProductUninstalled() {
		// Status is read from the root of the product tree at this path.
		final String PRODUCT_URL = "/product.xml"; //$NON-NLS-1$

	    ProductService prodService = null;
	    SoftwareObject softwareobject = null;

		try {
	       prodService = (ProductService)getServices().getService("productService");  //$NON-NLS-1$
	       softwareobject = (SoftwareObject)prodService.getSoftwareObjectTree(PRODUCT_URL).getRoot();
	    } catch (ServiceException exception) {
	       logEvent(this, "err", exception.toString());
	    }
	    
	    // A failed lookup or install status 4 is treated as uninstalled here.
	    if (softwareobject == null || softwareobject.getInstallStatus() == 4)
	    	return true;
	    else
	    	return false;
	}        
        
    /**
     * Prints the wizard log as an error message if the product is still installed
     */
	public void execute(WizardBeanEvent event) {
       
		

   	   // The wizard log is captured first so it can be embedded in the error message.
   	   String par = getWizard().getWizardLog().getLogOutput();
	   
	   // The error text is printed only while the product still reports as installed.
	   if (!isProductUninstalled()){
		 String retmsg = ShowMessage.gi("ICAINS").resolve("ICAInstall.Errors", new String[] { par }, null);
		 System.out.println(retmsg);
	   }
	}
}
