/*
 * Supplies random bytes to the Java security provider framework by asking a native interface held
 * in a HIKM instance to produce them. It uses chunks of up to 8192 bytes through CSNBRNGLJ when
 * HardwareCapabilities reports that support, and 8-byte blocks through CSNBRNGJ otherwise.
 * engineNextBytes loops over the blocks, gathers them in a scratch buffer and copies the requested
 * length out, throwing if a native call returns a nonzero code. The return code, reason code and
 * exit data fields are shared by every call and rewritten by each one, so the methods that use
 * them are synchronized. Seeding is accepted but unused, seed generation is refused, and all
 * messages and names come from a table built once in the static initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandomSpi;

public final class SecureRandom extends SecureRandomSpi {
    static final long serialVersionUID = 3710442104357176287L;
    /**
     * Output holders filled in by each native call; they start at zero and keep the last call's
     * values, so the trace written before a call shows the previous call's results.
     */
    private hikmNativeInteger returnCode = new hikmNativeInteger(0);
    private hikmNativeInteger reasonCode = new hikmNativeInteger(0);
    /**
     * Exit data buffer and its length holder, passed to every native call and hex-dumped in
     * traces.
     */
    private byte[] exitData = new byte[4];
    private hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
    /**
     * Set once in the constructor and passed to both native calls.
     */
    byte[] ruleArray = null;
    /**
     * Scratch buffer sized to a whole number of blocks and reallocated on each engineNextBytes
     * call; bytes past the requested length are never copied out.
     */
    private byte[] temp;
    private HIKM hardwareCipher;
    /**
     * Stays null when Debug.getInstance returns null, and every trace in this class checks for
     * that first.
     */
    private static Debug debug;
    /**
     * Filled once by the static initializer; messages, traced method names, the charset name and
     * the debug component name are all read from it by index.
     */
    private static final String[] stringTable;
    private static String className;

    /**
     * Creates the native interface and converts one table entry to bytes using the charset named
     * by another entry; if that charset is unsupported, the failure is traced and becomes an
     * InternalError, so no instance exists without a rule array.
     */
    public SecureRandom() {
        if (SecureRandom.debug != null) {
            SecureRandom.debug.entry( Debug.TYPE_FINE, SecureRandom.className, SecureRandom.stringTable[18] );
        }
        this.hardwareCipher = new HIKM();

        try {
            this.ruleArray = new String( SecureRandom.stringTable[9] ).getBytes( SecureRandom.stringTable[23] );
        } catch (UnsupportedEncodingException ex ) {
            if (SecureRandom.debug != null) {
                SecureRandom.debug.exception( Debug.TYPE_PUBLIC, SecureRandom.className, SecureRandom.stringTable[18], ex );
            }
            throw new InternalError( SecureRandom.stringTable[22] );
        }

        if (SecureRandom.debug != null) {
            SecureRandom.debug.exit( Debug.TYPE_FINE, SecureRandom.className, SecureRandom.stringTable[18] );
        }
    }

    /**
     * Delegates to the no-argument constructor; the seed is neither used nor stored.
     */
    public SecureRandom(final byte[] seed) {
        this();
    }

    /**
     * Only traces the call; the seed is not stored or passed to the native interface, so later
     * output does not depend on it.
     */
    @Override
    public synchronized void engineSetSeed( final byte[] seed ) {
        if (SecureRandom.debug != null) {
            SecureRandom.debug.entry( Debug.TYPE_FINE, SecureRandom.className, SecureRandom.stringTable[1], seed );
            SecureRandom.debug.text( Debug.TYPE_PUBLIC, SecureRandom.className, SecureRandom.stringTable[1], SecureRandom.stringTable[26] );
            SecureRandom.debug.exit( Debug.TYPE_FINE, SecureRandom.className, SecureRandom.stringTable[1] );
        }
    }

    /**
     * Fills the caller's array only after every block has succeeded, so a failing native call
     * leaves the array unchanged rather than partly filled.
     */
    @Override
    public synchronized void engineNextBytes( final byte[] bytes ) throws InternalError, RuntimeException {

        if (SecureRandom.debug != null) {
            SecureRandom.debug.entry( Debug.TYPE_FINE, SecureRandom.className, SecureRandom.stringTable[14], (bytes == null) ? SecureRandom.stringTable[24] : Integer.valueOf(bytes.length), bytes );
        }

        // A null array is rejected before any native call; an empty array gives zero blocks, so
        // the method returns without calling the native interface.
        if (bytes == null) {
            throw new InternalError( SecureRandom.stringTable[32] );
        }

        final boolean is4096RNGL = HardwareCapabilities.getIs4096RNGLSupported();
        final int iCHUNK_SIZE = (is4096RNGL ? 8192 : 8);
        // Rounds up to whole blocks: with 8-byte blocks, a 20-byte request gives 20 / 8 = 2 plus 1
        // for the remainder of 4, so 3 blocks and a 24-byte temp buffer.
        int blockCount = bytes.length / iCHUNK_SIZE;
        if (bytes.length % iCHUNK_SIZE > 0) {
            blockCount += 1;
        }
        this.temp = new byte[blockCount * iCHUNK_SIZE];
        // Reused for every full block, since each native call overwrites it.
        byte[] output = new byte[iCHUNK_SIZE];
        int remaining = bytes.length;
        for (int blocksRetrieved = 0; blocksRetrieved < blockCount; ++blocksRetrieved) {
            if (is4096RNGL) {
                try {
                    final hikmNativeInteger byteCount;
                    // With 8192-byte chunks, a 10000-byte request asks for 8192 bytes first and
                    // then 1808 bytes into a fresh 1808-byte array, so the last call never
                    // produces more than was requested.
                    if (remaining >= iCHUNK_SIZE) {
                        byteCount = new hikmNativeInteger( iCHUNK_SIZE );
                    }
                    else {
                        byteCount = new hikmNativeInteger( remaining );
                        output = new byte[remaining];
                    }

                    // The hex dumps are built only when tracing is on, because they cost work on
                    // every block.
                    if (null != SecureRandom.debug ) {
                        final HexDumpEncoder enc = new HexDumpEncoder();
                        final String strExitData = "\n" + enc.encodeBuffer(this.exitData);
                        final String strRuleArray = "\n" + enc.encodeBuffer(this.ruleArray);
                        final StringBuilder sb = new StringBuilder();
                        sb.append( SecureRandom.stringTable[0] ).append( returnCode.getValue() );
                        sb.append( SecureRandom.stringTable[11] ).append( reasonCode.getValue() );
                        sb.append( SecureRandom.stringTable[29] ).append( exitDataLength.getValue() );
                        sb.append( SecureRandom.stringTable[7] ).append( strExitData );
                        sb.append( SecureRandom.stringTable[12] );
                        sb.append( SecureRandom.stringTable[30] ).append( strRuleArray );
                        sb.append( SecureRandom.stringTable[5] ).append( byteCount.getValue() ).append( "\n" );
                        final String text = sb.toString();
                        SecureRandom.debug.text( Debug.TYPE_FINEST, SecureRandom.className, SecureRandom.stringTable[14], text );
                    }
                    // Fixed counts of 1 and 0 and an empty array are passed alongside the rule
                    // array; the random bytes land in output and the status in the shared holders.
                    this.hardwareCipher.CSNBRNGLJ( this.returnCode, this.reasonCode, this.exitDataLength, this.exitData, new hikmNativeInteger( 1 ), this.ruleArray, new hikmNativeInteger( 0 ), new byte[0], byteCount, output );
                    if (SecureRandom.debug != null) {
                        SecureRandom.debug.text( Debug.TYPE_FINE, SecureRandom.className, SecureRandom.stringTable[14], SecureRandom.stringTable[15] + this.returnCode.getValue() + SecureRandom.stringTable[19] + this.reasonCode.getValue() );
                    }
                    if (null != SecureRandom.debug) {
                        final HexDumpEncoder enc = new HexDumpEncoder();
                        final String strExitData = "\n" + enc.encodeBuffer(this.exitData);
                        final String strOutput = "\n" + enc.encodeBuffer(output);
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.append( SecureRandom.stringTable[25] ).append( returnCode.getValue() );
                        sb2.append( SecureRandom.stringTable[11] ).append( reasonCode.getValue() );
                        sb2.append( SecureRandom.stringTable[29] ).append( exitDataLength.getValue() );
                        sb2.append( SecureRandom.stringTable[7] ).append( strExitData );
                        sb2.append( SecureRandom.stringTable[5] ).append( byteCount.getValue() );
                        sb2.append( SecureRandom.stringTable[2] ).append( strOutput ).append( "\n" );
                        final String text2 = sb2.toString();
                        SecureRandom.debug.text( Debug.TYPE_FINEST, SecureRandom.className, SecureRandom.stringTable[14], text2 );
                    }
                    // Only this branch tracks remaining, because the 8-byte branch always fetches
                    // whole blocks and trims the excess in the final copy.
                    remaining -= byteCount.getValue();
                }
                catch (IllegalArgumentException e2) {
                    if (SecureRandom.debug != null) {
                        SecureRandom.debug.exception( Debug.TYPE_PUBLIC, SecureRandom.className, SecureRandom.stringTable[14], e2 );
                    }
                    throw new RuntimeException( SecureRandom.stringTable[13] + e2 );
                }

                // A nonzero return code raises JCECCARuntimeException carrying both the return and
                // reason codes, stopping the loop before any bytes reach the caller.
                if (this.returnCode.getValue() != 0) {
                    if (SecureRandom.debug != null) {
                        SecureRandom.debug.text( Debug.TYPE_PUBLIC, SecureRandom.className, SecureRandom.stringTable[14], SecureRandom.stringTable[6] + this.returnCode.getValue() + SecureRandom.stringTable[31] + this.reasonCode.getValue() );
                    }
                    throw new JCECCARuntimeException( 1, SecureRandom.stringTable[27], (SecureRandom.stringTable[6] + this.returnCode.getValue() + SecureRandom.stringTable[31] + this.reasonCode.getValue()), this.returnCode.getValue(), this.reasonCode.getValue() );
                }
            }
            else {
                try {
                    if (null != SecureRandom.debug) {
                        final HexDumpEncoder enc = new HexDumpEncoder();
                        final String strExitData = "\n" + enc.encodeBuffer(this.exitData);
                        final String strRuleArray = "\n" + enc.encodeBuffer(this.ruleArray);
                        final StringBuilder sb = new StringBuilder();
                        sb.append( SecureRandom.stringTable[20] ).append( returnCode.getValue() );
                        sb.append( SecureRandom.stringTable[11] ).append( reasonCode.getValue() );
                        sb.append( SecureRandom.stringTable[29] ).append( exitDataLength.getValue() );
                        sb.append( SecureRandom.stringTable[7] ).append( strExitData );
                        sb.append( SecureRandom.stringTable[8] );
                        sb.append( strRuleArray ).append( "\n" );
                        final String text = sb.toString();
                        SecureRandom.debug.text( Debug.TYPE_FINEST, SecureRandom.className, SecureRandom.stringTable[14], text );
                    }
                    // No length is passed here; each call fills the whole 8-byte output array.
                    this.hardwareCipher.CSNBRNGJ( this.returnCode, this.reasonCode, this.exitDataLength, this.exitData, this.ruleArray, output );
                    if (SecureRandom.debug != null) {
                        SecureRandom.debug.text( Debug.TYPE_FINE, SecureRandom.className, SecureRandom.stringTable[14], SecureRandom.stringTable[4] + this.returnCode.getValue() + SecureRandom.stringTable[19] + this.reasonCode.getValue() );
                    }
                    if (null != SecureRandom.debug) {
                        final HexDumpEncoder enc = new HexDumpEncoder();
                        final String strExitData = "\n" + enc.encodeBuffer(this.exitData);
                        final String strOutput = "\n" + enc.encodeBuffer(output);
                        final StringBuilder sb = new StringBuilder();
                        sb.append( SecureRandom.stringTable[35] ).append( returnCode.getValue() );
                        sb.append( SecureRandom.stringTable[11] ).append( reasonCode.getValue() );
                        sb.append( SecureRandom.stringTable[29] ).append( exitDataLength.getValue() );
                        sb.append( SecureRandom.stringTable[7] ).append( strExitData );
                        sb.append( SecureRandom.stringTable[2] ).append( strOutput ).append( "\n" );
                        final String text = sb.toString();
                        SecureRandom.debug.text( Debug.TYPE_FINEST, SecureRandom.className, SecureRandom.stringTable[14], text );
                    }
                }
                catch (IllegalArgumentException e2) {
                    if (SecureRandom.debug != null) {
                        SecureRandom.debug.exception( Debug.TYPE_PUBLIC, SecureRandom.className, SecureRandom.stringTable[14], e2 );
                    }
                    throw new RuntimeException( SecureRandom.stringTable[28] + e2 );
                }

                if (this.returnCode.getValue() != 0) {
                    if (SecureRandom.debug != null) {
                        SecureRandom.debug.text( Debug.TYPE_PUBLIC, SecureRandom.className, SecureRandom.stringTable[14], SecureRandom.stringTable[34] + this.returnCode.getValue() + SecureRandom.stringTable[31] + this.reasonCode.getValue() );
                    }
                    throw new JCECCARuntimeException( 1, SecureRandom.stringTable[3], (SecureRandom.stringTable[34] + this.returnCode.getValue() + SecureRandom.stringTable[31] + this.reasonCode.getValue()), this.returnCode.getValue(), this.reasonCode.getValue() );
                }
            }

            // Places each block at its block offset; for a short final chunk output.length is the
            // remainder, so a 10000-byte request copies 1808 bytes at offset 8192.
            System.arraycopy( output, 0, this.temp, blocksRetrieved * iCHUNK_SIZE, output.length );
        }
        
        // Copies just the requested length, dropping the surplus of the last block, for example
        // the final 4 of the 24 bytes in the 20-byte case.
        System.arraycopy(this.temp, 0, bytes, 0, bytes.length);
        
        if (SecureRandom.debug != null) {
            SecureRandom.debug.exit( Debug.TYPE_FINE, SecureRandom.className, SecureRandom.stringTable[14], bytes.length );
        }
    }

    /**
     * Always throws UnsupportedOperationException after tracing; it reads no instance state, so it
     * needs no synchronization.
     */
    @Override
    public byte[] engineGenerateSeed( final int i ) throws UnsupportedOperationException {
        if (SecureRandom.debug != null) {
            SecureRandom.debug.entry( Debug.TYPE_PUBLIC, SecureRandom.className, SecureRandom.stringTable[16], new Integer( i ) );
            SecureRandom.debug.text( Debug.TYPE_PUBLIC, SecureRandom.className, SecureRandom.stringTable[16], SecureRandom.stringTable[33] );
        }
        throw new UnsupportedOperationException( SecureRandom.stringTable[21] );
    }

    // XORs each character with the key and a 7-entry rotating mask.
    private static String decode(final String strCurr, final int key) {
        // The do-while runs its body before testing the length, so the input must hold at least
        // one character; the mask is chosen by position modulo 7 and combined with the key before
        // the XOR.
        final char[] cArray = strCurr.toCharArray();
        int k = 0;
        do {
            final int iXOR;
            switch (k%7) {
                case 0:
                    iXOR = 104;
                    break;
                case 1:
                    iXOR = 78;
                    break;
                case 2:
                    iXOR = 135;
                    break;
                case 3:
                    iXOR = 98;
                    break;
                case 4:
                    iXOR = 202;
                    break;
                case 5:
                    iXOR = 18;
                    break;
                default:
                    iXOR = 217;
                    break;
            }
            // Applying the same key and position twice restores the original character, since XOR
            // undoes itself.
            cArray[k] = (char) (cArray[k] ^ (key ^ iXOR));
            k++;
        } while (k < cArray.length);
        // The result is interned, so equal decoded strings share one instance.
        return new String(cArray).intern();
    }

    /**
     * Splits each of two strings into length-prefixed chunks and decodes each chunk with that
     * string's own key, storing results in table order; the first chunk's length is preset and
     * each later length is read from the character just after the previous chunk.
     */
    static
    {
        // Two encoded blobs; each chunk is prefixed by its length character.
        final String[] strArray = new String[36];
        int iCount = 0;
        String str = "";
        int iLength = str.length();
        char chunkLength = '?';
        // Starting at -1 lets the increment at the top of the loop step past the length character
        // onto the chunk's first character.
        int i = -1;
        int key = 158;
        boolean secondBlob = false;
        while (true) {
            i++;
            strArray[iCount++] = decode(str.substring(i, i + chunkLength), key);
            i += chunkLength;
            // When the first string is used up, the loop switches to the second with its own key
            // and starting length, and it stops after the second.
            if (i < iLength) {
                chunkLength = str.charAt(i);
                continue;
            }
            if (secondBlob) {
                break;
            }
            str = "";
            iLength = str.length();
            chunkLength = ',';
            i = -1;
            key = 146;
            secondBlob = true;
        }
        // The table is assigned before the debug instance and class name are read, since both come
        // from its entries.
        stringTable = strArray;
        SecureRandom.debug = Debug.getInstance( SecureRandom.stringTable[17] );
        SecureRandom.className = SecureRandom.stringTable[10];
    }
}
