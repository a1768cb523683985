/*
 * Linux table of install constants: each row of contentsLNX pairs a key with a path, name or
 * version string, or with a String array, and getContents hands that table out, while the
 * constructor chains a UNIXICAInstConst as parent.
 */
package com.ibm.itcins.ica1;

/***
 * Provides constant values used for installing and updating ICA
 */ 

public class LINUXICAInstConst extends UNIXICAInstConst 
{
	public LINUXICAInstConst(){
		// A new UNIXICAInstConst is made as parent on every construction of this class.
		setParent(new UNIXICAInstConst());
	}
	
	public Object[][] getContents() {
		// Returns the static array itself, not a copy, so a change made by a caller is seen by
		// every instance.
		return contentsLNX;
	}

	/**
	 * Values are mostly Strings; the batArrayServer, batArrayClient and Packages.ESSCliName rows
	 * hold String arrays instead, and ICATDiskSpace keeps its number as a String.
	 */
	static final Object contentsLNX[][] = { 
	        { "XML", "/lib/xml4j-4_0_5" },
	        { "JSSE", "/ibmjava131/jre/lib/ext" },
	        { "JCE", "/lib/JCE" }, 
	        { "PKCS", "/lib/JCE" }, 
	        { "JAVA_HOME", "/ibmjava131" }, 
			{ "logDir", "/logs" }, // log directory
	        { "logFile", "/logs/install.log" },
	        { "slpLocation", "slp" }, 
	        { "slpd.conf", "/slp.conf"},
	        { "slpd.log", "/slpd.log"},
	        { "batArrayServer", new String[] {"setupCmdLine"} },
	        { "slpd", "Service Location Protocol" },
	        { "cimom","Cimom server"}, 
		    { "batArrayClient", new String[]{"setupCmdLine"} }, 
			{ "Dirs.ConfigDir", "/etc"}, 
			{ "InstSLP", "slp/" }, 
			{ "Dirs.KitStartUpDir", "startup/" }, 
			{ "Files.CIMOMRcScript", "cimom" }, 
			{ "Files.SLPConfigFile", "slp.conf" }, 
			{ "Files.SLPLibFile", "libslp.so.1.0.0" }, 
			{ "Files.SLPLibFileLink", "libslp.so" }, 
			{ "Files.SLPLibFileLinkV1", "libslp.so.1" }, 
			{ "Files.SLPRcScript", "slpd" }, 
			{ "Files.CimRcScript", "cimom" }, 
			{ "Files.ESSCliFile", "/esscli" },
	        { "Files.ResumeFile", "/var/icat/icatcleanfile"},
			{ "Processes.CIMOMDaemon", "com.ibm.cimom.CIMOM" }, 
			{ "Processes.SLPDaemon", "slpd" }, 
			{ "Processes.SLPDaemonLoc", "slp/slpd" }, 
			{ "Packages.ESSCliName", new String[]{"IBMesscli"} }, 
	        { "Packages.ESSCliInstPath", "/opt/ibm2105cli" },
	        { "Packages.OpenSlpName", "openslp" },
	        { "Packages.ChkconfigName", "chkconfig" },
	        { "Packages.ChkconfigVers", "1.3.5" },
	        { "Packages.RMPVers", "4.0.4" },
	        { "Packages.RPMBuildName", "rpm-build" },
	        { "Libraries.LibSlp", "libslp.so" }, // linux library modules list for checking
			{ "tempLog", "cimagent/install.log" },
	   		{"ICATDiskSpace","106"}
		};
}
