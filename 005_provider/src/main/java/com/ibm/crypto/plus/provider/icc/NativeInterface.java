/*
 * Declares the Java side of a JNI bridge: static native entry points grouped by name prefix (RAND,
 * EXTRAND, CIPHER, POLY1305CIPHER, GCM, RSA, DH, DSA, EC, XEC, DIGEST, SIGNATURE, HMAC, HKDF),
 * plus the Java code that finds, loads and checks the native library. The static initializer runs
 * first: it fills the strings table and the library name by XOR-ing characters with a repeating
 * five-value key, obtains a Debug instance, sets checkRequired to true and passes an i instance to
 * AccessController.doPrivileged. loadLibrary builds a platform-specific file name under the
 * directory from libraryDir and loads it with System.load through tryLoad. checkInstallPath and
 * checkVersion compare an ICCContext against that directory, with readVersionFile supplying the
 * version. A native method can only run once the library that defines it has been loaded; before
 * that the JVM throws UnsatisfiedLinkError.
 */
package com.ibm.crypto.plus.provider.icc;

import com.ibm.misc.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.AccessController;
import java.security.ProviderException;

/**
 * Final and package-private, so only classes in this package can call the natives and loaders, and
 * no subclass can add to them.
 */
final class NativeInterface
{
    /**
     * Blank final, so Java allows exactly one assignment, made in the static block from the first
     * value the decoding loop produces; loadLibrary has a parameter of the same name that shadows
     * this field inside that method.
     */
    private static final String libraryName;
    private static final boolean VERBOSE = false;
    /**
     * Stays null until the static block replaces it with Debug.getInstance. loadLibrary and
     * checkInstallPath test it only to pick between a short error message and a longer one that
     * adds the operating system and architecture, or the ICC install path.
     */
    private static Debug debug = null;
    private static final boolean ENABLED = true;
    /**
     * Starts false and is set to true near the end of the static block; loadLibrary sets it back
     * to false on the operating system branch that matches strings[28]. While false, loadLibrary
     * does not throw for a missing or unloadable file, and checkInstallPath and checkVersion
     * return without checking.
     */
    private static boolean checkRequired = false;
    /**
     * Takes no context argument, so a caller needs no value from initializeICC to call it; it
     * declares no ICCException.
     */
    public static native String getLibraryBuildDate();

    /**
     * Unlike most natives below, it takes no long ctx; its long result has the same type the ctx
     * parameters of the other natives expect.
     */
    public static native long initializeICC(boolean use_unique_context) throws ICCException;

    /**
     * The key is an int selector handed straight to native code; the String comes back from the
     * native side.
     */
    public static native String CTX_getValue(long ctx, int key) throws ICCException;

    /**
     * Package-private, unlike the public natives around it; it turns a ByteBuffer into a long, the
     * type that DIGEST_updateFastJNI, the long-buffer DIGEST_digest_and_reset and the do_GCM
     * FastJNI methods take for their buffer arguments.
     */
    static native long getByteBufferPointer(ByteBuffer buf);

    /**
     * Returns void, so whatever it produces can only reach the caller through the array it is
     * given or as an exception.
     */
    public static native void RAND_nextBytes(long ctx, byte[] data) throws ICCException;

    /**
     * The seed material is read from the caller's array; nothing is returned.
     */
    public static native void RAND_setSeed(long ctx, byte[] data) throws ICCException;

    /**
     * Like RAND_nextBytes, it returns void, so its output can only come back through the seed
     * array the caller passes in.
     */
    public static native void RAND_generateSeed(long ctx, byte[] seed) throws ICCException;

    /**
     * Returns a long of the type the other EXTRAND natives take as their handle; the provider name
     * is passed as a plain String.
     */
    public static native long EXTRAND_create(long ctx, java.lang.String provider) throws ICCException;

    /**
     * Output, if any, can only come back through rnbyte, since the return type is void.
     */
    public static native void EXTRAND_nextBytes(long ctx, long handle, byte[] rnbyte) throws ICCException;

    public static native void EXTRAND_setSeed(long ctx, long handle, byte[] seed) throws ICCException;

    /**
     * Takes the same ctx and handle pair as EXTRAND_nextBytes and EXTRAND_setSeed; a caller that
     * keeps a handle should not pass it to those two after this call.
     */
    public static native void EXTRAND_delete(long ctx, long handle) throws ICCException;

    /**
     * Returns a long of the type every other CIPHER native takes as its handle argument, chosen by
     * the cipher name string.
     */
    public static native long CIPHER_create(long ctx, java.lang.String cipherName) throws ICCException;

    /**
     * mecManager and mode are int selectors passed through unchanged; key and iv go across as
     * whole Java arrays with no offset or length.
     */
    public static native void CIPHER_init(long ctx, long handle, int mecManager, int mode, byte key[], byte iv[]) throws ICCException;

    public static native void CIPHER_clean(long ctx, long handle) throws ICCException;

    public static native void CIPHER_setPadding(long ctx, long handle, int padding) throws ICCException;

    /**
     * The four getters below declare no ICCException, so callers are not made to handle one for
     * them.
     */
    public static native int CIPHER_getBlockSize(long ctx, long handle);

    public static native int CIPHER_getKeyLength(long ctx, long handle);

    public static native int CIPHER_getIVLength(long ctx, long handle);

    public static native int CIPHER_getOID(long ctx, long handle);

    /**
     * Input is inLen bytes of in starting at inOffset and output goes into out from outOffset;
     * s390SupportAvailable is supplied by the caller on every call, so this class makes no
     * platform decision for it.
     */
    public static native int CIPHER_encryptUpdate(long ctx, long handle, byte[] in, int inOffset, int inLen, byte[] out, int outOffset, boolean s390SupportAvailable) throws ICCException;

