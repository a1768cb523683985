/*
 * Shows the install summary and relabels Next as Install using the SWIns bundle. When the user
 * leaves the panel, or when execute() runs, it prepares the install location: an empty
 * logs/install.log and a temp directory.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.wizardbeans.SummaryPanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;

import java.awt.Button;
import java.awt.Component;
import java.io.File;
import java.io.IOException;

public class ICAInstallPreview extends SummaryPanel {

    private AWTWizardUI awtUI = null;
    private Button nextButton = null;
    private Component component= null;
    private String installLocation = null;
    private File logFile = null;
    private File parentDir = null;
    private File tempDir = null;

    public boolean entered(WizardBeanEvent event) {
    	
        boolean rez = super.entered(event);
        ShowMessage.gi("ICAIns").setWizardTitle(this);
        
        WizardUI ui = event.getUserInterface();
        if(ui != null && ui instanceof AWTWizardUI){
            awtUI = (AWTWizardUI)ui;
        }
        
        if(awtUI != null) {
            // The label is changed only when the Next control is an AWT Button.
            if( awtUI.getNavigationController().next() instanceof Button) {
                ((Button)awtUI.getNavigationController().next())
                        .setLabel(ShowMessage.gi("SWIns").resolve( "INSTALL", null, "Install" ) );
            }
        }
        
        
        return rez;
    }

    public boolean queryExit(WizardBeanEvent event) {
        createLog();
        return super.queryExit(event);
    }

    public void execute(WizardBeanEvent event) {
    	createLog();
    }

	@Override
	public void exited(WizardBeanEvent event) {
		super.exited( event );
        ShowMessage.gi("ICAIns").setWizardTitle(null);
	}
    /**
     * Creates an empty install log and the temp directory in the install location.
     */
    private void createLog() {
    	
    	installLocation = resolveString("$P(absoluteInstallLocation)");
    	
        logFile = new File(installLocation+File.separator+"logs"+File.separator+"install.log");
        parentDir = new File(logFile.getParent());

        // A missing logs directory is created with all its parents; otherwise an existing log is
        // deleted so that a fresh empty file replaces it.
        if(!parentDir.exists())
            parentDir.mkdirs();
        else {
            if(logFile.exists())
                logFile.delete();
        }

        if(!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException ioException) {
                // A failure to create the log is only logged, and the temp directory is still
                // attempted.
                logEvent(this,"err",ioException.toString());
            }
        }

        tempDir = new File(installLocation+File.separator+"temp");
        if(!tempDir.exists()) {
            // mkdir creates only the temp directory itself, relying on the install location
            // already existing.
            tempDir.mkdir();
        }

    }

}
