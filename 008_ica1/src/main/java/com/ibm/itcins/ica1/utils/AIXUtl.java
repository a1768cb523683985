package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * AIX implementation that runs system commands through ProcUtl. Values that go into shell command
 * strings are wrapped with shellQuote.
 */
public class AIXUtl extends Utl
{
   /*
    * get user infos
    */
   private String lsuser(String user, String attr) throws IOException, CmdException { 
   String[] lsuserCmd= new String[5];
   StringBuffer lsuserStdout= new StringBuffer();
   StringBuffer lsuserStderr= new StringBuffer();
   ProcUtl proc= new ProcUtl();
   int lsuserRc;
  
   if ((user==null) || (attr==null)) 
      return null;
 
   // compose the command
   lsuserCmd[0]= new String("/usr/sbin/lsuser");
   lsuserCmd[1]= new String("-f");
   // With an empty attr, -a and its value are replaced by empty arguments.
   if (!attr.trim().equals("")) {
      lsuserCmd[2]= new String("-a");
      lsuserCmd[3]= new String(attr);
   } else {
      lsuserCmd[2]= new String("");
      lsuserCmd[3]= new String("");
   }
   lsuserCmd[4]= new String(user);
 
   // execute the command
   proc.execcmd(lsuserCmd,false,null,lsuserStdout,lsuserStderr);
   lsuserRc= proc.waitForProcess();
 
   if (lsuserRc != 0) {
      // A nonzero status for an unknown user yields null. Any other failure throws, which costs a
      // second lsuser run.
      if (!existUser(user)) {
	  return null;
	}
      throw new CmdException(lsuserRc,"/usr/sbin/lsuser",
        new String[] {lsuserCmd[0],lsuserCmd[1],lsuserCmd[2],lsuserCmd[3],lsuserCmd[4]},
        (lsuserStderr==null?null:lsuserStderr.toString()));
   }
 
   // Read the output of the command. It looks like:
   // hal9000:
   // account=true
 
   // format the result
   String retString;
   String stdout= lsuserStdout.toString(); 
   // The value runs from just after "attr=" up to the next newline. For "home=/home/u\n" the
   // result is "/home/u". If no match is found after position 0, the result is "" rather than
   // null.
   int pos= stdout.indexOf(new StringBuffer(attr).append("=").toString());
   if (pos>0) 
      retString= new String( stdout.substring(pos+attr.length()+1, stdout.indexOf('\n',pos+attr.length()+1)) );
   else
      retString= new String();
 
   // return the string
   return retString;
   }

   /*
    * get home dir.
    */
   public String getUserHome(String user) throws IOException, CmdException { 
   // Null for a null or unknown user. "" when no home= line is found.
   String home= lsuser(user,"home");
   return home;
   }
  
   /*
    * get the user id
    */
   public String getUserId(String user) throws IOException, CmdException {
   String userId= lsuser(user,"id");
   return userId; 
   }

   /*
    * Check if a user exists. If user is null, it will not check it.
    */
   public boolean existUser(String user) throws IOException, CmdException {
   String lsuserCmd[]= new String[3];
   StringBuffer lsuserStdout= new StringBuffer();
   StringBuffer lsuserStderr= new StringBuffer();
   ProcUtl proc= new ProcUtl();
   int lsuserRc;

   if (user==null) 
      return false;

   // compose the command
    lsuserCmd[0]= new String("/usr/sbin/lsuser");
    lsuserCmd[1]= new String("-a");
    lsuserCmd[2]= new String("ALL");

    // execute the command
    proc.execcmd(lsuserCmd,false,null,lsuserStdout,lsuserStderr);
    lsuserRc= proc.waitForProcess();

    if (lsuserRc != 0) 
      throw new CmdException(lsuserRc,"/usr/sbin/lsuser",
        new String[] {lsuserCmd[0],lsuserCmd[1],lsuserCmd[2]},
        (lsuserStderr==null?null:lsuserStderr.toString()));
    
    // Read the output of the command
    StringTokenizer userTokens= new StringTokenizer(lsuserStdout.toString(),"\n");
    String userName;
    // lsuser -a ALL prints one name per line. The whole trimmed line must equal the user, so
    // prefixes never match.
    while (userTokens.hasMoreTokens()) {
    	userName= userTokens.nextToken().trim();
    	if (user.equals(userName))
    		return true;
    }
    return false;
   }
 
