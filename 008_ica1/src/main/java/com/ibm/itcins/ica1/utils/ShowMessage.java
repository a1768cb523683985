/*
 * Shows localized messages, prompts and error dialogs for an installer wizard, logs them, and can
 * end the wizard on fatal errors. Instances are kept per context name in a static table and
 * created on first request by gi. Each carries the wizard, resource bundle, titles and extra-log
 * settings that the instance methods read. Text flows through resolve (bundle lookup, fallback,
 * then the wizard's string resolution), then buildMessageTitle, then either a Swing option dialog
 * or the wizard's own message service, with logging to the wizard log and an optional extra file
 * around the display. Without an attached wizard, display calls return false, prompts return the
 * clamped default and only event logging through the global log remains. The static setLogOutput
 * and writeLogOutput pair write timestamped lines through the installer's log service.
 */
package com.ibm.itcins.ica1.utils;

import com.ibm.itcins.ica1.ICAInstConst;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.Log;
import com.installshield.util.LogUtils;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.log.LogService;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Implements Cloneable so makeClone can copy an instance with Object.clone, which copies every
 * field shallowly: the copy shares the same Wizard object, but its own settings can then change
 * independently.
 */
public class ShowMessage implements Cloneable {
        //define as const
    private final static boolean MSGBOXISMPBUG=true;
    

    /**
     * Exit code used by the fatalError overloads that take no exitCode; it is public and not
     * final, so any caller can change it for all instances.
     */
    public static int STANDARDFATAL=2;
    /**
     * Maps a context name to its instance, and several names can point to one instance after
     * makeReference; being static, the table is shared by every caller of this class.
     */
    private static Hashtable instances=new Hashtable();
    /**
     * Message type of the dialog currently on screen (1 to 4), or 0 when none; written around each
     * blocking dialog and read through getWaitingCode.
     */
    private int waiting=0;
    /**
     * This flag and extraLogFile must both be set, and a wizard attached, before logExtra writes
     * anything.
     */
    private boolean extraLogEnabled=false;
    private String extraLogFile=null;
    
    /**
     * These four flags become the mustlog argument of dispGeneral for fatal errors, errors,
     * warnings and plain messages: true logs before display, false logs only if display fails.
     */
    public boolean alsoLogDisplayedFatalErr=true;
    public boolean alsoLogDisplayedErr=true;
    public boolean alsoLogDisplayedWrn=true;
    public boolean alsoLogDisplayedMsg=true;
    /**
     * Wizard whose services show dialogs, resolve strings, write files and log; while null,
     * display and file methods do nothing and return false.
     */
    public Wizard commonWizard=null;
    /**
     * Used by buildMessageTitle when a call passes a null title.
     */
    public String  defaultMsgTitle=null;
    /**
     * Fallback title for setWizardTitle; filled from the wizard's own title the first time a
     * wizard is attached, unless already set.
     */
    public String  defaultWizardTitle=null;
    /**
     * Bundle key or text that, after resolving, is prepended to localized titles in
     * setWizardTitle.
     */
    public String  prefixWizardTitle=null;
    /**
     * Resource bundle used by every LocalizedStringResolver lookup in this class.
     */
    public String  bundleName="com.ibm.itcins.ica1.ICAInstallResources";
    /**
     * Shared by all instances; assigned by setLogOutput and writeLogOutput.
     */
    public static LogService logService = null;
	
	/**
	 * Returns the instance for a context, creating and registering it on first use; a null context
	 * maps to DEFAULT. A WizardBean or Wizard argument replaces the attached wizard on every call,
	 * but the default wizard title is taken from it only when none is set yet. A non-null bundle
	 * replaces the bundle name. Being static synchronized, lookup and creation run under the class
	 * lock, so two callers cannot create two instances for one context.
	 */
	public static synchronized ShowMessage gi(String context, Object obj,String bundle) // get instance
	{
        if (context==null) return gi("DEFAULT", obj, bundle);
        ShowMessage inst=(ShowMessage) instances.get(context);
        if (inst==null)
        {
            inst= new ShowMessage();
            instances.put(context, inst);
        }
        // Objects of any other type are ignored, leaving the current wizard in place.
        if (obj!=null)
        {
            if (obj instanceof WizardBean)
            {
                inst.commonWizard=((WizardBean)obj).getWizard(); //maybe should warn if instance is existing one ?
                if (inst.defaultWizardTitle==null) inst.defaultWizardTitle=inst.commonWizard.getTitle(); 
            }
            else if (obj instanceof Wizard)
            {
                inst.commonWizard=(Wizard) obj; 
                if (inst.defaultWizardTitle==null) inst.defaultWizardTitle=inst.commonWizard.getTitle(); 
            }
        }
        if (bundle!=null)
        {
            inst.bundleName=bundle; //maybe should warn if another bundle was used ?
        }
        
        return inst;
    }


	/**
	 * Registers newContext as an alias of oldContext's instance, so settings changed through
	 * either name are seen by both; oldContext is created first if it did not exist.
	 */
	public static synchronized void makeReference(String oldContext, String newContext)
	{
        ShowMessage giOld=gi(oldContext);
        if (newContext==null) newContext="DEFAULT";
        instances.put(newContext, giOld);
        return ;
    }
    
    
	/**
	 * Registers a shallow copy under newContext, so titles, bundle and log settings can later
	 * differ from the old context while the Wizard object stays shared.
	 */
	public static synchronized void makeClone(String oldContext, String newContext)
	{
        ShowMessage giOld=gi(oldContext);
        if (newContext==null) newContext="DEFAULT";
        try {
            // Object.clone succeeds here because the class implements Cloneable.
            instances.put(newContext, (ShowMessage) giOld.clone() );
        } catch (CloneNotSupportedException e) {}
        return ;
    }

