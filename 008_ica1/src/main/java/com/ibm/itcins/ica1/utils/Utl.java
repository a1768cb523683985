package com.ibm.itcins.ica1.utils;

import com.installshield.product.ProductException;
import com.installshield.util.FileAttributes;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;

import java.io.IOException;

/**
 * Base helper with neutral defaults; W32Utl overrides some of these methods.
 */
public class Utl {
    
    /**
     * Returns the names of BldUtil and ICAInstGlobals. Each Class is looked up once and cached in
     * its static field.
     */
    public static String[] involvedClasses() {
        Class[] involvedClasses = new Class[] {
          bldUtilClass != null?bldUtilClass : (bldUtilClass = initBldUtilClass()),
          icaInstGlobalsClass != null?icaInstGlobalsClass : (icaInstGlobalsClass = initIcaInstGlobalsClass())
        };

        String[] ret = new String[involvedClasses.length];
        for(int i = 0; i < ret.length; i++) {ret[i] = involvedClasses[i].getName();}
        return ret;
     }

    static private Class bldUtilClass = null;
    /**
     * A missing class is rethrown as NoClassDefFoundError, an unchecked error, so the lazy lookups
     * need no throws clause.
     */
    static private Class initBldUtilClass() {
        Class cls = null;
        try {cls = Class.forName("com.ibm.itcins.ica1.utils.BldUtil");}
        catch(ClassNotFoundException exc) {throw new NoClassDefFoundError(exc.getMessage());}
        return cls;
    }

    static private Class icaInstGlobalsClass = null;
    static private Class initIcaInstGlobalsClass() {
        Class cls = null;
        try {cls = Class.forName("com.ibm.itcins.ica1.utils.ICAInstGlobals");}
        catch(ClassNotFoundException exc) {throw new NoClassDefFoundError(exc.getMessage());}
        return cls;
    }

    static private Class utlClass = null;
    static private Class initUtlClass() {
        Class cls = null;
        try {cls = Class.forName("com.ibm.itcins.ica1.utils.Utl");}
        catch(ClassNotFoundException exc) {throw new NoClassDefFoundError(exc.getMessage());}
        return cls;
    }

    static public Utl instantiate() {
        // Built through BldUtil by class name rather than with new; wizardServices stays null
        // here.
        return(Utl)BldUtil.instantiate((utlClass != null?utlClass : (utlClass = initUtlClass())).getName());
    }

    static public Utl instantiate(Object target) {
        Utl ret = (Utl)BldUtil.instantiate((utlClass != null?utlClass : (utlClass = initUtlClass())).getName());
        // Of the two factories only this one sets wizardServices, which checkXPermission reads.
        ret.wizardServices = BldUtil.getServices(target);
        return ret;
    }

    protected WizardServices wizardServices = null;


    /**
    * Returns the install path of a previously installed product, or null if none is detected.
    * This base implementation always returns null.
    */
    public String getLastInstallPath(String productName) throws ProductException {
        return null;
    }

    public boolean existUser(String username)
                  throws IOException, CmdException {
        return false;
    }

    public String getSystemDrive() {
        return "";
    }

    public String getUserHome(String userName)
            throws IOException, CmdException {
        return "";
    }

    public void killProc(int pidNo)
                   throws IOException, CmdException {
    }

    public String isNISRunning() {
        return "";
    }

    public String checkSWNISUsers() {
        return "";
    }

    public String checkDB2NISUsers() {
        return "";
    }

    public String getCommand() {
        return "";
    }

    public String getMessage() {
        return "";
    }

    public void setExecutePermisions(String dirPath) throws IOException {
        StringBuffer  outBuf;
        StringBuffer  errBuf;
        String        command;		
        outBuf = new StringBuffer();
        errBuf = new StringBuffer();
        // With a+rX everyone gets read access. Execute is added only to directories and to files
        // that already have an execute bit, so the tree can be traversed without making every file
        // runnable.
        command = new String(new StringBuffer("/bin/chmod -R a+rX ")
            .append(dirPath).toString());
        ProcUtl proc = new ProcUtl();
        proc.system(command, true, null, outBuf, errBuf);
    }

    public void rmdir(String dirName, StringBuffer outBuf, StringBuffer errBuf)
            throws IOException {
                
        try {
            FileService sfs = (FileService) ICAInstGlobals.getService( "fileService" );
            sfs.deleteDirectory( dirName, false, false ); 
        }
        catch( ServiceException serviceException ) {
            // The service failure is rethrown as an IOException carrying its text, so callers
            // handle a single exception type.
            throw new IOException( serviceException.toString() );
        }
    }

    /**
     *  Deletes a collection of files specified by in the filename relative to the root directory.
     *  @param root the root directory
     *  @param filename the file which list the files to be deleted. Starts from a single / / is needed,
     *                  because it is appended to the root specified. The filename must be listed using
     *                  the \n symbol or under windows \r\n
     *  @exception ServiceException
     */
    public static void cleanFiles(String root, String filename) throws ServiceException
    {
        // Each line of the list file is appended to root as is, with no separator added, so
        // entries must begin with one: root "/opt/app" and entry "/bin/x" give "/opt/app/bin/x".
        FileService sfs = ICAInstGlobals.getFileService();

        //Get the list of files from the files attached file.
        String[] rec = sfs.readAsciiFile(filename);

        //Delete all files if exis from the list
        for(int i = 0; i < rec.length; i++)
        {
            //Check if the file really exists
            if(sfs.fileExists(root + rec[i]))
            {
                try
                {
                    //Delete the file or the directory.
                    if (sfs.isDirectory(root + rec[i]))
                        sfs.deleteDirectory(root + rec[i], false, true );
                    else
                        sfs.deleteFile(root + rec[i]);
                }
                catch(ServiceException ex)
                {
                    // A failed delete is ignored when the path is gone anyway. If it still exists,
                    // the exception ends the loop and later entries are left untouched.
                    if (sfs.fileExists(root + rec[i]))
                        throw ex;
                }
            }
        }
    }

    public boolean existGroup(String groupname)
                    throws IOException, CmdException {
        return true;
    }

    public boolean isUserInSecGroup(String username, String groupname)
                throws IOException, CmdException {
        return true;
    }

    public boolean isUserInMainGroup(String username, String groupname)
                throws IOException, CmdException {
        return true;
    }

    /**
     *  Checks if the file is executable for all users.
     *  @param fname is the full path name
     *
     *  @return true if the file is executable for all users. returns false otherwise
     */
    public boolean checkXPermission(String fname)
    {
        // The leading zero makes 0444 an octal literal; written as 444 it would test different
        // bits. Every bit of the mask must be set in the mode, otherwise the result is false.
        int   mskX = 0444;
        if (wizardServices == null)
            return false;
        // Any service failure, such as attributes that cannot be read, reports false rather than
        // propagating.
        try
        {
            FileService sfs = (FileService) wizardServices.getService("fileService");

            //Get all full attributes set of the file
            FileAttributes fa = sfs.getFileAttributes(fname);

            //Actuall permissions into the mode
            int   msk = fa.getAttributes();

            //Check if all bits of the mask are set
            if((msk & mskX) == mskX)
                return true;
            else
                return false;
        }
        catch(ServiceException srvE)
        {
            //Return false
            return false;
        }
    }

    public boolean unlockISMP() {
         return true;
    }
}
