package com.ibm.crypto.hdwrCCA.provider;

import javax.crypto.ShortBufferException;

/**
 * A padding scheme for the block ciphers of this package.
 */
interface Padding {

    /**
     * Adds the padding for the bytesBuffered data bytes that stand in buffer
     * at off, and returns the number of bytes added.
     */
    int pad(byte[] buffer, int off, int bytesBuffered) throws ShortBufferException;

    /**
     * Fills bytesBuffered bytes of buffer, from off, with the byte value of
     * bytesBuffered.
     */
    void padWithLen(byte[] buffer, int off, int bytesBuffered) throws ShortBufferException;

    /**
     * Returns the offset in buffer of the first padding byte of the len bytes
     * at off, or -1 where the padding is wrong.
     */
    int unpad(byte[] buffer, int off, int len);

    /**
     * Returns the number of padding bytes that inLength data bytes need.
     */
    int padLength(int inLength);
}
