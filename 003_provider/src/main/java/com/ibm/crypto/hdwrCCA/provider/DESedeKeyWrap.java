/*
 * Wraps DES or triple-DES keys under a triple-DES wrapping key and unwraps 64-byte wrapped tokens
 * back into DES or DESede key objects, as a Cipher key-wrap engine. One of the three engineInit
 * overloads must run first. Each one validates its input, records WRAP or UNWRAP in cipherState,
 * stores the wrapping key and resets the optional settings, which a CCAAlgorithmParameterSpec may
 * then fill in. engineWrap and engineUnwrap check that state, pass the encoded key bytes
 * (converted when the native encoding flag is set) to SymmetricKeyUtils, and on unwrap may convert
 * the result into a CKDS key. All messages and debug names come from the strings table that the
 * static initializer builds.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;
import java.util.stream.IntStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

/**
 * The triple-DES key wrap algorithm.
 * 
 */

public final class DESedeKeyWrap extends SymmetricKeyWrap {

    /**
     * Reported by engineGetBlockSize; eight bytes is the DES block size.
     */
    private static final int BLOCK_SIZE = 8;
    /**
     * Every wrapped token has this size: engineGetOutputSize returns it for any input, and
     * engineUnwrap rejects tokens of any other length.
     */
    private static final int WRAPPED_KEY_LENGTH = 64;

    /**
     * Only a successful engineInit sets this to WRAP or UNWRAP; until then both engineWrap and
     * engineUnwrap throw IllegalStateException.
     */
    private CipherState cipherState = CipherState.UNINITIALIZED;
    /**
     * After a successful init this is always a DESedeKey; its encoded bytes are read again on each
     * wrap or unwrap call.
     */
    private Key wrappingKey = null;
    /**
     * Decides whether engineUnwrap returns the key as built or converts it to a CKDS key first.
     */
    private SymmetricKeyConstants.KeyType keyType = DEFAULT_KEY_TYPE;
    /**
     * Used only as the label argument to convertToCkdsKey when keyType is CKDS.
     */
    private String label = null;
    /**
     * When true, engineUnwrap builds rule data and passes it to unwrapKey; checkParameters allows
     * this only in unwrap mode.
     */
    private boolean noCvKek = false;
    /**
     * Selects the key type string for unwrapKey; null keeps the same default string that wrapping
     * uses.
     */
    private SymmetricKeyConstants.KeyUsage keyUsage = null;
    
