/*
 * Runs a block cipher in a mode and an optional PKCS#5 padding, behind the CipherSpi calls of the
 * JCA. The constructor reads the block size from the block cipher, and only then picks the mode
 * object and the padding, since both depend on that size. engineInit must come before any data: it
 * keys the mode through SymmetricCipher's init, then has prepareKey set the key direction. Between
 * calls, the bytes that do not fill a whole unit are kept in buffer. engineDoFinal then pads or
 * unpads, empties the buffer and resets the mode's feedback state.
 */
package com.ibm.crypto.hdwrCCA.provider;

import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;

/**
 * The CipherSpi that AESCipher, DESCipherSpi and the PBE ciphers share: it runs a block
 * cipher of this package in a mode (ECB, CBC, CFB or OFB, each a
 * SymmetricCipher around the block cipher) with or without PKCS#5 padding,
 * and buffers the data between calls.
 */
abstract class SymmetricCipherSpi extends CipherSpi {

    private final SymmetricCipher embeddedCipher;

    /**
     * Used to look up AlgorithmParameters for the IV, and as the message when a decryption lacks
     * parameters.
     */
    private final String algorithm;

    private final int blockSize;

    // the block cipher in its mode
    private SymmetricCipher cipher;

    // CFB and OFB run the block cipher forward in both directions
    private boolean streamMode;

    // the bytes a mode handles at a time
    private int unitSize;

    private Padding padding;

    /**
     * Set by engineInit: true for DECRYPT_MODE and UNWRAP_MODE. It picks the crypt direction,
     * makes update hold back the last padded block, and keeps the padding out of
     * engineGetOutputSize.
     */
    private boolean decrypting;

    /**
     * Input not yet processed because it does not fill a unit; engineInit and engineDoFinal empty
     * it.
     */
    private byte[] buffer = new byte[0];

    /**
     * @param embeddedCipher the block cipher
     * @param algorithm the algorithm name of the IV parameters
     */
    SymmetricCipherSpi(SymmetricCipher embeddedCipher, String algorithm,
            String mode, String padding) throws NoSuchAlgorithmException,
            NoSuchPaddingException {
        this.embeddedCipher = embeddedCipher;
        this.algorithm = algorithm;
        // Must be read before engineSetMode and engineSetPadding, which both size their objects by
        // it.
        this.blockSize = embeddedCipher.getBlockSize();
        engineSetMode(mode);
        engineSetPadding(padding);
    }

    /**
     * Prepares the block cipher after its key is set; forward is false only
     * where the block cipher is run backwards (ECB and CBC decryption).
     * DESCipher (and DESKeyChecker) keep the key bytes, and the order of the
     * subkeys made from them gives the direction.
     */
    private void prepareKey(boolean forward) {
        // Only DESCipher gets setupKeys; any other block cipher is left as init keyed it.
        if (embeddedCipher instanceof DESCipher) {
            ((DESCipher) embeddedCipher).setupKeys(forward);
        }
    }

