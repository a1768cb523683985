/* Stand-in for the installer host's product failure. */
package com.installshield.product;

public class ProductException extends Exception {
    private int type;

    public ProductException(int type, String message) {
        super(message);
        this.type = type;
    }

    public ProductException(Throwable cause) { super(cause); }

    public int getType() { return type; }
}
