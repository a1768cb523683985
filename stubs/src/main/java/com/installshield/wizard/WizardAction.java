/* Stand-in for the installer host's wizard action: a bean with no screen of its own. */
package com.installshield.wizard;

public abstract class WizardAction extends WizardBean {
    /** The renderer the action supplies for the given renderer type; none by default. */
    public ProgressRenderer getProgressRendererImpl(Class progressRendererType) {
        return null;
    }
}