	/**
	 * Lets another thread see whether a dialog is open and of which type; this works during a
	 * dialog because internalDispMsg and getUserInputGeneral hold the lock only while updating the
	 * field.
	 */
	public synchronized int getWaitingCode()
	{
        return waiting;
    }

	/**
	 * Turns a value into display text: a Date uses the default locale's date-time format, other
	 * objects use toString. null gives null, or an empty string when null2empty is true.
	 */
	public static String convertToString(Object obj, boolean null2empty)
	{
		String rez=null;
		if (obj!=null) 
		{
			if (obj instanceof Date)
				rez=DateFormat.getDateTimeInstance().format((Date) obj);
			else
				rez=obj.toString();
		}
		if (rez==null && null2empty) rez="";
		return rez;
	
	}
    
	public static String convertToString(Object obj)
	{
		return convertToString(obj, false);
	}
            
	public static ShowMessage gi(String context) // get instance
	{
        return gi(context,null, null);
    }
                    
	/**
	 * Attaches a wizard; null detaches it, and the default wizard title is filled only while it is
	 * still null.
	 */
	public synchronized void setWizard( Wizard wb)
	{
        commonWizard=wb;
        if (defaultWizardTitle==null && commonWizard!=null) 
            defaultWizardTitle=commonWizard.getTitle();
        return;
    }    
                        
	/**
	 * Same as the Wizard overload but takes the bean's wizard; wb must not be null.
	 */
	public synchronized void setWizard( WizardBean wb)
	{
        commonWizard=wb.getWizard();
        if (defaultWizardTitle==null && commonWizard!=null) 
            defaultWizardTitle=commonWizard.getTitle();
        return ;
    }    
                            
	public synchronized Wizard getWizard( ) {return commonWizard;}    
   
	/**
	 * Returns the wizard of a WizardBean or the Wizard itself, falling back to the attached wizard
	 * for null or any other object; the attached wizard is not changed.
	 */
	public synchronized Wizard getWizard( Object obj) {
                                            Wizard rez=commonWizard;
                                            if (obj instanceof WizardBean)
                                                rez=((WizardBean)obj).getWizard();
                                            else if (obj instanceof Wizard)
                                                rez=(Wizard)obj;
    
                                            
                                            return rez;
                                        }    

	/**
	 * A null bundle is ignored, so the current bundle stays.
	 */
	public synchronized void setBundle( String bundle)
	{
        if (bundle!=null) bundleName=bundle;  
        return;
    }    
                            
	public synchronized String getBundle(){ return bundleName;} 
    
	public synchronized void setDefaultMsgTitle( String title)
	{
        defaultMsgTitle=title;
        return ;
    }    

	public synchronized String getDefaultMsgTitle(){return defaultMsgTitle;}    

	public synchronized void setDefaultWizardTitle( String title)
	{
        defaultWizardTitle=title;
        return ;
    }  
        
	public synchronized String getDefaultWizardTitle(){return defaultWizardTitle;} 

	public synchronized void setPrefixWizardTitle( String title)
	{
                                            prefixWizardTitle=title;
        return ;}  
            
    public synchronized String getPrefixWizardTitle(){return prefixWizardTitle;} 
    
    
	/**
	 * Only switches logExtra on or off; the file must still be set by setExtraLog or
	 * createExtraLog.
	 */
	public synchronized void enableExtraLog(boolean enable)
	{
                                            extraLogEnabled=enable;return ;
                                            }   
                                        
	public synchronized void setExtraLog( String file)
	{
        extraLogFile=file; return ;
    }    
   
    
  
   
   
   
	/**
	 * Sets the wizard's title from an object. A String or StringBuffer is a bundle key or literal
	 * text. Any other object gives the key made of its simple class name plus .title and, for a
	 * WizardBean, then class name plus bean id plus .title. A found key gives the resolved prefix
	 * plus the localized text. Otherwise a key-like name falls back to defaultWizardTitle and
	 * anything else is used as written; null uses defaultWizardTitle. Nothing happens without an
	 * attached wizard.
	 */
	public void setWizardTitle( Object obj)  
	{
        String name=null;String name0=null;String name1=null;String name2=null;
        String title=null;
        
        //set default 
        if (commonWizard!=null)
        {
            
            if (obj!=null)
            {
                if ( (!(obj instanceof String)) && (!(obj instanceof StringBuffer)) ) 
                {
                    name0=obj.getClass().getName();
                    // Keeps the simple class name: com.x.Panel1 gives Panel1 and the key
                    // Panel1.title.
                    int poz=name0.lastIndexOf('.');
                    if (poz>=0) name0=name0.substring(poz+1);
                    name=name0+".title";
                    name1=LocalizedStringResolver.resolve(bundleName,name);
                    if (name1==null || name1.length()==0)
                    {
                        // Example: class Panel1 with bean id main next tries Panel1main.title.
                        if (obj instanceof WizardBean)
                        {
                            //try with the bean id for the title
                            name2=name0+((WizardBean)obj).getBeanId()+".title";
                            name1=LocalizedStringResolver.resolve(bundleName,name2);
                            if (name1!=null && name1.length()>0) name=name2; //found
                        }
                    }
                }
                else
                {
                    name=obj.toString();
                    name1=LocalizedStringResolver.resolve(bundleName,name);
                }
                if (name1!=null && name1.length()>0)
                {
                    String prefix="";
                    if (prefixWizardTitle!=null && prefixWizardTitle.length()>0) 
                    {
                        prefix=resolve(prefixWizardTitle,null,prefixWizardTitle);
                    }
                    title=prefix+name1;
                }
                else 
                {
                    // Treats the name as an unresolved bundle key when it has exactly one inner
                    // dot and no space, parenthesis or dollar sign: Panel1.title falls back to
                    // defaultWizardTitle, while Install Panel or a.b.c is shown as written.
                    if (name.indexOf(' ')<0 && name.indexOf('(')<0 
                        && name.indexOf('$')<0 && name.indexOf('.')>0
                        && name.lastIndexOf('.')<name.length()-1
                        && name.indexOf('.')==name.lastIndexOf('.')
                        ) 
                        title=defaultWizardTitle ;
                    else
                        title=name;
                }
            }
            else
            {
                title=defaultWizardTitle;
            }
            if (title!=null)
            {
                // The chosen title passes through resolve once more, so a default title that is
                // itself a key is localized, and the wizard's resolveString is applied before
                // setTitle.
                title=resolve( title, null, null);
                commonWizard.setTitle(title);
            }
        }
        return;
    }
        
    
    
