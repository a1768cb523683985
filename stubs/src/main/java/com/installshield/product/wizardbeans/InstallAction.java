/* Stand-in for the installer host's install action: installs the product tree of /product.xml
 * through the product service. A failure is logged and leaves the product not installed. */
package com.installshield.product.wizardbeans;

import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

public class InstallAction extends WizardAction {
    public void execute(WizardBeanEvent event) {
        try {
            ((ProductService) getService("productService")).install("/product.xml");
        } catch (ServiceException | ProductException e) {
            logEvent(this, "err", e);
        }
    }
}
