/*
 * Makes sure no product process is running before the uninstall. formatMessage asks CimomActions
 * for processes under the last install path, or for locked files when none run, and builds the
 * text to show. queryEnter skips the panel when there is nothing to report, and queryExit stops
 * the processes and lets the wizard move on only when the rebuilt message is empty. execute, which
 * marks the run silent, stops them without asking. message, processRunning and actions are shared
 * between these steps.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.AIXUtl;
import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Button;
import java.awt.Component;

public class ICAUninstallProductCheck extends ExtendedWizardPanel
{

  /**
   * Panel that checks for running product processes and locked files before
   *   uninstalling, and stops the processes when the user continues.
   */

  private TextDisplayComponent dispComponent = null;
  private ICAInstConst bundle = null;
  private CimomActions actions = null;
  private StringBuffer message = null;
  private Component component = null;
  private String[][] processRunning = null;
  private AWTWizardUI awtUI;
  /**
   * Read from ICAInstGlobals: 0 graphical, 1 console, 2 silent, as set by
   * ICAUninstallSetProperties; it decides how running processes are listed.
   */
  private int installationType;


  public ICAUninstallProductCheck()
  {
  }

  protected void createUI( WizardBeanEvent event )
  {
    super.createUI( event );
    dispComponent.createComponentUI();
  }

  public void initialize()
  {
    super.initialize();
    // message must already be built by formatMessage, which queryEnter calls, because it is read
    // here.
    dispComponent = new TextDisplayComponent( message.toString().trim(), false );
    dispComponent.setDisplayType( 1 );
    dispComponent.setShowBorder( false );
    getContentPane().add( dispComponent, "Center" );
  }
  public boolean queryEnter( WizardBeanEvent event )
  {
    getWizard().getServices().setValue("isSilentMode", new Boolean(false));
    installationType = ICAInstGlobals.getInt( "installationType" );
    boolean rc;
    rc = formatMessage();
    return rc;
  }
  // Builds the message; returns true when there is something to show
  private boolean formatMessage()
  {
    bundle = (ICAInstConst)Utilities.instantiate(com.ibm.itcins.ica1.ICAInstConst.class.getName());
    actions  = CimomActions.instantiate( this, 'I' );
    message = new StringBuffer("");
    processRunning = actions.areProcessRunning( actions.getProductLastInstPath() );
    if ( ( processRunning != null ) && ( processRunning.length > 0 ) )
    {
      // On Unix, duplicate entries are removed before listing; on other systems the list is shown
      // as returned.
      if ( Utilities.isUnix() )
      {
        message.append( actions.displayRunningProcesses( actions.rmDuplicateProcesses( processRunning ), installationType ) );
      }
      else
      {
        message.append( actions.displayRunningProcesses( processRunning, installationType ) );
      }
      // typeOfProcesses picks the closing instruction: 0, 1 and 2 each have their own message, and
      // any other value falls back to message 1.
      switch ( ICAInstGlobals.getInt( "typeOfProcesses" ) )
      {
        case 0:
             message.append( ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.StopApplicationsMessage0", null, null ) );
             break;
        case 1:
             message.append( ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.StopApplicationsMessage1", null, null ) );
             break;
        case 2:
             message.append( ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.StopApplicationsMessage2", null, null ) );
             break;
        default:
             message.append( ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.StopApplicationsMessage1", null, null ) );
      }
    }
    else
    {
      // Locked files are checked only when no process is running; an empty string means there are
      // none.
      String msg = actions.checkLockedFiles();
      if ( !"".equals( msg ) )
        message.append( msg );
    }
    // The panel counts as having content only above 10 characters; a built message of 10
    // characters or fewer is treated as empty.
    if ( message.toString().length() <= 10 )
      return false;
    else
      return true;
  }

  public boolean entered( WizardBeanEvent event )
  {
    ShowMessage.gi( "ICAIns" ).setWizardTitle( this );
//  Change button label
    if ( event.getUserInterface() instanceof AWTWizardUI )
    {
      awtUI = (AWTWizardUI)event.getWizard().getUI();
    }
      // Restores the Next label captured by ICAUninstallSetProperties, which ICAUninstallPreview
      // may have changed to Remove; this happens only in the AWT UI when Next is a Button.
      Object initialNextLabel = getWizard().getServices().getValue( "InitialNextLabel" );
      if ( initialNextLabel != null && initialNextLabel instanceof java.lang.String && awtUI != null )
         if ( awtUI.getNavigationController().next() instanceof Button )
            ((Button)awtUI.getNavigationController().next()).setLabel( (String)initialNextLabel );
//  End of change button label
     dispComponent.setText( message.toString().trim() );
    return true;
  }

  public void exited( WizardBeanEvent event )
  {
    super.exited( event );

    ShowMessage.gi( "ICAIns" ).setWizardTitle( null );
  }

  public boolean queryExit( WizardBeanEvent event )
  {
    boolean rc;
    // Setting the response to YES makes stopProcesses stop any running process instead of exiting
    // the wizard.
    getWizard().getServices().setValue( "stopProcessesResponse", "YES" );
    if ( awtUI instanceof AWTWizardUI )
    {
      awtUI.getNavigationController().next().setEnabled( false );
      awtUI.setWaitCursor();
    }
    if ( stopProcesses() != 0 )
       return false;
    rc = formatMessage();
    if ( awtUI instanceof AWTWizardUI )
    {
      awtUI.getNavigationController().next().setEnabled( true );
      awtUI.setDefaultCursor();
    }
    dispComponent.setText( message.toString().trim() );
    // The rebuilt message decides the outcome: the wizard leaves the panel only when nothing is
    // left to report, so a locked file found after the stop keeps the user here.
    return !rc;
  }

  public void execute( WizardBeanEvent event )
  {
    // Silent path: the stopProcessesResponse value set beforehand decides whether processes are
    // stopped, and any locked file left ends in a fatal error.
    getWizard().getServices().setValue("isSilentMode", new Boolean(true));
    installationType = ICAInstGlobals.getInt( "installationType" );
    actions  = CimomActions.instantiate( this, 'I' );
    if ( stopProcesses() != 0 )
       return;
    String msg = actions.checkLockedFiles();
    if ( !"".equals( msg ) )
       ShowMessage.gi( "ICAIns" ).fatalError0( this, "" , msg );
  }
  // private method
  private int stopProcesses()
  {
    // Returns 0 when nothing runs or all processes were stopped, and 1 after exiting the wizard or
    // raising a fatal error. The response must be a non-null String, and only a value starting
    // with Y or y allows stopping.
    processRunning = actions.areProcessRunning( actions.getProductLastInstPath() );
    if ( ( processRunning != null ) && ( processRunning.length != 0 ) )
    {
      if ( !((String)getWizard().getServices().getValue( "stopProcessesResponse" )).toUpperCase().startsWith( "Y" ) )
      {
        ShowMessage.writeLogOutput( ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.Uninstall.SetStopProcessesVar",
         new String[]{actions.displayRunningProcesses( actions.rmDuplicateProcesses( processRunning ), installationType )}, null ) );
        // Exits with code 2, passing the wizard log output into the error text.
        getWizard().exit( 2, ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.Errors",
         new String[]{getWizard().getWizardLog().getLogOutput()}, null ) );
        return 1;
      }
      String ret = actions.stopProcesses( processRunning );
      if ( !ret.equals( "" ) )
      {
        ShowMessage.gi( "ICAIns" ).fatalError0( this, "", ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.StopServiceError",
         new String[]{ret}, null ) );
        return 1;
      }
      try
      {
        // Waits 10 seconds after stopping before going on; on AIX, slibclean is then called
        // through AIXUtl.
        Thread.sleep( 10000 );
      }
      catch ( InterruptedException interruptedException )
      {}
      if ( Utilities.getPrefix().toUpperCase().startsWith( "AIX" ) )
      {
        AIXUtl aixutl = new AIXUtl();
        aixutl.slibclean();
      }
    }
    return 0;
  }

}
