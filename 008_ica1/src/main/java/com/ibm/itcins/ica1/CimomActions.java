package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.BldUtil;
import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ICAResume;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.ibm.itcins.ica1.utils.VersionConvertor;
import com.installshield.product.ProductException;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.actions.SourceFile;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.util.FileAttributes;
import com.installshield.util.OperationRejectedException;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

/**
 * Class that contains all the method used by the installation
 *         The methods that are generated here have to be overwritten by OS-specific methods.
 */
public class CimomActions {
	protected ICAInstConst bundle = null;

	/**
	 * Constructor for CimomActions class
	 *
	 */
	public CimomActions() {
		bundle = (ICAInstConst) Utilities.instantiate(ICAInstConst.class .getName());
	}

	/**
	 * Returns a list of class names, used by the installation, that at run-time must be transferred to the target computer by the installer.
	 * @return String[] the list of classes
	 */
	public static String[] involvedClasses() {
		// Only BldUtil is listed for transfer to the target computer.
		String[] classNames = { BldUtil.class.getName() };

		return classNames;
	}

	/**
	 * Specifies which action to perform. Used to propagate this information to the actual CimomActions
	 *        implementation, so the correct directories are checked for the product.
	 * @param action
	 */
	public void setAction( char action ) {
	}

	/**
	 * Instantiates a CimomActions object
	 * @return a CimomActions object
	 */
	public static CimomActions instantiate() {
		// BldUtil.instantiate may return a subclass of CimomActions. Objects created without an
		// obj argument have no wizard services, so methods that use the registry or file service
		// cannot be used on them.
		return (CimomActions) BldUtil.instantiate(CimomActions.class .getName());
	}

	/**
	 * Instantiates a CimomActions object. Sets a property, so the correct directories are checked for the product.
	 *
	 * @param action
	 * @return a CimomActions object
	 */
	public static CimomActions instantiate( char action ) {
		CimomActions obj = (CimomActions) BldUtil.instantiate(CimomActions.class .getName());

		obj.setAction(action);

		return obj;
	}

	protected WizardServices wizardServices = null;

	/**
	 * Instantiates a CimomActions object.
	 * @param obj the object providing the wizard services
	 * @param action
	 * @return a CimomActions object
	 */
	public static CimomActions instantiate( Object obj, char action ) {
		CimomActions ins = (CimomActions) BldUtil.instantiate(CimomActions.class .getName());
		// The wizard services must be assigned before setAction, because an override of setAction
		// may depend on them.
		ins.wizardServices = BldUtil.getServices(obj);
		ins.setAction(action);
		return ins;
	}

	/**
	 * Instantiates a CimomActions object.
	 * @param obj the object providing the wizard services
	 * @return a CimomActions object
	 */
	public static CimomActions instantiate( Object obj ) {
		CimomActions ins = (CimomActions) BldUtil.instantiate(CimomActions.class .getName());
		ins.wizardServices = BldUtil.getServices(obj);
		return ins;
	}

	/**
	 * Verify if a specified service is installed on the system.
	 * @param serviceName
	 * @return true if the service is installed, false otherwise
	 */
	public boolean isServiceInstalled( String serviceName ) throws com.installshield.product.ProductException {
		return false;
	}

	/**
	 * Verify if a process is running on the system.
	 * @param process
	 * @return true if the service is running, false otherwise
	 */
	public boolean isServiceRunning( String process ) {
		return false;
	}

	/**
	 * Stop a process on the system.
	 * @param process, the process that need to be stopped
	 * @return true if the process has been stopped, false otherwhise
	 */
	public boolean stopService( String process ) {
		return false;
	}

	/**
	 * Install the services: SLP and CIMOM
	 * @throws ProductException
	 */
	public void installService( String component ) throws com.installshield.product.ProductException {
	}

	/**
	 * Install the SLP service
	 * @throws ProductException
	 */
	public void installSlpService() throws com.installshield.product.ProductException {
	}

	/**
	 * Install the services: CIMOM
	 * @throws ProductException
	 */
	public void installCimService() throws com.installshield.product.ProductException {
	}

	/**
	 * Uninstall the services: SLP and CIMOM
	 * @throws ProductException
	 */
	public void uninstallService( String component ) throws com.installshield.product.ProductException {
	}

	/**
	 * Uninstall the SLP service
	 * @throws ProductException
	 */
	public void uninstallSlpService() throws com.installshield.product.ProductException {
	}

	/**
	 * Check if another implementation of SLP is installed in the system.
	 * @return true if any other SLP server is installed
	 */
	public boolean isDiffSlpInstalled() {
		return false;
	}

	/**
	 * Uninstall the services: CIMOM
	 * @throws ProductException
	 */
	public void uninstallCimService() throws com.installshield.product.ProductException {
	}

	/**
	 * Verify if the ica processes are running on the system.
	 * @param cimomInstLoc
	 * @return the list of running processes
	 */
	public String[][] areProcessRunning( String cimomInstLoc ) {
		return new String[ 0 ][];
	}

	/**
	 * Return the description for the specified service
	 * @param nameService, the name of the service
	 * @return the description of the service
	 */
	public String getServiceDescription( String nameService ) {
		return "";
	}

	/**
	 * Stop some processes
	 * @param prcLst, array containing the processes that need to be stopped
	 */
	public void stopServices( String[] prcLst ) {
	}

	/**
	 * Start the slp and the cimom services
	 * @return int - the result of system execution
	 */
	public int startServices() {
		return 0;
	}

	/**
	 * Start/restart the slp process
	 * @return int - the result of system execution
	 */
	public int startSlp() {
		return 0;
	}

	/**
	 * Start/restart the cimom process
	 * @return int - the result of system execution
	 */
	public int startCimom() {
		return 0;
	}

