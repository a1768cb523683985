/*
 * Wizard action that stamps the product, the cimom and slp features and the cimom and slp
 * components in /product.xml with version keys, then gives each listed bean a localized
 * description. Names are read from an ICAInstConst bundle and the version from the wizard value
 * currentVersionToBeSet, and every key gets the same formatted version. The wizard title is set at
 * the start of execute and cleared at its end.
 */
package com.ibm.itcins.ica1;

import com.ibm.itcins.ica1.utils.ShowMessage;
import com.ibm.itcins.ica1.utils.Utilities;
import com.ibm.itcins.ica1.utils.VersionConvertor;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;

/**
 * This action sets the keys and descriptions of the product, feature
 * and component beans.
 */
public class UpdateKey extends WizardAction {
    public static final String PRODUCT_URL = "/product.xml";

    /**
     * No build-time work is done here.
     */
    public void build(WizardBuilderSupport support) { 

    }

	private ICAInstConst cls = null;
	 
	/**
	 * Cached Class of ICAInstConst, static so it is shared by all instances and looked up by name
	 * only once.
	 */
	static Class icaInstConstClass; 
	
    public void execute(WizardBeanEvent event) {

  		// customize wizard's title
    	ShowMessage.gi("ICAIns").setWizardTitle(this);

    	Class c = icaInstConstClass;
    	if (c == null) {
    		try {
    			c = Class.forName("com.ibm.itcins.ica1.ICAInstConst");
    			} catch (ClassNotFoundException e) {
    			// A missing class aborts execute with an Error before the title is cleared.
    			throw new NoClassDefFoundError(e.getMessage());
    		}
    		icaInstConstClass = c;
		}

    	cls = (ICAInstConst)Utilities.instantiate(c.getName());
    	String product = cls.getString("productKey");
    	String cimomFeature = cls.getString("cimomFeatureKey");
    	String cimomComponent = cls.getString("cimomKey");
    	String slpFeature = cls.getString("slpFeatureKey");
    	String slpComponent = cls.getString("slpKey");
    	
    	// Parallel arrays: comments[ii] is the message key for the description of beanIds[ii], so
    	// comments needs at least as many entries as beanIds.
    	String[] beanIds = cls.getStringArray("productFeaturesComponents");
    	String[] comments = cls.getStringArray("commentsForFeaturesComponents");
		String installLocation = null;
		// The cast throws ClassCastException if the stored value is not a String array.
		String[] version = (String[])getServices().getValue("currentVersionToBeSet");
		
    	try {
    		ProductService prodService = (ProductService)getService("productService");
    		
    		SoftwareObjectKey productSok = null;
    		SoftwareObjectKey cimCompSok = null;
    		SoftwareObjectKey slpCompSok = null;

    		SoftwareObjectKey cimFeatureSok = null;
    		SoftwareObjectKey slpFeatureSok = null;
			
    		// Each key below is built from the same formatted version, so product, features and
    		// components carry one version.
    		VersionConvertor formater = new VersionConvertor(new String[]{"V.R", "M", "F"});
    		productSok = Utilities.createSoftwareObjectKey(product, formater.formatVRMF(version), null, 1);
    		
			cimFeatureSok = Utilities.createSoftwareObjectKey(cimomFeature, formater.formatVRMF(version), null, 1);    		
			cimCompSok = Utilities.createSoftwareObjectKey(cimomComponent, formater.formatVRMF(version), null, 1);    		
			slpCompSok= Utilities.createSoftwareObjectKey(slpComponent, formater.formatVRMF(version), null, 1);    		
			slpFeatureSok = Utilities.createSoftwareObjectKey(slpFeature, formater.formatVRMF(version), null, 1);    		
			
			prodService.setProductBeanProperty(PRODUCT_URL, "product", "key", productSok);
			prodService.setProductBeanProperty(PRODUCT_URL, "cimomFeature", "key", cimFeatureSok);
			prodService.setProductBeanProperty(PRODUCT_URL, "cimomComponent", "key", cimCompSok);
			prodService.setProductBeanProperty(PRODUCT_URL, "slpFeature", "key", slpFeatureSok);
			prodService.setProductBeanProperty(PRODUCT_URL, "slpComponent", "key", slpCompSok);
			
		// set description
			String prodName = ShowMessage.gi("ICAInstall").resolve("ICAInstall.folder", null, null);
	        
	        for (int ii=0; ii < beanIds.length; ii++) {
	 			prodService.setProductBeanProperty(PRODUCT_URL, beanIds[ii], "description", 
	        		ShowMessage.gi("ICAInstall").resolve(comments[ii],new String[]{prodName}, null));
			} 

    	} catch (ServiceException exception) {
   	    	// A ServiceException skips any remaining property updates, but execution continues to
   	    	// the title reset below.
   	    	logEvent(this, "err", exception.toString());
    	}
		
       	// reset the title
    	ShowMessage.gi("ICAIns").setWizardTitle(null);  
    }
    	
}