   /*
    * Remove a dir.
    */
   public void rmdir(String dir, StringBuffer stdout, StringBuffer stderr) throws IOException {
   if (dir==null)
      return;

   // prepare the execution structures
   ProcUtl proc= new ProcUtl();
   String rmdirCmd[]= new String[3];
   int rmdirRc;

   // compose the rm command
   rmdirCmd[0]= "/usr/bin/rm";
   rmdirCmd[1]= "-rf";
   rmdirCmd[2]= new String(dir);

   // execute the command
   rmdirRc= proc.execcmd(rmdirCmd,true,null,stdout,stderr);
   // A CmdException is rethrown as an IOException holding the command and the message, so callers
   // only see IOException.
   try {
      if (rmdirRc != 0) 
         throw new CmdException(rmdirRc,rmdirCmd[0],
           new String[] {rmdirCmd[1],rmdirCmd[2]},
           (stderr==null?null:stderr.toString()));
   } catch (CmdException cmdE) {
           throw new IOException(new StringBuffer(String.valueOf(cmdE.getCommand())).append("\n").append(cmdE.getMessage()).toString());
   }
   }

   /*
    * Returns the ProcessID.
    * If only one exists with this procStrId, I'll return the procID.
    * If none exists, return -2.
    * Otherwise I'll return -1.
    */
   public int getProcessID(String procStrId) throws IOException, CmdException {
   StringBuffer stdout= new StringBuffer();
   String procID= null;
   String tmpProcID= null;
   StringBuffer stderr= new StringBuffer();
   StringBuffer command= new StringBuffer();
   String psCmd[]= { "/usr/bin/ps","-efo%u:%p:%P:%a" };
   int psRc;
   ProcUtl proc = new ProcUtl();

   // execute the ps command
   psRc= proc.execcmd(psCmd,true,null,stdout,stderr);
   if (psRc != 0)
      throw new CmdException(psRc,"/usr/bin/ps", new String[] {psCmd[1]},
        (stderr==null?null:stderr.toString()));

   // build the process id list
   // Each line looks like: user:pid:ppid:command
   StringTokenizer processes= new StringTokenizer(stdout.toString(),"\n");
   while (processes.hasMoreTokens()) {
      // Fields are split on ':'. Token 1 is the pid and tokens from 3 on form the command,
      // rejoined without their colons. A procStrId that contains ':' therefore never matches.
      StringTokenizer process= new StringTokenizer(processes.nextToken(),":");
      command.setLength(0);
      int i= 0;
      while (process.hasMoreTokens()) {
            if (i < 3) {
               if (i == 1)
                  tmpProcID= process.nextToken();
               else
                  process.nextToken();
               i++;
               continue;
            }
            command.append(process.nextToken());
            i++;
      } // End while

      // A second matching process ends the scan with -1. The scan does not pick one of them.
      if (command.toString().indexOf(procStrId) >= 0)
         if (procID == null)
             procID= tmpProcID;
         else
            // I got 2 processes for same procstrid, return -1 error code
            return -1;
   } // End while

   // return the error code    
   if (procID == null)
      return -2; // not found

   // return the process id found
   return (new Integer(procID.trim())).intValue();
   }

   /*
    * kill a process
    */
   public void killProc(int procID) throws IOException, CmdException {
   StringBuffer stdout= new StringBuffer();
   StringBuffer stderr= new StringBuffer();
   int killRc;
   ProcUtl proc = new ProcUtl();
   // The shell script sends TERM, then checks the process immediately, after 2 seconds and after 4
   // more seconds (6 in all). KILL is sent only if the process is alive at all three checks. The
   // script exits 1 only if the process still exists at the end, which turns into a CmdException.
   String killCmd= new StringBuffer("if /bin/ps -fp ").append(procID).append(" >/dev/null 2>&1; then \n")
                  .append("\t/bin/kill -TERM ").append(procID).append("\n")
                  .append("\t/bin/sleep 0 \n")
                  .append("\tif /bin/ps -fp ").append(procID).append(" >/dev/null 2>&1 &&" +
                                                                     " /bin/sleep 2 &&" +
                                                                     " /bin/ps -fp ").append(procID).append(" >/dev/null 2>&1 &&" +
                                                                     " /bin/sleep 4 &&" +
                                                                     " /bin/ps -fp ").append(procID).append(" >/dev/null 2>&1; then \n")
                  .append("\t /bin/kill -KILL ").append(procID).append("\n")
                  .append("\t /bin/sleep 0 \n")
                  .append("\tfi\n")
                  .append("fi\n")
                  .append("/bin/ps -fp ").append(procID).append(" >/dev/null 2>&1 && exit 1 || exit 0\n").toString();
   killRc= proc.system(killCmd,true,null,stdout,stderr);

   // Check for the return code
   if (killRc != 0)
      throw new CmdException(killRc,killCmd,
                             new String[] {killCmd},
                             (stderr==null?null:stderr.toString()));
   }

