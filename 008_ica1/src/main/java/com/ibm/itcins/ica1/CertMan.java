/*
 * Generates the CIM client certificate by running the script named by the bundle's
 * "mkcertificateFile" entry from the install directory. install returns at once when
 * saveConfiguration starts with "Y" in any case and temp/save.conf exists. Otherwise it shows a
 * status line, runs the quoted command through ProcUtl.system, and treats a non-zero exit code as
 * a CmdException. Every failure is logged and rethrown as ProductException 601. After success it
 * clears the status detail and sets progress to 99 percent. The installer also gets fixed
 * estimates: 175 for install time and 7720800 bytes on the install location's partition.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ProcUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;

import java.io.File;

/**  
CertMan class creates a certificate for CIM client
by running the certificate creation script in the install location.
*/
public class CertMan extends ProductAction {
	private static Class cachedIcaInstConstClass;

/**  
*  
* @param product com.installshield.product.ProductBuilderSupport  
*/
	public void build(ProductBuilderSupport product) {
	}

/**
* @param status com.installshield.product.ProductActionSupport  
* @exception com.installshield.product.ProductException 
*/

	public void install(ProductActionSupport status) throws ProductException {
				
		// With saveConfiguration set to "yes" or "Y" and an existing save.conf in the temp
		// directory, install returns before any work, leaving status and progress untouched. Both
		// conditions must hold.
		String temp = resolveString("$D(temp)");File saveConf = new File(temp + File.separator + "save" +
                        ".conf" ); 
               if ((((String)getServices().getValue("saveConfiguration")).toUpperCase().startsWith("Y")) && (saveConf.exists()))
 
                                return;

		String mess = ShowMessage.gi("ICA1").resolve("ICAInstall.certman", null, null);
		status.getOperationState().setStatusDetail(mess);
		String cimDest = resolveString("$P(absoluteInstallLocation)");
		String cimDestQ=null;
		Class referenceForClass=null;
		if (cachedIcaInstConstClass != null) referenceForClass = cachedIcaInstConstClass;
		else {
			try { referenceForClass = Class.forName("com.ibm.itcins.ica1.ICAInstConst"); }
			catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
			cachedIcaInstConstClass = referenceForClass;
		}
		// The bundle is created by class name through Utilities.instantiate and is used only to
		// read the script name.
		ICAInstConst classbundle =  (ICAInstConst)Utilities.instantiate(referenceForClass.getName());
		String [] cmd = new String[1];
		StringBuffer so = new StringBuffer();
		StringBuffer se = new StringBuffer();
		FileService sfs = null;
		LogService sls = null;
		String text = null;
		int rc= -1;
		try {
			text = ShowMessage.gi("ICA1").resolve("CertMan.BeginGenerate", null, null);
			logEvent(this, "msg1", text);

			ProcUtl proc = new ProcUtl();
			// The unquoted path is kept for the exception message, while the Utilities.quote form
			// becomes the single element of the command array.
			String cmdString=cimDest+File.separator+ classbundle.getString("mkcertificateFile");
			cimDestQ=Utilities.quote(cmdString);
			cmd[0] = new String(cimDestQ);
					
			// rc holds the exit code, and the buffers so and se collect the process output. se is
			// never null here, so its text always goes into the CmdException together with rc, the
			// plain path and the quoted command.
			rc = proc.system(cmd, true, null, so, se);
            			// If non-zero return, throw an exception
                        if (rc != 0) {
                        	throw new CmdException(rc, cmdString, new String[]{cmd[0]}, (se == null) ? null : se.toString());
                        	}
				
	
			text = ShowMessage.gi("ICA1").resolve("CertMan.EndGenerate", null, null);
			logEvent(this, "msg1", text);

		}
		catch (Exception e){
				// The CmdException thrown above is caught here too, so a failing script ends up as
				// ProductException 601 like any other error.
				ShowMessage.writeLogOutput(e.toString());
				throw new ProductException(601, e.toString());
		}               
        // This is reached only after success; a failure leaves the certificate status text on
        // screen.
        status.getOperationState().setStatusDetail("");
        status.getOperationState().setPercentComplete(99);        
		}
                
/**  
*  
* @return the estimated time that it would take to install the product.  
*/  
  
        public int getEstimatedTimeToInstall() {
                // This is a constant, not derived from the work done.
                return 175;
		}
               
/**  
*   
* @exception com.installshield.product.ProductException   
*/  
  
        public RequiredBytesTable getRequiredBytes() throws ProductException {
                // The partition holding the install location is picked from the file service's
                // list, and 7720800 bytes are charged to it. Any error, including an unresolvable
                // location, is wrapped in ProductException.
                try {                   
                        RequiredBytesTable req = new RequiredBytesTable();
                        FileService fileService = (FileService) getService("fileService");
                        String[] partitions = fileService.getPartitionNames();              
                        req.addBytes(fileService.getPartitionName(resolveString("$P(absoluteInstallLocation)"), 
                        	partitions),
                    (long)(7720800));                   
                return req;
            		}
                catch (Exception e) {
                	throw new ProductException(e);
            		}

    		}

}
