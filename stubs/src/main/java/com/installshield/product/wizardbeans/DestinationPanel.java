/* Stand-in for the installer host's destination panel: on screen a field holding the product's
 * install location; on Next the product's installLocation is set from it. */
package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import java.awt.TextField;

public class DestinationPanel extends ExtendedWizardPanel {
    private TextField field;

    protected void createUI(WizardBeanEvent event) {
        field = new TextField(resolveString("$P(absoluteInstallLocation)"), 40);
        getContentPane().add(field, "North");
    }

    public boolean queryExit(WizardBeanEvent event) {
        if (field == null) return true;
        try {
            ((ProductService) getService("productService")).setProductBeanProperty("/product.xml", "product", "installLocation", field.getText().trim());
            return true;
        } catch (ServiceException e) {
            logEvent(this, "err", e);
            return false;
        }
    }
}
