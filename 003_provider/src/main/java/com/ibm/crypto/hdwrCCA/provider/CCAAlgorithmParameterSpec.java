/*
 * Holds the settings that callers pass to a hardware key provider: a key size, a storage type
 * (hwType 0, 1 or 2, matching CKDS, PROTECTED and CLEAR), an optional label, a token wrapping mode
 * and an OAEP spec, plus key usage, control-vector and TR-31 block values that are read through
 * getters. The constructors send their arguments through the public setters, so the same checks
 * apply whichever way a value arrives. An invalid hwType, a label over 64 characters or an unknown
 * wrapping mode raises InvalidParameterException. Every method traces entry and exit through a
 * shared static Debug object when one exists, and takes its method names and messages from a
 * string table that the static initializer builds once.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidParameterException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.spec.OAEPParameterSpec;

public class CCAAlgorithmParameterSpec
        implements AlgorithmParameterSpec
{

    /**
     * Shared tracer. While it is null, every method skips its logging block, so tracing costs only
     * a null test.
     */
    private static Debug debug;
    /**
     * Class name passed with every trace call. It is set in the static initializer after the
     * string table is built.
     */
    private static String debugClassName;
    /**
     * Storage types accepted by setHwType. Any other byte value is rejected.
     */
    public static final byte CKDS = 0;
    public static final byte PROTECTED = 1;
    public static final byte CLEAR = 2;
    /**
     * Wrapping modes accepted by setTokenWrappingMode. The value 10 is also the field's starting
     * value.
     */
    public static final byte WRAPPING_MODE_DEFAULT = 10;
    public static final byte WRAPPING_MODE_ECB = 11;
    public static final byte WRAPPING_MODE_CBC = 12;
    /**
     * Starts at 0. setKeySize stores any int without a range check.
     */
    private int keySize = 0;
    /**
     * Starts at 1, so a spec built without an hwType argument reports PROTECTED.
     */
    private byte hwType = 1;
    /**
     * Null is allowed. setLabel rejects labels longer than 64 characters.
     */
    private String label = null;
    /**
     * Stored by reference as given, with no validation.
     */
    private OAEPParameterSpec oaepParameterSpec = null;
    /**
     * Starts at WRAPPING_MODE_DEFAULT (10).
     */
    private byte tokenWrappingMode = 10;
    /**
     * Starts as null when the spec is built.
     */
    private SymmetricKeyConstants.KeyUsage keyUsage = null;
    /**
     * Starts as false when the spec is built.
     */
    private boolean noCvKEK = false;
    /**
     * Starts as null. The getter hands out copies of this array, not the array itself.
     */
    private TR31OptionalDataBlock[] tr31OptionalDataBlocks = null;

    /**
     * Trace method names and messages, looked up by index. The static initializer fills it with 31
     * entries.
     */
    private static final String strings[];

    /**
     * Leaves every field at its initializer default. It does nothing except trace entry and exit.
     */
    public CCAAlgorithmParameterSpec()
    {
        if (CCAAlgorithmParameterSpec.debug != null)
        {
            CCAAlgorithmParameterSpec.debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21]);
            CCAAlgorithmParameterSpec.debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21]);
        }
    }

    /**
     * Sets only keySize. The return inside the debug block just ends the constructor early,
     * because the setter has already run.
     */
    public CCAAlgorithmParameterSpec(int keySize)
    {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, debugClassName, strings[21], new Integer(keySize));
        try
        {
            setKeySize(keySize);
            if (debug != null)
            {
                debug.exit(Debug.TYPE_PUBLIC, debugClassName, strings[21]);
                return;
            }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
    }

    /**
     * Picks a trace message for the storage type before validating it, so an out-of-range value is
     * still logged with its own fallback text before setHwType rejects it.
     */
    public CCAAlgorithmParameterSpec(byte hwType)
    {
        if (CCAAlgorithmParameterSpec.debug != null)
        {
            String msg = null;
            if (2 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[5];
            else
            if (1 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[2];
            else
            if (0 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[19];
            else
                msg = CCAAlgorithmParameterSpec.strings[28];
            debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21], CCAAlgorithmParameterSpec.strings[4] + hwType + msg);
        }
        try
        {
            setHwType(hwType);
            if (CCAAlgorithmParameterSpec.debug != null)
            {
                CCAAlgorithmParameterSpec.debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21]);
                return;
            }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
    }

    /**
     * Key size is set first. If hwType is then rejected, the exception leaves the constructor and
     * no instance reaches the caller.
     */
    public CCAAlgorithmParameterSpec(int keySize, byte hwType)
    {
        if (debug != null)
        {
            String msg = null;
            if (2 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[11];
            else
            if (1 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[16];
            else
            if (0 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[0];
            else
                msg = CCAAlgorithmParameterSpec.strings[15] + hwType;
            debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21], new Object[] {
                new Integer(keySize), CCAAlgorithmParameterSpec.strings[4] + hwType + msg
            });
        }
        try
        {
            setKeySize(keySize);
            setHwType(hwType);
            if (debug != null)
            {
                debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21]);
                return;
            }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
    }

    /**
     * Checks run in call order: size, hwType, then label. For example, hwType 3 together with a
     * 100-character label fails on hwType before the label is examined.
     */
    public CCAAlgorithmParameterSpec(int keySize, byte hwType, String label)
    {
        if (debug != null)
        {
            String msg = null;
            if (2 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[11];
            else
            if (1 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[16];
            else
            if (0 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[0];
            else
                msg = CCAAlgorithmParameterSpec.strings[15] + hwType;
            debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21], new Object[] {
                new Integer(keySize), CCAAlgorithmParameterSpec.strings[4] + hwType + msg, label
            });
        }
        try
        {
            setKeySize(keySize);
            setHwType(hwType);
            setLabel(label);
            if (debug != null)
            {
                debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21]);
                return;
            }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
    }

    /**
     * Same as the three-argument form, but keySize stays 0.
     */
    public CCAAlgorithmParameterSpec(byte hwType, String label)
    {
        if (debug != null)
        {
            String msg = null;
            if (2 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[11];
            else
            if (1 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[16];
            else
            if (0 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[0];
            else
                msg = CCAAlgorithmParameterSpec.strings[15] + hwType;
            debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21], new Object[] {
                CCAAlgorithmParameterSpec.strings[4] + hwType + msg, label
            });
        }
        try
        {
            setHwType(hwType);
            setLabel(label);
            if (debug != null)
            {
                debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21]);
                return;
            }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
    }

    /**
     * Setters run in the order size, label, hwType, mode. For example, a 70-character label with
     * hwType 5 fails on the label, because setLabel runs before setHwType.
     */
    public CCAAlgorithmParameterSpec(int keySize, byte hwType, String label, byte tokenWrappingMode)
    {
        if (debug != null)
        {
            String msg = null;
            if (2 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[11];
            else
            if (1 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[16];
            else
            if (0 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[0];
            else
                msg = CCAAlgorithmParameterSpec.strings[15] + hwType;
            String wrappingMsg = null;
            if (10 == tokenWrappingMode)
                wrappingMsg = CCAAlgorithmParameterSpec.strings[26];
            else
            if (12 == tokenWrappingMode)
                wrappingMsg = CCAAlgorithmParameterSpec.strings[30];
            else
            if (11 == tokenWrappingMode)
                wrappingMsg = CCAAlgorithmParameterSpec.strings[9];
            else
                wrappingMsg = CCAAlgorithmParameterSpec.strings[15] + tokenWrappingMode;
            // Each traced argument joins the raw number and its description, so both the value and
            // its meaning show in the trace.
            debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21], new Object[] {
                new Integer(keySize), CCAAlgorithmParameterSpec.strings[4] + hwType + CCAAlgorithmParameterSpec.strings[7] + msg, CCAAlgorithmParameterSpec.strings[23] + tokenWrappingMode + CCAAlgorithmParameterSpec.strings[7] + wrappingMsg, label
            });
        }
        try
        {
            setKeySize(keySize);
            setLabel(label);
            setHwType(hwType);
            setTokenWrappingMode(tokenWrappingMode);
            if (debug != null)
            {
                debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[21]);
                return;
            }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
    }

    /**
     * Returns the stored size unchanged, or 0 if none was ever set.
     */
    public int getKeySize()
    {
        try {
            if (CCAAlgorithmParameterSpec.debug != null)
            {
                CCAAlgorithmParameterSpec.debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[10]);
                CCAAlgorithmParameterSpec.debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[10], new Integer(keySize));
            }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
        return keySize;
    }

    /**
     * Accepts any int; zero and negative sizes are stored as given. The trace runs before the
     * assignment.
     */
    public void setKeySize(int keySize)
    {
        try {
            if (CCAAlgorithmParameterSpec.debug != null)
            {
                CCAAlgorithmParameterSpec.debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[22], Integer.valueOf(keySize));
                CCAAlgorithmParameterSpec.debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[22]);
            }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
        this.keySize = keySize;
    }

    /**
     * Traces the current value together with its description before returning it.
     */
    public byte getHwType()
    {
        if (CCAAlgorithmParameterSpec.debug != null)
        {
            CCAAlgorithmParameterSpec.debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[17]);
            String msg = null;
            if (2 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[11];
            else
            if (1 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[16];
            else
            if (0 == hwType)
                msg = CCAAlgorithmParameterSpec.strings[0];
            debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[17], hwType + CCAAlgorithmParameterSpec.strings[7] + msg);
        }
        return hwType;
    }

    /**
     * Tracing happens before validation. A rejected value throws before the assignment, so the
     * field keeps its previous value.
     */
    public void setHwType(byte hwType)
    {
        if (debug != null)
        {
            String msg = null;
            if (hwType == 2)
                msg = CCAAlgorithmParameterSpec.strings[11];
            else
            if (hwType == 1)
                msg = CCAAlgorithmParameterSpec.strings[16];
            else
            if (hwType == 0)
                msg = CCAAlgorithmParameterSpec.strings[0];
            else
                msg = CCAAlgorithmParameterSpec.strings[20];
            debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[24], msg);
        }
        try {
        // Only 0, 1 and 2 pass. For example, hwType 3 fails all three comparisons and throws.
        if (hwType != 1 && hwType != 0 && hwType != 2)
        {
            InvalidParameterException e = new InvalidParameterException(CCAAlgorithmParameterSpec.strings[1]);
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[24], e);
            throw e;
        }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
        try {
        // Reached only after the range check, so the field always holds one of the three accepted
        // types.
        this.hwType = hwType;
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[24]);
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
    }

    /**
     * Traces label + "" so that a null label is logged as text instead of a null reference.
     */
    public String getLabel()
    {
        try {
            if (CCAAlgorithmParameterSpec.debug != null)
            {
                CCAAlgorithmParameterSpec.debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[8]);
                CCAAlgorithmParameterSpec.debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[8], label + "");
            }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
        return label;
    }

    /**
     * The field is written only after the length check and the exit trace succeed, so a rejected
     * label leaves the old label in place.
     */
    public void setLabel(String label)
    {
        try {
        if (debug != null)
            debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[25], label);
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
        try {
        // Null and empty labels are accepted. Length is counted in Java chars: a 64-character
        // label is stored, and a 65-character label throws.
        if (null != label && !"".equals(label) && label.length() > 64)
        {
            InvalidParameterException e = new InvalidParameterException(CCAAlgorithmParameterSpec.strings[29]);
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[25], e);
            throw e;
        }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
        try {
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[25]);
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
        this.label = label;
    }

    public byte getTokenWrappingMode()
    {
        if (CCAAlgorithmParameterSpec.debug != null)
        {
            CCAAlgorithmParameterSpec.debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[27]);
            String msg = null;
            if (tokenWrappingMode == 10)
                msg = CCAAlgorithmParameterSpec.strings[26];
            else
            if (tokenWrappingMode == 12)
                msg = CCAAlgorithmParameterSpec.strings[30];
            else
            if (tokenWrappingMode == 11)
                msg = CCAAlgorithmParameterSpec.strings[9];
            debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[27], tokenWrappingMode + CCAAlgorithmParameterSpec.strings[7] + msg);
        }
        return tokenWrappingMode;
    }

    /**
     * Each accepted mode is written out explicitly. Any other value, such as 13, throws and leaves
     * the field unchanged.
     */
    public void setTokenWrappingMode(byte tokenWrappingMode)
        throws InvalidParameterException
    {
        if (debug != null)
        {
            String msg = null;
            if (tokenWrappingMode == 10)
                msg = CCAAlgorithmParameterSpec.strings[26];
            else
            if (tokenWrappingMode == 12)
                msg = CCAAlgorithmParameterSpec.strings[30];
            else
            if (tokenWrappingMode == 11)
                msg = CCAAlgorithmParameterSpec.strings[9];
            else
                msg = CCAAlgorithmParameterSpec.strings[20];
            debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[14], msg);
        }
        try {
        // The three accepted values map to themselves; the else branch catches everything else.
        if (tokenWrappingMode == 10)
            this.tokenWrappingMode = 10;
        else
        if (tokenWrappingMode == 12)
            this.tokenWrappingMode = 12;
        else
        if (tokenWrappingMode == 11)
        {
            this.tokenWrappingMode = 11;
        } else
        {
            InvalidParameterException e = new InvalidParameterException(CCAAlgorithmParameterSpec.strings[6]);
            if (debug != null)
                debug.exception(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[14], e);
            throw e;
        }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
        try {
        if (debug != null)
            debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[14]);
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
    }

    /**
     * Stored by reference, so later changes to the caller's object are seen here. Passing null
     * clears the setting.
     */
    public void setOAEPParameterSpec(OAEPParameterSpec oaepParameterSpec)
    {
        try {
            if (CCAAlgorithmParameterSpec.debug != null)
            {
                CCAAlgorithmParameterSpec.debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[13]);
                CCAAlgorithmParameterSpec.debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[13], oaepParameterSpec);
            }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
        this.oaepParameterSpec = oaepParameterSpec;
    }

    /**
     * Returns null until setOAEPParameterSpec has been called with a value.
     */
    public OAEPParameterSpec getOAEPParameterSpec()
    {
        try {
            if (CCAAlgorithmParameterSpec.debug != null)
            {
                CCAAlgorithmParameterSpec.debug.entry(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[3]);
                CCAAlgorithmParameterSpec.debug.exit(Debug.TYPE_PUBLIC, CCAAlgorithmParameterSpec.debugClassName, CCAAlgorithmParameterSpec.strings[3], oaepParameterSpec);
            }
        } catch (InvalidParameterException e) {
            throw wrapException(e);
        }
        return oaepParameterSpec;
    }

    /** Returns the usage an unwrapped key gets, or null for the default. */
    public SymmetricKeyConstants.KeyUsage getKeyUsage()
    {
        return keyUsage;
    }

    /** Returns whether the key-encrypting key of an unwrap has no control vector. */
    public boolean getNoCvKEK()
    {
        return noCvKEK;
    }

    /** Returns the optional blocks that a TR-31 wrap adds, or null for none. */
    public TR31OptionalDataBlock[] getTR31OptionalDataBlocks()
    {
        // Cloning an array is shallow: callers can replace entries in the returned array without
        // affecting this spec, but the block objects themselves are shared.
        return tr31OptionalDataBlocks == null ? null : tr31OptionalDataBlocks.clone();
    }

    /**
     * Returns its argument, so every catch that calls it rethrows the same
     * InvalidParameterException.
     */
    private static InvalidParameterException wrapException(InvalidParameterException e) {
        return e;
    }

    static
    {
        // Decode the string table: two data blocks, each a sequence of length-prefixed chunks
        String decoded[] = new String[31];
        // Next free slot in decoded, advanced once per chunk.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk in the first block. Later lengths are read from data.
        char chunkLength = 4;
        int position = -1;
        // Key for the first block. The second block uses 44.
        int key = 121;
        boolean secondBlock = false;
        while (true)
        {
            // Position starts at -1, so the first step lands on 0. For later chunks this step
            // moves past the length character.
            position++;
            char chars[] = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int mask;
                // The mask cycles with period 7 over a character's index within its chunk. For
                // example, index 0 and index 7 both use 100, and in the first block index 0 is
                // XORed with 121 ^ 100 = 29.
                switch (index % 7)
                {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 4;
                    break;
                case 2:
                    mask = 175;
                    break;
                case 3:
                    mask = 170;
                    break;
                case 4:
                    mask = 134;
                    break;
                case 5:
                    mask = 185;
                    break;
                default:
                    mask = 58;
                    break;
                }
                // XOR with key ^ mask. Applying the same XOR twice restores the original
                // character.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            // After a chunk, position points at the next length character. Trace: the first chunk
            // occupies 0..3, position becomes 4, the character at 4 gives the next length, and the
            // next pass reads from 5.
            if ((position += chunkLength) < dataLength)
            {
                chunkLength = data.charAt(position);
                continue;
            }
            // The second pass through the block-switch code ends the loop, so exactly two blocks
            // are read.
            if (secondBlock)
                break;
            // Switches to the second block and resets position to -1 so the same stepping logic
            // applies.
            data = "";
            dataLength = data.length();
            // The character '+' has code 43, so the second block's first chunk is 43 characters
            // long.
            chunkLength = '+';
            position = -1;
            key = 44;
            secondBlock = true;
        }
        strings = decoded;
        // Debug and debugClassName are set only after strings is assigned, because both are looked
        // up from the table.
        debug = Debug.getInstance(strings[12]);
        debugClassName = strings[18];
    }
}
