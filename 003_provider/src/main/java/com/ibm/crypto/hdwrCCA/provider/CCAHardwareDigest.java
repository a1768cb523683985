/*
 * Buffers message bytes into 2048-byte blocks and hashes them through native calls, keeping the
 * running state in instance arrays between calls. engineUpdate fills the block buffer and sends
 * each full block to dispatchDigest as an intermediate call (null output). engineDigest sends
 * whatever remains as the final call with an output array, then engineReset zeroes the state for
 * the next message. dispatchDigest picks one of five per-algorithm routines by algorithmId; each
 * routine chooses a header from the string table using the fresh flag and whether output is null.
 * Each routine then calls either a KXMDSHA* method or CSNBOWHJ on HIKM, depending on
 * HardwareCapabilities.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import com.ibm.misc.HexDumpEncoder;

import java.io.UnsupportedEncodingException;
import java.security.DigestException;
import java.security.MessageDigestSpi;
import java.util.Arrays;

/**
 * Service provider for MessageDigest, so the engine* methods are reached through the MessageDigest
 * front end rather than called directly. It implements Cloneable so that super.clone() in clone()
 * succeeds and the copy gets its own arrays.
 */
class CCAHardwareDigest extends MessageDigestSpi implements Cloneable
{

    /**
     * Number of bytes each digest call returns; engineGetDigestLength reports it, and it sizes
     * digestValue and every output array.
     */
    private int digestLength = 0;
    /**
     * Type name given to the constructor; stored and copied by clone but not read by the digest
     * routines.
     */
    private String algorithm = null;
    /**
     * One of the five constants below, set by the constructor; dispatchDigest switches on it, and
     * 224 and 384 also decide whether extState exists.
     */
    private int algorithmId = 0;
    /**
     * True until the first intermediate block of a message has been sent; it selects the
     * first-call or later-call header and is set back to true by init and engineReset.
     */
    private boolean fresh = true;

    /**
     * Capacity of buffer; engineUpdate only ever sends exactly this many bytes on an intermediate
     * call.
     */
    private static final int BLOCK_SIZE = 2048;
    /**
     * Length of the hashState array passed to every native call.
     */
    private static final int CCA_SHA_PARM_LENGTH = 128;

    /**
     * The values only need to be distinct because they serve as switch labels in dispatchDigest;
     * 224 breaks the 1,2,3,5 pattern without effect.
     */
    private static final int SHA1 = 1;
    private static final int SHA256 = 2;
    private static final int SHA224 = 224;
    private static final int SHA384 = 3;
    private static final int SHA512 = 5;

    /**
     * Holds bytes not yet sent; bufferLength counts the used prefix and freeSpace is BLOCK_SIZE
     * minus bufferLength after every update.
     */
    private byte[] buffer;
    private int bufferLength;
    private int freeSpace;

    /**
     * Running state handed to each native call of one message; zeroed by engineReset and copied by
     * clone so a copy can continue independently.
     */
    private byte[] hashState;
    /**
     * Result array for the SHA1, SHA256 and SHA512 routines. The SHA224 and SHA384 routines write
     * extState and copy its prefix here only on the final call.
     */
    private byte[] digestValue;
    /**
     * Allocated only for SHA384 (largeKeyLength bytes) and SHA224 (smallKeyLength bytes); it stays
     * null for the other three ids, so every access is guarded by the same id test.
     */
    private byte[] extState;

    /**
     * Set in the static block to 32 and 64; they size extState and are passed as the state length
     * to CSNBOWHJ in the SHA224 and SHA384 routines.
     */
    private static int smallKeyLength;
    private static int largeKeyLength;
    /**
     * Null when tracing is off; every trace call below is wrapped in a null check so that no log
     * text is built in that case.
     */
    private static Debug debug;
    private static String debugSource;

    /**
     * Filled once by the static block; every algorithm name, header, charset name and message used
     * below is looked up here by index.
     */
    private static final String[] strings;
    static
    {
        // Decode the string table: each chunk is prefixed by its length and XOR-masked
        String[] decoded = new String[101];
        // Slot in decoded that receives the next decoded entry; it advances by one per chunk.
        int currentIdx = 0;
        String stringData = "";
        int dataLength = stringData.length();
        // Length of the first chunk of each data string. Later chunk lengths are read from the
        // character that precedes each chunk.
        int chunkLength = 33;
        // Starts at -1 because each pass first increments it to step over the length character;
        // the first chunk has no length character in front of it.
        int offset = -1;
        int key = 90;
        // Goes true once the second data string is being read; the loop ends when that string runs
        // out.
        boolean secondPart = false;

        while (true)
        {
            offset++;
            // Copies the current chunk into a char array so that it can be unmasked in place.
            char[] charArray = stringData.substring(offset, offset + chunkLength).toCharArray();
            int i = 0;
            do
            {
                int mask;
                // The mask cycles through seven values by position within the chunk. It is
                // combined with the per-string key, so the same position in the two strings is
                // unmasked differently.
                switch (i % 7)
                {
                    case 0:
                        mask = 237;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 10;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 86;
                        break;
                }
                charArray[i] = (char)(charArray[i] ^ (key ^ mask));
                i++;
            } while (i < charArray.length);

            // Interning means equals checks against these entries, as in the constructor, compare
            // against shared instances.
            decoded[currentIdx++] = new String(charArray).intern();
            // Moves offset to the character just after the chunk, which holds the length of the
            // next chunk when more data follows.
            offset = offset + chunkLength;

            if (offset < dataLength)
            {
                // The length character is read as its numeric char value; the next pass increments
                // offset past it before copying.
                chunkLength = stringData.charAt(offset);
                continue;
            }
            if (secondPart)
            {
                break;
            }
            // Switches to the second data string with its own key and first-chunk length and
            // repeats the same procedure, appending to the same array.
            stringData = "";
            dataLength = stringData.length();
            chunkLength = 10;
            offset = -1;
            key = 97;
            secondPart = true;
        }
        strings = decoded;

        // Fixed state lengths for the two extState-based algorithms; init and the SHA224 and
        // SHA384 routines read them.
        smallKeyLength = 32;
        largeKeyLength = 64;

        // The tracer is looked up by a table entry; a null result disables all tracing in this
        // class.
        debug = Debug.getInstance(strings[54]);
        debugSource = strings[79];
        // Both objects are discarded; creating them forces HIKM and hikmNativeInteger to load and
        // initialize when this class initializes, rather than on the first digest.
        new HIKM();
        new hikmNativeInteger(0);
    }