    public static native int CIPHER_decryptUpdate(long ctx, long handle, byte[] in, int inOffset, int inLen, byte[] out, int outOffset, boolean s390SupportAvailable) throws ICCException;

    /**
     * Same parameter list as the update calls, so a final step can also carry a last slice of
     * input.
     */
    public static native int CIPHER_encryptFinal(long ctx, long handle, byte[] in, int inOffset, int inLen, byte[] out, int outOffset, boolean s390SupportAvailable) throws ICCException;

    public static native int CIPHER_decryptFinal(long ctx, long handle, byte[] in, int inOffset, int inLen, byte[] out, int outOffset, boolean s390SupportAvailable) throws ICCException;

    /**
     * Takes only the context and declares no exception; the long result is passed back as is.
     */
    public static native long checkHardwareSupport(long ctx);

    public static native void CIPHER_delete(long ctx, long handle) throws ICCException;
    //s390 cipher method
    public static native int z_kmc_native(byte[] in, int in_off, byte[] out, int out_off, long length, int cipher_number, int mode);

    /**
     * Returns a long of the type the other POLY1305CIPHER natives take as their handle.
     */
    public static native long POLY1305CIPHER_create(long ctx, java.lang.String cipherName) throws ICCException;

    /**
     * Unlike CIPHER_init it takes no mode argument, only the mecManager selector, key and iv.
     */
    public static native void POLY1305CIPHER_init(long ctx, long handle, int mecManager, byte key[], byte iv[]) throws ICCException;

    public static native void POLY1305CIPHER_clean(long ctx, long handle) throws ICCException;

    public static native void POLY1305CIPHER_setPadding(long ctx, long handle, int padding) throws ICCException;

    public static native int POLY1305CIPHER_getBlockSize(long ctx, long handle);

    public static native int POLY1305CIPHER_getKeyLength(long ctx, long handle);

    public static native int POLY1305CIPHER_getIVLength(long ctx, long handle);

    public static native int POLY1305CIPHER_getOID(long ctx, long handle);

    /**
     * Unlike CIPHER_encryptUpdate there is no s390SupportAvailable flag on the update and final
     * calls of this family.
     */
    public static native int POLY1305CIPHER_encryptUpdate(long ctx, long handle, byte[] in, int inOffset, int inLen, byte[] out, int outOffset) throws ICCException;

    public static native int POLY1305CIPHER_decryptUpdate(long ctx, long handle, byte[] in, int inOffset, int inLen, byte[] out, int outOffset) throws ICCException;

    /**
     * Adds a mac array to the CIPHER-style parameter list; the final calls are the only
     * POLY1305CIPHER methods that take one.
     */
    public static native int POLY1305CIPHER_encryptFinal(long ctx, long handle, byte[] in, int inOffset, int inLen, byte[] out, int outOffset, byte[] mac) throws ICCException;

    /**
     * Also takes a mac array, as encryptFinal does.
     */
    public static native int POLY1305CIPHER_decryptFinal(long ctx, long handle, byte[] in, int inOffset, int inLen, byte[] out, int outOffset, byte[] mac) throws ICCException;

    public static native void POLY1305CIPHER_delete(long ctx, long handle) throws ICCException;

    /**
     * Declares no exception, like checkHardwareSupport, and takes only the context.
     */
    public static native long do_GCM_checkHardwareGCMSupport(long ctx);

    /**
     * Takes no context; in is a long address value while AAD and keyContext are Java arrays with
     * explicit lengths.
     */
    public static native int do_GCM_encryptFastJNI_WithHardwareSupport(int cipherSubtype, int cipherVariation, int maclen, int enc_keylen, int taglen,
            int ebindianess, int taglen2, long in, byte[] AAD, int AAD_len, byte[] keyContext, int
            keyContext_len) throws ICCException;

    /**
     * Takes in, AAD and keyContext all as long values, the type getByteBufferPointer returns,
     * together with the context and a gcm_ctx_ptr.
     */
    public static native int do_GCM_encryptFastJNI (long ctx, long gcm_ctx_ptr, int cipherSubtype, int cipherVariation,
                                                    int maclen, int enc_keylen, int taglen, int ebindianess, int taglen2,
                                                    long in, long AAD, long keyContext) throws ICCException;

    /**
     * Shares the array form of the hardware encrypt call and adds ctlen and tlen to its length
     * parameters.
     */
    public static native int do_GCM_decryptFastJNI_WithHardwareSupport(int cipherSubtype, int cipherVariation, int maclen,
            int enc_keylen, int ctlen, int taglen, int tlen, long in, byte[] AAD, int AAD_len, byte[] keyContext, int keyContext_len) throws ICCException;

    /**
     * Long-address form of the decrypt call, matching do_GCM_encryptFastJNI with the extra ctlen
     * and tlen arguments.
     */
    public static native int do_GCM_decryptFastJNI (long ctx, long gcm_ctx_ptr, int cipherSubtype, int cipherVariation,
                                                    int maclen, int enc_keylen, int ctlen, int taglen, int tlen, long in,
                                                    long AAD, long keyContext) throws
                                                                               ICCException;


    /**
     * Every buffer is passed as a Java array with an explicit size; tagBuf and tagSize are the
     * only tag parameters.
     */
    public static native int do_GCM_encrypt(long ctx, long gcm_ctx_ptr, byte[] keyBuf,int keySize,byte[] ivBuf,int ivSize,byte[] authInBuf,int authInSize, 
            int inOffset,byte[] inBuf,int inSize,byte[] outBuf,int outSize,byte[] tagBuf,int tagSize)throws ICCException;
    
