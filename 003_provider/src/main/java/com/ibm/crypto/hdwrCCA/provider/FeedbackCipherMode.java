/*
 * Implements propagating cipher block chaining on top of another SymmetricCipher. setCipher must
 * run first, since it fixes blockSize and allocates the feedback register; one of the init methods
 * then keys the inner cipher and loads the register from a random or supplied IV. encrypt and
 * decrypt walk their input block by block, each step mixing the register into the inner cipher's
 * input or output and then replacing it with plaintext XOR ciphertext, so each block depends on
 * all earlier ones. reset reloads the register from the stored IV to start a new chain, and all
 * debug names and messages come from a table built once in the static initializer.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;

/**
 * Propagating cipher block chaining mode built on an underlying block cipher.
 */
class FeedbackCipherMode extends SymmetricCipher implements FeedbackCipher {

    /**
     * Inner block cipher that does the single-block transform; only setCipher assigns it.
     */
    private SymmetricCipher cipher;
    /**
     * Stays -1 until setCipher runs; register and every IV are sized from it.
     */
    private int blockSize = -1;
    private byte[] iv = null;
    /**
     * Chaining state carried between blocks and across calls: it starts as a copy of iv, and after
     * each block it holds that block's plaintext XOR ciphertext.
     */
    private byte[] register;
    private static final String feedbackName;

    @Override
    public String getFeedback() {
        if (FeedbackCipherMode.debug != null) {
            FeedbackCipherMode.debug.entry (Debug.TYPE_PUBLIC, debugSourceName, strings[11]);
            FeedbackCipherMode.debug.entry (Debug.TYPE_PUBLIC, debugSourceName, strings[11], feedbackName);
        }
        return feedbackName;
    }

    void setCipher(SymmetricCipher cipher)
    throws NoSuchAlgorithmException {
        if (FeedbackCipherMode.debug != null)
            FeedbackCipherMode.debug.entry (Debug.TYPE_PUBLIC, debugSourceName, strings[14], cipher);

        // The assignment inside the condition records the block size even when it is not positive.
        // Only a non-null cipher with a positive size gets stored and a register allocated;
        // anything else ends in NoSuchAlgorithmException.
        if ((cipher != null) && ((blockSize = cipher.getBlockSize()) > 0)){
            this.cipher = cipher;
            register = new byte[blockSize];

            if (FeedbackCipherMode.debug != null) FeedbackCipherMode.debug.exit(Debug.TYPE_PUBLIC, debugSourceName, strings[14]);
            return;
        }
        if (FeedbackCipherMode.debug != null) FeedbackCipherMode.debug.text (Debug.TYPE_PUBLIC, debugSourceName, strings[14], strings[6]);
        throw new NoSuchAlgorithmException(strings[6]);
    }

    @Override
    int getBlockSize() {
        if (FeedbackCipherMode.debug != null) {
            FeedbackCipherMode.debug.entry (Debug.TYPE_PUBLIC, debugSourceName, strings[7]);
            FeedbackCipherMode.debug.exit (Debug.TYPE_PUBLIC, debugSourceName, strings[7], blockSize);
        }
        return blockSize;
    }

    @Override
    public byte[] getIV() {
        if (debug != null) {
            debug.entry (Debug.TYPE_PUBLIC, debugSourceName, strings[10]);
            debug.exit (Debug.TYPE_PUBLIC, debugSourceName, strings[10], iv);
        }
        // Returns the stored array itself, so a caller that changes it also changes what reset
        // reloads.
        return iv;
    }