   /*
    * Sets the sticky bit 
    */
   public void setStickyBit(String dir) {
   String chmodCmd= new String(new StringBuffer("/usr/bin/chmod u+t ").append(shellQuote(dir)).toString());
   ProcUtl proc= new ProcUtl();

   try {
      // Failures are ignored. Neither the exit status nor an IOException reaches the caller.
      proc.system(chmodCmd,true,null,null,null);
   } catch (IOException ioE) { }
   }

   /*
    * Execute the oslevel command an return the result. In case of an error
    * I'll return null
    */
   public String getOSLevel() {

   // Prepare the oslevel command execution
   String oslevelCmd= new String("/usr/bin/oslevel");
   StringBuffer stdout= new StringBuffer();
   StringBuffer stderr= new StringBuffer();
   ProcUtl proc = new ProcUtl();
   int rc;

   // Execute oslevel
   try {  
      rc= proc.execcmd(oslevelCmd,true,null,stdout,stderr);
   } catch (IOException ioE) {
      return null;
   }

   // A nonzero status or an IOException both give null. Otherwise the output is trimmed.
   if (rc != 0)
      return null;
	
   return stdout.toString().trim();
   }

   /*
    * Execute the slibclean command.
    */
   public void slibclean() {
   String slibcleanCmd = new String("/usr/sbin/slibclean");
   StringBuffer stdout= new StringBuffer();
   StringBuffer stderr= new StringBuffer();
   ProcUtl proc = new ProcUtl();
   
   // Execute the slibclean
   try {
       // The exit status is discarded and IOExceptions are swallowed.
       proc.execcmd(slibcleanCmd,true,null,stdout,stderr);
   } catch (IOException ioE) {} // in case of an error nothing happens
   }
   
   public boolean existInittabEntry(String identifier) throws IOException {
   String lsitabCmd[]= {"/usr/sbin/lsitab",identifier};
   StringBuffer stdout= new StringBuffer();
   StringBuffer stderr= new StringBuffer();
   ProcUtl proc = new ProcUtl();

   // Execute lsitab
   proc.execcmd(lsitabCmd,true,null,stdout,stderr);
   // Only stdout is examined and the exit status is ignored. Any output counts as an existing
   // entry.
   if (stdout.length() == 0)
      return false;
   else
      return true;
   }

   public void rmInittabEntry(String identifier) throws IOException, CmdException {
   String rmitabCmd[] = { "/usr/sbin/rmitab" ,identifier };
   StringBuffer stderr= new StringBuffer();
   ProcUtl proc = new ProcUtl();

   int rc= proc.execcmd(rmitabCmd,true,null,null,stderr);
   // Only a positive status throws. The message carries just the identifier.
   if (rc > 0)
      throw new CmdException(rc,"/usr/sbin/rmitab", 
                                new String[] {rmitabCmd[1] },
                                (stderr==null?null:stderr.toString()));
   }

