/*
 * Ends an installation. It shows the product summary, or, after a successful install, restores
 * saved configuration files, starts the services and reports the outcome. queryEnter asks
 * CimomActions whether the install succeeded and sets successInstall. initialize and entered read
 * that flag to choose what to show, and entered fills the display with the text that
 * successActions builds. execute runs the same success steps and writes the result to the log, or
 * raises a fatal error if the install failed. deleteTmpLog runs on both entered and execute.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ICAInstGlobals;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.Utl;
import com.installshield.product.service.product.ProductService;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class ICAInstallConfig extends ExtendedWizardPanel
{
    // -----------------------------------------------------------------
    // Public methods.
    // -----------------------------------------------------------------

    protected void createUI(WizardBeanEvent event)
    {
        // Relies on initialize having already built dispComponent; the field starts null.
        super.createUI(event);
        dispComponent.createComponentUI();
    }

    public void initialize()
    {

        // Silent mode is read here from the install globals, defaulting to false; execute reads it
        // again from the wizard services.
        isSilent = ICAInstGlobals.getBoolean( "isSilentMode", false );

        // bundle and actions are created before super.initialize, so they exist for any work the
        // base class starts.
        bundle = (ICAInstConst)Utilities.instantiate( ICAInstConst.class.getName() );
        actions = CimomActions.instantiate(this, 'U');
        super.initialize();

        // successInstall starts false and only queryEnter sets it, so this branch shows the
        // success text only if queryEnter has already reported a successful install.
        if (successInstall)
        {//only after successfull installation
            // The terminated message is filled with the folder name and an HTML break, and the
            // processes-starting note is appended to it.
            message = ShowMessage.gi("ICAIns").resolve("ICAInstall.WizardTerminatedMessage",
                    new String []{ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null),
                    "<br><br>"},
                    null);

            message += ShowMessage.gi("ICAIns").resolve("ICAInstall.StartingProcessesMessage", null, null);

            dispComponent = new TextDisplayComponent(message, false);
            dispComponent.setDisplayType(1);
            dispComponent.setShowBorder(false);
        }
        else
        {
            // Otherwise the panel shows the product summary, with its variables resolved.
            dispComponent = new TextDisplayComponent( resolveString( getSummary() ), true);
            dispComponent.setDisplayType(2);
            dispComponent.setShowBorder(false);
        }
        getContentPane().add(dispComponent, "Center");
    }

    public boolean queryEnter( WizardBeanEvent event )
    {
        // queryEnter never clears successInstall and always returns true, so the panel is always
        // entered.
        bundle = (ICAInstConst)Utilities.instantiate(ICAInstConst.class.getName());
        actions = CimomActions.instantiate(this, 'U');
        if ( actions.successInstall())
            successInstall = true;

        return true;
    }

    /**
     * Asks the product service for a text summary of /product.xml in mode 2 and returns its
     * "summary.msg" property, which is null if that property is absent. On a ServiceException it
     * logs the error and returns a localized error prefix followed by the exception message.
     */
    private String getSummary()
    {
        String summary = null;
        try {
            ProductService prodDef = (ProductService)getService("productService");
            String productFile = "/product.xml";
            int mode = 2;
            String outputFormat = "text";
            Properties properties = prodDef.getProductSummary(productFile, mode, outputFormat);

            summary = properties.getProperty("summary.msg");
        }
        catch (ServiceException e) {
            logEvent( this, "err", e );
            summary = LocalizedStringResolver.resolve("com.installshield.product.i18n.ProductResources", "errorOccured") + e.getMessage();
        }
        return summary;
    }


    public void execute( WizardBeanEvent event )
    {
        actions = CimomActions.instantiate(this, 'U');
        // The "isSilentMode" service value must be a Boolean that is present; a null would fail at
        // the booleanValue call.
        isSilent = ((Boolean) getWizard().getServices().getValue("isSilentMode")).booleanValue();
        deleteTmpLog();

        // On success the full report from successActions is logged with its edges trimmed. On
        // failure the folder name plus the failure text goes to fatalError0.
        if ( actions.successInstall())
        {
            message = successActions();
            ShowMessage.writeLogOutput(message.trim());
        }
        else
        {
            message = ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null) + ShowMessage.gi("ICAIns").resolve("ICAInstall.installationFailed", null, null);
            ShowMessage.gi("ICAIns").fatalError0(this, null, message);
        }
    }

    public boolean entered( WizardBeanEvent event )
    {
        super.entered( event );
        deleteTmpLog();
        ShowMessage.gi("ICAIns").setWizardTitle(this);

        // While successActions restores files and starts services, an AWT interface shows a wait
        // cursor and disables Cancel. Both are put back afterwards.
        if (successInstall)
        {
            if (event.getUserInterface() instanceof AWTWizardUI)
            {
                awtUI = (AWTWizardUI)event.getUserInterface();
                if (awtUI != null)
                {
                    awtUI.setWaitCursor();
                    awtUI.getNavigationController().cancel().setEnabled(false);
                }
            }

            message = successActions();
            dispComponent.setText(message);

            if (awtUI != null)
            {
                awtUI.setDefaultCursor();
                awtUI.getNavigationController().cancel().setEnabled(true);
            }
        }
        return true;
    }

    public void exited( WizardBeanEvent event )
    {
        super.exited( event );
        ShowMessage.gi("ICAIns").setWizardTitle(null);
    }

    // -----------------------------------------------------------------
    // Private methods.
    // -----------------------------------------------------------------

    //what to do after successful install (start servers, restore configuration)
    private String successActions()
    {
        String installLoc = null;
        String instLog = null;
        bundle = (ICAInstConst)Utilities.instantiate( ICAInstConst.class.getName() );
        actions = CimomActions.instantiate(this, 'U');

        // Silent runs get plain newlines as separators and interactive runs get HTML breaks. The
        // same choice applies to every message appended below.
        String buf = ShowMessage.gi("ICAIns").resolve("ICAInstall.WizardTerminatedMessage", new String []
                    {ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null),
                    (isSilent) ? " \n \n " : "<br><br>"} , null);

        installLoc = resolveString("$P(absoluteInstallLocation)");
        instLog = (getWizard().getWizardLog()).getLogOutput();
        String newLogFile = ShowMessage.gi("ICAIns").resolve("ICAInstall.folder", null, null);

