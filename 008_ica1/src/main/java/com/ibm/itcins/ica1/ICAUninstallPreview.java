/*
 * Summary panel shown before removal: on entry it holds the wizard title and renames the Next
 * button to the localized "REMOVE" text, with "Remove" as the default; on exit it clears the
 * title.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.wizardbeans.SummaryPanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;

import java.awt.Button;

public class ICAUninstallPreview extends SummaryPanel
{

  /**
   * Summary panel that sets the wizard title and relabels the Next button
   *   as Remove.
   */

public boolean entered( WizardBeanEvent event )
  {
    // The result of super.entered is kept and returned, so the summary panel decides whether it is
    // entered.
    boolean rez = super.entered( event );

    ShowMessage.gi( "ICAIns" ).setWizardTitle( this );
    AWTWizardUI awtUI = null;

    WizardUI ui = event.getUserInterface();
    if ( ui != null )
     {
        if ( ui instanceof AWTWizardUI )
           awtUI = (AWTWizardUI)ui;
     }

   if ( awtUI != null )
   {
	// Relabelling happens only in the AWT UI when Next is a Button; ICAUninstallProductCheck and
	// ICARebootPanel put the saved label back.
	if ( awtUI.getNavigationController().next() instanceof Button )
	{
           ( (Button) awtUI.getNavigationController().next()).setLabel
                (ShowMessage.gi( "SWIns" ).resolve( "REMOVE", null, "Remove" ));
        }

   }
    return rez;
  }

  public void exited( WizardBeanEvent event )
  {
    super.exited( event );

   ShowMessage.gi( "ICAIns" ).setWizardTitle( null );
  }

}