   public void mkInittabEntry(String identifierBf, String identifier, String runLevel,
                              String action, String cmd) throws IOException, CmdException {
   String mkitabCmd[];
   // The record is identifier:runLevel:action:cmd, for example "abc:2:once:/x/run". With
   // identifierBf it is passed with -i so that it goes after that entry. Null parts appear as
   // "null".
   if (identifierBf!=null)
       mkitabCmd = new String[] { "/usr/sbin/mkitab","-i",identifierBf,
                                  new StringBuffer(String.valueOf(identifier)).append(":")
                                                              .append(runLevel).append(":")
                                                              .append(action).append(":")
                                                              .append(cmd).toString() };
   else
       mkitabCmd = new String[] { "/usr/sbin/mkitab",new StringBuffer(String.valueOf(identifier)).append(":")
                                                              .append(runLevel).append(":")
                                                              .append(action).append(":")
                                                              .append(cmd).toString() };


   StringBuffer stderr= new StringBuffer();
   ProcUtl proc = new ProcUtl();

   // Execute the command
   int rc = proc.execcmd(mkitabCmd,true,null,null,stderr);
   // The argument recorded is mkitabCmd[1], which is "-i" when identifierBf is given.
   if (rc > 0)
      throw new CmdException(rc,"/usr/sbin/mkitab",
                                new String[] {mkitabCmd[1]},
                                (stderr==null?null:stderr.toString()));
   }

    /**
     * Checks if one of the proc patterns are running. If the username is not
     * null the function will list only the processes running by this user.
     *
     */
   public StringBuffer areProcessesRunning(String userName, String procStrIds[])
          throws IOException, CmdException {
   StringBuffer stdout= new StringBuffer();
   String procID= null;
   String tmpProcID= null;
   StringBuffer stderr= new StringBuffer();
   StringBuffer command= new StringBuffer();
   StringBuffer procRunning= new StringBuffer();
   int i;

   // check if the procStrIds is not null
   if (procStrIds== null)
      return procRunning; 

   String psCmd[];
   if ((userName != null) && (!userName.equals("")))
      psCmd= new String[] { "/usr/bin/ps",new StringBuffer("-fu ").append(userName).toString(),"-o %a"};
   else
      psCmd= new String[] { "/usr/bin/ps","-ef","-o %a"};

   ProcUtl proc= new ProcUtl();
   // execute the command 
   int psRc = proc.execcmd(psCmd,true,null,stdout,stderr);
   if (psRc > 0) {
       // Exit status 1 is read as "no matching process" and gives an empty result. Higher values
       // throw.
       if (psRc == 1) 
          // This can happen if ps -fu userId is used and the userId hasn't a single process running.
          // In this case the ps command returns 1
          return procRunning;
      else
          throw new CmdException(psRc,"/usr/bin/ps", new String[] {psCmd[1],psCmd[2]},
                                (stderr==null?null:stderr.toString()));
   }

   StringTokenizer processes= new StringTokenizer(stdout.toString(),"\n");
   while (processes.hasMoreTokens()) {
      String process= processes.nextToken().trim();
      for (i=0; i < procStrIds.length; i++) {
          // check that the proc found has only one part.
          // If for example ismp should be found in this
          // way we ask for    /directory/ismp
          int posBeg= process.indexOf(procStrIds[i]); 
          int length= procStrIds[i].length();
          int posEnd= posBeg + length;

         // A pattern matches only where it starts the line or directly follows a separator, and
         // ends the line or is followed by a character that is not a letter or digit. For "ismp",
         // "/opt/x/ismp -v" matches, but "/opt/x/ismpx" and "myismp" do not. Only the first
         // occurrence in each line is tested.
         if ( ( posBeg ==  0 || (posBeg > 0 && process.indexOf(File.separator,posBeg-1) == posBeg-1)) &&
              ( posEnd == process.length() || (!Character.isLetterOrDigit(process.charAt(posEnd)))) ) {
            // Each ps line is appended at most once, even if several patterns match it.
            procRunning.append(new StringBuffer(process).append("\n").toString());
            break;
         } // if
      } // for
   } // while

   // if we got some processes then return a StringBuffer with all this processes
   // one on each line
   return procRunning;
   }

   /**
    * Removes the lock from a locked ISMP installation
    */
   public boolean unlockISMP() {
   boolean rez = true;

   FileService sfs= ICAInstGlobals.getFileService();
   try { 
      String lockedFile = ICAInstGlobals.getServices().resolveString("$D(temp)/.aix_ISMP_lock____");

      // Returns true when there is no lock file or it was deleted (deleteFile returned 0). Any
      // exception gives false.
      if (sfs.fileExists(lockedFile))
          rez= (sfs.deleteFile(lockedFile) == 0);
   } catch (Exception e1) {
       rez= false;
   }
   return rez;
}

