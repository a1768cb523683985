/*
 * Keeps a wizard panel's Next button in step with a set of text and directory input fields,
 * enabling it only while every watched field holds non-blank text. The constructor wires up only
 * for an AWT-based UI. setComponentList swaps the listener registrations and re-evaluates, and
 * each text change calls evalNotEmpty again. The active flag, guarded by the instance lock, keeps
 * evaluation off while the component array is being rebuilt.
 */
package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.WizardUI;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizardx.ui.DirectoryInputComponent;
import com.installshield.wizardx.ui.TextInputComponent;

import java.awt.Button;
import java.awt.Component;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class ICANotAllowedEmptyListener implements TextListener {

    private WizardBean  parentWB = null;
    private AWTWizardUI awtUI = null;
    private Component[] notAllowedEmpty = null;
    private boolean modifyNextEnable = false;
    /**
     * Last computed result, read through getEnableNext.
     */
    private boolean enableNext = true;
    /**
     * Stays false until a component list has been installed.
     */
    private boolean active = false;

    /**
     * Constructor
     */
    public ICANotAllowedEmptyListener(WizardBean wb, WizardUI ui, Component[] components, boolean modifNextEnable) {
        // With a null bean, a null UI or a non-AWT UI nothing is stored, so setComponentList
        // returns early, active stays false and evalNotEmpty never does anything.
        if ((wb != null) && (ui != null) && (ui instanceof AWTWizardUI)) {
            parentWB = wb;
            awtUI = (AWTWizardUI)ui;
            modifyNextEnable = modifNextEnable;
            setComponentList(components);
        }
    }

    /**
     * Add/modify list of components
     */
    public void setComponentList(Component[] components) {
        synchronized (this) {
            // Deactivating first makes a text event that arrives during the swap return at the
            // active check instead of reading an array being replaced.
            active = false;
        }
        if ((parentWB == null) || (awtUI == null)) return;
        if (notAllowedEmpty != null) {
            for (int i=0; i<notAllowedEmpty.length; i++) {
                if (notAllowedEmpty[i] != null) {
                    if (notAllowedEmpty[i] instanceof TextInputComponent) {
                        ((TextInputComponent)notAllowedEmpty[i]).removeTextListener(this);
                    }
                    else if (notAllowedEmpty[i] instanceof DirectoryInputComponent) {
                        ((DirectoryInputComponent)notAllowedEmpty[i]).removeTextListener(this);
                    }
                }
            }
        }
        notAllowedEmpty = null;
        if (components != null) {
            // The first pass counts accepted components so the array has the exact size; for
            // example {text, null, label, directory} gives n = 2.
            int n = 0;

            for (int i=0; i<components.length; i++) {
                if ((components[i] != null) && ((components[i] instanceof TextInputComponent) || (components[i] instanceof DirectoryInputComponent))) n++;
            }
            notAllowedEmpty = new Component[n];

            n = 0;
            for (int i=0; i<components.length; i++) {
                if (components[i] != null) {
                    if (components[i] instanceof TextInputComponent) {
                        notAllowedEmpty[n] = components[i];
                        ((TextInputComponent)notAllowedEmpty[n]).addTextListener(this);
                        n++;
                    }
                    else if (components[i] instanceof DirectoryInputComponent) {
                        notAllowedEmpty[n] = components[i];
                        ((DirectoryInputComponent)notAllowedEmpty[n]).addTextListener(this);
                        n++;
                    }
                }
            }
            synchronized (this) {
                active = true;
            }
            // Evaluates once at once so the button reflects the fields' current contents; with a
            // null list active stays false.
            evalNotEmpty();
        }
    }

    /**
     * Sync getter for the current enableNext value
     */
    public synchronized boolean getEnableNext() {
      return (enableNext);
    }

    /**
     * Evaluates if all watched fields are not empty and enables next button
     */
    public void evalNotEmpty() {
        synchronized (this) {
            if (!active) return;
        }
        Wizard wizard = parentWB.getWizard();
        // Only the wizard's current, active panel may change the shared Next button.
        if ((wizard.getCurrentBean() != parentWB) || !parentWB.isActive()) return;

        boolean localEnableNext = true;

        for (int i=0; i<notAllowedEmpty.length; i++) {
            String txt = null;

            if (notAllowedEmpty[i] instanceof TextInputComponent) {
                txt = ((TextInputComponent)notAllowedEmpty[i]).getText();
            }
            else if (notAllowedEmpty[i] instanceof DirectoryInputComponent) {
                txt = ((DirectoryInputComponent)notAllowedEmpty[i]).getDirectoryName();
            }
            // Any null or whitespace-only field makes the result false; for example "  " trims to
            // length 0.
            localEnableNext = (localEnableNext && (txt != null) && (txt.trim().length() > 0));
        }
        synchronized (this) {
            enableNext = localEnableNext;
            // The button is touched only when this listener was asked to manage it, the control is
            // an AWT Button and its state actually differs.
            if (modifyNextEnable && (awtUI.getNavigationController().next() instanceof Button) && (((Button)awtUI.getNavigationController().next()).isEnabled() != enableNext))
                if (enableNext || (wizard.getCurrentBean() == parentWB))
                    ((Button)awtUI.getNavigationController().next()).setEnabled(enableNext);
        }
    }

    /**
     * TextListener interface implementation
     */
    public void textValueChanged(TextEvent e) {
        try {
            evalNotEmpty();
        }
        catch (Exception ex) {
            // A failed evaluation is retried once; an exception from the retry is swallowed, so
            // enableNext keeps its previous value.
            try {
                evalNotEmpty();
            }
            catch (Exception exx) {}
        }
    }

}
