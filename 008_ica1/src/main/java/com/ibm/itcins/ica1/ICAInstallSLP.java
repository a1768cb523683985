/*
 * Product action that, on install, shows a status message, creates an ICAInstConst instance and
 * calls installSlpService through a CimomActions object built for this action, then logs success;
 * uninstall repeats the class lookup and calls uninstallSlpService instead, and the build step
 * does nothing.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;

public class ICAInstallSLP extends ProductAction 
{
   /**
    * Cached ICAInstConst class, shared by all instances; null until the first install or uninstall
    * call fills it.
    */
   static Class instConstClass ;


   public void build(ProductBuilderSupport builder)
    {
		
	}

   public void install(ProductActionSupport support)throws ProductException{
      
      // The status detail comes from the ICA1 message key ICAInstall.copyFiles and is set before
      // any work starts.
      String mess = ShowMessage.gi("ICA1").resolve("ICAInstall.copyFiles",null, null);
      support.getOperationState().setStatusDetail(mess);
      Class x = instConstClass;
      // The class is looked up only once; a missing class is rethrown as NoClassDefFoundError, an
      // Error, so it is not reported as a ProductException.
      if (x == null) {
      try {
            x = Class.forName("com.ibm.itcins.ica1.ICAInstConst");
      } catch (ClassNotFoundException s) {
            throw new NoClassDefFoundError(s.getMessage());
      }
      instConstClass = x;
      }
      ICAInstConst instConstruct =
		(ICAInstConst)Utilities.instantiate(x.getName());  
  
      CimomActions ca;
      ca = CimomActions.instantiate(this);
   	  ca.installSlpService();
      // Logged only when installSlpService returns without throwing.
      ShowMessage.writeLogOutput(ShowMessage.gi("ICA1").resolve("ICAInstall.SlpdInstalled",null,null));
	} 

   public void uninstall(ProductActionSupport support)
		throws ProductException
	{
    // Same lazy lookup as in install, so whichever method runs first fills the shared cache.
    Class vardef = instConstClass;
      if (vardef == null) {
      try {
            vardef = Class.forName("com.ibm.itcins.ica1.ICAInstConst");
      } catch (ClassNotFoundException s) {
         throw new NoClassDefFoundError(s.getMessage());
      }
         instConstClass = vardef;
      }
      ICAInstConst instConstruct =
		(ICAInstConst)Utilities.instantiate(vardef.getName());  
      
      CimomActions ca;
      ca = CimomActions.instantiate(this);
   	  ca.uninstallSlpService();
     
	}
}
