package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.util.Vector;

public class ICAPostInstall extends WizardAction
{

  /**
   * Removes the temporary directory and the save.conf file left in the
   * temp directory once the installation is done.
   */

	private ICAInstConst bundle = null;
  private CimomActions actions = null;
  private String saveConf = null;
	private File saveFile = null;


  public void build( WizardBuilderSupport support )
  {
  }

  public void execute( WizardBeanEvent event )
  {
		bundle = (ICAInstConst)Utilities.instantiate(com.ibm.itcins.ica1.ICAInstConst.class.getName());
	  actions = CimomActions.instantiate( this, 'U' );
		Utl utl = Utl.instantiate( this );
		String tmpDir = null;
		Vector confFiles = null;
		// The presence of save.conf directly under the resolved temp directory is the only trigger
		// for removing the temporary directory.
		saveFile = new File( resolveString( "$D(temp)" ) + File.separator + "save.conf" );
			if ( saveFile.exists() )
			{	// save.conf file exists so the temporary directory and the file itself are removed
				tmpDir = resolveString( "$D(temp)" ) + File.separator + bundle.getString("tempDir");
			  try
				{
					// The directory is removed before the file. Any failure is only logged, so
					// this action never stops the wizard.
					utl.rmdir( tmpDir, null, null );
					if ( saveFile.exists() )
					  saveFile.delete();
				}
				catch ( Exception exception )
				{
					ShowMessage.writeLogOutput( exception.toString() );
				}
			}
  }

}
