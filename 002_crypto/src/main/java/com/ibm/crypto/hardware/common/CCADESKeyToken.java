/*
 * Stores a DES key token as a byte array: a new token is 64 zero bytes, while the byte constructor
 * keeps the given array without copying it.
 */
package com.ibm.crypto.hardware.common;

public class CCADESKeyToken extends CCAKeyToken {

    public CCADESKeyToken() {
        ivKeyToken = new byte[64];
    }

    public CCADESKeyToken(byte[] sourceKeyToken) {
        this.ivKeyToken = sourceKeyToken;
    }

    public void dump() {
        CCADebug.indent();
        CCADebug.write("CCADESKeyToken", 1);

        CCADebug.write("KeyToken (hex) :");
        if (getLength() > 0) {
            CCADebug.write(this.toByteArray());
        }

        CCADebug.outdent();
        super.dump();
    }
}