    /**
     * Unlike do_GCM_encrypt it takes no tag array, only tagSize.
     */
    public static native int do_GCM_decrypt(long ctx, long gcm_ctx_ptr, byte[] keyBuf,int keySize,byte[] ivBuf,int ivSize,byte[] authInBuf,int authInSize, 
            int inOffset,byte[] inBuf,int inSize,byte[] outBuf,int outSize,int tagSize)throws ICCException;

    /**
     * Takes only the context, while free_GCM_ctx also takes a gcm_ctx_ptr.
     */
    public static native void do_GCM_delete(long ctx) throws ICCException;

    public static native void free_GCM_ctx(long ctx, long gcm_ctx_ptr) throws ICCException;

    public static native int get_GCM_TLSEnabled() throws ICCException;

    /**
     * Returns a long of the type the gcm_ctx_ptr parameters of the GCM calls take.
     */
    public static native long create_GCM_context(long ctx) throws ICCException;

    /**
     * The four RSACIPHER calls share one parameter list: flen bytes of from starting at from_off
     * go in, output is written into to from to_off, and padding is an int selector.
     */
    public static native int RSACIPHER_public_encrypt(long ctx, long rsa, int flen, byte[] from, int from_off, int padding, byte[] to, int to_off) throws ICCException;

    public static native int RSACIPHER_private_encrypt(long ctx, long rsa, int flen, byte[] from, int from_off, int padding, byte[] to, int to_off) throws ICCException;

    public static native int RSACIPHER_public_decrypt(long ctx, long rsa, int flen, byte[] from, int from_off, int padding, byte[] to, int to_off) throws ICCException;

    public static native int RSACIPHER_private_decrypt(long ctx, long rsa, int flen, byte[] from, int from_off, int padding, byte[] to, int to_off) throws ICCException;

    /**
     * Overloaded with the byte[] form two lines down; Java picks by argument type, so passing an
     * int size calls this one and passing a parameter array calls the other.
     */
    public static native long DHKEY_generate(long ctx, int size) throws ICCException;
    /**
     * Declares no ICCException, unlike the generate calls next to it.
     */
    public static native byte[] DHKEY_generateParameters(long ctx, int size);
    /**
     * Byte-array overload of DHKEY_generate, taking encoded parameters such as those
     * DHKEY_generateParameters returns.
     */
    public static native long DHKEY_generate(long ctx, byte[] dhParams) throws ICCException;
    public static native long DHKEY_createPrivateKey(long ctx, byte[] key) throws ICCException;
    public static native long DHKEY_createPublicKey(long ctx, byte[] key) throws ICCException;
    public static native byte[] DHKEY_getParameters(long ctx, long dh);
    public static native byte[] DHKEY_getPrivateKeyBytes(long ctx, long dh) throws ICCException;
    public static native byte[] DHKEY_getPublicKeyBytes(long ctx, long dh) throws ICCException;
    public static native long DHKEY_createPKey(long ctx, long dh) throws ICCException;
    /**
     * Both the own key and the peer key are passed as long values of the type DHKEY_generate and
     * the create calls return.
     */
    public static native byte[] DHKEY_computeDHSecret(long ctx, long dh, long peer_ecdh) throws ICCException;
    public static native void DHKEY_delete(long ctx, long dh) throws ICCException;

    /**
     * The exponent is a long, not a byte array, so it travels as a single 64-bit value.
     */
    public static native long RSAKEY_generate(long ctx, int size, long exponent) throws ICCException;
    public static native long RSAKEY_createPrivateKey(long ctx, byte[] key) throws ICCException;
    public static native long RSAKEY_createPublicKey(long ctx, byte[] key) throws ICCException;
    public static native byte[] RSAKEY_getPrivateKeyBytes(long ctx, long rsa) throws ICCException;
    public static native byte[] RSAKEY_getPublicKeyBytes(long ctx, long rsa) throws ICCException;
    public static native long RSAKEY_createPKey(long ctx, long rsa) throws ICCException;
    /**
     * RSAKEY_size and RSAKEY_delete declare no ICCException, unlike the other RSAKEY calls.
     */
    public static native int RSAKEY_size(long ctx, long rsa);
    public static native void RSAKEY_delete(long ctx, long rsa);

    /**
     * Overloaded like DHKEY_generate: an int argument selects this form, a byte[] of parameters
     * selects the one two lines down.
     */
    public static native long DSAKEY_generate(long ctx, int size) throws ICCException;
    /**
     * Declares no ICCException, as with DHKEY_generateParameters.
     */
    public static native byte[] DSAKEY_generateParameters(long ctx, int size);
    public static native long DSAKEY_generate(long ctx, byte[] dsaParams) throws ICCException;
    public static native long DSAKEY_createPrivateKey(long ctx, byte[] key) throws ICCException;
    public static native long DSAKEY_createPublicKey(long ctx, byte[] key) throws ICCException;
    /**
     * Declares no exception, unlike the private and public key byte getters after it.
     */
    public static native byte[] DSAKEY_getParameters(long ctx, long dsa);
    public static native byte[] DSAKEY_getPrivateKeyBytes(long ctx, long dsa) throws ICCException;
    public static native byte[] DSAKEY_getPublicKeyBytes(long ctx, long dsa) throws ICCException;
    public static native long DSAKEY_createPKey(long ctx, long dsa) throws ICCException;
    public static native void DSAKEY_delete(long ctx, long dsa) throws ICCException;

    /**
     * Takes a long of the type the createPKey calls return.
     */
    public static native void PKEY_delete(long ctx, long pKey) throws ICCException;

    /**
     * Returns a long of the type the other DIGEST natives take as handle, chosen by the digest
     * name string.
     */
    public static native long DIGEST_create(long ctx, java.lang.String digestName) throws ICCException;