//restoring configuration files from temp folder to installation folder
        buf += restoreConfig();

        // Stays false unless startServices returns 0. Any code other than 0, 1 or 2 matches no
        // case and so also leads to the failure instructions.
        boolean successStartServers = false;
        // starting servers
        switch ( actions.startServices() )
        {
            case 0: //OK
                {
                    buf += ShowMessage.gi("ICAIns").resolve("ICAInstall.StartServerWithSuccess", new String []{(isSilent) ? " \n " : "<br><br>"}, null );
                    // The panel text holds HTML, so in interactive mode the same message is also
                    // logged with plain newlines.
                    if ( !isSilent )
                        ShowMessage.writeLogOutput(
                            ShowMessage.gi("ICAIns").resolve("ICAInstall.StartServerWithSuccess", new String []{"\n"}, null));
                    successStartServers = true;
                }
                break;

            case 1: //SLP
                {
                    buf += ShowMessage.gi("ICAIns").resolve("ICAInstall.StartSlpFailed", new String []{(isSilent) ? "\n" : "<br><br>"}, null );
                    if ( !isSilent )
                        ShowMessage.writeLogOutput(
                            ShowMessage.gi("ICAIns").resolve("ICAInstall.StartSlpFailed", new String []{" \n "}, null ));
                }
                break;

            case 2: //cimom
                {
                    buf += ShowMessage.gi("ICAIns").resolve("ICAInstall.StartCimomFailed", new String []{(isSilent) ? " \n " : "<br><br>"}, null );
                    if ( !isSilent )
                        ShowMessage.writeLogOutput(
                            ShowMessage.gi("ICAIns").resolve("ICAInstall.StartCimomFailed", new String []{" \n "}, null ));
                }
                break;

        }

        if ( successStartServers )
        {
            // In silent mode a successful start adds nothing after the start message.
            if ( !isSilent )
            {
                //for interactive mode only
                //show installation log
                buf += ShowMessage.gi("ICAIns").resolve("ICAInstallConfig.InteractiveMessage", new String []{instLog, (isSilent) ? " \n \n " : "<br><br><br><br>"}, null);
                //choose finish to exit the wizard
                buf += ShowMessage.gi("ICAIns").resolve(
                    "ICAInstall.ChooseFinishMessage", new String []{" "} , null);
            }
            //else for silent mode do nothing
        }
        else
        {//if for whatever reason server didn't start properly
            // In interactive mode the manual-start instructions and the Finish prompt go to the
            // panel, and the instructions also go to the log. In silent mode they are only
            // appended to the returned text, which execute logs.
            if ( !isSilent )
            {
                //show instructions to start server manually
                buf += ShowMessage.gi("ICAIns").resolve("ICAInstallConfig.ShowWhenServersFailedToStart", new String []{instLog, "<br><br>"}, null);
                //choose finish to exit the wizard
                buf += ShowMessage.gi("ICAIns").resolve(
                    "ICAInstall.ChooseFinishMessage", new String []{" "} , null);
                ShowMessage.writeLogOutput(
                    ShowMessage.gi("ICAIns").resolve("ICAInstallConfig.ShowWhenServersFailedToStart", new String []{instLog, " \n "}, null) );
            }
            else buf += ShowMessage.gi("ICAIns").resolve("ICAInstallConfig.ShowWhenServersFailedToStart", new String []{instLog, " \n "}, null);
        }

        return buf;
    }

    /**
     * Restores only when a save.conf marker exists in the temp directory. Files are restored from
     * the temp subfolder named by the bundle's "tempDir" key into the install location, then that
     * folder and the marker are deleted. Returns the restore report plus a separator, or an empty
     * string if there is no marker.
     */
    private String restoreConfig()
    {
        String buf = "";
        bundle = (ICAInstConst)Utilities.instantiate( ICAInstConst.class.getName() );
        actions = CimomActions.instantiate(this, 'U');
        Utl utl = (Utl)Utl.instantiate(this);
        String tmpFolder = null;

        File saveName = new File( resolveString( "$D(temp)" ) + File.separator + "save.conf" );

        //if save.conf exists then restore files from temp folder
        if ( saveName.exists() )
        {

            tmpFolder = resolveString( "$D(temp)" ) + File.separator + bundle.getString( "tempDir" );
            buf = actions.restoreConfFiles( tmpFolder, resolveString("$P(absoluteInstallLocation)") );

            // Cleanup errors are only logged, so a failed delete does not stop the restore report
            // from being returned.
            try
            {
                //delete tmp folder
                utl.rmdir( tmpFolder, null, null );
                //delete save.conf
                if ( saveName.exists() )
                    saveName.delete();
            }
            catch ( Exception ex )
            {
                ShowMessage.writeLogOutput( ex.toString() );
            }

            buf += (isSilent) ? "\n\n" : "<br><br>";
        }//if savedConfig
        else buf = "";
        return buf;
    }

    // delete cimagent folder in temp directory (if it exists)
    // in install log file, path is information about where installation was started from,
    // not where product is actually installed
    private void deleteTmpLog ()
    {
        // Deletion happens only when install.log exists under the install location's logs folder,
        // the wizard log output is that same path, and temp/cimagent exists as a directory. Unix
        // uses Utl.rmdir; other systems use FileService.deleteDirectory.
        FileService fileService = null;
        String tmpFolder = resolveString( "$D(temp)" ) + File.separator + "cimagent";
        String logFileName = Utilities.concatenateDirFile( new String []
        {   resolveString("$P(absoluteInstallLocation)"), "logs", "install.log"} );
        try
        {
            fileService = (FileService)getService( "fileService" );
            if ( ( fileService.fileExists( logFileName ) ) && ( logFileName.equals( (getWizard().getWizardLog()).getLogOutput() ) ) )
                if ( ( fileService.fileExists( tmpFolder ) ) && ( fileService.isDirectory( tmpFolder ) ) )
                {
                    if ( Utilities.isUnix() )
                    {
                        Utl utl = Utl.instantiate();
                        utl.rmdir( tmpFolder, null, null );
                    }
                    else
                        fileService.deleteDirectory( tmpFolder, false, true );
                }
        }
        catch ( IOException e )
        {
            // I/O and service errors are logged as localized messages and not rethrown, so the
            // panel goes on regardless.
            ShowMessage.writeLogOutput( ShowMessage.gi("ICAIns").resolve("ICAInstall.IOExceptionOccured", new String []{e.toString()}, null) );
        }
        catch ( ServiceException e )
        {
            ShowMessage.writeLogOutput( ShowMessage.gi("ICAIns").resolve("ICAInstall.ServiceExceptionOccured", new String []{e.toString()}, null) );
        }
    }//deleteTmpLog
// -----------------------------------------------------------------
// Private attributes.
// -----------------------------------------------------------------

    private AWTWizardUI awtUI;
    /**
     * Built in initialize and filled with new text by entered.
     */
    private TextDisplayComponent dispComponent = null;
    /**
     * Re-created by most methods before use, so no method depends on an earlier one having set it.
     */
    private ICAInstConst bundle = null;
    private CimomActions actions = null;
    /**
     * Holds the latest text built by initialize, execute or entered. Its starting value is ten
     * lines of blanks.
     */
    private String message = "                                \n" +
    "                                \n" +
    "                                \n" +
    "                                \n" +
    "                                \n" +
    "                                \n" +
    "                                \n" +
    "                                \n" +
    "                                \n" +
    "                                \n";
    private boolean showPanel = false;
    /**
     * Set only by queryEnter, and never reset to false.
     */
    private boolean successInstall = false;
    /**
     * Set in initialize and execute; successActions and restoreConfig use it to choose between
     * plain and HTML separators.
     */
    private boolean isSilent = false;
}
