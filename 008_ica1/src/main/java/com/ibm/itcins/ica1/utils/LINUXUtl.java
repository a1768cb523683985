/*
 * Runs Linux command-line tools from Java and turns their results into Java values: process
 * listings from ps, symbolic-link checks through ls, init-script service control through
 * chkconfig, insserv or the script itself, plus chmod, ln, rm, ldconfig and reads of /proc. Each
 * operation builds a command, runs it through a fresh ProcUtl with execcmd or system, and maps the
 * exit code and captured output to a boolean, a value, null or a CmdException. Most methods
 * overwrite the shared last-command fields, so getCommand and getMessage describe whichever call
 * ran most recently on the instance. The service methods branch on instanceDistribution, which the
 * constructor sets to REDHAT_DISTRIBUTION.
 */
package com.ibm.itcins.ica1.utils;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Instances carry state: the last-command fields are rewritten by each call that records them, so
 * interleaved calls on one instance overwrite each other's reports.
 */
public class LINUXUtl extends UNIXUtl {
    /**
     * Distribution codes read by getDistribution and by the service methods; UNKNOWN_DISTRIBUTION
     * and any unlisted value make getDistribution answer UNKNOWN.
     */
    static final short SUSE_DISTRIBUTION = 1;

    static final short REDHAT_DISTRIBUTION = 2;

    static final short UNKNOWN_DISTRIBUTION = 20;

    /**
     * Option codes for callInitDScript; RELOAD and RESTART both send the restart word to the
     * script.
     */
    static final short START   = 1;

    static final short STOP    = 2;

    static final short STATUS  = 3;

    static final short RELOAD  = 4;

    static final short RESTART = 5;

    /**
     * The constructor sets this and no method here changes it, so the SUSE_DISTRIBUTION branches
     * below run only if a value is assigned some other way.
     */
    private short      instanceDistribution;

    /**
     * Returns the text recorded by the last call; for methods that execute an argument array this
     * is a space-joined rendering for reporting, and it is null before any call.
     */
    public String getCommand() {
        return instanceCmd;
    }

    /**
     * Joins the last stdout and stderr with a newline; before any command both fields are null,
     * and String.valueOf and append turn them into the text null, giving "null\nnull".
     */
    public String getMessage() {
        return new StringBuffer(String.valueOf(instanceCmdOut)).append("\n").append(instanceCmdErr).toString();
    }

    public LINUXUtl() {
        instanceDistribution = REDHAT_DISTRIBUTION;
    }

    /**
     * Prefix for init-script paths, combined with a service name by Utilities.concatenateDirFile
     * in the service methods.
     */
    private String instanceInitScriptsDir = "/etc/init.d/";

    /**
     * Together with the next three fields this holds the last command's text, exit code, stderr
     * and stdout; rmdir and the methods that only delegate do not write them.
     */
    private String instanceCmd;

    private int    instanceCmdRc;

    private String instanceCmdErr;

    private String instanceCmdOut;

