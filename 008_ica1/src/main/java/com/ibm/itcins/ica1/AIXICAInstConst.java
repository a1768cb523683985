package com.ibm.itcins.ica1;

/**  
		* This class allows global change of various strings for different OS and maintenance purposes  
		* using a parent class for all common definitions
		*/
public class AIXICAInstConst extends UNIXICAInstConst {
        
        /**
         * The parent is set here rather than by the caller, so lookups for keys missing from
         * contentsAIX always go to a plain UNIXICAInstConst.
         */
        public AIXICAInstConst () {
				super();
				setParent(new UNIXICAInstConst());
		}
        
    /* 			
         * This method returns the actual contents array for the specific platform  
         */
        public Object[][] getContents() {
                // Only AIX-specific keys are listed. Path values start with a slash because
                // callers append them straight to the install location, e.g. "/opt/cim" +
                // "/lib/JCE" gives "/opt/cim/lib/JCE".
                return contentsAIX;
                }
        /*  
         * Entries not defined here are looked up in the parent bundle.
         * For example: logDir="/logs"  
         */
		final static Object[][] contentsAIX = { 
							// Program Location 
						{ "XML",			"/lib/xml4j-4_0_5"}, 			
      						{ "JSSE",		"/ibmjava131/jre/lib/ext"},   
 						{ "JCE", 			"/lib/JCE" }, 					
						{ "PKCS",			"/lib/JCE" },              
       						{ "JAVA_HOME",		"/ibmjava131" }	,                            
						{ "logDir", "/logs" },
						{ "logFile", "/logs/install.log" },
						// Setup Resources - for the modification of Daemon (es)  
 						// command lines for different platform 
 						{ "rcFilePath", 			"startup" },            
						{ "slpd.conf", 			"slp.conf" }, 
						{ "cimom.conf",			""}, 
						{ "slpd.log", 			"/slpd.log" },             
						{ "rc.slpd", 				"/rc.slpd" },
						{ "slpd", 				"Service Location Protocol" }, 
					    { "cimom", 				"CIMOM server" },
						{ "ESSCLI.filesets",				new String [] { "ibm2105esscli.rte" } },
						{ "ESSCLI.GenFilesetName",				"ibm2105*cli.rte" },
						{ "ESSCLI.prodName",					"IBM 2105 Command Line" },
						{ "cimomMainClass", 					"com.ibm.cimom.CIMOM" }, 						
						{ "setupCmdLineFile", 				"/setupCmdLine" },

						// command lines modifier (construct) 
					    { "batArrayServer", 	new String [] { "setupCmdLine" } },
					   
						{ "AIXLevelRequired", "5.1.0.0" },												
						{ "Processes.SLPDaemon","slpd"},
						{"Processes.CIMOMDaemon","CIMOM"				},
						{ "tempLog", 				"cimagent"+"/install.log"}, 
						{ "ICATDiskSpace", 			"71"},
		
									 
                                                                                                            
		}; 

}