    /**
     * Refuses instantiation unless the provider allows this class.
     */
    public DESedeKeyWrap(){
        super();
        if(debug != null) debug.entry(Debug.TYPE_FINE, debugTag, strings[40]);
        // The provider must be initialized before it can be asked whether this class is allowed.
        IBMJCECCA.checkInitialized();
        // If the class is not allowed, construction ends in a SecurityException, so no usable
        // instance ever exists.
        if(!IBMJCECCA.isClassAllowed(this.getClass())){
            SecurityException sexc = new SecurityException(strings[20]);
            if(debug != null){
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[40], sexc);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[40]);
            }
            throw sexc;
        }
        if(debug != null) debug.exit(Debug.TYPE_FINE, debugTag, strings[40]);
    }
    
    @Override
    protected int engineGetBlockSize(){
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugTag, strings[9]);
            debug.exit(Debug.TYPE_FINE, debugTag, strings[9], BLOCK_SIZE);
        }
        return BLOCK_SIZE;
    }
    
    @Override
    protected int engineGetOutputSize(int inputLength){
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugTag, strings[4], inputLength);
            debug.exit(Debug.TYPE_FINE, debugTag, strings[4], WRAPPED_KEY_LENGTH);
        }
        // inputLength is ignored: an input of 16 or of 24 bytes both give 64.
        return WRAPPED_KEY_LENGTH;
    }
    
    @Override
    protected int engineGetKeySize(Key key) {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugTag, strings[17], key);
        // Fallback value, kept only when the algorithm lookup below throws
        // NoSuchAlgorithmException.
        int keyLength = 128;
        
        try {
            // Returns the policy maximum for the algorithm named in strings[34], not the length of
            // the given key, which is never read.
            keyLength = Cipher.getMaxAllowedKeyLength(strings[34]);
        } catch (NoSuchAlgorithmException nsae) {
            // keep the default length
            if (debug != null) debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[17], nsae);
        }
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugTag, strings[17], keyLength);
        return keyLength;
    }
    
    @Override
    protected void engineInit(int opmode, Key key, java.security.SecureRandom random) throws InvalidKeyException {
        if (debug != null) {
            Object[] objArray = {opmode, key, random};
            debug.entry(Debug.TYPE_FINE, debugTag, strings[18], objArray);
        }
        
        // This overload passes no parameters and declares only InvalidKeyException, so the
        // InvalidAlgorithmParameterException from checkInit is dropped.
        try{
            // this will perform null checks and validate opmode
            checkInit(opmode, key, null, random);
        }catch(InvalidAlgorithmParameterException iape){/*ignore*/}
        
        // Only a DESedeKey may wrap; a DESKey or any other key is refused even if checkInit
        // accepted it.
        if(!(key instanceof DESedeKey)){
            InvalidKeyException ike = new InvalidKeyException(strings[41]);
            if(debug != null){
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[18], ike);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[18]);
            }
            throw ike;
        }
        
        // Any opmode other than Cipher.WRAP_MODE is recorded as UNWRAP.
        this.cipherState = opmode == Cipher.WRAP_MODE ? CipherState.WRAP : CipherState.UNWRAP;
        this.wrappingKey = key;
        // These resets mean a re-init without parameters does not inherit a label, usage, key type
        // or no-CV flag from an earlier init.
        this.keyType = DEFAULT_KEY_TYPE;
        this.label = null;
        this.noCvKek = false;
        this.keyUsage = null;
        
        if(debug != null) debug.exit(Debug.TYPE_FINE, debugTag, strings[18]);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params,
                              java.security.SecureRandom random) throws InvalidKeyException, InvalidAlgorithmParameterException{
        if (debug != null) {
            Object[] objArray = {opmode, key, params, random};
            debug.entry(Debug.TYPE_FINE, debugTag, strings[18], objArray);
        }
        
        try{
            // The parameters are validated only when present; checkParameters casts them to
            // CCAAlgorithmParameterSpec.
            checkInit(opmode, key, params, random);
            
            if(null != params){
                checkParameters(opmode, key, params);
            }
        }catch(InvalidKeyException ike){
            throw ike;
        }
        
        if(!(key instanceof DESedeKey)){
            InvalidKeyException ike = new InvalidKeyException(strings[41]);
            if(debug != null){
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[18], ike);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[18]);
            }
            throw ike;
        }
        
        this.cipherState = opmode == Cipher.WRAP_MODE ? CipherState.WRAP : CipherState.UNWRAP;
        this.wrappingKey = key;
        this.keyType = DEFAULT_KEY_TYPE;
        this.label = null;
        this.noCvKek = false;
        this.keyUsage = null;
        
        CCAAlgorithmParameterSpec ccaSpc = (CCAAlgorithmParameterSpec)params;
        if(ccaSpc != null){
            // The spec's hardware type is mapped to a key type, with DEFAULT_KEY_TYPE as the
            // fallback argument.
            this.keyType = SymmetricKeyConstants.KeyType.fromHwType(ccaSpc.getHwType(), DEFAULT_KEY_TYPE);
            this.label = ccaSpc.getLabel();
            this.noCvKek = ccaSpc.getNoCvKEK();
            this.keyUsage = ccaSpc.getKeyUsage();
        }
        
        if(debug != null) debug.exit(Debug.TYPE_FINE, debugTag, strings[18]);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params, java.security.SecureRandom random)
            throws InvalidKeyException, InvalidAlgorithmParameterException{
        
        if (debug != null) {
            Object[] objArray = {opmode, key, params, random};
            debug.entry(Debug.TYPE_FINE, debugTag, strings[18], objArray);
        }

        // An AlgorithmParameters object is first turned into a CCAAlgorithmParameterSpec; null
        // params leave ccaSpc null and skip all parameter checks.
        CCAAlgorithmParameterSpec ccaSpc = null;
        if(params != null){
            try{
                ccaSpc = params.getParameterSpec(CCAAlgorithmParameterSpec.class);
            }catch(InvalidParameterSpecException ipse){
                // The spec failure is wrapped so that callers see the exception type this overload
                // declares.
                InvalidAlgorithmParameterException iape = new InvalidAlgorithmParameterException(strings[19], ipse);
                if(debug != null){
                    debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[18], iape);
                    debug.exit(Debug.TYPE_FINE, debugTag, strings[18]);
                }
                throw iape;
            }
        }
        
        // From here on the flow matches the spec overload, using the extracted spec.
        checkInit(opmode, key, ccaSpc, random);
        
        if(null != ccaSpc){
            checkParameters(opmode, key, ccaSpc);
        }
        
        if(!(key instanceof DESedeKey)){
            InvalidKeyException ike = new InvalidKeyException(strings[41]);
            if(debug != null){
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[18], ike);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[18]);
            }
            throw ike;
        }
        
        this.cipherState = opmode == Cipher.WRAP_MODE ? CipherState.WRAP : CipherState.UNWRAP;
        this.wrappingKey = key;
        this.keyType = DEFAULT_KEY_TYPE;
        this.label = null;
        this.noCvKek = false;
        this.keyUsage = null;
        
        if(ccaSpc != null){
            this.keyType = SymmetricKeyConstants.KeyType.fromHwType(ccaSpc.getHwType(), DEFAULT_KEY_TYPE);
            this.label = ccaSpc.getLabel();
            this.noCvKek = ccaSpc.getNoCvKEK();
            this.keyUsage = ccaSpc.getKeyUsage();
        }
        
        if(debug != null) debug.exit(Debug.TYPE_FINE, debugTag, strings[18]);
    }
    
    /**
     * Validates the CCA options against the mode. Violations throw InvalidParameterException, a
     * runtime exception, not the declared InvalidAlgorithmParameterException, and each rule has
     * its own message.
     */
    private void checkParameters(int opmode, Key key, AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        if(debug != null) debug.entry(Debug.TYPE_FINE, debugTag, strings[3]);
        CCAAlgorithmParameterSpec ccaSpec = (CCAAlgorithmParameterSpec) params;
        
        // now validate the parameters
        boolean bNoCvKEK = ccaSpec.getNoCvKEK();
        SymmetricKeyConstants.KeyUsage keyUsage = ccaSpec.getKeyUsage();
        
        // The no-CV KEK option needs unwrap mode, a non-null usage that is importer or exporter,
        // and hwType 0, checked in that order.
        if(bNoCvKEK){
            if(Cipher.UNWRAP_MODE != opmode){
                InvalidParameterException ipe = new InvalidParameterException(strings[1]);
                if(debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[3], ipe);
                    debug.exit(Debug.TYPE_FINE, debugTag, strings[3]);
                }
                throw ipe;
            }
            if(null == keyUsage){
                InvalidParameterException ipe = new InvalidParameterException(strings[10]);
                if(debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[3], ipe);
                    debug.exit(Debug.TYPE_FINE, debugTag, strings[3]);
                }
                throw ipe;
            }
            if(keyUsage != SymmetricKeyConstants.KeyUsage.OP_IMPORTER && keyUsage != SymmetricKeyConstants.KeyUsage.OP_EXPORTER){
                InvalidParameterException ipe = new InvalidParameterException(strings[35]);
                if(debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[3], ipe);
                    debug.exit(Debug.TYPE_FINE, debugTag, strings[3]);
                }
                throw ipe;
            }
            // the hwType must be 0
            if(0 != ccaSpec.getHwType()){
                InvalidParameterException ipe = new InvalidParameterException(strings[5]);
                if(debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[3], ipe);
                    debug.exit(Debug.TYPE_PUBLIC, debugTag, strings[3]);
                }
                throw ipe;
            }
        }
        
        // The call passes when the no-CV flag is set (already checked above), when the mode is not
        // unwrap, or when the usage is null or among supportedUsages. The only failure left is
        // unwrap mode with a non-null usage outside supportedUsages; wrap mode with any usage
        // returns here.
        if(bNoCvKEK || (Cipher.UNWRAP_MODE != opmode || (null == keyUsage || SymmetricKeyConstants.KeyUsage.supportedUsages().contains(keyUsage)))){
            if(debug != null) debug.exit(Debug.TYPE_FINE, debugTag, strings[3]);
            return;
        }

        InvalidParameterException ipe = new InvalidParameterException(strings[21]);
        if(debug != null) {
            debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[3], ipe);
            debug.exit(Debug.TYPE_FINE, debugTag, strings[3]);
        }
        throw ipe;
    }

    @Override
    protected byte[] engineWrap(Key key) throws InvalidKeyException {
        if (debug != null) debug.entry(Debug.TYPE_FINE, debugTag, strings[37], key);

        // A null key gets a NullPointerException before any type or state check.
        if(key == null){
            NullPointerException npe = new NullPointerException(strings[8]);
            if(debug != null){
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[37], npe);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[37]);
            }
            throw npe;
        }
        
        // Both single-DES and triple-DES keys may be wrapped, while the wrapping key itself must
        // be triple-DES.
        if(!(key instanceof DESKey) && !(key instanceof DESedeKey)){
            InvalidKeyException ike = new InvalidKeyException(strings[2]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[37], ike);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[37]);
            }
            throw ike;
        }
        
        // A key whose format equals strings[13] is refused.
        String keyFormat = key.getFormat();
        if(keyFormat.equals(strings[13])){
            InvalidKeyException ike = new InvalidKeyException(strings[28]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[37], ike);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[37]);
            }
            throw ike;
        }
        
        // Key checks run before the state check, so an invalid key is reported even on an
        // uninitialized cipher.
        if(cipherState != CipherState.WRAP){
            IllegalStateException ise = new IllegalStateException(strings[22]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[37], ise);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[37]);
            }
            throw ise;
        }

        // Wrapping always uses strings[15] as the key type string; keyUsage, label and noCvKek
        // affect only unwrapping.
        String keyTypeStr = strings[15];
        byte[] wrapppingKeyValue = wrappingKey.getEncoded();
        byte[] keyValue = key.getEncoded();
        
        // When the native encoding flag is set, both the wrapping key bytes and the key bytes are
        // passed through nativeToLatin1Checked before wrapping.
        if(CharsetConverter.getNativeEncodingFlag()){
            wrapppingKeyValue = CharsetConverter.nativeToLatin1Checked(wrapppingKeyValue);
            keyValue = CharsetConverter.nativeToLatin1Checked(keyValue);
        }
        
        // The result is returned as it comes back; engineGetOutputSize reports 64 for it.
        byte[] wrappedKeyValue = SymmetricKeyUtils.wrapKey(keyTypeStr, keyValue, wrapppingKeyValue);
        
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugTag, strings[37], wrappedKeyValue);

        return wrappedKeyValue;
    }

    @Override
    protected Key engineUnwrap(byte[] wrappedKey, String wrappedKeyAlgorithm, int wrappedKeyType)
            throws InvalidKeyException{

        if (debug != null) {
            Object[] objArray = {wrappedKey, wrappedKeyAlgorithm, wrappedKeyType};
            debug.entry(Debug.TYPE_FINE, debugTag, strings[23], objArray);
        }

        if(wrappedKey == null){
            NullPointerException npe = new NullPointerException(strings[32]);
            if(debug != null){
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[23], npe);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[23]);
            }
            throw npe;
        }
        
        // The name in strings[26] leads to a DESKey result, and the names in strings[34], [36] and
        // [7] lead to a DESedeKey. Any other name, including null (equalsIgnoreCase returns false
        // for it), throws InvalidKeyException.
        if(!strings[26].equalsIgnoreCase(wrappedKeyAlgorithm)){
            if(!strings[34].equalsIgnoreCase(wrappedKeyAlgorithm) &&
               !strings[36].equalsIgnoreCase(wrappedKeyAlgorithm) &&
               !strings[7].equalsIgnoreCase(wrappedKeyAlgorithm)){
                
                InvalidKeyException ike = new InvalidKeyException(strings[38]);
                if(debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[23], ike);
                    debug.exit(Debug.TYPE_FINE, debugTag, strings[23]);
                }
                throw ike;
            }
        }

        // Only Cipher.SECRET_KEY is accepted; private or public key types are refused.
        if(wrappedKeyType != Cipher.SECRET_KEY){
            InvalidKeyException ike = new InvalidKeyException(strings[16]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[23], ike);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[23]);
            }
            throw ike;
        }
        
        // A 48-byte token, for example, fails here, before the state check.
        if(wrappedKey.length != WRAPPED_KEY_LENGTH){
            InvalidKeyException ike = new InvalidKeyException(strings[27]);
            if(debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[23], ike);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[23]);
            }
            throw ike;
        }
        
        if(cipherState != CipherState.UNWRAP){
            IllegalStateException ise = new IllegalStateException(strings[30]);
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[23], ise);
                debug.exit(Debug.TYPE_FINE, debugTag, strings[23]);
            }
            throw ise;
        }
        
        String keyTypeStr = strings[15];
        // The four usages handled below each select their own key type string; a null usage or any
        // other enum value keeps strings[15].
        if(keyUsage != null){
            switch(keyUsage){
                case OP_IMPORTER:
                    keyTypeStr = strings[0];
                    break;
                
                case OP_EXPORTER:
                    keyTypeStr = strings[25];
                    break;
                    
                case OP_CIPHER:
                    keyTypeStr = strings[33];
                    break;
                    
                case OP_DATA:
                    keyTypeStr = strings[31];
                    break;
            }
        }
        
        byte[] maskButtonData = null;
        // Rule data is built only for the no-CV case, from the chosen key type string, the value 4
        // and strings[24]; otherwise null is passed to unwrapKey.
        if(true == noCvKek){
            if(null != debug){
                String message = strings[6];
                debug.text(Debug.TYPE_FINE, debugTag, strings[23], message);
            }
            
            maskButtonData = SymmetricKeyUtils.buildRuleData(keyTypeStr, 4, strings[24]);
        }
        
        // The wrapping key bytes are converted as in engineWrap, but the wrapped token itself is
        // passed unconverted.
        byte[] wrappingKeyValue = wrappingKey.getEncoded();
        if(CharsetConverter.getNativeEncodingFlag()){
            wrappingKeyValue = CharsetConverter.nativeToLatin1Checked(wrappingKeyValue);
        }
        
        byte[] keyValue = SymmetricKeyUtils.unwrapKey(keyTypeStr, wrappedKey, wrappingKeyValue, maskButtonData);

        // This check applies only to cipher or data usage with one of the triple-DES algorithm
        // names, and it reads indices 24 to 31, so keyValue must hold at least 32 bytes or the
        // access throws.
        if((keyUsage == SymmetricKeyConstants.KeyUsage.OP_CIPHER || keyUsage == SymmetricKeyConstants.KeyUsage.OP_DATA) && (strings[34].equalsIgnoreCase(wrappedKeyAlgorithm)
                || strings[36].equalsIgnoreCase(wrappedKeyAlgorithm) || strings[7].equalsIgnoreCase(wrappedKeyAlgorithm))){
            // reject a key whose bytes 24 to 31 are all zero
            boolean bParityError = IntStream.rangeClosed(24, 31).map(i -> keyValue[i]).allMatch(n -> n == 0);
            // The all-zero case ends in a JCECCARuntimeException rather than an
            // InvalidKeyException.
            if (bParityError) {
                JCECCARuntimeException jccare = new JCECCARuntimeException(1,
                        strings[14], strings[39], 0, 0);
                if(debug != null) {
                    debug.exception(Debug.TYPE_PUBLIC, debugTag, strings[23], jccare);
                    debug.exit(Debug.TYPE_FINE, debugTag, strings[23]);
                }
                throw jccare;
            }
        }
        
        SecretKey key;
        // The plaintext key bytes are cleared in the finally block whether key construction or
        // CKDS conversion succeeds or throws.
        try{
            // The same name test as above: strings[26] builds a DESKey, and every other accepted
            // name builds a DESedeKey.
            if(strings[26].equalsIgnoreCase(wrappedKeyAlgorithm)){
                key = new DESKey(strings[12], keyValue);
                // With the CKDS key type, the built key is converted under the stored label, and
                // the CKDS form replaces it.
                if(keyType == SymmetricKeyConstants.KeyType.CKDS){
                    key = DESKey.fromCkdsKey(SymmetricKeyUtils.convertToCkdsKey(key, label));
                }
            }else{
                key = new DESedeKey(strings[12], keyValue);
                
                // import into the CKDS when that key type was requested
                if(keyType == SymmetricKeyConstants.KeyType.CKDS){
                    key = DESedeKey.fromCkdsKey(SymmetricKeyUtils.convertToCkdsKey(key, label));
                }
            }
        }finally{
            // Zeroing the array removes this method's copy of the clear key value.
            Arrays.fill(keyValue, (byte)0);
        }
        
        if (debug != null) debug.exit(Debug.TYPE_FINE, debugTag, strings[23], key);
        return key;
    }
    
    // ======= Debugging and strings ==========
    
    private static Debug debug;
    /**
     * Passed as the tag on every debug call in this class.
     */
    private static String debugTag;

    /**
     * Read by fixed index throughout the class for messages, debug names and algorithm names.
     */
    private static final String[] strings;
    static {
        // Builds the 42-entry table at class load by XOR-decoding two data blocks in turn: the
        // first starts with a part length of 8 and key 106, the second with 13 and 181.
        String[] decoded = new String[42];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        int partLength = 8;
        // pos starts at -1 so that the increment at the top of the loop lands on the first
        // character of each part.
        int pos = -1;
        int xorKey = 106;
        boolean secondPart = false;
        while (true) {
            pos++;
            // Each part is the partLength characters following pos. After a part, pos moves onto
            // the length character of the next part, and the next increment skips past it.
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask is chosen by index modulo 7, so index 8 uses the same mask as index 1
                // and the pattern repeats every seven characters.
                switch (index % 7) {
                    case 0:
                        mask = 222;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 218;
                        break;
                    case 3:
                        mask = 74;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 238;
                        break;
                    default:
                        mask = 234;
                        break;
                }
                // Each character is XORed with the part key combined with the positional mask.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Decoded entries are stored in order and interned.
            decoded[count++] = new String(chars).intern();
            if ((pos += partLength) < dataLength) {
                // the next part's length is stored just before it
                partLength = data.charAt(pos);
                // The part key resets for each part: 106 in the first block and 181 in the second.
                xorKey = secondPart ? 181 : 106;
                continue;
            }
            // When the first block ends, the loop switches to the second block; when the second
            // ends, it stops.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            partLength = 13;
            pos = -1;
            xorKey = 181;
            secondPart = true;
        }
        strings = decoded;
        // getInstance may give null, and every debug use in the class is guarded by a null check.
        debug = Debug.getInstance(strings[11]);
        debugTag = strings[29];
    }
}