	/**
	 * Remembers fileName (null keeps the earlier name), creates missing parent directories, then
	 * creates an empty file through the wizard's fileService. Returns true only when the file was
	 * created; a missing name or wizard, or any exception, gives false. It does not enable
	 * logging; enableExtraLog does that.
	 */
	public synchronized boolean createExtraLog(String fileName)
	{
        boolean retVal=false;
        if (fileName!=null) extraLogFile=fileName;
        if (extraLogFile!=null && commonWizard!=null)
        {
            try {
                //create missing directories
                File file=new File(extraLogFile);
                String parent=file.getParent();
                if (parent!=null)
                {
                    File parDir=new File(parent);
                    // mkdirs creates the whole chain, e.g. for a/b/c.log both a and a/b.
                    if ( !parDir.isDirectory()) parDir.mkdirs();
                }
                //create file
                FileService sfs=(FileService)commonWizard.getServices().getService("fileService");
                sfs.createAsciiFile(extraLogFile,new String[0]); //empty file
                    
                retVal=true;
            } catch(Exception e) {}
        }
        return retVal;
    }
    
	/**
	 * Builds the final text for a key or literal. Parameters become strings (null becomes the word
	 * null) and go to the bundle lookup. When the lookup yields null or empty text, defmsg is
	 * used; when defmsg is also null, the raw key with each parameter appended after three spaces
	 * is used, e.g. key X with params a and b gives X   a   b. The result then passes through the
	 * wizard's resolveString. A null or empty message gives an empty string.
	 */
	public synchronized String resolve(Object objmsg, Object[] objparams, Object defmsg)
	{
		String[] params=null;
        String rezmsg="";
        String msg=convertToString(objmsg);
        
		if (msg!=null && msg.length()>0)
		{
			if (objparams!=null && objparams.length>0)
			{
                params=new String[objparams.length];
                for (int i=0;i<objparams.length;i++)
				{
					params[i]= objparams[i]==null?"null":convertToString(objparams[i]);
				}
                
				rezmsg=LocalizedStringResolver.resolve(bundleName, msg,params);
			}
			else
			{ 
                params=null;
				rezmsg=LocalizedStringResolver.resolve(bundleName, msg);
			}
			if (rezmsg==null || rezmsg.length()==0) rezmsg=convertToString(defmsg);
			if (rezmsg==null)
			{
				rezmsg=msg;
				if (params!=null)
				{
					for (int i=0;i<params.length;i++)
					{
						rezmsg=rezmsg+"   "+params[i];
					}
				}
			}
            // Skipped without a wizard, so the text is then returned after the bundle lookup and
            // fallbacks only.
            if (rezmsg!=null && rezmsg.length()>0 && commonWizard!=null) 
            {
                rezmsg=commonWizard.getServices().resolveString(rezmsg);
            }
		}
		return rezmsg;
	}
	//buildMessageTitle
	protected synchronized String buildMessageTitle(String title, int type)
	{
		// Chooses the title: a non-blank title is localized through the bundle (kept as written if
		// no entry), a blank one is kept as is, and null falls back to defaultMsgTitle and then
		// the wizard's title. Type 4 appends a localized ERROR ! and type 3 a localized WARNING !:
		// title Setup with type 4 gives Setup   ERROR ! when no entries exist. Without a wizard
		// the title, or an empty string, is returned unchanged and without suffix.
		String reztitle=title!=null?title:"";
		String errname=null;String rezerrname="";
        if (commonWizard!=null)
        {
            if (title!=null && title.trim().length()>0) 
            {
                reztitle=LocalizedStringResolver.resolve(bundleName,title.trim());
                if (reztitle==null || reztitle.length()==0) reztitle=title;
            }
            else if (title!=null && title.trim().length()==0) 
                reztitle=title;
            else if (defaultMsgTitle!=null)
                reztitle=defaultMsgTitle;
            else
                reztitle=commonWizard.getTitle();
                
            reztitle=commonWizard.getServices().resolveString(reztitle);
       
            if (type==4) errname="ERROR !";
            else if (type==3) errname="WARNING !";
            if (errname!=null) 
            {
                rezerrname=LocalizedStringResolver.resolve(bundleName,errname);
                if (rezerrname==null || rezerrname.length()==0) rezerrname=errname;
            }
            // The three-space separator is added only when both parts are non-empty, so an empty
            // title yields just the suffix.
            if (reztitle.length()>0 && rezerrname.length()>0) {reztitle=reztitle+"   ";}
            reztitle=reztitle+rezerrname;
        }
		return reztitle;
	}
    