    @Override
    void init(Key key)
    throws InvalidKeyException {
        if (debug != null) debug.entry (Debug.TYPE_PUBLIC, debugSourceName, strings[1],
                                         key);


        // Keys the inner cipher before drawing the IV, so a bad key throws before iv or register
        // change.
        cipher.init(key);
        SecureRandom r = null;

        // Asks for a SecureRandom by a name from the string table and falls back to the default
        // implementation when that algorithm is unavailable.
        try {
            r=SecureRandom.getInstance(strings[5]);
        }
        catch (NoSuchAlgorithmException e) {
            if (debug != null) debug.exception (Debug.TYPE_PUBLIC, debugSourceName,
                                                strings[1], e);
            r = new SecureRandom();
        }

        iv = new byte[blockSize];

        r.nextBytes(iv);  // get a random Initialization Vector.

        // The register starts equal to the fresh IV, which getIV exposes so the other side can
        // start the same chain.
        System.arraycopy(iv,0,register,0,blockSize);

        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, debugSourceName, strings[1]);
    }

    @Override
    void init(Key key, AlgorithmParameterSpec spec)
    throws InvalidKeyException, InvalidAlgorithmParameterException {
        if (FeedbackCipherMode.debug != null) {
            FeedbackCipherMode.debug.entry (Debug.TYPE_PUBLIC, debugSourceName,
                                             strings[1], key, spec);
        }

        cipher.init(key);

        // the iv must be 64 bits
        if ( (spec != null) && (spec instanceof IvParameterSpec) )
        {

            IvParameterSpec iface = (IvParameterSpec)spec;
            // iv is assigned before the length check, so a rejected IV still replaces the stored
            // one while the register keeps its old contents. A null spec or one that is not an
            // IvParameterSpec throws the other exception.
            iv = iface.getIV();

            if ( ( iv != null)  && (iv.length == 8) ) {
                System.arraycopy(iv, 0, register, 0, blockSize);
                if (FeedbackCipherMode.debug != null) FeedbackCipherMode.debug.exit (Debug.TYPE_PUBLIC,
                                                                                     debugSourceName, strings[1]);
                return;
               }
            if (FeedbackCipherMode.debug != null) {
                FeedbackCipherMode.debug.text (Debug.TYPE_PUBLIC, debugSourceName,
                                                   strings[1], strings[3]);
            }
            throw new InvalidAlgorithmParameterException(strings[3]);
        } // end if
        else
        {
         if (debug != null) debug.text (Debug.TYPE_PUBLIC, debugSourceName, strings[1], strings[4]);
         throw new InvalidAlgorithmParameterException(strings[4]);

        }// end if
    }

    @Override
    public void reset() {
        if (debug != null) debug.entry (Debug.TYPE_PUBLIC, debugSourceName, strings[0]);
        // Starts a new chain from the stored IV; it needs a prior init, because iv is null until
        // then.
        System.arraycopy(iv,0,register,0,blockSize);
        if (debug != null) debug.exit(Debug.TYPE_PUBLIC, debugSourceName, strings[0]);
    }

    @Override
    void encrypt (byte in [], int inOffs, int len, byte[] out, int outOffs)
    throws IllegalBlockSizeException{

        // Each loop pass consumes exactly blockSize bytes, so len is expected to be a whole number
        // of blocks. For example, blockSize 8 and len 16 give two passes, with inOffs at 0 and
        // then 8.
        int endOffs = inOffs + len;
        if (debug != null) {
            Object[] o = { in,new Integer(inOffs),new Integer(len),
                           out, new Integer(outOffs) };
            debug.entry (Debug.TYPE_PUBLIC, debugSourceName, strings[2], o);
        }
        while (inOffs < endOffs)
        {
            //xor the plaintext with the register
            //then encrypt that next block

            for ( int i =0; i < blockSize ; i++) register[i] ^= in[i+inOffs];

            // Encrypts the register, which now holds the plaintext XOR the previous register. For
            // the first block this is P1 XOR IV, giving C1.
            cipher.encrypt(register, 0, blockSize, out, outOffs);

            // the register becomes plaintext xor ciphertext
            for (int i=0; i < blockSize; i++) register[i]= (byte)(in[i+inOffs]
                                                                          ^ out[i+outOffs]);

            inOffs  += blockSize;
            outOffs += blockSize;
        }
        if (debug != null) debug.exit (Debug.TYPE_PUBLIC, debugSourceName, strings[2]);
    }


    @Override
    void decrypt (byte in [], int inOffs, int len, byte[] out, int outOffs)
    throws IllegalBlockSizeException{

        int endOffs = inOffs + len;
        if (debug != null) {
            Object[] o = { in,new Integer(inOffs),new Integer(len),
                           out, new Integer(outOffs) };
            debug.entry (Debug.TYPE_PUBLIC, debugSourceName, strings[13], o);
        }
        while (inOffs < endOffs)
        {
            //decrypt the next block
            //then xor it with the register

            cipher.decrypt(in, inOffs, blockSize, out, outOffs);

            // Undoes the encrypt step: decrypting C1 yields P1 XOR IV, and XOR with the register,
            // which still holds the IV, restores P1.
            for ( int i =0; i < blockSize ; i++) out[i+outOffs] ^= register[i];

            // the register becomes plaintext xor ciphertext
            for (int i=0; i < blockSize; i++) register[i]
                = (byte)(out[i+outOffs] ^ in[i+inOffs]);

            // The register now holds the same value the encrypting side derived for this block,
            // which keeps both chains in step.
            outOffs += blockSize;

            inOffs  += blockSize;
        }
        if (debug != null) debug.exit (Debug.TYPE_PUBLIC, debugSourceName, strings[13]);
    }

    private static Debug debug = null;
    private static String debugSourceName = null;
    private static final String[] strings;

    static {
        // Decode the string table: two packed parts, each a run of
        // length-prefixed entries XORed with a per-part key and a 7-entry mask.
        int[] mask = { 253, 92, 203, 252, 143, 113, 252 };
        // Fifteen slots, read through the strings[...] indexes used by the methods above.
        String[] decoded = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 5;
        int offset = -1;
        int key = 160;
        boolean secondPart = false;
        // Within a part, the first entry's length is preset (5 for the first part, 7 for the
        // second), and each later length is the char that follows the previous entry. Every char
        // is XORed with the part's key and a mask value chosen by its position modulo 7.
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                chars[pos] = (char) (chars[pos] ^ (key ^ mask[pos % 7]));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            // When the first part runs out, the loop switches to the second part's data, length
            // and key, and it stops after that part runs out as well.
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            partLength = 7;
            offset = -1;
            key = 198;
        }
        // The feedback name, the debug instance and the source name that every method logs with
        // are taken from fixed slots of the decoded table.
        strings = decoded;
        feedbackName = strings[8];
        debug = Debug.getInstance(strings[12]);
        debugSourceName = strings[9];
    }
}
