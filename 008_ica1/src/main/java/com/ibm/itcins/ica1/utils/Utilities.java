/*
 * Static helpers for an installer built on the InstallShield wizard API. A Wizard stored by
 * setWizard backs getWizard and the no-argument getServices, which fails with a
 * NullPointerException if no wizard was set; getServices(Object) instead derives services from
 * several wizard or product objects. Other helpers fill %[name]% placeholders in text files from
 * wizard values, build and compare four-part versions, choose OS-specific classes by name prefix,
 * delete listed files, read environment variables, locate the installer's directory, set file
 * attributes, build an HTML header row and join path pieces. Services for several of them come
 * from ICAInstGlobals.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.product.ProductBean;
import com.installshield.product.ProductException;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.SoftwareVersion;
import com.installshield.util.ClassLocator;
import com.installshield.util.FileAttributes;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * This class exposes general utilities.
 */
public class Utilities
	
{

	/**
	 * Shared by all callers; stays null until setWizard receives a WizardBean or Wizard.
	 */
	private static Wizard		wizard						= null;

	/**
	 * Lazily filled by findInstallerDirectory to cache the Class of Utilities.
	 */
	static Class			utilitiesClass;

	/**
	 * setWizard method
	 * 
	 * @param obj Object passed in.
	 */

	public static void setWizard(Object obj)
	
	{

		// Null and any other object type are ignored, keeping the wizard already stored.
		if (obj != null)
		{

			if (obj instanceof WizardBean)
			{

				wizard = ((WizardBean) obj).getWizard();
			}
			else if (obj instanceof Wizard)
			{

				wizard = (Wizard) obj;
			}
		}
	}

	/**
	 * getWizard method
	 * 
	 * @return The wizard object.
	 */
	public static Wizard getWizard()
	
	{

		return wizard;
	}

	/**
	 * Converts an input string into a string array. Each line is separated by
	 * the input "separator".
	 * 
	 * @param value Input String
	 * @param separator Separator can be any character but typically "\n", alt
	 *            is either "\t" or space.
	 */
	public static String[] stringToArray(String value, String separator)
	{

		// The separator string is a set of characters and consecutive ones collapse, so
		// stringToArray("a\n\nb", "\n") gives {"a", "b"} with no empty entries.
		StringTokenizer token = new StringTokenizer(value, separator);
		String[] returnStr = new String[token.countTokens()];
		int i = 0;
		while (token.hasMoreElements())
		{
			returnStr[i++] = (String) token.nextElement();
		}

		return returnStr;
	}

	/**
	 * Quotates a string if it is not already enclosed in quotes.
	 * 
	 * @param source The String to be quoted.
	 */

	public static String quote(String source)
	
	{

		if (source == null)
		{
			return null;
		}
		// Wraps unless the text is at least two characters and both starts and ends with a quote:
		// "ab" becomes "\"ab\"", "" becomes "\"\"", and a lone quote character is wrapped too.
		if ((source.length() < 2) || !source.startsWith("\"") || !source.endsWith("\""))
		{
			source = new StringBuffer("\"").append(source).append("\"").toString();
		}
		return source;
	}
	public static String getPrefix(){
		// Matches os.name case-insensitively by prefix to "W32", "AIX" or "LINUX"; any other or
		// missing name gives "".
		String osName = System.getProperty("os.name");
		if ( osName != null) {
			osName = osName.toUpperCase();
			if (osName.startsWith("WINDOWS"))	return("W32");
			else if (osName.startsWith("AIX")) return("AIX");
			else if (osName.startsWith("LINUX")) return("LINUX");			
		}
		return("");
	}
	public static boolean isUnix(){
		String osName = getPrefix(); 
		if ((osName.startsWith("AIX")) || (osName.startsWith("LINUX"))) return(true);
		else return(false);
	}
	/**
	 * Puts the OS prefix before the simple class name in the same package: on Linux "p.Utl" tries
	 * "p.LINUXUtl", then "p.Utl" only if that class is not found. Any other failure, or a failed
	 * fallback, returns null.
	 */
	public static Object instantiate(String clsName){
		String pref = getPrefix();
		String clsBase = null;
		String pack = null;
		int poz = clsName.lastIndexOf('.'); 
		if (poz >= 0) {
			pack = clsName.substring(0,poz+1);
			clsBase = clsName.substring(poz+1);
		}
		else {
			pack = "";
			clsBase = clsName; 
		}
		try{		
			try{
				return(Class.forName(pack+pref+clsBase).newInstance());
			}catch(java.lang.ClassNotFoundException e1) {
				return(Class.forName(pack+clsBase).newInstance());
			}
		}catch(Exception e) {
			return(null);
		}
	}

	
	
