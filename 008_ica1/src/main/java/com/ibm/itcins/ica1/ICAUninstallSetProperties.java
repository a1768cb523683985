/*
 * Registers the "ICAIns" message bundle and the wizard with ICAInstGlobals for the other ICA
 * classes. It then sets the product name and wizard titles and stores paths and the resume file
 * name in the wizard services. Finally it saves the Next button's initial label, requires
 * administrator rights and records the interface type.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.console.ConsoleWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.security.SecurityService;

import java.awt.Button;
import java.io.File;
import java.io.IOException;

public class ICAUninstallSetProperties extends WizardAction
{

  /**
   * Wizard Action to set the basic properties of the uninstaller.
   * Title, wizard properties, title for wizard.
   */

  private CimomActions actions = null;
  private ProductService prodService = null;
  private ICAInstConst bundle = null;
  private String title = null;
  private String installer = null;

  public WizardUI wizardUI = null;
  public void build( com.installshield.wizard.WizardBuilderSupport support )
  {
    try
    {
      support.putClass( com.ibm.itcins.ica1.ICAInstallResources.class.getName() );
      support.putRequiredService( "productService" );
      support.putRequiredService( "securityService" );
    }
    catch ( IOException ioException )
    {
      logEvent( this, "err", ioException.toString() );
    }
  }

  public void execute( WizardBeanEvent event )
  {
    // This call passes the action and the resources class name, while every other ShowMessage call
    // here passes only the name, so it comes first.
    ShowMessage.gi( "ICAIns", this, "com.ibm.itcins.ica1.ICAInstallResources" );
    ICAInstGlobals.setWizard ( this );
    int i;
    actions  = CimomActions.instantiate( this, 'I' );
    bundle = (ICAInstConst)Utilities.instantiate(com.ibm.itcins.ica1.ICAInstConst.class.getName());
    Utl utl = Utl.instantiate( this );
    title  = ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.folder", null, null );

    try
    {
      this.prodService = (ProductService) getService( "productService" );
      // A ServiceException is only logged; the title is still used for the wizard title below.
      prodService.setProductBeanProperty
       ( "/product.xml", "product", "localizedDisplayName", this.title );
    }

    catch( ServiceException ex )
    {
      logEvent( this, "err", ex.toString() );
    }

    // Make sure that the cimagent directory exists in the temp directory
    File logDirFile = new File( Utilities.concatenateDirFile( resolveString( "$D(temp)" ), "cimagent" ) );
    if ( !logDirFile.exists() )
      logDirFile.mkdirs();
    // The resume file path is the system drive with the constant appended directly; SLPDIR joins
    // InstallLocation with the slpLocation constant through concatenateDirFile.
    getServices().setValue( "ResumeFile", utl.getSystemDrive() + bundle.getString( "Files.ResumeFile" ) );
    getServices().setValue( "InstallLocation", resolveString( "$P(absoluteInstallLocation)" ) );
    getServices().setValue( "SLPDIR",  Utilities.concatenateDirFile( ICAInstGlobals.getString( "InstallLocation" ), bundle.getString( "slpLocation" ) ) );
    installer = ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.Uninstaller", null, null );
    // The wizard title is the folder title, a space and the localized uninstaller word; the prefix
    // form adds " - " after it.
    getWizard().setTitle( title + " " + installer );
    ShowMessage.gi( "ICAIns" ).setDefaultWizardTitle( title + " " + installer );
    ShowMessage.gi( "ICAIns" ).setPrefixWizardTitle( title + " " + installer + " - " );

    if ( ( getWizard().getUI() instanceof AWTWizardUI ) )
    {
      // The Next label is captured only when none is stored yet, so ICARebootPanel and
      // ICAUninstallProductCheck can restore it after ICAUninstallPreview renames it.
      if ( ( (AWTWizardUI)getWizard().getUI() ).getNavigationController().next() instanceof Button )
         if ( getWizard().getServices().getValue( "InitialNextLabel" ) == null )
      {
        String
         initialNextLabel = ( (Button)( (AWTWizardUI)event.getUserInterface() ).getNavigationController().next() ).getLabel();

          getWizard().getServices().setValue( "InitialNextLabel", initialNextLabel );
      }
    }
    // If the security service fails, the flag stays false and the run ends with a not-admin or
    // not-root fatal error.
    boolean isCurrentUserAdmin = false;
    try
    {
      com.installshield.wizard.service.security.SecurityService secu =
       (com.installshield.wizard.service.security.SecurityService)getService("securityService");
      isCurrentUserAdmin = secu.isCurrentUserAdmin();
    }
    catch(com.installshield.wizard.service.ServiceException ex)
    {
      logEvent( this, "err", ex.toString() );
    }
    if ( !isCurrentUserAdmin )
    {
      // Windows gets the notAdmin key and every other system the notRoot key; the action then
      // returns without setting stopProcessesResponse or installationType.
      if ( java.lang.System.getProperty( "os.name", "" ).toUpperCase().startsWith( "WINDOWS" ) )
        ShowMessage.gi( "ICAIns" ).fatalError0( this, null, "ICAInstall.notAdmin" );
      else
         ShowMessage.gi( "ICAIns" ).fatalError0( this, null, "ICAInstall.notRoot" );
      return ;
    }
    i = actions.getStopProcessesResponseVar();
    // A result of 2 presets stopProcessesResponse to NO, so the silent execute of
    // ICAUninstallProductCheck exits the wizard rather than stopping running processes.
    if ( i == 2 )
      getWizard().getServices().setValue( "stopProcessesResponse",
       "NO" );
    wizardUI = getWizard().getUI();
    // 0 = graphical, 1 = console, 2 = silent
    if (wizardUI!=null)
    {
      // A non-null UI that is neither AWT nor console leaves installationType unset.
      if ( wizardUI instanceof AWTWizardUI )
        ICAInstGlobals.setInt("installationType",0);
      else if ( wizardUI instanceof ConsoleWizardUI)
        ICAInstGlobals.setInt("installationType",1);
    }
    else
      ICAInstGlobals.setInt("installationType",2);
  }


}
