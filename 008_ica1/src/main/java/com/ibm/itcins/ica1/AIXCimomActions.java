/*
 * Carries out the AIX-specific steps of installing, starting, checking, stopping and removing an
 * SLP daemon and a CIMOM server for the installer wizard. A service is installed by copying its rc
 * script into /etc and adding an inittab entry named after the script without its 'rc.' prefix;
 * uninstalling removes both, and the SLP and CIMOM uninstall methods first stop the daemon if it
 * is running. Paths, process names, fileset names and product keys come from the ICAInstConst
 * bundle created in the constructor, and file work goes through the wizard's fileService. Fileset
 * levels and product registrations are read and removed through LPPUtl, and process queries use
 * AIXUtl and ProcUtl. Most query methods log a failure and return a fallback value instead of
 * throwing.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.AIXUtl;
import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAResume;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.LINUXUtl;
import com.ibm.itcins.ica1.utils.LPPUtl;
import com.ibm.itcins.ica1.utils.ProcUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;

/**
 * Platform dependent actions for the AIX operating system
 */
public class AIXCimomActions extends UNIXCimomActions 
{
  /**
   * Supplies the configured strings and string arrays used by every other method; it is set once
   * per instance by the constructor.
   */
  private ICAInstConst bundle = null;

  /**
   * Class object for ICAInstConst, shared by all instances and looked up only when a constructor
   * finds it still null.
   */
  static private Class instConstClass;

  /**
   * Default Constructor
   */
  public AIXCimomActions()
  {
    // The class is resolved by name once; later constructions reuse the cached Class object.
    if (instConstClass == null) {
      try {
        instConstClass = Class.
            forName("com.ibm.itcins.ica1.ICAInstConst");
      }
      catch (ClassNotFoundException e) {
        // A missing ICAInstConst class becomes an Error, so construction fails outright instead of
        // leaving bundle null.
        throw new NoClassDefFoundError(e.getMessage());
      }
    }

    // Each instance gets its own bundle object, created from the cached class's name.
    bundle = (ICAInstConst)Utilities.instantiate(instConstClass.getName());
  }


  /**
   * Install a system service: copies the startup script to /etc
   * and adds an inittab entry for it.
   *
   * @param  scriptName     The name for the startup script
   */
  //-----------------------------------------------------------------------
  public void installService(String scriptName) throws ProductException
  {
    AIXUtl utl = new AIXUtl();
    String catalinaHome = (String)wizardServices.
                          resolveString("$P(absoluteInstallLocation)");
    String instDir = (String)wizardServices.getValue("InstallerDirectory");
    // The source script is searched for under the bundle's rcFilePath directory, e.g. rcFilePath
    // plus '/rc.slpd' when scriptName is 'rc.slpd'.
    String sourceRcPath = (ICAStringUtils.getSearchedFilePath(
          bundle.getString("rcFilePath") + File.separator + scriptName));
    String inittabEntry = null;
    File rcScript = null;

    try {

      // Copy the startup script to /etc.
      FileService sfs = (FileService)wizardServices.getService("fileService");
      rcScript = new File(sourceRcPath);
      // When no source script is found the copy is skipped and any script already in /etc is used;
      // otherwise the copy overwrites it.
      if (rcScript.exists()) {
        sfs.copyFile(sourceRcPath, "/etc/" + scriptName, true);
      }
      // From here on rcScript refers to the installed copy in /etc, not to the source.
      rcScript = new File("/etc/" + scriptName);

      try {
        // A failure to set the permissions is only logged, and installation continues.
        Utilities.setScriptPermission(rcScript.getAbsolutePath());
      }
      catch (ServiceException serviceException) {
        ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
               "ICAInstall.setScriptPermissions",
                    new String[] {rcScript.getAbsolutePath()}, null));
      }

      // catch any exception of the permission setting
      // write into the install log

      if (!rcScript.exists()) {
        // Without a script in /etc the service cannot be registered, so this fails with 601;
        // substring(3) strips the 'rc.' prefix, giving 'slpd' for 'rc.slpd'.
        throw new ProductException(601,
            ShowMessage.gi("ICAIns").resolve(
             "ICAInstall.updateRcFileNotExists", new String[] {
              scriptName.substring(3), rcScript.toString() }, null));
      }

      // updateFile is inherited and is applied to the installed script before the inittab entry
      // that runs it is made.
      updateFile(rcScript.toString());


      // The inittab command text comes from a message key built from the script name, e.g.
      // 'ICAInstall.rc.cimom.InittabEntry'.
      inittabEntry = ShowMessage.gi("ICAIns").resolve("ICAInstall." +
                          scriptName + ".InittabEntry", null, null);