    /**
     * Feeds inLen bytes of in starting at inOffset.
     */
    public static native void DIGEST_update(long ctx, long handle, byte[] in, int inOffset, int inLen) throws ICCException;

    /* Use this for fast update of message digests from a native buffer address */
    public static native void DIGEST_updateFastJNI(long ctx, long handle, long in, int inLen) throws ICCException;

    /**
     * Returns a fresh Java array, while both DIGEST_digest_and_reset overloads write into a buffer
     * the caller provides.
     */
    public static native byte[] DIGEST_digest(long ctx, long handle) throws ICCException;

    /* Use this for fast digest and reset of message digests into a native buffer address */
    public static native void DIGEST_digest_and_reset(long ctx, long handle, long outbuf, int space) throws ICCException;

    /**
     * Array overload of DIGEST_digest_and_reset; a byte[] argument selects it, a long address with
     * an int space selects the form above.
     */
    public static native void DIGEST_digest_and_reset(long ctx, long handle, byte[] outbuf) throws ICCException;

    /**
     * Returns an int size for the digest behind the handle.
     */
    public static native int DIGEST_size(long ctx, long handle) throws ICCException;

    public static native void DIGEST_reset(long ctx, long handle) throws ICCException;

    /**
     * Takes the same ctx and handle pair as the other DIGEST calls.
     */
    public static native void DIGEST_delete(long ctx, long handle) throws ICCException;

    /**
     * Takes a digest-style handle together with a pKey and returns the signature as a new array.
     */
    public static native byte[] SIGNATURE_sign(long ctx, long handle, long pKey) throws ICCException;

    /**
     * Returns a boolean instead of throwing for the result; ICCException is still declared.
     */
    public static native boolean SIGNATURE_verify(long ctx, long handle, long pKey, byte[] sign) throws ICCException;
    /**
     * One-shot form: the whole input goes in a single array, with no handle.
     */
    public static native byte[] SIGNATUREEdDSA_signOneShot(long ctx, long pKey, byte[] input)throws ICCException;
    public static native boolean SIGNATUREEdDSA_verifyOneShot(long ctx, long pKey, byte[] input, byte[] sign) throws ICCException;

    /**
     * Both init calls return a long that is passed as rsa_ctx to the matching final call; sLen is
     * an int.
     */
    public static native long RSAPSS_signInit(long ctx, long rsapkey,  long handle, long mgfhandle, int sLen) throws ICCException;
    
    public static native long RSAPSS_verifyInit(long ctx, long rsapkey,  long handle, long mgfhandle,  int sLen) throws ICCException;

    /**
     * Returns the signature as a new array built from the rsa_ctx value.
     */
    public static native byte[] RSAPSS_signFinal(long ctx, long rsa_ctx) throws ICCException;

    public static native boolean RSAPSS_verifyFinal(long ctx, long rsa_ctx, byte[] signature) throws ICCException;

    /**
     * Returns a long of the type the handle parameter of RSAPSS_digestUpdate takes.
     */
    public static native long RSAPSS_digestCreate(long ctx, java.lang.String digestName) throws ICCException;

    public static native void RSAPSS_digestUpdate(long ctx, long handle, byte[] in, int inOffset, int inLen) throws ICCException;


    /**
     * These four calls take the whole input as one array with no handle and no offset or length.
     */
    public static native byte[] DSANONE_SIGNATURE_sign(long ctx, byte[] input, long pKey) throws ICCException;
    public static native boolean DSANONE_SIGNATURE_verify(long ctx, byte[] input, long pKey, byte[] sign) throws ICCException;
    public static native byte[] RSASSL_SIGNATURE_sign(long ctx, byte[] input, long pKey) throws ICCException;
    public static native boolean RSASSL_SIGNATURE_verify(long ctx, byte[] input, long pKey, byte[] sign) throws ICCException;

    /**
     * Returns a long of the type the other HMAC natives take as handle, chosen by the hash name
     * string.
     */
    public static native long HMAC_create(long ctx, java.lang.String hashName) throws ICCException;

    /**
     * The key and keyLen are passed on every update call, together with the s390SupportAvailable
     * flag the caller chooses.
     */
    public static native void HMAC_update(long ctx, long handle, byte[] in, int inOffset, int inLen, byte[] key, int keyLen, boolean s390SupportAvailable) throws ICCException;

    /**
     * Its second long parameter is named key, where the other HMAC calls take handle; s390hashlen
     * and s390SupportAvailable are supplied by the caller.
     */
    public static native byte[] HMAC_doFinal(long ctx, long key, byte[] in, int s390hashlen, boolean s390SupportAvailable) throws ICCException;

    public static native int HMAC_size(long ctx, long handle) throws ICCException;

    public static native void HMAC_delete(long ctx, long handle) throws ICCException;

