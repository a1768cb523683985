/*
 * Runs the MOF compile step as an InstallShield product action: build registers the helper classes
 * and services the action needs at install time, install launches the compilemof program found
 * under the install location and turns a failed run into a ProductException, and uninstall removes
 * the persistent directory under that same location. Replacing an existing install runs install
 * again. Status text and progress are pushed through the operation state while the compiler runs.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.CmdException;
import com.ibm.itcins.ica1.utils.ConstResourceBundle;
import com.ibm.itcins.ica1.utils.ProcUtl;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;

import java.io.File;
import java.io.IOException;

/**
 * This action is used to compile the mof file during installation.
 */
public class CompileMof extends ProductAction {
    public void build(ProductBuilderSupport bs) {
	    try {


            // Each putClass adds a class to the built installer so it can be loaded when the
            // action runs; ProcUtl's anonymous inner classes are separate class files named with
            // $1 to $3, so each one is listed by name.
            bs.putClass(Utilities.class.getName());
            bs.putClass(ICAInstConst.class.getName());
            bs.putClass(W32ICAInstConst.class.getName());
		    bs.putClass(ConstResourceBundle.class.getName());
		    bs.putClass(CmdException.class.getName());
		    bs.putClass(ShowMessage.class.getName());
		    bs.putClass(ProcUtl.class.getName());
		    bs.putClass(ProcUtl.class.getName() + "$1");
		    bs.putClass(ProcUtl.class.getName() + "$2");
		    bs.putClass(ProcUtl.class.getName() + "$3");


		    // fileService is fetched under this name in getRequiredBytes and uninstall, so it is
		    // declared here for the builder.
		    bs.putRequiredService("fileService");
		    bs.putRequiredService("logService");
	    } catch (IOException ioE) {
		    // A packaging failure is logged and swallowed, so the build goes on.
		    bs.logEvent(this, "err", ioE);
	    }
    }

    public void install(ProductActionSupport ps) throws ProductException {
        String mess = ShowMessage.gi("ICA1").resolve("ICAInstall.compileMOF", null, null);
        ps.getOperationState().setStatusDetail(mess);

        String cimDest = resolveString("$P(absoluteInstallLocation)");
        String cimDestQ = null;
        ICAInstConst cls = (ICAInstConst)Utilities.instantiate(ICAInstConst.class.getName());

        String cmd[] = new String[1];
        StringBuffer stdout = new StringBuffer();
        StringBuffer stderr = new StringBuffer();

        FileService sfs = null;
        LogService sls = null;

        String text = null;

        Utilities.getPrefix();

        try {
	        text = ShowMessage.gi("ICA1").resolve("CompileMof.BeginCompile", null, null);
	        logEvent(this, "msg1", text);
            ProcUtl proc = new ProcUtl();
            // For example, with an install location of /opt/cim the command becomes
            // /opt/cim/compilemof, where the name comes from the compile-mofFile key; the path
            // then goes through Utilities.quote before it is run.
            String cmdString = cimDest + File.separator + cls.getString("compile-mofFile");
            cimDestQ = Utilities.quote(cmdString);
            cmd[0] = new String(cimDestQ);
            int exitProc = proc.system(cmd, true, null, stdout, stderr);
            // Any nonzero exit code counts as failure; the CmdException carries the code, the
            // command and the captured stderr, and it is caught just below.
            if (exitProc != 0) {
                throw new CmdException(exitProc, cmdString, new String[] {cmd[0]}, ((stderr == null)? null : stderr.toString() ));
            }

            text = ShowMessage.gi("ICA1").resolve("CompileMof.EndCompile", null, null);
            logEvent(this, "msg1", text);
		} catch(Exception exception) {
            ShowMessage.writeLogOutput(exception.toString());
            // Every failure, including the CmdException above, is logged and rethrown as
            // ProductException 601, so the status reset below is skipped.
            throw new ProductException(601, exception.toString());
        }
	    // Reached only after a successful compile: the status line is cleared and progress is set
	    // to 89 percent.
	    ps.getOperationState().setStatusDetail("");
	    ps.getOperationState().setPercentComplete(89);
    }

    public int getEstimatedTimeToInstall() {
        return 550;
    }

    public int getEstimatedTimeToReplace() {
        return 550;
    }
    public RequiredBytesTable getRequiredBytes() throws ProductException {
	    try {
		    RequiredBytesTable req = new RequiredBytesTable();
		    FileService fs = (FileService)getService("fileService");
		    String[] partitions = fs.getPartitionNames();
		    // Charges a nominal 4 bytes to whichever partition holds the install location.
		    req.addBytes(fs.getPartitionName(resolveString("$P(absoluteInstallLocation)"), partitions), 4L);
		    return req;
	    } catch(Exception e) {
		    throw new ProductException(e);
	    }
    }

    /**
     * Uninstall method to handle removal of the persistence messages
     * @param paramProductActionSupport
     * @exception com.installshield.product.ProductException
     */
    public void uninstall(ProductActionSupport paramProductActionSupport) throws ProductException {
		Utl utl = Utl.instantiate();
		String cimDest = resolveString("$P(absoluteInstallLocation)");
		String persistentDir = Utilities.concatenateDirFile(cimDest, "persistent");
	    try {
		    FileService fs = (FileService)getService("fileService");
		    // The persistent directory is removed only if it exists as a directory; Unix uses
		    // Utl.rmdir, and other systems use FileService.deleteDirectory.
		    if (fs.fileExists(persistentDir) && fs.isDirectory(persistentDir)) {
		        if (Utilities.isUnix()) {
					utl.rmdir(persistentDir, null, null);
				} else {
					fs.deleteDirectory(persistentDir, false, true);
				}
			}
		} catch (IOException ioException) {
	        // I/O and service errors are only written to the log, so uninstall goes on when the
	        // directory cannot be removed.
	        ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String[] {ioException.toString()}, null));
		} catch (ServiceException serviceException) {
	        ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String[] {serviceException.toString()}, null));
		}
	}

	/**
	 * Replace method
	 * @param oldProductAction
	 * @param productActionSupport
	 * @exception com.installshield.product.ProductException
	 */
	public void replace(ProductAction oldProductAction, ProductActionSupport productActionSupport) throws ProductException {
		// Replacement reinstalls, so the MOF file is compiled again over the existing install.
		install(productActionSupport);
	}
}
