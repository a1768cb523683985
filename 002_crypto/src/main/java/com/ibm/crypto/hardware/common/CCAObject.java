package com.ibm.crypto.hardware.common;

import java.io.Serializable;

/**
 * This is the abstract base class for all CCA device classes.
 * This class defines the interface to the CCA root object and maintains
 * references to it.
 *
 */
public abstract class CCAObject implements Serializable, CopyrightIBMCorp {

	/** Serial ID */
	private static final long serialVersionUID = 2156272405669025648L;

	/** root CCA instance */
	private static CCADirect cvCCARoot = null;

	/** debugging routine to dump the contents of this object */
    abstract public void dump();

    /** Static block to initialize this object */
    static {
	// This runs on first use of the class, so the shared root exists before any instance calls
	// initialize or isAvailable. Those methods read the field directly and would fail on null. A
	// failure while creating the root surfaces here as ExceptionInInitializerError.
	CCAObject.getRoot();
    }

    /**
     * This method returns the root CCA object, creating and initializing
     * it if necessary.
     *
     * @return Returns the CCA root instance.
     */
    public static CCADirect getRoot() {

	// verify the root object was instantiated
	if (cvCCARoot == null) {

	    // instantiate JNI implemented root
	    cvCCARoot = new CCAJNI();
	}

	// verify the root is initialized
	if (!cvCCARoot.isAvailable()) {

	    // initialize root
	    cvCCARoot.initialize();
	}
	// initialize has been called only if the root reported that it was unavailable.
	return cvCCARoot;
    }

    /**
     * Initialize this object. This method calls the root initialize
     * method.
     */
    public void initialize() {

        // initialize the root object
        CCAObject.cvCCARoot.initialize();
    }

    /**
     * Determine if the CCA root is available. This routine is called on
     * the CCA root object.
     *
     * @return Returns true if instantiated and initialized successfully.
     */
    public boolean isAvailable() {
	// Every instance reports the state of the one shared root, not a state of its own.
	return CCAObject.cvCCARoot.isAvailable();
    }

    /**
     * This method sets the root CCA object used to call the CCA 
     *  external processing methods. The new object is checked to 
     *  insure it is initialized.
     * 
     * @param aoCCADirect Direct invocation interface to CCA methods
     */
    static public void setRoot(CCADirect aoCCADirect) {

        // save the reference to the CCA root instance
        CCAObject.cvCCARoot = aoCCADirect;

	// verify root is initialized
	if (!CCAObject.cvCCARoot.isAvailable()) {

	    // initialize root
	    CCAObject.cvCCARoot.initialize();
	}

    }

    /**
    * This method returns the provider version and date.
    *
    * @return Returns the version.
    */
    public static String getVersion() {

	// return version
        return "Build version 1.3.6 date March 18 2005 1034";
    }

}