   /**
    * Checks if NIS or NIS plus are running on the host.
    */
   public String isNISRunning() {
   String processes[]= new String[1];
   try {
     // NIS+ is checked before NIS. An empty user name makes areProcessesRunning list all
     // processes. Any exception gives "".
     processes[0]="/usr/sbin/nis_cachemgr";
     if (areProcessesRunning("",processes).length() > 0)
         return "NISPlus";
     processes[0]="/usr/lib/netsvc/yp/ypbind";
     if (areProcessesRunning("",processes).length() > 0)
         return "NIS";
   } catch (Exception e) {} 
   return "";
   }

   /**
    * Checks if the user belongs to this group (main group)
    */
   public boolean isUserInMainGroup(String user,String mainGroup) throws IOException, CmdException {
   String lsuserRet= lsuser(user,"pgrp"); 
   // A missing user makes lsuser return null, which gives false.
   if ((lsuserRet != null) && (lsuserRet.trim().equals(mainGroup)))
       return true;
   return false;
   }

   /**
    * Checks if the user belongs to this group (secondary group)
    */ 
   public boolean isUserInSecGroup(String user,String group) throws IOException, CmdException {
   String lsuserRet= lsuser(user,"groups");
   // seek in the result
   if (lsuserRet != null) {
       // The groups attribute is a comma-separated list. Each name is compared after trimming.
       StringTokenizer groupsTokens= new StringTokenizer(lsuserRet,",");
       while (groupsTokens.hasMoreTokens()) {
              String gr= groupsTokens.nextToken().trim();
              if (gr.equals(group))
                  return true;
           }
   }
   return false;
   }

    /** 
    * Exist Group
    */
   public boolean existGroup(String group) throws IOException, CmdException { 
   String lsgroupCmd[]= new String[3];
   StringBuffer lsgroupStdout= new StringBuffer();
   StringBuffer lsgroupStderr= new StringBuffer();
   ProcUtl proc= new ProcUtl();
   int lsgroupRc;

   if (group==null) 
      return false;

   // compose the command
   lsgroupCmd[0]= new String("/usr/sbin/lsgroup");
   lsgroupCmd[1]= new String("-a");
   lsgroupCmd[2]= new String("ALL");

   // execute the command
   proc.execcmd(lsgroupCmd,false,null,lsgroupStdout,lsgroupStderr);
   lsgroupRc= proc.waitForProcess();

   if (lsgroupRc != 0)
      throw new CmdException(lsgroupRc, "/usr/sbin/lsgroup",
                             new String[] { lsgroupCmd[0],lsgroupCmd[1],lsgroupCmd[2]},
                             (lsgroupStderr==null?null:lsgroupStderr.toString()));

   // Read the output of the command
   StringTokenizer groupTokens= new StringTokenizer(lsgroupStdout.toString(),"\n");
   String groupName;
   // Same whole-line match as in existUser, applied to the group names from lsgroup.
   while (groupTokens.hasMoreTokens()) {
      groupName = groupTokens.nextToken().trim();
      if (group.equals(groupName))
         return true;
   }
   return false;
   }

   public String checkDB2NISUsers() {
   StringBuffer mes= new StringBuffer("");
   String nis;
      try {
   nis= isNISRunning();
   if (nis.length() > 0) { 
   String groups[]= { "db2iadm1","db2fadm1"};
   // groups[i], users[i] and secGroups[i] are paired by index. The first user's main group is
   // db2iadm1, its secondary group is staff, db2fenc1's main group is db2fadm1, and its secondary
   // group is system. The arrays must stay the same length and order.
   for (int i=0; i < groups.length; i++)
       if (!existGroup(groups[i]))
           mes.append(new StringBuffer(String.valueOf(ShowMessage.gi("ICAIns").resolve("SWInstall.NISNoGroup", new String[] { groups[i] }, null))).append("\n").toString());
   String users[]= { ICAInstGlobals.getString("SWInsDB2User"), "db2fenc1" };
   String secGroups[][]= {{ "staff" },{ "system" }};
   for (int i=0; i < users.length; i++) {
        if (existUser(users[i])) {
            if (!isUserInMainGroup(users[i],groups[i]))
                mes.append(new StringBuffer(String.valueOf(ShowMessage.gi("ICAIns").resolve("SWInstall.NISUserIsNotInGroup", new String[] { users[i], groups[i] }, null))).append("\n").toString());
            for (int j=0; j < secGroups[i].length; j++) 
                if (!isUserInSecGroup(users[i],secGroups[i][j]))
                   mes.append(new StringBuffer(String.valueOf(ShowMessage.gi("ICAIns").resolve("SWInstall.NISUserIsNotInGroup", new String[] { users[i], secGroups[i][j] }, null))).append("\n").toString());
        } else
            mes.append(new StringBuffer(String.valueOf(ShowMessage.gi("ICAIns").resolve("SWInstall.NISNoUser", new String[] { users[i] }, null))).append("\n").toString());
   }
   }
      } catch (CmdException cmdE) {
                 String text=ShowMessage.gi("ICAIns").resolve("SWInstall.ErrExecutingCmd", new String[] { cmdE.getCommand(), cmdE.getMessage() }, null);
	        ShowMessage.gi("ICAIns").logExtra("",3,text);
      } catch (IOException ioE) {
                 String text=ShowMessage.gi("ICAIns").resolve("SWInstall.CantExecCmd", new String[] { ioE.toString() }, null);
	         ShowMessage.gi("ICAIns").logExtra("",3,text);
      }
   return mes.toString();
   }

