/* Stand-in for the installer host's install check panel: the product's install checks that it
 * concerns (operation 1: the listed ones, else all but the listed ones). On screen, queryEnter runs
 * them; the panel is shown only when one fails, with the reasons, and Next leaves it only once all
 * pass. */
package com.installshield.product.wizardbeans;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizardx.panels.ExtendedWizardPanel;
import com.installshield.wizardx.ui.TextDisplayComponent;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class InstallCheckPanel extends ExtendedWizardPanel {
    private String[] checkNames = {};
    private int operation;
    private final TextDisplayComponent failures = new TextDisplayComponent();
    private boolean failed;

    public String[] getCheckNames() { return checkNames; }
    public void setCheckNames(String[] checkNames) { this.checkNames = checkNames; }
    public int getOperation() { return operation; }
    public void setOperation(int operation) { this.operation = operation; }

    public boolean queryEnter(WizardBeanEvent event) {
        StringBuilder text = new StringBuilder();
        try {
            ProductService ps = (ProductService) getService("productService");
            List<String> listed = new ArrayList<>();
            for (String n : checkNames) listed.add(resolveString(n));
            List<String> run = new ArrayList<>();
            for (String n : ps.getInstallCheckNames("/product.xml")) if (listed.contains(n) == (operation == 1)) run.add(n);
            Properties p = ps.executeChecks("/product.xml", run.toArray(new String[0]), "text");
            for (String n : run)
                if (Integer.valueOf(2).equals(p.get(n + ".passed"))) text.append(n).append(": ").append(p.get(n + ".message")).append('\n');
        } catch (ServiceException e) {
            text.append(e.getMessage());
        }
        failed = text.length() > 0;
        failures.setText(text.toString());
        failures.createComponentUI();
        if (failures.getParent() == null) getContentPane().add(failures, "North");
        return failed;
    }

    public boolean queryExit(WizardBeanEvent event) { return !failed; }
}
