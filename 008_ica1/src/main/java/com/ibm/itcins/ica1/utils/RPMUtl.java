/*
 * Runs the rpm command-line tool through ProcUtl to check that rpm knows the NAME, VERSION and
 * RELEASE query tags, to fetch a package's tab-separated name/version/release label, to find the
 * directory that holds a packaged file, and to erase a package. Each method that runs a command
 * stores its command line, return code, output and error text in static fields, so getCommand and
 * getMessage describe the latest command from any caller. The label from getPckgLabel feeds
 * existPckg and the getPckgName, getPckgVersion and getPckgRelease parsers, while cmpPckgVersions
 * only compares strings.
 */
package com.ibm.itcins.ica1.utils;

import java.io.IOException;
import java.util.StringTokenizer;

// Class rpmUtl (R.P.M.Compatible utilities)
public class RPMUtl {

	/**
	 * Shared by all callers and overwritten by every command-running method just before it runs;
	 * null until the first such call.
	 */
	private static String classCmd = null;
	private static int classCmdRc = 0;
	private static String classCmdErr = null;
	private static String classCmdOut = null;
	
	/*
	 * getCommand()
	 */
	public static String getCommand(){
		
		return classCmd;
	}

	/*
	 * getMessage()
	 */
	public static String getMessage(){
		
		// Joins the last output and error with a newline; a null field becomes the text "null", so
		// before any command this yields "null\nnull".
		return new StringBuffer(String.valueOf(classCmdOut)).append("\n").append(classCmdErr).toString();
	}

	/*
	 * checkRPMCompatibility()
	 */	
	public static boolean checkRPMCompatibility(){
		
		// True only when rpm runs, exits with 0 and lists all three tags; every failure gives
		// false instead of an exception.
		boolean result = false;
		
		String[] tags = { "NAME", "VERSION", "RELEASE"};

		String cmd = null;
		
		String cmdName = "/bin/rpm";
		String[] cmdParam = { "--querytags" };
		int cmdRc = 0;
		StringBuffer cmdOut = new StringBuffer("");
		StringBuffer cmdErr = new StringBuffer("");
		ProcUtl proc = new ProcUtl();
		
		int countParam = 0;
		
		countParam = cmdParam.length;
		
		// Command Line
		cmd = cmdName;
		for(int i=0; i < countParam; i++){
			cmd = new StringBuffer(cmd).append(" ").append(cmdParam[i]).toString();
		}
		
		// Command execution
		try{			
			// Recorded before execution, so getCommand shows this command even if execcmd throws,
			// while the other three fields keep the previous command's values.
			classCmd = cmd;
			cmdRc = proc.execcmd(cmd, true, null, cmdOut, cmdErr);
			classCmdRc = cmdRc;
			classCmdErr = cmdErr.toString();
			classCmdOut = cmdOut.toString();
			
		}catch( IOException ioE){
			
			result = false;
			return result;
		}

		// Command return code
		if(cmdRc != 0){
			
			result = false;
			return result;
		}
		
		// Analyze output
		int unSupportedTags = tags.length;
		
		StringTokenizer records = new StringTokenizer(cmdOut.toString(), "\n");
		
		while(records.hasMoreTokens()){
			
			String record = records.nextToken();
			
			for(int i=0; i < tags.length; i++){
				
				if( record.equals(tags[i]) ){
					
					unSupportedTags -= 1;
					break;
				}
			}
		}
		
		// If the output holds NAME and VERSION but no RELEASE line, the counter ends at 1 and the
		// result is false.
		if(unSupportedTags > 0){
			
			// System Error: 1 or more Tags required are not present
			result = false;
			return result;
		}
		
		result = true;
		return result;
	}
	
