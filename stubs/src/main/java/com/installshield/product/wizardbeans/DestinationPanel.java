/* Stand-in for the installer host's destination panel: on screen a folder field (with Browse)
 * holding the product's install location; on Next the product's installLocation is set from it. */
package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizardx.ui.DirectoryInputComponent;

public class DestinationPanel extends ExtendedWizardPanel {
    private DirectoryInputComponent field;

    protected void createUI(WizardBeanEvent event) {
        java.awt.Frame frame = event.getUserInterface() instanceof AWTWizardUI ? ((AWTWizardUI) event.getUserInterface()).getFrame() : null;
        field = new DirectoryInputComponent(resolveString("$P(absoluteInstallLocation)"), frame, null);
        field.createComponentUI();
        getContentPane().add(field, "North");
    }

    public boolean queryExit(WizardBeanEvent event) {
        if (field == null) return true;
        try {
            ((ProductService) getService("productService")).setProductBeanProperty("/product.xml", "product", "installLocation", field.getDirectoryName().trim());
            return true;
        } catch (ServiceException e) {
            logEvent(this, "err", e);
            return false;
        }
    }
}