    /**
     * Shows one message with an OK button. With an AWT wizard UI on a Java version not starting
     * with 1.1. it uses a Swing option dialog owned by the wizard frame, with the text split by
     * splitMsg; otherwise it uses the wizard's displayUserMessage, where any exception makes the
     * result false. Returns false without a wizard, and waiting is then left untouched.
     */
    protected boolean internalDispMsg(String title, int type, String msg)//display a qualified message dialog
    {
        boolean retval=false;
        String reztitle=buildMessageTitle(title,type);
        if (commonWizard!=null)
        {
            retval=true;
            if (msg==null) msg="";
            // Set before the blocking call so getWaitingCode reports the open dialog; only the
            // field update holds the lock.
            synchronized(this){waiting=type;};
            // If java.version is unset it counts as 1.1.8, which takes the wizard-service path.
            if (commonWizard.getUI() instanceof AWTWizardUI && 
                    !System.getProperty("java.version","1.1.8").startsWith("1.1.") && 
                    MSGBOXISMPBUG
                    ) 
            {
                String[] msgarray=splitMsg(msg);
                String[] options={resolve("OK", null, "OK")};
                // A String array as the message makes JOptionPane show each element on its own
                // line.
                javax.swing.JOptionPane.showOptionDialog(((AWTWizardUI)commonWizard.getUI()).getFrame(),msgarray,reztitle,
                                    JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE,null,options,options[0]);
            }    
            else try {
                commonWizard.getServices().displayUserMessage(reztitle,msg,type);
            }catch(Exception e) {retval=false;}
            // Reset after the dialog closes on both paths, since the service exception is caught
            // above.
            synchronized(this){waiting=0;};                
        }//end of commonWizard !=null
        return retval;
    
    
    }
    
	/**
	 * Appends the built title, four spaces and the message to the extra log file as separate lines
	 * split at newlines, followed by one empty line. Example: title T, type 4, message a\nb writes
	 * T   ERROR !    a, then b, then an empty line. Needs logging enabled, a file and a wizard;
	 * returns false otherwise or on any file-service exception.
	 */
	public synchronized boolean logExtra(String title, int type, String msg)
	{
    	boolean retVal=false;
        if (extraLogEnabled && extraLogFile!=null && commonWizard!=null)
        {
                String rezmes=buildMessageTitle(title,type);
                if (rezmes==null) rezmes="";
                if (rezmes.length()>0) rezmes=rezmes+"    ";
                if (msg!=null)
                {
                    rezmes=rezmes+msg;
                }
                
                // StringTokenizer skips empty tokens, so blank lines inside the message are not
                // written.
                StringTokenizer st=new StringTokenizer(rezmes,"\n");
                int n=st.countTokens();
                String[] msgarray=new String[n+1];
                for (int i=0;i<n;i++)
                {
                    String s;
                    try 
                    {
                        s=st.nextToken();
                        msgarray[i]=s;
                    }
                    catch(NoSuchElementException e) { }
                }
                // The last element stays empty, leaving a blank line after each entry in the file.
                msgarray[n]="";
                try
                {                    
                    FileService sfs=(FileService)commonWizard.getServices().getService("fileService");
                    sfs.appendToAsciiFile(extraLogFile,msgarray);
                    retVal=true;
                }
                catch(Exception e) { }
             }
            
            return retVal;
    }


	/**
	 * Writes one event: a null message becomes an empty string, and newlines in a String message
	 * become spaces so the entry stays on one line. Uses the wizard's services when attached,
	 * otherwise the global log from LogUtils; returns false only when neither exists.
	 */
	public synchronized boolean logEvent(Object origin, String event, Object msg)
	{
		boolean retval=false;
    	if (msg==null) msg="";
    	if (msg!=null && msg instanceof String) msg=((String)msg).replace('\n',' ');
        if (commonWizard!=null)
    	{
    		commonWizard.getServices().logEvent(origin,event,msg);
    		retval=true;
    	}
    	else
    	{
    		Log log=LogUtils.getLog();
    		if (log!=null)
    		{
    			log.logEvent(origin,event,msg);
    			retval=true;
    		}
    	}
        return retval;
    }
  	/**
  	 * Maps the message type to an event name: 1 msg1, 2 msg2, 3 wrn, 4 err, anything else dbg.
  	 */
  	public boolean logEvent( Object origin, int type, Object msg)
   	{
		String event;
        
		switch( type)
		{
			case 1:
				event="msg1";    
				break;

			case 2:
				event="msg2";    
				break;
			case 3:
				event="wrn";    
				break;
			case 4:
				event="err";    
				break;
			default:
				event="dbg";    
				break;
		}
		return logEvent(origin,event,msg); 
   	}
     
