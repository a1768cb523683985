/*
 * Computes SHA-1, SHA-224, SHA-256, SHA-384 and SHA-512 style digests by handing data to native
 * routines, exposed as a MessageDigestSpi for the Java security framework. Input bytes collect in
 * a 2048-byte buffer; each time the buffer fills, transform picks a per-algorithm method by mode,
 * and that method passes the block to a native call together with chainValue and a state array
 * that carry the running hash between calls. engineDigest sends the leftover buffered bytes as the
 * final call, copies the hash out and resets the object. The firstBlock flag and whether an output
 * array is supplied choose the control string that marks each call as first, middle, last or only.
 * A HardwareCapabilities check on every call decides between the KXMDSHA-family routines and
 * CSNBOWHJ.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.MessageDigestSpi;
import java.util.Arrays;

/**
 * Only the two engineUpdate overloads are synchronized; engineDigest, engineReset and clone are
 * not, so a single instance should not be finished or reset while another thread is still updating
 * it.
 */
class HardwareDigest extends MessageDigestSpi implements Cloneable {
    /**
     * Length in bytes of the finished digest; it sizes hashState, the result arrays in
     * engineDigest and the copy-out in each digest method.
     */
    private int digestLength = 0;
    private String algorithmName = null;
    /**
     * One of 1, 2, 224, 3 or 5, set only from the algorithm name in the constructors; transform
     * switches on it, and modes 3 and 224 are the ones that keep their running hash in extraState.
     */
    private int mode = 0;
    private static final int Mode_SHA224 = 224;
    /**
     * Matches the literal 2048 that init, engineReset and engineUpdate use for the buffer size and
     * free-space count.
     */
    private static final int BUFFER_SIZE = 2048;
    /**
     * Holds bytes not yet sent to a native call; after every engineUpdate it is never full,
     * because a full buffer is transformed at once.
     */
    private byte[] buffer;
    /**
     * Count of valid bytes at the start of buffer; engineDigest passes exactly this many bytes in
     * the final call, which can be 0.
     */
    private int bufferLength;
    /**
     * Free space left in buffer, kept equal to 2048 minus bufferLength whenever engineUpdate
     * returns.
     */
    private int bufferSpace;
    /**
     * True until the first intermediate (non-final) call; it makes the next call use a "first"
     * control string, and engineReset and init set it back to true.
     */
    private boolean firstBlock = true;
    /**
     * 128-byte chaining area passed by reference to every native call and updated by it; it must
     * survive unchanged between calls for the hash to continue correctly.
     */
    private byte[] chainValue;
    /**
     * Running or final hash of digestLength bytes for modes 1, 2 and 5; in modes 224 and 3 it only
     * receives a copy of extraState after the final call.
     */
    private byte[] hashState;
    /**
     * Allocated only in modes 3 (64 bytes) and 224 (32 bytes) and left null otherwise, which is
     * why clone, the copy constructor and engineReset test the mode before touching it.
     */
    private byte[] extraState;
    /**
     * Size of extraState and of the hashLength passed to CSNBOWHJ in mode 224.
     */
    private static int smallKLength = 32;
    /**
     * Size of extraState and of the hashLength passed to CSNBOWHJ in mode 3.
     */
    private static int largeKLength = 64;
    /**
     * Set once in the static initializer; every trace call is guarded by a null check, so tracing
     * costs nothing when no instance is returned.
     */
    private static Debug debug;
    private static String className;
    /**
     * Table of 101 strings filled by the static initializer and read only through _S; it supplies
     * algorithm names, trace labels, charset name, control strings and exception texts.
     */
    private static final String[] strings;