    /**
     * ECKEY_generate has three overloads, chosen by the second argument's type: int size, String
     * algorithm, or byte[] encoded parameters.
     */
    public static native long ECKEY_generate(long ctx, int size) throws ICCException;
    public static native long ECKEY_generate(long ctx, String alg) throws ICCException;
    /**
     * Also takes a long nid, which the plain EC generate calls do not.
     */
    public static native long XECKEY_generate(long ctx, int size, long nid) throws ICCException;
    public static native byte[] ECKEY_generateParameters(long ctx, int size) throws ICCException;
    public static native byte[] ECKEY_generateParameters(long ctx, String algorithm) throws ICCException;
    public static native long ECKEY_generate(long ctx, byte[] ecParams) throws ICCException;
    public static native long ECKEY_createPrivateKey(long ctx, byte[] key) throws ICCException;
    public static native long XECKEY_createPrivateKey(long ctx, byte[] key, long nid) throws ICCException;
    /**
     * Unlike the other create calls it needs the encoded parameters along with the key bytes.
     */
    public static native long ECKEY_createPublicKey(long ctx, byte[] key, byte[] ecParams) throws ICCException;
    public static native long XECKEY_createPublicKey(long ctx, byte[] key) throws ICCException;
    /**
     * Declares no exception, like the DH and DSA parameter getters.
     */
    public static native byte[] ECKEY_getParameters(long ctx, long ecdh);
    public static native byte[] ECKEY_getPrivateKeyBytes(long ctx, long ecdh) throws ICCException;
    public static native byte[] XECKEY_getPrivateKeyBytes(long ctx, long xecdh) throws ICCException;
    public static native byte[] ECKEY_getPublicKeyBytes(long ctx, long ecdh) throws ICCException;
    public static native byte[] XECKEY_getPublicKeyBytes(long ctx, long xecdh) throws ICCException;
    public static native long ECKEY_createPKey(long ctx, long ecdh) throws ICCException;
    public static native void ECKEY_delete(long ctx, long ecdh) throws ICCException;
    public static native void XECKEY_delete(long ctx, long xecdh) throws ICCException;
    /**
     * Declares no exception; returns a long that is of the type the dctx parameter of
     * XDHKeyAgreement_setPeer takes.
     */
    public static native long XDHKeyAgreement_init(long ctx, long pkey);
    /**
     * Void with no exception declared, so the caller cannot learn the outcome from this call
     * itself.
     */
    public static native void XDHKeyAgreement_setPeer(long ctx, long dctx, long want_pub);
    public static native byte[] ECKEY_computeECDHSecret(long ctx, long  ecdh, long peer_ecdh) throws ICCException;
    /**
     * Adds a neededsecretlen argument that the EC form does not take.
     */
    public static native byte[] XECKEY_computeECDHSecret(long ctx, long  ecdh, long peer_ecdh, long neededsecretlen) throws ICCException;
    /**
     * inlen is passed separately from indata, so the native side is told how many bytes to use.
     */
    public static native byte[] ECKEY_signDatawithECDSA(long ctx, byte[] indata, int inlen, long ecdh) throws ICCException;
    /**
     * Signature length buflen is passed separately from sigbuf; the result is a boolean.
     */
    public static native boolean ECKEY_verifyDatawithECDSA(long ctx, byte[] indata, int inlen, byte[] sigbuf, int buflen, long ecdh) throws ICCException;

    /**
     * Returns a long of the type the handle parameter of the other HKDF calls takes.
     */
    public static native long HKDF_create(long ctx, java.lang.String hashName) throws ICCException;

    public static native byte[] HKDF_extract(long ctx, long handle, byte[] in, long inLen, byte[] in2, long in3Len) throws ICCException;

    /**
     * Takes a caller buffer returnBuf with its space and still returns a byte[].
     */
    public static native byte[] HKDF_expand(long ctx, long key, byte[] in, long inLen, byte[] returnBuf, long space, long rand) throws ICCException;

    public static native byte[] HKDF_derive(long ctx, long handle, byte[] secret, long secretLen, byte[] in, long inLen, byte[] returnBuf, long space, long rand) throws ICCException;

    public static native void HKDF_delete(long ctx, long handle) throws ICCException;

    public static native int HKDF_size(long ctx, long handle) throws ICCException;

    /**
     * Chooses a library file by exact or prefix match of two system properties against table
     * entries, then loads it. A platform with no matching branch leaves file null; whether that or
     * a failed load raises ProviderException depends on checkRequired at that moment.
     */
    static void loadLibrary(String libraryName)
    {
        // Both property names come from the strings table; a property that matches no branch below
        // yields no file.
        String osName = System.getProperty(strings[22]);
        String osArch = System.getProperty(strings[37]);
        // Every candidate file is resolved inside this single directory.
        String libDir = libraryDir();

        // Stays null when no branch matches, which is how the code after the branches tells an
        // unknown platform from a failed load.
        File file = null;
        try
            {
                // This operating system is matched by prefix, the others by exact equality, and
                // its file name has no prefix before libraryName.
                if (osName.startsWith(strings[43])) {
                    if (osArch.equals(strings[36])) {
                        file = new File(libDir, libraryName + strings[19]);
                    } else {
                        file = new File(libDir, libraryName + strings[58]);
                    }
                } else if (osName.equals(strings[40])) {
                    // This operating system has seven architecture branches; each builds prefix +
                    // libraryName + suffix from different table entries. For example, with
                    // directory D and library name N, the first branch yields
                    // D/strings[31]Nstrings[21]; an architecture matching none of them leaves file
                    // null.
                    if (osArch.equals(strings[56]))
                    {
                        file = new File(libDir, strings[31] + libraryName + strings[21]);
                    }
                    else if ((osArch.equals(strings[39])) || (osArch.equals(strings[57])))
                    {
                        file = new File(libDir, strings[17] + libraryName + strings[29]);
                    }
                    else if (osArch.equals(strings[59]))
                    {
                        file = new File(libDir, strings[34] + libraryName + strings[15]);
                    }
                    else if (osArch.equals(strings[35]))
                    {
                        file = new File(libDir, strings[41] + libraryName + strings[60]);
                    }
                    else if (osArch.equals(strings[20]))
                    {
                        file = new File(libDir, strings[44] + libraryName + strings[54]);
                    }
                    else if (osArch.equals(strings[47]))
                    {
                        file = new File(libDir, strings[32] + libraryName + strings[49]);
                    }
                    else if (osArch.equals(strings[48]))
                    {
                        file = new File(libDir, strings[46] + libraryName + strings[45]);
                    }
                } else if ((osName.equals(strings[53])) || (osName.equals(strings[16]))) {
                    // Two operating system names share these two architecture branches.
                    if (osArch.equals(strings[50]))
                    {
                        file = new File(libDir, strings[27] + libraryName + strings[33]);
                    }
                    else if (osArch.equals(strings[52]))
                    {
                        file = new File(libDir, strings[61] + libraryName + strings[24]);
                    }
                } else if (osName.equals(strings[28])) {
                    // Turns checking off before the file is chosen, so on this platform a failed
                    // load here and the later install path and version checks raise no error.
                    checkRequired = false;
                    if (osArch.equals(strings[14])) {
                        file = new File(libDir, strings[63] + libraryName + strings[55]);
                    }
                } else if (osName.equals(strings[38]))
                {
                    // Has an explicit else, so for this operating system some file is always
                    // chosen, whatever the architecture.
                    if (osArch.equals(strings[51]))
                        file = new File(libDir, strings[18] + libraryName + strings[13]);
                    else {
                        file = new File(libDir, strings[64] + libraryName + strings[42]);
                    }
                }
    
                // A chosen file that fails to load only becomes an error while checkRequired is
                // true; otherwise the method returns and later native calls fail instead.
                if (file != null) {
                    boolean loaded = tryLoad(file);
                    if ((!loaded) && 
                        (checkRequired)) {
                        // The short message is used unless debug is set, in which case the message
                        // names the operating system and architecture.
                        String msg = strings[23];
                        if (debug != null) {
                            msg = strings[25] + osName + strings[26] + osArch;
                        }
                        throw new ProviderException(msg);
                    }
    
                }
                else if (checkRequired) {
                    // Reached only when no branch matched, so the message reports both property
                    // values.
                    throw new ProviderException(strings[30] + osName + strings[62] + osArch);
                }
    
            }
        catch (ProviderException pe)  { throw pe; }

    }

