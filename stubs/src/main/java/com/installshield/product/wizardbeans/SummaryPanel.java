/* Stand-in for the installer host's summary panel: its screen shows the product summary (the
 * product's parts, their status and the install location). */
package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;

public class SummaryPanel extends ExtendedWizardPanel {
    private final TextDisplayComponent summary = new TextDisplayComponent();

    protected void createUI(WizardBeanEvent event) {
        getContentPane().add(summary, "North");
    }

    public boolean entered(WizardBeanEvent event) {
        try {
            summary.setText(((ProductService) getService("productService")).getProductSummary("/product.xml", 2, "text").getProperty("summary.msg"));
        } catch (ServiceException e) {
            summary.setText(e.getMessage());
        }
        summary.createComponentUI();
        return true;
    }
}
