/*
 * Computes message digests through a JIT hardware digest object; subclasses supply the algorithm
 * name, digest length, initial state and block size. Input collects in a 3840-byte buffer. A full
 * buffer, or a long run of caller input cut to whole blocks, goes to the hardware object's update.
 * Finishing passes the leftover buffer and the running byte count to digestFinal, then reads the
 * digest out of the hardware state. Every digest and reset ends in initialize, so an instance is
 * reusable, and a static block builds the trace and message string table and probes for hardware
 * support.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;
import com.ibm.misc.HexDumpEncoder;

import com.ibm.jit.crypto.JITFullHardwareDigest;

import java.security.DigestException;
import java.security.MessageDigestSpi;

public abstract class AbstractFullHardwareSHA extends MessageDigestSpi implements java.lang.Cloneable {
    private static final int bufferSize = 3840;
    /**
     * Set once in the static block: true only when the class named by the first table entry loads,
     * false if loading throws.
     */
    private static final boolean hardwareAvailable;
    private static Debug debug;
    private static final String tag;
    /**
     * Filled once by the static block: entry 0 is the class name probed for hardware, entry 1
     * names the Debug component, entry 4 is the trace tag, and the others are trace method names
     * and exception messages.
     */
    private static final String[] strings;
    private final int digestLength;
    /**
     * State handed to the hardware object's init on every initialize; its length also sets how
     * many state bytes clone copies.
     */
    private final byte[] initialValue;
    private byte[] buffer;
    /**
     * Bytes in buffer not yet handed to the hardware object, from 0 to 3840 inclusive.
     */
    private int bufferedCount;
    /**
     * Count of every byte accepted since the last reset; digestFinal receives it alongside the
     * leftover bytes.
     */
    private long totalBytes;
    private JITFullHardwareDigest hardwareDigest;
    protected String algorithm;

    static {
        // Decodes the string table, then sets up tracing and the hardware check.
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkLength = '(';
        int position = -1;
        // Each pass reads one chunk, whose length comes from the character just before it,
        // transforms its characters in place, interns the result and appends it to decoded.
        decode: while (true) {
            int key = 75;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] target = chars;
                int chunkKey = key;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (limit <= index) {
                            String value = new String(target).intern();
                            switch (currentStage) {
                                case 0:
                                    {
                                        decoded[count++] = value;
                                        // The character after a chunk gives the next chunk's
                                        // length; when the source runs out, the table is complete
                                        // and published.
                                        if ((position += chunkLength) < encodedLength) {
                                            chunkLength = encoded.charAt(position);
                                            break;
                                        }
                                        strings = decoded;
                                        tag = AbstractFullHardwareSHA.strings[4];
                                        String[] table = AbstractFullHardwareSHA.strings;
                                        debug = Debug.getInstance(table[1]);
                                        boolean available;
                                        try {
                                            if (Class.forName(table[0]) != null) {
                                                available = true;
                                            } else {
                                                available = false;
                                            }
                                        } catch (Exception e) {
                                            available = false;
                                        }
                                        hardwareAvailable = available;
                                        break decode;
                                    }
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < encodedLength) {
                                        chunkLength = encoded.charAt(position);
                                        continue decode;
                                    }
                                    // After the first source is used up, decoding restarts on a
                                    // second source with key 14, and stage 0 marks that its
                                    // completion publishes the table.
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkLength = '\u001c';
                                    position = -1;
                                    break;
                            }
                            key = 14;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int mixKey = chunkKey;
                    char[] work = target;
                    int charIndex = index;
                    while (true) {
                        char current = work[charIndex];
                        int salt;
                        // The salt cycles through seven fixed values by character index.
                        switch (index % 7) {
                            case 0:
                                salt = 245;
                                break;
                            case 1:
                                salt = 145;
                                break;
                            case 2:
                                salt = 176;
                                break;
                            case 3:
                                salt = 59;
                                break;
                            case 4:
                                salt = 216;
                                break;
                            case 5:
                                salt = 184;
                                break;
                            default:
                                salt = 100;
                                break;
                        }
                        // Each character is XORed with the pass key combined with the salt,
                        // overwriting the chunk's char array.
                        work[charIndex] = (char) (current ^ (mixKey ^ salt));
                        index++;
                        if (chunkKey != 0) {
                            pending = 1;
                            break;
                        }
                        mixKey = chunkKey;
                        work = target;
                        charIndex = chunkKey;
                    }
                }
            }
        }
    }

    /**
     * Fetches the hardware digest object for the algorithm before initialize, because initialize
     * calls init on it.
     */
    protected AbstractFullHardwareSHA(final String algorithm, final int digestLength, final byte[] initialValue) {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, strings[4], strings[9], algorithm, Integer.valueOf(digestLength));
        }

        this.digestLength = digestLength;
        this.initialValue = initialValue;
        this.algorithm = algorithm;
        this.hardwareDigest = JITFullHardwareDigest.getDigest(algorithm);
        this.initialize();
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, strings[4], strings[9]);
        }

    }

    /**
     * A fresh buffer is allocated rather than zeroed, so an earlier clone never shares its array
     * with this instance.
     */
    private void initialize() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, strings[4], strings[7]);
        }

        this.hardwareDigest.init(this.initialValue);
        this.totalBytes = 0L;
        this.buffer = new byte[3840];
        this.bufferedCount = 0;
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, strings[4], strings[7]);
        }

    }

    @Override
    protected void engineReset() {
        this.initialize();
    }

    @Override
    protected int engineGetDigestLength() {
        return this.digestLength;
    }

    protected abstract int getBlockSize();

    @Override
    protected synchronized void engineUpdate(final byte input) {
        // Flushing is lazy: a byte fills the last slot without a flush, so at digest time the
        // buffer may be completely full.
        if (this.bufferedCount >= 3840) {
            this.hardwareDigest.update(this.buffer, 3840, 0);
            this.bufferedCount = 0;
        }

        this.buffer[this.bufferedCount++] = input;
        ++this.totalBytes;
    }

    @Override
    protected synchronized void engineUpdate(final byte[] input, final int offset, final int length) {
        // A zero or negative length changes nothing, not even totalBytes.
        if (length > 0) {
            int position = offset;
            int total = this.bufferedCount + length;
            int blockSize = this.getBlockSize();

            // For example, with block size 64, bufferedCount 100 and length 5000, total is 5100:
            // the first pass tops the buffer up with 3740 bytes and flushes 3840, leaving total
            // 1260, which is then just copied in. The loop step clears bufferedCount only after
            // position has been advanced with the old value.
            for (; total > 3840; this.bufferedCount = 0) {
                int chunkLength = 3840;
                int chunkOffset = 0;
                byte[] source = this.buffer;
                // With nothing buffered, input is hashed straight from the caller's array in the
                // largest whole-block length, so less than one block remains; for example total
                // 10000 with block size 64 hashes 9984 bytes and leaves 16.
                if (this.bufferedCount == 0) {
                    chunkLength = total / blockSize * blockSize;
                    chunkOffset = position;
                    source = input;
                } else {
                    // Copies just enough input to fill the buffer, and the full buffer is then
                    // flushed.
                    System.arraycopy(input, position, this.buffer, this.bufferedCount, 3840 - this.bufferedCount);
                }

                this.hardwareDigest.update(source, chunkLength, chunkOffset);
                total -= chunkLength;
                // Advances by the input bytes consumed: all of chunkLength on the direct path, or
                // only the top-up amount when the buffer was partly full.
                position += chunkLength - this.bufferedCount;
            }

            // Whatever remains, at most 3840 bytes, is appended to the buffer after any flushes.
            System.arraycopy(input, position, this.buffer, this.bufferedCount, total - this.bufferedCount);
            this.bufferedCount = total;
            this.totalBytes += (long) length;
        }

    }

    @Override
    protected byte[] engineDigest() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINER, strings[4], strings[2]);
            debug.text(Debug.TYPE_FINER, strings[4], strings[2], strings[6] + this.totalBytes);
        }

        byte[] result = new byte[this.digestLength];
        // The leftover bytes, which may be a full buffer, and the total count go in together;
        // getState then copies the first digestLength bytes of the final state.
        this.hardwareDigest.digestFinal(this.buffer, this.bufferedCount, 0, this.totalBytes);
        this.hardwareDigest.getState(result, 0, this.digestLength);
        // Resets to the initial state so the next update starts a new message, as MessageDigestSpi
        // expects after a digest.
        this.initialize();
        if (debug != null) {
            HexDumpEncoder encoder = new HexDumpEncoder();
            String dump = "\n" + encoder.encodeBuffer(result);
            debug.text(Debug.TYPE_FINER, strings[4], strings[2], strings[5] + dump);
            debug.exit(Debug.TYPE_FINER, strings[4], strings[2]);
        }

        return result;
    }

    @Override
    protected int engineDigest(final byte[] output, final int offset, final int length) throws DigestException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINER, strings[4], strings[2]);
            debug.text(Debug.TYPE_FINER, strings[4], strings[2], strings[6] + this.totalBytes);
        }

        // The caller's requested length must hold the whole digest even if the array has spare
        // room.
        if (length < this.digestLength) {
            String message = strings[8];
            DigestException exception = new DigestException(message);
            if (debug != null) {
                debug.text(Debug.TYPE_PUBLIC, strings[4], strings[2], message);
                debug.exception(Debug.TYPE_PUBLIC, strings[4], strings[2], exception);
                debug.exit(Debug.TYPE_FINE, strings[4], strings[2]);
            }

            throw exception;
        } else {
            // Checked separately from length: the array past offset must also have digestLength
            // bytes.
            if (output.length - offset < this.digestLength) {
                String message = strings[3];
                DigestException exception = new DigestException(message);
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, strings[4], strings[2], message);
                    debug.exception(Debug.TYPE_PUBLIC, strings[4], strings[2], exception);
                    debug.exit(Debug.TYPE_FINE, strings[4], strings[2]);
                }

                throw exception;
            } else {
                this.hardwareDigest.digestFinal(this.buffer, this.bufferedCount, 0, this.totalBytes);
                this.hardwareDigest.getState(output, offset, this.digestLength);
                this.initialize();
                if (debug != null) {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String dump = "\n" + encoder.encodeBuffer(output);
                    debug.text(Debug.TYPE_FINER, strings[4], strings[2], strings[5] + dump);
                    debug.exit(Debug.TYPE_FINER, strings[4], strings[2], this.digestLength);
                }

                return this.digestLength;
            }
        }
    }

    @Override
    public Object clone() {
        AbstractFullHardwareSHA copy = null;

        try {
            copy = (AbstractFullHardwareSHA) super.clone();
            // Object.clone copies totalBytes and digestLength, but the buffer array needs its own
            // copy so the two instances can update independently.
            copy.buffer = (byte[]) this.buffer.clone();
            copy.bufferedCount = this.bufferedCount;
            copy.hardwareDigest = JITFullHardwareDigest.getDigest(this.algorithm);
            // The original's current hardware state becomes the copy's starting state, so the copy
            // continues the same message; a later reset of the copy still returns to initialValue.
            byte[] state = new byte[this.initialValue.length];
            this.hardwareDigest.getState(state, 0, state.length);
            copy.hardwareDigest.init(state);
        } catch (CloneNotSupportedException e) {
        }

        return copy;
    }

    /**
     * True only when the static probe succeeded and the hardware object reports support for this
     * algorithm.
     */
    public static boolean isSupportedByHardware(final String algorithm) {
        return hardwareAvailable && JITFullHardwareDigest.isSupportedByHardware(algorithm);
    }

}
