/*
 * Windows-specific installer actions for the CIMOM and SLP products, built on CimomActions and its
 * inherited wizardServices. They query, stop, register, start and delete the Windows services
 * "slpd" and "cimomsrv". They remove a previous installation, first by running its own silent
 * uninstaller and, when that is not possible or fails, by deleting services, the registry key,
 * listed files, shortcuts and VPD data through clean(). Other actions check the ESS CLI registry
 * key and its version, adjust environment variables and report files of the previous installation
 * that are in use. Instances share a lazily filled static Class for the literals bundle; each
 * instance keeps its own bundle.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.BackupFile;
import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAResume;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ProcUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.ibm.itcins.ica1.utils.W32Utl;
import com.installshield.product.ProductException;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.platform.win32.win32service.NTServiceStatus;
import com.installshield.wizard.platform.win32.win32service.Win2kServiceStatusProcess;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.io.IOException;

/**
 * Windows specific actions for the CIMOM installation.<BR>
 *
 */

public class W32CimomActions extends CimomActions {
    // bundle
    private ICAInstConst bundle = null;

    /**
     * Static cache of the literals class, shared by all instances and filled on first use by the
     * constructor or by unregister; it is reached through "this" even though it is static.
     */
    static Class icaInstConstClass;

    /**
     * The constructor instantiates the bundle with the action's literals.
     */
    public W32CimomActions() {
        // action's literals
        Class cls = this.icaInstConstClass;
        // Class.forName runs only while the cache is empty; later instances reuse the cached
        // Class. ClassNotFoundException becomes NoClassDefFoundError, an unchecked error, so the
        // constructor declares no checked exception.
        if (cls == null) {
            try {
                cls = Class.forName("com.ibm.itcins.ica1.ICAInstConst");
            } catch (java.lang.ClassNotFoundException e) { throw new java.lang.NoClassDefFoundError(e.getMessage()); }
            this.icaInstConstClass = cls;
        }
        // The bundle is created by class name and then read by installService,
        // cleanCimomPreviousInstallation, the ESS checks and installOpenSSH.
        this.bundle =(ICAInstConst) Utilities.instantiate(cls.getName());
    }

    // Service-related actions