	/*
	 * getPckgLabel()
	 */
	public static String getPckgLabel(String pckgName) throws IOException{
		
		String cmd = null;
		String cmdName = "/bin/rpm";
		String[] cmdParam = null;
		int cmdRc = 0;
		StringBuffer cmdOut = new StringBuffer("");
		StringBuffer cmdErr = new StringBuffer("");
		ProcUtl proc = new ProcUtl();
		
		int countParam = 0;

		// A null or empty name returns null without running rpm; an IOException from execcmd
		// reaches the caller, unlike in checkRPMCompatibility.
		if( pckgName != null ){

			if( pckgName.length() > 0 ){
				
				cmdParam = new String[2];
				
				cmdParam[0] = new StringBuffer(" -q ").append(pckgName).toString();
				// The Java escape leaves a literal backslash-t, which rpm's query format turns
				// into a tab; those tabs separate the fields the getPckg* parsers read, as in
				// "foo\t1.2\t3".
				cmdParam[1] = " --qf %{NAME}\\t%{VERSION}\\t%{RELEASE}";
				countParam = cmdParam.length;

				// Command Line
				cmd = cmdName;
				for(int i=0; i < countParam; i++){
					cmd = new StringBuffer(cmd).append(" ").append(cmdParam[i]).toString();
				}
				
				// Command execution
				classCmd = cmd;
				cmdRc = proc.execcmd(cmd, true, null, cmdOut, cmdErr);
				classCmdRc = cmdRc;
				classCmdErr = cmdErr.toString();
				classCmdOut = cmdOut.toString();

				// Command return code
				if(cmdRc != 0){
					return null;

				}else{
					return cmdOut.toString().trim();
				}
			} 
		}
			
		return null;
	}

	/*
	 * getFileFromPckgLabel()
	 */
	public static String getFileFromPckgLabel(String pckgName, String fileName) throws IOException{
		
		// Lists the package's files and keeps lines ending in fileName plus optional whitespace;
		// fileName is used as an extended regular expression, so a dot matches any character.
		// Package "foo" and file "bin/tool" give /bin/rpm -ql foo | /bin/grep -E
		// "bin/tool[[:space:]]*$".
		String cmd =
			new StringBuffer("/bin/rpm -ql ").
					append(pckgName).
					append(" | /bin/grep -E \"").
					append(fileName).
					append("[[:space:]]*$\"").toString();
			
		int cmdRc = 0;
		StringBuffer cmdOut = new StringBuffer("");
		StringBuffer cmdErr = new StringBuffer("");
		ProcUtl proc = new ProcUtl();
		
		int countParam = 0;
		
		// Command execution
		classCmd = cmd;
		// Handed to ProcUtl.system, not execcmd; the string holds a pipe between two commands.
		cmdRc = proc.system(cmd, true, null, cmdOut, cmdErr);
		classCmdRc = cmdRc;
		classCmdErr = cmdErr.toString();
		classCmdOut = cmdOut.toString();

		// Command return code
		if(cmdRc != 0){
			return null;

		}else{
			
			StringTokenizer files = new StringTokenizer(cmdOut.toString().trim(), "\n");
			
			if(files.countTokens() > 0){

				// Only the first match counts; the text before fileName is returned trimmed, so
				// "/opt/app/bin/tool" with "bin/tool" gives "/opt/app/".
				String file = files.nextToken().trim();
				int fileNameIndex = file.indexOf(fileName);
				
				if(fileNameIndex >= 0){
					
					return file.substring(0, fileNameIndex).trim();
					
				}else{
					
					return null;
				}
				
			}else{
				
				return null;
				
			}
		}
	}

	/*
	 * existPckg()
	 */
	public static boolean existPckg(String pckgName) throws IOException{
		
		String pckgLabel = getPckgLabel(pckgName);
		
		if(pckgLabel == null){
			return false;
		}else{
			return true;
		}
	}

	/*
	 * cmpPckgVersions()
	 */
	public static int cmpPckgVersions(String version1, String version2, String format){
		// Raw test
		
		if( version1 == null ) return -2;
		// Returns -1, 0 or 1, or -2 for a null, blank or non-numeric version; fields compare as
		// integers, so "1.10" beats "1.9".
		if( version1.trim().length() == 0 ) return -2;
		if( version2 == null ) return -2;
		if( version2.trim().length() == 0 ) return -2;
		
		// Empty fields are skipped, so "1..2" compares like "1.2"; a field like "0a" makes
		// parseInt fail and yields -2.
		StringTokenizer vers1Tokens = new StringTokenizer(version1, ".");
		StringTokenizer vers2Tokens = new StringTokenizer(version2, ".");
		int vers1, vers2;
		
		while( vers1Tokens.hasMoreTokens() && vers2Tokens.hasMoreTokens() ){
			
			try{
				vers1 = Integer.parseInt(vers1Tokens.nextToken());
				vers2 = Integer.parseInt(vers2Tokens.nextToken());
			}catch(NumberFormatException e){
				// Error processing, the version's format is incorrect
				return -2;
			}
			if( vers1 < vers2 ) return -1;
			if( vers1 > vers2 ) return 1;
		}
		
		// Leftover fields count only when nonzero: "1.2.0" equals "1.2", while "1.2.1" is greater.
		try{
		while( vers1Tokens.hasMoreTokens() ){
			
			if( Integer.parseInt(vers1Tokens.nextToken()) != 0) return 1;
		}
		
		while( vers2Tokens.hasMoreTokens() ){
			
			if( Integer.parseInt(vers2Tokens.nextToken()) != 0) return -1;
		}
		}catch(NumberFormatException e){
			// Error processing, the version's format is incorrect
			return -2;
		}
		
		return 0;
	}

