/*
 * Shows a wizard panel where the user chooses an install location, either from a drive list or by
 * typing a directory, depending on selectDrive when initialize() runs. It also shows a
 * per-partition table of free, reserved and available space built from ICAPartitionsSpace. Each
 * time the panel is entered, entered() builds a new space model and calls the
 * reservePartitionSpace() hook for subclasses. It then redraws the table through dispSpaceInf(),
 * which keeps state between calls to catch a shortfall or changed usage. validateDestination()
 * checks a typed directory step by step: emptiness, blanks, partition, writability, and a clash
 * with a regular file. addFinalSubDirToDestName() lets subclasses append a product subdirectory to
 * the typed path.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ICANotAllowedEmptyListener;
import com.ibm.itcins.ica1.utils.ICAPartitionsSpace;
import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ICAWizardPanel;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utl;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.ColumnConstraints;
import com.installshield.wizard.awt.ColumnLayout;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizardx.ui.ChoiceComponent;
import com.installshield.wizardx.ui.DirectoryInputComponent;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Stack;
import java.util.Vector;

public class ICAInstallDestination extends ICAWizardPanel implements ActionListener{

	protected DirectoryInputComponent destinationField=null;
	/**
	 * Read once in initialize() and again in createUI(), so it must be set before initialize(),
	 * for example by a subclass constructor. When true only the drive choice is built and
	 * destinationField stays null.
	 */
	protected boolean selectDrive = false;
	/**
	 * When true, validateDestination() rejects any space still left after the blanks around
	 * separators are removed.
	 */
	protected boolean noSpace = false;
	protected ChoiceComponent drive=null;
	private FileService fileService = null;
	protected TextDisplayComponent dispText = null;
	protected TextDisplayComponent dispLabel = null;
	protected ICAPartitionsSpace sps;
	private AWTWizardUI ui;
	protected Container innerContainer;
	private static final String YES = "$L(com.installshield.wizard.i18n.WizardResources, yes)"; //for OS dependent: true/yes
    private static final String NO = "$L(com.installshield.wizard.i18n.WizardResources, no)"; //for OS dependent: false/no
    /**
     * Together with the next field, remembers the previous dispSpaceInf() call: this module's
     * per-partition usage, and whether the next modules went negative anywhere. A later call
     * returns false if that earlier call showed a shortfall or if the usage has changed since.
     */
    private int[] previouslyNextPushedUsedByThisModule = null;
    private boolean previouslyNextPushedNotEnoughSpace = false;
    protected ICANotAllowedEmptyListener icaNotAllowedEmptyListener = null;
    
	public ICAInstallDestination()  {
		setText(
		        "$L(com.ibm.itcins.ica1.ICAInstallResources, ICAInstallDestination.Nav2space)");
	}

	public void initialize() {
        super.initialize();
        sps = new ICAPartitionsSpace(this);
        // Failures are logged here; entered() builds a fresh ICAPartitionsSpace each time the
        // panel is shown.
        try{
        	sps.initialize();
        }catch(Exception e){
        	logEvent(this,"err",e);
        }
        innerContainer = new Panel( new ColumnLayout());
        
        try {
            fileService = (FileService)getService("fileService");
        } catch (ServiceException e) {
            ShowMessage.gi("ICAIns").fatalError0(this, null, "ICAInstallDestination.AppErr");
        }
        
        dispText = new TextDisplayComponent();
        dispText.setDisplayType( 1 );
        dispLabel = new TextDisplayComponent("\n"+ShowMessage.gi("ICAIns").resolve("ICAInstallDestination.Description1",null,null),true);
        innerContainer.add( dispText, ColumnConstraints.createHorizontalFill());
        innerContainer.add( dispLabel, ColumnConstraints.createHorizontalFill());
        if( selectDrive )
        {
        	drive = new ChoiceComponent();
        	// Partition entries are converted to drive strings in place, so the options and the
        	// default-drive search below use the same strings.
        	String[] driveList = sps.getPartitions();
        	for( int i = 0; i < driveList.length; i++ )
        		driveList[i] = ICAStringUtils.getDrive( driveList[i] );
        	drive.setOptions( driveList );
        	drive.setComponentType( 1 );
            innerContainer.add( drive, ColumnConstraints.createHorizontalFill());
            //--detect default drive
            int index = 0;
            Utl utl = Utl.instantiate( this );
            String defaultDrive = utl.getSystemDrive();
            for( int i = 0; i < driveList.length; i++ )
            	if( defaultDrive.equals( ICAStringUtils.removeLastSlash( driveList[i] ) )  )
            	{
            		index = i;
            		break;
            	}
            drive.setSelectedIndex( index );
        }
        else
        {
        	// The directory field starts with an empty name.
        	String resolvedDestination = "";
            destinationField = new DirectoryInputComponent( resolvedDestination,
                    getParentFrame(getContentPane()),
                    fileService );
            innerContainer.add( destinationField, ColumnConstraints.createHorizontalFill());
        }
        getContentPane().add( innerContainer, "Center" );
    }
	
	public void createUI(WizardBeanEvent wizardevent) {
		super.createUI(wizardevent);
        if( selectDrive )
        	drive.createComponentUI();
    	else
    		destinationField.createComponentUI();
    	dispText.createComponentUI();
    	dispLabel.createComponentUI();
    	// adapt the space table size to the wizard window size
    	if ( getWizard().getUI() instanceof AWTWizardUI ) {
    		// Each child of the space table gets width max(current width, UI width - 380) and
    		// height max(190, UI height - 350); for an 800x600 UI with a current width of 300 that
    		// gives 420x250. Children of containers get the same size.
    		Component[] c = dispText.getComponents();
    		for( int i = 0; i < c.length; i++ )
    		{
    			Dimension d = c[i].getSize();
    			int w = d.width;
    			int h = 190;
    			int w1 = ((AWTWizardUI)getWizard().getUI()).getWidth() - 380;
    			int h1 = ((AWTWizardUI)getWizard().getUI()).getHeight() - 350;
    			if( w1 > w ) w = w1;
    			if( h1 > h ) h = h1;
    			if( c[i] instanceof Container )
    			{
    				Component[] d1 = ((Container)c[i]).getComponents();
    				for( int j = 0; j < d1.length; j++ )
    					d1[j].setSize(w,h);
    			}
    			c[i].setSize(w,h);
    		}
    		// invalidate() followed by validate() forces the container to lay out again with the
    		// new sizes.
    		innerContainer.invalidate();
    		innerContainer.validate();
    	}
	}
	
	/* Enables/Disable next/back buttons
	 */
	private void refreshNavigationStates( boolean value )
	{
		// ui is set only by entered() for an AWT UI; otherwise the buttons are left as they are.
		if( this.ui != null ) {
            this.ui.getNavigationController().next().setEnabled( value );
            this.ui.getNavigationController().back().setEnabled( value );
        }
	}

	/*
	 lev is the level of available/reserved space in partitions for modules;
	 lev-1 gives the values for the previous modules
	 */
	protected boolean dispSpaceInf( boolean refresh, boolean calledFromEntered )
	{
		boolean canContinue = true;
		final int lev = 2;
		// The free space is refreshed only on request or when nothing is loaded yet. Refresh
		// errors are swallowed, so the table shows whatever data was loaded before.
		if( refresh || sps.getSize() == 0 )
			try{ sps.refreshPartitionsFreeSpace();}catch(Exception e){}
		String[] partition = sps.getPartitions();
		int[] free = sps.getFreeSpace();
		// Level 1 gives the totals for earlier modules and level 2 gives this module's own
		// reservation; the still-available arrays are what remains after each level.
		int[] reservedForPreviousModules	= sps.getTotalReserved( lev-1 );
		int[] availableForThisModule		= sps.getStillAvailable( lev-1 );
		int[] usedByThisModule				= sps.getReserved( lev );
		int[] availableForNextModules		= sps.getStillAvailable( lev );
		//---
		int[] forEval = calledFromEntered ? availableForThisModule : availableForNextModules; 
		boolean notEnoughSpace = ICAPartitionsSpace.countNegative( forEval ) > 0;
		//---
		canContinue = ! notEnoughSpace && ! previouslyNextPushedNotEnoughSpace;
		// The usage is compared element by element with the array saved by the previous call. For
		// example, [100,50] before and [100,0] now gives false, and so does an array of a
		// different length.
		if( canContinue && previouslyNextPushedUsedByThisModule != null )
		{
			if( previouslyNextPushedUsedByThisModule.length == usedByThisModule.length  )
			{
				for( int i = 0; i < usedByThisModule.length; i++ )
					if( previouslyNextPushedUsedByThisModule[i] != usedByThisModule[i]  )
					{
						canContinue = false;
						break;
					}
			}
			else
				canContinue = false;
			}
		// Saved only after the comparison above, so the next call compares against this call's
		// values; the array reference itself is kept.
		previouslyNextPushedNotEnoughSpace = ICAPartitionsSpace.countNegative( availableForNextModules ) > 0;
		previouslyNextPushedUsedByThisModule = usedByThisModule;
		//---
		if( ICAPartitionsSpace.countPozitive( reservedForPreviousModules ) == 0 )
		{
			reservedForPreviousModules = null;
			availableForThisModule = null;
		}
		// The headers follow the order of the data arrays below, with the partition-name column
		// first.
		String[] header = new String[]{
				ShowMessage.gi("ICAIns").resolve("ICAInstallDestination.Partition",null,"Partition"),
				ShowMessage.gi("ICAIns").resolve("ICAInstallDestination.FreeSpace",null,"Free space"),
				ShowMessage.gi("ICAIns").resolve("ICAInstallDestination.ReservedFoPrev",null,"Reserved for previous components"),
				"!"+ShowMessage.gi("ICAIns").resolve("ICAInstallDestination.AvailableForThis",null, "Available for this component"),
				ShowMessage.gi("ICAIns").resolve("ICAInstallDestination.UsedByThis",null,"Used by this component"),
				"!"+ShowMessage.gi("ICAIns").resolve("ICAInstallDestination.AvailableForNext",null,"Available for next components")
				};
		String text = ICAPartitionsSpace.generateTable(true, header, partition,
				new int[][]{free, reservedForPreviousModules, availableForThisModule, usedByThisModule, availableForNextModules} );
		// The text is set only when it differs, so an unchanged table is not redrawn.
		if( ! text.equals( dispText.getText()) )
			dispText.setText( text );
		if( notEnoughSpace)
		{
			String txterr = "";
			// Each short partition is written as this prefix, then the name, then a newline, with
			// a comma before every entry after the first. On Unix, /opt and /var give "\n
			// /opt\n,\n    /var\n".
			String ttt = System.getProperty("os.name","").toUpperCase().startsWith("WINDOWS") ? " " : "\n    ";
			for(int i = 0,   n=forEval.length ; i < n; i++)
				if( forEval[i] < 0 )
					txterr += (txterr.length() > 0 ? "," : "") + ttt + partition[i] + "\n";
			// The message key combines caller and platform: notEnoughSpace1 when entering and
			// notEnoughSpace2 otherwise, each followed by Win or Unix.
			String suffix = ICAStringUtils.isWindows() ? "Win" : "Unix";
			if (calledFromEntered)
				ShowMessage.gi("ICAIns").dispError1(this,null,"ICAInstallDestination.notEnoughSpace1"+suffix,txterr);
			else
				ShowMessage.gi("ICAIns").dispError1(this,null,"ICAInstallDestination.notEnoughSpace2"+suffix,txterr);
			canContinue = false;
		}
		return canContinue;
	}
	/* Eviteaza mirajul de spatiu disponibil free, pe unix !
	 */
	protected boolean dispSpaceInf()
	{
		// Always refreshes the free space first and judges what remains for the next modules.
		return dispSpaceInf( true, false );
	}
	
	/**
	 * An empty hook; entered() calls it after building the new space model and before drawing the
	 * table.
	 */
	protected void reservePartitionSpace() {}
	
	
	
	
    public void actionPerformed(final ActionEvent event) {
    }

    
    
    
    
	public boolean entered(WizardBeanEvent event) {
		// clearRdy() runs before the superclass entry, and setRdy() runs at the end once the space
		// check is done.
		this.clearRdy(); //signal to lock next button if necesary
		super.entered(event);
        if( event.getUserInterface() instanceof AWTWizardUI )
        {
            ui = (AWTWizardUI)event.getUserInterface();
            // Next and Back stay disabled while the partitions are read and the table is built,
            // and are enabled again below.
            this.refreshNavigationStates( false ); //disable next/back button
        }
        
        //-----------------------
        try{
    		// A new model on each entry picks up the current disk state. If initialization fails,
    		// the error is logged and the panel carries on.
    		sps = new ICAPartitionsSpace(this);
    		sps.initialize();
    	}catch(Exception e){
    		logEvent(this,"err",e);
    	}
    	reservePartitionSpace(); //optional, to be proper overriden by subclassess
    	// The result is ignored here; a shortfall only produces the error dialog, and entered()
    	// still returns true.
    	this.dispSpaceInf( false, true );
    	//-----------------------
        if( ui != null ) {
            this.refreshNavigationStates( true ); //enable next/back button
            ui.setDefaultCursor();
            // The listener is created on the first entry and later entries only replace its
            // component list.
            if( this.icaNotAllowedEmptyListener == null )
            	this.icaNotAllowedEmptyListener = new ICANotAllowedEmptyListener( this, ui, new Component[]{destinationField}, true );
            else
            	this.icaNotAllowedEmptyListener.setComponentList( new Component[]{destinationField} );
        }
    	
    	setRdy( ICAInstallDestination.class.getName()); //always enable next button
    	return true;
    }
    
    /* the next button will be enabled only when returns true
     */
    protected boolean validateDestination(WizardBeanEvent event) {
    	// Returns false whenever there is no directory field, which is the case in drive-selection
    	// mode.
    	if(destinationField!=null){
            String dirName = destinationField.getDirectoryName();
            boolean dirExists = false;
            if(dirName==null || dirName.trim().length()<=0 || dirName.equals("")){
                return false;
            }
            dirName = dirName.trim();
            // check blanks at begining/terminating of path segments
            dirName = remBlanksFromDirName( dirName );
            // check blanks in the middle
        	if( noSpace && dirName.indexOf(" ") >= 0 )
            {
   				ShowMessage.gi("ICAIns").dispError0(this, null, "ICAInstallDestination.dirCantContainSpace");
            	return false;
            }
            // The partition check comes before any file-system access.
            if( ! sps.isValidDirectory(dirName) )
            {
            	 ShowMessage.gi("ICAIns").dispError1(this, null, "ICAInstallDestination.dirNotInValidPartition", dirName);
            	 return false;
            }
            try {
                // check to see if write permission exists for the install directory
                if (!isDirectoryWritable(dirName, fileService)){
                	ShowMessage.gi("ICAIns").dispError1(this,null,"ICAInstallDestination.notWritable", dirName);
                	return false;
                }
                dirExists = fileService.fileExists( dirName );
                // A path that does not exist yet is accepted. An existing path is accepted only
                // when it is a directory.
                if( ! dirExists )
                {
                	return true;
                }
                if( ! fileService.isDirectory(dirName) ) {
               	 	ShowMessage.gi("ICAIns").dispError1(this, null, "ICAInstallDestination.outDirRegular", dirName);
            	 	return false;
            	}
                return true;
            }catch(ServiceException se){
                // A file-service failure is logged and the directory is rejected.
                logEvent(this, "err", se);
                return false;
            }
        }
        return false;
    }
    /* Removes the blanks around path separators and updates the destination field
     */
    private String remBlanksFromDirName( String dirName )
    {
    	// Each pattern is replaced repeatedly until nothing changes, so runs of blanks collapse.
    	// For example, " /" turns "/opt  /app" into "/opt /app" and then "/opt/app". The loop is
    	// skipped when the name contains no space.
    	String[] src = new String[]{"/ "," /","\\ "," \\"};
    	String[] dst = new String[]{"/","/","\\","\\"};
    	String old = null;
    	if( dirName != null && dirName.indexOf(' ') >= 0 )
    	{
    		for( int i = 0; i < src.length; i++ )
    		{
    			old = null;
    			while( !dirName.equals( old) )
    			{
    				old = dirName;
    				dirName = ICAStringUtils.globalReplace( dirName, src[i],dst[i] );
    			}
    		}
    	}
		// The field is updated even when the name did not change.
		destinationField.setDirectoryName( dirName );
    	return dirName;
    }
    /**
     * Gets the <code>Frame</code> of a <code>Component</code>.
     * <p>
     *
     * @param baseComponent <code>Component</code> to be searched
     *
     * @return <code>Frame</code> of <code>baseComponent</code>
     */
    public Frame getParentFrame(Component baseComponent) {
        // Walks up the parent chain recursively and returns the first Frame found. It returns null
        // if the chain ends before a Frame is reached.
        if (baseComponent == null)
            return null;

        Component parentComponent = baseComponent.getParent();
        if (parentComponent == null)
            return null;

        if (parentComponent instanceof Frame)
            return (Frame)parentComponent;

        return getParentFrame(parentComponent);

    }

    /**
     * Tests a directory for writablity.  The missing directories of the path
     * are created and then removed again; an existing directory is checked
     * for write access.
     * <p>
     *
     * @return <code>true</code>If install directory is writable, or can be created.
     *         <code>false</code>otherwise.
     */

    private boolean isDirectoryWritable(String dirName, FileService fileService) {
        try{
            // Any exception from the trial creation, including a read-only directory, is logged as
            // a warning and counts as not writable.
            createDirs(dirName, fileService);
            return true;
        } catch(Exception e) {
            logEvent(this, "wrn", e);
            return false;
        }
    }
    
	private void createDirs(String dirName, FileService fileService) throws IOException, ServiceException {
        
        Stack parents = new Stack(); // parent folder stack
        Vector created = new Vector(); // created folder stack
        String parent = dirName;
        
        // collect the missing directories, from the install dir up to the first existing one
        while (parent != null && !fileService.fileExists(parent)) {
            parents.push(parent);
            parent = fileService.getParent(parent);
        }
        

        // An existing directory only needs a write-access check, and nothing is created.
        if (parents.isEmpty() && dirName != null) {
            // Install directory already exists, check for write access.
            if (!fileService.isDirectoryWritable(dirName))
                throw new IOException( "Directory exists and its read-only" );
            return;
        }
        //create install directory parents and install dir
        try {
        while (!parents.isEmpty()) {
            //create folder
            parent = (String)parents.pop();
            // A directory that exists when popped is checked for write access instead of being
            // created.
            if (!fileService.fileExists(parent)) {
                fileService.createDirectory(parent);
                created.addElement(parent);
            } else {
                if (!fileService.isDirectoryWritable(parent))
                    throw new IOException( "Directory is read-only");
            }
        }
        } finally {
        //remove created directories in reverse order
        for (int i = created.size() - 1; i >= 0; i--)
            if( fileService.fileExists((String)created.elementAt(i))){
					fileService.deleteDirectory((String)created.elementAt(i));
            }
        }

    }
	/* Can only be called from an overriden nextPanel of childrens,
	 * as ICAInstallDestination.nextPanel()
	 */
	protected boolean addFinalSubDirToDestName( String finalSubDir )
	{
		// Returns false and leaves the field unchanged when there is no field or the subdirectory
		// is blank.
		if( destinationField == null || finalSubDir == null || finalSubDir.trim().length() == 0 ) return false;
		finalSubDir = finalSubDir.trim();
		// Only one trailing and one leading separator are stripped.
		if( finalSubDir.endsWith("\\") || finalSubDir.endsWith("/") )
			finalSubDir = finalSubDir.substring(0, finalSubDir.length()-1 );
		if( finalSubDir.startsWith("\\") || finalSubDir.startsWith("/") )
			finalSubDir = finalSubDir.substring(1);
		String veryFinalSubDir = finalSubDir;
		// veryFinalSubDir is the last segment, split on either separator type.
		int poz = finalSubDir.lastIndexOf('/');
		int poz2 = finalSubDir.lastIndexOf('\\');
		if( poz2 > poz )
			poz = poz2;
		if( poz >= 0 )
			veryFinalSubDir = finalSubDir.substring( poz + 1 );
		boolean rc = false;
		String destination = destinationField.getDirectoryName();
		if( destination == null )
			destination = "";
		destination = destination.trim();
		destination = remBlanksFromDirName( destination );
		String destEndsWith = "";
		String destWithoutSlash = destination;
		// One trailing separator character is kept to put back at the end; all trailing separators
		// are stripped for the comparison.
		if( destination.endsWith("\\") || destination.endsWith("/") ){
			destEndsWith = destination.substring(destination.length()-1);
			destWithoutSlash = destination.substring(0, destination.length()-1);
			while( destWithoutSlash.endsWith("\\") || destWithoutSlash.endsWith("/") )
				destWithoutSlash = destWithoutSlash.substring(0, destWithoutSlash.length()-1);
		}
		poz = destWithoutSlash.lastIndexOf('/');
		poz2 = destWithoutSlash.lastIndexOf('\\');
		if( poz2 > poz )
			poz = poz2;
		// When the destination contains a separator, only the last segment of the subdirectory is
		// compared and appended; otherwise the whole subdirectory is used.
		if( poz >= 0 )
			finalSubDir = veryFinalSubDir;
		String destLastSubdir = destWithoutSlash.substring( poz + 1 );
		// The comparison ignores case. With destination C:\Apps\ and subdirectory tools/ica, the
		// value ica is compared with Apps and C:\Apps\ica\ is set. Without the trailing separator,
		// file.separator is inserted before ica instead.
		if( poz < 0 || ! destLastSubdir.equalsIgnoreCase( finalSubDir ) )
		{
			rc = true;
			destination = destination + ( destEndsWith.length() == 0 ? System.getProperty("file.separator") : "" ) + finalSubDir + destEndsWith;
			destinationField.setDirectoryName( destination );
			// Pauses 500 ms after updating the field, and ignores an interruption.
			try{ Thread.sleep(500); }catch(InterruptedException e){}
		}
		return rc;
	}
}