	/**
	 * Check if any java process is running on the system
	 * @return int[] - an array containing the list of java processes running on the system
	 */
	public int[] javaProcessesRunning() {
		return new int[ 0 ];
	}

	/**
	 * Compare the installed IBMICA version with the one to be installed.
	 * @return int - 3 if a resume is in progress, 2 if the installed version cannot be retrieved,
	 *         1 if a higher version is installed, 0 if the same version is installed,
	 *         -1 if a lower version is installed
	 */
	public int icaVersionInstalled() {
		RegistryService regService = null;
		String productName = bundle.getString("productKey");
		//retrieve installed product from registry
		SoftwareObject so = null;
		SoftwareObjectKey instSok = null;
		SoftwareObjectKey reqSok = null;
		String[] vers = (String[]) wizardServices.getValue("currentVersionToBeSet");
		int retValue = 1;
		// A pending resume takes precedence over the registry, so 3 is returned before the
		// registry service is opened and nothing needs finalizing.
		if (ICAResume.exists()) {
			return 3;
		}
		try {
			//initialize registry service
			regService = (RegistryService) wizardServices
					.getService("registryService");
			regService.initializeRegistry();
			//get the installed ICA product (the product with the highest build)
			so = regService.getNewestSoftwareObject(productName);
		} catch (ServiceException serviceException) {
			ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns")
					.resolve("ICAInstall.ServiceExceptionOccured",
							new String[] { serviceException.toString() }, null));
			retValue = 2;
		}
		if (so == null) { //ICA is not installed
			// A ServiceException has already set 2; a missing product also yields 2, so callers
			// cannot tell the two cases apart.
			retValue = 2;
		} else { //product is already installed
			VersionConvertor formater = new VersionConvertor(new String[] {
					"V.R", "M", "F" });
			instSok = so.getKey();
			// The requested key reuses the installed instance number, so only the VRMF values take
			// part in the comparison.
			reqSok = Utilities.createSoftwareObjectKey(productName, formater
					.formatVRMF(vers), null, instSok.getInstance());

			int cmpVers;
			try {
				// Compare installed ICA VRMF with the one to be installed
				cmpVers = instSok.compareTo(reqSok);
			} catch (OperationRejectedException opRejEx) {
				// Comparison rejected, treated as installed at a higher level (cmpVers>0)
				cmpVers = 1;
				ShowMessage.writeLogOutput(opRejEx.toString());
			} 
			String prodDisplayName=ShowMessage.gi("ICAIns")
				.resolve("ICAInstall.folder", null, null);
			String text=ShowMessage.gi("ICAIns")
			.resolve("ICAInstall.ProductInstalledAtLevel", new String[]{prodDisplayName,
				instSok.getVersion().getMajor()+"."+instSok.getVersion().getMinor()+"."+instSok.getVersion().getMaintenance()
			}, null);
			ShowMessage.writeLogOutput(text);
			if (cmpVers > 0) {//VRMF to be installed lower than installed VRMF
				retValue = 1;
				text=ShowMessage.gi("ICAIns")
				.resolve("ICAInstall.ProductInstalledAtHigherLevel", new String[]{prodDisplayName,
					reqSok.getVersion().getMajor()+"."+reqSok.getVersion().getMinor()+"."+reqSok.getVersion().getMaintenance()
				}, null);
				ShowMessage.writeLogOutput(text);				
			} else if (cmpVers < 0) { //VRMF to be installed higher than installed VRMF
				retValue = -1;
				text=ShowMessage.gi("ICAIns")
				.resolve("ICAInstall.ProductInstalledAtLowerOrSameLevel", new String[]{prodDisplayName,
					reqSok.getVersion().getMajor()+"."+reqSok.getVersion().getMinor()+"."+reqSok.getVersion().getMaintenance()
				}, null);
				ShowMessage.writeLogOutput(text);				
			} else {//same VRMF
				retValue = 0;
				text=ShowMessage.gi("ICAIns")
				.resolve("ICAInstall.ProductInstalledAtLowerOrSameLevel", new String[]{prodDisplayName,
					reqSok.getVersion().getMajor()+"."+reqSok.getVersion().getMinor()+"."+reqSok.getVersion().getMaintenance()
				}, null);
				ShowMessage.writeLogOutput(text);				
			}
		}
		// Finalizing runs on every path past the resume check, including after a ServiceException,
		// whenever the registry service was obtained.
		try {
			//finalize registry service
			if (regService != null) {
				regService.finalizeRegistry();
			}
		} catch (ServiceException serviceExc) {
		}
		return retValue;
	}

	/**
	 * Retrieve the last install path, if any, for the specified product
	 *
	 * @param product the productKey
	 * @return String the install path, if any
	 */
	public String getLastInstallPath( String product ) {
		SoftwareObject arraySfObj[] = null;
		SoftwareObject sfObj = null;
		int latestInst = 0;
		int crtInst = 0;
		String installLocation = "";
		try {
			RegistryService regServ = (RegistryService) wizardServices
					.getService("registryService");
			arraySfObj = regServ.getSoftwareObjects(product);
			if (arraySfObj != null && arraySfObj.length > 0) {
				// The entry with the highest instance number wins, whatever its version. Instances
				// of 0 or below are never selected, so the result stays "".
				for (int i = 0; i < arraySfObj.length; i++) {
					if (arraySfObj[ i ] != null) {
						crtInst = arraySfObj[ i ].getKey().getInstance();
						if (crtInst > latestInst) {
							latestInst = crtInst;
							sfObj = arraySfObj[ i ];
						}
					}
				}
			}
		} catch (ServiceException srvEx) {
			String text = ShowMessage.gi("ICAIns").resolve(
					"ICAInstall.ServiceExceptionOccured",
					new String[] { srvEx.toString() }, null);
			ShowMessage.writeLogOutput(text);
		}
		// latestInst above 0 guarantees sfObj was assigned in the loop.
		if (latestInst > 0) {
			installLocation = sfObj.getInstallLocation();
		}

		return installLocation.trim();
	}

	/**
	 * Verify if all prerequisites are met
	 *
	 */
	public boolean checkSystem() {
		return true;
	}

	/**
	 * Save the configuration files
	 *
	 */
	public void saveConfigurationFiles( String cimomInst, String cimomBackup ) {
	}

	/**
	 * Verify if ESS CLI is installed
	 *
	 * @return true if ESS CLI is installed
	 */
	public boolean isEssCliInstalled() {
		return false;
	}

	/**
	 * Verify if the installed version of ESS CLI is a supported one
	 *
	 * @return boolean - true if version is OK
	 */
	public boolean essGoodVersion() {
		return false;
	}

	/**
	 * Update the system environment
	 *
	 */
	public void updateEnv( String CimomLoc ) {
	}

	/**
	 * Check if a SLP service is installed on the system
	 * @return true if a SLP is already installed
	 */
	public boolean isSLPInVPD() {
		String slpComponent = bundle.getString("slpKey");
		String slpFeature = bundle.getString("slpFeatureKey");
		try {
			RegistryService registryService = (RegistryService) wizardServices
					.getService("registryService");
			SoftwareObject so = registryService
					.getNewestSoftwareObject(slpComponent);
			if (so == null) {
				so = registryService.getNewestSoftwareObject(slpFeature);
			}
			if (so != null) {
				return true;
			}
		} catch (ServiceException serviceException) {
			ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
					"ICAInstall.ServiceExceptionOccured",
					new String[] { serviceException.toString() }, null));
		}
		return false;
	}

	/**
	 * Remove the SLP service install's report from VPD
	 * @throws ProductException
	 */
	public void removeSLPFromVPD() throws ProductException {
		String slpComponent = bundle.getString("slpKey");
		RegistryService registryService = null;
		try {
			registryService = (RegistryService) wizardServices
					.getService("registryService");
			SoftwareObject so = registryService
					.getNewestSoftwareObject(slpComponent);
			if (so == null) {
				throw new ProductException(601, slpComponent);
			}
			registryService.removeSoftwareObject(so.getKey());
		} catch (ServiceException serviceException) {
			throw new ProductException(
					601,
					serviceException.toString());
		}
	}

	/**
	 * Clean up a previous CIMOM installation.
	 * @return int - the result of the operation
	 */
	public int cleanCimomPreviousInstallation() {
		return 0;
	}

	/**
	 * Install the OpenSSH pre-requisite on the system.
	 * @return int - the result of system execution
	 */
	public int installOpenSSH() throws com.installshield.product.ProductException {
		return 0;
	}

	/**
	 * Uninstall the OpenSSH pre-requisite on the system.
	 * @return int - the result of system execution
	 */
	public int uninstallOpenSSH() throws com.installshield.product.ProductException {
		return 0;
	}

	/**
	 * Returns the silent response for stopping the running processes.
	 */
	public int getStopProcessesResponseVar() {
		return getSilentVariable(bundle.getString("stopProcessesResponse"));
	}

	public int getCheckPrerequisiteVar() {
		return getSilentVariable(bundle.getString("checkPrerequisite"));
	}

	public int getSaveConfigurationVar() {
		return getSilentVariable(bundle.getString("saveConfiguration"));
	}
	public int getStartUpgradeVar() {
		return getSilentVariable(bundle.getString("startUpgrade"));
	}
	/**
	 * Reads a yes/no answer from a wizard variable.
	 * @param wizardVariable the name of the wizard variable
	 * @return 0 if the answer starts with "Y", 1 for any other answer, 2 if no answer is set
	 */
	private int getSilentVariable( String wizardVariable ) {
		String response = null;

		// A null wizardServices, as left by the instantiate() overloads without an obj argument,
		// is reported as "not set" (2) rather than propagated.
		try {
			response = (String) wizardServices.getValue(wizardVariable);
		} catch (NullPointerException npe) {
			// Wizard valiable not initialized
			return 2;
		}

		if (response == null) {
			return 2;
		}

		// The match ignores case, so "yes", "Y" and "y" all give 0. An empty string or "No" gives
		// 1.
		if (response.toUpperCase().startsWith("Y")) {
			return 0;
		}
		return 1;
	}

	/**
	 * Save the configuration files in a temporary path
	 * @param String the installation path, the backup path
	 * @return String[] an array containing:
	 *            the files that will be backed up, the files that cannot be written
	 *            the files that cannot be found, the files that cannot be accesed because of security exception occured during copy file
	 */
	public String[] saveConfFiles( String cimomInst, String cimomBackup ) {
		String[] confFiles = bundle.getStringArray("confFiles");

		String[] ret = new String[ 4 ];
		Vector copiedFiles = new Vector();
		Vector failedFiles = new Vector();
		Vector noExFiles = new Vector();
		Vector failedBecauseSrvEx = new Vector();
		for (int i = 0; i < confFiles.length; i++) {
			// The copyFile result code selects the slot: 0 copied, 1 unwritable, 2 missing source,
			// and 3 or any other code goes to the fourth slot.
			switch (copyFile(
					cimomInst + File.separator + confFiles[ i ],
					cimomBackup + File.separator + confFiles[ i ])) {
			case 0:
				copiedFiles.add(confFiles[ i ]);
				break;
			case 1:
				failedFiles.add(confFiles[ i ]);
				break;
			case 2:
				noExFiles.add(confFiles[ i ]);
				break;
			default:
				failedBecauseSrvEx.add(confFiles[ i ]);
				break;
			}
		}
		if (!copiedFiles.isEmpty()) {
			// Each non-empty slot holds Vector.toString() output, for example "[a.cfg, b.cfg]". An
			// empty slot holds "", and callers test for that exact value.
			ret[ 0 ] = copiedFiles.toString();
		} else {
			ret[ 0 ] = "";
		}
		if (!failedFiles.isEmpty()) {
			ret[ 1 ] = failedFiles.toString();
		} else {
			ret[ 1 ] = "";
		}
		if (!noExFiles.isEmpty()) {
			ret[ 2 ] = noExFiles.toString();
		} else {
			ret[ 2 ] = "";
		}
		if (!failedBecauseSrvEx.isEmpty()) {
			ret[ 3 ] = failedBecauseSrvEx.toString();
		} else {
			ret[ 3 ] = "";
		}

		return (ret);
	}

	/**
	 * Restores the configuration files from a temporary path
	 * @param String the backup path, the installation path
	 * @return String - the message describing the restored files and the files that could not be restored
	 */
	public String restoreConfFiles( String cimomBackup, String cimomInst ) {
		// The arguments are passed to saveConfFiles in the same order this method received them,
		// so the files are copied from the backup path into the installation path.
		String[] files = saveConfFiles(cimomBackup, cimomInst);
		String copiedFiles = files[ 0 ];
		String failedFiles = files[ 1 ];
		String noExFiles = files[ 2 ];
		String failedBecauseSrvEx = files[ 3 ];
		StringBuffer message = new StringBuffer();
		// When any file hit a file-service failure, only the copyFileFailed message is returned,
		// and nothing is written to the log.
		if (!failedBecauseSrvEx.equals("")) {
			message.append(ShowMessage.gi("ICAIns").resolve(
					"ICAInstall.copyFileFailed", new String[] { copiedFiles },
					null));
			return message.toString();
		} else {
			if (!copiedFiles.equals("")) {
				message.append(ShowMessage.gi("ICAIns").resolve(
						"ICAInstall.ConfFileRestored",
						new String[] { copiedFiles }, null));
			}
			if (!failedFiles.equals("")) {
				message.append(ShowMessage.gi("ICAIns").resolve(
						"ICAInstall.ConfFileRestoredFailed",
						new String[] { failedFiles }, null));

			}
		}
		ShowMessage.writeLogOutput(message.toString());
		return message.toString();

	}

	/**
	 * Copy a file from source to destination
	 * @param String the source path, destination path
	 * @return int value as follows:
	 *          0 - if successfully copied
	 *          1 - if the destination cannot be written
	 *          2 - if the source is missing or cannot be read
	 *          3 - if the file service failed
	 */
	public int copyFile( String source, String dest ) {
		try {
			// The file service is looked up before the argument checks, so a service failure
			// returns 3 even for null paths.
			FileService sfs = (FileService) wizardServices
					.getService("fileService");
			if (source == null || dest == null) {
				return 2;
			}
			File sourceFile = new File(source);
			if (!sourceFile.exists() || !sourceFile.isFile()
					|| !sourceFile.canRead()) {
				return 2;
			}
			File destFile = new File(dest);
			if (destFile.exists()) {
				if (!destFile.canWrite()) {
					return 1;
				}
			} else {
				// A destination with no parent directory is resolved against the current
				// directory.
				File destParent = new File(destFile.getParent() == null ? "."
						: destFile.getParent());
				try {
					destParent.mkdirs();
				} catch (Exception e) {
					return 1;
				}
			}
			// The final argument allows an existing destination file to be overwritten.
			sfs.copyFile(source, dest, true);

		} catch (ServiceException serviceException) {
			ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
					"ICAInstall.copyFileFailed", null, null));
			return 3;
		}
		return 0;
	}

	/**
	 * Compare the installed version of a product with the current version.
	 *
	 * @param String the productName
	 * @return int value as follows:
	 *          0 - if the version to be installed is higher
	 *          1 - if the versions are the same
	 *          2 - if the version to be installed is lower
	 */
	public int compareVersions( String productName ) throws ProductException {
		RegistryService regService = null;
		String[] newVersion = Utilities.stringToArray(bundle
				.getString("currentVersion"), ".");
		// The new key always uses instance 1. The registry lookup reports the newest installed
		// instance for the comparison.
		SoftwareObjectKey newSok = Utilities.createSoftwareObjectKey(
				productName, newVersion, null, 1);

		try {
			regService = (RegistryService) wizardServices
					.getService("registryService");
			SoftwareObject so = regService
					.getNewestSoftwareObject(productName);

			// When the product is not installed, so is null, the resulting exception is rethrown
			// below as ProductException 601, like any other failure.
			int rs = so.getKey().compareTo(newSok);
			if (rs == 0) {
				return 1;
			} else if (rs < 0) {
				return 0;
			} else {
				return 2;
			}
		} catch (Exception exception) {
			throw new ProductException(
					601, exception
							.toString());
		}
	}

	/**
	 * Update the run level scripts
	 *
	 * @param: rcFile - the rc script to be updated
	 *         
	 * @return void
	 */
	public void updateFile( String rcFile ) throws ProductException {
		try {
			FileService sfs = (FileService) wizardServices
					.getService("fileService");
			wizardServices
					.resolveString("$P(absoluteInstallLocation)");

			boolean modified = false;
			String[] lines = null;

			if (sfs.fileExists(rcFile)) {
				lines = sfs.readAsciiFile(rcFile);
				for (int j = 0; j < lines.length; j++) {
					if (lines[ j ] != null) {
						// A placeholder has the form %[name]% and is replaced by the wizard value
						// of name. For example, "DIR=%[x]%/bin" with x set to "/opt" becomes
						// "DIR=/opt/bin". Only the first placeholder on each line is handled.
						int pos1 = lines[ j ].indexOf("%[");
						if (pos1 >= 0) {
							String str1 = lines[ j ].substring(0, pos1);
							int pos2 = lines[ j ].indexOf("]%");
							if (pos2 >= 0) {
								String varString = lines[ j ].substring(
										pos1 + 2, pos2);
								String str2 = lines[ j ].substring(pos2 + 2);
								String valString = str1
										+ wizardServices
												.getValue(varString) + str2;
								lines[ j ] = valString;
								modified = true;
							}
						}
					}
				}
			} else {
				// A missing rc file is routed through the ServiceException handler so that it
				// surfaces as ProductException 601.
				throw new ServiceException(1,
						ShowMessage.gi("ICAIns").resolve(
								"ICAInstall.UpdateRcScript",
								new String[] { rcFile }, null));
			}
			// The file is rewritten only when at least one placeholder was replaced.
			if (modified) {
				sfs.createAsciiFile(rcFile, lines);
			}
		} catch (ServiceException serviceException) {
			throw new ProductException(
					601,
					serviceException.toString());
		}
	}

	/**
	 * Removes the software objects from VPD for all the following features:
	 *	- product
	 *	- CIMOM component
	 *	- SLP component
	 *	- CIMOM feature
	 *	- SLP feature
	 *
	 * @return int - 0 if the operation succeeded, 1 otherwise
	 */
	public int cleanVPD() {
		String[] keys = { bundle.getString("productKey"),
				bundle.getString("cimomKey"), bundle.getString("slpKey"),
				bundle.getString("cimomFeatureKey"),
				bundle.getString("slpFeatureKey") };
		SoftwareObject[] so = null;
		int retValue = 0;
		RegistryService registryService = null;
		try {
			registryService = (RegistryService) wizardServices
					.getService("registryService");
			registryService.initializeRegistry();
			// Every registered instance of each key is removed, not just the newest. The first
			// exception stops the remaining removals, and the method returns 1.
			for (int i = 0; i < keys.length; i++) {
				so = registryService.getSoftwareObjects(keys[ i ]);
				if (so != null && so.length != 0) {
					for (int j = 0; j < so.length; j++) {
						if (so[ j ] != null) {
							registryService.removeSoftwareObject(so[ j ].getKey());
						}
					}
				}
			}
		} catch (Exception serviceException) {
			ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
					"ICAInstall.CleanVPDFailed",
					new String[] { serviceException.toString() }, null));
			retValue = 1;
		} finally {
			if (registryService != null) {
				try {
					registryService.finalizeRegistry();
				} catch (ServiceException serviceExc) {
					retValue = 1;
				}
			}
		}
		return retValue;
	}

	/**
	 * Returns the product installation path
	 * @return String - the installation path
	 */
	public String getProductLastInstPath() {
		String retValue = "";

		// if a resume is in progress, get the value from the ICAResume class
		if (ICAResume.exists()) {
			// During a resume, the path comes from the resume configuration instead of the
			// registry, because the registry may not yet reflect the interrupted install.
			try {
				retValue = ICAResume.getCfg("LastInstallPath", null);
			} catch (IOException ioE) {
				retValue = "";
			}
		} else {
			retValue = getLastInstallPath(
					bundle.getString("productKey"));
		}
		return (retValue == null) ? "" : retValue;
	}

	/**
	 * De-register the product resources from the system.
	 *
	 * @return int - 0 if the operation succeeded
	 *
	 */
	public int unregister() {
		return 0; 
	}

	/**
	 * Remove all installation files, SLP and CIMOM services and registry entry from VPD
	 *
	 * @return int - the operation result, 0 when succeeded, 700 otherwise
	 */
	public int clean() {
		String lastInstallPath = null;
		int retValue = 0;

		ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
				"ICAInstall.StartCleaning", null, null));

		// Get the last installation path followed by removing the services
		try {
			lastInstallPath = getProductLastInstPath();
			// SLPDIR points to the SLP location of the last installation
			ICAInstGlobals.setString("SLPDIR", Utilities.concatenateDirFile(
					lastInstallPath, bundle.getString("slpLocation")));

			// Remove the CIMOM and SLP services from this computer
			uninstallCimService();
			uninstallSlpService();
			// Each step below runs even if an earlier one failed. Any failure only turns the final
			// result into 700.
			if (unregister() != 0) {
				retValue = 700;
			}
			// locate the list of files to be cleaned
			String cleaner= ICAStringUtils.getSearchedFilePath("cimom_clean.txt");
			// If the cleaner list cannot be found, no files are deleted, and the result can still
			// be 0.
			if (lastInstallPath == null || cleaner==null) { // nothing to do
			} else {
				try {
					// Remove the product install (and any associated configuration files)
					Utilities.cleanFiles(lastInstallPath,cleaner);
					ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
							"ICAInstall.DeletedInstalledFiles",
							new String[] { lastInstallPath,cleaner}, null));
				} catch (IOException ioE) {
					// Unable to delete the files in the product install so warn and continue
					ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
							"ICAInstall.ErrorDeletingInstalledFiles",
							new String[] { lastInstallPath, ioE.toString() }, null));
					retValue = 700;
				}
			}

			if (cleanVPD() != 0) {
				retValue = 700;
			}

		} catch (Exception e) {
			retValue = 700;
		}

		if (retValue == 700) {
			ShowMessage.writeLogOutput((ShowMessage.gi("ICAIns").resolve(
					"ICAInstall.CleanFailed", null, null)));
		} else if (retValue == 0) {
			ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
					"ICAInstall.CleanSucceded", null, null));
			// The resume file is deleted only after a fully successful clean, so a failed clean
			// can still be resumed.
			try {
				// If there is a file it is no longer valid
				ICAResume.deleteFile();
			} catch (IOException e) {
				// Ignore
			}
		}

		return retValue;
	}

	/**
	 * Return full path name to the product install jar file.
	 *
	 * @return String - path name to the installer jar file
	 */
	public String getUninstallJar() {

		String retVal = "";

		try {
			// Location of jar file is stored in the uninstall software object:
			// the first two tokens are the directory and the jar name
			RegistryService regServ = (RegistryService) wizardServices
					.getService("registryService");
			SoftwareObject soUninst = regServ
					.getNewestSoftwareObject(bundle.getString("productKey"));
			if (soUninst != null) {
				String uninstaller = soUninst.getUninstaller();
				if (uninstaller != null) {
					// The uninstaller string is split on spaces. The first two tokens, with quotes
					// removed, are joined as directory and jar name. For example, "\"/opt/ica\"
					// uninst.jar -x" gives "/opt/ica" + File.separator + "uninst.jar".
					StringTokenizer token = new StringTokenizer(uninstaller,
							" ");
					retVal = ICAStringUtils.unquote((String) token
							.nextElement())
						+ File.separator
						+ ICAStringUtils.unquote((String) token.nextElement());
					// if this isn't a .jar file name then its not useful
					if (!retVal.endsWith(".jar")) {
						retVal = "";
					}
				}
			}
		} catch (ServiceException e) {
			// Nothing to do
		}
		return retVal.trim();
	}

	/**
	 * Return true if install success 
	 *
	 * @return boolean
	 */
	public boolean successInstall() {
		final String PRODUCT_URL = "/product.xml";
		bundle.getString("productKey");
		boolean success = false;
		try {
			ProductService prodService = (ProductService) wizardServices
					.getService("productService");
			SoftwareObject softwareObj = (SoftwareObject) prodService
					.getSoftwareObjectTree(PRODUCT_URL).getRoot();
			// Success means only that the root software object's install status equals 3.
			success = softwareObj.getInstallStatus() == 3;
		} catch (ServiceException exception) {
			String text = ShowMessage.gi("ICAIns").resolve(
					"ICAInstall.ServiceExceptionOccured",
					new String[] { exception.toString() }, null);
			ShowMessage.writeLogOutput(text);
		}
		return success;
	}

	/**
	 * This function is used to set the external file paths for the feature beans
	 */
	public void setExternalFiles() {
		String instAltDir = (String) wizardServices.getValue("InstallerAltDirectory");
		String instDir = (String) wizardServices.getValue("InstallerDirectory");
		String[] beanIds = bundle.getStringArray("externalFilesBeanIDs");
		String[] directories = bundle.getStringArray("externalDirecotries");
		String[] targetDirectories = bundle.getStringArray("targetDirectories");
		try {
			FileService sfs = (FileService) wizardServices
					.getService("fileService");
			ProductService service = (ProductService) wizardServices
					.getService("productService");
			// beanIds, directories and targetDirectories are indexed in parallel, so the last two
			// must have at least as many entries as beanIds.
			for (int j = 0; j < beanIds.length; j++) {
				SourceFile[] sf = null;
				// When the alternate directory holds a copy, both the regular and the alternate
				// directory are supplied as sources for the same bean.
				if (instAltDir != null && sfs.fileExists(instAltDir +
						directories[j])) {	
					sf = new SourceFile[] {
							new SourceFile(instDir + directories[j]),
							new SourceFile(instAltDir + directories[j])};
				} else {
					sf = new SourceFile[] {
							new SourceFile(instDir + directories[j]) };					
				}
				
				for (int i = 0; i < sf.length; i++) {
					sf[ i ].setEntryType(2);
					sf[ i ].setIncludeSubdirs(true);
					// The masks are ORed onto any existing attribute bits. Together they add
					// 0x16F, and bits already set are kept.
					int msk1 = 0x4B, msk2 = 0x124;
					FileAttributes fileAttributes = sf[ i ].getAttributes();
					if (fileAttributes == null) {
						fileAttributes = new FileAttributes();
					}
					int fileMsk = fileAttributes.getAttributes();
					fileAttributes.setAttributes(fileMsk | msk1 | msk2);
					sf[ i ].setAttributes(fileAttributes);
				}
				service.setProductBeanProperty("/product.xml", beanIds[ j ],
						"files", sf);
				service.setProductBeanProperty("/product.xml", beanIds[ j ], "installLocation", targetDirectories[ j ]);
			}

		} catch (ServiceException se) {
			ShowMessage.gi("ICAIns").fatalError0(this, null, se.toString());
		}
	}

	/**
	 * This function is used to display a message if any lock file is present
	 *
	 * @return String - the message, if any lock files are present
	 */
	public String checkLockedFiles() {
		return "";
	}

	/**
	 * This function display the message taking into consideration the installation/uninstallation/clean operation
	 *
	 * @param proc - the list of running processes
	 * 
	 * @param installationType - flag to establish the action
	 * 
	 * @return String - the resulting message
	 */
	public String displayRunningProcesses( String[][] proc,
			int installationType ) {
		StringBuffer servers = new StringBuffer("");
		StringBuffer table = new StringBuffer("");
		StringBuffer response = new StringBuffer("");

		// Each row is read as [0] command, [1] arguments, [2] process id, [4] service name. A
		// non-null [4] marks the row as a service rather than a plain process. Type 0 builds HTML;
		// types 1 and 2 build plain text.
		switch (installationType) {
		case 0: {
			if (proc != null && proc.length > 0) {
				for (int i = 0; i < proc.length; i++) {
					// Row layout: [0] command, [1] arguments, [2] process id, [4] service name
					// (null for a plain process).
					if (proc[ i ][ 4 ] == null) {
						table.append("<TR>");
						table
								.append("<TD ALIGN=\"left\" VALIGN=\"top\" >");
						table.append(proc[ i ][ 2 ]);
						table.append("</TD>");
						table
								.append("<TD ALIGN=\"left\" VALIGN=\"top\" >");
						table.append(proc[ i ][ 0 ] + " "
								+ proc[ i ][ 1 ]);
						table.append("</TD>");
						table.append("</TR>");
					} else {
						servers.append("&nbsp &nbsp &nbsp &nbsp &nbsp "
								+ proc[ i ][ 4 ]);
						// HTML line breaks are chosen so the server list lines up with the process
						// table that follows. The last server gets extra spacing.
						if (i != proc.length - 1) {
							if (table.toString().trim().equals("")) {
								servers.append("<br>");
							} else {
								servers.append("<br><br>");
							}
						} else {
							servers.append("<br><br><br>");
						}
					}
				}
			}
			if (!servers.toString().trim().equals("")) {
				response.append(ShowMessage.gi("ICAIns").resolve(
						"ICAInstall.ServicesRunningMessage", null, null)
						+ "<br><br>");
				response.append(servers.toString().trim());
			}
			if (!table.toString().trim().equals("")) {
				response.append(ShowMessage.gi("ICAIns").resolve(
						"ICAInstall.ProcessesRunningMessage", null, null)
						+ "<br>");
				response.append("<TABLE border=1 >");
				response.append(Utilities.tableHeadHTML());
				response.append(table.toString().trim());
				response.append("</TABLE>");
			}
		}
			break;
		case 1: {
			// Unlike cases 0 and 2, this case does not check proc for null before iterating.
			for (int i = 0; i < proc.length; i++) {
				if (proc[ i ][ 4 ] != null) {
					servers.append(proc[ i ][ 4 ]);
					if (i != proc.length - 1) {
						servers.append(",\n");
					} else {
						servers.append(".\n");
					}
				} else {
					table.append("\n"
							+ ShowMessage.gi("ICAIns").resolve(
									"ICAInstall.htmlHeadPid", null, null)
							+ ": ");
					table.append(proc[ i ][ 2 ] + "\n");
					table.append(ShowMessage.gi("ICAIns").resolve(
							"ICAInstall.htmlHeadCommand", null, null)
							+ ": ");
					table.append(proc[ i ][ 0 ] + "\n");
					table.append(ShowMessage.gi("ICAIns").resolve(
							"ICAInstall.htmlHeadArgs", null, null)
							+ ": ");
					table.append(proc[ i ][ 1 ]
							+ "\n ------------------------------------------------------- \n ");
				}
			}
			if (!servers.toString().trim().equals("")) {
				response.append(ShowMessage.gi("ICAIns").resolve(
						"ICAInstall.ServicesRunningMessage", null, null)
						+ "\n");
				response.append(servers.toString().trim());
			}
			if (!table.toString().trim().equals("")) {
				response.append(ShowMessage.gi("ICAIns").resolve(
						"ICAInstall.ProcessesRunningMessage", null, null)
						+ "\n");
				response.append(table.toString().trim());
			}
		}
			break;
		case 2: {
			if (proc != null && proc.length > 0) {
				Vector srv = new Vector();
				for (int i = 0; i < proc.length; i++) {
					if (proc[ i ][ 4 ] != null) {
						srv.add(proc[ i ][ 4 ]);
					}
				}
				Enumeration en = srv.elements();
				// j counts only the service rows, so the period is placed after the last service
				// even when process rows follow it.
				int j = 1;
				while (en.hasMoreElements()) {
					String element = (String) en.nextElement();
					if (element != null) {
						servers.append(element);
						if (j == srv.size()) {
							servers.append(". \n");
						} else {
							servers.append(", ");
						}
						j++;
					}
				}
				for (int i = 0; i < proc.length; i++) {
					if (proc[ i ][ 4 ] == null) {
						table.append("\n"
								+ ShowMessage.gi("ICAIns").resolve(
										"ICAInstall.htmlHeadPid", null, null)
								+ ": ");
						table.append(proc[ i ][ 2 ] + "\n");
						table.append(ShowMessage.gi("ICAIns").resolve(
								"ICAInstall.htmlHeadCommand", null, null)
								+ ": ");
						table.append(proc[ i ][ 0 ] + "\n");
						table.append(ShowMessage.gi("ICAIns").resolve(
								"ICAInstall.htmlHeadArgs", null, null)
								+ ": ");
						table.append(proc[ i ][ 1 ] + "\n");
					}
				}
			}
			if (!servers.toString().trim().equals("")) {
				response.append(ShowMessage.gi("ICAIns").resolve(
						"ICAInstall.ServicesRunningMessage", null, null)
						+ "\n");
				response.append(servers.toString().trim());
			}
			if (!table.toString().trim().equals("")) {
				response.append(ShowMessage.gi("ICAIns").resolve(
						"ICAInstall.ProcessesRunningMessage", null, null)
						+ "\n");
				response.append(table.toString().trim());
			}
		}
			break;
		}
		// 0 - servers and processes, 1 - servers only, 2 - processes only
		int typeOfProcesses = 0;
		boolean srvs = false, procc = false;
		if (!servers.toString().trim().equals("")) {
			srvs = true;
		}
		if (!table.toString().trim().equals("")) {
			procc = true;
		}
		if (srvs && procc) {
			typeOfProcesses = 0;
		} else if (srvs) {
			typeOfProcesses = 1;
		} else if (procc) {
			typeOfProcesses = 2;
		}
		ICAInstGlobals.setInt("typeOfProcesses", typeOfProcesses);
		return response.toString().trim();
	}

	/**
	 * This function stops the running processes and services
	 *
	 * @param runningProcs - the list of running processes
	 * 
	 * @return String - the result of process stop
	 */
	public String stopProcesses( String runningProcs[][] ) {
		Utl utl = Utl.instantiate(this);
		StringBuffer unstoppableProcs = new StringBuffer();
		int procCnt = runningProcs.length, procId;
		String text;

		if (procCnt == 0) { // no processes to stop
			return "";
		}

		for (int ii = 0; ii < procCnt; ii++) { // process all of the running
												// processes
			if (runningProcs[ ii ][ 3 ] == null) {
				continue; // skip to next process
			}
			// try to convert the process ID to int - a non-numeric ID is
			// stopped as a service
			try {
				// A numeric id is killed as a process. A non-numeric id falls through to the
				// NumberFormatException handler and is stopped as a service by name.
				procId = Integer.parseInt(runningProcs[ ii ][ 3 ]);
				try {
					utl.killProc(procId);
					if (!utl.getCommand().trim().equals("")) {
						text = ShowMessage.gi("ICAIns").resolve(
								"ICAInstall.LINUX.ExecCmd",
								new String[] { utl.getCommand() }, null);
						ShowMessage.writeLogOutput(text);
					}
					if (!utl.getMessage().trim().equals("")) {
						text = ShowMessage.gi("ICAIns").resolve(
								"ICAInstall.LINUX.CmdOut",
								new String[] { utl.getMessage() }, null);
						ShowMessage.writeLogOutput(text);
					}
				} catch (CmdException cmdE) {
					text = ShowMessage.gi("ICAIns").resolve(
							"ICAInstall.LINUX.ErrExecutingCmd",
							new String[] { cmdE.getCommand(), cmdE.getMessage() },
									null);
					ShowMessage.writeLogOutput(text);
					// Each failure adds a line of the form "command pid". The joined result is
					// trimmed, so "" means everything was stopped.
					unstoppableProcs.append(runningProcs[ ii ][ 0 ] + " "
							+ runningProcs[ ii ][ 2 ] + "\n");
				} catch (IOException ioE) {
					text = ShowMessage.gi("ICAIns").resolve(
							"ICAInstall.LINUX.CantExecCmd",
							new String[] { ioE.toString() }, null);
					ShowMessage.writeLogOutput(text);
					unstoppableProcs.append(runningProcs[ ii ][ 0 ] + " "
							+ runningProcs[ ii ][ 2 ] + "\n");
				}
			} catch (NumberFormatException nbfEx) {
				if (!stopService(runningProcs[ ii ][ 3 ])) {
					unstoppableProcs.append(runningProcs[ ii ][ 0 ] + " "
							+ runningProcs[ ii ][ 2 ] + "\n");
				}
			}
		}
		return unstoppableProcs.toString().trim();
	}

	/**
	 * This function removes duplicate entries from a set of running processes (a particular process can occur many times as it
	 * is possible to have more descritors to be locked by the same process)
	 *
	 * @param processes - the reported processes
	 * @return String[][] - the processes without duplicates, null if there are none
	 */

	public String[][] rmDuplicateProcesses( String[][] processes ) {

		Hashtable hash = new Hashtable();
		// A null or empty input returns null, not an empty array.
		if (processes == null || processes.length == 0) {
			return null;
		}
		for (int i = 0; i < processes.length; i++) {
			// Rows match on command plus arguments, and the first row seen is kept. The output
			// comes from Hashtable enumeration, so input order is not preserved.
			String key = processes[ i ][ 0 ] + processes[ i ][ 1 ];
			if (!hash.containsKey(key)) {
				hash.put(key, processes[ i ]);
			}
		}

		// fill the next array with the contents of the hash
		String[][] ret = new String[ hash.size() ][];
		Enumeration values = hash.elements();
		int j = -1;

		while (values.hasMoreElements()) {
			j++;
			ret[ j ] = (String[]) values.nextElement();
		}
		return ret;
	}

	/**
	 * This function returns the product version read from the version file in ibmica.jar,
	 * or the bundle version if it cannot be found
	 *
	 * @return String[] - the product version
	 */
	public String[] getProductVersion() {
		String[] bundleVersion = bundle.getStringArray(
				"currentVersionToBeSet");
		// search for the jar file containing the version file
		String[] searchDirs = ICAStringUtils.getSearchDirectories();
		// Only the first search directory is checked for cimom/ibmica.jar.
		String jarFile = Utilities.concatenateDirFile(new String[] {
				searchDirs[ 0 ], "cimom", "ibmica.jar" });
		try {
			FileService fs = (FileService) wizardServices
					.getService("fileService");
			if (jarFile!=null && fs.fileExists(jarFile)) {
				try (FileInputStream fileStream = new FileInputStream(jarFile);
						JarInputStream jarStream = new JarInputStream(new BufferedInputStream(fileStream))) {
					JarEntry jarEntry;
					while ((jarEntry = jarStream.getNextJarEntry())!=null) {
						if (jarEntry.toString().equals("com/ibm/cim/version.txt")) { // uncompress
							StringWriter buf = new StringWriter();
							int ch;
							while ((ch=jarStream.read()) != -1) {
								buf.write(ch);
							}
							buf.close();
							// The entry text is split on spaces and newlines, so a line such as
							// "VERSION=2.3.1" must contain no spaces. That example gives
							// {"2","3","1"}, which is then passed through validateVersion.
							StringTokenizer token =new StringTokenizer(buf.toString()," \n");
							while (token.hasMoreElements()) {
								String line =((String)token.nextElement()).trim();
								if (line.toUpperCase().indexOf("VERSION")==0) {
									String tmp[] =Utilities.stringToArray(line.substring(line.indexOf("=")+1),".");
									if (tmp!=null && tmp.length >= 1) return Utilities.validateVersion(tmp);
								}
							}
						}
					}
				}
			}
		} catch (IOException ioException) {
			ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
					"ICAInstall.IOExceptionOccured",
					new String[] { ioException.toString() }, null));
		} catch (ServiceException serviceException) {
			ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve(
					"ICAInstall.ServiceExceptionOccured",
					new String[] { serviceException.toString() }, null));
		}
		// The bundle version is the fallback whenever the jar, the entry or a VERSION line is
		// absent, and also on I/O or service errors.
		return bundleVersion;
	}

}
