/*
 * Prepares the installer before the real installation runs. At build time it packages the helper
 * classes and declares the services the installer needs. At run time it works through a fixed
 * sequence of steps, and several of them stop the wizard with a fatal error. The sequence is: set
 * up the "ICAIns" message helper and the CimomActions helper, prepare the temp log folder and the
 * window title, check for administrator or root rights, and fill in default properties. It then
 * normalizes the installer directories into search paths and, if enabled, checks prerequisites.
 * Finally it runs a Windows directory check, records the resume file and product names, and notes
 * which kind of user interface is running.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;

import java.awt.Button;
import java.io.File;
import java.io.IOException;

/**
 * This class just sets up some properties before using them in the real installation
 */
public class ICAInstallSetProperties extends com.installshield.wizard.WizardAction
{
  /** product.xml */
  public final static String PRODUCT_URL = "/product.xml";

  /** ProductService */
  private com.installshield.product.service.product.ProductService prodService = null;

  /** CimomActions - some util functions for INCA */
  private CimomActions actions = null;

  /** Installer title */
  private String title = null;
  /** Installer string */
  private String installer = null;

  /**
   * The "cimagent" folder under the temp directory, which execute creates when it does not exist
   * yet.
   */
  private java.io.File logDirFile = null;

  /**
   * The save.conf file in the temp directory, which execute deletes at start if it exists.
   */
  private java.io.File saveConf = null;

  /** some Resources */
  private ICAInstConst bundle = null;

  public String versionJar = null;

  /**
   * Captured at the end of execute, where its type decides the "installationType" global.
   */
  public WizardUI wizardUI = null;

  /** Builds this WizardAction. */
    public void build(com.installshield.wizard.WizardBuilderSupport support)
    {
    // An IOException from any putClass call skips every class after it in this list; the error is
    // logged and the required services below are still declared.
    try {
      /** Add classes needed at install time */
      support.putClass(javax.swing.JOptionPane.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.Utilities.class.getName());
      support.putClass(com.ibm.itcins.ica1.ICAInitAction.class.getName());
      support.putClass(com.installshield.wizard.service.ServiceException.class.getName());
      support.putClass(com.installshield.product.service.registry.RegistryService.class.getName());
      support.putClass(com.ibm.itcins.ica1.ICAInstallResources.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.ShowMessage.class.getName());
      support.putClass(com.ibm.itcins.ica1.CimomActions.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.BldUtil.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.Utl.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.ICAInstGlobals.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.ICAStringUtils.class.getName());
      support.putClass(com.ibm.itcins.ica1.ICAPostInstall.class.getName());
      support.putClass(com.ibm.itcins.ica1.CleanRenderer.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.ConstResourceBundle.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.CmdException.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.ProcUtl.class.getName());
      // Inner classes compile to separate class files named with $1, $2 and $3, so each one is
      // listed explicitly next to ProcUtl.
      support.putClass(com.ibm.itcins.ica1.utils.ProcUtl.class.getName() + "$1");
      support.putClass(com.ibm.itcins.ica1.utils.ProcUtl.class.getName() + "$2");
      support.putClass(com.ibm.itcins.ica1.utils.ProcUtl.class.getName() + "$3");
      support.putClass(com.ibm.itcins.ica1.utils.ICAResume.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.ICAProfileParser.class.getName());
      BldUtil.putClass(support, com.ibm.itcins.ica1.utils.BackupFile.class.getName());

      BldUtil.putClass(support, com.ibm.itcins.ica1.W32ICATNativeLib.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.ICAPartitionsSpaceHelper.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.ICAPartitionsSpace.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.ICAWizardPanel.class.getName());
      support.putClass(com.ibm.itcins.ica1.utils.ICANotAllowedEmptyListener.class.getName());
      support.putClass(com.ibm.itcins.ica1.ICAInstallDestination.class.getName());

      support.putClass(com.ibm.itcins.ica1.utils.VersionConvertor.class.getName());

      support.putClass(com.ibm.itcins.ica1.utils.UNIXUtl.class.getName());

      support.putClass(com.ibm.itcins.ica1.UNIXCimomActions.class.getName());

      support.putClass(com.ibm.itcins.ica1.UNIXICAInstConst.class.getName());

      support.putClass(com.ibm.itcins.ica1.W32ICAInstConst.class.getName());

      support.putClass(com.installshield.wizard.platform.win32.Win32Service.class.getName());

      support.putClass(com.installshield.wizard.platform.win32.win32service.Win2kServiceStatusProcess.class.getName());

      support.putClass(com.ibm.itcins.ica1.W32CimomActions.class.getName());

      support.putClass(com.ibm.itcins.ica1.utils.W32Utl.class.getName());

      support.putClass(com.ibm.itcins.ica1.AIXICAInstConst.class.getName());

      support.putClass(com.ibm.itcins.ica1.AIXCimomActions.class.getName());

      support.putClass(com.ibm.itcins.ica1.utils.AIXUtl.class.getName());

      support.putClass(com.ibm.itcins.ica1.utils.LPPUtl.class.getName());

      support.putClass(com.ibm.itcins.ica1.LINUXICAInstConst.class.getName());

      support.putClass(com.ibm.itcins.ica1.LINUXCimomActions.class.getName());

      support.putClass(com.ibm.itcins.ica1.utils.RPMUtl.class.getName());

      support.putClass(com.ibm.itcins.ica1.utils.LINUXUtl.class.getName());
    } catch(IOException err) {
      logEvent(this, "err", err.toString());
    }

    // Declares the installer services this action and its helpers look up at run time, such as
    // securityService and productService in execute.
    support.putRequiredService("productService");
      
    support.putRequiredService("registryService");

    support.putRequiredService("productService");

    support.putRequiredService("win32Service");

    support.putRequiredService("win32RegistryService");

    support.putRequiredService("fileService");

    support.putRequiredService("securityService");

    support.putRequiredService("logService");
  }