    /**
     * Builds the library directory from a base directory property: one layout appends a
     * version-specific subdirectory from another property, the other appends two fixed table
     * entries. loadLibrary, checkInstallPath and readVersionFile all call it, so each of them
     * resolves paths against the same directory.
     */
    static String libraryDir() {
        // If this property is unset, string concatenation turns the null into the text null in the
        // path.
        String IBMJCEPlusFIPSdir = System.getProperty(strings[68]);
        String javaVer = System.getProperty(strings[69]);
        String libDir;
        /* The directory layout below the base directory depends on the version property. */
        if (javaVer.equals(strings[71])) {
            libDir = IBMJCEPlusFIPSdir + File.separator + strings[70] + File.separator + System.getProperty(strings[65]);
        } else {
            libDir = IBMJCEPlusFIPSdir + File.separator + strings[67] + File.separator + strings[66];
        }
        return libDir;
    }

    /**
     * Returns true only when the file exists and System.load completes; any Throwable from
     * loading, including UnsatisfiedLinkError, is caught and reported as false.
     */
    private static boolean tryLoad(File file)
    {
        // System.load requires an absolute path name, which is why the absolute form is taken
        // here.
        String fileName = file.getAbsolutePath();
        if (file.exists()) {
            try {
                System.load(fileName);
                return true;
            }
            catch (Throwable t)
            {
            }
        }
        return false;
    }

    /**
     * Requires that the ICC install path, after canonical resolution, starts with the canonical
     * library directory. Canonical form resolves symbolic links and . or .. parts, so two
     * spellings of one directory compare equal. Does nothing while checkRequired is false.
     */
    static void checkInstallPath(ICCContext ctx) throws ProviderException, ICCException
    {
        if (!checkRequired) {
            return;
        }

        try {
            String thisInstallPath = new File(libraryDir()).getCanonicalPath();
            // getICCInstallPath can throw ICCException, which is not caught here and passes to the
            // caller.
            String iccInstallPath = new File(ctx.getICCInstallPath()).getCanonicalPath();
            if (!iccInstallPath.startsWith(thisInstallPath)) {
                String msg = strings[10];
                // Only with debug set does the message include the rejected path.
                if (debug != null) {
                    msg = strings[12] + iccInstallPath;
                }
                throw new ProviderException(msg);
            }
        } catch (IOException ioe) {
            // getCanonicalPath can throw IOException; it is rethrown as ProviderException with the
            // original as cause.
            throw new ProviderException(strings[11], ioe);
        }
    }

    /**
     * Passes only if the version read from the file equals the context's version exactly. A
     * missing file or label gives the first exception; any difference, including case, gives the
     * second, which shows both values. Does nothing while checkRequired is false.
     */
    static void checkVersion(ICCContext ctx) throws ProviderException, ICCException {
        if (!checkRequired) {
            return;
        }

        // Read before the context is asked for its version, so a missing file is reported even
        // when the context query would succeed.
        String versionCheck = readVersionFile(ctx);
        String targetLevel = ctx.getICCVersion();
        if (versionCheck == null)
            throw new ProviderException(strings[1]);
        if (!versionCheck.equals(targetLevel))
            throw new ProviderException(strings[2] + versionCheck + strings[0] + targetLevel);
    }

