/* Stand-in for the installer host's service base: each service knows the wizard services it
 * belongs to. */
package com.installshield.wizard.service;

public abstract class AbstractServiceImplementor implements Service {
    private WizardServices services;

    public WizardServices getServices() { return services; }

    public void setServices(WizardServices services) { this.services = services; }
}
