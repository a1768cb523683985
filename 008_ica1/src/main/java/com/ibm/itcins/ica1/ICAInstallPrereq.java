/*
 * Checks installation prerequisites through CimomActions: the ESS CLI must be installed at a good
 * version, and a different SLP daemon blocks installation unless the installed ICA version is 3.
 * checkPrereq() fills message and returns true when installation must stop. queryEnter() shows the
 * panel only when there are problems, queryExit() allows leaving only when none remain, and
 * execute() reports a fatal error in silent mode. If the checkPrerequisite service value does not
 * start with Y, every check is skipped.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Container;

/**
 *  This class augments to check prequisties to start installation.
 */

public class ICAInstallPrereq extends ExtendedWizardPanel {
	
    private AWTWizardUI awtUI;
	private Container next = null;
	private TextDisplayComponent dispComponent = null;
	private String tmpLogFileName = null;
	private String text = null;
	private ICAInstConst bundle = null;
	private CimomActions actions = null;
	private StringBuffer message = null;
	private boolean showPanel = false;
	private boolean enableNextButton = true;

	protected void createUI(WizardBeanEvent wizardevent) {
		super.createUI( wizardevent );
		dispComponent.createComponentUI();
	}

	public void initialize() {
		super.initialize();

		// message is assigned only in checkPrereq(), so that method must already have run.
		dispComponent = new TextDisplayComponent(message.toString().trim(), true);
		dispComponent.setDisplayType( 2 );
		dispComponent.setShowBorder( false );
        
		next = getContentPane();
		next.setLayout(new ColumnLayout());
		
        next.add(dispComponent);
        
	}

	@Override
	public boolean queryEnter(WizardBeanEvent event) {
		// if we have nothing to display we don't have to disp this panel
		getWizard().getServices().setValue("isSilentMode", new Boolean(false));
		return checkPrereq();
	}

	public boolean entered( WizardBeanEvent event)
	{
            if(event.getUserInterface() instanceof AWTWizardUI){
                awtUI = (AWTWizardUI)event.getWizard().getUI();
                // Next is disabled only for an ESS CLI problem. An SLP-only problem leaves it
                // enabled, but queryExit() still refuses to leave until the problem is resolved.
                awtUI.getNavigationController().next().setEnabled(enableNextButton);
            }

            dispComponent.setText(message.toString().trim());
            ShowMessage.gi("ICAIns").setWizardTitle( this );
            return true;
	}
        
	public void exited( WizardBeanEvent event) {
		super.exited(event);
		ShowMessage.gi("ICAIns").setWizardTitle(null);
	}

	public void execute(WizardBeanEvent event) {

		// Execute prereq
		getWizard().getServices().setValue("isSilentMode", new Boolean(true));
		// true means installation must stop, so silent mode fails with the collected message text.
		if (checkPrereq()) {
                    ShowMessage.gi("ICAIns").fatalError0(this, "", message.toString().trim());
                    return;
		}
	}
	
	@Override
	public boolean queryExit(WizardBeanEvent event) {
		// Leaving is allowed only when checkPrereq() reports nothing blocking. The text and Next
		// state are refreshed from the new result.
		boolean rc = !checkPrereq();
                dispComponent.setText(message.toString().trim());
                if(event.getUserInterface() instanceof AWTWizardUI)
                    awtUI.getNavigationController().next().setEnabled(enableNextButton);
		return rc;
	}
	
	private boolean checkPrereq(){
		
		boolean stopInstall = false;
		boolean removeSlp = false;
		boolean esscliOK = true;
		
		bundle = (ICAInstConst) Utilities.instantiate("com.ibm.itcins.ica1.ICAInstConst");
		actions = CimomActions.instantiate(this,'I');
		message = new StringBuffer();

		// work out if we have to check prereq
		boolean checkPrereq = ((String)getWizard().getServices().getValue("checkPrerequisite")).toUpperCase().startsWith("Y");
		
		if (!checkPrereq) return false;
		
		if (!actions.isEssCliInstalled()) {
			message.append(ShowMessage.gi("ICAIns").
					resolve("ICAInstall.EssClientNotInstalledMessage",new String[]{
					ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null)
					},null));
			stopInstall = true;
			esscliOK = false;
		} else // esscli installed
		if (!actions.essGoodVersion()) {
			String[] params = {ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null), 
					(String)getWizard().getServices().getValue("ESSCLICurrentVersion"), 
					(String)getWizard().getServices().getValue("ESSCLIRequiredVersion")};
			message.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.EssClientOldVersionMessage", params, null));
			stopInstall = true;
			esscliOK = false;
		}
		
		// Checked even when the ESS CLI failed. The blank-line separator is added only after an
		// ESS message, and the uninstall-and-continue hint is added only when the ESS CLI is fine.
		if (actions.isDiffSlpInstalled() && actions.icaVersionInstalled() != 3){
			if (!esscliOK) message.append("\n\n");
			message.append(ShowMessage.gi("ICAIns").
					resolve("ICAInstall.SlpdinstalledMessage", 
					new String[]{ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null)
					}, null));
			if (esscliOK) 
				message.append("\n\n"+ShowMessage.gi("ICAIns").
					resolve("ICAInstall.UninstallSlpdAndContinue", 
					new String[]{ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null)
					}, null));
			stopInstall = true;
			removeSlp = true;
		}

		if (esscliOK) {
			enableNextButton = true;
		} else {
			enableNextButton = false;
		}
		
		if (stopInstall) { 
			return true;
		}

		// all good to start installation
		return false;
	}

}
