/* Stand-in for the installer host's product failure. */
package com.installshield.product;

public class ProductException extends Exception {
    public ProductException(int type, String message) {
        super(message);
    }

    public ProductException(Throwable cause) { super(cause); }
}