	/**
	 * Replaces the content of batch files with a generated replacement.
	 * 
	 * @param fileNameAbs The file to be changed with an absolute path.
	 * @param prBean The Product bean 
	 */
	public static void replaceBatFiles(String fileNameAbs, ProductBean prBean)
	throws ProductException
	
	{

		// Every exception, including a null file service, is rethrown as ProductException 601 with
		// the cause's text.
		try{
            FileService sfs = null;
			sfs = (FileService)prBean.getServices().getService("fileService");
			
			String[] lines = null;
			String before = null;
			String after = null;
            String varString = null;
            String valString = null;
            
            Object objVal = null;
            
			if (sfs.fileExists(fileNameAbs)) {
            
	            lines = sfs.readAsciiFile(fileNameAbs);
	
			    boolean modified = false;
	
			    for (int j = 0; j < lines.length; j++) {
	
					if (lines[j] == null)
					{
						continue;
					}
					// Only the first %[ and first ]% of a line are used, so each line gets at most
					// one substitution: "set D=%[dir]%" with dir "/opt" becomes "set D=/opt".
					int pos1 = lines[j].indexOf("%[");
					if (pos1 >= 0) {
						before = lines[j].substring(0, pos1);
						int pos2 = lines[j].indexOf("]%");
						if (pos2 >= 0)
						{
							varString = lines[j].substring(pos1+2, pos2);
							objVal =  ( (WizardServices) prBean.getServices()).getValue(varString);
							after = lines[j].substring(pos2+2);
							// A name with no wizard value leaves the line unchanged; the file is
							// rewritten only if some line changed.
							if (objVal != null) {
								valString = new StringBuffer(before).append(objVal.toString()).append(after).toString();
								lines[j] = valString;
								modified = true;
							}
						}
					}
	            }
				if (modified) {
					sfs.createAsciiFile(fileNameAbs, lines);
				}	
			}
	
				
        } catch (Exception se) {

            throw new ProductException(601, se.toString());
        }

	}


	public static SoftwareObjectKey createSoftwareObjectKey(String UID,
			String[] levels, String formatted, int instance) {

		SoftwareObjectKey sok = new SoftwareObjectKey();
		SoftwareVersion sv = new SoftwareVersion();
		// Two to four levels fill major, minor, maintenance and update, padding missing ones with
		// "0"; any other count sets none of them.
		if (levels.length == 2) {
			sv.setMajor(levels[0]);
			sv.setMinor(levels[1]);
			sv.setMaintenance("0");
			sv.setUpdate("0");
		}else if (levels.length == 3) {
			sv.setMajor(levels[0]);
			sv.setMinor(levels[1]);
			sv.setMaintenance(levels[2]);
			sv.setUpdate("0");
		}else if (levels.length == 4) {
			sv.setMajor(levels[0]);
			sv.setMinor(levels[1]);
			sv.setMaintenance(levels[2]);
			sv.setUpdate(levels[3]);
		}

		if (formatted != null) {
			sv.setFormatted(formatted);
		} else {
			sv.setFormatted("");
		}
		sok.setUID(UID);
		sok.setVersion(sv);

		sok.setInstance(instance);

		return sok;
	}

	public static int compareVersion(String level1, String level2) {

		String cmpString1 = null;
		String cmpString2 = null;

		if (level1.length() == 3) {
			cmpString1 = new StringBuffer(level1).append(".0.0").toString();
		} else if (level1.length() == 5) {
			cmpString1 = new StringBuffer(level1).append(".0").toString();
		} else {
			cmpString1 = level1;
		}
		if (level2.length() == 3) {
			cmpString2 = new StringBuffer(level2).append(".0.0").toString();
		} else if (level2.length() == 5) {
			cmpString2 = new StringBuffer(level2).append(".0").toString();
		} else {
			cmpString2 = level2;
		}
		int[] nums1 = toArray(cmpString1);
		int[] nums2 = toArray(cmpString2);
		for (int i = 0; i < 4; i++) {
			if (nums1[i] < nums2[i])
				return -1;
			else if (nums1[i] > nums2[i])
				return 1;
		}
		return 0;
	}