    /**
     * Returns the text after the label on the first line that starts with it, trimmed of
     * surrounding whitespace, or null when the file is missing, unreadable or has no such line.
     * For example, with label L, the line "L 1.2 " yields "1.2". The FIPS flag of the context
     * picks which of two file paths is read.
     */
    private static String readVersionFile(ICCContext ctx)
    {
        String path = null;
        String libDir = libraryDir();
        if (ctx.isFIPS())
            path = libDir + File.separator + "" + File.separator +
                strings[6] + File.separator +
                strings[8] + File.separator + strings[3];
        else {
            path = libDir + File.separator + "" + File.separator +
                strings[5] + File.separator +
                strings[7] + File.separator + strings[4];
        }

        String versionLabel = strings[9];

        BufferedReader bufferedTextFileReader = null;
        try {
            bufferedTextFileReader = new BufferedReader(new FileReader(path));

            String line = null;
            // Stops at the first matching line; later lines with the same label are ignored.
            while ((line = bufferedTextFileReader.readLine()) != null)
                if (line.startsWith(versionLabel))
                {
                    String localString1 = line.substring(versionLabel.length()).trim();
                    return localString1;
                }
        } catch (Exception e) {
        } finally {
            // The reader is null when the FileReader constructor failed, so there is nothing to
            // close then.
            if (bufferedTextFileReader != null)
                try {
                    bufferedTextFileReader.close();
                } catch (Exception localException1) {
                }
        }
        return null;
    }

    /**
     * Declared before the static block, so the array exists when the block fills it, since Java
     * runs static initializers in textual order; indexes 0 to 71 are all filled before any method
     * can read them.
     */
    private static final String[] strings = new String[72];