  /** Executes this WizardAction. */
  public void execute(com.installshield.wizard.WizardBeanEvent event) {

    // Every later ShowMessage.gi("ICAIns") lookup in this method uses this key, so this call must
    // come before any message is resolved.
    ShowMessage.gi((java.lang.String) "ICAIns", this, (java.lang.String) "com.ibm.itcins.ica1.ICAInstallResources");
    // Stores this action globally before CimomActions and the other helpers are created below.
    ICAInstGlobals.setWizard(this);

    /**
     * Create object of the CimomActions which is holding some utl functions like start,stop cimom,
     * saving config ...
     */
    actions = CimomActions.instantiate(this, 'I');

    /** Load the resource constants */
    bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());

    /** Create Folder for ICA log under $D(temp) */
    logDirFile = new java.io.File(Utilities.concatenateDirFile(resolveString("$D(temp)"), "cimagent"));

    // If the folder is missing it is created, and a failed mkdirs exits the wizard with code 2 and
    // a localized message. If it already exists, a leftover temp log is removed instead.
    if (!logDirFile.exists()) {
      boolean result = logDirFile.mkdirs();
      if (!result) {
        String text = ((ShowMessage)ShowMessage.gi((java.lang.String) "ICAIns")).resolve((java.lang.String) "ICAInstall.cannotCreateLogDir", new java.lang.String[] {logDirFile.toString()}, "");
        getWizard().exit(2, text);
      }
    } else {
      // The temp log is named by the "tempLog" resource and sits directly in the temp directory,
      // not inside the cimagent folder.
      java.io.File tmpLog = new java.io.File(resolveString("$D(temp)") + File.separator + (String) bundle.getString((String) "tempLog"));
      if (tmpLog.exists()) {
        tmpLog.delete();
      }
    }

    /** Get Localized title */
    title = ((ShowMessage)ShowMessage.gi((java.lang.String) "ICAIns")).resolve((java.lang.String) "ICAInstall.folder", null, null);
    installer = ((ShowMessage)ShowMessage.gi((java.lang.String) "ICAIns")).resolve((java.lang.String) "ICAInstall.Installer", null, null);
    // The window title is the two localized strings joined by a space; the same text, with " - "
    // appended, becomes the prefix for later wizard titles.
    getWizard().setTitle(title + " " + installer);
    ((ShowMessage)ShowMessage.gi((java.lang.String) "ICAIns")).setDefaultWizardTitle(title + " " + installer);
    ((ShowMessage)ShowMessage.gi((java.lang.String) "ICAIns")).setPrefixWizardTitle(title + " " + installer + " - ");