   public String checkSWNISUsers() {
   StringBuffer mes= new StringBuffer("");
   String nis;
      try {
   nis= isNISRunning();
   if (nis.length() > 0) { 
   String groups[]= { ICAInstGlobals.getString("SWInsStorWatchGroup")};
   for (int i=0; i < groups.length; i++)
       if (!existGroup(groups[i]))
           mes.append(new StringBuffer(String.valueOf(ShowMessage.gi("ICAIns").resolve("SWInstall.NISNoGroup", new String[] { groups[i] }, null))).append("\n").toString());
   String users[]= { ICAInstGlobals.getString("SWInsStorWatchUser")};
   // One secondary-group row per entry in users.
   String secGroups[][]= {{ "staff","system","bin","db2iadm1" },};
   for (int i=0; i < users.length; i++) 
        if (existUser(users[i])) {
            if (!isUserInMainGroup(users[i],groups[i]))
                mes.append(new StringBuffer(String.valueOf(ShowMessage.gi("ICAIns").resolve("SWInstall.NISUserIsNotInGroup", new String[] { users[i], groups[i] }, null))).append("\n").toString());
            for (int j=0; j < secGroups[i].length; j++) 
                if (!isUserInSecGroup(users[i],secGroups[i][j]))
                   mes.append(new StringBuffer(String.valueOf(ShowMessage.gi("ICAIns").resolve("SWInstall.NISUserIsNotInGroup", new String[] { users[i], secGroups[i][j] }, null))).append("\n").toString());
        } else
            mes.append(new StringBuffer(String.valueOf(ShowMessage.gi("ICAIns").resolve("SWInstall.NISNoUser", new String[] { users[i] }, null))).append("\n").toString());
   }
      } catch (CmdException cmdE) {
                 String text=ShowMessage.gi("ICAIns").resolve("SWInstall.ErrExecutingCmd", new String[] { cmdE.getCommand(), cmdE.getMessage() }, null);
	        ShowMessage.gi("ICAIns").logExtra("",3,text);
      } catch (IOException ioE) {
                 String text=ShowMessage.gi("ICAIns").resolve("SWInstall.CantExecCmd", new String[] { ioE.toString() }, null);
	        ShowMessage.gi("ICAIns").logExtra("",3,text);
      }
   return mes.toString();
   }

   public int getCurrentPID() {

	   int pid = -1;
	   try {
		ProcUtl proc = new ProcUtl();
		StringBuffer outBuff= new StringBuffer();

		// $PPID is expanded by the shell that system starts, so it is the pid of that shell's
		// parent. Any failure leaves -1.
		proc.system("/usr/bin/echo $PPID",true,null,outBuff,null); 
		pid = Integer.parseInt(outBuff.toString().trim());
	   } catch (Exception e) {}
	   return pid;

   }
   
