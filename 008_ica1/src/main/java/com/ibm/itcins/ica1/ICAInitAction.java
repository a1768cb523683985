/*
 * Cleans up a previous installation when an upgrade is starting, then updates the environment for
 * installation. The wizard asks this action for a progress renderer first, and the CleanRenderer
 * kept here lets execute show an uninstall message while the cleanup runs. The wizard value
 * cleanInstallation records a successful cleanup, so later runs of this action skip it.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.installshield.wizard.ProgressRenderer;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTProgressRenderer;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.io.IOException;

/**
 * Wizard action that cleans up a previous installation during the initialization step
 * when an upgrade has been started.
 */
public class ICAInitAction extends WizardAction {
    private ICAInstConst cls = null;
    private CimomActions actions = null;
    private CleanRenderer expRend = null;
    /**
     * Bean property with a default of true; setting it to false turns off the cleanup in execute,
     * while the environment update still runs.
     */
    public boolean cleanInstall = true;

    public void setCleanInstall(boolean s) {
	    cleanInstall = s;
    }

    public boolean getCleanInstall() {
	    return cleanInstall;
    }

    public ProgressRenderer getProgressRendererImpl( Class progressRendererType ) {
	    // Only AWT renderer types get a CleanRenderer; for any other type null is returned and
	    // expRend is not set, so execute skips the description update.
	    if( progressRendererType.isAssignableFrom( AWTProgressRenderer.class ) ) {
		    String text = " ";
		    expRend = new CleanRenderer(text);
		    return expRend;
	    } else {
		    return null;
	    }
    }

    public void execute(WizardBeanEvent evt) {
	    ShowMessage.gi("ICAIns").setWizardTitle(this);
	    boolean cleanInstRun = ((Boolean)getWizard().getServices().getValue("cleanInstallation")).booleanValue();
        cls = (ICAInstConst)Utilities.instantiate(ICAInstConst.class.getName());
        actions = CimomActions.instantiate(this, 'I');

	Utilities.getPrefix();
	File logFile		= null;
	String tmpLogFileName	= null;
	String separator        = null;
	String message		= null;
	String title		= null;
	String errorMessage	= null;
        // Cleanup runs only when startUpgrade begins with Y in any case, such as yes or Y, no
        // earlier cleanup has been recorded, and cleanInstall is true.
        if (((String)getServices().getValue("startUpgrade")).toUpperCase().startsWith("Y") && (!cleanInstRun) && cleanInstall) {

	        if(expRend!=null) {
	        	expRend.updateDescription(ShowMessage.gi("ICAIns").resolve("ICAInstall.UninstallMessage",new String []{ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null)}, null));
	        }
	        // on AIX, remove a leftover ISMP lock file from the temp directory
	        if (Utilities.getPrefix().startsWith("AIX")) {
	            try {
			Utl utl = new Utl();
		        utl = Utl.instantiate();
			File ismpLockFile = new File(resolveString("$D(temp)") + "/.aix_ISMP_lock____");
			if(ismpLockFile.exists()) {
			  utl.rmdir(ismpLockFile.toString(), null, null);
			}
			    		    
	            } catch (IOException ioException ) {
                            ShowMessage.gi("ICAIns").fatalError0(this, "", ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String[] {ioException.toString()}, null));
			}
		}
	        /*
	         * here is the place for cleaning installation if required
	         */
	        int rc = actions.cleanCimomPreviousInstallation();
		// A nonzero code leaves cleanInstallation unset; codes other than 700 and 600 get no
		// further handling here.
		if( rc!=0 ) {
			if( rc==700 ) { // return code 700 means clean failure
		            ShowMessage.gi("ICAIns").fatalError0(this, "", ShowMessage.gi("ICAIns").resolve("ICAInstall.CleanFailed", null, null));
				// Returning here also skips the environment update below.
				return;
			} else {
				if( rc==600 ) { // return code 600 means that reboot is needed
			            try {
			                SystemUtilService sus = (SystemUtilService)this.getService("systemUtilService");
			                // A cleanup that needs a reboot is flagged through the system service
			                // instead of failing; a service error is only logged.
			                sus.setRebootRequired(true);
				    } catch (ServiceException serviceException) {
			                ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] {serviceException.toString()}, null));
				    }
				}
			}
		} else {
			getWizard().getServices().setValue("cleanInstallation", new Boolean(true));
		}
        }
        // Runs whether or not cleanup was attempted, except after the clean-failure return above.
        actions.updateEnv("INSTALL");
		ShowMessage.gi("ICAIns").setWizardTitle(null);
    }
}
