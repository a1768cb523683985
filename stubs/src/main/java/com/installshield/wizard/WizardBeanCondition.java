/* Stand-in for the installer host's bean condition: a test attached to a wizard bean. */
package com.installshield.wizard;

public abstract class WizardBeanCondition {
    private WizardBean bean;

    public WizardBean getWizardBean() { return bean; }

    public void setWizardBean(WizardBean bean) { this.bean = bean; }
}