    /**
     * This method parses the lslpp -f output of a fileset to find the
     * directory that contains its jre directory.
     *
     * @param   filesetName the name of the fileset to execute the lslpp against 
     * @return  the directory containing the jre, or an empty string if none is found
     * @exception CmdException thrown if the lslpp command writes to stderr
     *
     */
   public String getEnvINSTALLVal(String filesetName) throws CmdException, IOException
   {
			StringBuffer stdout = new StringBuffer();
			StringBuffer stderr = new StringBuffer();			
			ProcUtl utl = new ProcUtl();
			// The first grep drops paths with "jre" nested in a jre path. The second keeps paths
			// ending in "jre". For "/usr/opt/x/jre" the result is "/usr/opt/x".
			String getPathCmd = new String("lslpp -f "+ shellQuote(filesetName) + " | grep -ve \".*jre.*jre$\" | grep -e \"jre$\"");
			String output;
			int rc;

			rc=	utl.system(getPathCmd,true,null,stdout,stderr);
			output = stdout.toString().trim();
			
			// Only text on stderr counts as an error here. A nonzero status alone, such as grep
			// finding no line, just leads to "".
			if (stderr.toString().trim().length() > 0)
	            throw new CmdException(rc,getPathCmd,
							null,
							(stderr==null?null:stderr.toString()));
			
			if (output.lastIndexOf("/jre") > 0)
				return output.substring(0,output.lastIndexOf("/jre")).trim();
			else
				return "";	
			
	}

    /**
     * This method returns, for each of the given process ids that is running,
     * a String[] holding the process id, the command string (without arguments)
     * and the process arguments.
     * e.g. for a process whose command string is "/bin/ps -ef" the entry
     * will contain "/bin/ps" as command and "-ef" as arguments.
     *
     * @param   procIDs   array of process ids for which we need the command strings
     * @return  an array of { procId, command, arguments } entries, or null if
     *          none of the process ids is running
     * @exception IOException
     *                   thrown if the ps command fails for some reason
     * @exception CmdException
     *                   thrown if error recieved from the ps command
     */
   public String[][] getCommands(int[] procIDs) throws IOException, CmdException
     {
   	   StringBuffer stdout= new StringBuffer();
       String procID= null;
       String tmpProcID= null;
       StringBuffer stderr= new StringBuffer();
       StringBuffer tmpArg= new StringBuffer();
       int ii;

       if ((procIDs == null) || (procIDs.length==0))
      	 return null;

       String psCmd[]= { "/bin/ps","-eo%p:%a" };
       ProcUtl proc= new ProcUtl();

       // execute the command
       int psRc= proc.execcmd(psCmd,true,null,stdout,stderr);
       if (psRc != 0)
          throw new CmdException(psRc,"/bin/ps", new String[] {psCmd[1]},
                                (stderr==null?null:stderr.toString()));

       // build the processes hash table and parse the output
       // Each line looks like: pid:command arguments
       Hashtable hashProcIDs= new Hashtable(procIDs.length);
       StringTokenizer processes= new StringTokenizer(stdout.toString(),"\n");
       while (processes.hasMoreTokens()) {
             // The first ':' field is the pid. The second field is split at its first space into
             // command and arguments. Later fields, produced by colons inside the arguments, are
             // appended to the arguments without the colon.
             StringTokenizer process= new StringTokenizer(processes.nextToken(),":");
             tmpArg.setLength(0);
             int i= 0;
             tmpProcID= "";
             String tmpCommand="";
		     while (process.hasMoreTokens()) {
                 if (i == 0)
                     tmpProcID= process.nextToken().trim(); // put the procId in the hashtable
                 else if (i == 1) {
                         String tmpToken= process.nextToken();
                         int indexFirstSpace= tmpToken.indexOf(' ');
                         if (indexFirstSpace >= 0) {
                             tmpCommand= tmpToken.substring(0,indexFirstSpace).trim();
                             if (indexFirstSpace+1 < tmpToken.length())
	                             tmpArg.append(tmpToken.substring(indexFirstSpace+1,tmpToken.length()));
                         } else
                             tmpCommand= tmpToken.trim();
                 } else
                     tmpArg.append(process.nextToken());
                 i++;
            }  // End while
            // The ps header line is stored as well, but under a key that is not a number, so no
            // int pid looks it up.
            hashProcIDs.put(tmpProcID,new String[] { tmpProcID, tmpCommand.trim(), tmpArg.toString().trim() });
       } // End while

       // build the process array
       int count=0;
       // The first pass only sizes the result. Entries keep the order of procIDs, and a pid
       // repeated in procIDs appears repeatedly.
       for (ii=0; ii < procIDs.length; ii++)
            if (hashProcIDs.containsKey(new StringBuffer("").append(procIDs[ii]).toString()))
            count++;            

       String procCommands[][]= new String[count][];

       // process the command returned
       int tmpIndex;
       for (ii=0, tmpIndex=0; ii < procIDs.length; ii++) {
            String tempArray[]= (String[])hashProcIDs.get(new StringBuffer("").append(procIDs[ii]).toString());
            if (tempArray != null) { 
                procCommands[tmpIndex]= tempArray;
	            tmpIndex++;
            }
       }
       // The result is null rather than an empty array when none of the pids is running.
       if (count == 0)
           return null;

       // return the process array
       return procCommands;
    }

