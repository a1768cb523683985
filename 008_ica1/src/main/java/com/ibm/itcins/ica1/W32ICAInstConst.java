/*
 * Supplies Windows-specific installer constants as a key-to-value table: classpath fragments,
 * installer and log paths, service commands and registry key names. Most values are strings, but
 * batArrayServer holds a String array. Keys not found here are looked up in a base ICAInstConst
 * installed as the parent.
 */
package com.ibm.itcins.ica1;

/**
 * Win32 related info
 */
public class W32ICAInstConst extends ICAInstConst {
  /** initializes object */
  public W32ICAInstConst() {
    super();
    // Without this parent, lookups for keys defined only in the base class would fail instead of
    // falling back.
    setParent(new ICAInstConst());
  }

  /**
   * Returns contents
   */
  public Object[][] getContents() {
    // Returns the shared static array itself, so a caller that changes it changes the table for
    // every instance.
    return contentsW32;
  }

  /**
   * Constant data set.
   */
  static final Object[][] contentsW32 = {
  
  	/* classpath info */
  	{"XML", "\\lib\\xml4j-4_0_3" }, // xml library
  	{"JSSE", "\\ibmjava131\\jre\\lib\\ext" },	// java secure socket extension
  	{"JCE", "\\lib\\JCE" },	// java cryptography extension
  	{"PKCS", "\\lib\\JCE" },	// java PKCS extension
  	{"JAVA_HOME", "\\ibmjava131"},
  
  	/* installer paths */
  	{"_jvm", "\\_jvm\\bin\\java"},
  	{"logDir", "\\logs"},
  	{"logFile", "\\logs\\install.log"},
  
  	{"slpdInstallCommand", "slpd -install"},
  	{"slpdRemoveCommand", "slpd -remove"},
  	{"batArrayServer", new String[] {
  		"setupCmdLine.bat",
		}
  	},
  	{"netStopCmd", "net stop"},
  	
  	{"cimmomUninstallerRegistryKey", "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\"},
  	
  	{"cimmomUnistallerPath", "UninstallString"},
  	{"essKey", "SOFTWARE\\IBM\\IBM 2105 CLI"},
  	{"cimomName", "cimomsrv"},
  	{"sshInstallDirectory", "\\Progra~1\\Networ~1"},
  	
  	/* navigation */
  	{"EXT", "\\ibmjava131\\jre\\lib\\ext"},
  	{"installLocation", "Install location"},
  	
  	/* registry information */
  	{"rootKey", "SOFTWARE"},
  	{"ibmKey", "IBM"},
  	{"rootIBMKey", "SOFTWARE\\IBM"},
	{"registryUninstall", "Uninstall"},
    {"Files.ResumeFile", "\\winnt\\icat\\icatcleanfile"},
    {"tempLog", "cimagent\\install.log"},
    {"ICATDiskSpace", "100"}
  };
}