      // Add a line to /etc/inittab if not already present.
      if (!utl.existInittabEntry(scriptName.substring(3))) {
        // The entry uses the script name without 'rc.' as its identifier, run level '2' and action
        // 'wait'; the existence check keeps a repeated install from adding a second line.
        utl.mkInittabEntry(null, scriptName.substring(3),
                       "2", "wait", inittabEntry);
      }
    }
    catch (Exception exception) {
      // Every failure, including the 601 raised above, is rewrapped as a new ProductException 601
      // that carries only the original's toString text.
      throw new ProductException(
              601, exception.toString());
    }
  }



  /**
   * Install the slp service.
   */
  //-----------------------------------------------------------------------
  public void installSlpService() throws ProductException
  {
    wizardServices.resolveString("$P(absoluteInstallLocation)");
    // The SLP configuration comes from the SLPDIR wizard value joined with the bundle's slpd.conf
    // name; when it is absent nothing is copied and /etc keeps what it has.
    File newSlpConf = new File(wizardServices.getValue("SLPDIR") + File.separator + bundle.getString("slpd.conf"));
    String destinationDir = null;
    String destinationName = null;

    if (newSlpConf.exists()) {
      // cpFile copies into /etc under the same file name and throws ProductException 601 on a
      // non-zero cp exit.
      cpFile(newSlpConf.toString(), "/etc");
    }

    destinationDir = "/var/log";
    // The bundle's slpd.log value is appended directly to '/var/log' with no separator added, so
    // the value must carry its own leading separator.
    destinationName = destinationDir +
         bundle.getString("slpd.log");

    try {
      FileService sfs = (FileService)wizardServices.getService("fileService");


      // An empty log file is created only when none exists, creating /var/log first if needed, so
      // an existing log is kept.
      if (sfs.fileExists(destinationName) == false) {
        if (sfs.fileExists(destinationDir) == false) {
          sfs.createDirectory(destinationDir);
        }
        sfs.createAsciiFile(destinationName, new String[] {""});
      }

      // The rc.slpd service is registered last, after its configuration and log file are in place.
      installService("rc.slpd");
    }
    catch (ServiceException serviceException) {
      // Only ServiceException is wrapped here; a ProductException from cpFile or installService
      // passes through unchanged.
      throw new ProductException(
              601, serviceException.toString());
    }
  }



  /**
   * Install the CIMOM service.
   */
  //-----------------------------------------------------------------------
  public void installCimService() throws ProductException
  {
    // The CIMOM needs only its rc script and inittab entry, with no extra files.
    installService("rc.cimom");
  }



  /**
   * Remove a system service: removes its inittab entry
   * and its /etc startup script.
   *
   * @param  scriptName     The name for the startup script
   */
  //-----------------------------------------------------------------------
  public void uninstallService(String scriptName) throws ProductException
  {
    try {
      AIXUtl utl = new AIXUtl();
      FileService sfs = (FileService)wizardServices.getService("fileService");

      // delete /etc files

      if (utl.existInittabEntry(scriptName.substring(3)) == true) {
        utl.rmInittabEntry(scriptName.substring(3));
      }

      // The script path mirrors the one installService writes: /etc plus the script name.
      String rcFile = "/etc/" + scriptName;
      if (sfs.fileExists(rcFile) == true) {
        sfs.deleteFile(rcFile);
      }
    }
    catch (Exception exception) {
      // Any failure is reported as ProductException 601 carrying the underlying exception's text.
      throw new ProductException(601, exception.toString());
    }
  }



  /**
   * Uninstall a SLP service.
   */
  //-----------------------------------------------------------------------
  public void uninstallSlpService() throws ProductException
  {
    String slpConf = "/etc/slp.conf";

    try {
      // The daemon is stopped before its inittab entry and script are removed; a failed stop is
      // only logged by stopService, and removal still goes ahead.
      if (isSlpRunning() == true) {
         stopService("slpd");
      }
      FileService sfs = (FileService)wizardServices.getService("fileService");
        uninstallService("rc.slpd");

      // The SLP configuration in /etc is deleted only if it exists.
      if (sfs.fileExists(slpConf) == true) {
        sfs.deleteFile(slpConf);
      }
    }
    catch (ServiceException serviceException) {
      throw new ProductException(601, serviceException.toString());
    }
  }



  /**
   * Uninstall the CIMOM service.
   */
  //-----------------------------------------------------------------------
  public void uninstallCimService() throws ProductException
    {
    // Same order as for SLP: stop the running CIMOM, then remove its inittab entry and rc script.
    if (isCimomRunning() == true) {
      stopService("cimom");
    }
    uninstallService("rc.cimom");
  }



  //-----------------------------------------------------------------------
  public boolean isSlpRunning()
  {

      // Checked by the process name 'slpd' through isServiceRunning, so a command failure yields
      // false.
      return isServiceRunning("slpd");
     }



  //-----------------------------------------------------------------------
  public boolean isCimomRunning()
  {
    StringBuffer stdout = new StringBuffer();
    StringBuffer stderr = new StringBuffer();
    ProcUtl utl = new ProcUtl();
    String cimomMainClass = null;
    String cmd = null;

    try {
      // The CIMOM is found by its main class name in the full process list; the final 'grep -v
      // grep' drops the grep command itself from the output.
      cimomMainClass = bundle.getString("cimomMainClass");
      cmd = new String("ps -ef | grep " + cimomMainClass + " | grep -v grep");

      utl.system(cmd, true, null, stdout, stderr);

      // Any text on stderr is treated as a failed command, even when stdout holds matches.
      if (!stderr.toString().trim().equals("")) {
        throw new CmdException(1, cmd, new String[] {stderr
                == null ? null : stderr.toString()});
      }

      // Empty output means no matching process; any remaining line means the CIMOM is running.
      if (stdout.toString().trim().equals("")) {
        return false;
      } else {
        return true;
      }
    }

    catch (CmdException cmdException) {
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
             "ICAInstall.ErrExecutingCmd", new String[] {cmdException.
              getCommand(), cmdException.getMessage() }, null));
    }
    catch (IOException ioException) {
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
         "ICAInstall.IOExceptionOccured", new String[] {ioException.toString()}, null));
    }

    // Reached only after a logged failure: the CIMOM is then assumed to be running, unlike
    // isServiceRunning, which assumes it is not.
    return true;
  }



  //-----------------------------------------------------------------------
  public boolean isDiffSlpInstalled()
  {
    // A running SLP daemon for which isSLPInVPD returns false is reported as a different SLP
    // installation; with no daemon running the answer is false.
    if (isSlpRunning() == true && isSLPInVPD() == false) {
      return true;
    }
    return false;
  }



  //-----------------------------------------------------------------------
  public boolean isServiceRunning(String serviceName)
  {
    AIXUtl utl = new AIXUtl();

    try {
      // Any non-empty text returned by areProcessesRunning for the single name counts as running.
      StringBuffer buffer = utl.areProcessesRunning(null, new String[] {serviceName});

      if (!buffer.toString().equals("")) {
        return true;
      }
    }
    catch (CmdException cmdException) {
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
             "ICAInstall.ErrExecutingCmd", new String[] {cmdException.
              getCommand(), cmdException.getMessage() }, null));
    }
    catch (IOException ioException) {
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
         "ICAInstall.IOExceptionOccured", new String[] {ioException.toString()}, null));
    }

    // Empty output and logged failures both end here as not running.
    return false;
  }


  //-----------------------------------------------------------------------
  public boolean stopService(String name)
  {
    AIXUtl utl = new AIXUtl();
    ProcUtl procUtl = new ProcUtl();
    String service = null;
    String lastDir = null;
    StringBuffer stdout = new StringBuffer();
    StringBuffer stderr = new StringBuffer();
    String cmd = null;

    try {
      // The CIMOM is stopped through the stopcimom script in the last install directory recorded
      // for productKey; every other name is stopped by killing its process ID.
      if (name.equals("cimom")) {
        lastDir = getLastInstallPath(bundle.getString("productKey"));
        cmd = Utilities.concatenateDirFile(lastDir, "stopcimom");
        int rc = procUtl.execcmd(cmd, true, null, stdout, stderr);
        // A non-zero exit from stopcimom becomes a CmdException carrying the script's stderr,
        // which is logged below and yields false.
        if(rc!=0){
          throw new CmdException(rc, cmd, ShowMessage.gi("ICAIns").resolve(
            "ICAInstall.StopCimomError", new String[] {stderr.toString()}, null));
        }
      }
      else {
        service = name;
        // Only one process ID is looked up and killed for the name.
        int pid = utl.getProcessID(service);
        utl.killProc(pid);
      }
      // true means no exception was raised, not that the process was seen to exit.
      return true;
    }
    catch (CmdException cmdException) {
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
             "ICAInstall.ErrExecutingCmd", new String[] {cmdException.
              getCommand(), cmdException.getMessage() }, null));
      return false;
    }
    catch (IOException ioException) {
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
         "ICAInstall.IOExceptionOccured", new String[] {ioException.toString()}, null));
      return false;
    }
  }


  //-----------------------------------------------------------------------
  public String getServiceDescription(String daemon)
  {
    // The daemon name is used directly as the bundle key.
    return bundle.getString(daemon);
  }


  //-----------------------------------------------------------------------
  public void cpFile(String source, String destination)
          throws com.installshield.product.ProductException
  {
    StringBuffer stdout = new StringBuffer();
    StringBuffer stderr = new StringBuffer();

    // Both paths are quoted before being joined into one /usr/bin/cp command, so paths with spaces
    // stay single arguments.
    String cpCommand = new StringBuffer().append("/usr/bin/cp ").append(Utilities.quote(source)).append(" ").append(Utilities.quote(destination)).toString();

    ProcUtl proc = new ProcUtl();

    try {
      // A non-zero exit is turned into a CmdException with stderr, then caught below with every
      // other failure and rethrown as ProductException 601.
      int rc = proc.system(cpCommand, false, null, stdout, stderr);
          if(rc != 0){
        // write the error to the logfile for more information
             throw new CmdException(rc, cpCommand,
               new String[] {stderr
                == null ? null : stderr.toString()});
      }
    }
    catch (Exception exception) {
      throw new com.installshield.product.ProductException(
      601, exception.toString());
    }
  }


  //-----------------------------------------------------------------------
  public boolean isEssCliInstalled()
  {
    // ESSCLI.filesets lists alternative fileset names; the first one LPPUtl reports as present
    // ends the search with true.
    String[] essCliFileSet = bundle.getStringArray("ESSCLI.filesets");

    try {
      for (int i = 0; i < essCliFileSet.length; i++) {
        if (LPPUtl.existFileset(essCliFileSet[i])) {
          return true;
        }
      }
    }
    catch (CmdException cmdException) {
      ShowMessage.gi("ICAIns");
      ShowMessage.writeLogOutput(ShowMessage.gi(
      "ICAIns").resolve("ICAInstall.ErrExecutingCmd",
                                  new String[] {cmdException.
                                  getCommand(), cmdException.getMessage() }, null));
    }
    catch (IOException ioException) {
            ShowMessage.gi( "ICAIns");
      ShowMessage.writeLogOutput(ShowMessage.gi(
      "ICAIns").resolve("ICAInstall.IOExceptionOccured",
                                  new String[] {ioException.toString()}, null));
    }

    // No fileset found, or a logged query failure, gives false.
    return false;
  }



  //-----------------------------------------------------------------------
  public boolean essGoodVersion()
  {
    // Fileset with filesetLevels
    StringBuffer foundOnSystem = new StringBuffer();
    StringBuffer requiredOnSystem = new StringBuffer();

    // Names and required levels are parallel arrays: the level at index j applies to the fileset
    // at index j.
    String[] essCliFileSetNames = bundle.getStringArray("ESSCLI.filesets");
    String[] essCliFileSetLevels = bundle.getStringArray("Packages.ESSCliVers");
    String essCliGenFilesetName = bundle.getString("ESSCLI.GenFilesetName");

    String[][] existingEssFilesets = null;
    boolean retVal = false;

    try {
      // Lists the installed filesets for the general name in OK_STATE, as rows of name at index 0
      // and level at index 1.
      existingEssFilesets = LPPUtl.filesetList(essCliGenFilesetName, LPPUtl.OK_STATE);

      if (existingEssFilesets.length != 0) {
        for (int ii = 0; ii < existingEssFilesets.length; ii++) {
          // Each installed row is recorded as 'name level' on its own line for the
          // ESSCLICurrentVersion wizard value.
          foundOnSystem = foundOnSystem.append(new StringBuffer().
                       append(existingEssFilesets[ii][0]).
                       append(" ").append(existingEssFilesets[ii][1]).
                          append("\n").toString());

          for (int jj = 0; jj < essCliFileSetNames.length; jj++) {
            if (existingEssFilesets[ii][0].equals(essCliFileSetNames[jj])) {
              // A result of zero or more is taken as meeting the required level; e.g. a row whose
              // name equals the second configured name is compared with the second configured
              // level.
              int cmp = LPPUtl.cmpFilesetLevel(existingEssFilesets[ii][1],essCliFileSetLevels[jj]);
              if (cmp >= 0) {
                // When several filesets qualify, the last one visited is kept in ESSCLIInstalled,
                // since the loops do not stop at the first match.
                wizardServices.setValue("ESSCLIInstalled", existingEssFilesets[ii][0]);
                retVal = true;
              }
            }
          }
        }
      } else {
        retVal = false;
      }

      // The required list is built the same way, one 'name level' line per configured fileset,
      // whatever was found installed.
      for (int ii = 0; ii < essCliFileSetNames.length; ii++) {
        requiredOnSystem.append(new StringBuffer().
           append(essCliFileSetNames[ii]).append(" ").append(essCliFileSetLevels[ii]).
           append("\n").toString());
      }
    // Trimming drops the final newline, giving an empty string when nothing is installed.
    wizardServices.setValue("ESSCLICurrentVersion", foundOnSystem.toString().trim());
    wizardServices.setValue("ESSCLIRequiredVersion", requiredOnSystem.toString().trim());

      return retVal;
  }
    catch (CmdException cmdException) {
      ShowMessage.gi("ICAIns");
      ShowMessage.writeLogOutput(ShowMessage.gi(
      "ICAIns").resolve("ICAInstall.ErrExecutingCmd",
                                  new String[] {cmdException.
                                  getCommand(), cmdException.getMessage() }, null));
    }
    catch (IOException ioException) {
      ShowMessage.gi( "ICAIns");
      ShowMessage.writeLogOutput(ShowMessage.gi(
      "ICAIns").resolve("ICAInstall.IOExceptionOccured",
                                  new String[] {ioException.toString()}, null));
    }
    // After a query failure the version wizard values are left unset and the result is false, even
    // if a qualifying fileset was seen.
    return false;
  }



  //-----------------------------------------------------------------------
  public int cleanCimomPreviousInstallation()
  {
    // Returns 0 when the previous installation's uninstaller ran and exited with 0, 700 when no
    // previous install path is recorded, and otherwise the result of clean(), used when resume
    // data exists or the uninstaller is missing or fails.
    ProcUtl proc = new ProcUtl();
    LINUXUtl utl = new LINUXUtl();

    StringBuffer stdout = new StringBuffer();
    StringBuffer stderr = new StringBuffer();
    String uninstallCmd = null;
    String[] confFiles = null;
    String reqUpgradeFile = null;
    String lastInst = null;
    FileService sfs = null;
    int rc = 0;

    // delete temp Directory if it is already existed
    String tmpFileName = new StringBuffer().append(wizardServices.resolveString(
    "$D(temp)")).append(File.separator).append(bundle.getString("tempDir")).toString();

    // The temp working directory is removed before anything else; a failure to remove it is only
    // logged.
    File tmpFile = new File(tmpFileName);
    try {
      sfs = (FileService)wizardServices.getService("fileService");
      if (tmpFile.exists()) {
        sfs.deleteDirectory(tmpFileName, false, true);
      }
    }
    catch (ServiceException serviceException) {
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
         "ICAInstall.ServiceExceptionOccured", new String[] {serviceException.getMessage()}, null));
    }

    // With resume data present only clean() runs, and no uninstaller is invoked.
    if (ICAResume.exists() == true) {
      return clean();
    }
      lastInst = getLastInstallPath(bundle.getString("productKey"));

      // An empty path means no previous installation was recorded, reported as 700 with nothing
      // uninstalled.
      if (lastInst.equals("")) {
        return 700;
      }

      // Any saveConfiguration value starting with 'y' or 'Y' counts as yes; the value is read as a
      // String and must be present.
      if (((String)wizardServices.getValue("saveConfiguration")).toUpperCase().startsWith("Y")) {
      try{
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
         "ICAInstall.CreateTmpDir", new String[] {tmpFileName}, null));
      // The temp directory is recreated so saveConfFiles can copy the configuration of the last
      // install into it before the uninstaller runs.
      if (sfs.fileExists(tmpFileName) == false) {
          sfs.createDirectory(tmpFileName);
      }
      // Configuration 'saveConfiguration' is set to true so call the
      // saveConfFiles routine
      confFiles = saveConfFiles(lastInst, tmpFileName);

      }
      catch (ServiceException serviceException)
      {
      ShowMessage.gi( "ICAIns");
        ShowMessage.writeLogOutput(ShowMessage.gi(
        "ICAIns").resolve("ICAInstall.ServiceExceptionOccured",
        new String[] {serviceException.getMessage()}, null));
      // reset the flag 'saveConfiguration'
        ICAInstGlobals.setString("saveConfiguration", "No");
      }

      }

       // The uninstaller jar is expected inside the last install directory; when it is missing,
       // clean() is used instead of running it.
       String uninstallerJar = Utilities.concatenateDirFile(lastInst, getUninstallJar());
        if (!new File(uninstallerJar).exists()) {
                String text = ShowMessage.gi("ICAInstall").resolve(
             "ICAInstall.CantFindFile", new String[] {uninstallerJar}, null);
          ShowMessage.writeLogOutput(text);
          return clean();
      }
      // The uninstaller runs silently under the Java runtime inside the previous install, e.g.
      // '"<lastInst>/ibmjava131/jre/bin/java" -jar "<jar>" -silent', with both paths quoted.
      uninstallCmd = new StringBuffer().append(Utilities.quote(new StringBuffer().append(lastInst).append("/ibmjava131/jre/bin/java").toString())).append(" -jar ").append(Utilities.quote(uninstallerJar)).append(" -silent").toString();
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.CmdToBeExecuted", new String[] {uninstallCmd}, null));
      try {
        // An I/O failure while launching it and a non-zero exit both fall back to clean() after
        // logging.
        rc = proc.system(uninstallCmd, true, null, stdout, stderr);

      }
      catch (IOException ioException) {

        ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
           "ICAInstall.IOExceptionOccured", new String[] {ioException.
           toString()}, null));
    // write the error to the logfile for more information
        return  clean();
      }

      // If uninstalling the previous installation is not successfull,
      // log the error and clean up
      if (rc != 0) {
    // write the error to the logfile for more information
          String text = ShowMessage.gi("ICAIns").resolve(
          "ICAInstall.LINUX.ErrExecutingCmd", new String[] {uninstallCmd,
          stderr.toString()}, null);
          ShowMessage.writeLogOutput(text);
          return clean();
      }
      // Reached only when the uninstaller exits with 0.
      return 0;
  }


  //-----------------------------------------------------------------------
  public void updateEnv(String name)
  {
    try {
      // When a qualifying fileset exists, ESSCLI is set from the install value AIXUtl reports for
      // the name read from ICAInstGlobals under 'ESSCLIInstalled'; otherwise ESSCLI becomes an
      // empty string.
      if (essGoodVersion()) {
        AIXUtl utl = new AIXUtl();
        String cliFileSet = (String)ICAInstGlobals.getValue("ESSCLIInstalled");
        wizardServices.setValue("ESSCLI", utl.getEnvINSTALLVal(cliFileSet));
      } else {
        wizardServices.setValue("ESSCLI", "");
      }

    }
    catch (CmdException cmdException) {
      // On failure ESSCLI keeps its previous value and the error is only logged.
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
             "ICAInstall.ErrExecutingCmd", new String[] {cmdException.
              getCommand(), cmdException.getMessage() }, null));
    }
    catch (IOException ioException) {
      ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
      "ICAInstall.CantExecCmd", new String[] {ioException.toString()}, null));
    }
  }


  //-----------------------------------------------------------------------
  public int startSlp()
  {
    StringBuffer stdout = new StringBuffer();
    StringBuffer stderr = new StringBuffer();
    ProcUtl proc = new ProcUtl();
    // The daemon is started by running the installed /etc/rc.slpd script directly.
    File slpdFile = new File("/etc/rc.slpd");
    int retVal = 0;

    if (slpdFile.exists()) {
      String launchCommand = slpdFile.toString();
      try {
        int rc = proc.system(launchCommand, true, null, stdout, stderr);
        // A non-zero exit is logged with the script's stdout and stderr and gives 1.
        if (rc != 0) {

          throw new CmdException(rc, launchCommand,
           new String[] {stdout
            == null ? null : stdout.toString(), stderr
            == null ? null : stderr.toString()});
        }
      }
      catch (CmdException cmdException) {
          ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
             "ICAInstall.ErrExecutingCmd", new String[] {cmdException.
              getCommand(), cmdException.getMessage() }, null));
        retVal = 1;
        }
      catch (IOException ioException) {
              ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
         "ICAInstall.IOExceptionOccured", new String[] {ioException.toString()}, null));
        retVal = 1;
      }
    }else{
        // substring(8) strips '/etc/rc.' from the path, so the message names 'slpd'.
        ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
             "ICAInstall.rcFileNotExists", new String[] {slpdFile.toString().substring(8),
              slpdFile.toString()}, null));
          retVal = 1;
      }

    // 0 means the script ran and exited with 0; 1 covers a missing script, a launch failure and a
    // non-zero exit.
    return retVal;
  }

  //-----------------------------------------------------------------------
  public int startCimom()
  {
    StringBuffer stdout = new StringBuffer();
    StringBuffer stderr = new StringBuffer();
    ProcUtl proc = new ProcUtl();
    int retVal = 0;
    // Same steps as startSlp, using /etc/rc.cimom.
    File cimomFile = new File("/etc/rc.cimom");

    if (cimomFile.exists()) {
      String launchCommand = cimomFile.toString();
      try {
        int rc = proc.system(launchCommand, true, null, stdout, stderr);
        if (rc != 0) {

           throw new CmdException(rc, launchCommand,
           new String[] {stdout
            == null ? null : stdout.toString(), stderr
            == null ? null : stderr.toString()});
        }
      }

      catch (CmdException cmdException) {
          ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
             "ICAInstall.ErrExecutingCmd", new String[] {cmdException.
              getCommand(), cmdException.getMessage() }, null));
        retVal = 1;
        }
      catch (IOException ioException) {
              ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
         "ICAInstall.IOExceptionOccured", new String[] {ioException.toString()}, null));
        retVal = 1;
      }
    }else{
        // substring(8) gives 'cimom' for '/etc/rc.cimom'.
        ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
             "ICAInstall.rcFileNotExists", new String[] {cimomFile.toString().substring(8),
              cimomFile.toString()}, null));
          retVal = 1;
      }

    return retVal;
  }

  //-----------------------------------------------------------------------
  public int unregister()
  {
    int retval = 0;
    // These five bundle keys are removed from the ODM lpp, product and vendor classes, matched on
    // name, lpp_name and GUID respectively.
    String[] classes = {bundle.getString("productKey"), bundle.
                                getString("cimomKey"),bundle.getString("slpKey"),bundle.
                                getString("cimomFeatureKey"),bundle.getString("slpFeatureKey")};
    try {
      for (int i = 0; i < classes.length; i++) {
        // Each entry is deleted only if odmGet finds it, so keys already absent are skipped.
        if (LPPUtl.odmGet("lpp", "name", classes[i])) {
          LPPUtl.odmDelete("lpp", "name", classes[i]);
        }
      }
    }
    catch (CmdException cmdException) {
                // A failure ends the rest of this pass, but the next ODM class is still processed;
                // 1 is returned if any pass failed.
                retval = 1;

    }
    catch (IOException ioException) {
                retval = 1;
    }

    try {
      for (int i = 0; i < classes.length; i++) {
        if (LPPUtl.odmGet("product", "lpp_name", classes[i])) {
          LPPUtl.odmDelete("product", "lpp_name", classes[i]);
        }
      }
    }

    catch (CmdException cmdException) {
                retval = 1;
        }
    catch (IOException ioException) {
                retval = 1;
    }

    try {
      for (int i = 0; i < classes.length; i++) {
          if (LPPUtl.odmGet("vendor", "GUID", classes[i])) {
          LPPUtl.odmDelete("vendor", "GUID", classes[i]);
          }
          }
    }

    catch (CmdException cmdException) {
                retval = 1;

    }
    catch (IOException ioException) {
                retval = 1;
    }
      return retval;
  }