	private static int[] toArray(String str) {

		StringTokenizer tokens = new StringTokenizer(str, ".");
		// Fields not present in the string stay 0, the int array default; a non-numeric field
		// throws NumberFormatException.
		int resp[] = new int[4];
		int i = 0;
		while (tokens.hasMoreTokens()) {
			int temp = Integer.parseInt(tokens.nextToken());
			resp[i] = temp;
			i++;
		}
		return resp;
	}

	public static WizardServices getServices() {
		
		return getWizard().getServices();
	}

	public static WizardServices getServices(Object obj) {

		// Returns null for null or any unrecognized type; a WizardBean is asked for its wizard's
		// services.
		WizardServices wizardServices = null;

		if (obj != null) {
			if (obj instanceof WizardServices) {
				wizardServices = (WizardServices) obj;

			} else if (obj instanceof WizardBean) {
				wizardServices = ((WizardBean) obj).getWizard().getServices();

			} else if (obj instanceof Wizard) {
				wizardServices = ((Wizard) obj).getServices();

			} else if (obj instanceof ProductBean) {
				wizardServices = ((ProductBean) obj).getServices();

			}
		}

		return wizardServices;
	}
	
	public static void cleanFiles(String root, String fileName) throws ServiceException, IOException {
		// Each line of fileName is appended to root as is, with no separator added, and only
		// entries that exist are deleted.
		FileService sfs = ICAInstGlobals.getFileService();
		
		Utl utl = Utl.instantiate();
		
		String[] rec = sfs.readAsciiFile(fileName);
		
		int i;
		
		for (i=0;i<rec.length;i++) {
			if(sfs.fileExists(root+rec[i])) {
				try {
   					if (sfs.isDirectory(root+rec[i])){
   						// On AIX or Linux directories go through Utl.rmdir; elsewhere through the
   						// file service.
   						if (Utilities.isUnix()){
	   						utl.rmdir(root+rec[i], null, null);
   						}else{
   							sfs.deleteDirectory(root+rec[i],false,true); 
   						}   						
   					}else{
	   					sfs.deleteFile(root+rec[i]);   						
   					}
   				} catch (ServiceException se) {
   					// A failure is rethrown only if the path still exists, so one that removed the
   					// entry anyway is ignored.
   					if(sfs.fileExists(root+rec[i])) {
   						throw se;
   					}
   				} catch (IOException ioe) {
   					if(sfs.fileExists(root+rec[i])) {
   						throw ioe;
   					}
   				}

			}
			
		}
	}

	public static  String getEnvironmentVariable(String variableName)

