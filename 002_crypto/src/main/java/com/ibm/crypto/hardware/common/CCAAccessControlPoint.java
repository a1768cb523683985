/*
 * Holds one access control point's bit number, changeable after construction and printed in hex by
 * dump.
 */
package com.ibm.crypto.hardware.common;

public class CCAAccessControlPoint extends CCAObject {
	private int ivBit = 0;

	public CCAAccessControlPoint(int bit) {
		ivBit = bit;
	}

	public void dump() {
		CCADebug.write("Bit = " + Integer.toHexString(ivBit));
	}

	public int getBit() {
		return ivBit;
	}

	public void setBit(int bit) {
		ivBit = bit;
	}
}
