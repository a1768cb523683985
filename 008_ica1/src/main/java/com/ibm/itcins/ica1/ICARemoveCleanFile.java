/*
 * After installation, runs the CimomActions cleanup when the install did not succeed, then deletes
 * the resume file through ICAResume, holding the wizard title while it runs.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ICAResume;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;

import java.io.File;
import java.io.IOException;

public class ICARemoveCleanFile extends WizardAction
{

  /**
   * Cleans up after a failed installation and deletes the resume file.
   */

  private CimomActions actions = null;
  private String saveConf = null;
  private File saveFile = null;


  public void build( WizardBuilderSupport support )
  {
  }

  public void execute( WizardBeanEvent event )
  {
    actions = CimomActions.instantiate( this );
    ShowMessage.gi( "ICAIns" ).setWizardTitle( this );
    // A failed install whose clean() returns nonzero ends here, so the resume file is kept and the
    // title is not reset.
    if ( !actions.successInstall() && ( actions.clean() != 0 ) )
      return;
    try
    {
      ICAResume.deleteFile();
    }
    catch ( IOException ioException )
    {
    }
    ShowMessage.gi( "ICAIns" ).setWizardTitle( null );
  }

}