    @Override
    protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
        String name = mode.toUpperCase();
        // Plain "CFB" or "OFB" (length 3) keeps the full block as the feedback size. "CFB8" on a
        // 16-byte block gives bits 8, which lies within 8..128 and is a multiple of 8, so
        // feedbackBytes 1 and name "CFB". "CFB12" fails the multiple-of-8 test, and "CFB72" on an
        // 8-byte block exceeds 64.
        int feedbackBytes = blockSize;
        if (name.length() > 3 && (name.startsWith("CFB") || name.startsWith("OFB"))) {
            int bits;
            try {
                bits = Integer.parseInt(name.substring(3));
            } catch (NumberFormatException e) {
                throw new NoSuchAlgorithmException(mode);
            }
            if (bits < 8 || bits > blockSize * 8 || bits % 8 != 0) {
                throw new NoSuchAlgorithmException(mode);
            }
            feedbackBytes = bits / 8;
            name = name.substring(0, 3);
        }
        // Each mode object wraps the same embeddedCipher, so replacing the mode keeps the block
        // cipher.
        if (name.equals("ECB")) {
            DebugCipher ecb = new DebugCipher();
            ecb.setDelegate(embeddedCipher);
            cipher = ecb;
        } else if (name.equals("CBC")) {
            CipherBlockChaining cbc = new CipherBlockChaining();
            cbc.initCipher(embeddedCipher);
            cipher = cbc;
        } else if (name.equals("CFB")) {
            CfbCipher cfb = new CfbCipher(feedbackBytes);
            cfb.attachCipher(embeddedCipher);
            cipher = cfb;
        } else if (name.equals("OFB")) {
            OutputFeedbackMode ofb = new OutputFeedbackMode(feedbackBytes);
            ofb.attachCipher(embeddedCipher);
            cipher = ofb;
        } else {
            throw new NoSuchAlgorithmException(mode);
        }
        streamMode = name.equals("CFB") || name.equals("OFB");
        unitSize = streamMode ? feedbackBytes : blockSize;
    }

    @Override
    protected void engineSetPadding(String padding) throws NoSuchPaddingException {
        if (padding.equalsIgnoreCase("NoPadding")) {
            this.padding = null;
        } else if (padding.equalsIgnoreCase("PKCS5Padding")) {
            this.padding = new BlockPadding(blockSize);
        } else {
            throw new NoSuchPaddingException(padding);
        }
    }

    @Override
    protected int engineGetBlockSize() {
        return blockSize;
    }

    @Override
    protected int engineGetOutputSize(int inputLen) {
        // Buffered plus new bytes, plus the pad that BlockPadding adds to that total when
        // encrypting. When decrypting, the padding is not taken off, so the result is an upper
        // bound.
        int total = buffer.length + inputLen;
        if (padding != null && !decrypting) {
            total += padding.padLength(total);
        }
        return total;
    }

    @Override
    protected byte[] engineGetIV() {
        byte[] iv = cipher.getIV();
        // A copy, so a caller cannot change the IV array the mode holds.
        return iv == null ? null : iv.clone();
    }

    @Override
    protected AlgorithmParameters engineGetParameters() {
        byte[] iv = engineGetIV();
        // A mode that reports no IV yields no parameters.
        if (iv == null) {
            return null;
        }
        try {
            AlgorithmParameters params = AlgorithmParameters.getInstance(algorithm);
            params.init(new IvParameterSpec(iv));
            return params;
        } catch (GeneralSecurityException e) {
            throw new ProviderException(e);
        }
    }

    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random)
            throws InvalidKeyException {
        try {
            // A null spec goes to the main overload. Its InvalidAlgorithmParameterException,
            // raised when a non-ECB mode is set to decrypt, becomes an InvalidKeyException, the
            // only exception this overload declares.
            engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
        } catch (InvalidAlgorithmParameterException e) {
            throw new InvalidKeyException(e.getMessage(), e);
        }
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
            SecureRandom random) throws InvalidKeyException,
            InvalidAlgorithmParameterException {
        decrypting = opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE;
        if (params == null) {
            // Only the ECB wrapper may decrypt without parameters; any other mode throws here.
            if (decrypting && !(cipher instanceof DebugCipher)) {
                throw new InvalidAlgorithmParameterException(algorithm);
            }
            cipher.init(key);
        } else {
            cipher.init(key, params);
        }
        // Runs after init has set the key. The key is forward for encryption and for CFB and OFB
        // in both directions; it is backward only for ECB and CBC decryption.
        prepareKey(!decrypting || streamMode);
        // Drops leftover bytes of an earlier operation.
        buffer = new byte[0];
    }

    /** The parameter spec that engineInit reads from AlgorithmParameters. */
    Class<? extends AlgorithmParameterSpec> parameterSpecClass() {
        return IvParameterSpec.class;
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params,
            SecureRandom random) throws InvalidKeyException,
            InvalidAlgorithmParameterException {
        AlgorithmParameterSpec spec = null;
        if (params != null) {
            try {
                // The spec class comes from parameterSpecClass, so a subclass that overrides it
                // reads another spec from the same parameters.
                spec = params.getParameterSpec(parameterSpecClass());
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(e.getMessage(), e);
            }
        }
        engineInit(opmode, key, spec, random);
    }

    @Override
    protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
        // update never produces more than buffered plus new bytes, which engineGetOutputSize
        // covers. The array is then trimmed to the bytes actually written.
        byte[] out = new byte[engineGetOutputSize(inputLen)];
        try {
            int len = engineUpdate(input, inputOffset, inputLen, out, 0);
            return Arrays.copyOf(out, len);
        } catch (ShortBufferException e) {
            throw new ProviderException(e);
        }
    }

    @Override
    protected int engineUpdate(byte[] input, int inputOffset, int inputLen,
            byte[] output, int outputOffset) throws ShortBufferException {
        byte[] data = join(input, inputOffset, inputLen);
        int len = data.length;
        if (decrypting && padding != null) {
            // the last block waits for doFinal, which removes the padding
            len = Math.max(0, len - blockSize);
        }
        // Encrypting CBC with a 16-byte block and 21 bytes keeps 5 back. In CFB8 the unit is 1, so
        // every byte is processed.
        len -= len % unitSize;
        // The output is checked only when bytes will be written, so a null output is accepted for
        // an update that only buffers.
        if (len > 0 && (output == null || output.length - outputOffset < len)) {
            throw new ShortBufferException();
        }
        if (len > 0) {
            crypt(data, len, output, outputOffset);
        }
        buffer = Arrays.copyOfRange(data, len, data.length);
        return len;
    }

    @Override
    protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
            throws IllegalBlockSizeException, BadPaddingException {
        byte[] out = new byte[engineGetOutputSize(inputLen)];
        try {
            int len = engineDoFinal(input, inputOffset, inputLen, out, 0);
            return Arrays.copyOf(out, len);
        } catch (ShortBufferException e) {
            throw new ProviderException(e);
        }
    }

    @Override
    protected int engineDoFinal(byte[] input, int inputOffset, int inputLen,
            byte[] output, int outputOffset) throws IllegalBlockSizeException,
            ShortBufferException, BadPaddingException {
        // Checked before the buffer is touched, so a short output leaves the pending data in
        // place. When decrypting, the required size includes the pad bytes that unpad later
        // removes.
        if (output == null || output.length - outputOffset < engineGetOutputSize(inputLen)) {
            throw new ShortBufferException();
        }
        byte[] data = join(input, inputOffset, inputLen);
        // Emptied before any exception below, so a failed doFinal carries no data into the next
        // operation.
        buffer = new byte[0];
        if (padding != null && !decrypting) {
            int padLength = padding.padLength(data.length);
            // Grows the data by the pad length; pad then fills the bytes after the data.
            data = Arrays.copyOf(data, data.length + padLength);
            try {
                padding.pad(data, 0, data.length - padLength);
            } catch (ShortBufferException e) {
                throw new ProviderException(e);
            }
        }
        // ECB and CBC need whole blocks; CFB and OFB accept any length.
        if (data.length % unitSize != 0 && !streamMode) {
            throw new IllegalBlockSizeException(Integer.toString(data.length));
        }
        int len = data.length;
        if (padding != null && decrypting) {
            // With padding, empty ciphertext is rejected, since at least one block holds the pad.
            if (len == 0) {
                throw new IllegalBlockSizeException(Integer.toString(len));
            }
            byte[] plain = new byte[len];
            // Decrypts into a scratch array, so pad bytes and rejected plaintext never reach the
            // caller's output. unpad returns the data length, or a negative value when the padding
            // is bad.
            crypt(data, len, plain, 0);
            len = padding.unpad(plain, 0, plain.length);
            if (len < 0) {
                // Resets as at the normal end before throwing, so the next operation starts from
                // the initial feedback state.
                resetFeedback();
                throw new BadPaddingException();
            }
            System.arraycopy(plain, 0, output, outputOffset, len);
        } else if (len > 0) {
            crypt(data, len, output, outputOffset);
        }
        // Only modes that are FeedbackCipher instances are reset.
        resetFeedback();
        return len;
    }

    @Override
    protected int engineGetKeySize(Key key) {
        byte[] encoded = key.getEncoded();
        // Bits of the encoded form: a 16-byte encoding gives 128, and a key without an encoding
        // gives 0.
        return encoded == null ? 0 : encoded.length * 8;
    }

    @Override
    protected byte[] engineWrap(Key key) throws IllegalBlockSizeException,
            InvalidKeyException {
        // A null key, or one with a missing or empty encoding, cannot be wrapped.
        byte[] encoded = key == null ? null : key.getEncoded();
        if (encoded == null || encoded.length == 0) {
            throw new InvalidKeyException();
        }
        try {
            // One-shot encryption of the encoded key. BadPaddingException is thrown only when
            // decrypting, so here it is wrapped as unexpected.
            return engineDoFinal(encoded, 0, encoded.length);
        } catch (BadPaddingException e) {
            throw new ProviderException(e);
        }
    }

    @Override
    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm,
            int wrappedKeyType) throws InvalidKeyException,
            NoSuchAlgorithmException {
        byte[] encoded;
        try {
            // The whole wrapped key is decrypted in one call. Length and padding failures are
            // reported as InvalidKeyException.
            encoded = engineDoFinal(wrappedKey, 0, wrappedKey.length);
        } catch (IllegalBlockSizeException | BadPaddingException e) {
            throw new InvalidKeyException(e.getMessage(), e);
        }
        switch (wrappedKeyType) {
        case Cipher.PUBLIC_KEY:
            return ConstructKeys.generatePublicKey(encoded, wrappedKeyAlgorithm);
        case Cipher.PRIVATE_KEY:
            return ConstructKeys.generatePrivateKey(encoded, wrappedKeyAlgorithm);
        case Cipher.SECRET_KEY:
            return ConstructKeys.generateSecretKey(encoded, wrappedKeyAlgorithm);
        default:
            throw new InvalidKeyException(Integer.toString(wrappedKeyType));
        }
    }

    private byte[] join(byte[] input, int inputOffset, int inputLen) {
        // Buffer of 5 and inputLen 3 give an 8-byte array: the buffered bytes first, then the
        // input. With inputLen 0 the input array is not read, so it may be null.
        byte[] data = Arrays.copyOf(buffer, buffer.length + inputLen);
        if (inputLen > 0) {
            System.arraycopy(input, inputOffset, data, buffer.length, inputLen);
        }
        return data;
    }

    /**
     * Always reads from offset 0 of the joined data. Callers pass only whole units, except in CFB
     * and OFB, so IllegalBlockSizeException is wrapped as a ProviderException.
     */
    private void crypt(byte[] data, int len, byte[] output, int outputOffset) {
        try {
            if (decrypting) {
                cipher.decrypt(data, 0, len, output, outputOffset);
            } else {
                cipher.encrypt(data, 0, len, output, outputOffset);
            }
        } catch (IllegalBlockSizeException e) {
            throw new ProviderException(e);
        }
    }

    private void resetFeedback() {
        if (cipher instanceof FeedbackCipher) {
            ((FeedbackCipher) cipher).reset();
        }
    }
}