    /**
     * Wraps a value in single quotes so that the shell passes it on as one literal word.
     */
    private static String shellQuote(String value) {
        // Closes the quote, emits an escaped quote and reopens, so it's becomes 'it'\''s'; a null
        // value becomes the quoted word null because of String.valueOf.
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

    /**
     * Builds the argument vector of a command from its name and its parameters.
     */
    private static String[] commandArray(String cmdName, String[] cmdParam) {
        // Puts cmdName at index 0 and shifts the parameters up by one: /sbin/chkconfig with
        // {--add, svc} gives a three-element array.
        String[] cmdArray = new String[cmdParam.length + 1];
        cmdArray[0] = cmdName;
        System.arraycopy(cmdParam, 0, cmdArray, 1, cmdParam.length);
        return cmdArray;
    }

    /**
     * @return java.lang.String
     */
    public String getInitScriptsDir() {

        return instanceInitScriptsDir;
    }

    /**
     * @return java.lang.String
     */
    public String getDistribution() {

        switch (instanceDistribution) {
            case SUSE_DISTRIBUTION:
                return "SUSE";
            case REDHAT_DISTRIBUTION:
                return "REDHAT";
            case UNKNOWN_DISTRIBUTION:
                return "UNKNOWN";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * @return boolean
     * @param fileName
     *            java.lang.String
     */
    public boolean isSymLink(String fileName) throws IOException {
        String cmd = null;
        String cmdName = "/bin/ls";
        String[] cmdParam = null;
        int cmdRc = 0;
        StringBuffer cmdOut = new StringBuffer("");
        StringBuffer cmdErr = new StringBuffer("");
        ProcUtl proc = new ProcUtl();
        int countParam = 0;
        // Null or blank names answer false without starting a process.
        if (fileName == null || fileName.trim().length() == 0) {
            return false;
        }
        // The command goes to execcmd as one space-joined string, so names containing whitespace
        // are rejected instead of being split into several arguments.
        if (new StringTokenizer(fileName).countTokens() > 1) {
            return false;
        }
        cmdParam = new String[2];
        cmdParam[0] = "-al";
        cmdParam[1] = fileName;
        countParam = cmdParam.length;
        // Builds "/bin/ls -al name" by appending each parameter after a space.
        cmd = cmdName;
        for (int i = 0; i < countParam; i++) {
            cmd = new StringBuffer(String.valueOf(cmd)).append(" ").append(cmdParam[i]).toString();
        }
        instanceCmd = cmd;
        cmdRc = proc.execcmd(cmd, true, null, cmdOut, cmdErr);
        instanceCmdRc = cmdRc;
        instanceCmdErr = cmdErr.toString();
        instanceCmdOut = cmdOut.toString();
        // A non-zero exit, such as for a missing file, counts as not a link.
        if (cmdRc != 0) {
            return false;
        }
        // More than one output line means ls listed several entries, as it does for a directory,
        // so the name is not treated as a single link.
        if (new StringTokenizer(cmdOut.toString(), "\n").countTokens() > 1) {
            return false;
        }
        // The first character of a long listing is the file type, and 'l' marks a symbolic link.
        if (cmdOut.toString().trim().indexOf("l") == 0) {
            return true;
        } else
            return false;
    }

    /**
     * @return java.lang.String
     * @param symLink
     *            java.lang.String
     */
    public String getSymLinkTarget(String symLink) throws IOException {
        String cmd = null;
        String cmdName = "/bin/ls";
        String[] cmdParam = null;
        int cmdRc = 0;
        StringBuffer cmdOut = new StringBuffer("");
        StringBuffer cmdErr = new StringBuffer("");
        ProcUtl proc = new ProcUtl();
        int countParam = 0;
        if (symLink == null || symLink.trim().length() == 0) {
            return null;
        }
        if (new StringTokenizer(symLink).countTokens() > 1) {
            return null;
        }
        cmdParam = new String[2];
        // -Q puts names in double quotes, so a line ending in "link" -> "/opt/x" lets the target
        // be cut out between the last two quotes.
        cmdParam[0] = "-alQ";
        cmdParam[1] = symLink;
        countParam = cmdParam.length;
        cmd = cmdName;
        for (int i = 0; i < countParam; i++) {
            cmd = new StringBuffer(String.valueOf(cmd)).append(" ").append(cmdParam[i]).toString();
        }
        instanceCmd = cmd;
        cmdRc = proc.execcmd(cmd, true, null, cmdOut, cmdErr);
        instanceCmdRc = cmdRc;
        instanceCmdErr = cmdErr.toString();
        instanceCmdOut = cmdOut.toString();
        if (cmdRc != 0) {
            return null;
        }
        if (new StringTokenizer(cmdOut.toString(), "\n").countTokens() > 1) {
            return null;
        }
        if (cmdOut.toString().trim().indexOf('l') == 0) {
            // end is the quote closing the target and begin the quote before it; for ..."link" ->
            // "/opt/x" the substring between them is /opt/x.
            int end = cmdOut.toString().trim().lastIndexOf('"');
            if (end > 0) {
                int begin = cmdOut.toString().trim().lastIndexOf('"', end - 1);
                if (begin != -1) {
                    String targetName = cmdOut.toString().trim().substring(begin + 1, end);
                    // A target that is a directory gets a trailing slash, /opt/x becoming /opt/x/;
                    // a relative target is tested against the JVM working directory, as
                    // java.io.File resolves it.
                    if ((new java.io.File(targetName)).isDirectory()
                            && targetName.lastIndexOf('/') != targetName.length() - 1) targetName = new StringBuffer(
                            String.valueOf(targetName)).append('/').toString();
                    return targetName;
                } else
                    return null;
            } else
                return null;
        } else
            return null;
    }

    /**
     * This method returns a StringBuffer with the list of the names of the processes that match the strings
     * contained in procStrIds AND belong to the user userName.
     * 
     * @return java.lang.StringBuffer
     * @param userName
     *            java.lang.String
     * @param procStrIds
     *            String[]
     */
    public StringBuffer areProcessesRunning(String userName, String[] procStrIds) throws IOException {

        StringBuffer stdout = new StringBuffer(), stderr = new StringBuffer(), procRunning = new StringBuffer();

    	// A null id array gives an empty buffer, never null.
    	if (procStrIds == null) {
            return procRunning;
        }
       
        String psCmd;
        // With a user name, ps U lists that user's processes, the name passed as one quoted word;
        // otherwise -e lists every process; %a prints each full command line.
        if (userName != null && ! userName.equals(""))
           psCmd = new StringBuffer("/bin/ps U").append(shellQuote(userName)).append(" -o %a").toString();
        else
           psCmd = new StringBuffer("/bin/ps -e -o %a").toString();

        // set the COLUMNS environment variable to 1000 to enable
        // the retrieval of long command name strings
        psCmd = new StringBuffer("export COLUMNS=1000;").append(psCmd).toString();

    	ProcUtl proc = new ProcUtl();
    	instanceCmd = psCmd;
    	// system is used because the command starts with a shell export; only a positive exit code
    	// is treated as failure and gives an empty buffer.
    	int psRc = proc.system(psCmd, true, null, stdout, stderr);
    	instanceCmdRc = psRc;
    	instanceCmdErr = stderr.toString();
    	instanceCmdOut = stdout.toString();
    	if (psRc > 0) {
            return procRunning;
        }

        StringTokenizer processes = new StringTokenizer(stdout.toString(), "\n");
        while (processes.hasMoreTokens()) {
            String process = processes.nextToken().trim();
            for (int i = 0; i < procStrIds.length; i++) {
                // Only the first occurrence of each id in the line is tested; posBeg is -1 when
                // the id is absent, which fails both start conditions below.
                int posBeg = process.indexOf(procStrIds[i]);
                int length = procStrIds[i].length();
                int posEnd = posBeg + length;
                // The id must start the line or follow a path separator or space, and must end the
                // line or be followed by a non-alphanumeric character: httpd matches
                // "/usr/sbin/httpd -k start" but not "myhttpd" or "/usr/sbin/httpd2".
                if ((posBeg == 0 || (posBeg > 0 && (process.indexOf(File.separator, posBeg - 1) == posBeg - 1 || process
                        .indexOf(' ', posBeg - 1) == posBeg - 1)))
                        && (posEnd == process.length() || (!Character.isLetterOrDigit(process.charAt(posEnd))))) {
                    // The matching line is appended once with a newline, and break stops testing
                    // further ids, so a line matching several ids is not repeated.
                    procRunning.append(new StringBuffer(String.valueOf(process)).append("\n").toString());
                    break;
                }
            }
        }
        return procRunning;
    }

    /**
     * This method returns an array of String[3]
     * first argument is the process ID second is the command third is the arguments
     * 
     * @return String[][]
     * @param procIDs
     *            int[]
     */
    public String[][] getCommands(int[] procIDs) throws IOException, CmdException {

        StringBuffer stdout = new StringBuffer(), stderr = new StringBuffer();
        String procID = null;
    	String tmpProcID = null;
        StringBuffer tmpArg = new StringBuffer();

        // Null or empty input returns null before ps is run.
        if (procIDs == null || procIDs.length == 0) {
            return null;
        }

        // Asks for pid and full command line joined by a colon, with no header row, e.g. "
        // 123:/bin/sh -c run"; the elements are joined into one string before being run.
        String[] psCmd = {"/bin/ps", "--columns 1000 --no-headers", "-eo%p:%a"};

        ProcUtl proc = new ProcUtl();
        instanceCmd = psCmd[0];
        for (int j = 1; j < psCmd.length; j++) {
            instanceCmd = new StringBuffer(String.valueOf(instanceCmd)).append(" ").append(psCmd[j]).toString();
        }
        int psRc = proc.execcmd(instanceCmd, true, null, stdout, stderr);
        instanceCmdRc = psRc;
        instanceCmdErr = stderr.toString();
        instanceCmdOut = stdout.toString();
        // Any non-zero exit throws CmdException holding ps's stderr.
        if (psRc != 0) {
            throw new CmdException(psRc, psCmd[0], new String[] { psCmd[1], psCmd[2] },
                    stderr == null ? null : stderr.toString());
        }

        // Keyed by the trimmed pid text, each value being {pid, command, arguments}.
        Hashtable hashProcIDs = new Hashtable(procIDs.length);
        StringTokenizer processes = new StringTokenizer(stdout.toString(), "\n");
        while (processes.hasMoreTokens()) {
            // Splits on colons: field 0 is the pid, field 1 starts the command line, and later
            // fields are appended to the arguments.
            StringTokenizer process = new StringTokenizer(processes.nextToken(), ":");
            tmpArg.setLength(0);
    		int ii = 0;
            tmpProcID = "";
            String tmpCommand = "";
            while (process.hasMoreTokens()) {
                if (ii == 0) {
                    tmpProcID = process.nextToken().trim();
                }
                else if (ii == 1){
		            String tmpToken = process.nextToken();
                    // The first space separates command from arguments, so "/bin/sh -c run" gives
                    // command /bin/sh and arguments "-c run"; with no space the whole token is the
                    // command.
                    int indexFirstSpace = tmpToken.indexOf(' ');
                    if(indexFirstSpace >= 0){
                        tmpCommand = tmpToken.substring(0, indexFirstSpace).trim(); 
                        if(indexFirstSpace+1 < tmpToken.length())
                            tmpArg.append(tmpToken.substring(indexFirstSpace+1, tmpToken.length())); 
                    }else 
                        tmpCommand = tmpToken.trim();
                }
                else	// append arguments
                	tmpArg.append(process.nextToken());
            
            	ii++;
            }
            hashProcIDs.put(tmpProcID, new String[] { tmpProcID, tmpCommand.trim(), tmpArg.toString().trim() });
        }
        // get processes from hash table
        int count = 0;
        int ii = 0;
        // A first pass counts the requested pids that ps reported so the result has no empty
        // slots; the second pass fills it in request order, skipping absent pids.
        for (ii = 0; ii < procIDs.length; ii++) {
            // Concatenating with "" gives the decimal text of the pid, which matches the trimmed
            // ps field used as key.
            if (hashProcIDs.containsKey("" + procIDs[ii])) {
                count++;
            }
        }
        String[][] procCommands = new String[count][];
        int jj = 0;
        for (ii = 0; ii < procIDs.length; ii++) {
            String[] tempArray = (String[]) hashProcIDs.get("" + procIDs[ii]);
            if (tempArray != null) {
                procCommands[jj] = tempArray;
                jj++;
            }
        }

        // When none of the requested pids is running the result is null, not an empty array.
        if (count == 0) {
            return null;
        } else {
            return procCommands;
        }
    }

    /**
     * @return int[] - IDs of the processes whose command lines contain procStrId, null if there is none
     * @param procStrId
     *            java.lang.String
     */
    public int[] getProcessIDs(String procStrId) throws IOException, CmdException {
        // Each ps line has the form user:pid:ppid:command line; without --no-headers ps also
        // prints a header row, whose non-numeric PID field is dropped by the catch below if it
        // matches.
        StringBuffer stdout = new StringBuffer(), stderr = new StringBuffer();
        String procID = null;
    	String tmpProcID = null;
        StringBuffer command = new StringBuffer();

        // select userName, process ID, parent process ID and command line
        String[] psCmd = {"/bin/ps", "--columns 1000", "-eo%U:%p:%P:%a"};

        ProcUtl proc = new ProcUtl();
        instanceCmd = psCmd[0];
        for (int j = 1; j < psCmd.length; j++) {
            instanceCmd = new StringBuffer(String.valueOf(instanceCmd)).append(" ").append(psCmd[j]).toString();
        }

        int psRc = proc.execcmd(instanceCmd, true, null, stdout, stderr);
        instanceCmdRc = psRc;
        instanceCmdErr = stderr.toString();
        instanceCmdOut = stdout.toString();
        if (psRc != 0) {
            throw new CmdException(psRc, psCmd[0], new String[] { psCmd[1], psCmd[2] },
                    stderr == null ? null : stderr.toString());
        }

        StringTokenizer processes = new StringTokenizer(stdout.toString(), "\n");
        // we dont know how many commands matches so we get max possible
        int[] ids = new int[processes.countTokens()];
        int crtId = 0;
        while (processes.hasMoreTokens()) {
            StringTokenizer process = new StringTokenizer(processes.nextToken(), ":");
            command.setLength(0);
    		int i = 0;
            // Fields 0 to 2 are user, pid and parent pid, of which only the pid is kept; every
            // later field is concatenated into the command text.
            while (process.hasMoreTokens()) {
                if (i < 3) {
                    if(i == 1)
						tmpProcID = process.nextToken();
                	else
                		process.nextToken();
                }
                else 
	                // append arguments
    	            command.append(process.nextToken());
            
            	i++;
            }
		
            // A plain substring test, so an id such as java also matches a command line containing
            // javaw; a null procStrId throws NullPointerException.
            if(command.toString().indexOf(procStrId) >= 0){
                try{
                    int idInt = Integer.parseInt(tmpProcID.trim()); 
                    ids[crtId++] = idInt;
                }catch (NumberFormatException nfe){
                    // ignore - string did not contain a valid ID
                }
            }
        }
        // No match gives null; otherwise the copy holds exactly the crtId pids found, in ps order.
        if (crtId == 0) {
            return null;
        } else {
            int[] procIds = new int[crtId];
            System.arraycopy(ids, 0, procIds, 0, crtId);
            ids = null;
            return procIds;
        }
    }
    
    /**
     * @return int - the procStrId can be found in 1 process command line
     * @return int - -1 if the procStrId can be found in more then one process command lines.
     * @return int - -2 if no command found
     * @param procStrId
     *            java.lang.String
     */
    public int getProcessID(String procStrId) throws IOException, CmdException {
        // Uses the same ps listing and field parsing as getProcessIDs but stops at the second
        // match.
        StringBuffer stdout = new StringBuffer(), stderr = new StringBuffer();
        String procID = null;
    	String tmpProcID = null;
        StringBuffer command = new StringBuffer();

        // select userName, process ID, parent process ID and command line
        String[] psCmd = {"/bin/ps", "--columns 1000", "-eo%U:%p:%P:%a"};

        ProcUtl proc = new ProcUtl();
        instanceCmd = psCmd[0];
        for (int j = 1; j < psCmd.length; j++) {
            instanceCmd = new StringBuffer(String.valueOf(instanceCmd)).append(" ").append(psCmd[j]).toString();
        }

        int psRc = proc.execcmd(instanceCmd, true, null, stdout, stderr);
        instanceCmdRc = psRc;
        instanceCmdErr = stderr.toString();
        instanceCmdOut = stdout.toString();
        if (psRc != 0) {
            throw new CmdException(psRc, psCmd[0], new String[] { psCmd[1], psCmd[2] },
                    stderr == null ? null : stderr.toString());
        }

        StringTokenizer processes = new StringTokenizer(stdout.toString(), "\n");
        while (processes.hasMoreTokens()) {
            StringTokenizer process = new StringTokenizer(processes.nextToken(), ":");
            command.setLength(0);
    		int i = 0;
            while (process.hasMoreTokens()) {
                if (i < 3) {
                    if(i == 1)
						tmpProcID = process.nextToken();
                	else
                		process.nextToken();
                }
                else 
	                // append arguments
    	            command.append(process.nextToken());
            
            	i++;
            }
		
            // On a second matching line the method returns -1 at once without reading the
            // remaining lines.
            if(command.toString().indexOf(procStrId) >= 0){
            	if (procID == null) {
		            procID = tmpProcID;
            	}
            	else
            		return -1;
            }
        }
        // -2 means nothing matched; otherwise the one matching pid is parsed, and a non-numeric
        // pid field throws NumberFormatException.
        if (procID == null)
            return -2;
    	else
        	return new Integer(procID.trim()).intValue();	
    }

    /**
     * @param procID
     *            int
     */
    public void killProc(int procID) throws IOException, CmdException {
        StringBuffer stdout = new StringBuffer(), stderr = new StringBuffer();

        // If the pid exists, the script sends TERM and waits 0.1 s; if the process is still
        // present then, after 1 s more and after 3 s more, it sends KILL and waits again. It exits
        // 1 if the pid still exists and 0 otherwise, so a pid that was already gone exits 0.
        String killCmd = new StringBuffer("if /bin/ps -fp ").append(procID).append(" >/dev/null 2>&1; then \n").append(
                "\t/bin/kill -TERM ").append(procID).append("\n").append("\t/bin/usleep 100000 \n").append(
                "\tif /bin/ps -fp ").append(procID).append(" >/dev/null 2>&1").append(
                " && /bin/sleep 1 && /bin/ps -fp ").append(procID).append(" >/dev/null 2>&1").append(
                " && /bin/sleep 3 && /bin/ps -fp ").append(procID).append(" >/dev/null 2>&1").append("; then \n")
                .append("\t /bin/kill -KILL ").append(procID).append("\n").append("\t /bin/usleep 100000 \n").append(
                        "\tfi\n").append("fi\n").append("/bin/ps -fp ").append(procID).append(
                        " >/dev/null 2>&1 && exit 1 || exit 0\n").toString();

        ProcUtl proc = new ProcUtl();
        instanceCmd = killCmd;
        // The script uses shell if, && and redirections, so it is handed to system as one string.
        int killRc = proc.system(killCmd, true, null, stdout, stderr);
        instanceCmdRc = killRc;
        instanceCmdErr = stderr.toString();
        instanceCmdOut = stdout.toString();
        // A non-zero code, meaning the process survived or the script failed, throws with the
        // whole script as the command.
        if (killRc != 0) {
            throw new CmdException(killRc, killCmd, new String[] { killCmd }, stderr == null ? null : stderr.toString());
        }

    }

    /**
     * @param dir
     *            java.lang.String
     */
    public void setExecutePermisions(String dir) throws IOException, CmdException {
        StringBuffer cmdOut = new StringBuffer("");
        StringBuffer cmdErr = new StringBuffer("");
        ProcUtl proc = new ProcUtl();

        // This joined text is only recorded for reporting; the command actually run is the array
        // below, which keeps dir as one element even if it contains spaces.
        String chmodCmd = new String(new StringBuffer("/bin/chmod -R u+x ").append(dir).toString());

        instanceCmd = chmodCmd;
        // -R u+x adds the owner execute bit to dir and everything beneath it.
        int cmdRc = proc.execcmd(new String[] { "/bin/chmod", "-R", "u+x", dir }, true, null, cmdOut, cmdErr);
        instanceCmdRc = cmdRc;
        instanceCmdErr = cmdErr.toString();
        instanceCmdOut = cmdOut.toString();
        if (cmdRc != 0) throw new CmdException(cmdRc, chmodCmd, cmdErr == null ? null : cmdErr.toString());
    }

    /**
     * @param target
     *            java.lang.String
     * @param linkName
     *            java.lang.String
     */
    public void createSymLink(String target, String linkName) throws IOException, CmdException {

        StringBuffer cmdOut = new StringBuffer();
        StringBuffer cmdErr = new StringBuffer();

        // Recorded text only; the array below passes target and linkName as separate elements, and
        // -f replaces an existing linkName.
        String cmd = new StringBuffer("/bin/ln -sf ").append(target).append(" ").append(linkName).toString();

        ProcUtl proc = new ProcUtl();
        instanceCmd = cmd;
        int cmdRc = proc.execcmd(new String[] { "/bin/ln", "-sf", target, linkName }, true, null, cmdOut, cmdErr);
        instanceCmdRc = cmdRc;
        instanceCmdErr = cmdErr.toString();
        instanceCmdOut = cmdOut.toString();
        if (cmdRc != 0) {
            throw new CmdException(cmdRc, cmd, cmdErr == null ? null : cmdErr.toString());
        }
    }

    /**
     * @param serviceName
     *            java.lang.String
     */
    public void installService(String serviceName) throws IOException, CmdException {

        String cmd = null;
        String cmdName = null;
        String[] cmdParam = null;
        int cmdRc = 0;
        StringBuffer cmdOut = new StringBuffer("");
        StringBuffer cmdErr = new StringBuffer("");
        ProcUtl proc = new ProcUtl();
        int countParam = 0;

        // Only the two known distribution codes run anything; any other value returns without
        // doing anything.
        if (instanceDistribution == REDHAT_DISTRIBUTION) {
            // chkconfig --add registers the init script under its service name.
            cmdName = "/sbin/chkconfig";
            cmdParam = new String[2];
            cmdParam[0] = "--add";
            cmdParam[1] = serviceName;
            countParam = cmdParam.length;
            cmd = cmdName;
            for (int i = 0; i < countParam; i++) {
                cmd = new StringBuffer(String.valueOf(cmd)).append(" ").append(cmdParam[i]).toString();
            }
            instanceCmd = cmd;
            cmdRc = proc.execcmd(commandArray(cmdName, cmdParam), true, null, cmdOut, cmdErr);
            instanceCmdRc = cmdRc;
            instanceCmdErr = cmdErr.toString();
            instanceCmdOut = cmdOut.toString();
            if (cmdRc != 0) {
                // The exception carries the command name and parameter array rather than the
                // joined text stored in instanceCmd.
                throw new CmdException(cmdRc, cmdName, cmdParam, cmdErr == null ? null : cmdErr.toString());
            }
            return;
        }

        if (instanceDistribution == SUSE_DISTRIBUTION) {
            // insserv takes the full script path, built from the init-scripts directory and the
            // service name, rather than the bare name.
            cmdName = "/sbin/insserv";
            cmdParam = new String[1];
            cmdParam[0] = Utilities.concatenateDirFile(instanceInitScriptsDir, serviceName);
            countParam = cmdParam.length;
            cmd = cmdName;
            for (int i = 0; i < countParam; i++) {
                cmd = new StringBuffer(String.valueOf(cmd)).append(" ").append(cmdParam[i]).toString();
            }
            instanceCmd = cmd;
            cmdRc = proc.execcmd(commandArray(cmdName, cmdParam), true, null, cmdOut, cmdErr);
            instanceCmdRc = cmdRc;
            instanceCmdErr = cmdErr.toString();
            instanceCmdOut = cmdOut.toString();
            if (cmdRc != 0) {
                throw new CmdException(cmdRc, cmdName, cmdParam, cmdErr == null ? null : cmdErr.toString());
            }
            return;
        }

    }

    /**
     * @param serviceName
     *            java.lang.String
     */
    public void uninstallService(String serviceName) throws IOException, CmdException {
        String cmd = null;
        String cmdName = null;
        String[] cmdParam = null;
        int cmdRc = 0;
        StringBuffer cmdOut = new StringBuffer("");
        StringBuffer cmdErr = new StringBuffer("");
        ProcUtl proc = new ProcUtl();
        int countParam = 0;

        // Mirrors installService: chkconfig --del here, insserv -r with the script path below.
        if (instanceDistribution == REDHAT_DISTRIBUTION) {
            cmdName = "/sbin/chkconfig";
            cmdParam = new String[2];
            cmdParam[0] = "--del";
            cmdParam[1] = serviceName;
            countParam = cmdParam.length;
            cmd = cmdName;
            for (int i = 0; i < countParam; i++) {
                cmd = new StringBuffer(String.valueOf(cmd)).append(" ").append(cmdParam[i]).toString();
            }
            instanceCmd = cmd;
            cmdRc = proc.execcmd(commandArray(cmdName, cmdParam), true, null, cmdOut, cmdErr);
            instanceCmdRc = cmdRc;
            instanceCmdErr = cmdErr.toString();
            instanceCmdOut = cmdOut.toString();
            if (cmdRc != 0) {
                throw new CmdException(cmdRc, cmdName, cmdParam, cmdErr == null ? null : cmdErr.toString());
            }
            return;
        }

        if (instanceDistribution == SUSE_DISTRIBUTION) {
            cmdName = "/sbin/insserv";
            cmdParam = new String[2];
            cmdParam[0] = "-r";
            cmdParam[1] = Utilities.concatenateDirFile(instanceInitScriptsDir, serviceName);
            countParam = cmdParam.length;
            cmd = cmdName;
            for (int i = 0; i < countParam; i++) {
                cmd = new StringBuffer(String.valueOf(cmd)).append(" ").append(cmdParam[i]).toString();
            }
            instanceCmd = cmd;
            cmdRc = proc.execcmd(commandArray(cmdName, cmdParam), true, null, cmdOut, cmdErr);
            instanceCmdRc = cmdRc;
            instanceCmdErr = cmdErr.toString();
            instanceCmdOut = cmdOut.toString();
            if (cmdRc != 0) {
                throw new CmdException(cmdRc, cmdName, cmdParam, cmdErr == null ? null : cmdErr.toString());
            }
            return;
        }

    }

    /**
     * @return boolean
     * @param serviceName
     *            java.lang.String
     */
    public boolean isServiceInstalled(String serviceName) throws IOException {
        String cmd = null;
        String cmdName = "/sbin/chkconfig";
        String[] cmdParam = null;
        int cmdRc = 0;
        StringBuffer cmdOut = new StringBuffer("");
        StringBuffer cmdErr = new StringBuffer("");
        ProcUtl proc = new ProcUtl();
        int countParam = 0;

        // Only REDHAT_DISTRIBUTION queries chkconfig --list, where exit code 0 means installed;
        // every other distribution code answers false.
        if (instanceDistribution == REDHAT_DISTRIBUTION) {
            cmdParam = new String[2];
            cmdParam[0] = "--list";
            cmdParam[1] = serviceName;
            countParam = cmdParam.length;
            cmd = cmdName;
            for (int i = 0; i < countParam; i++) {
                cmd = new StringBuffer(String.valueOf(cmd)).append(" ").append(cmdParam[i]).toString();
            }
            instanceCmd = cmd;
            cmdRc = proc.execcmd(commandArray(cmdName, cmdParam), true, null, cmdOut, cmdErr);
            instanceCmdRc = cmdRc;
            instanceCmdErr = cmdErr.toString();
            instanceCmdOut = cmdOut.toString();
            if (cmdRc != 0) {
                return false;
            } else
                return true;
        }

        return false;
    }

    /**
     * @return boolean
     * @param serviceName
     *            java.lang.String
     */
    public boolean isServiceRunning(String serviceName) throws IOException, CmdException {
        // getProcessID returns -1 when several command lines contain the name, and that case also
        // answers true.
        int id = getProcessID(serviceName);
        // -2 means no process command line contains the service name
        if (id == -2)
        	return false;
        return true;
    }

    /**
     * @param serviceName
     *            java.lang.String
     * @param option
     *            int
     */
    public void callInitDScript(String serviceName, int option) throws IOException, CmdException {
        String cmd = null;
        // The script path is the init-scripts directory joined with the service name.
        String cmdName = Utilities.concatenateDirFile(instanceInitScriptsDir, serviceName);

        String[] cmdParam;
        int cmdRc = 0;
        StringBuffer cmdOut = new StringBuffer("");
        StringBuffer cmdErr = new StringBuffer("");
        ProcUtl proc = new ProcUtl();
        int countParam = 0;

        switch (option) {
            case START:
                cmdParam = new String[1];
                cmdParam[0] = "start";
                break;
            case STOP:
                cmdParam = new String[1];
                cmdParam[0] = "stop";
                break;
            case STATUS:
                cmdParam = new String[1];
                cmdParam[0] = "status";
                break;
            case RESTART:
            case RELOAD:
                cmdParam = new String[1];
                cmdParam[0] = "restart";
                break;
            // Unknown options still run the script, with an empty word after a space, so the
            // script receives no argument.
            default:
                cmdParam = new String[1];
                cmdParam[0] = "";
        }

        countParam = cmdParam.length;
        // Only the script path is quoted; the option words are fixed literals.
        cmd = shellQuote(cmdName);
        for (int i = 0; i < countParam; i++) {
            cmd = new StringBuffer(String.valueOf(cmd)).append(" ").append(cmdParam[i]).toString();
        }
        instanceCmd = cmd;
        // The command is a quoted shell string, so it goes to system rather than execcmd.
        cmdRc = proc.system(cmd, true, null, cmdOut, cmdErr);
        instanceCmdRc = cmdRc;
        instanceCmdErr = cmdErr.toString();
        instanceCmdOut = cmdOut.toString();
        if (cmdRc != 0) {
            // A non-zero exit from the script throws CmdException carrying the script path and the
            // option array.
            throw new CmdException(cmdRc, cmdName, cmdParam, cmdErr == null ? null : cmdErr.toString());
        }
    }

    /**
     * @param serviceName
     *            java.lang.String
     */
    public void stopService(String serviceName) throws IOException, CmdException {
        // Runs the init script with stop; a non-zero exit comes back as CmdException.
        callInitDScript(serviceName, STOP);
    }

    /**
     * @param serviceName
     *            java.lang.String
     */
    public void startService(String serviceName) throws IOException, CmdException {
        // Runs the init script with start; a non-zero exit comes back as CmdException.
        callInitDScript(serviceName, START);
    }

    /**
     * @return boolean
     * @param soLibName
     *            java.lang.String
     */
    public boolean isSoLibRegistered(String soLibName) throws IOException {
        String cmd = null;
        // Searches the ldconfig -p cache listing with grep; a pipeline's status is that of its
        // last command, so exit 0 means some line matched the quoted name as a grep pattern, e.g.
        // libfoo also matches libfoo2.
        String cmdName = new StringBuffer("/sbin/ldconfig -p | grep ").append(shellQuote(soLibName)).toString();
        int cmdRc = 0;
        StringBuffer cmdOut = new StringBuffer("");
        StringBuffer cmdErr = new StringBuffer("");
        ProcUtl proc = new ProcUtl();

        instanceCmd = cmdName;
        cmdRc = proc.system(cmdName, true, null, cmdOut, cmdErr);
        instanceCmdRc = cmdRc;
        instanceCmdErr = cmdErr.toString();
        instanceCmdOut = cmdOut.toString();
        if (cmdRc != 0) {
            return false;
        } else
            return true;

    }

    /**
     * Removes the directory recursively.
     */
    public void rmdir(String dir, StringBuffer stdout, StringBuffer stderr) throws IOException {
        // A null directory returns without running anything.
        if (dir == null) {
            return;
        }

        ProcUtl proc = new ProcUtl();

        String[] rmdirCmd = new String[3];
        rmdirCmd[0] = "/bin/rm";
        rmdirCmd[1] = "-rf";
        rmdirCmd[2] = dir;
        // Output goes straight into the caller's buffers, and unlike the other methods this one
        // does not update the last-command fields.
        int rmdirRc = proc.execcmd(rmdirCmd, true, null, stdout, stderr);

        // The CmdException is built and caught at once so that its command and message become an
        // IOException, the only checked exception this method declares.
        try {
            if (rmdirRc != 0) {
                throw new CmdException(rmdirRc, rmdirCmd[0], new String[] { rmdirCmd[1], rmdirCmd[2] },
                        stderr == null ? null : stderr.toString());
            }
        } catch (CmdException cmdE) {
            throw new IOException(new StringBuffer(String.valueOf(cmdE.getCommand())).append("\n").append(
                    cmdE.getMessage()).toString());
        }

    }

    /**
     * @return String[] - String[0] = command; String[1] = arguments If the file /proc/procId/cmdline cannot be found
     *         then returns null If the file /proc/procId/cmdline is empty then returns null
     * @param procId - process identifier
     */
    public String[] getCmdLineArgs(long procId) throws IOException, CmdException {
        // Reads /proc/<pid>/cmdline through /bin/more; the q sent on input lets more end if its
        // output spans pages.
        String cmdName = new StringBuffer("/bin/more").append(" /proc/").append(procId).append("/cmdline").toString();
        int cmdRc = 0;
        StringBuffer cmdOut = new StringBuffer("");
        StringBuffer cmdErr = new StringBuffer("");
        StringBuffer cmdIn = new StringBuffer("q");// if output of the
                                                    // file is more than one
                                                    // page : more does not
                                                    // terminate on input EOF
        ProcUtl proc = new ProcUtl();
        int countParam = 0;

        // Checking existence first makes a vanished or unknown pid return null instead of a
        // CmdException from more.
        if (!(new File(new StringBuffer("/proc/").append(procId).append("/cmdline").toString())).exists()) return null;

        instanceCmd = cmdName;
        cmdRc = proc.execcmd(cmdName, true, cmdIn, cmdOut, cmdErr);
        instanceCmdRc = cmdRc;
        instanceCmdErr = cmdErr.toString();
        instanceCmdOut = cmdOut.toString();
        if (cmdRc != 0) {
            throw new CmdException(cmdRc, cmdName, cmdErr == null ? null : cmdErr.toString());
        }
        if (cmdOut.length() == 0) {
            // the command line is empty
            return null;
        }

        // cmdline separates arguments with NUL bytes; StringTokenizer skips empty tokens, so
        // "sleep\0 10\0" gives tokens sleep and 10, hence {sleep, 10}.
        StringTokenizer arguments = new StringTokenizer(cmdOut.toString(), "\0");
        // A single token is the program alone, with an empty argument string.
        if (arguments.countTokens() == 1) {
            String retValue[] = new String[2];
            retValue[0] = arguments.nextToken();
            retValue[1] = "";
            return retValue;
        } else {
            String retValue[] = new String[2];
            retValue[0] = arguments.nextToken();
            retValue[1] = "";
            while (arguments.hasMoreTokens()) {
                retValue[1] = new StringBuffer(String.valueOf(retValue[1])).append(" ").append(arguments.nextToken())
                        .toString();
            }
            // trim removes the leading space added before the first argument.
            retValue[1] = retValue[1].trim();
            return retValue;
        }
    }

    /**
     * @return String - returns null if a file with the name "/proc/<procId>/exe" cannot be found else it returns
     *         the value retrieved by calling getSymLinkTarget
     * @param procId - process identifier
     */
    public String getExecutableName(long procId) throws IOException {
        String exeName = new String(new StringBuffer("/proc/").append(procId).append("/exe").toString());
        // /proc/<pid>/exe is a symbolic link to the process's executable, so its target is read
        // with getSymLinkTarget, which parses ls output.
        if (!(new File(exeName)).exists()) {
            return null;
        } else {
            return getSymLinkTarget(exeName);
        }
    }

    /**
     * @return int[] - an array of process ids of processes for which maps files include files under the directory
     *         specified as parameter
     * @param dirName
     *            String
     */
    public int[] procsUsingFilesInDir(String dirName) throws IOException, CmdException {
        // find lists every maps file under /proc, grep -l keeps those mentioning dirName, and cut
        // takes the third slash-separated field, which is 123 for /proc/123/maps and also for
        // /proc/123/task/124/maps, so one pid can appear more than once.
        String cmd = new StringBuffer("find /proc -name maps -type f | xargs grep -l ").append(shellQuote(dirName)).append(
                " | cut -f 3 -d\"/\"").toString();
        int cmdRc = 0;
        StringBuffer cmdOut = new StringBuffer("");
        StringBuffer cmdErr = new StringBuffer("");

        ProcUtl proc = new ProcUtl();
        // The emptiness check comes after the command is built, and null or empty returns null
        // before anything runs.
        if (dirName == null || dirName.length() == 0) {
            return null;
        }
        instanceCmd = cmd;
        cmdRc = proc.system(cmd, true, null, cmdOut, cmdErr);
        instanceCmdRc = cmdRc;
        instanceCmdErr = cmdErr.toString();
        instanceCmdOut = cmdOut.toString();
        // A non-zero exit throws CmdException with the whole pipeline as the command.
        if (cmdRc != 0) {
            throw new CmdException(cmdRc, cmd, cmdErr == null ? null : cmdErr.toString());
        }
        // Blank output, meaning no maps file matched, gives null rather than an empty array.
        if (cmdOut.toString().trim().length() == 0) {
            return null;
        } else {
            StringTokenizer processIds = new StringTokenizer(cmdOut.toString().trim(), "\n");
            int[] tempPid = new int[processIds.countTokens()];
            int crtId = 0;
            while (processIds.hasMoreTokens()) {
                try {
                    tempPid[crtId++] = Integer.parseInt(processIds.nextToken());
                } catch (NumberFormatException nfe) {
                    // ignore
                }
            }
            // crtId counts every output line read, so the returned array has one entry per line.
            int[] retPid = new int[crtId];
            System.arraycopy(tempPid, 0, retPid, 0, crtId);
            return retPid;
        }
    }

}
