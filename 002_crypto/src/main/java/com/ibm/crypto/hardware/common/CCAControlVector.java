/*
 * Holds an 8-byte control vector and expands it to a 16-byte form on output. Single bits of byte 5
 * mark a key part and decide whether the second half is filled.
 */
package com.ibm.crypto.hardware.common;

public class CCAControlVector extends CCAObject implements CopyrightIBMCorp 
{
    private byte[] ivNativeControlVector = null;
    public static final byte[] IMPORTER = {
        0x00, 0x42, 0x7D, 0x00, 0x03, 0x48, 0x00, 0x00
    };
    public static final byte[] EXPORTER = {
        0x00, 0x41, 0x7D, 0x00, 0x03, 0x48, 0x00, 0x00
    };

    public CCAControlVector() {
        ivNativeControlVector = new byte[8];
    }

    /**
     * Copies at most 8 bytes: shorter input leaves the remaining bytes zero, longer input is cut
     * to 8, and null or empty input leaves all zeros.
     */
    public CCAControlVector(byte[] newvector) {

        this();

        // Return if invalid bytes passed in.
        if (newvector == null || newvector.length < 1) 
        {
            return;
        }

        System.arraycopy(newvector,0,ivNativeControlVector,0,
                         Math.min(newvector.length, ivNativeControlVector.length));
    }

    public void dump() {
        CCADebug.write("CCAControlVector",1);
        CCADebug.write("CV ="+toString());
    }

    /**
     * Returns the internal array, so writes to it change this control vector.
     */
    public final byte[] getNativeControlVector() {
        return ivNativeControlVector;
    }

    /**
     * Tests bit 0x08 of byte 5, the same bit that setKeyPartBit sets.
     */
    public boolean isKeyPart() {
        return (ivNativeControlVector[5] & 8) != 0;
    }

    public void setKeyPartBit() {
        ivNativeControlVector[5] = (byte) (ivNativeControlVector[5] | 8);
    }

    public byte[] toByteArray() {
        // Without bit 0x40 in byte 5, the last 8 bytes stay zero. Byte 13 is byte 5 of the second
        // copy.
        byte[] byteArray = new byte[16];
        System.arraycopy(ivNativeControlVector, 0, byteArray, 0,
                         ivNativeControlVector.length);

        // When bit 0x40 of byte 5 is set, the second half repeats the
        // control vector with bits 0x60 of byte 13 toggled.
        if( (ivNativeControlVector[5] & (byte)0x40) == (byte)0x40)
        {
           System.arraycopy(ivNativeControlVector, 0, byteArray, 8,
                         ivNativeControlVector.length);

           byteArray[13] = (byte) (byteArray[13] ^ (byte) 0x60);
        }
        return byteArray;
    }

    public String toString() {
        return CCAUtil.bytes2HexString(ivNativeControlVector).toUpperCase();
    }
}