   /**
    * This method executes the fuser command to get the list of processes
    * using some of the files present in the files to check list.
    *
    * @param		installLocation location of installation
    * @return		int[] with the pids of the processes using some files.
    * @exception	IOException thrown if the fuser command cannot be executed
    * 			CmdException thrown if fuser fails
    */  

	public int[] procsUsingFilesInDir(String installLocation) throws IOException, CmdException 
	{
		StringBuffer stdout = new StringBuffer();
		StringBuffer stderr = new StringBuffer();
		StringBuffer fuserCmd = new StringBuffer();
		ProcUtl utl = new ProcUtl();
		StringTokenizer token  = null;
		String[] args = null;
		Vector vector = new Vector();
		int[] response;

		// read the ascii file to get the list of files to check
		// contents get stored in args
		try
		{
			FileService fs = (FileService)ICAInstGlobals.getService("fileService");
		
			// A missing list file means there is nothing to check, so an empty array is returned.
			// A ServiceException instead reports a fatal error and returns null.
			if (!fs.fileExists(new StringBuffer(String.valueOf(installLocation)).append("/filestocheckaix.txt").toString()))
				return (new int[0]);	

			args =	fs.readAsciiFile(new StringBuffer(String.valueOf(installLocation)).append("/filestocheckaix.txt").toString());
		}
		catch (ServiceException serviceException)
		{
			ShowMessage.gi("ICAIns").fatalError(this,"","ICAInstall.ServiceExceptionOccured",new String[]{serviceException.toString()},null);
			return null;
		}

		// compose the fuser command 

		if (args == null || args.length == 0)
			return (new int[0]);

		fuserCmd.append("/usr/sbin/fuser -fx ");

		
		for (int i = 0; i<args.length; i++)
		{
			// Paths are joined with a backslash-newline continuation, so the shell still sees one
			// fuser command. The last path gets no trailing continuation.
			if ( i == (args.length - 1))
				fuserCmd.append(shellQuote(new StringBuffer(String.valueOf(installLocation)).append("/").append(args[i]).toString()));
			else
				fuserCmd.append(new StringBuffer(shellQuote(new StringBuffer(String.valueOf(installLocation)).append("/").append(args[i]).toString())).append(" \\\n ").toString());
		}


		// exec the command
		int rc = utl.system(fuserCmd.toString(),true,null,stdout,stderr);

		// handle errors
		if (rc != 0)
			throw new CmdException(rc,fuserCmd.toString().trim(),
						(stderr == null ? null : stderr.toString()));

		// Tokens that do not parse as integers are skipped, duplicates are dropped, and pids keep
		// the order in which they first appear.
		token = new StringTokenizer(stdout.toString().trim()," \n");

		// compose the response

		while (token.hasMoreElements())
		{
			try {
				String tmpString = ((String)token.nextElement()).trim();
				if (!vector.contains(new Integer(tmpString)))
					vector.add(new Integer(tmpString));
			}
			catch (NumberFormatException numberFormatException) { }
		}

		response = new int[vector.size()];

		for (int i=0; i < vector.size(); i++)
			response[i] = ((Integer)vector.elementAt(i)).intValue();

		return response;
	}

	/*
	 * Quotes a value as a single word for the shell.
	 */
	private static String shellQuote(String value)
	{
		String str = String.valueOf(value);
		StringBuffer quoted = new StringBuffer("'");
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			if (c == '\'')
				quoted.append("'\\''");
			else
				quoted.append(c);
		}
		return quoted.append("'").toString();
	}


}
