package com.ibm.itcins.ica1;

import com.installshield.wizard.AbstractCancelableProgressRenderer;
import com.installshield.wizard.awt.AWTProgressRenderer;
import com.installshield.wizardx.ui.TextDisplayComponent;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An AWT progress renderer showing a description and a Cancel button.
 * 
 */
public class CleanRenderer extends AbstractCancelableProgressRenderer implements AWTProgressRenderer, ActionListener {
	/**
	 * Cancelling is allowed by default until setCancelable says otherwise.
	 */
	private boolean cancelable = true;
	private java.awt.Button cancelButton = null;
        private java.awt.Container content = null; 
        private com.installshield.wizardx.ui.TextDisplayComponent description = null;  
        private java.awt.Label labText = null;   
        private String desc=null;

/**  
* Create an instance of this class.  
* @param description the text shown by the renderer  
*/  
        public CleanRenderer( java.lang.String description ) {   
                // A null description throws NullPointerException here.
                desc = new String( description );
	}  
/**
* Sets whether the progress can be cancelled.
* 
* @param cancelable
*            true if the progress can be cancelled, false otherwise.
*/
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;

                    // The UI is built lazily, so it must exist before cancelButton can be touched.
                    if ( content == null ) createUI();

		this.cancelButton.setVisible(cancelable);

	}

/**
* Gets whether the progress can be cancelled.
* 
* @return true if the progress can be cancelled, false otherwise.
*/
	public boolean isCancelable() {
		return cancelable;
	}

        
        /**
         * One row of three cells. Empty panels flank the content, and the weights 0.25/0.5/0.25
         * share spare width so the middle cell gets half.
         */
        private void createUI() {   
        content = new java.awt.Panel();   
        content.setLayout( new GridBagLayout() );   
        int curRow = 1;   
        // these panels are here for padding  
        java.awt.Panel spacerPane = new java.awt.Panel();   
        spacerPane.setLayout(new java.awt.BorderLayout());   
        content.add( new java.awt.Panel(), constrain( curRow, 0, 0.25 ) );   
        content.add( spacerPane, constrain( curRow, 1, 0.5 ) );   
        content.add( new java.awt.Panel(), constrain( curRow, 2, 0.25 ) );   
        // description  
        java.awt.Panel animatorPane = new java.awt.Panel( new com.installshield.wizard.awt.ColumnLayout() );     
        // Three newlines are appended to the shown text.
        description = new TextDisplayComponent( desc + "\n\n\n", true );  
        description.createComponentUI();   
        animatorPane.add(description, com.installshield.wizard.awt.ColumnConstraints.createLeftAlign());   
        labText = new java.awt.Label();   
        animatorPane.add(labText, com.installshield.wizard.awt.ColumnConstraints.createLeftAlign());   
        spacerPane.add(animatorPane, java.awt.BorderLayout.NORTH);   
        // cancel button  
        java.awt.Panel cancelPane = new java.awt.Panel( new java.awt.FlowLayout( java.awt.FlowLayout.LEFT ) );  
        cancelButton = new java.awt.Button( com.installshield.util.LocalizedStringResolver.resolve( "com.installshield.wizard.i18n.WizardResources", "cancel"  ) );  
        cancelButton.addActionListener( this );  
        cancelPane.add( cancelButton );  
        spacerPane.add( cancelPane, java.awt.BorderLayout.SOUTH );   
        // Applies any cancelable value set before the UI was built.
        cancelButton.setVisible( cancelable );   
       }   


/**
* Gets the UI component of this renderer.
* 
* @return the UI component.
*/
	public java.awt.Component getComponent() {
                    if ( content == null ) createUI();
		return content;
                	}

/**
* Invoked when a progress renderer needs to start its UI.
*/
	public void startProgress () {
		}


/**
* Invoked when progress changes. This enables the progress renderer to update
* its UI.
* 
* @param progress
*            an object that stores the min, max and current position of the
*            progress to show.
*/
	public void updateProgress(com.installshield.util.Progress progress) {
        // Progress values are ignored. The call only makes sure the UI exists.
        if (content == null) createUI();
		}


        public void updateLabel(String s)
        {
        if (content == null) createUI();
        labText.setText(s);
        }


        /**
         * Needs the UI to be built first through getComponent, setCancelable or updateProgress,
         * otherwise description is still null.
         */
        public void updateDescription(String s)
        {
        description.setText(s);
        }

/**
* Invoked when a progress renderer needs to end its UI.
*/
	public void endProgress() {
	
		}

        /**
         * Row maps to gridy and col to gridx. Cells are centred and never stretched.
         */
        private java.awt.GridBagConstraints constrain( int row, int col, double weightx ) {  
        java.awt.GridBagConstraints constr = new java.awt.GridBagConstraints();  
            constr.gridx = col;  
            constr.gridy = row;  
            constr.weightx = weightx;  
            constr.anchor = java.awt.GridBagConstraints.CENTER;  
            constr.fill = java.awt.GridBagConstraints.NONE;  
            return constr;  
                        }


/**  
* Notifies the cancel listeners when the Cancel button is pressed.  
*/  

        public void actionPerformed( ActionEvent evt ) {  
        fireCancelPerformed();  
                        }  
                        


}