    // Starts as false, so a ServiceException from the security service is treated the same as a
    // non-admin user and ends in a fatal error.
    boolean isCurrentUserAdmin = false;
    /** The installation requires administrator (or root) rights */
    try {
      com.installshield.wizard.service.security.SecurityService secu = (com.installshield.wizard.service.security.SecurityService) getService("securityService");
      isCurrentUserAdmin = secu.isCurrentUserAdmin();
    } catch(com.installshield.wizard.service.ServiceException e) {
      //ignore
    }

    // The error message depends on the platform: the administrator message on Windows, the root
    // message everywhere else.
    if(!isCurrentUserAdmin) {
      if(System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS")) {
        ((ShowMessage)ShowMessage.gi((java.lang.String) "ICAIns")).fatalError0(this, null, (java.lang.String) "ICAInstall.notAdmin");
        return;
      } else {
        ((ShowMessage)ShowMessage.gi((java.lang.String) "ICAIns")).fatalError0(this, null, (java.lang.String) "ICAInstall.notRoot");
        return;
      }
    }

    /** Set some defaults - read them from properties and if not possible use defaults */
    int restStartCimomVar = actions.getStopProcessesResponseVar();
    // Only a return value of 2 writes a default; any other value leaves the existing property as
    // it is. The same pattern repeats for the next three properties.
    if(restStartCimomVar == 2) getWizard().getServices().setValue((java.lang.String) "stopProcessesResponse", "NO");

    int saveConfVar = actions.getSaveConfigurationVar();
    if(saveConfVar == 2) getWizard().getServices().setValue((java.lang.String) "saveConfiguration", "YES");

    int startUpgradeVar = actions.getStartUpgradeVar();
    if(startUpgradeVar == 2) getWizard().getServices().setValue((java.lang.String) "startUpgrade", "NO");

    int checkPrerequisiteVar = actions.getCheckPrerequisiteVar();
    if(checkPrerequisiteVar == 2) getWizard().getServices().setValue((java.lang.String) "checkPrerequisite", "YES");

    // Records the label of the first Next button only once: the UI must be AWT, the next control
    // must be a java.awt.Button, and "InitialNextLabel" must not be set yet.
    if (getWizard().getUI() instanceof AWTWizardUI && ((AWTWizardUI)getWizard().getUI()).getNavigationController().next() instanceof Button && getWizard().getServices().getValue((java.lang.String) "InitialNextLabel") == null) {
      String initialNextLabel = ((Button) ((AWTWizardUI)event.getUserInterface()).getNavigationController().next()).getLabel();
      getWizard().getServices().setValue((java.lang.String) "InitialNextLabel", initialNextLabel);
    }

    /** Normalize the installer directory */
    String instDir = (String) getServices().getValue((java.lang.String) "InstallerDirectory");
    // A missing or blank property falls back to Utilities.findInstallerDirectory().
    if(instDir == null || instDir.trim().length() == 0) {
      instDir = Utilities.findInstallerDirectory();
    }
    if(instDir.trim().length() > 0) {
      // Both kinds of slash become the platform separator. For example, on Windows "C:/inst/x"
      // becomes "C:\inst\x", and on Unix "/opt\inst" becomes "/opt/inst".
      instDir = instDir.trim().replace('/', File.separator.charAt(0)).replace('\\', File.separator.charAt(0));
    }

    // Adds a trailing separator unless the directory is empty, so "/opt/inst" is stored as
    // "/opt/inst/" while "" stays "".
    if(instDir.trim().length() > 0 && !instDir.endsWith(File.separator)) instDir = instDir + File.separator;
    getServices().setValue((java.lang.String) "InstallerDirectory", instDir);

    String instAltDir = (String) getServices().getValue((java.lang.String) "InstallerAltDirectory");
    // The alternate directory is normalized the same way, but only when it is non-blank.
    if(instAltDir != null && instAltDir.trim().length() > 0) {
      instAltDir = instAltDir.trim().replace('/', File.separator.charAt(0)).replace('\\', File.separator.charAt(0));
      if(!instAltDir.endsWith(File.separator)) instAltDir = instAltDir + File.separator;
      getServices().setValue((java.lang.String) "InstallerAltDirectory", instAltDir);
    }