	/**
	 * Asks the user to pick one option and returns its index. Missing options become a single OK,
	 * and defOption is clamped to 0..n-1, e.g. 5 with two options gives 1 and -1 gives 0. Options
	 * and prompt are resolved through the bundle, and the title gets the type suffix. Without a
	 * wizard no dialog appears and the clamped default is returned.
	 */
	public int getUserInputGeneral(
                                    int type, //message type: 1=msg, 2 msg2, 3=wrn, 4 error
                                    String title,
									String prompt, 
									String[] options, int defOption)
	{
        String response=null;
        String reztitle=buildMessageTitle(title,type); 
        
        if (options==null || options.length==0) options=new String[]{"OK"};
		int n=options.length;
        int rezVal=defOption<0?0:defOption>=n?n-1:defOption;
        
        if (commonWizard!=null)
        {
			String[] rezoptions=new String[n];
            int i;
            // Each option key is its own fallback, so an option without a bundle entry is shown as
            // the key.
            for (i=0; i<n; i++) rezoptions[i]=resolve(options[i],(Object[])null,options[i]);
            String rezprompt=resolve(prompt,(Object[])null,prompt);
            synchronized(this){waiting=type;}
            if (commonWizard.getUI() instanceof AWTWizardUI && 
                    !System.getProperty("java.version","1.1.8").startsWith("1.1.") &&
                    MSGBOXISMPBUG
                    )
            {
                String[] msgarray=splitMsg(rezprompt);
                int defIndex=rezVal;
                // Reopens the dialog while it is closed without a choice, so this path always
                // returns a button index.
                do {
                    rezVal=javax.swing.JOptionPane.showOptionDialog(((AWTWizardUI)commonWizard.getUI()).getFrame(),msgarray,reztitle,
                                    JOptionPane.DEFAULT_OPTION,JOptionPane.PLAIN_MESSAGE ,null,rezoptions,rezoptions[defIndex]);
                }
                while (rezVal==JOptionPane.CLOSED_OPTION) ;
            }
               
            else try {
    			// The wizard service returns the chosen text, mapped back to an index by comparing
    			// it with the resolved options; a reply matching none, or an exception, leaves the
    			// default index.
    			response=(String) commonWizard.getServices().
                        getUserInput(reztitle,rezprompt,rezoptions,rezoptions[rezVal]);
    			for(i=0;i<n;i++)
    			{
    				if (rezoptions[i].equals(response))
    				{
    					rezVal=i;
                        break;
    				}
    			}
            }
    		catch(Exception e) { }
            synchronized(this){waiting=0;}  
        }
		return rezVal;
	 
	}
    

    
    /**
     * Splits text into display lines for JOptionPane: each newline-separated piece is trimmed, a
     * piece of only spaces becomes one space, and pieces over 70 characters are broken at the last
     * space before column 70. A piece with no space before that column breaks at its first space,
     * or stays whole if it has none. Lines are collected in a 128-slot array and copied to an
     * array of the exact count.
     */
    public String[] splitMsg( String msg) {
        String[] localMsg=new String[128];
        int maxNrChars = 70;
	    //split a message in an array of strings (depending on size)
	    int n=0;
        StringTokenizer st=new StringTokenizer(msg,"\n");
        while (st.hasMoreTokens())
        {
            String str=st.nextToken().trim();
            if (str.length()<=maxNrChars) 
                localMsg[n++]=str.length()>0?str:" "; //empty line shown as a space
            else
            {
                //find here good break chars
                int i, j, lng;
                // Example: a 100-character piece with spaces at 30, 60 and 80: i moves to 30, then
                // 60; the next space at 80 is past 70, so the first line is the first 60
                // characters, and the trimmed remaining 39 fit whole on the next pass.
                while ((lng=str.length()) > 0)
                {
                    for (i=0; i < lng;)
                    {
                        j=str.indexOf(" ",i+1);
                        // No further space, so the end of the piece is the next candidate break.
                        if (j<0) j=lng;
                        if (j<maxNrChars) {i=j;continue;}
                        // Stop at the last candidate before the limit; if there was none yet, take
                        // this first candidate even though it is past the limit.
                        if (i==0) i=j;break;
                    }
                    localMsg[n++]=str.substring(0, i).trim();
                    str=str.substring(i).trim();
                }
            }
        }
        String[] rez = new String[n];
        System.arraycopy(localMsg,0,rez,0,n);
            
        return rez;
        
    }
   
    /**
     * These fixed-option prompts pass option keys that resolve localizes; the result is the index
     * in the listed order, e.g. 0 for YES and 1 for NO. They use type 2, except the Error and
     * Warning variants, which use 4 and 3 and so get the title suffix.
     */
    public int getUserInputYesNo(String title, String prompt,  int defOption)
    {
        return getUserInputGeneral(2, title, prompt, new String[]{"YES","NO"}, defOption);
    }
   
    public int getUserInputContinueCancel(String title, String prompt,  int defOption)
    {
                                            return getUserInputGeneral(2,title,prompt,new String[]{"CONTINUE","CANCEL"},defOption);
    }
    
    public int getUserInputYesNoCancel(String title, String prompt,  int defOption)
    {
                                            return getUserInputGeneral(2,title,prompt,new String[]{"YES","NO","CANCEL"},defOption);
    }
   
    public void setLogFile(String logFile)
    {
    }
   
    public int getUserInputUpgradeExportCancel(String title, String prompt,  int defOption)
    {
                                            return getUserInputGeneral(2,title,prompt,new String[]{"UPGRADE","EXPORT","CANCEL"},defOption);
    }
   
    public int getUserInputContinueExit(String title, String prompt,  int defOption)
    {
                                            return getUserInputGeneral(2,title,prompt,new String[]{"CONTINUE","EXIT"},defOption);
    }
   
    public int getUserInputErrorYesNo(String title, String prompt,  int defOption)
    {
                                            return getUserInputGeneral(4,title,prompt,new String[]{"YES","NO"},defOption);
    }
    
    public int getUserInputWarningYesNo(String title, String prompt,  int defOption)
    {
                                            return getUserInputGeneral(3,title,prompt,new String[]{"YES","NO"},defOption);
    }
    
   
	/**
	 * Resolves the message once, then displays it. With mustlog the text goes to the event log and
	 * the extra log before the dialog; otherwise it is logged only if the dialog could not be
	 * shown, for example with no wizard, so each message is logged at most once. Returns whether
	 * it was displayed.
	 */
	public boolean dispGeneral(int type,//1=msg, 2 msg2, 3=wrn, 4 error
                                    boolean mustlog,
                                    Object origin, //used to log
                                    String title,
									Object msg,    //message
									Object[] params,
									Object defmsg )
	{
        boolean retval=false;
        String rezmsg=resolve(msg, params, defmsg);
        if (mustlog) 
        {
            logEvent(origin, type, rezmsg);
            logExtra(title,type,rezmsg);
        }
        retval=internalDispMsg(title,type,rezmsg);
        if (!retval && !mustlog) 
        {
            logEvent(origin,type, rezmsg); //log when the message could not be displayed
            logExtra(title,type,rezmsg);
        }
        return retval;
    }
                               
	/**
	 * Error display of type 4, whose pre-display logging follows alsoLogDisplayedErr. The numbered
	 * overloads below wrap 0 to 3 parameters into params; those without defmsg pass null, so a
	 * missing bundle entry shows the key followed by the parameters.
	 */
	public boolean dispError(Object origin,
                                    String title,
									Object msg,    //message
									Object[] params,
									Object defmsg ) // display an error dialog.
	{
        return dispGeneral(4,
                           alsoLogDisplayedErr,
                           origin, //used to log
                           title,
									msg,    //message
									params,
									defmsg );    
    }

