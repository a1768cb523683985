/*
 * Runs at install or replace time: it builds the absolute path of the first script named by the
 * "batArrayServer" entry of the ICAInstConst bundle under the install location, and passes that
 * path to Utilities.replaceBatFiles. build registers the helper classes and the file and log
 * services with the product builder, and install then obtains the fileService from the action's
 * services to learn the path separator. Class objects are looked up by name on first use and
 * cached in static fields for later calls. Begin and end messages go to the log, and any failure
 * inside the replacement step is logged and rethrown as ProductException 601.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;

import java.io.IOException;

/**
 * Product action that replaces the server batch/script files in the install location.
 */
public class BatReplace extends com.installshield.product.ProductAction {
	/**
	 * Each cache holds a Class resolved by Class.forName on first use; a failed lookup becomes
	 * NoClassDefFoundError rather than a checked exception.
	 */
	private static Class cachedUtilitiesClass;
	private static Class cachedIcaInstConstClass;
	private static Class cachedW32IcaInstConstClass;
	private static Class cachedConstResourceBundleClass;
	private static Class cachedShowMessageClass;
/**
 * Registers the classes and services needed at install time.
 * @param product com.installshield.product.ProductBuilderSupport
 */
public void build(ProductBuilderSupport product) {
	// Only IOException is caught here; it is logged as an "err" event on the product, so the build
	// continues instead of failing.
	try {
		Class referenceForClass = null;
		if (cachedUtilitiesClass != null) referenceForClass = cachedUtilitiesClass;
		else {
			try { referenceForClass = Class.forName("com.ibm.itcins.ica1.utils.Utilities"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedUtilitiesClass = referenceForClass;
		}
		// Only the class name is handed to the builder, so the cached Class object just saves
		// repeated forName lookups.
		product.putClass(referenceForClass.getName());
		if (cachedIcaInstConstClass != null) referenceForClass = cachedIcaInstConstClass;
		else {
			try { referenceForClass = Class.forName("com.ibm.itcins.ica1.ICAInstConst"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedIcaInstConstClass = referenceForClass;
		}
		product.putClass(referenceForClass.getName());
		if (cachedW32IcaInstConstClass != null) referenceForClass = cachedW32IcaInstConstClass;
		else {
			try { referenceForClass = Class.forName("com.ibm.itcins.ica1.W32ICAInstConst"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedW32IcaInstConstClass = referenceForClass;
		}
		product.putClass(referenceForClass.getName());
		if (cachedConstResourceBundleClass != null) referenceForClass = cachedConstResourceBundleClass;
		else {
			try { referenceForClass = Class.forName("com.ibm.itcins.ica1.utils.ConstResourceBundle"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedConstResourceBundleClass = referenceForClass;
		}
		product.putClass(referenceForClass.getName());
		if (cachedShowMessageClass != null) referenceForClass = cachedShowMessageClass;
		else {
			try { referenceForClass = Class.forName("com.ibm.itcins.ica1.utils.ShowMessage"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedShowMessageClass = referenceForClass;
		}
		product.putClass(referenceForClass.getName());
		// These are the service names install looks up; install asks getServices() for
		// "fileService" by this exact name.
		product.putRequiredService("fileService");
		product.putRequiredService("logService");
	}
	catch (IOException ioe) {
		product.logEvent(this, "err", ioe);
	}
}
/**
 * Replaces the server batch file in the install location.
 * @param support com.installshield.product.ProductActionSupport
 * @exception com.installshield.product.ProductException
 */
public void install(ProductActionSupport support) throws ProductException {
		Class referenceForClass = null;
		if (cachedIcaInstConstClass != null) referenceForClass = cachedIcaInstConstClass;
		else {
			try { referenceForClass = Class.forName("com.ibm.itcins.ica1.ICAInstConst"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedIcaInstConstClass = referenceForClass;
		}
		// The bundle supplies platform-specific entries; the AIX table, for instance, maps
		// batArrayServer to {"setupCmdLine"} and logFile to "/logs/install.log".
		ICAInstConst classbundle =  (ICAInstConst)Utilities.instantiate(referenceForClass.getName());
		String sep = Utilities.getPrefix();
		FileService sfs = null;
		LogService sls = null;
		// This is read outside the try, so a missing entry or a value that is not a String[]
		// propagates directly instead of becoming ProductException 601.
		String[] batArrayServer = (String [])(classbundle.getObject("batArrayServer"));
		String cimDest = resolveString("$P(absoluteInstallLocation)");
		String logFileName = classbundle.getString("logFile");
		String fileName = null;
		String fileNameAbs = null;
		String separator = null;
		String text = null;
		try {
			// The separator comes from the installer's file service, not from File.separator, and
			// is used only to join the install location and the file name.
			sfs = (FileService) getServices().getService("fileService");
			separator = sfs.getSeparator();
                        
			text = ShowMessage.gi("ICA1").resolve("BatReplace.BeginReplace", null, null);
			ShowMessage.writeLogOutput(text);
			// Only the first array element is used, and an empty array fails here and is reported
			// as 601. The join below avoids a doubled separator: "/opt/cim/" and "/opt/cim" both
			// give "/opt/cim/setupCmdLine".
			fileName=batArrayServer[0];
			
			//check for trailing separator
			if (cimDest.endsWith(separator))  // cimDest has separator at end
                        fileNameAbs=cimDest+fileName;
                        else
			fileNameAbs=cimDest+separator+fileName;
			// The action itself is passed along with the absolute path.
			Utilities.replaceBatFiles(fileNameAbs, this);
			// The end message takes the bare file name, not the absolute path, as its argument.
			text = ShowMessage.gi("ICA1").resolve("BatReplace.EndReplace", new String[]{fileName}, null);
			ShowMessage.writeLogOutput(text);
		}
		catch (Exception e){
				ShowMessage.writeLogOutput(e.toString());
				throw new ProductException(601, e.toString());
		}
}
/**
 * Replacing a previous version performs the same work as a fresh install.
 * @param oldVersion com.installshield.product.ProductAction
 * @param support com.installshield.product.ProductActionSupport
 * @exception com.installshield.product.ProductException
 */
public void replace(ProductAction oldVersion, ProductActionSupport support) throws ProductException { 
	// Replacing a previous version simply reruns install, so the same path rules and error codes
	// apply.
	install(support);
}
}
