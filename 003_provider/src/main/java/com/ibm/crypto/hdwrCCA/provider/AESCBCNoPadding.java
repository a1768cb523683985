/*
 * Exposes an AES cipher through the JCE CipherSpi interface by forwarding every engine call except
 * the block size to one AESCipher instance created in the constructor. The two constructor
 * arguments for that AESCipher come from a static string table, which the class initializer
 * rebuilds once when the class loads, before any constructor can run. All cipher state lives in
 * the delegate, including the key, the IV and any buffered input. The usual Cipher order of init,
 * then update, then doFinal is therefore kept by AESCipher, not here.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public final class AESCBCNoPadding extends CipherSpi
{
    /**
     * The delegate owns all per-cipher state. It stays null if creating the AESCipher fails.
     */
    private AESCipher cipher;
    /**
     * The static initializer fills this with two decoded strings. Index 1 becomes the first
     * AESCipher argument and index 0 the second.
     */
    private static final String[] strings;
    
    public AESCBCNoPadding() {
        try {
            // The arguments are passed in reverse table order: strings[1] first, then strings[0].
            this.cipher = new AESCipher(AESCBCNoPadding.strings[1], AESCBCNoPadding.strings[0]);
        }
        catch (Exception e) {
            // A failure is only printed and cipher stays null, so each engine method below would
            // then throw NullPointerException rather than a cryptographic exception.
            e.printStackTrace();
        }
    }
    
    @Override
    protected void engineSetMode(final String mode) throws NoSuchAlgorithmException {
        this.cipher.engineSetMode(mode);
    }
    
    @Override
    protected void engineSetPadding(final String padding) throws NoSuchPaddingException {
        this.cipher.engineSetPadding(padding);
    }
    
    @Override
    protected int engineGetBlockSize() {
        // This is answered locally, not by the delegate, because AES always uses 16-byte blocks
        // whatever the key size.
        return 16;
    }
    
    @Override
    protected int engineGetOutputSize(final int inputLen) {
        // Cipher uses this value to size output arrays for update and doFinal, so it must not
        // under-report what the next call writes.
        return this.cipher.engineGetOutputSize(inputLen);
    }
    
    @Override
    protected byte[] engineGetIV() {
        // Both the IV and the parameters come from the delegate's init state, so they reflect the
        // latest engineInit call.
        return this.cipher.engineGetIV();
    }
    
    @Override
    protected AlgorithmParameters engineGetParameters() {
        return this.cipher.engineGetParameters();
    }
    
    @Override
    protected void engineInit(final int opmode, final Key key, final SecureRandom random) throws InvalidKeyException {
        // The three init overloads differ only in how parameters arrive. Each passes its arguments
        // on unchanged, so AESCipher does all key checks and IV handling.
        this.cipher.engineInit(opmode, key, random);
    }
    
    @Override
    protected void engineInit(final int opmode, final Key key, final AlgorithmParameterSpec params, final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        this.cipher.engineInit(opmode, key, params, random);
    }
    
    @Override
    protected void engineInit(final int opmode, final Key key, final AlgorithmParameters params, final SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException {
        this.cipher.engineInit(opmode, key, params, random);
    }
    
    @Override
    protected byte[] engineUpdate(final byte[] input, final int inputOffset, final int inputLen) {
        return this.cipher.engineUpdate(input, inputOffset, inputLen);
    }
    
    @Override
    protected int engineUpdate(final byte[] input, final int inputOffset, final int inputLen, final byte[] output, final int outOffset) throws ShortBufferException {
        // A ShortBufferException here means that output, from outOffset on, cannot hold what the
        // delegate produces.
        return this.cipher.engineUpdate(input, inputOffset, inputLen, output, outOffset);
    }
    
    @Override
    protected byte[] engineDoFinal(final byte[] input, final int inputOffset, final int inputLen) throws IllegalBlockSizeException, BadPaddingException {
        // IllegalBlockSizeException and BadPaddingException raised by the delegate reach the
        // Cipher caller unchanged.
        return this.cipher.engineDoFinal(input, inputOffset, inputLen);
    }
    
    @Override
    protected int engineDoFinal(final byte[] input, final int inputOffset, final int inputLen, final byte[] output, final int outOffset) throws IllegalBlockSizeException, ShortBufferException, BadPaddingException {
        return this.cipher.engineDoFinal(input, inputOffset, inputLen, output, outOffset);
    }
    
    @Override
    protected int engineGetKeySize(final Key key) {
        return this.cipher.engineGetKeySize(key);
    }
    
    @Override
    protected byte[] engineWrap(final Key key) throws IllegalBlockSizeException, InvalidKeyException {
        return this.cipher.engineWrap(key);
    }
    
    @Override
    protected Key engineUnwrap(final byte[] wrappedKey, final String wrappedKeyAlgorithm, final int wrappedKeyType) throws InvalidKeyException, NoSuchAlgorithmException {
        return this.cipher.engineUnwrap(wrappedKey, wrappedKeyAlgorithm, wrappedKeyType);
    }
    
    // Decodes the length-prefixed, XOR-masked string table.
    static {
        // There are two slots because the constructor reads indexes 0 and 1. A third segment would
        // overrun this array and fail class loading.
        final String[] clearStrings = new String[2];
        int index = 0;
        // The layout is a first segment with no prefix, then, for each later segment, one length
        // char followed by that many masked chars.
        final String encStrings = "";
        final int len = encStrings.length();
        // '\t' is char value 9, the fixed length of the first segment.
        char decodeChar = '\t';
        // Starting at -1 lets the ++i at the top land on 0 for the first segment and step past the
        // length char for later ones.
        int i = -1;
        while (true) {
            ++i;
            // Trace: the first pass reads [0,9), so i becomes 9. charAt(9) gives the next length
            // n, and ++i makes the next read [10,10+n). A length that runs past the end makes
            // substring throw.
            final char[] arrayChar = encStrings.substring(i, i + decodeChar).toCharArray();
            final int val = 18;
            int j = 0;
            // The do-while touches arrayChar[0] before any check, so every segment must be at
            // least one char long.
            do {
                int decodeVal;
                // The key cycles every 7 chars, so chars 0 and 7 of a segment share a mask. j
                // restarts at 0 for each segment.
                switch (j % 7) {
                    case 0: {
                        decodeVal = 226;
                        break;
                    }
                    case 1: {
                        decodeVal = 57;
                        break;
                    }
                    case 2: {
                        decodeVal = 30;
                        break;
                    }
                    case 3: {
                        decodeVal = 235;
                        break;
                    }
                    case 4: {
                        decodeVal = 247;
                        break;
                    }
                    case 5: {
                        decodeVal = 51;
                        break;
                    }
                    default: {
                        decodeVal = 134;
                        break;
                    }
                }
                // val and every table entry are below 256, so only the low 8 bits of each char
                // change. XOR undoes itself, so the same step both masks and unmasks.
                arrayChar[j] = (char)(arrayChar[j] ^ (val ^ decodeVal));
                ++j;
            } while (j < arrayChar.length);
            // intern returns the pooled instance, so equal strings elsewhere share this object.
            final String cleared = new String(arrayChar).intern();
            clearStrings[index++] = cleared;
            i += decodeChar;
            // The loop stops only right after a segment, so the table must end exactly there, with
            // no trailing length char.
            if (i >= len) {
                break;
            }
            decodeChar = encStrings.charAt(i);
        }
        // The field is assigned once after the loop finishes, so it is never seen partly filled.
        strings = clearStrings;
    }
}