    public boolean dispError0(Object origin,
                                    String title,
									Object msg,    //message
									Object defmsg )
    {
                                            return dispError(origin,title,msg,null,
									defmsg);
    }
    
    public boolean dispError0(Object origin,
                                    String title,
									Object msg)
    {
                                            return dispError(origin,title,msg,null,
									null);
    }
    
    
    
    public boolean dispError1(Object origin,
                                    String title,
						    		Object msg,	   //message %s1
						    		Object par1,   //to replace %s1
						    		Object defmsg  // when key is missing
							)
    {
		                                            Object[] params = {par1};
		                                            return dispError(origin, title, msg,params,defmsg);
		                                        }
	
    
    public boolean dispError1(Object origin,
                                    String title,
									Object msg,    //message
									Object par1    //to replace %s1
								)                           {
							    		Object[] params = {par1};
	    						    	return dispError(origin,title,msg,params,null);
		    					    	}
                                            
    public boolean dispError2(Object origin,
                                    String title,
									Object msg,     //message
									Object par1,       //to replace %s1
									Object par2,       //to replace %s2
									Object defmsg      //when key is missing
	                       )
		                                {
		                                    Object[] params = {par1,par2};
		                                    return dispError(origin,title,msg,params,defmsg);		
			                            }
                                            
    public boolean dispError2(Object origin,
                                    String title,
									Object msg,  //message
									Object par1, //%s1
								    Object par2  //%s2
								)
	                                        {
	                                            Object[] params = {par1,par2};
	                                            return dispError(origin,title,msg,params,null);		
	                                        }
                                
    public boolean dispError3(Object origin,
                                    String title,
									Object msg,    //message
									Object par1,   //to replace %s1
									Object par2,   //to replace %s2
									Object par3,   //to replace %s3
									Object defmsg //when key is missing
			                		)
	                                        {
		                                        Object[] params = {par1,par2,par3};
		                                        return dispError(origin,title,msg,params,defmsg);		
			                                }                            
                                
    public boolean dispError3(Object origin,
                                    String title,
									Object msg,    //message
									Object par1,   //to replace %s1
									Object par2,   //to replace %s2
									Object par3    //to replace %s3
			)
	        {
		        Object[] params = {par1,par2,par3};
		        return dispError(origin,title, msg,params,null);		
			}                               

	/**
	 * Same as dispError for warnings: type 3, title suffix WARNING !, logging governed by
	 * alsoLogDisplayedWrn; the overloads below follow the same pattern.
	 */
	public boolean dispWarning(Object origin,
                                    String title,
									Object msg,    //message
									Object[] params,
									Object defmsg ) // display a warning dialog.
	{
        return dispGeneral(3,
                           alsoLogDisplayedWrn,
                           origin, //used to log
                           title,
									msg,    //message
									params,
									defmsg );    
    }

    public boolean dispWarning0(Object origin,
                                    String title,
									Object msg,    //message
									Object defmsg )
    {
                                            return dispWarning(origin,title,msg,null,
									defmsg);
    }
    
    public boolean dispWarning0(Object origin,
                                    String title,
									Object msg)
    {
                                            return dispWarning(origin,title,msg,null,
									null);
    }
    
    
    
    public boolean dispWarning1(Object origin,
                                    String title,
						    		Object msg,	   //message %s1
						    		Object par1,   //to replace %s1
						    		Object defmsg  // when key is missing
							)
    {
		                                            Object[] params = {par1};
		                                            return dispWarning(origin, title, msg,params,defmsg);
		                                        }
	
    
    public boolean dispWarning1(Object origin,
                                    String title,
									Object msg,    //message
									Object par1    //to replace %s1
								)                           {
							    		Object[] params = {par1};
	    						    	return dispWarning(origin,title, msg,params,null);
		    					    	}
                                            
    public boolean dispWarning2(Object origin,
                                    String title,
									Object msg,     //message
									Object par1,       //to replace %s1
									Object par2,       //to replace %s2
									Object defmsg      //when key is missing
	                       )
		                                {
		                                    Object[] params = {par1,par2};
		                                    return dispWarning(origin, title, msg,params,defmsg);		
			                            }
                                            
    public boolean dispWarning2(Object origin,
                                    String title,
									Object msg,  //message
									Object par1, //%s1
								    Object par2  //%s2
								)
	                                        {
	                                            Object[] params = {par1,par2};
	                                            return dispWarning(origin, title, msg,params,null);		
	                                        }
                                
    public boolean dispWarning3(Object origin,
                                    String title,
									Object msg,    //message
									Object par1,   //to replace %s1
									Object par2,   //to replace %s2
									Object par3,   //to replace %s3
									Object defmsg //when key is missing
			                		)
	                                        {
		                                        Object[] params = {par1,par2,par3};
		                                        return dispWarning(origin, title, msg,params,defmsg);		
			                                }                            
                                
    public boolean dispWarning3(Object origin,
                                    String title,
									Object msg,    //message
									Object par1,   //to replace %s1
									Object par2,   //to replace %s2
									Object par3    //to replace %s3
			)
	        {
		        Object[] params = {par1,par2,par3};
		        return dispWarning(origin,title, msg,params,null);		
			}                               
                        
	/**
	 * Plain message of type 1, so the title gets no suffix; logging follows alsoLogDisplayedMsg,
	 * and the overloads below follow the dispError pattern.
	 */
	public boolean dispMessage(Object origin,
                                    String title,
									Object msg,    //message
									Object[] params,
									Object defmsg ) // display a message dialog.
	{
        return dispGeneral(1,
                           alsoLogDisplayedMsg,
                           origin, //used to log
                           title,
									msg,    //message
									params,
									defmsg );    
    }