//-----------------------------------------------------------------------
  public int startServices()
  {
    // Nothing is started unless successInstall is true, and in that case 0 is still returned.
    if (successInstall()) {
        // SLP is started before the CIMOM; if it fails the CIMOM is not started and 1 is returned,
        // while a CIMOM failure gives 2.
        if(startSlp()!=0){
          return 1;
        }
      if(startCimom()!=0){
        return 2;
      }
      }
    return 0;
    }

  /**
   * Checks that the level reported by getOSLevel is at least AIXLevelRequired; when no level is
   * reported the result is false and nothing is logged.
   */
  public boolean checkSystem()
  {
    boolean found = false;
    String requiredLevel = bundle.getString("AIXLevelRequired");
    AIXUtl aixUtl = new AIXUtl();
    String existingLevel = aixUtl.getOSLevel();

    if (existingLevel != null) {
      String text = ShowMessage.
         gi("ICAIns").resolve("ICAInstall.CheckAIXLevel", null, null);
      ShowMessage.writeLogOutput(text);
      // A comparison of zero or more is taken as meeting the required level, and both levels are
      // logged before the decision.
      int cmp = LPPUtl.cmpFilesetLevel(existingLevel, requiredLevel);
      text = ShowMessage.gi("ICAIns").resolve("ICAInstall.AIXLevelDetected", new String[] {
      requiredLevel, existingLevel}, null);
      ShowMessage.writeLogOutput(text);

      if (cmp >= 0) {
         return true;
      }
    }
    return false;
  }



  /* Function: areProcessRunning
   *
   * Returns: an array of procName, procArgs, proc ID, rc script and
   *          display name for each process using the install location
   */
  //--------------------------------------------------------------------------
  public String[][] areProcessRunning(String installLocation)
  {
    // Finds processes using files under installLocation, skipping the uninstaller's own processes,
    // and returns rows of executable, arguments, process ID, rc script name or ID, and display
    // name; null when the location is empty, nothing is found or a command fails.
    AIXUtl aixUtl = new AIXUtl();
    String[]procsToBeChecked = {
      bundle.getString("Processes.SLPDaemon"),
      bundle.getString("cimomMainClass")};
    String[]serviceDisplayNames = {
      ShowMessage.gi("ICAIns").resolve("ICAInstall.SLPDisplayName", null, null),
      ShowMessage.gi("ICAIns").resolve("ICAInstall.CimomDisplayName", null, null)};
    // Processes whose executable or arguments contain either string are skipped.
    String[]procsToBeIgnored = {"uninstall.jar","uninstaller"};

    boolean ignore = false;
    boolean service = false;

    String rcScripts[] = {"slpd", "cimom"};
    // Marks whether a row for slpd (index 0) or cimom (index 1) has been kept; indexes match
    // procsToBeChecked, rcScripts and serviceDisplayNames.
    boolean rcScriptsSet[] = new boolean[2];

    String tempProcRunning[][] = null;

    int srvCnt = 2;
    int procRunningCnt = 0;

    if (installLocation == null || installLocation.length() == 0) {
      return null;
    }

    try {
      // The process IDs are turned into command rows of ID, executable and arguments.
      int [] ids = aixUtl.procsUsingFilesInDir(installLocation);
      String [][]commands = aixUtl.getCommands(ids);
      if (commands == null || commands.length <= 0) {
        return null;
      }
      procRunningCnt = 0;
      // Sized for every command, since at most one row is kept per command; procRunningCnt counts
      // the rows filled so far.
      tempProcRunning = new String[commands.length][];

      for (int ii = 0; ii < commands.length; ii++) {
        String exeName = commands[ii][1];
        String args = commands[ii][2];

        // Rows lacking an executable or arguments are skipped.
        if (exeName == null || args == null) {
          continue;
        }
        ignore = false;
        for (int jj = 0; jj < procsToBeIgnored.length; jj++) {
          if (exeName.indexOf(procsToBeIgnored[jj]) >= 0 ||
           args.indexOf(procsToBeIgnored[jj]) >= 0) {
            ignore = true;
            break;
          }
        }
        if (ignore) {
          continue;
        }
        tempProcRunning[procRunningCnt] = new String[5];
        tempProcRunning[procRunningCnt][0] = exeName;
        tempProcRunning[procRunningCnt][1] = args;
        tempProcRunning[procRunningCnt][2] = "" + commands[ii][0];

        service = false;

        // A process matching a daemon name or main class gets that service's rc script and display
        // name, but only the first such process; a later match is cleared and not counted, so the
        // next command reuses its slot.
        for (int jj = 0; jj < procsToBeChecked.length; jj++) {
          if (exeName.indexOf(procsToBeChecked[jj]) >= 0 ||
              args.indexOf(procsToBeChecked[jj]) >= 0) {

            service = true;
            if (rcScriptsSet[jj] == false) {
              tempProcRunning[procRunningCnt][3] = rcScripts[jj];
              tempProcRunning[procRunningCnt][4] = serviceDisplayNames[jj];
              rcScriptsSet[jj] = true;
              procRunningCnt++;
              break;
            } else {
              tempProcRunning[procRunningCnt] = null;
            }
          }
        }
        // Any other process has its process ID in the rc script column and no display name.
        if (!service) {
          tempProcRunning[procRunningCnt][3] = "" + commands[ii][0];
          procRunningCnt++;
        }
      }
      if (procRunningCnt == 0){
        return null;
      }
      // Rows are placed with other processes first, in the order found, then slpd, then cimom
      // last; e.g. rows other, cimom, slpd with a count of 3 put other at 0, cimom at 2 and slpd
      // at 1 because a cimom row exists.
      String [][]procRunning = new String[procRunningCnt][];
      int jjj = 0, kkk;
      for (int ii = 0; ii<procRunningCnt; ii++) {
        if (tempProcRunning[ii][3].equals(rcScripts[1])) { //cimom
          kkk = procRunningCnt - 1;
        } else if (tempProcRunning[ii][3].equals(rcScripts[0])) { //slpd
          if (rcScriptsSet[1]) {
            kkk = procRunningCnt - 2;
          } else {
            kkk = procRunningCnt - 1;
          }
        } else {
          kkk = jjj++;
        }
        procRunning[kkk] = new String[5];
        procRunning[kkk][0] = tempProcRunning[ii][0];
        procRunning[kkk][1] = tempProcRunning[ii][1];
        procRunning[kkk][2] = tempProcRunning[ii][2];
        procRunning[kkk][3] = tempProcRunning[ii][3];
        procRunning[kkk][4] = tempProcRunning[ii][4];
      }
      tempProcRunning = null;
      return procRunning;
    }
    catch (CmdException cmdE) {
      String text = ShowMessage.gi("ICAIns").resolve(
         "ICAInstall.LINUX.ErrExecutingCmd",
         new String[] {cmdE.getCommand(), cmdE.getMessage()}, null);
      ShowMessage.writeLogOutput(text);
      return null;
    }
    catch (IOException ioE) {
      String text = ShowMessage.gi("ICAIns").resolve(
      "ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
      ShowMessage.writeLogOutput(text);
      return null;
    }

  }

}
