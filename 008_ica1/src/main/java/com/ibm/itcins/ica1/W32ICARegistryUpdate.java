/*
 * Writes the product's Windows registry entries during install and unregisters the CIMOM on
 * uninstall. At build time it packs the Win32 constants class and declares the registry service.
 * At install it reads key names from a constants bundle and builds product and version key paths
 * under the IBM root. It then creates any missing level under HKEY_LOCAL_MACHINE, stores the
 * version parts and install location, and sets the product display name.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ICAStringUtils;
import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.service.ServiceException;

import java.io.IOException;

/**
 * Registry update.
 */
public class W32ICARegistryUpdate extends ProductAction {

  private ICAInstConst bundle;
  private CimomActions actions;
  private ProductService prodService;
  
  /**
   * Class objects are loaded by name on first use and then reused; being static, the cache is
   * shared by all instances.
   */
  static Class w32InstConstClass;
  static Class instConstClass;

  /** builder part of the thing */
  public void build(ProductBuilderSupport bsupport) {
	try {
		Class cls = w32InstConstClass;
		if (cls == null)
			try {
				cls = (w32InstConstClass = Class.forName("com.ibm.itcins.ica1.W32ICAInstConst"));
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
		bsupport.putClass(cls.getName());
	} catch (IOException ioException) {
		// A failed putClass is only logged, and the required service is still declared below.
		logEvent(this, "err", ioException);
	}
    bsupport.putRequiredService("win32RegistryService");
  }

  /** updates registry */
  public void install(ProductActionSupport actionSupport)
       throws ProductException {

 	Class cls = instConstClass;
 	if (cls == null)
	 	try {
	 		cls = (instConstClass = Class.forName("com.ibm.itcins.ica1.ICAInstConst"));
	 	} catch (ClassNotFoundException e) {
	 		throw new NoClassDefFoundError(e.getMessage());
	 	}
 	// Every key name read below comes from the object this returns for the base class name.
 	bundle = (ICAInstConst)Utilities.instantiate(cls.getName());
    try {
      Win32RegistryService win32Service = (Win32RegistryService) getService("win32RegistryService");

      /* registry information */
      String rootKey = bundle.getString("rootKey");
      String ibmKey = bundle.getString("ibmKey");
      String rootIBMKey = bundle.getString("rootIBMKey");

      /* product specific information */
      String productKey = ShowMessage.gi("ICAIns").resolve("ICAInstall.folder",null,null);
      // Version parts are read in the same order as the four subkeys, and both the loop and the
      // display name index into them, so at least four entries are needed.
      String[] numberKey = (String[]) getServices().getValue("currentVersionToBeSet");
      String currentVersionString = ShowMessage.gi("ICAIns").resolve("ICAInstall.W2KCurrentVersion",null,null);
      String[] currentVersionSubkeys = {
    		  ShowMessage.gi("ICAIns").resolve("ICAInstall.w2KCurrentVersionVersion",null,null),
    		  ShowMessage.gi("ICAIns").resolve("ICAInstall.w2KCurrentVersionRelease",null,null),
    		  ShowMessage.gi("ICAIns").resolve("ICAInstall.w2KCurrentVersionModification",null,null),
    		  ShowMessage.gi("ICAIns").resolve("ICAInstall.w2KCurrentVersionServiceLevel",null,null)
      };
      String installLocation = resolveString("$P(absoluteInstallLocation)");

      // For rootIBMKey R, productKey P and currentVersionString C, key1 is R\P and key2 is R\P\C.
      String key1, key2;
      {
      	StringBuffer buff = new StringBuffer();
      	buff.append(rootIBMKey);
      	buff.append('\\');
      	buff.append(productKey);
      	key1 = buff.toString();
      	buff = new StringBuffer();
      	buff.append(rootIBMKey);
      	buff.append('\\');
      	buff.append(productKey);
      	buff.append('\\');
      	buff.append(currentVersionString);
      	key2 = buff.toString();
      }

      // make directory structure in registry (HKEY_LOCAL_MACHINE = 4)
      if (!win32Service.keyExists(4, rootIBMKey)) {
        // The checks run top down, so each level is created after its parent: IBM, then product,
        // then version.
        win32Service.createKey(4, rootKey, ibmKey);
      }
      if (!win32Service.keyExists(4, key1)) {
      	win32Service.createKey(4, rootIBMKey, productKey);
      }
      // Version values and install location are written only when the version key is new, so a
      // rerun leaves them unchanged; install location goes on the product key.
      if (!win32Service.keyExists(4, key2)) {
	      //create current version key
	      win32Service.createKey(4, key1, currentVersionString);
	      //set version number
	      for (int i = 0; i < currentVersionSubkeys.length; i++) {
	      	win32Service.setStringValue(4,
	            key2, currentVersionSubkeys[i], false, numberKey[i]);
	      }
	      //set "Install location"
	      win32Service.setStringValue(4,
	            key1, bundle.getString("installLocation"), false, installLocation);
	  }
      
      // set branding info on top-level product node
      prodService = (ProductService) getService( "productService" );
      prodService.setProductBeanProperty(
          "/product.xml", "product", "localizedDisplayName", productKey + " " + ICAStringUtils.arrayToString(numberKey, "."));
    }
    catch (ServiceException se) {
	  ShowMessage.writeLogOutput(se.toString());
      // Only ServiceException is caught; it is logged and rethrown with code 601.
      throw new ProductException(601, se.toString());
    }
  }

  /** unregisters the cimom */
  public void uninstall(ProductActionSupport actionSupport) {
    // Deletes no registry keys and only delegates unregistration.
    actions = CimomActions.instantiate(this, 'I');
	actions.unregister();
  }
}
