package com.ibm.itcins.ica1.utils;

import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizardx.panels.ExtendedWizardPanel;

/**
 * Base of the installer's own panels: a description text, a Next button that stays locked while
 * the panel is not ready, and a Next that leaves only when the destination is valid and there is
 * enough space (the checks the subclass provides).
 */
public class ICAWizardPanel extends ExtendedWizardPanel {

	private String ready = null;

	/** Sets the text shown at the top of the panel. */
	public void setText(String text) {
		setDescription(text);
	}

	/** Locks Next until setRdy. */
	public void clearRdy() {
		ready = null;
		setNextEnabled(false);
	}

	/** Unlocks Next; who is the part that made the panel ready. */
	public void setRdy(String who) {
		ready = who;
		setNextEnabled(true);
	}

	private void setNextEnabled(boolean on) {
		if (getWizard() != null && getWizard().getUI() instanceof AWTWizardUI)
			((AWTWizardUI) getWizard().getUI()).getNavigationController().next().setEnabled(on);
	}

	protected boolean validateDestination(WizardBeanEvent event) {
		return true;
	}

	protected boolean dispSpaceInf() {
		return true;
	}

	public boolean queryExit(WizardBeanEvent event) {
		return ready != null && validateDestination(event) && dispSpaceInf();
	}
}
