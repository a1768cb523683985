/*
 * Carries out the Linux side of installing and removing the SLP and CIMOM services. It copies
 * per-distribution init scripts into the system's init-script directory and registers them,
 * removes them again, inspects running processes and installed RPM packages, starts and stops
 * services, and clears a previous installation. Every method reads names and paths from the bundle
 * loaded by the constructor, and wizard values and the file service from the inherited
 * wizardServices. Each LINUXUtl or RPMUtl call is followed by logging of getCommand() and any
 * non-blank getMessage(). Install and uninstall failures become a ProductException with code 601,
 * while query methods log the error and return a fallback.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAResume;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.LINUXUtl;
import com.ibm.itcins.ica1.utils.ProcUtl;
import com.ibm.itcins.ica1.utils.RPMUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;

/**
 * Extends UNIXCimomActions, whose inherited members wizardServices, updateFile, isSLPInVPD,
 * getLastInstallPath, saveConfFiles, getUninstallJar and clean are used throughout.
 */
public class LINUXCimomActions extends UNIXCimomActions  {

    //it contains all the String constants for the current product
    private ICAInstConst bundle = null;

    /**
     * Loads the bundle by class name through Utilities.instantiate; this is the only place bundle
     * is set, so every other method depends on it producing a usable ICAInstConst.
     */
    public LINUXCimomActions() {
        // load the ICAInstConst for this OS
        bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class.getName());
    }

    /**
     * Copies the distribution-specific rc script into the init-script directory and registers it
     * as a service. The source is Dirs.KitStartUpDir joined with rcScriptName plus the
     * getDistribution() suffix, then resolved through getSearchedFilePath; the destination keeps
     * the plain rcScriptName, so the kit can carry one variant per distribution while the
     * installed script always has the same name. Any copy, permission or registration failure ends
     * in a ProductException with code 601.
     */
    public void installService(String rcScriptName) throws ProductException {
        LINUXUtl linuxUtl = new LINUXUtl();
        String distributionDir = null;
        String srcFileName = null;
        String destFileName = null;
        String msgText = "";
        String installerDir = (String)wizardServices.getValue("InstallerDirectory");

        srcFileName = Utilities.concatenateDirFile(bundle.getString("Dirs.KitStartUpDir"), rcScriptName + linuxUtl.getDistribution());
        srcFileName = ICAStringUtils.getSearchedFilePath(srcFileName);
        // The init-script directory is checked before anything is copied, so an unrecognised
        // distribution fails without leaving a file behind.
        if ((distributionDir = linuxUtl.getInitScriptsDir()) == null) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.UnknownDistribution", null, null);
            throw new ProductException(601, msgText);
        }

        destFileName = Utilities.concatenateDirFile(distributionDir, rcScriptName);       

        try {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CopyFile", new String[]{srcFileName, destFileName}, null);
            ShowMessage.writeLogOutput(msgText);

            FileService fileService = (FileService)wizardServices.getService("fileService");
            fileService.copyFile(srcFileName, destFileName, true);

            // Permissions and updateFile are applied to the copied destination, not to the kit
            // source, and only after the copy has succeeded, so the script is in its final form
            // before linuxUtl.installService is called with its name.
            Utilities.setScriptPermission(destFileName);
            updateFile(destFileName);

        } catch (ServiceException srvE) {           
            throw new ProductException(601, srvE.toString());
        }

        try {
            // Registration has its own try block: a ServiceException from the copy and a
            // CmdException or IOException from the command are reported with different messages,
            // and a failed copy stops before registration is attempted.
            linuxUtl.installService(rcScriptName);
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ExecCmd", new String[]{linuxUtl.getCommand()}, null);
            ShowMessage.writeLogOutput(msgText);

            // Command output is logged only when non-blank; the same check follows every LINUXUtl
            // call in this class.
            if ((linuxUtl.getMessage() != null) && (linuxUtl.getMessage().trim().length() > 0)) {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CmdOut", new String[]{linuxUtl.getMessage()}, null);
                ShowMessage.writeLogOutput(msgText);
            }
            
        } catch (CmdException cmdE) {
            // The message carries both the command text and the error text taken from the
            // CmdException.
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{cmdE.getCommand(), cmdE.getMessage()}, null);
            throw new ProductException(601, msgText);
        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            throw new ProductException(601, msgText);
        }        
    }

    /**
     * Unregisters rcScriptName and deletes its init script. A missing script is logged and treated
     * as already uninstalled, so a second call, or a call where the script was never copied,
     * returns normally; only an unknown distribution or a failed unregister command throws.
     */
    public void uninstallService(String rcScriptName) throws ProductException {
        LINUXUtl linuxUtl = new LINUXUtl();

        File initDScript;
        String msgText = "";

        if (linuxUtl.getInitScriptsDir() == null) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.UnknownDistribution", null, null);
            throw new ProductException(601, msgText);
        }
        initDScript = new File(Utilities.concatenateDirFile(linuxUtl.getInitScriptsDir(), rcScriptName));
        if (!initDScript.isFile()) {            
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.NoInitDScript", new String[]{initDScript.getAbsolutePath()}, null);                    
            ShowMessage.writeLogOutput(msgText);
            return ;
        } else {        
            try {                
                // Unregistration happens before the file is removed; if it throws, the method
                // leaves with the script still in place, so a later retry can find it again.
                linuxUtl.uninstallService(rcScriptName);
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ExecCmd", new String[]{linuxUtl.getCommand()}, null);
                ShowMessage.writeLogOutput(msgText);

                if ((linuxUtl.getMessage() != null) && (linuxUtl.getMessage().trim().length() > 0)) {
                    msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CmdOut", new String[]{linuxUtl.getMessage()}, null);
                    ShowMessage.writeLogOutput(msgText);
                }
            } catch (CmdException cmdE) {               
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{cmdE.getCommand(), cmdE.getMessage()}, null);
                throw new ProductException(601, msgText);
            } catch (IOException ioE) {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
                throw new ProductException(601, msgText);
            }
            
            // delete the init.d script
            if (initDScript.exists() && initDScript.delete() == false) {                    
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantDelFile", new String[]{initDScript.getAbsolutePath()}, null);
                ShowMessage.writeLogOutput(msgText);
            } else {                    
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.FileDeleted", new String[]{initDScript.getAbsolutePath()}, null);
                ShowMessage.writeLogOutput(msgText);
            }

        }        
    }

    /**
     * Lists processes that use files under installLocation, other than the installer and
     * uninstaller themselves. Each row holds executable, arguments and process id; column 3 holds
     * the matching rc script for the first SLP or CIMOM daemon found, or the id again for any
     * other process, and column 4 the service's display name. Returns null for an empty location,
     * when no processes are reported, when nothing remains after filtering, or when a command
     * fails.
     */
    public String[][] areProcessRunning(String installLocation) {

        LINUXUtl linuxUtl      = new LINUXUtl();
        // procsToBeChecked, serviceDisplayNames, rcScripts and rcScriptsSet are parallel arrays:
        // index 0 is SLP and index 1 is CIMOM, and the reordering below relies on that order.
        String[] procsToBeChecked = {bundle.getString("Processes.SLPDaemon"), bundle.getString("Processes.CIMOMDaemon")};
        String[] serviceDisplayNames = {ShowMessage.gi("ICAIns").resolve("ICAInstall.SLPDisplayName", null, null), ShowMessage.gi("ICAIns").resolve("ICAInstall.CimomDisplayName", null, null)};
        // A process is skipped when any of these substrings occurs in its executable or its
        // arguments, so the running installer or uninstaller is never reported as blocking itself.
        String[] procsToBeIgnored = {"uninstall.jar", "uninstaller", "setup.jar"};
        boolean ignore         = false;
        boolean service        = false;
        String[] rcScripts       = {bundle.getString("Files.SLPRcScript"), bundle.getString("Files.CIMOMRcScript")};
        boolean [] rcScriptsSet  = {false, false};
        String[][] procRunning = null;
        String[][] tempProcRunning = null;
        int srvCnt             = rcScripts.length;
        int procRunningCnt     = 0;
        String msgText            = null;

        if (installLocation == null || installLocation.length() == 0) {
            return procRunning;
        }

        try {
            // Each row of processes is read as id, executable and arguments in columns 0, 1 and 2.
            int procsID[] = linuxUtl.procsUsingFilesInDir(installLocation);
            String[][] processes = linuxUtl.getCommands(procsID);



            if ((processes != null) && (processes.length > 0)) {
                procRunningCnt = 0;
                // Sized for the case where every process is kept; only the first procRunningCnt
                // rows are filled and copied out.
                tempProcRunning = new String[processes.length][];

                for (int ii = 0; ii < processes.length; ii++) {
                    String exeName = processes[ii][1];
                    String args = processes[ii][2];

                    // Rows with a null executable or argument string are dropped without being
                    // counted.
                    if ((exeName != null) && (args != null)) {
                        ignore = false;
                        // checks if the process belongs to the installer or uninstaller
                        for (int jj = 0; jj < procsToBeIgnored.length; jj++) {
                            if ((exeName.indexOf(procsToBeIgnored[jj]) >= 0) || (args.indexOf(procsToBeIgnored[jj]) >= 0)) {
                                ignore = true;
                                break;
                            }
                        }

                        if (!ignore) {
                            tempProcRunning[procRunningCnt] = new String[5];                            

                            tempProcRunning[procRunningCnt][0] = exeName;
                            tempProcRunning[procRunningCnt][1] = args;
                            tempProcRunning[procRunningCnt][2] = "" + processes[ii][0];

                            service = false;
                            for (int jj = 0; jj < procsToBeChecked.length; jj++) {
                                if ((exeName.indexOf(procsToBeChecked[jj])>=0) || (args.indexOf(procsToBeChecked[jj]) >= 0)) {
                                    service = true;
                                    // only the first SLP or CIMOM process found is kept, with its rc script
                                    if (rcScriptsSet[jj] == false) {
                                        tempProcRunning[procRunningCnt][3] = rcScripts[jj];
                                        tempProcRunning[procRunningCnt][4] = serviceDisplayNames[jj];

                                        rcScriptsSet[jj] = true;
                                        procRunningCnt++;
                                        // The scan stops at the first service the row is assigned
                                        // to, so one row never receives both rc scripts.
                                        break;
                                    } else {
                                        // A second process for a service already recorded is
                                        // discarded: the row is cleared and procRunningCnt is not
                                        // advanced, so the next kept process reuses the slot.
                                        tempProcRunning[procRunningCnt] = null;
                                    }
                                }
                            }

                            if (!service) {
                                // An ordinary process has no rc script, so column 3 repeats the
                                // process id and column 4 stays null.
                                tempProcRunning[procRunningCnt][3] = "" + processes[ii][0];
                                procRunningCnt++;
                            }
                        }
                    }
                }       
                
                // An empty result is returned as null, the same value as the early exit for an
                // empty location.
                if (procRunningCnt == 0) {
                    return null;
                }
                procRunning = new String[procRunningCnt][];
                int kkk = 0;
                    int jjj = 0;
                // CIMOM and SLP processes are placed at the end of the array of processes
                for (int ii = 0; ii < procRunningCnt; ii++) {
                    // Example: kept rows A, CIMOM, B, SLP give a count of 4 with both services
                    // set; A goes to slot 0 and B to slot 1 through jjj, CIMOM to slot 3, and SLP
                    // to slot 2 because CIMOM is present, yielding A, B, SLP, CIMOM. Without a
                    // CIMOM row, SLP takes the last slot instead.
                    if (tempProcRunning[ii][3].equals(rcScripts[1])) {
                        kkk = procRunningCnt - 1;
                    } else {
                        if (tempProcRunning[ii][3].equals(rcScripts[0])) {
                            if (rcScriptsSet[1]) {
                                kkk = procRunningCnt - 2;
                            } else {
                                kkk = procRunningCnt - 1;
                            }
                        } else {
                            kkk = jjj;
                            jjj++;
                            
                        }
                        
                    }
                    procRunning[kkk] = new String[5];
                    procRunning[kkk][0] = tempProcRunning[ii][0];
                    procRunning[kkk][1] = tempProcRunning[ii][1];
                    procRunning[kkk][2] = tempProcRunning[ii][2];
                    procRunning[kkk][3] = tempProcRunning[ii][3];
                    procRunning[kkk][4] = tempProcRunning[ii][4];
                }
                // Drops the oversized working array; only procRunning is returned.
                tempProcRunning = null;    
            }
            
        } catch (CmdException cmdE) {            
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{cmdE.getCommand(), cmdE.getMessage()}, null);
            ShowMessage.writeLogOutput(msgText);
        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            ShowMessage.writeLogOutput(msgText);
        }        
        return procRunning;
    }

    /**
     * Returns linuxUtl.isServiceInstalled's answer after logging the command it ran; an
     * IOException becomes a ProductException with code 601 rather than a false result, so a failed
     * check is not mistaken for an absent service.
     */
    public boolean isServiceInstalled(String serviceName) throws ProductException {
        boolean   srvInstallation = false;
        String msgText            = "";
        LINUXUtl linuxUtl      = new LINUXUtl();

        try {
            srvInstallation = linuxUtl.isServiceInstalled(serviceName);
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ExecCmd", new String[]{linuxUtl.getCommand()}, null);
            ShowMessage.writeLogOutput(msgText);

            if ((linuxUtl.getMessage() != null) && (linuxUtl.getMessage().trim().length() > 0)) {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CmdOut", new String[]{linuxUtl.getMessage()}, null);
                ShowMessage.writeLogOutput(msgText);
            }
        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            throw new ProductException(601, msgText);
        }        
        return srvInstallation;
    }

    /**
     * Treats any non-blank output from areProcessesRunning for serviceName as running, passing
     * null as the first argument. Command failures are logged and reported as not running.
     */
    public boolean isServiceRunning(String serviceName) {
        String msgText            = "";
        LINUXUtl linuxUtl      = new LINUXUtl();

        try {
            StringBuffer proc = linuxUtl.areProcessesRunning(null, new String[] {serviceName});
            if (proc.toString().trim().equals("")) {
                return false;
                
            } else {
                return true;
            }
        } catch (CmdException cmdE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{cmdE.getCommand(), cmdE.getMessage()}, null);
            ShowMessage.writeLogOutput(msgText);
        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            ShowMessage.writeLogOutput(msgText);
        }

        return false;        
    }


    public void stopServices(String[] services) {
    }

    /**
     * Returns true when the stop command completes without an exception and false after logging a
     * CmdException or IOException, so callers get a flag instead of an exception.
     */
    public boolean stopService(String rcScriptName) {
        LINUXUtl linuxUtl = new LINUXUtl();

        String msgText = "";

        try {
            linuxUtl.stopService(rcScriptName);
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ExecCmd", new String[]{linuxUtl.getCommand()}, null);
            ShowMessage.writeLogOutput(msgText);

            if ((linuxUtl.getMessage() != null) && (linuxUtl.getMessage().trim().length() > 0)) {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CmdOut", new String[]{linuxUtl.getMessage()}, null);
                ShowMessage.writeLogOutput(msgText);
            }
            return true ;

        } catch (CmdException cmdE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{cmdE.getCommand(), cmdE.getMessage()}, null);
            ShowMessage.writeLogOutput(msgText);
            return false;
        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            ShowMessage.writeLogOutput(msgText);
            return false;
        }
        
    }

    /**
     * Checks every package name in Packages.ESSCliName and returns true if any has a label. The
     * loop does not stop at the first hit, so each installed variant is logged; an IOException
     * ends the loop early and returns whether a package had already been found.
     */
    public boolean isEssCliInstalled() {
        String[] essCliPckg  = bundle.getStringArray("Packages.ESSCliName");
        String pckgLabel     = null;
        String msgText       = null;
        boolean retValue     = false;
        
        try {
            for (int i = 0; i < essCliPckg.length ; i++) {
                pckgLabel = RPMUtl.getPckgLabel(essCliPckg[i]);
                if (pckgLabel != null) {
                    // Tabs in the package label are replaced by spaces for the log line.
                    msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.PckgInstalled", new String[]{pckgLabel.replace('\t',' ')}, null);
                    ShowMessage.writeLogOutput(msgText);
                    retValue = true;
                }                
            }
            return retValue;
        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            ShowMessage.writeLogOutput(msgText);
        }
        return retValue;
    }



    /**
     * Uses the Files.CimRcScript key, the same key installCimService below installs, so the pair
     * stays symmetric.
     */
    public void uninstallCimService() throws ProductException {        
        uninstallService(bundle.getString("Files.CimRcScript"));
    }

    public void installCimService() throws ProductException {
        installService(bundle.getString("Files.CimRcScript"));  
    }
    
    /**
     * Sets up SLP in three ordered steps: copies the SLP config file from the SLPDIR global into
     * Dirs.ConfigDir with config permissions; creates two symbolic links under SLPDIR, named by
     * Files.SLPLibFileLink and Files.SLPLibFileLinkV1, passing Files.SLPLibFile as source; then
     * copies and registers the SLP rc script through installService. A failure in any step throws
     * a ProductException with code 601 and skips the later steps.
     */
    public void installSlpService() throws ProductException {        
        LINUXUtl linuxUtl = new LINUXUtl();
        String srcDir = wizardServices.resolveString("$P(absoluteInstallLocation)");
        String srcFileName = null;
        String dstFileName = null;
        String msgText = null;

        dstFileName = Utilities.concatenateDirFile(bundle.getString("Dirs.ConfigDir"), bundle.getString("Files.SLPConfigFile"));
        srcFileName = Utilities.concatenateDirFile(ICAInstGlobals.getString("SLPDIR"), bundle.getString("Files.SLPConfigFile"));
        try {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CopyFile", new String[]{srcFileName, dstFileName}, null);
            ShowMessage.writeLogOutput(msgText);

            FileService fileService = (FileService)wizardServices.getService("fileService");
            fileService.copyFile(srcFileName, dstFileName, true);
            Utilities.setConfigFilePermission(dstFileName);

        } catch (ServiceException srvE) {
            throw new ProductException(601, srvE.toString());
        }

        // srcFileName is reused here for the library, no longer the config file copied above.
        srcFileName = bundle.getString("Files.SLPLibFile");
        try {
            linuxUtl.createSymLink(srcFileName, Utilities.concatenateDirFile(new String[] {ICAInstGlobals.getString("SLPDIR"), bundle.getString("Files.SLPLibFileLink")}));
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ExecCmd", new String[]{linuxUtl.getCommand()}, null);
            ShowMessage.writeLogOutput(msgText);

            if ((linuxUtl.getMessage() != null) && (linuxUtl.getMessage().trim().length() > 0)) {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CmdOut", new String[]{linuxUtl.getMessage()}, null);
                ShowMessage.writeLogOutput(msgText);
            }

            // Both links share the same source; uninstallSlpService deletes these same two paths.
            linuxUtl.createSymLink(srcFileName, Utilities.concatenateDirFile(new String[] {ICAInstGlobals.getString("SLPDIR"), bundle.getString("Files.SLPLibFileLinkV1")}));
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ExecCmd", new String[]{linuxUtl.getCommand()}, null);
            ShowMessage.writeLogOutput(msgText);

            if ((linuxUtl.getMessage() != null) && (linuxUtl.getMessage().trim().length() > 0)) {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CmdOut", new String[]{linuxUtl.getMessage()}, null);
                ShowMessage.writeLogOutput(msgText);
            }
        } catch (CmdException cmdE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{cmdE.getCommand(), cmdE.getMessage()}, null);
            throw new ProductException(601, msgText);
        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            throw new ProductException(601, msgText);
        }        

        // Registration comes last, so the service is installed only once its config file and
        // library links exist.
        installService(bundle.getString("Files.SLPRcScript"));
    }
    
    /**
     * Undoes installSlpService: kills a running slpd process, unregisters and deletes the SLP rc
     * script through uninstallService, then deletes the config file and both library links. It
     * throws when the daemon's pid is 1 or lower but not -2, or when uninstallService throws; an
     * IOException while looking up or killing the daemon is only logged and removal continues.
     */
    public void uninstallSlpService() throws ProductException {
        LINUXUtl linuxUtl = new LINUXUtl();
        File[] filesToBeDeleted = new File[3];
        int filesCnt = 3;
        String msgText = "";        
        
        String dstDir = wizardServices.resolveString("$P(absoluteInstallLocation)");
        int pid;
       

        try {
            // In order to uninstall the SLP configuration, configuration file must be deleted
            // and slpd daemon (if running) must be killed
            if ((pid = linuxUtl.getProcessID(bundle.getString("Processes.SLPDaemon"))) != -2) {
                // A pid above 1 is killed; -2 skips this block entirely and any other value
                // throws, so a pid of 1 or lower is never passed to killProc.
                if (pid > 1) {
                    linuxUtl.killProc(pid);
                    msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ExecCmd", new String[]{linuxUtl.getCommand()}, null);
                    ShowMessage.writeLogOutput(msgText);
                    if ((linuxUtl.getMessage() != null) && (linuxUtl.getMessage().trim().length() > 0)) {
                        msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CmdOut", new String[]{linuxUtl.getMessage()}, null);
                        ShowMessage.writeLogOutput(msgText);
                    }
                } else {                    
                    msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantStopProcess", new String[]{bundle.getString("Processes.SLPDaemon")}, null);
                    throw new ProductException(601, msgText);
                }
            }
        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            ShowMessage.writeLogOutput(msgText);
        }        

        // remove the SLP configuration file
        // remove the symbolic links to the SLP shared library
        uninstallService(bundle.getString("Files.SLPRcScript"));

        // The three paths mirror what installSlpService created; each is deleted only if it
        // exists, and a failed delete is logged without stopping the loop.
        filesToBeDeleted[0] = new File(Utilities.concatenateDirFile(bundle.getString("Dirs.ConfigDir"), bundle.getString("Files.SLPConfigFile")));
        filesToBeDeleted[1] = new File(Utilities.concatenateDirFile(new String[] {ICAInstGlobals.getString("SLPDIR"), bundle.getString("Files.SLPLibFileLinkV1")}));
        filesToBeDeleted[2] = new File(Utilities.concatenateDirFile(new String[] {ICAInstGlobals.getString("SLPDIR"), bundle.getString("Files.SLPLibFileLink")}));                        
        
        for (int i=0; i<filesCnt;i++) {
            if (filesToBeDeleted[i].exists() && filesToBeDeleted[i].delete() == false) {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantDelFile", new String[]{filesToBeDeleted[i].getPath()}, null);
                ShowMessage.writeLogOutput(msgText);
            } else {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.FileDeleted", new String[]{filesToBeDeleted[i].getPath()}, null);
                ShowMessage.writeLogOutput(msgText);
            }
            
        }         
    }


    /**
     * returns true if the esscli required version is installed
     * false otherwise
     */
    public boolean essGoodVersion() {
        StringBuffer foundOnSystem    = new StringBuffer();
        StringBuffer requiredOnSystem = new StringBuffer();
        // Packages.ESSCliName and Packages.ESSCliVers are index-aligned: the version required for
        // package i is entry i of the second array.
        String[] essCliPckg  = bundle.getStringArray("Packages.ESSCliName");
        String[] essCliVersReq    = bundle.getStringArray("Packages.ESSCliVers");
        String essCliPckgLabel    = null;
        int cmpVers          ;
        boolean retVal           = false;
        String msgText = null;
        
        try {                
            for (int ii = 0; ii < essCliPckg.length; ii++) {
                essCliPckgLabel = RPMUtl.getPckgLabel(essCliPckg[ii]);
                if (essCliPckgLabel != null) {
                    foundOnSystem.append(RPMUtl.getPckgName(essCliPckgLabel) + " " + RPMUtl.getPckgVersion(essCliPckgLabel) + "\n");
                    // check if the existing package satisfies the requires
                    cmpVers = RPMUtl.cmpPckgVersions(RPMUtl.getPckgVersion(essCliPckgLabel), essCliVersReq[ii], null);

                    // A non-negative comparison for any one package is enough to return true;
                    // later packages cannot reset it to false.
                    if (cmpVers >= 0) {
                        retVal = true;
                    }
                }
            }                
        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            ShowMessage.writeLogOutput(msgText);
        }
                        
        // The required list is built outside the try, so it is stored even when querying the
        // installed packages failed.
        for (int ii = 0; ii < essCliPckg.length; ii++) {
            requiredOnSystem.append(essCliPckg[ii] + " " + essCliVersReq[ii] + "\n");
        }
        // Both summaries are trimmed and stored as wizard values, one "name version" line per
        // package; for example a required pair pkg and 1.0 adds the line "pkg 1.0". foundOnSystem
        // is empty when none of the packages is installed.
        wizardServices.setValue("ESSCLICurrentVersion", foundOnSystem.toString().trim());
        wizardServices.setValue("ESSCLIRequiredVersion", requiredOnSystem.toString().trim());
        return retVal;
    }


    /**
     * always returns true
     */
    public boolean isProductInstalled(String productName) throws ProductException {
        return true;
    }

    /**
     * always returns 1
     */
    public int compareVersions(String productName) throws ProductException {
        return 1;
    }

    
    /**
     * returns true if different slp is already configured for the system
     */
    public boolean isDiffSlpInstalled() {
        // Decides whether SLP from another source is already present. It returns false, meaning
        // none, only when the openslp package, the registered SLP library and /usr/sbin/slpd are
        // all absent, and either no SLP rc script, config file or running slpd is found or
        // isSLPInVPD() is true. An unknown distribution also returns false.
        LINUXUtl linuxUtl = new LINUXUtl();
        boolean existRcFile   = false;
        String slpdFileName   = "/usr/sbin/slpd";
        boolean existEtcFile  = false;
        boolean existPckg     = false;
        boolean existLib      = false;
        boolean existSlpd     = false;
        boolean isSlpdRunning = false;
        String openslpPckg    = bundle.getString("Packages.OpenSlpName");
        String pckgLabel      = null;
        StringBuffer buffer;
        String msgText        = null;
        String rcFileName;
        String etcFileName;


        // check if openslp package is installed
        try {            
            if ((pckgLabel = RPMUtl.getPckgLabel(openslpPckg)) != null) {                                                
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.PckgInstalled", new String[]{pckgLabel.replace('\t',' ')}, null);
                ShowMessage.writeLogOutput(msgText);                
                existPckg = true;
            } else {                
                existPckg = false;
            }
        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            ShowMessage.writeLogOutput(msgText);
            existPckg = true;    // be conservative
        }

        // test whether the SLP shared library is registered
        try {
            existLib = linuxUtl.isSoLibRegistered(bundle.getString("Libraries.LibSlp"));

            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ExecCmd", new String[]{linuxUtl.getCommand()}, null);
            ShowMessage.writeLogOutput(msgText);

            if ((linuxUtl.getMessage() != null) && (linuxUtl.getMessage().trim().length() > 0)) {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CmdOut", new String[]{linuxUtl.getMessage()}, null);
                ShowMessage.writeLogOutput(msgText);
            }

        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[]{ioE.toString()}, null);
            ShowMessage.writeLogOutput(msgText);
            existLib = true;    // be conservative       
        }

        // This early false return skips the rc-file, config-file and running-daemon checks, so the
        // package and library results gathered above are discarded.
        if (linuxUtl.getInitScriptsDir() == null) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.UnknownDistribution", null, null);
            ShowMessage.writeLogOutput(msgText);
            return false;
        }

        rcFileName = Utilities.concatenateDirFile(linuxUtl.getInitScriptsDir(), bundle.getString("Files.SLPRcScript"));
        etcFileName = Utilities.concatenateDirFile(bundle.getString("Dirs.ConfigDir"), bundle.getString("Files.SLPConfigFile"));
        // are there slpd.init.d and slpd.conf on the system?        
        if (new File(rcFileName).exists()) {
            existRcFile = true;
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.SlpdInitDScritptAlreadyOnTheSystem", new String[]{rcFileName}, null);
            ShowMessage.writeLogOutput(msgText);
        }
        if (new File(etcFileName).exists()) {
            existEtcFile = true;
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.SlpdConfigFileAlreadyOnTheSystem", new String[]{etcFileName}, null);
            ShowMessage.writeLogOutput(msgText);
        }
        // is there slpd daemon on the system?
        if (new File(slpdFileName).exists()) {
            existSlpd = true;
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.SlpDaemonAlreadyOnTheSystem", new String[]{slpdFileName}, null);
            ShowMessage.writeLogOutput(msgText);
        }

      // is slpd running before our install?
        try {
            buffer = linuxUtl.areProcessesRunning(null, new String[] {bundle.getString("Processes.SLPDaemon")});
            if (buffer.toString().trim().equals("")) {
                isSlpdRunning = false;
            } else {
                // The running-before-install message is logged only when isSLPInVPD() is false;
                // isSlpdRunning is set to true either way.
                if (!isSLPInVPD()) {
                    msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.SlpdRunningBeforeInstalled", null, null);
                    ShowMessage.writeLogOutput(msgText);
                }
                isSlpdRunning = true;
            }
        } catch (CmdException cmdE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{cmdE.getCommand(), cmdE.getMessage()}, null);
            ShowMessage.writeLogOutput(msgText);
            isSlpdRunning = true; //be conservative
        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            ShowMessage.writeLogOutput(msgText);
            isSlpdRunning = true; //be conservative
        }

        // Example: with package, library and slpd binary all absent but an rc script present, the
        // result is false only if isSLPInVPD() is true; if the openslp package is present, the
        // result is true whatever the other checks found.
        if (!existPckg && !existLib && !existSlpd &&
            ((!(existRcFile || existEtcFile || isSlpdRunning)) || (isSLPInVPD())))  {
            return false;
        } else {
            return true ;
        }
    }

    /**
     * Returns the bundle string for key as it stands; no message resolution is applied.
     */
    public String getServiceDescription(String key) {
        return bundle.getString(key);
    }


    /**
     * Stores in the wizard value ESSCLI the path of Files.ESSCliFile within the first package
     * listed in Packages.ESSCliName, or an empty string when no path is found or the query throws.
     */
    public void updateEnv(String name) {

        String essCliPckg = bundle.getStringArray("Packages.ESSCliName")[0];
        String fileName =bundle.getString("Files.ESSCliFile");
        String path = null;
        
        try {
            path = RPMUtl.getFileFromPckgLabel(essCliPckg, fileName);
        } catch (IOException e) {}

        if (path != null) {
            wizardServices.setValue("ESSCLI", path);
        } else {
            wizardServices.setValue("ESSCLI", "");
        }

    }

    /**
     * Returns true only when rpm passes checkRPMCompatibility, rpm-build is installed or the user
     * chooses to continue without it, and the chkconfig package is installed. An incompatible rpm
     * returns false at once, before any prompt is shown.
     */
    public boolean checkSystem() {
        String pckgName = bundle.getString("Packages.ChkconfigName");
        String pckgLabel   = null;
        boolean chkconfig = false; 
        boolean rpm_build = false;
        String msgText;
        String productName;
        int userChoice = 0;
        boolean rpm = false;

        String logText ;
        String msgToShow;

        // check rpm compatibility and version
        rpm = RPMUtl.checkRPMCompatibility();
        if (!rpm) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.NotInstalledOrIncompat", new String[]{pckgName}, null);
            ShowMessage.writeLogOutput(msgText);
            return false;
        }
        
        try {

            // check rpm-build existance
            pckgName = bundle.getString("Packages.RPMBuildName");
            pckgLabel = RPMUtl.getPckgLabel(pckgName);
            if (pckgLabel != null) {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.PckgInstalled", new String[]{pckgLabel.replace('\t', ' ')}, null);
                ShowMessage.writeLogOutput(msgText);
                rpm_build = true;
            } else {
                productName = ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null);
                
                // The log text joins the missing-package notice with what the product loses
                // without rpm-build; the dialog repeats it and adds the question whether to
                // continue.
                logText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.PckgNotInstalled", new String[]{pckgName}, null) + "\n" +
                    ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.WhatHappensWithoutRPM", new String[]{productName}, null) + "\n" ;


                ShowMessage.writeLogOutput(logText);
              
                msgToShow =  logText + "\n \n" + ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ContinueWithoutRPM", null, null);
                // The prompt appears only when rpm-build is missing; choice 0 means continue and
                // counts as if the package were present, and any other choice makes the method
                // return false.
                userChoice = ShowMessage.gi("ICAIns").getUserInputContinueExit(null, msgToShow, 0);
                if (userChoice == 0) {
                    // continue
                    rpm_build = true;
                } else {
                    rpm_build = false;
                }
            }

            // check chkconfig existance
            pckgName = bundle.getString("Packages.ChkconfigName");
            pckgLabel = RPMUtl.getPckgLabel(pckgName);
            if (pckgLabel != null) {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.PckgInstalled", new String[]{pckgLabel.replace('\t', ' ')}, null);
                ShowMessage.writeLogOutput(msgText);
                chkconfig = true;
            } else {
                msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.PckgNotInstalled", new String[]{pckgName}, null);
                ShowMessage.writeLogOutput(msgText);
                chkconfig = false;
            }

        } catch (IOException ioE) {
            msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null);
            ShowMessage.writeLogOutput(msgText);
            chkconfig = false;  
        }

        if (chkconfig && rpm_build) {
            return true;
        } else {
            return false;
        }
        
    }

    /**
     * Erases the cimomKey and slpKey RPM packages when present. Each package is tried even if the
     * other failed; executed commands are gathered into one log entry and errors into a second.
     * Returns 1 if any erase failed and 0 otherwise, including when neither package exists.
     */
    public int unregister() {
        String[] rpmPckgesToBeErased = {
            bundle.getString("cimomKey"),
            bundle.getString("slpKey"),
        };
        
        StringBuffer command = new StringBuffer("");
        StringBuffer productExceptionMsg = new StringBuffer("");
        int retValue = 0;
        String msgText;

        for (int i = 0 ; i < rpmPckgesToBeErased.length ; i++) {
            try {
                // existPckg is checked first, so a package that is already gone is neither erased
                // nor counted as an error.
                if (RPMUtl.existPckg(rpmPckgesToBeErased[i])) {                                    
                    RPMUtl.erasePckg(rpmPckgesToBeErased[i]);
                    command.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ExecCmd", new String[]{RPMUtl.getCommand()}, null));
                    
                    if ((RPMUtl.getMessage() != null) && (RPMUtl.getMessage().trim().length() > 0)) {
                        command.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CmdOut", new String[]{RPMUtl.getMessage()}, null));
                    }
                }
            } catch (CmdException cmdE) {
                productExceptionMsg.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{cmdE.getCommand(), cmdE.getMessage()}, null));
                retValue = 1;
            } catch (IOException ioE) {                    
                productExceptionMsg.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null));
                retValue = 1;
            }                        
        }

        // The command log is written even when empty, and before any error text.
        ShowMessage.writeLogOutput(command.toString());

        if (productExceptionMsg.length() > 0) {
            ShowMessage.writeLogOutput(productExceptionMsg.toString());

        }
        return retValue;
    }

    /**
     * Auto-resume code: uninstalls the previous installation, optionally
     * saving its configuration files first.
     */
    public int cleanCimomPreviousInstallation() {        
        // Returns 700 when getLastInstallPath finds no previous install, 0 after a successful
        // silent uninstall, and otherwise whatever clean() returns, which is also the path taken
        // when a resume record exists.
        ProcUtl proc          = new ProcUtl();
        LINUXUtl linuxUtl            = new LINUXUtl();
        StringBuffer stdout          = new StringBuffer();
        StringBuffer stderr          = new StringBuffer();
        String uninstallCmd          = null;
        String[] confFiles           = null;
        String reqUpgradeFile        = null;
        String lastInst              = null;
        FileService sfs              = null;
        int rc                       = 0;
        // The temporary directory under $D(temp) is cleared first, so files from an earlier run
        // are not mixed with the configuration saved below; a ServiceException here is only
        // logged.
        String tmpFileName           = wizardServices.resolveString("$D(temp)") + File.separator + bundle.getString("tempDir");
        File tmpFile                 = new File(tmpFileName);
        try {
            sfs                      = (FileService) wizardServices.getService("fileService");            
            if (tmpFile.exists()) {
                sfs.deleteDirectory(tmpFileName, false, true);
            }            

        } catch (ServiceException serviceException) {            
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[]{serviceException.getMessage()}, null));
        } 
        
        // A pending resume record takes precedence: clean() runs instead of the uninstaller and
        // nothing below is attempted.
        if (ICAResume.exists()) {
            return clean();
        }
        

        // if no instance is installed returns 700
        lastInst = getLastInstallPath(bundle.getString("productKey"));
        if (lastInst.equals("")) {                        
            return 700;
            
        }

        // Configuration is saved only when the wizard value saveConfiguration starts with Y in any
        // case, as in "yes" or "Y"; if the directory cannot be made or the files saved, the global
        // saveConfiguration is set to No.
        if (((String)wizardServices.getValue("saveConfiguration")).toUpperCase().startsWith("Y")) {
            try {
                
                ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.CreateTmpDir", new String[]{tmpFileName}, null));
                                
                if (!sfs.fileExists(tmpFileName)) {                    
                    sfs.createDirectory(tmpFileName);
                }

                confFiles = saveConfFiles(lastInst, tmpFileName);
                
            } catch (ServiceException serviceException) {                
                ShowMessage.gi("ICAIns");
                ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[]{serviceException.getMessage()}, null));
                ICAInstGlobals.setString("saveConfiguration", "No");
            }
        }

        // uninstall the previous installation
        String uninstallerJar = Utilities.concatenateDirFile(lastInst, getUninstallJar());
        
        // Without the previous installation's uninstaller jar the silent uninstall cannot run, so
        // the method falls back to clean().
        if (! (new File(uninstallerJar)).exists()) {
            String msgText = ShowMessage.gi("ICAInstall").resolve("ICAInstall.CantFindFile", new String[]{uninstallerJar}, null);
            ShowMessage.writeLogOutput(msgText);
            return clean();
        }

        // The previous installation is removed with its own bundled JVM and uninstaller in silent
        // mode. The JVM and jar paths are quoted because the install path may contain spaces.
        uninstallCmd = Utilities.quote(lastInst + "/ibmjava131/jre/bin/java") + " -jar " + Utilities.quote(uninstallerJar) + " -silent";
        // The full command line is logged before it runs, so a failure can be matched to what was
        // executed.
        ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.CmdToBeExecuted", new String[]{uninstallCmd}, null));
        try {            
            // stdout and stderr are captured into the buffers; only stderr is used, in the failure
            // message when the exit code is non-zero.
            rc = proc.system(uninstallCmd, true, null, stdout,  stderr);
        } catch (IOException ioException) {            
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String[]{ioException.toString()}, null));
            return clean();
        }
        
        // A non-zero exit code is handled like an IOException: logged, here with stderr, and
        // followed by clean().
        if (rc != 0) {
            String msgText = ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{uninstallCmd, stderr.toString()}, null);
            ShowMessage.writeLogOutput(msgText);
            return clean();
        }

        return 0 ;

        
    }


    /**
     * Starts SLP first and CIMOM second. The return value shows which step failed: 1 means the SLP
     * start failed and CIMOM was not attempted, 2 means SLP started but CIMOM failed, and 0 means
     * both started.
     */
    public int startServices() {
        int retValue = 0;

        LINUXUtl linuxUtl = new LINUXUtl();
        String rcScripts[] = new String[2];
        rcScripts[0] = bundle.getString("Files.SLPRcScript");
        rcScripts[1] = bundle.getString("Files.CIMOMRcScript");

        try {
            linuxUtl.startService(rcScripts[0]);
        } catch (CmdException cmdE) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{cmdE.getCommand(), cmdE.getMessage()}, null));                    
            return 1;
        } catch (IOException ioE) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null));
            return 1;
        }

        try {
            linuxUtl.startService(rcScripts[1]);
        } catch (CmdException cmdE) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.ErrExecutingCmd", new String[]{cmdE.getCommand(), cmdE.getMessage()}, null));                    
            return 2;
        } catch (IOException ioE) {
            ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.LINUX.CantExecCmd", new String[] {ioE.toString()}, null));
            return 2;
        }
        return 0 ;
    }

}