    /**
     * Maps the type name to an algorithmId by comparing it with five table entries, then allocates
     * the working arrays through init. For example, a type equal to strings[36] gives algorithmId
     * 2, so dispatchDigest routes every block to digestSha256.
     */
    public CCAHardwareDigest(String type, int length)
    {
        if (debug != null)
        {
            Object parms[] =
            {
                type, 
                new Integer(length)
            };
            debug.entry(Debug.TYPE_FINE, debugSource, strings[43], parms);
        }
        algorithm = type;
        digestLength = length;

        // Comparison is case-sensitive and exact because it uses equals on the interned table
        // entries; a null type matches nothing and ends in the RuntimeException below.
        if (strings[43].equals(type))
        {
            algorithmId = SHA1;
        }
        else if (strings[36].equals(type))
        {
            algorithmId = SHA256;
        }
        else if (strings[92].equals(type))
        {
            algorithmId = SHA224;
        }
        else if (strings[10].equals(type))
        {
            algorithmId = SHA384;
        }
        else if (strings[6].equals(type))
        {
            algorithmId = SHA512;
        }
        else
        {
            // An unknown type is rejected here, so dispatchDigest never sees an id outside its
            // five cases.
            throw new RuntimeException(strings[65]);
        }
        // init must come after algorithmId is set, because it decides from the id whether to
        // allocate extState and how large to make it.
        init();
    }

    /**
     * Builds a digest that continues from rfc's position in a message: after the normal setup,
     * every working array is replaced with a copy of rfc's. For SHA224 or SHA384 types, rfc must
     * also be one of those two so that its extState is not null.
     */
    protected CCAHardwareDigest(String type, int length, CCAHardwareDigest rfc)
    {
        // The delegated constructor already allocates fresh arrays via init; the copies below then
        // overwrite them.
        this(type, length);

        if (debug != null)
        {
            Object parms[] =
            {   
                type,
                new Integer(length),
                rfc
            };
            debug.entry(Debug.TYPE_FINE, debugSource, strings[43], parms);
        }
        algorithm = type;
        digestLength = length;

        if (strings[43].equals(type))
        {
            algorithmId = SHA1;
        }
        else if (strings[36].equals(type))
        {
            algorithmId = SHA256;
        }
        else if (strings[92].equals(type))
        {
            algorithmId = SHA224;
        }
        else if (strings[10].equals(type))
        {
            algorithmId = SHA384;
        }
        else if (strings[6].equals(type))
        {
            algorithmId = SHA512;
        }
        else
        {
            throw new RuntimeException(strings[65]);
        }

        // Arrays are cloned rather than shared, so updating either object later leaves the other's
        // buffered bytes and state untouched.
        this.buffer = (byte[])rfc.buffer.clone();
        this.bufferLength = rfc.bufferLength;
        this.freeSpace = rfc.freeSpace;
        this.hashState = (byte[])rfc.hashState.clone();
        this.digestValue = (byte[])rfc.digestValue.clone();
        // Only these two ids have an extState; for the other three it is null in both objects and
        // is not touched.
        if ((algorithmId == SHA384) || (algorithmId == SHA224))
        {
            this.extState = (byte[])rfc.extState.clone();
        }
        // Copying fresh keeps the header choice aligned with rfc: if rfc has already sent a block,
        // this copy's next call also uses the later-call header.
        this.fresh = rfc.fresh;
    }

