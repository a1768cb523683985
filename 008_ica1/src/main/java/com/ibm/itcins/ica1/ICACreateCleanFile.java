/*
 * Writes the initial clean file at the start of installation. The file holds a Configuration
 * Section with LastInstallPath set to the resolved install location. The action also stores the
 * uninstaller jar's modification time as the global InitialTimeStamp. The content array starts
 * empty, is rebuilt by ICAProfileParser.setProfileString, and is then handed to
 * ICAResume.createFile.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAProfileParser;
import com.ibm.itcins.ica1.utils.ICAResume;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.io.IOException;

/**
 * This wizard action creates the clean file.
 * Additional information will be added to the clean file during the progression of the installation
 * by using the ICAProfileParser.setProfileString(). 
 */
public class ICACreateCleanFile extends WizardAction {
    private ICAInstConst bundle = null;
    private CimomActions actions = null;
    private String saveConf = null;
    private File saveFile = null;

    public void build(WizardBuilderSupport builderSupport) {
    }

    public void execute(WizardBeanEvent evt) {
	    ShowMessage.gi("ICAIns").setWizardTitle(this);
        bundle = (ICAInstConst)Utilities.instantiate(ICAInstConst.class.getName());
        actions = CimomActions.instantiate(this, 'U');
        Utl.instantiate(this);
        String[] cleanFileContent = new String[0];
        ICAProfileParser icap = new ICAProfileParser(true);
        String lastInstallPath = getServices().resolveString("$P(absoluteInstallLocation)");
        File uninstall = new File(lastInstallPath + File.separator + actions.getUninstallJar());
        // Stays 0 unless the uninstaller jar exists under the install location, so a zero
        // InitialTimeStamp means no jar was found at this point.
        long initialTimeStamp = 0;
        if ((!uninstall.getAbsolutePath().equals(lastInstallPath + File.separator)) && uninstall.exists()) {
            initialTimeStamp = uninstall.lastModified();
        }
        ICAInstGlobals.setLong("InitialTimeStamp", initialTimeStamp);
        // setProfileString returns the updated array, which replaces the old one; the empty input
        // gains one section holding one key.
        cleanFileContent = icap.setProfileString(cleanFileContent, "Configuration Section", "LastInstallPath", lastInstallPath);
        try {
            ICAResume.createFile(cleanFileContent);
        } catch (IOException ioE) {
            // A failure to write the file is reported as a fatal wizard error.
            ShowMessage.gi("ICAIns").fatalError1(this, null, "ICAInstall.AppErr", ioE.toString());
        }
	cleanFileContent = null;
	ShowMessage.gi("ICAIns").setWizardTitle(null);
    }
}
