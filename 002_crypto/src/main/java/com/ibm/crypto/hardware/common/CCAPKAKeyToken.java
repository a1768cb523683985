package com.ibm.crypto.hardware.common;

/**
 *	This is the CCA PKA key token support class. This class holds
 * the PKA key token in a byte array field.
 */
public class CCAPKAKeyToken extends CCAKeyToken {

    /** default size of key token */
    public static final int TOKEN_LENGTH = 2500;

    /** size of private key name */
    public static final int PRIVATE_KEYNAME_SIZE = 64;

    /**
     * This is the default constructor for a PKA key token instance. This
     * method allocates a token array of the default length.
     */
    public CCAPKAKeyToken() {

        // construct a new token array of default length
        this.ivKeyToken = new byte[CCAPKAKeyToken.TOKEN_LENGTH];
    }

    /**
     * This method builds a CCA key token instance from the specified
     * key token.
     *
     * @param aa3DESKeyToken The CCA key token
     */
    public CCAPKAKeyToken(byte[] aa3DESKeyToken) {

        // save the CCA key token
        this.ivKeyToken = aa3DESKeyToken;
    }

    /**
     * This method builds a key token instance of the specified size.
     *
     * @param anTokenLength Length of the token to build
     */
    public CCAPKAKeyToken(int anTokenLength) {

	// determine if length is specified
	if (anTokenLength < 0) {

	    // length not specified, use default
	    anTokenLength = CCAPKAKeyToken.TOKEN_LENGTH;
	}

	// allocate token
	this.ivKeyToken = new byte[anTokenLength];
    }

    /**
     * This is the debugging method for displaying this object.
     */
    public void dump() {

        // The indent here and the outdent below must stay paired, or later dump output is printed
        // at the wrong level.
        CCADebug.indent();
        CCADebug.write("CCAPKAKeyToken", 1);
        CCADebug.write("KeyToken (hex) :");
        // The hex dump runs only when getLength reports a positive length, so an empty token
        // prints only its header.
        if (getLength() > 0) {
            CCADebug.write(toByteArray());
        }
        CCADebug.outdent();
        // The superclass dump runs after the outdent, so its fields print at the outer level.
        super.dump();
    }
}