	/*
	 * getPckgVersion()
	 */
	public static String getPckgVersion(String pckgLabel){
		// Raw test

		if( pckgLabel == null ) return null;
		if( pckgLabel.trim().length() == 0 ) return null;
		
		// Consecutive tabs merge, so empty fields shift later ones left; "foo\t1.2\t3" returns
		// "1.2", and fewer than two fields give null.
		StringTokenizer labelTokens = new StringTokenizer(pckgLabel, "\t");
		int i = labelTokens.countTokens();
		
		if( i < 2 ) return null;
		
		labelTokens.nextToken();
		return labelTokens.nextToken();
	}

	/*
	 * getPckgName()
	 */
	public static String getPckgName(String pckgLabel){
		// Raw test

		if( pckgLabel == null ) return null;
		if( pckgLabel.trim().length() == 0 ) return null;

		StringTokenizer labelTokens = new StringTokenizer(pckgLabel, "\t");
		int i = labelTokens.countTokens();
		
		if( i < 1 ) return null;

		return labelTokens.nextToken();
	}

	/*
	 * getPckgRelease()
	 */
	public static int getPckgRelease(String pckgLabel){
		// Raw test

		if( pckgLabel == null ) return -1;
		if( pckgLabel.trim().length() == 0 ) return -1;

		StringTokenizer labelTokens = new StringTokenizer(pckgLabel, "\t");
		int i = labelTokens.countTokens();
		
		// -1 marks a null, blank, short or non-integer release; "foo\t1.2\t3" gives 3, while
		// "3.el5" gives -1.
		if( i < 3 ) return -1;

		labelTokens.nextToken();
		labelTokens.nextToken();
		
		try{
			
			return Integer.parseInt(labelTokens.nextToken());
			
		}catch(NumberFormatException nbEx){
			
			return -1;
		}
	}

	/*
	 * erasePckg()
	 */
	public static void erasePckg(String pckgName) throws IOException, CmdException{
		
		String cmd = null;
		String cmdName = "/bin/rpm";
		String[] cmdParam = null;
		int cmdRc = 0;
		StringBuffer cmdOut = new StringBuffer("");
		StringBuffer cmdErr = new StringBuffer("");
		ProcUtl proc = new ProcUtl();
		
		int countParam = 0;

		// A null or empty name does nothing; otherwise rpm -e runs and a zero exit returns
		// normally.
		if( pckgName != null ){

			if( pckgName.length() > 0 ){
				
				cmdParam = new String[1];
				
				cmdParam[0] = new StringBuffer(" -e ").append(pckgName).toString();
				countParam = cmdParam.length;

				// Command Line
				cmd = cmdName;
				for(int i=0; i < countParam; i++){
					cmd = new StringBuffer(cmd).append(" ").append(cmdParam[i]).toString();
				}
				
				// Command execution
					classCmd = cmd;
					cmdRc = proc.execcmd(cmd, true, null, cmdOut, cmdErr);
					classCmdRc = cmdRc;
					classCmdErr = cmdErr.toString();
					classCmdOut = cmdOut.toString();

				// Command return code
				if(cmdRc != 0){
					// A nonzero exit becomes a CmdException carrying the code, program path,
					// parameter array and error text.
					throw new CmdException(cmdRc, cmdName, cmdParam, cmdErr==null?null:cmdErr.toString());

				}else{
					return;
				}
			} 
		}
	}
	
	
	
	
	
}