    public boolean dispMessage0(Object origin,
                                    String title,
									Object msg,    //message
									Object defmsg )
    {
                                            return dispMessage(origin,title,msg,null,
									defmsg);
    }
    
    public boolean dispMessage0(Object origin,
                                    String title,
									Object msg)
    {
                                            return dispMessage(origin,title,msg,null,
									null);
    }
    
    
    
    public boolean dispMessage1(Object origin,
                                    String title,
						    		Object msg,	   //message %s1
						    		Object par1,   //to replace %s1
						    		Object defmsg  // when key is missing
							)
    {
		                                            Object[] params = {par1};
		                                            return dispMessage(origin, title, msg,params,defmsg);
		                                        }
	
    
    public boolean dispMessage1(Object origin,
                                    String title,
									Object msg,    //message
									Object par1    //to replace %s1
								)                           {
							    		Object[] params = {par1};
	    						    	return dispMessage(origin,title, msg,params,null);
		    					    	}
                                            
    public boolean dispMessage2(Object origin,
                                    String title,
									Object msg,     //message
									Object par1,       //to replace %s1
									Object par2,       //to replace %s2
									Object defmsg      //when key is missing
	                       )
		                                {
		                                    Object[] params = {par1,par2};
		                                    return dispMessage(origin, title, msg,params,defmsg);		
			                            }
                                            
    public boolean dispMessage2(Object origin,
                                    String title,
									Object msg,  //message
									Object par1, //%s1
								    Object par2  //%s2
								)
	                                        {
	                                            Object[] params = {par1,par2};
	                                            return dispMessage(origin, title, msg,params,null);		
	                                        }
                                
    public boolean dispMessage3(Object origin,
                                    String title,
									Object msg,    //message
									Object par1,   //to replace %s1
									Object par2,   //to replace %s2
									Object par3,   //to replace %s3
									Object defmsg //when key is missing
			                		)
	                                        {
		                                        Object[] params = {par1,par2,par3};
		                                        return dispMessage(origin, title, msg,params,defmsg);		
			                                }                            
                                
    public boolean dispMessage3(Object origin,
                                    String title,
									Object msg,    //message
									Object par1,   //to replace %s1
									Object par2,   //to replace %s2
									Object par3    //to replace %s3
			)
	        {
		        Object[] params = {par1,par2,par3};
		        return dispMessage(origin,title, msg,params,null);		
			}                               

	/**
	 * Shows and logs the message as an error, then ends the wizard with exitCode. The attached
	 * wizard is used, else one taken from origin when it is a WizardBean or Wizard. The exit
	 * message is the bundle entry ICAInstall.Errors filled with the wizard log's getLogOutput
	 * value. If no wizard is found nothing exits and the display result is returned.
	 */
	public boolean fatalError(Object origin,
                                    String title,
                                    int exitCode,
									Object msg,
									Object[] params,
									Object defmsg )   // will exit the program
	{
        // Display and logging run before the exit so the reason is shown and recorded first;
        // logging follows alsoLogDisplayedFatalErr.
        boolean retVal=dispGeneral(4,
                                    alsoLogDisplayedFatalErr,
                                    origin,
                                    title,
									msg,
									params,
                                    defmsg );
 		Wizard wizard = null;				
		if (commonWizard!=null) wizard=commonWizard;                                    
		else if (origin!=null) 
        {
            if (origin instanceof WizardBean)
                wizard=((WizardBean)origin).getWizard();
            else if (origin instanceof Wizard)
                wizard=(Wizard)origin;
        } 

        if (wizard!=null)
        {
            String par=wizard.getWizardLog().getLogOutput();
            // With no bundle entry and no default, resolve falls back to the key followed by three
            // spaces and the log output.
            String retmsg=resolve( "ICAInstall.Errors", new String[]{par}, null);
            wizard.exit(exitCode,retmsg);
        }
		return retVal;
    }    
    
    
	/**
	 * Uses STANDARDFATAL as the exit code; every fatalError overload without an exitCode parameter
	 * ends here.
	 */
	public boolean fatalError(
                                    Object origin,
                                    String title,
									Object msg,
									Object[] params,
									Object defmsg )   // will exit the program
	{
        return fatalError(origin,title,STANDARDFATAL,msg,params,defmsg ); //standard code
    }
  
  

    
    /**
     * The numbered overloads wrap 0 to 3 parameters into params; those without defmsg pass null.
     */
    public boolean fatalError0(
                                    Object origin,
                                    String title,
                                    int exitCode,
									Object msg,
									Object defmsg ) // will exit the program
    {
                                            return fatalError(origin,title,exitCode,msg,
									null,
									defmsg );
    }
    
    public boolean fatalError0(Object origin,
                                    String title,
                                    int exitCode,
									Object msg )
    {
                                            return fatalError(origin,title,exitCode,msg,    //message
									null,
									null);
    }
    
    
    
    public boolean fatalError1(Object origin,
                                    String title,
                                    int exitCode,
						    		Object msg,	   //message %s1
						    		Object par1,   //to replace %s1
						    		Object defmsg  // when key is missing
							)
    {
		                                            Object[] params = {par1};
		                                            return fatalError(origin, title, exitCode, msg,params,defmsg);
		                                        }
	
    
    public boolean fatalError1(Object origin,
                                    String title,
                                    int exitCode,
									Object msg,    //message
									Object par1    //to replace %s1
								)                           {
							    		Object[] params = {par1};
	    						    	return fatalError(origin,title, exitCode,msg,params,null);
		    					    	}
                                            
