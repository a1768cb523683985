package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.wizardbeans.InstallCheckPanel;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Install check panel that runs a filtered set of the product's install checks and ends the wizard
 * with the log output when any of them fails.
 */
public class ICAInstallCheckPanel extends InstallCheckPanel
{
// -----------------------------------------------------------------
// Public methods.
// -----------------------------------------------------------------    

    public boolean entered( WizardBeanEvent event )
    {
        super.entered( event );
        // The title set here is cleared in exited, so the two calls have to stay paired.
        ShowMessage.gi("ICAIns").setWizardTitle(this);
        return true;
    }

    public void exited( WizardBeanEvent event )
    {
        super.exited( event );
        ShowMessage.gi("ICAIns").setWizardTitle(null);
    }

    public boolean queryExit( WizardBeanEvent event )
    {
        super.queryEnter( event );
        return super.queryExit( event );
    }
    
    public void execute( WizardBeanEvent event )
    {
        // Get check names and operation from the bean's properties.
        checkNames = getCheckNames();
        operation = getOperation();
        Properties props;
        boolean success = false;

        try
        {
            // Put all the check names into a hashtable.
            Hashtable checkNameTable = new Hashtable();
            // A null checkNames list counts as empty. With operation 1 nothing runs; with any
            // other value every check runs.
            for ( int i = 0; ( checkNames != null ) && ( i < checkNames.length ); i++ )
            {
                // need to resolve the check names to get the actual check names.
                checkNameTable.put( resolveString( checkNames[i] ), "" );
            }
            // Get the product service from the Wizard's service manager.
            ProductService prodService = (ProductService)getService( "productService" );
            // Get all the check names for all the products in the setup.
            String[] allCheckNames = prodService.getInstallCheckNames( "/product.xml" );

            // Build a new list of checks to run based on the
            // specified operation (for the checks in the check names list).
            Vector checksToRun = new Vector();
            // Operation 1 keeps only the listed checks, and any other value keeps every check not
            // listed. For example, with all = {a, b, c} and listed = {b}, operation 1 runs {b} and
            // operation 0 runs {a, c}.
            boolean selected = ( operation == 1 );
            for ( int i = 0; i < allCheckNames.length; i++ )
            {
                if ( ( selected && ( checkNameTable.containsKey( allCheckNames[i] ) ) )
                     || ( !selected && ( !checkNameTable.containsKey( allCheckNames[i] ) ) )
                   )
                {
                    checksToRun.addElement( allCheckNames[i] );
                }
            }
            String[] checks = new String[checksToRun.size()];
            checksToRun.copyInto( checks );

            // Run the checks and get the results.
            props = prodService.executeChecks(
                "/product.xml",
                checks,
                "html"
            );

            // Set the bean's property depending on whether failed checks exist.
            canContinue = true;
            Vector failedChecks = new Vector();
            for ( int i = 0; i < checks.length; i++ )
            {
                // Each result is read under the key "<check>.passed". A missing key does not count
                // as a failure.
                Integer result = (Integer)props.get( checks[i] + "." + "passed" );
                if ( ( result != null ) && ( result.intValue() == 2 ) )
                {
                    // If any of the checks fail, canContinue is set to false.
                    failedChecks.addElement( checks[i] );
                    canContinue = false;
                }
            }
            // Any failure ends the wizard here, with the log output passed as the only argument of
            // the error text.
            if(!canContinue)
            {
            	String errString = (getWizard().getWizardLog()).getLogOutput();
            	String finalPageVal = ShowMessage.gi("ICAIns").resolve("ICAInstall.Errors", new String[]{errString}, null);
            	getWizard().exit(2, finalPageVal);
            }
                         
        }
        // If the product service throws an exception, let the exception's reason be the result of the panel.
        catch( ServiceException e )
        {
            // A service error also clears canContinue, but unlike failed checks it does not end
            // the wizard.
            logEvent( this, "err", e );
            canContinue = false;
        }
    }

// -----------------------------------------------------------------
// Private attributes.
// -----------------------------------------------------------------    
    // Stores the list of checks for this panel.
    private String[] checkNames = new String [] {};

    // Stores whether the user can continue with install - boolean value depends on whether any of the install checks fail.
    private boolean canContinue;

    // Stores the names of any failed install checks.
    private String[] failedCheckNames;

    // Stores whether the specified check names are the ones to run (1) or the ones to skip.
    private int operation;
}