    /**
     * Allocates new zero-filled arrays sized for the current algorithmId and marks the digest
     * fresh. It is also public, so calling it discards any buffered input and state.
     */
    public void init()
    {
        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[40]);
        }

        // A new buffer starts empty: no bytes used and the full BLOCK_SIZE free.
        buffer = new byte[BLOCK_SIZE];
        bufferLength = 0;
        freeSpace = BLOCK_SIZE;
        hashState = new byte[CCA_SHA_PARM_LENGTH];
        digestValue = new byte[digestLength];

        // For ids other than SHA384 and SHA224, extState is left as it was, which is null for an
        // object built by the constructors.
        if (algorithmId == SHA384)
        {
            extState = new byte[largeKeyLength];
        }
        else if (algorithmId == SHA224)
        {
            extState = new byte[smallKeyLength];
        }
        // Makes the next native call use a first-call header.
        fresh = true;
    }

    /**
     * Prepares for a new message by clearing the existing arrays in place instead of allocating
     * new ones. Buffer bytes are not cleared because bufferLength 0 makes them unreachable.
     */
    protected void engineReset()
    {
        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[59]);
        }
        bufferLength = 0;
        freeSpace = BLOCK_SIZE;
        // Zeroing hashState removes the previous message's running state before the next first
        // call.
        Arrays.fill(hashState, (byte)0);
        Arrays.fill(digestValue, (byte)0);

        // Same id test as init, so extState is only touched when it was allocated.
        if ((algorithmId == SHA384) || (algorithmId == SHA224))
        {
            Arrays.fill(extState, (byte)0);
        }
        // Without this, a new message would be sent with a later-call header.
        fresh = true;
    }

    /**
     * Returns the length fixed at construction; it does not depend on how much data has been
     * hashed.
     */
    protected int engineGetDigestLength()
    {
        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[71], digestLength);
        }
        return digestLength;
    }

    /**
     * Wraps the byte in a one-element array so that single-byte updates share the block logic
     * below.
     */
    protected synchronized void engineUpdate(byte i) 
    {
        byte buf[] = new byte[1];
        buf[0] = i;
        engineUpdate(buf, 0, 1);
    }

    /**
     * Appends data[offset..offset+length) to buffer and sends each block as soon as it is full, as
     * an intermediate call with null output. Example: bufferLength 1000 and length 3000 gives
     * freeSpace 1048; that many bytes fill and send the block, and the remaining 1952 stay
     * buffered with freeSpace 96. A length of 0 leaves the buffer unchanged.
     */
    protected synchronized void engineUpdate(byte[] data, int offset, int length) 
    {
        int currentIndex = 0;

        // Recomputed from bufferLength on entry, so the loop does not depend on freeSpace having
        // been kept current by other methods.
        freeSpace = BLOCK_SIZE - bufferLength;

        while (currentIndex < length)
        {
            // Uses <= so that input exactly filling the block sends it at once. The buffer
            // therefore never stays full, and the final call always gets fewer than BLOCK_SIZE
            // bytes, possibly zero.
            if (freeSpace <= (length - currentIndex))
            {
                // Copies only enough bytes to complete the current block; currentIndex tracks how
                // much of the caller's range has been consumed.
                System.arraycopy(data, currentIndex + offset, buffer, bufferLength, freeSpace);

                // A null output marks this as an intermediate call; the routine updates hashState
                // and, on a first call, clears fresh.
                dispatchDigest(buffer, 0, buffer.length, null);

                currentIndex = currentIndex + freeSpace;
                bufferLength = 0;
                freeSpace = BLOCK_SIZE;
            }
            else
            {
                // The rest fits without filling the block, so it is buffered and the loop ends by
                // setting currentIndex to length.
                System.arraycopy(data, currentIndex + offset, buffer, bufferLength, length - currentIndex);
                bufferLength = bufferLength + length - currentIndex;
                freeSpace = BLOCK_SIZE - bufferLength;
                currentIndex = length;
            }
        }
    }

    /**
     * Sends the buffered remainder as the final call, which writes the digest into a new array,
     * then resets so the object can hash another message.
     */
    protected byte[] engineDigest()
    {
        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[51]);
        }
        // A non-null output array tells the routine that this is the last call of the message.
        byte[] target = new byte[digestLength];

        dispatchDigest(buffer, 0, bufferLength, target);

        // Reset runs only after the result has been copied out, because it zeroes digestValue and
        // extState.
        engineReset();
        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[51], target);
        }
        return target;
    }

    /**
     * Same final call as above, but the result goes into target at offset. The caller's space is
     * checked only after the native call, and only the success path resets the object. Example:
     * digestLength 32, a 40-byte target and offset 10 leave 30 bytes, which is less than 32, so a
     * DigestException is thrown.
     */
    protected int engineDigest(byte target[], int offset, int dlen) throws DigestException
    {
        if (debug != null)
        {
            Object params[] =
            {
                target,
                new Integer(offset),
                new Integer(dlen)
            };
            debug.entry(Debug.TYPE_FINE, debugSource, strings[51], params);
        }
        int total;
        // Temporary result array, so that target is written only after both size checks pass.
        byte tmp[] = new byte[digestLength];

        dispatchDigest(buffer, 0, bufferLength, tmp);

        // dlen is the space the caller says it allows; it must be at least digestLength even when
        // target itself is larger.
        if (dlen < digestLength)
        {

            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[51], strings[68]);
            }
            throw new DigestException(strings[67]);
        }
        else if ((target.length - offset) < digestLength)
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[51], strings[80]);
            }
            // Checks the real room left in target, which can be smaller than dlen claims.
            throw new DigestException(strings[17]);
        }
        else
        {

            // Exactly digestLength bytes are written, and that count is returned.
            System.arraycopy(tmp, 0, target, offset, digestLength);
            total = digestLength;
            engineReset();
            if (debug != null)
            {
                debug.exit(Debug.TYPE_FINE, debugSource, strings[51], total);
            }
            return total;
        }
    }

    /**
     * Makes an independent copy of a digest mid-message, so a prefix can be hashed once and
     * finished in several ways. super.clone copies the scalar fields, including fresh, and the
     * lines below replace every array with a copy.
     */
    public Object clone()
    {
        if (debug != null)
        {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[81]);
        }
        Object clone = null;

        try {
            // Object.clone copies fields by reference, so without the array copies below both
            // objects would share buffer and state.
            clone = (CCAHardwareDigest)super.clone();
            ((CCAHardwareDigest)clone).buffer = (byte[])this.buffer.clone();
            ((CCAHardwareDigest)clone).bufferLength = this.bufferLength;
            ((CCAHardwareDigest)clone).freeSpace = this.freeSpace;
            ((CCAHardwareDigest)clone).hashState = (byte[])this.hashState.clone();
            ((CCAHardwareDigest)clone).digestValue = (byte[])this.digestValue.clone();
            // extState is only cloned for the two ids that allocate it, since it is null for the
            // others.
            if ((algorithmId == SHA384) || (algorithmId == SHA224))
            {
                ((CCAHardwareDigest)clone).extState = (byte[])this.extState.clone();
            }
            ((CCAHardwareDigest)clone).digestLength = this.digestLength;
            ((CCAHardwareDigest)clone).algorithm = this.algorithm;
            ((CCAHardwareDigest)clone).algorithmId = this.algorithmId;
            return clone;
        }
        catch (CloneNotSupportedException e) {
            if (debug != null)
            {
                debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[81], e);
            }
            // clone is still null here because the exception can only come from super.clone, so
            // the caller gets null.
            return clone;
        }
    }

    /**
     * Routes a call to the routine for algorithmId. There is no default case, but the constructors
     * only ever set one of the five handled ids. A null output means an intermediate block and a
     * non-null one means the final call.
     */
    private void dispatchDigest(byte[] input, int offset, int length, byte[] output) throws RuntimeException
    {
        switch (algorithmId)
        {
            case SHA1:
                digestSha1(input, offset, length, output);
                break;
            case SHA256:
                digestSha256(input, offset, length, output);
                break;
            case SHA224:
                digestSha224(input, offset, length, output);
                break;
            case SHA384:
                digestSha384(input, offset, length, output);
                break;
            case SHA512:
                digestSha512(input, offset, length, output);
                break;
        }
    }

    /**
     * Hashes one block for SHA1 by filling native parameter holders and calling HIKM. The header
     * is picked from four table entries by two facts: whether this is the final call (output
     * non-null) and whether any block has been sent yet (fresh). Example: a 5000-byte message
     * sends two 2048-byte blocks with strings[42] (clearing fresh) and then strings[45], and
     * finishes with 904 bytes and strings[84]. A 100-byte message sends no block and finishes with
     * strings[82].
     */
    private void digestSha1(byte[] input, int offset, int length, byte[] output) throws RuntimeException
    {
        if (debug != null)
        {
            Object parms[] =
            {
                input,
                new Integer(offset),
                new Integer(length),
                output
            };

            debug.entry(Debug.TYPE_FINE, debugSource, strings[86], parms);
        }

        // A new HIKM and new holder objects are made on every call; nothing native is kept between
        // calls except the hashState and digestValue arrays.
        HIKM cipher = new HIKM();
        // reason and returnCode start at 0 and are written by the native call; only reason is
        // tested afterwards.
        hikmNativeInteger reason = new hikmNativeInteger(0);
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        // Passed only to CSNBOWHJ, together with exitDataLength, in the branch where the assist
        // flags are false.
        byte[] random = new byte[4];
        hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        // The same operation value is used by all five routines for both intermediate and final
        // calls; the header selects which kind of call it is.
        hikmNativeInteger operation = new hikmNativeInteger(2);
        Object encryptionKey = null;
        hikmNativeInteger dataLength = new hikmNativeInteger(length);
        // The block is copied into an array of exactly length bytes, so the native call gets no
        // offset and no buffer bytes beyond the used prefix.
        byte[] data = new byte[length];
        // Has the same value as CCA_SHA_PARM_LENGTH, the length of hashState.
        hikmNativeInteger sha_blocksize = new hikmNativeInteger(128);
        // SHA1 and SHA256 pass digestLength as the state length, while SHA224 and SHA384 pass
        // smallKeyLength or largeKeyLength.
        hikmNativeInteger length_of_sha_state = new hikmNativeInteger(digestLength);
        byte[] hash = null;
        try
        {
            // Intermediate calls come only from engineUpdate with a full block; final calls come
            // from engineDigest.
            if (output == null)
            {
                if (fresh)
                {
                    // fresh is cleared only on an intermediate first call; a final call leaves it
                    // set, and engineReset sets it again anyway.
                    fresh = false;
                    String headerStub = new String(strings[42]);
                    // The header string is turned into bytes using the charset named by
                    // strings[1]; an unknown charset name lands in the catch below.
                    hash = (byte[])headerStub.getBytes(strings[1]);
                }
                else
                {
                    String headerStub = new String(strings[45]);
                    hash = (byte[])headerStub.getBytes(strings[1]);
                }
            }
            else
            {
                // Final call: strings[82] when the whole message is in this one call, strings[84]
                // when earlier blocks were already sent.
                if (fresh)
                {
                    String hashStub =new String(strings[82]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
                else
                {
                    String hashStub =new String(strings[84]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
            }
        } 
        catch (UnsupportedEncodingException uee)
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[86], strings[35]);
            }
            // An unsupported charset name is converted to an unchecked RuntimeException, so engine
            // methods do not have to declare it.
            throw new RuntimeException(strings[72]);
        }
        System.arraycopy(input, offset, data, 0, length);
        // The two-argument call is used only when both hardware flags are true; otherwise CSNBOWHJ
        // receives the fuller argument list. Both update hashState and digestValue in place.
        if (HardwareCapabilities.getIsCryptoAssistPresent() && HardwareCapabilities.getIsSHACryptoAssistPresent())
        {
            try
            {
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedSubHeader = encoder.encodeBuffer(hash);
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[86],
                            strings[25] + operation.getValue() +
                                    strings[98] + encodedSubHeader +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[50] + dataLength.getValue() +
                                    strings[7] + encodedData);
                }
                // hashState and digestValue are passed as arrays that the native call reads and
                // writes; the values left there carry into the next block.
                cipher.KXMDSHA(reason, returnCode, operation, hash, dataLength, data, hashState, digestValue);
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[86],
                            strings[41] + reason.getValue() +
                                    strings[12] + returnCode.getValue() +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[7] + encodedData);
                }
            }
            catch (IllegalArgumentException iae)
            {
                if (debug != null)
                {
                    debug.entry(Debug.TYPE_FINE, debugSource, strings[86], iae);
                }
                // An IllegalArgumentException from the native layer becomes a RuntimeException
                // whose message includes the original exception text.
                throw new RuntimeException(strings[2] + iae);
            }
            if (debug != null)
            {
                debug.text(Debug.TYPE_FINE, debugSource, strings[86],
                        strings[27] + reason.getValue() +
                                strings[8] + returnCode.getValue());
            }
            // A nonzero reason is treated as failure; a nonzero returnCode with a zero reason does
            // not throw.
            if (reason.getValue() != 0)
            {
                if (debug != null)
                {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[86], strings[32] + reason.getValue() + strings[34] + returnCode.getValue());
                }
                // The exception carries the raw reason and returnCode values so that the caller
                // can inspect them.
                throw new JCECCARuntimeException(1, strings[38], strings[32] + reason.getValue() + strings[90] + returnCode.getValue(), reason.getValue(), returnCode.getValue());
            }
        }
        else
        {
            try
            {
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedSubHeader = encoder.encodeBuffer(hash);
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);

                    debug.text(Debug.TYPE_FINEST, debugSource, strings[86],
                            strings[47] + operation.getValue() +
                                    strings[37] + encodedSubHeader +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[50] + dataLength +
                                    strings[7] + encodedData);
                }

                // This path also passes sha_blocksize and length_of_sha_state, which the
                // two-argument-style call above does not take.
                cipher.CSNBOWHJ(reason, returnCode, exitDataLength, random, operation, hash, dataLength, data, sha_blocksize, hashState, length_of_sha_state, digestValue);
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[86],
                            strings[14] + reason.getValue() +
                                    strings[12] + returnCode.getValue() +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[31] + length_of_sha_state.getValue() +
                                    strings[7] + encodedData);
                }
            }
            catch (IllegalArgumentException iae)
            {
                if (debug != null)
                {
                    debug.entry(Debug.TYPE_FINE, debugSource, strings[86], iae);
                }
                // Same wrapping as the other branch, with a different message prefix from the
                // table.
                throw new RuntimeException(strings[0] + iae);
            }
            if (debug != null)
            {
                debug.text(Debug.TYPE_FINE, debugSource, strings[86],
                        strings[11] + reason.getValue() +
                                strings[8] + returnCode.getValue());
            }
            // Same failure rule: reason alone decides whether the call threw.
            if (reason.getValue() != 0)
            {
                if (debug != null)
                {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[86], strings[16] + reason.getValue() + strings[34] + returnCode.getValue());
                }
                throw new JCECCARuntimeException(1, strings[39], strings[16] + reason.getValue() + strings[90] + returnCode.getValue(), reason.getValue(), returnCode.getValue());
            }
        }

        // Output receives output.length bytes of digestValue, which is digestLength because every
        // caller allocates it that size. Intermediate calls copy nothing and only trace.
        if (output != null)
        {
            System.arraycopy(digestValue, 0, output, 0, output.length);
        }
        else
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[86], strings[78]);
            }
        }
        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[86]);
        }
    }

    /**
     * Like digestSha1, but the result is written to extState, a smallKeyLength-byte (32) array,
     * instead of digestValue. The two fresh/final flags select among strings[22], [91], [97] and
     * [76]. Availability is checked with the SHA256 assist flag, and the hardware path calls
     * KXMDSHA224.
     */
    private void digestSha224(byte[] input, int offset, int length, byte[] output)
    {
       if (debug != null)
        {
            Object parms[] =
            {
                input,
                new Integer(offset),
                new Integer(length),
                output
            };

            debug.entry(Debug.TYPE_FINE, debugSource, strings[3], parms);
        }

        HIKM cipher = new HIKM();
        hikmNativeInteger reason = new hikmNativeInteger(0);
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        byte[] random = new byte[4];
        hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        hikmNativeInteger operation = new hikmNativeInteger(2);
        Object encryptionKey = null;
        hikmNativeInteger dataLength = new hikmNativeInteger(length);
        byte[] data = new byte[length];
        hikmNativeInteger sha_blocksize = new hikmNativeInteger(128);
        // The state length is the fixed 32-byte extState size rather than digestLength.
        hikmNativeInteger length_of_sha_state = new hikmNativeInteger(smallKeyLength);
        byte[] hash = null;
        try
        {
            // Same header selection as digestSha1; only the first intermediate call clears fresh.
            if (output == null)
            {
                if (fresh)
                {
                    fresh = false;
                    String hashStub = new String(strings[22]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
                else
                {
                    String hashStub =new String(strings[91]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
            }
            else
            {
                if (fresh)
                {
                    String hashStub =new String(strings[97]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
                else
                {
                    String hashStub =new String(strings[76]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
            }
        }
        catch(UnsupportedEncodingException uee)
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[3], strings[35]);
            }
            throw new RuntimeException(strings[72]);
        }
        System.arraycopy(input, offset, data, 0, length);

        // This routine checks the SHA256 assist flag, the same one digestSha256 uses, not a flag
        // of its own.
        if (HardwareCapabilities.getIsCryptoAssistPresent() && HardwareCapabilities.getIsSHA256CryptoAssistPresent())
        {
            try
            {
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedSubHeader = encoder.encodeBuffer(hash);
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(extState);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[3],
                            strings[63] + operation.getValue() +
                                    strings[98] + encodedSubHeader +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[50] + dataLength.getValue() +
                                    strings[7] + encodedData);
                }
                // extState takes the place that digestValue holds in the SHA1 and SHA256 calls, so
                // it must have been allocated by init for this id.
                cipher.KXMDSHA224(reason, returnCode, operation, hash, dataLength, data, hashState, extState);
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(extState);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[3],
                            strings[94] + reason.getValue() +
                                    strings[12] + returnCode.getValue() +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[7] + encodedData);
                }
            }
            catch (IllegalArgumentException iae)
            {
                if (debug != null)
                {
                    debug.entry(Debug.TYPE_FINE, debugSource, strings[3], iae);
                }
                throw new RuntimeException(strings[56] + iae);
            }
            if (debug != null)
            {
                debug.text(Debug.TYPE_FINE, debugSource, strings[3],
                        strings[9] + reason.getValue() +
                                strings[8] + returnCode.getValue());
            }
            if (reason.getValue() != 0)
            {
                if (debug != null)
                {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[70], strings[74] + reason.getValue() + strings[34] + returnCode.getValue());
                }
                throw new JCECCARuntimeException(1, strings[89], strings[74] + reason.getValue() + strings[90] + returnCode.getValue(), reason.getValue(), returnCode.getValue());
            }
        }
        else
        {
            try
            {
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedSubHeader = encoder.encodeBuffer(hash);
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(extState);

                    debug.text(Debug.TYPE_FINEST, debugSource, strings[3],
                            strings[77] + operation.getValue() +
                                    strings[37] + encodedSubHeader +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[50] + dataLength.getValue() +
                                    strings[31] + length_of_sha_state.getValue() +
                                    strings[7] + encodedData);
                }

                // CSNBOWHJ is also given the 32-byte state length and extState, so both paths
                // write the same array.
                cipher.CSNBOWHJ(reason, returnCode, exitDataLength, random, operation, hash, dataLength, data, sha_blocksize, hashState, length_of_sha_state, extState);
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(extState);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[3],
                            strings[57] + reason.getValue() +
                                    strings[12] + returnCode.getValue() +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[31] + length_of_sha_state.getValue() +
                                    strings[7] + encodedData);
                }
            }
            catch (IllegalArgumentException iae)
            {
                if (debug != null)
                {
                    debug.entry(Debug.TYPE_FINE, debugSource, strings[3], iae);
                }
                throw new RuntimeException(strings[0] + iae);
            }
            if (debug != null)
            {
                debug.text(Debug.TYPE_FINE, debugSource, strings[3],
                        strings[11] + reason.getValue() +
                                strings[8] + returnCode.getValue());
            }
            if (reason.getValue() != 0)
            {
                if (debug != null)
                {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[3], strings[16] + reason.getValue() + strings[34] + returnCode.getValue());
                }
                throw new JCECCARuntimeException(1, strings[39], strings[16] + reason.getValue() + strings[90] + returnCode.getValue(), reason.getValue(), returnCode.getValue());
            }
        }

        // On the final call only, the first digestLength bytes of extState become the result; for
        // example, with digestLength 28 the first 28 of the 32 bytes are copied. A digestLength
        // above 32 would make these copies throw.
        if (output != null)
        {
            System.arraycopy(extState, 0, output, 0, output.length);
            // digestValue is also filled so it holds the result too, though engineDigest resets it
            // right afterwards.
            System.arraycopy(extState, 0, digestValue, 0, digestValue.length);
        }
        else
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[3], strings[78]);
            }
        }
        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[3]);
        }
    }

    /**
     * Same steps as digestSha1 with different table headers (strings[95], [55], [93], [96]), a
     * check on the SHA256 assist flag, and KXMDSHA256 as the hardware call. The result goes
     * straight into digestValue.
     */
    private void digestSha256(byte[] input, int offset, int length, byte[] output)
    {
        if (debug != null)
        {
            Object parms[] =
            {
                input,
                new Integer(offset),
                new Integer(length),
                output
            };

            debug.entry(Debug.TYPE_FINE, debugSource, strings[70], parms);
        }

        HIKM cipher = new HIKM();
        hikmNativeInteger reason = new hikmNativeInteger(0);
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        byte[] random = new byte[4];
        hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        hikmNativeInteger operation = new hikmNativeInteger(2);
        Object encryptionKey = null;
        hikmNativeInteger dataLength = new hikmNativeInteger(length);
        byte[] data = new byte[length];
        hikmNativeInteger sha_blocksize = new hikmNativeInteger(128);
        // As in SHA1, the state length passed to CSNBOWHJ is digestLength.
        hikmNativeInteger length_of_sha_state = new hikmNativeInteger(digestLength);
        byte[] hash = null;
        try
        {
            // strings[95] is used for the first intermediate block, which also clears fresh, and
            // strings[55] for the blocks after it.
            if (output == null)
            {
                if (fresh)
                {
                    fresh = false;
                    String hashStub = new String(strings[95]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
                else
                {
                    String hashStub =new String(strings[55]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
            }
            else
            {
                if (fresh)
                {
                    String hashStub =new String(strings[93]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
                else
                {
                    String hashStub =new String(strings[96]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
            }
        }
        catch(UnsupportedEncodingException uee)
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[70], strings[35]);
            }
            throw new RuntimeException(strings[72]);
        }
        System.arraycopy(input, offset, data, 0, length);

        // When both flags are true, KXMDSHA256 is used; otherwise CSNBOWHJ with the random and
        // exit-length arguments.
        if (HardwareCapabilities.getIsCryptoAssistPresent() && HardwareCapabilities.getIsSHA256CryptoAssistPresent())
        {
            try
            {
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedSubHeader = encoder.encodeBuffer(hash);
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[70],
                            strings[58] + operation.getValue() +
                                    strings[98] + encodedSubHeader +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[50] + dataLength.getValue() +
                                    strings[7] + encodedData);
                }
                // Updates hashState and digestValue in place; on intermediate calls digestValue is
                // not copied anywhere.
                cipher.KXMDSHA256(reason, returnCode, operation, hash, dataLength, data, hashState, digestValue);
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[70],
                            strings[52] + reason.getValue() +
                                    strings[12] + returnCode.getValue() +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[7] + encodedData);
                }
            }
            catch (IllegalArgumentException iae)
            {
                if (debug != null)
                {
                    debug.entry(Debug.TYPE_FINE, debugSource, strings[70], iae);
                }
                throw new RuntimeException(strings[20] + iae);
            }
            if (debug != null)
            {
                debug.text(Debug.TYPE_FINE, debugSource, strings[70],
                        strings[88] + reason.getValue() +
                                strings[8] + returnCode.getValue());
            }
            if (reason.getValue() != 0)
            {
                if (debug != null)
                {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[70], strings[73] + reason.getValue() + strings[34] + returnCode.getValue());
                }
                throw new JCECCARuntimeException(1, strings[87], strings[73] + reason.getValue() + strings[90] + returnCode.getValue(), reason.getValue(), returnCode.getValue());
            }
        }
        else
        {
            try
            {
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedSubHeader = encoder.encodeBuffer(hash);
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);

                    debug.text(Debug.TYPE_FINEST, debugSource, strings[70],
                            strings[46] + operation.getValue() +
                                    strings[37] + encodedSubHeader +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[50] + dataLength.getValue() +
                                    strings[7] + encodedData);
                }

                // The fallback call shares its argument order with the other four routines; only
                // the header bytes and the state array differ.
                cipher.CSNBOWHJ(reason, returnCode, exitDataLength, random, operation, hash, dataLength, data, sha_blocksize, hashState, length_of_sha_state, digestValue);
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[70],
                            strings[75] + reason.getValue() +
                                    strings[12] + returnCode.getValue() +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[31] + length_of_sha_state.getValue() +
                                    strings[7] + encodedData);
                }
            }
            catch (IllegalArgumentException iae)
            {
                if (debug != null)
                {
                    debug.entry(Debug.TYPE_FINE, debugSource, strings[70], iae);
                }
                throw new RuntimeException(strings[0] + iae);
            }
            if (debug != null)
            {
                debug.text(Debug.TYPE_FINE, debugSource, strings[70],
                        strings[11] + reason.getValue() +
                                strings[8] + returnCode.getValue());
            }
            if (reason.getValue() != 0)
            {
                if (debug != null)
                {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[70], strings[16] + reason.getValue() + strings[34] + returnCode.getValue());
                }
                throw new JCECCARuntimeException(1, strings[39], strings[16] + reason.getValue() + strings[90] + returnCode.getValue(), reason.getValue(), returnCode.getValue());
            }
        }

        // Only the final call copies; output has digestLength bytes, the same size as digestValue.
        if (output != null)
        {
            System.arraycopy(digestValue, 0, output, 0, output.length);
        }
        else
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[70], strings[78]);
            }
        }
        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[70]);
        }
    }

    /**
     * Same steps as digestSha224 but with the larger 64-byte extState (largeKeyLength), headers
     * strings[60], [53], [15] and [44], the SHA512 assist flag and KXMDSHA384. The digest is the
     * first digestLength bytes of extState.
     */
    private void digestSha384(byte[] input, int offset, int length, byte[] output)
    {
        if (debug != null)
        {
            Object parms[] =
            {
                input,
                new Integer(offset),
                new Integer(length),
                output
            };

            debug.entry(Debug.TYPE_FINE, debugSource, strings[4], parms);
        }

        HIKM cipher = new HIKM();
        hikmNativeInteger reason = new hikmNativeInteger(0);
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        byte[] random = new byte[4];
        hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        hikmNativeInteger operation = new hikmNativeInteger(2);
        Object encryptionKey = null;
        hikmNativeInteger dataLength = new hikmNativeInteger(length);
        byte[] data = new byte[length];
        hikmNativeInteger sha_blocksize = new hikmNativeInteger(128);
        // The 64-byte state length matches the extState array that init allocates for this id.
        hikmNativeInteger length_of_sha_state = new hikmNativeInteger(largeKeyLength);
        byte[] hash = null;
        try
        {
            // strings[60] is used for the first intermediate block, which clears fresh, and
            // strings[53] for later ones. A single final call uses strings[15], and a final call
            // after earlier blocks uses strings[44].
            if (output == null)
            {
                if (fresh)
                {
                    fresh = false;
                    String hashStub = new String(strings[60]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
                else
                {
                    String hashStub =new String(strings[53]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
            }
            else
            {
                if (fresh)
                {
                    String hashStub =new String(strings[15]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
                else
                {
                    String hashStub =new String(strings[44]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
            }
        }
        catch(UnsupportedEncodingException uee)
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[4], strings[35]);
            }
            throw new RuntimeException(strings[72]);
        }
        System.arraycopy(input, offset, data, 0, length);

        // This routine checks the SHA512 assist flag, the same one digestSha512 uses.
        if (HardwareCapabilities.getIsCryptoAssistPresent() && HardwareCapabilities.getIsSHA512CryptoAssistPresent())
        {
            try
            {
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedSubHeader = encoder.encodeBuffer(hash);
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(extState);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[4],
                            strings[30] + operation.getValue() +
                                    strings[98] + encodedSubHeader +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[50] + dataLength.getValue() +
                                    strings[7] + encodedData);
                }
                // extState is read and written by the native call; hashState carries over between
                // blocks as in the other routines.
                cipher.KXMDSHA384(reason, returnCode, operation, hash, dataLength, data, hashState, extState);
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(extState);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[4],
                            strings[48] + reason.getValue() +
                                    strings[12] + returnCode.getValue() +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[7] + encodedData);
                }
            }
            catch (IllegalArgumentException iae)
            {
                if (debug != null)
                {
                    debug.entry(Debug.TYPE_FINE, debugSource, strings[4], iae);
                }
                throw new RuntimeException(strings[24] + iae);
            }
            if (debug != null)
            {
                debug.text(Debug.TYPE_FINE, debugSource, strings[4],
                        strings[66] + reason.getValue() +
                                strings[8] + returnCode.getValue());
            }
            if (reason.getValue() != 0)
            {
                if (debug != null)
                {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[4], strings[23] + reason.getValue() + strings[34] + returnCode.getValue());
                }
                throw new JCECCARuntimeException(1, strings[69], strings[23] + reason.getValue() + strings[90] + returnCode.getValue(), reason.getValue(), returnCode.getValue());
            }
        }
        else
        {
            try
            {
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedSubHeader = encoder.encodeBuffer(hash);
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(extState);

                    debug.text(Debug.TYPE_FINEST, debugSource, strings[4],
                            strings[13] + operation.getValue() +
                                    strings[37] + encodedSubHeader +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[50] + dataLength.getValue() +
                                    strings[7] + encodedData);
                }

                // The fallback call writes into extState with a length of 64.
                cipher.CSNBOWHJ(reason, returnCode, exitDataLength, random, operation, hash, dataLength, data, sha_blocksize, hashState, length_of_sha_state, extState);
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(extState);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[4],
                            strings[85] + reason.getValue() +
                                    strings[12] + returnCode.getValue() +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[31] + length_of_sha_state.getValue() +
                                    strings[7] + encodedData);
                }
            }
            catch (IllegalArgumentException iae)
            {
                if (debug != null)
                {
                    debug.entry(Debug.TYPE_FINE, debugSource, strings[4], iae);
                }
                throw new RuntimeException(strings[0] + iae);
            }
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[4],
                        strings[11] + reason.getValue() +
                                strings[8] + returnCode.getValue());
            }
            if (reason.getValue() != 0)
            {
                if (debug != null)
                {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[4], strings[16] + reason.getValue() + strings[34] + returnCode.getValue());
                }
                throw new JCECCARuntimeException(1, strings[39], strings[16] + reason.getValue() + strings[90] + returnCode.getValue(), reason.getValue(), returnCode.getValue());
            }
        }

        // Copies a digestLength-byte prefix of the 64-byte extState into output and digestValue; a
        // digestLength above 64 would make these copies throw.
        if (output != null)
        {
            System.arraycopy(extState, 0, output, 0, output.length);
            System.arraycopy(extState, 0, digestValue, 0, digestValue.length);
        }
        else
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[4], strings[78]);
            }
        }
        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[4]);
        }
    }

    /**
     * Same steps as digestSha256 with headers strings[62], [5], [21] and [26], the SHA512 assist
     * flag, and KXMDSHA512 as the hardware call. Results go into digestValue, whose length is
     * digestLength.
     */
    private void digestSha512(byte[] input, int offset, int length, byte[] output)
    {
        if (debug != null)
        {
            Object parms[] =
            {
                input,
                new Integer(offset),
                new Integer(length),
                output
            };

            debug.entry(Debug.TYPE_FINE, debugSource, strings[61], parms);
        }

        HIKM cipher = new HIKM();
        hikmNativeInteger reason = new hikmNativeInteger(0);
        hikmNativeInteger returnCode = new hikmNativeInteger(0);
        byte[] random = new byte[4];
        hikmNativeInteger exitDataLength = new hikmNativeInteger(0);
        hikmNativeInteger operation = new hikmNativeInteger(2);
        Object encryptionKey = null;
        hikmNativeInteger dataLength = new hikmNativeInteger(length);
        byte[] data = new byte[length];
        hikmNativeInteger sha_blocksize = new hikmNativeInteger(128);
        // As in SHA1 and SHA256, the state length passed to CSNBOWHJ is digestLength.
        hikmNativeInteger length_of_sha_state = new hikmNativeInteger(digestLength);
        byte[] hash = null;
        try
        {
            // strings[62] is used for the first intermediate block, which clears fresh, and
            // strings[5] after that; final calls use strings[21] or strings[26].
            if (output == null)
            {
                if (fresh)
                {
                    fresh = false;
                    String hashStub = new String(strings[62]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
                else
                {
                    String hashStub =new String(strings[5]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
            }
            else
            {
                if (fresh)
                {
                    String hashStub =new String(strings[21]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
                else
                {
                    String hashStub =new String(strings[26]);
                    hash = (byte[])hashStub.getBytes(strings[1]);
                }
            }
        }
        catch(UnsupportedEncodingException uee)
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[61], strings[35]);
            }
            throw new RuntimeException(strings[72]);
        }
        System.arraycopy(input, offset, data, 0, length);

        // Both flags must be true for KXMDSHA512; otherwise CSNBOWHJ is used.
        if (HardwareCapabilities.getIsCryptoAssistPresent() && HardwareCapabilities.getIsSHA512CryptoAssistPresent())
        {
            try
            {
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedSubHeader = encoder.encodeBuffer(hash);
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[61],
                            strings[28] + operation.getValue() +
                                    strings[98] + encodedSubHeader +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[50] + dataLength.getValue() +
                                    strings[7] + encodedData);
                }
                // hashState and digestValue are updated in place, as in the other routines.
                cipher.KXMDSHA512(reason, returnCode, operation, hash, dataLength, data, hashState, digestValue);
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[61],
                            strings[18] + reason.getValue() +
                                    strings[12] + returnCode.getValue() +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[7] + encodedData);
                }
            }
            catch (IllegalArgumentException iae)
            {
                if (debug != null)
                {
                    debug.entry(Debug.TYPE_FINE, debugSource, strings[61], iae);
                }
                throw new RuntimeException(strings[29] + iae);
            }
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[61],
                        strings[64] + reason.getValue() +
                                strings[8] + returnCode.getValue());
            }
            if (reason.getValue() != 0)
            {
                if (debug != null)
                {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[61], strings[83] + reason.getValue() + strings[34] + returnCode.getValue());
                }
                throw new JCECCARuntimeException(1, strings[99], strings[83] + reason.getValue() + strings[90] + returnCode.getValue(), reason.getValue(), returnCode.getValue());
            }
        }
        else
        {
            try
            {
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedSubHeader = encoder.encodeBuffer(hash);
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);

                    debug.text(Debug.TYPE_FINEST, debugSource, strings[61],
                            strings[33] + operation.getValue() +
                                    strings[37] + encodedSubHeader +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[50] + dataLength.getValue() +
                                    strings[7] + encodedData);
                }

                // The fallback path writes the same digestValue array the hardware path would.
                cipher.CSNBOWHJ(reason, returnCode, exitDataLength, random, operation, hash, dataLength, data, sha_blocksize, hashState, length_of_sha_state, digestValue);
                if (debug != null)
                {
                    HexDumpEncoder encoder = new HexDumpEncoder();
                    String encodedState = encoder.encodeBuffer(hashState);
                    String encodedData = encoder.encodeBuffer(digestValue);
                    debug.text(Debug.TYPE_FINEST, debugSource, strings[61],
                            strings[49] + reason.getValue() +
                                    strings[12] + returnCode.getValue() +
                                    strings[100] + sha_blocksize.getValue() +
                                    strings[19] + encodedState +
                                    strings[31] + length_of_sha_state.getValue() +
                                    strings[7] + encodedData);
                }
            }
            catch (IllegalArgumentException iae)
            {
                if (debug != null)
                {
                    debug.entry(Debug.TYPE_FINE, debugSource, strings[61], iae);
                }
                throw new RuntimeException(strings[0] + iae);
            }
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[61],
                        strings[11] + reason.getValue() +
                                strings[8] + returnCode.getValue());
            }
            if (reason.getValue() != 0)
            {
                if (debug != null)
                {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[61], strings[16] + reason.getValue() + strings[34] + returnCode.getValue());
                }
                throw new JCECCARuntimeException(1, strings[39], strings[16] + reason.getValue() + strings[90] + returnCode.getValue(), reason.getValue(), returnCode.getValue());
            }
        }

        // The result is copied out only when output is given, so intermediate blocks return
        // nothing to the caller.
        if (output != null)
        {
            System.arraycopy(digestValue, 0, output, 0, output.length);
        }
        else
        {
            if (debug != null)
            {
                debug.text(Debug.TYPE_PUBLIC, debugSource, strings[61], strings[78]);
            }
        }
        if (debug != null)
        {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[61]);
        }
    }

}
