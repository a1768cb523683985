/*
 * Installs and removes the CIM service as a product action by handing both steps to a CimomActions
 * instance created for this action, and logs a message once installation returns.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;

/**
 * This class is used for installing the CIM service.
 */
public class ICAInstallCIM extends ProductAction {
    public void build(ProductBuilderSupport bs) {
    }

    public void install(ProductActionSupport ps) throws ProductException {
        ICAInstConst bundle = (ICAInstConst)Utilities.instantiate(ICAInstConst.class.getName());
        CimomActions actions = CimomActions.instantiate((ProductAction)this);
        // The success message is logged only if installCimService returns without throwing.
        actions.installCimService();
        ShowMessage.writeLogOutput(ShowMessage.gi("ICAIns").resolve("ICAInstall.CimomInstalled", null, null));
    }

    public void uninstall(ProductActionSupport ps) throws ProductException {
        ICAInstConst bundle = (ICAInstConst)Utilities.instantiate(ICAInstConst.class.getName());
        CimomActions actions = CimomActions.instantiate((ProductAction)this);
        actions.uninstallCimService();
    }
}