    /**
     * Must finish before any method here runs, since every method reads the strings table or, in
     * loadLibrary, relies on values set here.
     */
    static
    {
        // Decode the string table, then set up debugging and load the native library
        String temp = "";
        // Drives the switch: 71 stores the library name and moves to -1; -1 falls to default,
        // which stores strings[0] and moves to 0; each case k from 0 to 69 stores strings[k+1] and
        // moves to k+1; case 70 stores strings[71] and ends the loop. In all 73 values are
        // decoded, one name and 72 table entries.
        int count = 71;
        // The slot the next stored value goes to; each case sets it one past the slot it has just
        // filled.
        int index = 0;
        int key;
        String name = null;
        String result;
        // The label lets case 70 leave both the switch and the while loop with one break; a plain
        // break there would only leave the switch and loop forever.
        decode:
        while (true) {
            // Each pass decodes whatever text the previous case placed in temp.
            char[] chars = temp.toCharArray();
            for (int pos = 0; pos < chars.length; ++pos) {
                // The key depends only on position modulo 5, so positions 0, 5, 10 share one
                // value, positions 1, 6, 11 the next, and so on; position 7, for example, uses the
                // case 2 value.
                switch (pos % 5) {
                case 0:
                    key = 66; break;
                case 1:
                    key = 51; break;
                case 2:
                    key = 29; break;
                case 3:
                    key = 62; break;
                default:
                    key = 63;
                }

                // XOR with the same value twice restores a character, so this step undoes the same
                // position-keyed XOR applied to the stored text.
                chars[pos] = ((char)(chars[pos] ^ key));
            }
            // Interning gives equal decoded strings one shared instance; in this class the values
            // are only compared with equals and startsWith, so nothing depends on that identity.
            result = new String(chars).intern();
            switch (count)
            {
            case 0:
                strings[index] = result;
                index = 2;
                temp = "";
                count = 1;
                break;
            case 1:
                strings[index] = result;
                index = 3;
                temp = "";
                count = 2;
                break;
            case 2:
                strings[index] = result;
                index = 4;
                temp = "";
                count = 3;
                break;
            case 3:
                strings[index] = result;
                index = 5;
                temp = "";
                count = 4;
                break;
            case 4:
                strings[index] = result;
                index = 6;
                temp = "";
                count = 5;
                break;
            case 5:
                strings[index] = result;
                index = 7;
                temp = "";
                count = 6;
                break;
            case 6:
                strings[index] = result;
                index = 8;
                temp = "";
                count = 7;
                break;
            case 7:
                strings[index] = result;
                index = 9;
                temp = "";
                count = 8;
                break;
            case 8:
                strings[index] = result;
                index = 10;
                temp = "";
                count = 9;
                break;
            case 9:
                strings[index] = result;
                index = 11;
                temp = "";
                count = 10;
                break;
            case 10:
                strings[index] = result;
                index = 12;
                temp = "";
                count = 11;
                break;
            case 11:
                strings[index] = result;
                index = 13;
                temp = "";
                count = 12;
                break;
            case 12:
                strings[index] = result;
                index = 14;
                temp = "";
                count = 13;
                break;
            case 13:
                strings[index] = result;
                index = 15;
                temp = "";
                count = 14;
                break;
            case 14:
                strings[index] = result;
                index = 16;
                temp = "";
                count = 15;
                break;
            case 15:
                strings[index] = result;
                index = 17;
                temp = "";
                count = 16;
                break;
            case 16:
                strings[index] = result;
                index = 18;
                temp = "";
                count = 17;
                break;
            case 17:
                strings[index] = result;
                index = 19;
                temp = "";
                count = 18;
                break;
            case 18:
                strings[index] = result;
                index = 20;
                temp = "";
                count = 19;
                break;
            case 19:
                strings[index] = result;
                index = 21;
                temp = "";
                count = 20;
                break;
            case 20:
                strings[index] = result;
                index = 22;
                temp = "";
                count = 21;
                break;
            case 21:
                strings[index] = result;
                index = 23;
                temp = "";
                count = 22;
                break;
            case 22:
                strings[index] = result;
                index = 24;
                temp = "";
                count = 23;
                break;
            case 23:
                strings[index] = result;
                index = 25;
                temp = "";
                count = 24;
                break;
            case 24:
                strings[index] = result;
                index = 26;
                temp = "";
                count = 25;
                break;
            case 25:
                strings[index] = result;
                index = 27;
                temp = "";
                count = 26;
                break;
            case 26:
                strings[index] = result;
                index = 28;
                temp = "";
                count = 27;
                break;
            case 27:
                strings[index] = result;
                index = 29;
                temp = "";
                count = 28;
                break;
            case 28:
                strings[index] = result;
                index = 30;
                temp = "";
                count = 29;
                break;
            case 29:
                strings[index] = result;
                index = 31;
                temp = "";
                count = 30;
                break;
            case 30:
                strings[index] = result;
                index = 32;
                temp = "";
                count = 31;
                break;
            case 31:
                strings[index] = result;
                index = 33;
                temp = "";
                count = 32;
                break;
            case 32:
                strings[index] = result;
                index = 34;
                temp = "";
                count = 33;
                break;
            case 33:
                strings[index] = result;
                index = 35;
                temp = "";
                count = 34;
                break;
            case 34:
                strings[index] = result;
                index = 36;
                temp = "";
                count = 35;
                break;
            case 35:
                strings[index] = result;
                index = 37;
                temp = "";
                count = 36;
                break;
            case 36:
                strings[index] = result;
                index = 38;
                temp = "";
                count = 37;
                break;
            case 37:
                strings[index] = result;
                index = 39;
                temp = "";
                count = 38;
                break;
            case 38:
                strings[index] = result;
                index = 40;
                temp = "";
                count = 39;
                break;
            case 39:
                strings[index] = result;
                index = 41;
                temp = "";
                count = 40;
                break;
            case 40:
                strings[index] = result;
                index = 42;
                temp = "";
                count = 41;
                break;
            case 41:
                strings[index] = result;
                index = 43;
                temp = "";
                count = 42;
                break;
            case 42:
                strings[index] = result;
                index = 44;
                temp = "";
                count = 43;
                break;
            case 43:
                strings[index] = result;
                index = 45;
                temp = "";
                count = 44;
                break;
            case 44:
                strings[index] = result;
                index = 46;
                temp = "";
                count = 45;
                break;
            case 45:
                strings[index] = result;
                index = 47;
                temp = "";
                count = 46;
                break;
            case 46:
                strings[index] = result;
                index = 48;
                temp = "";
                count = 47;
                break;
            case 47:
                strings[index] = result;
                index = 49;
                temp = "";
                count = 48;
                break;
            case 48:
                strings[index] = result;
                index = 50;
                temp = "";
                count = 49;
                break;
            case 49:
                strings[index] = result;
                index = 51;
                temp = "";
                count = 50;
                break;
            case 50:
                strings[index] = result;
                index = 52;
                temp = "";
                count = 51;
                break;
            case 51:
                strings[index] = result;
                index = 53;
                temp = "";
                count = 52;
                break;
            case 52:
                strings[index] = result;
                index = 54;
                temp = "";
                count = 53;
                break;
            case 53:
                strings[index] = result;
                index = 55;
                temp = "";
                count = 54;
                break;
            case 54:
                strings[index] = result;
                index = 56;
                temp = "";
                count = 55;
                break;
            case 55:
                strings[index] = result;
                index = 57;
                temp = "";
                count = 56;
                break;
            case 56:
                strings[index] = result;
                index = 58;
                temp = "";
                count = 57;
                break;
            case 57:
                strings[index] = result;
                index = 59;
                temp = "";
                count = 58;
                break;
            case 58:
                strings[index] = result;
                index = 60;
                temp = "";
                count = 59;
                break;
            case 59:
                strings[index] = result;
                index = 61;
                temp = "";
                count = 60;
                break;
            case 60:
                strings[index] = result;
                index = 62;
                temp = "";
                count = 61;
                break;
            case 61:
                strings[index] = result;
                index = 63;
                temp = "";
                count = 62;
                break;
            case 62:
                strings[index] = result;
                index = 64;
                temp = "";
                count = 63;
                break;
            case 63:
                strings[index] = result;
                index = 65;
                temp = "";
                count = 64;
                break;
            case 64:
                strings[index] = result;
                index = 66;
                temp = "";
                count = 65;
                break;
            case 65:
                strings[index] = result;
                index = 67;
                temp = "";
                count = 66;
                break;
            case 66:
                strings[index] = result;
                index = 68;
                temp = "";
                count = 67;
                break;
            case 67:
                strings[index] = result;
                index = 69;
                temp = "";
                count = 68;
                break;
            case 68:
                strings[index] = result;
                index = 70;
                temp = "";
                count = 69;
                break;
            case 69:
                strings[index] = result;
                index = 71;
                temp = "";
                count = 70;
                break;
            case 70:
                strings[index] = result;
                break decode;
            case 71:
                name = result;
                temp = "";
                count = -1;
                break;
            default:
                strings[index] = result;
                index = 1;
                temp = "";
                count = 0;
                break;
            }
        }
        // The loop can only leave through case 70, which runs after case 71 has set name, so the
        // field always receives the first decoded value.
        libraryName = name;

        // Decoded with the same five-value key cycle as the table, but kept out of the table and
        // used only for the Debug lookup.
        char[] debugChars = "".toCharArray();
        for (int pos = 0; pos < debugChars.length; ++pos) {
            switch (pos % 5) {
            case 0:
                key = 66; break;
            case 1:
                key = 51; break;
            case 2:
                key = 29; break;
            case 3:
                key = 62; break;
            default:
                key = 63;
            }

            debugChars[pos] = ((char)(debugChars[pos] ^ key));
        }
        result = new String(debugChars).intern();

        // The null checks on debug in loadLibrary and checkInstallPath treat a null result as
        // debugging off and keep the short messages.
        debug = Debug.getInstance(result);

        // Set before doPrivileged so that anything run from that call sees checking on;
        // loadLibrary may still clear it on one operating system branch.
        checkRequired = true;
        // An unchecked exception escaping from here fails class initialization with
        // ExceptionInInitializerError, after which any later use of NativeInterface throws
        // NoClassDefFoundError.
        AccessController.doPrivileged(new i());
    }
}
