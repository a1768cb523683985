/* Stand-in for the installer host's wizard panel: a bean shown as a screen. The host calls
 * queryEnter, initialize and createUI (once), entered, then queryExit and exited on Next. */
package com.installshield.wizard;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Panel;

public abstract class WizardPanel extends WizardBean {
    private String description = "";
    private final Container contentPane = new Panel(new BorderLayout());
    private boolean initialized;

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public Container getContentPane() { return contentPane; }

    public boolean queryEnter(WizardBeanEvent event) { return true; }

    public void initialize() {
    }

    protected void createUI(WizardBeanEvent event) {
    }

    /** Calls initialize and createUI on the first showing only. */
    public void prepareUI(WizardBeanEvent event) {
        if (initialized) return;
        initialized = true;
        initialize();
        createUI(event);
    }

    public boolean entered(WizardBeanEvent event) { return true; }

    public boolean queryExit(WizardBeanEvent event) { return true; }

    public void exited(WizardBeanEvent event) {
    }
}
