package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.awt.AWTWizardUI;

import java.awt.Button;
import java.io.File;

/**
 * This wizard action collects info that is required to continue the upgrade installation after a system reboot.
 * The presence of the file save.conf in the temp directory decides whether the configuration is saved.
 */
public class ICAAfterReboot extends WizardAction {

    private CimomActions actions = null;

    private String title = null;
    private String installer = null;
    private File confFile = null;

    public void build(WizardBuilderSupport builderSupport) {
    }

    public void execute(WizardBeanEvent evt) {
        ShowMessage.gi("ICAIns").setWizardTitle(this);
        /*
         * install set resource bundle
         */
        ShowMessage.gi("ICAIns", this, "com.ibm.itcins.ica1.ICAInstallResources");
        ICAInstGlobals.setWizard(this);
        actions = CimomActions.instantiate(this, 'I');
        // The Next label is stored once, and only for an AWT UI whose Next control is a Button. A
        // label already stored is never overwritten.
        if ((getWizard().getUI() instanceof AWTWizardUI) && (((AWTWizardUI)getWizard().getUI()).getNavigationController().next() instanceof Button) && (getWizard().getServices().getValue("InitialNextLabel") == null)) {
            String _tmp = ((Button)((AWTWizardUI)evt.getUserInterface()).getNavigationController().next()).getLabel();
            getWizard().getServices().setValue("InitialNextLabel", _tmp);
        }
        actions.setExternalFiles();
        // saveConfiguration is always set, to "YES" when save.conf exists in the temp directory
        // and "NO" otherwise.
        confFile = new File(this.resolveString("$D(temp)") + File.separator + "save.conf");
        if (confFile.exists()) {
            getWizard().getServices().setValue("saveConfiguration", "YES");
        } else {
            getWizard().getServices().setValue("saveConfiguration", "NO");
        }
    // The wizard title set at the start is cleared on the way out.
    ShowMessage.gi("ICAIns").setWizardTitle(null);
    }
}
