/*
 * Shows a wizard panel that checks for an existing installation of the product before installing,
 * tells the user what it found, and gets an upgrade ready. executeOnEntry works out the state: it
 * sets the "cleanInstallation" wizard value, the newerVersion, askCheck and areProcRun flags, and
 * the message and procMessage HTML texts. The interactive path runs queryEnter, initialize,
 * entered and then queryExit, which stops running processes, checks for locked files and may
 * create an empty save.conf marker. execute is the path without the UI, and it reads the same
 * decisions from the "startUpgrade", "stopProcessesResponse" and "saveConfiguration" wizard
 * values.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.AIXUtl;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.ChoiceComponent;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ICAInstallProductCheck extends ExtendedWizardPanel{
	private AWTWizardUI awtUI;
	
	private Container next = null;
	private TextDisplayComponent anotherIcaLabel = null;
	private TextDisplayComponent processesRunningLabel = null;
	private ICAInstConst bundle = null;
	private CimomActions actions = null;
	private StringBuffer message = null;
	private StringBuffer procMessage = null;
	private Button nextButton = null;
	private Component component = null;
	private Panel saveConfPanel = null;
	private ChoiceComponent choiceComp = null;
	/**
	 * Set to true when the version check returns 1. It disables Next in entered and makes execute
	 * stop with a fatal error.
	 */
	private boolean newerVersion = false;
	private File saveConf = null;
	private FileOutputStream stream = null;
	/**
	 * Set to false for version codes 3 and 1. It then hides the save-configuration choice and
	 * forces "saveConfiguration" to NO.
	 */
	private boolean askCheck = true;
	/**
	 * Set to true by executeOnEntry when running processes are found. execute then needs a yes
	 * response before it stops them.
	 */
	private boolean areProcRun = false;
	/**
	 * execute declares a local variable with the same name, so this public field is not what
	 * execute tests.
	 */
	public boolean cleanInstall = true;
	private CleanRenderer expRend = null;
	/**
	 * Result of areProcessRunning for the last install path. It is passed through
	 * rmDuplicateProcesses before being shown.
	 */
	private String[][] processRunning = null;
	private int installationType;
	

	
/**
 * The label and the choice are created in initialize, so initialize has to run before
 * createComponentUI is called on them.
 */
protected void createUI(WizardBeanEvent event){
		
		super.createUI(event);
		
		this.anotherIcaLabel.createComponentUI();
		this.choiceComp.createComponentUI();
		

		
	}

/**
 * Builds the label from message and procMessage. Both must already be filled by executeOnEntry,
 * which queryEnter runs first.
 */