    public boolean fatalError2(Object origin,
                                    String title,
                                    int exitCode,
									Object msg,     //message
									Object par1,       //to replace %s1
									Object par2,       //to replace %s2
									Object defmsg      //when key is missing
	                       )
		                                {
		                                    Object[] params = {par1,par2};
		                                    return fatalError(origin, title, exitCode, msg,params,defmsg);		
			                            }
                                            
    public boolean fatalError2(Object origin,
                                     String title,
                                     int exitCode,
									 Object msg,  //message
									 Object par1, //%s1
								     Object par2  //%s2
    )
	                                        {
	                                            Object[] params = {par1,par2};
	                                            return fatalError(origin, title,exitCode, msg,params,null);		
	                                        }
                                
    public boolean fatalError3(Object origin,
                                     String title,
                                     int exitCode,
									 Object msg,    //message
									 Object par1,   //to replace %s1
									 Object par2,   //to replace %s2
									 Object par3,   //to replace %s3
									 Object defmsg //when key is missing
			                		)
	                                        {
		                                        Object[] params = {par1,par2,par3};
		                                        return fatalError(origin, title,exitCode, msg,params,defmsg);		
			                                }                      
                                
    public boolean fatalError3(Object origin,
                                     String title,
                                     int exitCode,
									 Object msg,    //message
									 Object par1,   //to replace %s1
									 Object par2,   //to replace %s2
									 Object par3    //to replace %s3
			)
	        {
		        Object[] params = {par1,par2,par3};
		        return fatalError(origin,title,exitCode, msg,params,null);		
			}          

	/**
	 * Same parameter patterns as the overloads above, but exiting with STANDARDFATAL.
	 */
	public boolean fatalError0(
                                    Object origin,
                                    String title,
									Object msg,
									Object defmsg )   // will exit the program
    {
                                            return fatalError(origin,title,msg,
									null,
									defmsg );
    }
    
    public boolean fatalError0(Object origin,
                                    String title,
									Object msg)
    {
                                            return fatalError(origin,title,msg,    //message
									null,
									null);
    }
    
    
    
    public boolean fatalError1(Object origin,
                                    String title,
						    		Object msg,	   //message %s1
						    		Object par1,   //to replace %s1
						    		Object defmsg  // when key is missing
							)
    {
		                                            Object[] params = {par1};
		                                            return fatalError(origin, title, msg,params,defmsg);
		                                        }
	
    
    public boolean fatalError1(Object origin,
                                    String title,
									Object msg,    //message
									Object par1    //to replace %s1
								)                           {
							    		Object[] params = {par1};
	    						    	return fatalError(origin,title, msg,params,null);
		    					    	}
                                            
    public boolean fatalError2(Object origin,
                                    String title,
									Object msg,     //message
									Object par1,       //to replace %s1
									Object par2,       //to replace %s2
									Object defmsg      //when key is missing
	                       )
		                                {
		                                    Object[] params = {par1,par2};
		                                    return fatalError(origin, title, msg,params,defmsg);		
			                            }
                                            
    public boolean fatalError2(Object origin,
                                    String title,
									Object msg,  //message
									Object par1, //%s1
								    Object par2  //%s2
								)
	                                        {
	                                            Object[] params = {par1,par2};
	                                            return fatalError(origin, title, msg,params,null);		
	                                        }
                                
    public boolean fatalError3(Object origin,
                                    String title,
									Object msg,    //message
									Object par1,   //to replace %s1
									Object par2,   //to replace %s2
									Object par3,   //to replace %s3
									Object defmsg //when key is missing
			                		)
	                                        {
		                                        Object[] params = {par1,par2,par3};
		                                        return fatalError(origin, title, msg,params,defmsg);		
			                                }                            
                                
    public boolean fatalError3(Object origin,
                                    String title,
									Object msg,    //message
									Object par1,   //to replace %s1
									Object par2,   //to replace %s2
									Object par3    //to replace %s3
			)
	        {
		        Object[] params = {par1,par2,par3};
		        return fatalError(origin,title, msg,params,null);		
			}                    
			

//------------------------
	public static void setLogOutput() 
	{		
		// Points the installer's log service at the same output as the wizard log and stores the
		// service in the shared logService field. Services and wizard come from ICAInstGlobals;
		// any exception is logged as an err event through those services.
		WizardServices services = ICAInstGlobals.getServices();
		Wizard wizard = ICAInstGlobals.getWizard();
		String installLocation = null;
		String installLog = null;
		String logDir = null;
		ICAInstConst cls = null;
		
		try{
			logService = (LogService) services.getService("logService");	
			
			installLog =  wizard.getWizardLog().getLogOutput();
			logService.setLogOutput(installLog);
			}
		catch(Exception ex)
		  {services.logEvent(ICAInstGlobals.getWizard(),"err", ex);}
	}
	
//-------------------------------
	public static void writeLogOutput(String message) {
		// Writes one line to the log service, prefixed with the current date and time in the
		// default locale's format in parentheses and a comma; a null message writes an empty line.
		// The output is re-pointed by setLogOutput on every call. Service failures are logged as
		// err events instead of being thrown.
		WizardServices services = ICAInstGlobals.getServices();
		try {			
			ShowMessage.setLogOutput();
			try {
				logService = (LogService) services.getService("logService");
			} catch (ServiceException seEx1) {
				// Rewrapped with code 2, so the outer catch logs it like any other service
				// failure.
				throw new ServiceException(2, seEx1.toString());
			}
			if (message == null) {
				logService.writeToOutput("");
			} else 
			{ 
				Date date;
				String myDate;
				DateFormat df;
				date = Calendar.getInstance().getTime();
				df = DateFormat.getDateTimeInstance();
				myDate = df.format(date);
				logService.writeToOutput("(" + myDate + "), " + message);
			}
		} catch (ServiceException seException) {
			services.logEvent(ICAInstGlobals.getWizard(),"err", seException);
		}
	}	

}
