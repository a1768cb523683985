/*
 * Reboot panel that, on entry, takes the wizard title and puts back the Next button label saved
 * under "InitialNextLabel" by ICAUninstallSetProperties; on exit it clears the title.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizardx.panels.RebootPanel;

import java.awt.Button;

public class ICARebootPanel extends RebootPanel
{

  /**
   * Reboot panel that sets the wizard title and restores the initial label
   * of the Next button.
   */

  public boolean entered( WizardBeanEvent event )
  {
    // The result of super.entered is ignored, so this method always returns true and the panel is
    // always entered.
    super.entered( event );
    ShowMessage.gi( "ICAIns" ).setWizardTitle( this );
    AWTWizardUI awtUI = null;
    WizardUI ui = event.getUserInterface();
    if ( ui != null )
    {
       if ( ui instanceof AWTWizardUI )
          awtUI = (AWTWizardUI)ui;
    }
    Object
     initialNextLabel = getWizard().getServices().getValue( "InitialNextLabel" );
    // The label is restored only when the stored value is a String, the UI is AWT and Next is an
    // AWT Button.
    if ( initialNextLabel != null )
    {
       if ( initialNextLabel instanceof java.lang.String )
          if ( awtUI != null )
             if ( awtUI.getNavigationController().next() instanceof Button )
                ((Button)awtUI.getNavigationController().next()).setLabel( (String)initialNextLabel );
    }
    return true;
  }

  public void exited( WizardBeanEvent event )
  {
    super.exited( event );
    ShowMessage.gi( "ICAIns" ).setWizardTitle( null );
  }

}