    String[] searchDirs = null;
    // When the alternate directory is not null, it comes before the installer directory in the
    // search order.
    if(instAltDir != null) {
      searchDirs = new String[] {
        instAltDir,
        instDir
      };
    } else {
      searchDirs = new String[] {
        instDir
      };
    }

    /** Set Search Directories */
    ICAStringUtils.setSearchDirectories(searchDirs);

    /** Set External Files */
    actions.setExternalFiles();

    // Stores the product version that CimomActions reports, under "currentVersionToBeSet".
    getServices().setValue((java.lang.String) "currentVersionToBeSet", actions.getProductVersion());
    // Any value beginning with "Y" or "y" runs the system check. On failure the fatal message
    // includes the current wizard log output.
    if(((String)getServices().getValue((java.lang.String) "checkPrerequisite")).toUpperCase().startsWith("Y")) {
      if(!actions.checkSystem()) {
        ((ShowMessage)ShowMessage.gi((java.lang.String) "ICAIns")).fatalError0(this,"",((ShowMessage)ShowMessage.gi((java.lang.String) "ICAIns")).resolve((java.lang.String) "ICAInstall.CheckSystem",new String[] { getWizard().getWizardLog().getLogOutput() },null));
        return;
      }
    }

    // On Windows, $D(os_main) is compared with SystemRoot, or WINDIR when SystemRoot comes back
    // empty. Both are unquoted, slash-normalized and stripped of a trailing slash, then compared
    // ignoring case, so "C:\WINDOWS\" matches "c:\windows". A mismatch is fatal. The check is
    // skipped when os_main is null or no variable value is found.
    if(System.getProperty("os.name", "").toUpperCase().startsWith("WINDOWS")) {
      String osMain = ICAInstGlobals.getServices().resolveString("$D(os_main)");
      String systemRoot = Utilities.getEnvironmentVariable("SystemRoot");
      if("".equals(systemRoot)) systemRoot = Utilities.getEnvironmentVariable("WINDIR");
      if (osMain != null && !"".equals(systemRoot)) {
        osMain = ICAStringUtils.removeLastSlash(ICAStringUtils.goodSlashes(ICAStringUtils.unquote(osMain.trim())));
        systemRoot = ICAStringUtils.removeLastSlash(ICAStringUtils.goodSlashes(ICAStringUtils.unquote(systemRoot.trim())));
        if (!osMain.equalsIgnoreCase(systemRoot)) {
          ((ShowMessage)ShowMessage.gi((java.lang.String) "ICAIns")).fatalError0(this, null, (java.lang.String) "ICAInstallPrereq.MustUseAddRemovePrograms");
          return;
        }
      }
    }

    /** remove old save.conf file */
    try {
      // Any save.conf left in the temp directory is deleted before the installation starts.
      saveConf = new java.io.File(resolveString("$D(temp)") + File.separator + "save.conf");
      if(saveConf.exists()) saveConf.delete();

      Utl utl = Utl.instantiate(this);
      // The resume path is the system drive string followed directly by the "Files.ResumeFile"
      // resource, with no separator added between them.
      getServices().setValue((java.lang.String) "ResumeFile", utl.getSystemDrive() + (String) bundle.getString((String) "Files.ResumeFile"));

      /** set the product display name and description to the localized title */
      prodService = (com.installshield.product.service.product.ProductService) getService("productService");
      // Both the display name and the description of the product bean in product.xml are set to
      // the localized title.
      prodService.setProductBeanProperty(PRODUCT_URL, "product", "localizedDisplayName", title);
      prodService.setProductBeanProperty(PRODUCT_URL, "product", "description", title);
    } catch(com.installshield.wizard.service.ServiceException serviceException) {
      logEvent(this, "err", serviceException.toString());
    }

    wizardUI = getWizard().getUI();

    // "installationType" becomes 0 for the AWT interface, 1 for the console and 2 when there is no
    // interface; any other interface type leaves it unset.
    if(wizardUI != null) {
      if(wizardUI instanceof AWTWizardUI) {
        ICAInstGlobals.setInt("installationType", 0);
      } else if(wizardUI instanceof ConsoleWizardUI) {
        ICAInstGlobals.setInt("installationType", 1);
      }
    } else {
      ICAInstGlobals.setInt("installationType", 2);
    }
  }
}