    {

        SystemUtilService sus = null;

        String errMess = null;

        String envVar = null;

        try {

            sus =   (SystemUtilService) ICAInstGlobals.getService("systemUtilService");

            envVar = sus.getEnvironmentVariable(variableName);

            // Unset variables and service failures both yield ""; a failure is first resolved into
            // a message and written through ShowMessage.writeLogOutput.
            if (envVar == null) // treat a missing variable as an empty string

                envVar = "";

            return envVar;

        }

        catch (ServiceException serviceException) {

            errMess = serviceException.toString();

            errMess = ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured",

				                             new String[] {

				                                 errMess

				                             }, null);

            ShowMessage.writeLogOutput(errMess);

            return "";

        }

    }


    public static String findInstallerDirectory() {

		String installerDirectory = null;

		try {
			FileService sfs = (FileService) ICAInstGlobals.getService("fileService");
			String fileName = null;
			
			// find the directory of the jar containing this class
			String cp = System.getProperty("java.class.path");
			ClassLocator classLocator = new ClassLocator(cp);
			Class c = utilitiesClass;
			if (c == null) {
				try {
					c = Class.forName("com.ibm.itcins.ica1.utils.Utilities");
				} catch (ClassNotFoundException e) {
					// An Error, not an Exception, so the catch below lets it through.
					throw new NoClassDefFoundError(e.getMessage());
				}
				utilitiesClass = c;
			}
			fileName = classLocator.findClass(c.getName());
			// strip the in-jar entry part after '!'
			if (fileName != null) {
				int p = fileName.indexOf('!');
				if (p >= 0) {
					fileName = fileName.substring(0, p);
				}
			}
			if (fileName != null) {
				installerDirectory = sfs.getParent(fileName);
			}
		} catch (Exception e) {}
		if (installerDirectory == null) {
			installerDirectory = "";
		}
		// ensure that a non-empty path always ends with a file separator
		String fs = System.getProperty("file.separator");
		char cfs = fs.charAt(0);
		// Both slash kinds become the platform separator and a non-empty path gains a trailing
		// one; on Unix "/opt/inst/." becomes "/opt/inst/./", then the trailing "./" is cut to give
		// "/opt/inst/".
		installerDirectory = installerDirectory.trim().replace('/', cfs).replace('\\', cfs);
		if (installerDirectory.length() > 0 && !installerDirectory.endsWith(fs)) {
			installerDirectory = new StringBuffer(installerDirectory).append(fs).toString();
		}
		if (installerDirectory.endsWith(new StringBuffer(fs).append(".").append(fs).toString())) {
			installerDirectory = installerDirectory.substring(0, installerDirectory.length() - 2);
		}
		return installerDirectory;


    }

    
    public static void setScriptPermission(String fileName) throws ServiceException {

		// Builds FileAttributes from a fixed integer mask and applies it through the file service;
		// the config variant below differs only in its mask.
		int mask = 367;
	    FileService sfs = (FileService) ICAInstGlobals.getService("fileService");
	    FileAttributes fileAttributes = new FileAttributes();
	    fileAttributes.setAttributes(mask);
	    sfs.setFileAttributes(fileName, fileAttributes);
	}
	
    public static void setConfigFilePermission(String fileName) throws ServiceException {

		int mask = 75;
	    FileService sfs = (FileService) ICAInstGlobals.getService("fileService");
	    FileAttributes fileAttributes = new FileAttributes();
	    fileAttributes.setAttributes(mask);
	    sfs.setFileAttributes(fileName, fileAttributes);
	}
    /**
     * One table row with two left-aligned header cells, 300 wide, whose texts are resolved from
     * ICAIns message keys; no TABLE tags are added.
     */
    public static String tableHeadHTML(){
        StringBuffer message = new StringBuffer("");

        message.append("<TR>");
		message.append("<TH ALIGN=\"left\" VALIGN=\"top\" WIDTH=\"300\" >");
        message.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.htmlHeadPid",null, null));
        message.append("</TH>");
		message.append("<TH ALIGN=\"left\" VALIGN=\"top\" WIDTH=\"300\" >");
        message.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.htmlHeadCommand",null, null));
        message.append("</TH>");
		message.append("</TR>");
        return(message.toString().trim());
    }
    
    
    
    
    public static String concatenateDirFile(String[] dirs) {
		String sp = File.separator;
		// Keeps one separator at each join: on Unix {"/opt", "app/", "/bin"} gives "/opt/app/bin";
		// a piece that is only the separator, after a path ending in one, adds nothing.
		if (dirs == null || dirs.length == 0) return null;
		String path = dirs[0];
		int dirsCnt = dirs.length;
		for ( int i = 1; i < dirsCnt; i++ ) {
			if( path.endsWith(sp) ) {
				if ( !dirs[i].startsWith(sp) ) {
					path = path + dirs[i];
				} else if ( dirs[i].length() > 1 ) {
					path = path + dirs[i].substring(1, dirs[i].length());
				}
			} else {
				if ( !dirs[i].startsWith(sp) ) {
					path = path + sp + dirs[i];
				} else {
					path = path + dirs[i];
				}
			}
		}
		return path;
	}
    
    
    public static String concatenateDirFile(String dir, String file) {
		String sp = File.separator;
		// An empty side returns the other; "dir/" plus "/" stays "dir/", and "dir" plus "f" gives
		// "dir" + separator + "f".
		if (dir == null || dir.length() == 0) return file;
		if (file == null || file.length() == 0) return dir;
		String path;
		if( dir.endsWith(sp) ) {
			if ( !file.startsWith(sp) ) {
				path = dir + file;
			} else if ( file.length() > 1 ) {
				path = dir + file.substring(1, file.length());
			} else 
				path = dir;
		} else {
			if ( !file.startsWith(sp) ) {
				path = dir + sp + file;
			} else {
				path = dir + file;
			}
		}
		return path;
	}


	public static String[] validateVersion(String[] version) {

			int versionLength = version.length;
			// Always four entries: {"5", "1"} becomes {"5", "1", "0", "0"}, and entries past the
			// fourth are dropped.
			String[] validVersion = new String[4];
			for (int i=0; i<4; i++) {
				if(i < version.length){
					validVersion[i] = version[i];
				}
				else{
					validVersion[i] = "0";
				}
			}
			return validVersion;
	}

}