public void initialize(){
		super.initialize();			
		this.anotherIcaLabel = new TextDisplayComponent( message.toString().trim()+procMessage.toString().trim(), false);
		this.anotherIcaLabel.setDisplayType(1);
		this.anotherIcaLabel.setShowBorder( false );
		
		this.choiceComp=new ChoiceComponent(new String[] {ShowMessage.gi("ICAIns").resolve("ICAInstall.saveConfChoiceMessage", null, null)  });
	    choiceComp.setComponentType(2);
	    
		
	    this.getContentPane().add(this.anotherIcaLabel, "Center");
		// The save-configuration choice is added only when askCheck is still true after
		// executeOnEntry.
		if(askCheck)
			this.getContentPane().add(this.choiceComp, "South");
	
	}




	/**
	 * The panel is shown only when executeOnEntry returns text. Version code 2 returns "", so the
	 * panel is skipped.
	 */
	public boolean queryEnter(WizardBeanEvent event){
		if(!this.executeOnEntry().equals(""))
			return true;
		else
			return false;
	}
	
	
	/**
	 * Refreshes the label text, because queryExit can rerun executeOnEntry and change message or
	 * procMessage.
	 */
	public boolean entered(WizardBeanEvent event){
		ShowMessage.gi("ICAIns").setWizardTitle(this);
		if(event.getUserInterface() instanceof AWTWizardUI){
    	  	this.awtUI = (AWTWizardUI )event.getWizard().getUI(); 
    		this.component=awtUI.getNavigationController().next();
    		if(component instanceof Button)
    			nextButton=(Button) component;
    		// With a newer version installed, Next stays disabled so the user cannot go on.
    		nextButton.setEnabled(!newerVersion);
    	}	
		
		this.anotherIcaLabel.setText(message.toString().trim()+procMessage.toString().trim());
		
		return true;
	}



	/**
	 * Reaching this point means the user pressed Next, so both responses are recorded as YES
	 * before processes are stopped.
	 */
	public boolean queryExit(WizardBeanEvent event){
		 this.getWizard().getServices().setValue("startUpgrade", "YES");
         this.getWizard().getServices().setValue("stopProcessesResponse", "YES");
         
  	     try { 
  	    	 ProductService prodService = (ProductService) this.getService("productService");
  	    	 actions = CimomActions.instantiate(this, 'I');
  	    	 String prodPath = actions.getProductLastInstPath();
  			 // An empty last install path leaves the product's installLocation as it is.
  			 if(! "".equals(prodPath))
  				 prodService.setProductBeanProperty ("/product.xml", "product", "installLocation", prodPath);	
  			} catch (Exception e) {
  				this.logEvent( this, "err", e.toString());
  			}
         
		 this.message=new StringBuffer();
    	 // Next is disabled and a wait cursor is shown, because stopProcesses can block for at
    	 // least ten seconds.
    	 if(this.awtUI instanceof AWTWizardUI){
    		  	 this.awtUI.getNavigationController().next().setEnabled(false); 
    		  	this.awtUI.setWaitCursor();
    	  }	
    	 // If stopping fails, the controls are restored and false is returned, which keeps the
    	 // user on this panel with the error text.
    	 if (this.stopProcesses()!=0){
    		if(this.awtUI instanceof AWTWizardUI){
     		 	this.awtUI.getNavigationController().next().setEnabled(true); 
     		 	this.awtUI.setDefaultCursor();
     		}
     	    this.message=new StringBuffer("Error stopping the services");
        	this.anotherIcaLabel.setText(message.toString().trim());
    	    return false;
    	 }
    	    
    	
    	// When files are still locked, executeOnEntry is rerun so the label lists the processes
    	// that are running now. The error is shown and the panel stays open.
    	String msg=actions.checkLockedFiles();
		if(!"".equals(msg)){   	
			executeOnEntry();
			this.anotherIcaLabel.setText(message.toString().trim()+procMessage.toString().trim());
			ShowMessage.gi("ICAIns").dispError0(this,"", msg);
			if(this.awtUI instanceof AWTWizardUI){
	     		 this.awtUI.getNavigationController().next().setEnabled(true); 
	     		 this.awtUI.setDefaultCursor();
	     	}
			return false;
		}
		      
    	 // No save is made when the choice is hidden or nothing is selected. Otherwise an empty
    	 // save.conf is created in the temp directory as a marker, and any older one is deleted
    	 // first. An IOException here is ignored.
    	 if(!askCheck)
				this.getWizard().getServices().setValue("saveConfiguration", "NO");
    	 else if(this.choiceComp.getSelectedIndex()==-1)
				this.getWizard().getServices().setValue("saveConfiguration", "NO");
			
		else{
			 saveConf=new File(this.resolveString("$D(temp)")+File.separator+"save.conf");
			 if (saveConf.exists())
				 saveConf.delete();
			 try {
				 stream=new FileOutputStream(saveConf);
				 stream.close();
			 	} catch (IOException e){}   	 
		}    
    	if(this.awtUI instanceof AWTWizardUI){
   		 this.awtUI.getNavigationController().next().setEnabled(true); 
   		 this.awtUI.setDefaultCursor();
   		}
    	 return true;
	}

		/**
		 * The path without the UI. It acts only when executeOnEntry returns text, and it takes its
		 * answers from wizard service values instead of from the panel.
		 */
		public void execute(WizardBeanEvent event){
			this.installationType = ICAInstGlobals.getInt("installationType");
			actions = CimomActions.instantiate(this, 'I');
			if(!this.executeOnEntry().equals("")){
				
				// This value was just set by executeOnEntry. It is false for version codes 0, 3,
				// -1 and 1.
				boolean cleanInstall = ((Boolean) this.getWizard().getServices().getValue("cleanInstallation")).booleanValue();
				
				if(!cleanInstall){
				
					// When there is nothing to ask, the responses are filled with defaults so the
					// checks below pass.
					if(!askCheck){
						this.getWizard().getServices().setValue("saveConfiguration", "NO");
						
						 this.getWizard().getServices().setValue("startUpgrade", "YES");
				         this.getWizard().getServices().setValue("stopProcessesResponse", "YES");
					
					}
					
					String tmp=(String)this.getServices().getValue("startUpgrade");
					// Any value starting with Y, in any case (for example "yes" or "Y"), allows
					// the upgrade. Anything else ends with a fatal error.
					if(!tmp.toUpperCase().startsWith("Y")){
						ShowMessage.gi("ICAIns").fatalError0(this,"", ShowMessage.gi("ICAIns").resolve("ICAInstall.Upgrade.SetUpgradeVar", null, null));
						return;
					}
	
					if(newerVersion){
						ShowMessage.gi("ICAIns").fatalError1(this,"", "ICAInstall.OldVersionInstalled", 
							ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null));
						return;
					}
					
					
					if(areProcRun){
						String stopResp=(String)this.getServices().getValue("stopProcessesResponse");
						// If the user has not agreed to stop the running processes, the list of
						// processes is logged and the wizard exits with code 2, giving the log
						// output as the error text.
						if (!stopResp.toUpperCase().startsWith("Y")) {
							ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.Upgrade.SetStopProcessesVar",
									new String[] { actions.displayRunningProcesses(
											actions.rmDuplicateProcesses(processRunning), installationType)}, null));
							this.getWizard().exit(2, ShowMessage.gi("ICAIns").resolve("ICAInstall.Errors",
									new String[]{this.getWizard().getWizardLog().getLogOutput()}, null));
							return;
						}
					}
					
					// The marker file is created as in queryExit, but if it fails here,
					// "saveConfiguration" is set back to NO.
					String saveConfResp=(String)this.getServices().getValue("saveConfiguration");
					if(saveConfResp.toUpperCase().startsWith("Y")) 
					{
						saveConf=new File(this.resolveString("$D(temp)")+File.separator+"save.conf");
						if (saveConf.exists())
							saveConf.delete();
						
						try {
							stream=new FileOutputStream(saveConf);
							stream.close();
						} catch (IOException e){
						this.getServices().setValue("saveConfiguration","NO");
						}   
					}
							
					// stopProcesses already reports its own failure through fatalError0, so this
					// path only has to return.
					if(areProcRun && this.stopProcesses()!=0){
						return;
					}
			       	    
				
				}
				// The locked-file check runs for clean installs as well as upgrades.
				String msg=actions.checkLockedFiles();
				if(!"".equals(msg)){   	
					ShowMessage.gi("ICAIns").fatalError0(this,"", msg);
					return;
				}
				
			}
		}
		
		
	
	/**
	 * Recomputes everything on each call. It returns the HTML list to show, or "" when the panel
	 * has nothing to show.
	 */
	private String executeOnEntry(){
		this.installationType = ICAInstGlobals.getInt("installationType");
		
		// Starts as true. Every version case except 2 changes it to false.
		this.getWizard().getServices().setValue("cleanInstallation", new Boolean(true));
		
		bundle=(ICAInstConst)Utilities.instantiate("com.ibm.itcins.ica1.ICAInstConst");
		actions = CimomActions.instantiate(this, 'I');
		this.message=new StringBuffer();
		this.message.append("<ul>");
		
		// Codes 2, 3 and 1 return at once. Codes 0, -1 and any code not listed go on to the
		// running-process check below.
		switch (actions.icaVersionInstalled()){	
		
			case 0:{
				this.message.append("<li>"+ShowMessage.gi("ICAIns").resolve("ICAInstall.ContinueUpgade", 
					new String[] {ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null)}, null)+"</li>");
				this.getWizard().getServices().setValue("cleanInstallation", new Boolean(false));
				
				break;
			}
			case 2:{
				this.getWizard().getServices().setValue("cleanInstallation", new Boolean(true));
		    	// procMessage is set to an empty buffer so the concatenations in initialize and
		    	// entered still work.
		    	procMessage=new StringBuffer("");
			    return "";		    	
			}
	
			case 3:{
				askCheck=false;
			    this.message.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.CleanInst", null, null));
			    this.message.append("</ul>");
			    this.getWizard().getServices().setValue("cleanInstallation", new Boolean(false));
		    	procMessage=new StringBuffer("");
			    return message.toString().trim();
			}
			case -1:{
				this.message.append("<li>"+ShowMessage.gi("ICAIns").resolve("ICAInstall.ContinueUpgradeWithNew", 
					new String[] {ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null)}, null)+"</li>");
				this.getWizard().getServices().setValue("cleanInstallation", new Boolean(false));
				break;
			}
				
			case 1:{
			    this.message.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.OldVersionInstalled", 
					new String[] {ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null)}, null));	
			   
			    this.message.append("</ul>");
			    this.getWizard().getServices().setValue("cleanInstallation", new Boolean(false));
			    this.newerVersion=true;
			    this.askCheck=false;
		    	procMessage=new StringBuffer("");
			    return message.toString().trim();
			}

		
		}
		
		this.processRunning = actions.areProcessRunning(actions.getProductLastInstPath());
		if (this.processRunning!=null && this.processRunning.length > 0){
			this.procMessage=new StringBuffer();
			this.procMessage.append(actions.displayRunningProcesses(actions.rmDuplicateProcesses(processRunning), this.installationType));
			// Chooses the closing message by "typeOfProcesses". Any value other than 0, 1 or 2
			// uses the message for 1.
			switch (ICAInstGlobals.getInt("typeOfProcesses")){
				case 0: this.procMessage.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.StopApplicationsMessage0", null, null)); break;
				case 1:   this.procMessage.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.StopApplicationsMessage1", null, null)); break;
				case 2:   this.procMessage.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.StopApplicationsMessage2", null, null)); break;
				default:this.procMessage.append(ShowMessage.gi("ICAIns").resolve("ICAInstall.StopApplicationsMessage1", null, null));
			}
			this.areProcRun = true;
	
		} else {
			this.procMessage=new StringBuffer("");
		}
		this.message.append("<li>"+ShowMessage.gi("ICAIns").resolve("ICAInstall.saveConfigurationMessage", 
			null, null)+"</li>");
		
		this.message.append("</ul>");
		
		
		// A message shorter than 10 characters counts as nothing to show. For example, a bare
		// "<ul></ul>" is 9 characters.
		if (this.message.toString().length()<10)
			return "";
		else
			return this.message.toString().trim();
	}
	
	
	/**
	 * Returns 1 when stopping fails and 0 otherwise. It does nothing unless "startUpgrade" starts
	 * with Y and the install is not clean.
	 */
	private int stopProcesses(){
	boolean cleanInstRun = ((Boolean) this.getWizard().getServices().getValue("cleanInstallation")).booleanValue();
	String stopResp = (String) this.getServices().getValue("startUpgrade");
		if ((stopResp.toUpperCase().startsWith("Y")) && !cleanInstRun) {
			String [][] processRunning = actions.areProcessRunning(actions.getProductLastInstPath()) ;
			// Only null skips the stop. An empty array is still passed to actions.stopProcesses.
			if (processRunning!=null) {
				String ret=actions.stopProcesses(processRunning);
				if(!ret.equals("")){
					ShowMessage.gi("ICAIns").fatalError0(this,"", 
							ShowMessage.gi("ICAIns").resolve("ICAInstall.StopServiceError", new String[] { ret }, null));
					return 1;
				}
				// Waits 10000 ms after the stop request before the locked-file check runs.
				try{ Thread.sleep(10000); } catch(InterruptedException e){}
				// On a platform whose prefix starts with AIX, it also calls AIXUtl.slibclean.
				if (Utilities.getPrefix().toUpperCase().startsWith("AIX")){
					AIXUtl libclean =new AIXUtl();
					libclean.slibclean();
				}
			}
		} 
		return 0;
	}

	/**
	 * Clears the wizard title that entered set for this panel.
	 */
	public void exited(WizardBeanEvent event){
		super.exited(event);
		ShowMessage.gi("ICAIns").setWizardTitle(null);
	}
	

}