    /**
     * Maps the algorithm name to a mode by comparing it with table entries, and rejects any other
     * name with a RuntimeException before any arrays are allocated.
     */
    public HardwareDigest(String algorithmName, int digestLength) {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(58), new Object[]{algorithmName, Integer.valueOf(digestLength)});
        }
        this.algorithmName = algorithmName;
        this.digestLength = digestLength;
        if (_S(58).equals(algorithmName)) {
            this.mode = 1;
        } else if (_S(71).equals(algorithmName)) {
            this.mode = 2;
        } else if (_S(14).equals(algorithmName)) {
            this.mode = Mode_SHA224;
        } else if (_S(93).equals(algorithmName)) {
            this.mode = 3;
        } else if (_S(96).equals(algorithmName)) {
            this.mode = 5;
        } else {
            throw new RuntimeException(_S(41));
        }
        // init must run after mode and digestLength are set, because it sizes hashState from
        // digestLength and decides from mode whether to allocate extraState.
        init();
    }

    /**
     * Builds a copy that continues the hash of other: this(...) first allocates fresh state, then
     * the buffer and every state array are replaced by copies of other's, so the two objects can
     * be fed and finished independently. When the mode is 3 or 224, other must also have an
     * extraState, or the clone call throws NullPointerException.
     */
    protected HardwareDigest(String algorithmName, int digestLength, HardwareDigest other) {
        this(algorithmName, digestLength);
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(58), new Object[]{algorithmName, Integer.valueOf(digestLength), other});
        }
        // Repeats the name-to-mode mapping already done by this(...); the result is the same for
        // the same name.
        this.algorithmName = algorithmName;
        this.digestLength = digestLength;
        if (_S(58).equals(algorithmName)) {
            this.mode = 1;
        } else if (_S(71).equals(algorithmName)) {
            this.mode = 2;
        } else if (_S(14).equals(algorithmName)) {
            this.mode = Mode_SHA224;
        } else if (_S(93).equals(algorithmName)) {
            this.mode = 3;
        } else if (_S(96).equals(algorithmName)) {
            this.mode = 5;
        } else {
            throw new RuntimeException(_S(41));
        }
        // Copies, not shared references, so later updates to either object do not change the
        // other's buffered bytes or chaining values.
        this.buffer = (byte[]) other.buffer.clone();
        this.bufferLength = other.bufferLength;
        this.bufferSpace = other.bufferSpace;
        this.chainValue = (byte[]) other.chainValue.clone();
        this.hashState = (byte[]) other.hashState.clone();
        if (this.mode == 3 || this.mode == Mode_SHA224) {
            this.extraState = (byte[]) other.extraState.clone();
        }
        this.firstBlock = other.firstBlock;
    }

    /**
     * Allocates all state arrays afresh, unlike engineReset, which zero-fills the existing ones;
     * engineReset therefore depends on init having run at least once.
     */
    public void init() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(84));
        }
        // 2048 bytes is the block size handed to the native routines for every non-final call.
        this.buffer = new byte[2048];
        this.bufferLength = 0;
        this.bufferSpace = 2048;
        // Fixed at 128 bytes for all modes, matching the chainLength of 128 passed in every digest
        // method.
        this.chainValue = new byte[128];
        this.hashState = new byte[this.digestLength];
        if (this.mode == 3) {
            this.extraState = new byte[largeKLength];
        } else if (this.mode == Mode_SHA224) {
            this.extraState = new byte[smallKLength];
        }
        this.firstBlock = true;
    }

    @Override
    protected void engineReset() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(100));
        }
        this.bufferLength = 0;
        this.bufferSpace = 2048;
        Arrays.fill(this.chainValue, (byte) 0);
        Arrays.fill(this.hashState, (byte) 0);
        // extraState is null outside modes 3 and 224, so filling it unconditionally would throw
        // NullPointerException.
        if (this.mode == 3 || this.mode == Mode_SHA224) {
            Arrays.fill(this.extraState, (byte) 0);
        }
        this.firstBlock = true;
    }

    @Override
    protected int engineGetDigestLength() {
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, _S(72), this.digestLength);
        }
        return this.digestLength;
    }

    @Override
    protected synchronized void engineUpdate(byte input) {
        byte[] buf = new byte[1];
        buf[0] = input;
        engineUpdate(buf, 0, 1);
    }

    @Override
    protected synchronized void engineUpdate(byte[] input, int offset, int length) {
        int i = 0;
        // Recomputed from bufferLength on entry so the loop does not depend on bufferSpace having
        // been kept in step elsewhere.
        this.bufferSpace = 2048 - this.bufferLength;
        while (i < length) {
            // Uses <= so a buffer that becomes exactly full is transformed now; feeding exactly
            // 4096 bytes therefore makes two full-block calls and leaves 0 bytes for the final
            // call in engineDigest.
            if (this.bufferSpace <= length - i) {
                System.arraycopy(input, i + offset, this.buffer, this.bufferLength, this.bufferSpace);
                // finalhashOut is null, which tells the digest method this is an intermediate call
                // that must not copy out a result.
                transform(this.buffer, 0, this.buffer.length, null);
                i += this.bufferSpace;
                this.bufferLength = 0;
                this.bufferSpace = 2048;
            } else {
                // The rest fits without filling the buffer, so it is only buffered and the method
                // returns without a native call.
                System.arraycopy(input, i + offset, this.buffer, this.bufferLength, length - i);
                this.bufferLength += length - i;
                this.bufferSpace = 2048 - this.bufferLength;
                return;
            }
        }
    }

    @Override
    protected byte[] engineDigest() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(54));
        }
        byte[] result = new byte[this.digestLength];
        transform(this.buffer, 0, this.bufferLength, result);
        engineReset();
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, _S(54), result);
        }
        return result;
    }

    @Override
    protected int engineDigest(byte[] output, int offset, int length) throws DigestException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(54), new Object[]{output, new Integer(offset), new Integer(length)});
        }
        byte[] result = new byte[this.digestLength];
        // The final native call runs before the size checks; the copy into output and the
        // engineReset happen only when both checks pass.
        transform(this.buffer, 0, this.bufferLength, result);
        // The caller's stated length must be at least digestLength.
        if (length < this.digestLength) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, _S(54), _S(34));
            }
            throw new DigestException(_S(7));
        }
        // The output array must also have room for digestLength bytes starting at offset, whatever
        // length claims.
        if (output.length - offset < this.digestLength) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, _S(54), _S(30));
            }
            throw new DigestException(_S(10));
        }
        System.arraycopy(result, 0, output, offset, this.digestLength);
        engineReset();
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, _S(54), this.digestLength);
        }
        return this.digestLength;
    }

    @Override
    public Object clone() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(86));
        }
        HardwareDigest clone = null;
        try {
            clone = (HardwareDigest) super.clone();
            clone.buffer = (byte[]) this.buffer.clone();
            clone.bufferLength = this.bufferLength;
            clone.bufferSpace = this.bufferSpace;
            clone.chainValue = (byte[]) this.chainValue.clone();
            clone.hashState = (byte[]) this.hashState.clone();
            // For modes other than 3 and 224, the shallow copy already holds the original's
            // extraState, which is null.
            if (this.mode == 3 || this.mode == Mode_SHA224) {
                clone.extraState = (byte[]) this.extraState.clone();
            }
            clone.digestLength = this.digestLength;
            clone.algorithmName = this.algorithmName;
            clone.mode = this.mode;
        } catch (CloneNotSupportedException ex) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, className, _S(86), ex);
            }
        }
        return clone;
    }

    /**
     * Sends a block to the method for the current mode; a null finalhashOut means an intermediate
     * block, a non-null one means the final call that also writes the digest. An unmatched mode
     * returns without doing anything.
     */
    private void transform(byte[] input, int offset, int length, byte[] finalhashOut) throws RuntimeException {
        switch (this.mode) {
            case 1:
                digestSha1(input, offset, length, finalhashOut);
                return;
            case 2:
                digestSha256(input, offset, length, finalhashOut);
                return;
            case 3:
                digestSha384(input, offset, length, finalhashOut);
                return;
            case 5:
                digestSha512(input, offset, length, finalhashOut);
                return;
            case Mode_SHA224:
                digestSha224(input, offset, length, finalhashOut);
                return;
            default:
                return;
        }
    }

    /**
     * Runs one native SHA-1 style step over input[offset..offset+length), updating chainValue and
     * hashState in place. The control string is chosen from four entries by whether this is the
     * final call and whether it is the first call. A non-zero error code from the native call is
     * turned into a JCECCARuntimeException carrying both error and reason codes. On the final
     * call, the hash is copied into finalhashOut.
     */
    private void digestSha1(byte[] input, int offset, int length, byte[] finalhashOut) throws RuntimeException {
        byte[] aEncoded;
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(55), new Object[]{input, new Integer(offset), new Integer(length), finalhashOut});
        }
        HIKM wrapper = new HIKM();
        // Holder objects are passed to the native call so it can write back the error and reason
        // codes, which are read only after it returns.
        hikmNativeInteger errorCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        byte[] exitData = new byte[4];
        hikmNativeInteger cipherLength = new hikmNativeInteger(0);
        // The control array is passed with a length of 2.
        hikmNativeInteger controlLength = new hikmNativeInteger(2);
        Object interchangeKey = null;
        hikmNativeInteger dataLength = new hikmNativeInteger(length);
        byte[] dataSection = new byte[length];
        // Matches the 128-byte chainValue allocated in init.
        hikmNativeInteger chainLength = new hikmNativeInteger(128);
        hikmNativeInteger hashLength = new hikmNativeInteger(this.digestLength);
        try {
            // Only an intermediate call clears firstBlock, so a digest of a single short message
            // uses the "first and final" control string, and every later block call uses a middle
            // one until the object is reset.
            if (finalhashOut == null) {
                if (this.firstBlock) {
                    this.firstBlock = false;
                    // The control string is turned into bytes using the charset named in the
                    // table; if that charset is not supported, the step fails with a
                    // RuntimeException.
                    aEncoded = new String(_S(21)).getBytes(_S(80));
                } else {
                    aEncoded = new String(_S(27)).getBytes(_S(80));
                }
            } else if (this.firstBlock) {
                aEncoded = new String(_S(0)).getBytes(_S(80));
            } else {
                aEncoded = new String(_S(33)).getBytes(_S(80));
            }
        } catch (UnsupportedEncodingException ex2) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, _S(55), _S(99));
            }
            throw new RuntimeException(_S(25));
        }
        // Copies exactly the requested range, so the native call sees length bytes even when input
        // is the whole 2048-byte buffer and offset is non-zero.
        System.arraycopy(input, offset, dataSection, 0, length);
        // Both capability flags must be true to use KXMDSHA; otherwise CSNBOWHJ is called, which
        // takes explicit chain and hash lengths plus exitData.
        if (HardwareCapabilities.getIsCryptoAssistPresent() && HardwareCapabilities.getIsSHACryptoAssistPresent()) {
            try {
                if (debug != null) {
                    HexDumpEncoder hex = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(55), _S(17) + controlLength.getValue() + _S(78) + hex.encodeBuffer(aEncoded) + _S(56) + chainLength.getValue() + _S(47) + hex.encodeBuffer(this.chainValue) + _S(68) + dataLength.getValue() + _S(52) + hex.encodeBuffer(this.hashState));
                }
                // chainValue and hashState are both read and written by this call, which is how
                // state carries from one 2048-byte block to the next.
                wrapper.KXMDSHA(errorCode, reasonCode, controlLength, aEncoded, dataLength, dataSection, this.chainValue, this.hashState);
                if (debug != null) {
                    HexDumpEncoder hex2 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(55), _S(35) + errorCode.getValue() + _S(26) + reasonCode.getValue() + _S(56) + chainLength.getValue() + _S(47) + hex2.encodeBuffer(this.chainValue) + _S(52) + hex2.encodeBuffer(this.hashState));
                }
            } catch (IllegalArgumentException ex) {
                if (debug != null) {
                    debug.entry(Debug.TYPE_FINE, className, _S(55), ex);
                }
                // An IllegalArgumentException from the native layer is rethrown as a
                // RuntimeException with its text appended, so it leaves engineUpdate or
                // engineDigest unchecked.
                throw new RuntimeException(_S(62) + ex);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, _S(55), _S(45) + errorCode.getValue() + _S(98) + reasonCode.getValue());
            }
            // Any non-zero error code stops the digest; the reason code is kept in the exception
            // for diagnosis.
            if (errorCode.getValue() != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, _S(55), _S(9) + errorCode.getValue() + _S(67) + reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1, _S(97), _S(9) + errorCode.getValue() + _S(6) + reasonCode.getValue(), errorCode.getValue(), reasonCode.getValue());
            }
        } else {
            try {
                if (debug != null) {
                    HexDumpEncoder hex3 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(55), _S(23) + controlLength.getValue() + _S(69) + hex3.encodeBuffer(aEncoded) + _S(56) + chainLength.getValue() + _S(47) + hex3.encodeBuffer(this.chainValue) + _S(68) + dataLength + _S(52) + hex3.encodeBuffer(this.hashState));
                }
                // hashLength carries digestLength, the size of hashState written by this routine.
                wrapper.CSNBOWHJ(errorCode, reasonCode, cipherLength, exitData, controlLength, aEncoded, dataLength, dataSection, chainLength, this.chainValue, hashLength, this.hashState);
                if (debug != null) {
                    HexDumpEncoder hex4 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(55), _S(4) + errorCode.getValue() + _S(26) + reasonCode.getValue() + _S(56) + chainLength.getValue() + _S(47) + hex4.encodeBuffer(this.chainValue) + _S(51) + hashLength.getValue() + _S(52) + hex4.encodeBuffer(this.hashState));
                }
            } catch (IllegalArgumentException ex) {
                if (debug != null) {
                    debug.entry(Debug.TYPE_FINE, className, _S(55), ex);
                }
                throw new RuntimeException(_S(57) + ex);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, _S(55), _S(85) + errorCode.getValue() + _S(98) + reasonCode.getValue());
            }
            if (errorCode.getValue() != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, _S(55), _S(43) + errorCode.getValue() + _S(67) + reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1, _S(39), _S(43) + errorCode.getValue() + _S(6) + reasonCode.getValue(), errorCode.getValue(), reasonCode.getValue());
            }
        }
        if (finalhashOut != null) {
            // Copies finalhashOut.length bytes, which is digestLength in both engineDigest
            // overloads, so hashState must be at least that long.
            System.arraycopy(this.hashState, 0, finalhashOut, 0, finalhashOut.length);
        } else if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, _S(55), _S(79));
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, _S(55));
        }
    }

    /**
     * Same flow as digestSha1, but the running hash lives in the 32-byte extraState and the
     * hardware path requires the SHA-256 capability flag and calls KXMDSHA224.
     */
    private void digestSha224(byte[] input, int offset, int length, byte[] finalhashOut) {
        byte[] aEncoded;
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(2), new Object[]{input, new Integer(offset), new Integer(length), finalhashOut});
        }
        HIKM wrapper = new HIKM();
        hikmNativeInteger errorCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        byte[] exitData = new byte[4];
        hikmNativeInteger cipherLength = new hikmNativeInteger(0);
        hikmNativeInteger controlLength = new hikmNativeInteger(2);
        Object interchangeKey = null;
        hikmNativeInteger dataLength = new hikmNativeInteger(length);
        byte[] dataSection = new byte[length];
        hikmNativeInteger chainLength = new hikmNativeInteger(128);
        // The CSNBOWHJ path is told the state area is 32 bytes, the size of extraState in this
        // mode, rather than digestLength.
        hikmNativeInteger hashLength = new hikmNativeInteger(smallKLength);
        try {
            if (finalhashOut == null) {
                if (this.firstBlock) {
                    this.firstBlock = false;
                    aEncoded = new String(_S(90)).getBytes(_S(80));
                } else {
                    aEncoded = new String(_S(76)).getBytes(_S(80));
                }
            } else if (this.firstBlock) {
                aEncoded = new String(_S(49)).getBytes(_S(80));
            } else {
                aEncoded = new String(_S(92)).getBytes(_S(80));
            }
        } catch (UnsupportedEncodingException ex2) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, _S(2), _S(99));
            }
            throw new RuntimeException(_S(25));
        }
        System.arraycopy(input, offset, dataSection, 0, length);
        // Uses the SHA-256 capability flag, so SHA-224 falls back to CSNBOWHJ whenever SHA-256
        // support is reported absent.
        if (HardwareCapabilities.getIsCryptoAssistPresent() && HardwareCapabilities.getIsSHA256CryptoAssistPresent()) {
            try {
                if (debug != null) {
                    HexDumpEncoder hex = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(2), _S(16) + controlLength.getValue() + _S(78) + hex.encodeBuffer(aEncoded) + _S(56) + chainLength.getValue() + _S(47) + hex.encodeBuffer(this.chainValue) + _S(68) + dataLength.getValue() + _S(52) + hex.encodeBuffer(this.extraState));
                }
                // The state argument is extraState, not hashState; hashState stays zeroed until
                // the final copy below.
                wrapper.KXMDSHA224(errorCode, reasonCode, controlLength, aEncoded, dataLength, dataSection, this.chainValue, this.extraState);
                if (debug != null) {
                    HexDumpEncoder hex2 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(2), _S(42) + errorCode.getValue() + _S(26) + reasonCode.getValue() + _S(56) + chainLength.getValue() + _S(47) + hex2.encodeBuffer(this.chainValue) + _S(52) + hex2.encodeBuffer(this.extraState));
                }
            } catch (IllegalArgumentException ex) {
                if (debug != null) {
                    debug.entry(Debug.TYPE_FINE, className, _S(2), ex);
                }
                throw new RuntimeException(_S(40) + ex);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, _S(2), _S(28) + errorCode.getValue() + _S(98) + reasonCode.getValue());
            }
            if (errorCode.getValue() != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, _S(63), _S(82) + errorCode.getValue() + _S(67) + reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1, _S(73), _S(82) + errorCode.getValue() + _S(6) + reasonCode.getValue(), errorCode.getValue(), reasonCode.getValue());
            }
        } else {
            try {
                if (debug != null) {
                    HexDumpEncoder hex3 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(2), _S(46) + controlLength.getValue() + _S(69) + hex3.encodeBuffer(aEncoded) + _S(56) + chainLength.getValue() + _S(47) + hex3.encodeBuffer(this.chainValue) + _S(68) + dataLength.getValue() + _S(51) + hashLength.getValue() + _S(52) + hex3.encodeBuffer(this.extraState));
                }
                wrapper.CSNBOWHJ(errorCode, reasonCode, cipherLength, exitData, controlLength, aEncoded, dataLength, dataSection, chainLength, this.chainValue, hashLength, this.extraState);
                if (debug != null) {
                    HexDumpEncoder hex4 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(2), _S(64) + errorCode.getValue() + _S(26) + reasonCode.getValue() + _S(56) + chainLength.getValue() + _S(47) + hex4.encodeBuffer(this.chainValue) + _S(51) + hashLength.getValue() + _S(52) + hex4.encodeBuffer(this.extraState));
                }
            } catch (IllegalArgumentException ex) {
                if (debug != null) {
                    debug.entry(Debug.TYPE_FINE, className, _S(2), ex);
                }
                throw new RuntimeException(_S(57) + ex);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, _S(2), _S(85) + errorCode.getValue() + _S(98) + reasonCode.getValue());
            }
            if (errorCode.getValue() != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, _S(2), _S(43) + errorCode.getValue() + _S(67) + reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1, _S(39), _S(43) + errorCode.getValue() + _S(6) + reasonCode.getValue(), errorCode.getValue(), reasonCode.getValue());
            }
        }
        if (finalhashOut != null) {
            // Only the first finalhashOut.length bytes of the 32-byte extraState form the result,
            // so digestLength must not exceed 32 or the copy throws.
            System.arraycopy(this.extraState, 0, finalhashOut, 0, finalhashOut.length);
            // Also mirrors the result into hashState so that field holds the finished hash, as it
            // does in the other modes.
            System.arraycopy(this.extraState, 0, this.hashState, 0, this.hashState.length);
        } else if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, _S(2), _S(79));
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, _S(2));
        }
    }

    /**
     * Same flow as digestSha1 with SHA-256 control strings, the SHA-256 capability flag and
     * KXMDSHA256, keeping the running hash in hashState.
     */
    private void digestSha256(byte[] input, int offset, int length, byte[] finalhashOut) {
        byte[] aEncoded;
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(63), new Object[]{input, new Integer(offset), new Integer(length), finalhashOut});
        }
        HIKM wrapper = new HIKM();
        hikmNativeInteger errorCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        byte[] exitData = new byte[4];
        hikmNativeInteger cipherLength = new hikmNativeInteger(0);
        hikmNativeInteger controlLength = new hikmNativeInteger(2);
        Object interchangeKey = null;
        hikmNativeInteger dataLength = new hikmNativeInteger(length);
        byte[] dataSection = new byte[length];
        hikmNativeInteger chainLength = new hikmNativeInteger(128);
        // hashLength is digestLength, matching the size of hashState passed as the state area.
        hikmNativeInteger hashLength = new hikmNativeInteger(this.digestLength);
        try {
            if (finalhashOut == null) {
                if (this.firstBlock) {
                    this.firstBlock = false;
                    aEncoded = new String(_S(36)).getBytes(_S(80));
                } else {
                    aEncoded = new String(_S(20)).getBytes(_S(80));
                }
            } else if (this.firstBlock) {
                aEncoded = new String(_S(11)).getBytes(_S(80));
            } else {
                aEncoded = new String(_S(19)).getBytes(_S(80));
            }
        } catch (UnsupportedEncodingException ex2) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, _S(63), _S(99));
            }
            throw new RuntimeException(_S(25));
        }
        System.arraycopy(input, offset, dataSection, 0, length);
        // Requires both the general flag and the SHA-256 flag; if either is false, the CSNBOWHJ
        // branch below runs.
        if (HardwareCapabilities.getIsCryptoAssistPresent() && HardwareCapabilities.getIsSHA256CryptoAssistPresent()) {
            try {
                if (debug != null) {
                    HexDumpEncoder hex = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(63), _S(87) + controlLength.getValue() + _S(78) + hex.encodeBuffer(aEncoded) + _S(56) + chainLength.getValue() + _S(47) + hex.encodeBuffer(this.chainValue) + _S(68) + dataLength.getValue() + _S(52) + hex.encodeBuffer(this.hashState));
                }
                wrapper.KXMDSHA256(errorCode, reasonCode, controlLength, aEncoded, dataLength, dataSection, this.chainValue, this.hashState);
                if (debug != null) {
                    HexDumpEncoder hex2 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(63), _S(88) + errorCode.getValue() + _S(26) + reasonCode.getValue() + _S(56) + chainLength.getValue() + _S(47) + hex2.encodeBuffer(this.chainValue) + _S(52) + hex2.encodeBuffer(this.hashState));
                }
            } catch (IllegalArgumentException ex) {
                if (debug != null) {
                    debug.entry(Debug.TYPE_FINE, className, _S(63), ex);
                }
                throw new RuntimeException(_S(95) + ex);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, _S(63), _S(70) + errorCode.getValue() + _S(98) + reasonCode.getValue());
            }
            if (errorCode.getValue() != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, _S(63), _S(22) + errorCode.getValue() + _S(67) + reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1, _S(13), _S(22) + errorCode.getValue() + _S(6) + reasonCode.getValue(), errorCode.getValue(), reasonCode.getValue());
            }
        } else {
            try {
                if (debug != null) {
                    HexDumpEncoder hex3 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(63), _S(5) + controlLength.getValue() + _S(69) + hex3.encodeBuffer(aEncoded) + _S(56) + chainLength.getValue() + _S(47) + hex3.encodeBuffer(this.chainValue) + _S(68) + dataLength.getValue() + _S(52) + hex3.encodeBuffer(this.hashState));
                }
                wrapper.CSNBOWHJ(errorCode, reasonCode, cipherLength, exitData, controlLength, aEncoded, dataLength, dataSection, chainLength, this.chainValue, hashLength, this.hashState);
                if (debug != null) {
                    HexDumpEncoder hex4 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(63), _S(1) + errorCode.getValue() + _S(26) + reasonCode.getValue() + _S(56) + chainLength.getValue() + _S(47) + hex4.encodeBuffer(this.chainValue) + _S(51) + hashLength.getValue() + _S(52) + hex4.encodeBuffer(this.hashState));
                }
            } catch (IllegalArgumentException ex) {
                if (debug != null) {
                    debug.entry(Debug.TYPE_FINE, className, _S(63), ex);
                }
                throw new RuntimeException(_S(57) + ex);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, _S(63), _S(85) + errorCode.getValue() + _S(98) + reasonCode.getValue());
            }
            if (errorCode.getValue() != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, _S(63), _S(43) + errorCode.getValue() + _S(67) + reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1, _S(39), _S(43) + errorCode.getValue() + _S(6) + reasonCode.getValue(), errorCode.getValue(), reasonCode.getValue());
            }
        }
        if (finalhashOut != null) {
            System.arraycopy(this.hashState, 0, finalhashOut, 0, finalhashOut.length);
        } else if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, _S(63), _S(79));
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, _S(63));
        }
    }

    /**
     * Same flow as digestSha224, but with a 64-byte extraState, the SHA-512 capability flag and
     * KXMDSHA384; the result is the first digestLength bytes of extraState.
     */
    private void digestSha384(byte[] input, int offset, int length, byte[] finalhashOut) {
        byte[] aEncoded;
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(37), new Object[]{input, new Integer(offset), new Integer(length), finalhashOut});
        }
        HIKM wrapper = new HIKM();
        hikmNativeInteger errorCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        byte[] exitData = new byte[4];
        hikmNativeInteger cipherLength = new hikmNativeInteger(0);
        hikmNativeInteger controlLength = new hikmNativeInteger(2);
        Object interchangeKey = null;
        hikmNativeInteger dataLength = new hikmNativeInteger(length);
        byte[] dataSection = new byte[length];
        hikmNativeInteger chainLength = new hikmNativeInteger(128);
        // The CSNBOWHJ path is told the state area is 64 bytes, the size of extraState in mode 3.
        hikmNativeInteger hashLength = new hikmNativeInteger(largeKLength);
        try {
            if (finalhashOut == null) {
                if (this.firstBlock) {
                    this.firstBlock = false;
                    aEncoded = new String(_S(50)).getBytes(_S(80));
                } else {
                    aEncoded = new String(_S(12)).getBytes(_S(80));
                }
            } else if (this.firstBlock) {
                aEncoded = new String(_S(66)).getBytes(_S(80));
            } else {
                aEncoded = new String(_S(65)).getBytes(_S(80));
            }
        } catch (UnsupportedEncodingException ex2) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, _S(37), _S(99));
            }
            throw new RuntimeException(_S(25));
        }
        System.arraycopy(input, offset, dataSection, 0, length);
        // The SHA-512 flag gates this mode as well, so a missing SHA-512 capability sends SHA-384
        // to CSNBOWHJ.
        if (HardwareCapabilities.getIsCryptoAssistPresent() && HardwareCapabilities.getIsSHA512CryptoAssistPresent()) {
            try {
                if (debug != null) {
                    HexDumpEncoder hex = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(37), _S(48) + controlLength.getValue() + _S(78) + hex.encodeBuffer(aEncoded) + _S(56) + chainLength.getValue() + _S(47) + hex.encodeBuffer(this.chainValue) + _S(68) + dataLength.getValue() + _S(52) + hex.encodeBuffer(this.extraState));
                }
                wrapper.KXMDSHA384(errorCode, reasonCode, controlLength, aEncoded, dataLength, dataSection, this.chainValue, this.extraState);
                if (debug != null) {
                    HexDumpEncoder hex2 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(37), _S(53) + errorCode.getValue() + _S(26) + reasonCode.getValue() + _S(56) + chainLength.getValue() + _S(47) + hex2.encodeBuffer(this.chainValue) + _S(52) + hex2.encodeBuffer(this.extraState));
                }
            } catch (IllegalArgumentException ex) {
                if (debug != null) {
                    debug.entry(Debug.TYPE_FINE, className, _S(37), ex);
                }
                throw new RuntimeException(_S(24) + ex);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_FINE, className, _S(37), _S(31) + errorCode.getValue() + _S(98) + reasonCode.getValue());
            }
            if (errorCode.getValue() != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, _S(37), _S(91) + errorCode.getValue() + _S(67) + reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1, _S(60), _S(91) + errorCode.getValue() + _S(6) + reasonCode.getValue(), errorCode.getValue(), reasonCode.getValue());
            }
        } else {
            try {
                if (debug != null) {
                    HexDumpEncoder hex3 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(37), _S(74) + controlLength.getValue() + _S(69) + hex3.encodeBuffer(aEncoded) + _S(56) + chainLength.getValue() + _S(47) + hex3.encodeBuffer(this.chainValue) + _S(68) + dataLength.getValue() + _S(52) + hex3.encodeBuffer(this.extraState));
                }
                wrapper.CSNBOWHJ(errorCode, reasonCode, cipherLength, exitData, controlLength, aEncoded, dataLength, dataSection, chainLength, this.chainValue, hashLength, this.extraState);
                if (debug != null) {
                    HexDumpEncoder hex4 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(37), _S(38) + errorCode.getValue() + _S(26) + reasonCode.getValue() + _S(56) + chainLength.getValue() + _S(47) + hex4.encodeBuffer(this.chainValue) + _S(51) + hashLength.getValue() + _S(52) + hex4.encodeBuffer(this.extraState));
                }
            } catch (IllegalArgumentException ex) {
                if (debug != null) {
                    debug.entry(Debug.TYPE_FINE, className, _S(37), ex);
                }
                throw new RuntimeException(_S(57) + ex);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, _S(37), _S(85) + errorCode.getValue() + _S(98) + reasonCode.getValue());
            }
            if (errorCode.getValue() != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, _S(37), _S(43) + errorCode.getValue() + _S(67) + reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1, _S(39), _S(43) + errorCode.getValue() + _S(6) + reasonCode.getValue(), errorCode.getValue(), reasonCode.getValue());
            }
        }
        if (finalhashOut != null) {
            // digestLength must not exceed 64 here, or the copy from extraState throws.
            System.arraycopy(this.extraState, 0, finalhashOut, 0, finalhashOut.length);
            System.arraycopy(this.extraState, 0, this.hashState, 0, this.hashState.length);
        } else if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, _S(37), _S(79));
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, _S(37));
        }
    }

    /**
     * Same flow as digestSha256 with SHA-512 control strings, the SHA-512 capability flag and
     * KXMDSHA512, keeping the running hash directly in hashState.
     */
    private void digestSha512(byte[] input, int offset, int length, byte[] finalhashOut) {
        byte[] aEncoded;
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, className, _S(15), new Object[]{input, new Integer(offset), new Integer(length), finalhashOut});
        }
        HIKM wrapper = new HIKM();
        hikmNativeInteger errorCode = new hikmNativeInteger(0);
        hikmNativeInteger reasonCode = new hikmNativeInteger(0);
        byte[] exitData = new byte[4];
        hikmNativeInteger cipherLength = new hikmNativeInteger(0);
        hikmNativeInteger controlLength = new hikmNativeInteger(2);
        Object interchangeKey = null;
        hikmNativeInteger dataLength = new hikmNativeInteger(length);
        byte[] dataSection = new byte[length];
        hikmNativeInteger chainLength = new hikmNativeInteger(128);
        // hashLength is digestLength, so hashState alone must be large enough for what the native
        // call writes.
        hikmNativeInteger hashLength = new hikmNativeInteger(this.digestLength);
        try {
            if (finalhashOut == null) {
                if (this.firstBlock) {
                    this.firstBlock = false;
                    aEncoded = new String(_S(32)).getBytes(_S(80));
                } else {
                    aEncoded = new String(_S(77)).getBytes(_S(80));
                }
            } else if (this.firstBlock) {
                aEncoded = new String(_S(89)).getBytes(_S(80));
            } else {
                aEncoded = new String(_S(83)).getBytes(_S(80));
            }
        } catch (UnsupportedEncodingException ex2) {
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, _S(15), _S(99));
            }
            throw new RuntimeException(_S(25));
        }
        System.arraycopy(input, offset, dataSection, 0, length);
        // Requires both the general flag and the SHA-512 flag; otherwise the CSNBOWHJ branch below
        // runs.
        if (HardwareCapabilities.getIsCryptoAssistPresent() && HardwareCapabilities.getIsSHA512CryptoAssistPresent()) {
            try {
                if (debug != null) {
                    HexDumpEncoder hex = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(15), _S(81) + controlLength.getValue() + _S(78) + hex.encodeBuffer(aEncoded) + _S(56) + chainLength.getValue() + _S(47) + hex.encodeBuffer(this.chainValue) + _S(68) + dataLength.getValue() + _S(52) + hex.encodeBuffer(this.hashState));
                }
                wrapper.KXMDSHA512(errorCode, reasonCode, controlLength, aEncoded, dataLength, dataSection, this.chainValue, this.hashState);
                if (debug != null) {
                    HexDumpEncoder hex2 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(15), _S(94) + errorCode.getValue() + _S(26) + reasonCode.getValue() + _S(56) + chainLength.getValue() + _S(47) + hex2.encodeBuffer(this.chainValue) + _S(52) + hex2.encodeBuffer(this.hashState));
                }
            } catch (IllegalArgumentException ex) {
                if (debug != null) {
                    debug.entry(Debug.TYPE_FINE, className, _S(15), ex);
                }
                throw new RuntimeException(_S(44) + ex);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, _S(15), _S(75) + errorCode.getValue() + _S(98) + reasonCode.getValue());
            }
            if (errorCode.getValue() != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, _S(15), _S(18) + errorCode.getValue() + _S(67) + reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1, _S(8), _S(18) + errorCode.getValue() + _S(6) + reasonCode.getValue(), errorCode.getValue(), reasonCode.getValue());
            }
        } else {
            try {
                if (debug != null) {
                    HexDumpEncoder hex3 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(15), _S(3) + controlLength.getValue() + _S(69) + hex3.encodeBuffer(aEncoded) + _S(56) + chainLength.getValue() + _S(47) + hex3.encodeBuffer(this.chainValue) + _S(68) + dataLength.getValue() + _S(52) + hex3.encodeBuffer(this.hashState));
                }
                wrapper.CSNBOWHJ(errorCode, reasonCode, cipherLength, exitData, controlLength, aEncoded, dataLength, dataSection, chainLength, this.chainValue, hashLength, this.hashState);
                if (debug != null) {
                    HexDumpEncoder hex4 = new HexDumpEncoder();
                    debug.text(Debug.TYPE_FINEST, className, _S(15), _S(59) + errorCode.getValue() + _S(26) + reasonCode.getValue() + _S(56) + chainLength.getValue() + _S(47) + hex4.encodeBuffer(this.chainValue) + _S(51) + hashLength.getValue() + _S(52) + hex4.encodeBuffer(this.hashState));
                }
            } catch (IllegalArgumentException ex) {
                if (debug != null) {
                    debug.entry(Debug.TYPE_FINE, className, _S(15), ex);
                }
                throw new RuntimeException(_S(57) + ex);
            }
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, className, _S(15), _S(85) + errorCode.getValue() + _S(98) + reasonCode.getValue());
            }
            if (errorCode.getValue() != 0) {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, className, _S(15), _S(43) + errorCode.getValue() + _S(67) + reasonCode.getValue());
                }
                throw new JCECCARuntimeException(1, _S(39), _S(43) + errorCode.getValue() + _S(6) + reasonCode.getValue(), errorCode.getValue(), reasonCode.getValue());
            }
        }
        if (finalhashOut != null) {
            System.arraycopy(this.hashState, 0, finalhashOut, 0, finalhashOut.length);
        } else if (debug != null) {
            debug.text(Debug.TYPE_PUBLIC, className, _S(15), _S(79));
        }
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, className, _S(15));
        }
    }

    // Unpacks the encoded string table: each chunk is prefixed by its length
    // and XOR-decoded with a per-part key and a 7-entry position mask.
    static {
        // Entries are stored in the order they are unpacked, and _S indexes directly into this
        // order, so any change to the packed data shifts every index used in the class.
        String[] decoded = new String[101];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 16;
        int index = -1;
        // XORed with the position mask below; the second part uses a different key.
        int key = 198;
        boolean lastPart = false;
        while (true) {
            index++;
            // index has just stepped past the length character, so the chunk starts there; for the
            // first chunk, index goes from -1 to 0 and the length is the preset 16. Example: a
            // 16-character first chunk occupies positions 0 to 15, position 16 holds the next
            // chunk's length, and that chunk starts at 17.
            char[] chars = packed.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                // The mask repeats every 7 characters, chosen by the character's position within
                // its own chunk.
                switch (pos % 7) {
                    case 0:
                        mask = 148;
                        break;
                    case 1:
                        mask = 169;
                        break;
                    case 2:
                        mask = 235;
                        break;
                    case 3:
                        mask = 150;
                        break;
                    case 4:
                        mask = 131;
                        break;
                    case 5:
                        mask = 153;
                        break;
                    default:
                        mask = 236;
                        break;
                }
                // XOR with the same value is its own inverse, so each character is restored by the
                // same operation used to encode it.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            // Interned so equal strings share one instance; the table comparisons use equals, so
            // correctness does not depend on this.
            decoded[count++] = new String(chars).intern();
            index += chunkLength;
            if (index < packedLength) {
                // Reads the character after the chunk as the length of the next one; the loop's
                // index++ then steps over it.
                chunkLength = packed.charAt(index);
                continue;
            }
            // Runs at most two parts: the first time the end is reached, the second part is
            // loaded; the second time, the loop ends.
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            // The second part's first chunk length and key are preset, because like the first part
            // it has no leading length character.
            chunkLength = 27;
            index = -1;
            key = 188;
            lastPart = true;
        }
        // strings must be assigned before _S or the lookups below are used; debug and className
        // are read from the finished table.
        strings = decoded;
        debug = Debug.getInstance(strings[61]);
        className = strings[29];
        // Creates one instance of each native-call helper while the class is being initialized,
        // before any digest method runs.
        new HIKM();
        new hikmNativeInteger(0);
    }

    /**
     * Looks up a table entry by position; an index outside 0 to 100 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String _S(int i) {
        return strings[i];
    }
}