    /**
     * Checks if 'service' is installed.
     *
     * @param  service -- the service which name is to be checked.
     * @return true if service exists and false otherwise.
     */
    public boolean isServiceInstalled(String service) {
        try {
            // A ServiceException is logged and the method falls through to false, so a failed
            // query looks to callers just like a service that is not registered.
            Win32Service winService =(Win32Service) wizardServices.getService("win32Service");
            if (winService.serviceExists(service) == true) {
                return true;
            }
        } catch(ServiceException servEx) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { servEx.toString() }, null));
        }
        return false;
    }

    //
    //
    // Action :  isServiceRunning
    //
    //
    /**
     * Checks if 'service' is running.
     *
     * @param  service -- the service which name is to be checked.
     * @return TRUE if service is running otherwise FALSE.
        */
    public boolean isServiceRunning(String service) {
        Win2kServiceStatusProcess  status2k;

        try {
            Win32Service winService =(Win32Service) wizardServices.getService("win32Service");
            // Any state other than the running state, for example stopped or start pending, makes
            // the method return false.
            status2k = winService.queryWin2kServiceStatusProcess(service);
            // 4 is the running state
            if (status2k.getCurrentState() == 4) {
                return true;
            }
        } catch(ServiceException servEx) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { servEx.toString() }, null));
        }
        return false;
    }

    /**
     * Checks if there is a different SLP product installed
     *
     * @returns true if previous installation of SLP exists
     */
    public boolean isDiffSlpInstalled() {
        // Short-circuit evaluation means isSLPInVPD is consulted only when an "slpd" service is
        // registered; a missing service gives false without touching the VPD.
        if  (isServiceInstalled("slpd") && (!isSLPInVPD()))
            return true;
        else
            return false;
    }

    /**
     * Checks if previous installation's services are running
     *
     * @param  installLocation Path of the installation location
     * @return An array with the names of running services.
     */
    public String[][] areProcessRunning(String installLocation) {
        // Stays null when neither service runs, so callers get null rather than an empty array.
        // Each row holds the service name, "-install", null, the name again and its localized
        // display name; when both run, cimomsrv comes first.
        String[][] ret = null;
        boolean slpdRuns = false;
        boolean cimomRuns = false;

        // A running check is made only for registered services, so no status query is issued for a
        // service that does not exist.
        if (isServiceInstalled("cimomsrv")) {
            cimomRuns = isServiceRunning("cimomsrv");
        }
        if (isServiceInstalled("slpd")) {
            slpdRuns = isServiceRunning("slpd");
        }
        if (slpdRuns && cimomRuns) {
            ret = new String[][] {
                {
                    "cimomsrv",
                    "-install", null, "cimomsrv",
                    ShowMessage.gi("ICAIns").resolve("ICAInstall.CimomDisplayName", null, null)
                },
                {
                    "slpd",
                    "-install", null, "slpd",
                    ShowMessage.gi("ICAIns").resolve("ICAInstall.SLPDisplayName", null, null)
                }
            };
        } else {
            if (slpdRuns) {
                ret = new String[][] {
                    {
                        "slpd",
                        "-install", null, "slpd",
                        ShowMessage.gi("ICAIns").resolve("ICAInstall.SLPDisplayName", null, null)
                    }
                };
            } else {
                if (cimomRuns) {
                    ret = new String[][] {
                        {
                            "cimomsrv",
                            "-install", null, "cimomsrv",
                            ShowMessage.gi("ICAIns").resolve("ICAInstall.CimomDisplayName", null, null)
                        }
                    };
                }
            }
        }
        return ret;
    }

    //
    //
    // Action :  stopService
    //
    //
    /**
     * Stop a service by its name.
     *
     * @param  service - the service which name is to be checked.
     * @return false if the service is still running or an error occured, true otherwise
     */
    public boolean stopService(String service) {
        // Starts true, so any state after the stop control other than running, including stop
        // pending, counts as success; only the running state or a ServiceException gives false.
        boolean retValue = true;
        NTServiceStatus            status = null;
        try {
            Win32Service winService =(Win32Service) wizardServices.getService("win32Service");
            // control code 1 stops the service, state 4 means still running
            status = winService.controlNTService(service, 1);
            if (status.getCurrentState() == 4) {
                retValue = false;
            }
        } catch(ServiceException servEx) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { servEx.toString() }, null));
            retValue = false;
        }
        return retValue;
    }

    //
    //
    // Action :  stopServices
    //
    //
    /**
     * If previous installation's services are running
     * it will try to stop them.
     *
     * @param services the list of services to stop
     */
    public void stopServices(String[] services) {
        // stoping services
        for (int i=0; i<services.length; i++) {
            // The result of each stop is not collected, so every listed service is attempted and
            // the caller learns nothing about which ones stopped; a null array throws
            // NullPointerException.
            stopService(services[i]);
        }
        return;
    }

    //
    //
    // Action : Install Service
    //
    //

    /**
     * Installs a service
     *
     * @param  serviceName -- Literal with the name of the service to be installed
     * @param  absoluteLocation -- Literal with the path of the folder that contains the service's executable
     * @param  dependencies -- dependencies that should be added in the service
     * @throws ProductException
     */
    public void installService(String serviceName, String absoluteLocation, String dependencies) throws ProductException {

        StringBuffer stdout = new StringBuffer();
        StringBuffer stderr = new StringBuffer();
        wizardServices.resolveString("$P(absoluteInstallLocation)");
        // serviceName plays two roles: it is a bundle key that gives the Windows service name, and
        // the value "slpd" selects the slpd executable while any other value selects cimomsrv.
        // absoluteLocation is the name of a wizard variable whose value is the folder. For
        // installCimService ("cimom", "CIMOM", "auto dep") the command is "<value of
        // CIMOM>\cimomsrv -install auto dep".
        String service = bundle.getString(serviceName);
        int rc = 0;
        String s_slpCommand = null;
        ProcUtl proc = new ProcUtl();
        try {
            // An already registered service is not reinstalled; ProductException 601 is raised
            // instead, and it leaves the method because only IOException is caught here.
            if (!(isServiceInstalled(service))) {
                // Register service
                s_slpCommand = wizardServices.getValue(absoluteLocation) +
                    "\\" +
                    ((serviceName.equals("slpd")) ?
                     "slpd" :
                     "cimomsrv") + " -install " + dependencies;
                rc = proc.execcmd(s_slpCommand, true, null, stdout, stderr);
            } else {
                String message = ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceAlreadyInstalled", new String[] { service }, null);
                throw new ProductException(601, message);
            }
            // Only a negative code is treated as a launch failure and raised as CmdException.
            // Positive exit codes fall through to the check below, and that registry check of the
            // service is the real success test.
            if ( rc < 0 )
                throw new CmdException(rc, s_slpCommand,new String[]{(stderr == null ? null :stderr.toString())});

            if (!(isServiceInstalled(service)))
                throw new ProductException(601, "Service installation error");
        } catch (IOException ioException) {
            throw new ProductException(601, ioException.toString());
        }
        return;
    }
    //
    //
    // Action : Install Service with SLPDIR property
    //
    //

    public void installSlpService() throws ProductException   {
        // An empty dependency string leaves the command ending in "-install " followed by nothing,
        // so slpd is registered with no dependencies.
        installService("slpd",
                       "SLPDIR",
                       "");
    }

    //
    //
    // Action : Install CIM Service with CIMOM property
    //
    //

    public void installCimService() throws ProductException  {
        installService("cimom",
                       "CIMOM",
                       "auto dep");
    }

    //
    //
    // Action : Remove Service with ServiceName property
    //
    //

    public void uninstallService(String serviceName) throws ProductException  {
        try {
            Win32Service winService =(Win32Service) wizardServices.getService("win32Service");
            // Deletion is attempted only for an existing service, so removing a missing service is
            // not an error; the "removed" log line is written in both cases.
            if(winService.serviceExists(serviceName) == true) {
                winService.deleteNTService(serviceName);
            }
            ShowMessage.writeLogOutput("Service " + serviceName + " removed");
        } catch(ServiceException servEx) {
            throw new ProductException(601, servEx.toString());
        }
    }

    //
    //
    // Action : Remove SLP Service
    //
    //

    public void uninstallSlpService() throws ProductException {
        uninstallService("slpd");
    }

    //
    //
    // Action : Remove Cimom Service
    //
    //

    public void uninstallCimService() throws ProductException  {
        uninstallService("cimomsrv");
    }

    /**
     * Cleans files from previous installations.
     *
     */
    public int cleanCimomPreviousInstallation() {
        ProcUtl proc = new ProcUtl();
        String []  uninstallCmd = null;
        StringBuffer stdout = new StringBuffer();
        StringBuffer stderr = new StringBuffer();
        String jarPath = null;
        String java_command = null;
        String [] confFiles = null;
        // Temporary folder built from the wizard temp directory plus the bundle's "tempDir" entry.
        // It is deleted first and re-created later only when configuration files are to be saved.
        String tmpFileName = wizardServices.resolveString("$D(temp)") +
            File.separator + this.bundle.getString("tempDir");
        String reqUpgradeFile = null;
        String retLastInstall = null;
        FileService sfs = null;
        int rc = 0;

        // Removing tmp files
        try {
            sfs = (FileService) wizardServices.getService("fileService");
            if(sfs.fileExists(tmpFileName))
                sfs.deleteDirectory(tmpFileName,false,true);
        }
        catch (ServiceException e) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] {e.getMessage()  }, null));
        }
        // Checking if a CIMOM installation did not complete its process
        // If has to be removed manually
        if (ICAResume.exists()) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ProductIncompleteInstallation", new String[] { ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null) }, null));
            return clean();
        }
        retLastInstall = getLastInstallPath(bundle.getString("productKey"));

        // An empty previous path returns 700 at once, with no uninstall and no manual clean.
        if (retLastInstall.equals("")) {
            // No previous installation path found
            return 700;
        }

        // Any value starting with Y in any case, such as "yes" or "Y", saves the old configuration
        // files into the temporary folder. If a service call fails, the global "saveConfiguration"
        // flag is set to "No".
        if ( ((String) wizardServices.getValue("saveConfiguration")).toUpperCase().startsWith("Y")) {
            // Saving old configuration files....
            try {
                ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.CreateTmpDir", new String[] { tmpFileName  }, null));
                if (!sfs.fileExists(tmpFileName))
                    sfs.createDirectory(tmpFileName);
                confFiles = saveConfFiles(retLastInstall, tmpFileName);
            } catch (ServiceException servEx) {
                ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { servEx.getMessage()  }, null));
                ICAInstGlobals.setString("saveConfiguration","No");
            }
        }

        // No separator is inserted between the install path and the "_jvm" entry, so that entry
        // must supply the leading separator itself. The uninstaller jar path, by contrast, is
        // joined through concatenateDirFile.
        java_command = retLastInstall + this.bundle.getString("_jvm");
        jarPath = Utilities.concatenateDirFile(retLastInstall,getUninstallJar());
        // Without the old uninstaller jar the code falls back to the manual clean().
        if (!(new File(jarPath).exists())) {
            String text = ShowMessage.gi("ICAInstall").resolve("ICAInstall.CantFindFile", new String[] { jarPath }, null);
            ShowMessage.writeLogOutput  (text);
            return clean();
        }

        // The uninstaller runs as a separate process with java and the jar path quoted, for
        // example "<jvm>" -jar "<jar>" -silent, and stdout and stderr go to the buffers.
        uninstallCmd = new String[] { Utilities.quote(java_command),
                                      "-jar",
                                      Utilities.quote(jarPath),
                                      "-silent"
        };
        // Printing command
        StringBuffer cmdString = new StringBuffer();
        // The four parts are joined without spaces and the result is used only for the log line;
        // the array itself is what is executed.
        cmdString.append(uninstallCmd[0]);
        cmdString.append(uninstallCmd[1]);
        cmdString.append(uninstallCmd[2]);
        cmdString.append(uninstallCmd[3]);
        ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.CmdToBeExecuted", new String[] { cmdString.toString()  }, null));
        try {
            rc = proc.execcmd(uninstallCmd, true, null, stdout, stderr);
        }
        catch (IOException e) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String[] { e.toString()  }, null));
            return clean();
        }
        // Uninstaller return codes 0 and 600 are both accepted
        if (rc == 0 || rc == 600) {
            return rc;
        }
        else{
            return clean();
        }
    }

    /**
     * Keeps everything before the last backslash of jarPath and appends the "uninstallJar" entry
     * directly, so "C:\a\b\x.jar" becomes "C:\a\b" plus the entry. A path with no backslash makes
     * substring throw StringIndexOutOfBoundsException.
     */
    private String buildJarPath(String jarPath) {
        String uninstallJar = this.bundle.getString("uninstallJar");
        StringBuffer result = new StringBuffer();
        result.append(jarPath.substring(0,jarPath.lastIndexOf("\\")));
        result.append(uninstallJar);
        return result.toString();
    }

    /**
     * Removes a previous installation by hand in this order: both services, the registry key, the
     * files listed in cimom_clean.txt, Start menu folder, two desktop shortcuts, VPD data and
     * finally the resume marker. Any exception skips the remaining steps, shows a message and
     * returns 700. Because the marker goes last, a failure leaves it in place and the next
     * cleanCimomPreviousInstallation call goes to clean() again.
     */
    public int clean() {
        try {
            uninstallCimService();
            uninstallSlpService();
            unregister();
            // The install location gets a trailing backslash before cleanFiles deletes the entries
            // from the list file that getSearchedFilePath locates.
            String installLocation = wizardServices.resolveString("$P(installLocation)") + "\\";
            String instDir = (String)wizardServices.getValue("InstallerDirectory");
            Utilities.cleanFiles(installLocation,
                                 ICAStringUtils.getSearchedFilePath("cimom_clean.txt"));
            String message = ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null) + ShowMessage.gi("ICAIns").resolve("ICAInstall.filesRemoved", null, null);
            ShowMessage.writeLogOutput(message);

            // Cleaning Shortcuts
            String folder = ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null);
            // The Start menu folder path is the programs menu location plus the localized product
            // folder name; it is deleted recursively only if it exists.
            W32Utl utl =(W32Utl) Utl.instantiate(ICAInstGlobals.getWizard());
            // Remove previous shortcuts
            String name = utl.programsMenuContext() + folder;
            FileService sfs= (FileService) wizardServices.getService("fileService");
            if (sfs.fileExists(name)) {
                sfs.deleteDirectory(name,false,true);
            }
            // Desktop shortcut paths are localized names plus ".lnk"; each one is deleted only if
            // present, so missing shortcuts are not an error.
            name = utl.desktop() + ShowMessage.gi("ICAIns").resolve("ICAInstall.cimom_upd_conf", null, null) + ".lnk";
            if (sfs.fileExists(name)) {
                sfs.deleteFile(name);
            }
            name=utl.desktop() + ShowMessage.gi("ICAIns").resolve("ICAInstall.upd_conf_folder", null, null) + ".lnk";
            if (sfs.fileExists(name)) {
                sfs.deleteFile(name);
            }

            cleanVPD();
            ICAResume.deleteFile();
        }
        catch (Exception e) {
            ShowMessage.gi("ICAIns").dispMessage0(this,
                                                  null,
                                                  ShowMessage.gi("ICAIns").resolve("ICAInstall.CleanFailed", null, null)
                                                  );
            return 700;
        }
        return 0;
    }

    //
    //
    // Action :  unregister
    //
    //
    public int unregister() {
        // Repeats the constructor's lazy class lookup and builds a local bundle that shadows the
        // field.
        Class cls = this.icaInstConstClass;
        if (cls == null) {
            try {
                cls = Class.forName("com.ibm.itcins.ica1.ICAInstConst");
            } catch (java.lang.ClassNotFoundException e) { throw new java.lang.NoClassDefFoundError(e.getMessage()); }
            this.icaInstConstClass = cls;
        }
        ICAInstConst bundle =(ICAInstConst) Utilities.instantiate(cls.getName());
        try {
            Win32RegistryService winService =(Win32RegistryService) wizardServices.getService("win32RegistryService");
            bundle.getString("rootKey");
            bundle.getString("ibmKey");
            // The key checked is rootIBMKey + "\" + the localized product folder name; deleteKey
            // receives the parent key and the child name as separate arguments.
            String rootIBMKey = bundle.getString("rootIBMKey");
            String productKey = ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null);

            StringBuffer productBuffer = new StringBuffer();
            productBuffer.append(rootIBMKey);
            productBuffer.append("\\");
            productBuffer.append(productKey);
            String key1 = productBuffer.toString();
            // registry root 4 (local machine)
            if (winService.keyExists(4, key1) == true) {
                winService.deleteKey(4, rootIBMKey,productKey,false);
            }
            ShowMessage.writeLogOutput("Registry entries removed");
        }
        catch(ServiceException servEx) {
            ShowMessage.writeLogOutput(servEx.toString());
            // A registry failure is caught here and reported as 1. clean() ignores this result, so
            // clean carries on with file removal either way.
            return 1;
        }
        return 0;
    }
    //
    //
    // Action : getServiceDescription.
    //
    //

    public String getServiceDescription(String serviceName) {
        // Returns the service display name, or "" when it is null or the lookup throws; the
        // exception is dropped without logging.
        try {
            Win32Service winService =(Win32Service) wizardServices.getService("win32Service");
            String name = winService.getNTServiceDisplayName(serviceName);
            if (name != null)
                return name;
        }
            catch(ServiceException servEx) {
        }
        return "";
    }

    //
    //
    // Action : Checks if ESS is installed
    //
    //

    public boolean isEssCliInstalled() {
        boolean retValue = false;
        // True only when the bundle's ESS key exists under the local-machine root. A
        // ServiceException is logged and leaves the result false.
        String essKey = bundle.getString("essKey");
        Win32RegistryService win32Reg = null;
        try {
            win32Reg = (Win32RegistryService)wizardServices.getService("win32RegistryService");
            if (win32Reg.keyExists(4,essKey))
                retValue = true;
        } catch(ServiceException servEx) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { servEx.getMessage()  }, null));
        }
        return retValue;
    }

    public boolean essGoodVersion() {
        // The required version comes from the bundle's "Packages.ESSCliVers" array joined by
        // arrayToString.
        String essKeyVersion = ICAStringUtils.arrayToString(bundle.getStringArray("Packages.ESSCliVers"));
        String essKey = bundle.getString("essKey");
        Win32RegistryService win32Reg = null;
        String[] subkeys = null;
        String cmpString = null;
        boolean retValue = true;

        try {
            win32Reg = (Win32RegistryService)wizardServices.getService("win32RegistryService");
            subkeys = win32Reg.getSubkeyNames(4,essKey);
            int resp;
            for (int i = 0; i < subkeys.length; i++) {
                // Only subkeys that begin with a digit are taken as version numbers; for example,
                // with subkeys "2.1" and "Settings" only "2.1" is compared. A key with no subkeys
                // leaves the result true.
                if (Character.isDigit(subkeys[i].charAt(0))) {
                    cmpString = subkeys[i];
                    resp = Utilities.compareVersion(cmpString, essKeyVersion);
                    // A result of -1 from compareVersion marks an installed version lower than
                    // required. Both versions are stored as wizard values, and the loop keeps
                    // going, so with several low versions the last one checked is what remains
                    // stored.
                    if (resp == -1) {
                        wizardServices.setValue("ESSCLIRequiredVersion",  essKeyVersion);
                        wizardServices.setValue("ESSCLICurrentVersion", cmpString);
                        retValue = false;
                    }
                }
            }
        } catch(ServiceException servEx) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { servEx.toString()  }, null));
            retValue = false;
        }
        return retValue;
    }


    public void updateEnv(String name) {
        SystemUtilService systemService = null;
        String installVar = null;
        String path = null;
        try {
            systemService = (SystemUtilService)wizardServices.getService("systemUtilService");
            // Both variables are read raw at scope 1. PATH is extended only when the variable's
            // value is not already a substring of it, so a value contained inside a longer PATH
            // entry counts as present. "ESSCLI" receives the value, or "" when the variable is
            // undefined or a service call fails.
            installVar = systemService.getRawEnvironmentVariable(name, 1);
            path = systemService.getRawEnvironmentVariable("PATH", 1);
            if (installVar != null) {
                if (path == null || path.indexOf(installVar) == -1) {
                    systemService.appendEnvironmentVariable("PATH", installVar, File.pathSeparator, 1);
                    ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.PathEnvVarUpdate", null, null));
                }
                wizardServices.setValue( "ESSCLI", installVar);
            } else {
                ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.PathEnvVarUpdateFailed", null, null));
                wizardServices.setValue( "ESSCLI", "");
           }
        } catch(ServiceException srvEx) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { srvEx.toString()  }, null));
            wizardServices.setValue( "ESSCLI", "");
        }
        return;
    }
    /**
     * Sets the SSH_INSTALL_DIRECTORY environment variable if it is not defined yet.
     *
     */

    public int installOpenSSH() throws ProductException {
        StringBuffer stdout = new StringBuffer();
        StringBuffer stderr = new StringBuffer();
        ProcUtl proc = new ProcUtl();
        SystemUtilService systemService = null;
        String installLocation = wizardServices.resolveString("$P(absoluteInstallLocation)");

        try {
            systemService = (SystemUtilService)wizardServices.getService("systemUtilService");
            // An existing SSH_INSTALL_DIRECTORY is left untouched. Otherwise it is set to the
            // install drive plus the bundle entry; for example, an install location of
            // "D:\Programs\X" gives "D:" followed by "sshInstallDirectory". A service failure
            // raises ProductException 601; success always returns 0.
            String SSH_INSTALL_DIRECTORY = systemService.getEnvironmentVariable("SSH_INSTALL_DIRECTORY");
            if (SSH_INSTALL_DIRECTORY == null) {
                String sshInstallDirectory = installLocation.charAt(0) + ":" + (String)this.bundle.getString("sshInstallDirectory");
                systemService.setEnvironmentVariable("SSH_INSTALL_DIRECTORY", sshInstallDirectory);
             }

        } catch (ServiceException servEx) {
            throw new ProductException(601, servEx.toString());
        }
        return 0;
    }
    /**
     * OpenSSH uninstallation; performs no action.
     *
     */

    public int uninstallOpenSSH() throws ProductException {
        StringBuffer stdout = new StringBuffer();
        StringBuffer stderr = new StringBuffer();
        ProcUtl proc = new ProcUtl();
        return 0;
    }
    /**
     * Method that checks the OS level of the LOCAL HOST.
     *
     * @return true if the OS is Windows 2000, false otherwise.
     */
    public boolean checkSystem() {
        boolean isW2k = ICAStringUtils.isWindows2K();
        // On any other system both the wrong-level message and the expected and found OS names,
        // the latter from os.name in upper case, are logged before false is returned.
        if (!isW2k) {
            String osFounded = System.getProperty("os.name").toUpperCase();
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.WrongOSLevel", null, null));
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.OSLevel", new String[] { "WINDOWS 2000",osFounded  }, null));
        }
        return isW2k;
    }

    //
    //
    // Action : startNTService (cimom or slp).
    //
    //

    public int startNTService(String serviceName) {
        StringBuffer stderr = new StringBuffer();
        StringBuffer stdout = new StringBuffer();
        String serviceStartCmd = null;
        // Init. some variables
        ProcUtl proc = new ProcUtl();
        // For example, startSlp runs "net start slpd". The command is logged only after it has
        // run, and any nonzero exit code is turned into CmdException and caught below, so callers
        // see 1 for every failure and 0 for success.
        serviceStartCmd  =  "net start " + serviceName;
        int rc = 0;
        try {
            rc = proc.system(serviceStartCmd, true, null, stdout, stderr);
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.CmdToBeExecuted", new String[] { serviceStartCmd  }, null));
            if (rc != 0) {
                throw new CmdException(rc, serviceStartCmd,new String[]{(stderr == null ? null :stderr.toString().trim())});
            }
        }
        catch(CmdException exc) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ErrExecutingCmd", new String[] { exc.getCommand(), exc.getMessage().trim()  }, null));
            return 1;
        }
        catch(IOException exc) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String[] { exc.toString().trim()  }, null));
            return 1;
        }
        return 0;
    }
    //
    //
    // Action : start  Slp  service
    //
    //

    public int startSlp() {
        return startNTService("slpd");
    }

    //
    //
    // Action : Start Cimom service
    //
    //

    public int startCimom() {
        return startNTService("cimomsrv");
    }

    //
    //
    // Action : Start the CIMOM service after a successful installation
    //
    //

    public int startServices() {
        // Only the CIMOM service is started here, and only after a successful installation. A
        // failed start returns 2; an unsuccessful installation returns 0 without starting
        // anything.
        if (successInstall())  {
            if (startCimom() != 0) {
                return 2;
            }
        }
        return 0;
    }

    //
    //
    // Action : Check locked files
    //
    //
    /**
     * This action checks, for each file listed in filestocheckwin.txt of the
     * previous installation, whether the file is in use.<br>
     * If 1 or more locked files are found the error message will be shown in the returned string
     *
     * @return message listing the locked files.
     */
    public String checkLockedFiles(){
        String msg = "";
        StringBuffer message = new StringBuffer("");
        // Each line of filestocheckwin.txt is taken as a path relative to the previous install
        // location. Only files that exist are checked by the native in-use test, and each locked
        // one is appended with "<br>". An empty result means no list file or no locked file; a
        // ServiceException returns its own non-empty error text.
        String prevInstallLocation = getProductLastInstPath();
        String[] rec = null;
        String fileName = null;
        boolean res =false;
        W32ICATNativeLib ntl = new W32ICATNativeLib();
        String instDir = (String)wizardServices.getValue("InstallerDirectory");
        FileService sfs = ICAInstGlobals.getFileService();
        try{
            if(sfs.fileExists(prevInstallLocation+"\\filestocheckwin.txt")){
                rec = sfs.readAsciiFile(prevInstallLocation+"\\filestocheckwin.txt");
                for(int i=0; i < rec.length ; i++){
                    fileName = prevInstallLocation + "\\" + rec[i];
                    if(sfs.fileExists(fileName)){
                        res = ntl.checkFileInUse(fileName);
                        if (res)
                            message.append(fileName + "<br>");
                    }
                }
            }
        }
        catch (ServiceException e){
            String err = ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] { e.toString() }, null);
            ShowMessage.writeLogOutput(err);
            return err;
        }//end try - catch

        // When locked files were found, the whole buffer, header and names included, is replaced
        // by the localized DetectedLockedFiles message built from the old Java bin folder and
        // "slp.dll", so the returned text does not list the individual files.
        if(!"".equals(message.toString())){
            message.insert(0,"The following locked files were detected:<br>");
            String javaLocation = prevInstallLocation+
                "\\ibmjava131\\jre\\bin";
            String slpLocation = "slp.dll";
            message.replace(0, message.length(), ShowMessage.gi("ICAIns").resolve("ICAInstall.DetectedLockedFiles", new String[] { javaLocation, slpLocation  }, null));
        }
        return message.toString();
    }
    /**
     * Tests whether a file can be deleted. It backs the file up, deletes it and, on success,
     * copies the backup back over the original, then removes the backup. It returns "" when the
     * delete worked or the file does not exist, and the name plus "<br>" when the delete failed. A
     * backup failure shows a fatal error and returns that message; errors during the restore copy
     * are ignored.
     */
    private String checkIfCanDelete(String fileName){
        String res = "";
        File f = new File(fileName);
        String backupFile = null;
        if(f.exists()) {
            try {
                backupFile = BackupFile.makeABackup(fileName,null, 2);
            }
            catch (Exception io) {
                ShowMessage.gi("ICAIns").fatalError0(this, "","Failed to make a backup from " + fileName);
                return  "Failed to make a backup from " + fileName;
            }

            if(!f.delete())
                res = res + fileName + "<br>";
            if ("".equals(res)) {
                FileService sfs = null;
                try {
                    sfs= (FileService) wizardServices.getService("fileService");
                    if((backupFile != null) && (sfs.fileExists(backupFile))) {
                        // no error found, restore backup file
                        sfs.copyFile(backupFile, fileName, true);
                    }
                }
            catch (Exception e) {

            }
            }
            new File(backupFile).delete();
        }
        return res;
    }

} // end of W32CimomActions
