/*
 * After uninstalling, checks whether the system utility service reports that a reboot is required;
 * if so, the wizard exit code becomes 600 and a localized notice is printed to standard output.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.system.SystemUtilService;

import java.io.IOException;

public class ICAUninstallIsReboot extends WizardAction
{
    public static final String PRODUCT_URL = "/product.xml";
  /**
   * Checks whether the uninstall requires a reboot; if so the wizard exit code
   * is set to 600 and a message is printed.
   */
  private SystemUtilService suservice = null;
  private ICAInstallResources bundle = null;
  private String title = null;
  private String installer = null;

  public void build( com.installshield.wizard.WizardBuilderSupport support )
  {
    try
    {
      // The resources class is packaged with the wizard; a failure to add it is only logged, and
      // the required service is still declared.
      support.putClass( com.ibm.itcins.ica1.ICAInstallResources.class.getName() );
    }
    catch ( IOException ioException )
    {
      logEvent( this, "err", ioException.toString() );
    }
    support.putRequiredService( "systemUtilService" );
  }

  public void execute( WizardBeanEvent event )
  {
    ShowMessage.gi( "ICAIns" ).setWizardTitle( this );
    try
    {
      suservice = (SystemUtilService)getService( "systemUtilService" );
      if ( suservice.isRebootRequired() )
      {
        getWizard().setExitCode( 600 );
        System.out.println( ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.RebootNecessary", null, null ) );
      }
    }
    catch ( ServiceException sException )
    {
      // A service failure is logged and the exit code stays as it was, so no reboot is signalled.
      logEvent( this, "err", sException.toString() );
    }
    ShowMessage.gi( "ICAIns" ).setWizardTitle( null );
  }

}
