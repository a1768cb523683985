/* Stand-in for the installer host's wizard bean: a step of a wizard, with access to the wizard's
 * services and values. */
package com.installshield.wizard;

import com.installshield.wizard.service.Service;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public abstract class WizardBean {
    private Wizard wizard;
    private String beanId;
    private boolean active = true;

    public Wizard getWizard() { return wizard; }

    public void setWizard(Wizard wizard) { this.wizard = wizard; }

    public String getBeanId() { return beanId != null ? beanId : getClass().getName(); }

    public void setBeanId(String beanId) { this.beanId = beanId; }

    public boolean isActive() { return active; }

    public WizardServices getServices() { return wizard.getServices(); }

    public Service getService(String name) throws ServiceException { return getServices().getService(name); }

    public String resolveString(String s) { return getServices().resolveString(s); }

    public void logEvent(Object origin, String type, Object msg) { getServices().logEvent(origin, type, msg); }

    /** Build time: registers what the bean needs at run time. */
    public void build(WizardBuilderSupport support) {
    }

    /** Run time without a screen. */
    public void execute(WizardBeanEvent event) {
    }
}
