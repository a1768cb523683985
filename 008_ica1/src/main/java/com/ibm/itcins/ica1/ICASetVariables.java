/*
 * Sets values that later panels use across the wizard. updateVar stores the install location and
 * paths derived from it in the wizard services, and setExternalFiles is then called on
 * CimomActions. The product's display name and description are then both replaced by the localized
 * folder title. The wizard title is held by this action while it runs.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

import java.io.File;

public class ICASetVariables extends WizardAction
{

  /**
   * Reads the file names and paths defined in the constants dictionary and sets them so they can be used
   *   across the entire panels.
   */

  private ICAInstConst cls = null;
  private CimomActions actions = null;
  private String saveConf = null;
  private File saveFile = null;

  public void build( WizardBuilderSupport support )
  {
  }

  public void execute( WizardBeanEvent event )
  {
    ShowMessage.gi( "ICAIns" ).setWizardTitle( this );
    cls = (ICAInstConst)Utilities.instantiate(com.ibm.itcins.ica1.ICAInstConst.class.getName());
	  actions = CimomActions.instantiate( this, 'U' );
	  Utl.instantiate( this );
    // The path values are published to the services before setExternalFiles is called.
    updateVar();
    actions.setExternalFiles();
    try
    {
      String title = ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.folder", null, null );
      String PRODUCT_URL = "/product.xml";
      ProductService prodService = (ProductService)getService( "productService" );
      // Both product properties get the same localized title; a ServiceException from either call
      // is logged with its text and the action carries on.
      prodService.setProductBeanProperty( PRODUCT_URL, "product", "localizedDisplayName", title );
      prodService.setProductBeanProperty( PRODUCT_URL, "product", "description", title );
    }
    catch ( ServiceException exception )
    {
       String text = ShowMessage.gi( "ICAIns" ).resolve( "ICAInstall.ServiceExceptionOccured", new String[]{exception.toString()}, null );
       ShowMessage.writeLogOutput( text );
    }
    ShowMessage.gi( "ICAIns" ).setWizardTitle( null );
  }

  /**
   * Each path is the install location with the constant's value appended directly, so those
   * constants must carry their own leading separator. Only SLPDIR inserts File.separator, so
   * "/opt/cim" plus "slp" gives "/opt/cim/slp" on Unix. CIMOM holds the bare install location.
   */
  private void updateVar()
  {
    ICAInstConst cls = (ICAInstConst)Utilities.instantiate(com.ibm.itcins.ica1.ICAInstConst.class.getName());
    // The resolved install location is stored unchanged as InstallLocation before the derived
    // paths are built from it.
    String installLocation = resolveString( "$P(absoluteInstallLocation)" );
    getWizard().getServices().setValue( "InstallLocation", installLocation );
    String valXML = null;
    String valJSSE = null;
    String valJCE = null;
    String valPKCS = null;
    String valJAVA = null;
    valXML = installLocation + cls.getString( "XML" );
    valJSSE = installLocation  + cls.getString( "JSSE" );
    valJCE = installLocation  + cls.getString( "JCE" );
    valPKCS = installLocation  + cls.getString( "PKCS" );
    valJAVA = installLocation  + cls.getString( "JAVA_HOME" );
    Utilities.getServices( this ).setValue( "XML", valXML );
    Utilities.getServices( this ).setValue( "JAVA_HOME", valJAVA );
    Utilities.getServices( this ).setValue( "JSSE", valJSSE );
    Utilities.getServices( this ).setValue( "JCE", valJCE );
    Utilities.getServices( this ).setValue( "PKCS", valPKCS );
    Utilities.getServices( this ).setValue( "CIMOM", installLocation );
    Utilities.getServices( this ).setValue( "SLPDIR", installLocation + File.separator + cls.getString( "slpLocation" ) );
  }

}
