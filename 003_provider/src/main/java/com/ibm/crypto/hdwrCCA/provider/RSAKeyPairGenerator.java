/*
 * Generates RSA key pairs by passing a size, random source, hardware key attributes and an
 * optional key token to KeyPairUtils. The constructor fixes the largest allowed size from the
 * hardware capability check. Either initialize overload validates the size and stores the fields
 * that generateKeyPair later reads. generateKeyPair fills in a missing random source or
 * attributes, then runs KeyPairUtils through setParameters, prepare, generate and toKeyPair in
 * that order. Without any initialize call it produces a 1024-bit pair with default attributes and
 * no token.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.AlgorithmParameterSpec;

/**
 * RSA key pair generator. Generates RSA key pairs for use with RSA
 * algorithm.
 *
**/
public final class RSAKeyPairGenerator extends KeyPairGenerator {

   /*
   ***************************************************************************
   * Variables and Constants
   ***************************************************************************
   */

    /** Size of keys in bits                            */
    private                 int             keySize         = 1024;
    
    /** Random number generator                         */
    java.security.SecureRandom      random          = null;
    
    /* Key Attributes                                   */
    private RSAKeyHWAttributes  attributes      = null;

    /** RSA key token                                    */
    private                 byte[]          token;

    /**
     * Set once in the constructor from HardwareCapabilities and only read there afterwards.
     */
    private boolean is4096Supported = false;

    /**
     * Upper bound checked by both initialize overloads; stays 2048 unless the constructor raises
     * it to 4096.
     */
    private int maxKeySize = 2048;
    /*
   ***************************************************************************
   * Development / debugging statics
   ***************************************************************************
   */

    /** Debug logger used for trace output                               */
    private     static  Debug   debugLogger;     

    /** Class name of the current class                                  */
    private     static  String  debugClassName;     

    /**
     * Read by fixed index for trace text, exception messages and the algorithm name; filled in the
     * static block before any constructor can run.
     */
    private static final String[] strings;

    // Decodes the string table from two blobs of length-prefixed chunks,
    // each blob with its own key.
    static {
        // The two loops together must yield exactly 13 chunks, since count indexes straight into
        // this array.
        String[] decoded = new String[13];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Only the first chunk's length is given here; each later chunk is preceded by one char
        // holding its length. With pos starting at -1, the first chunk is substring(0, 22); pos
        // then lands on the length char, and the next pass's pos++ steps past it.
        char chunkLength = '\u0016';
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(blob.substring(pos, pos + chunkLength), 121);
            if ((pos += chunkLength) >= blobLength) {
                break;
            }
            chunkLength = blob.charAt(pos);
        }
        blob = "";
        blobLength = "".length();
        chunkLength = '"';
        pos = -1;
        while (true) {
            pos++;
            decoded[count++] = decode(blob.substring(pos, pos + chunkLength), 211);
            if ((pos += chunkLength) >= blobLength) {
                break;
            }
            chunkLength = blob.charAt(pos);
        }
        strings = decoded;
        // debugLogger may be null, which is why every trace call in this class checks it first.
        debugLogger = Debug.getInstance(strings[9]);
        debugClassName = strings[7];
    }

    /**
     * Each char is XORed with key ^ mask, where the mask is picked by position modulo 7, so the
     * mask pattern repeats every seven chars. Applying the same key twice restores the input.
     */
    private static String decode(String chunk, int key) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 36;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 223;
                    break;
                case 4:
                    mask = 46;
                    break;
                case 5:
                    mask = 121;
                    break;
                default:
                    mask = 209;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
   /*
   ***************************************************************************
   * Constructors
   ***************************************************************************
   */

    public RSAKeyPairGenerator() {
        // The algorithm name passed to KeyPairGenerator comes from the decoded table.
        super(strings[10]);
        if (debugLogger != null) {
            debugLogger.entry(Debug.TYPE_FINE, debugClassName, strings[4]);
        }

        // Raise the maximum key size when 4096-bit keys are supported
        this.is4096Supported = HardwareCapabilities.getIs4096RNGLSupported();
        if(true == this.is4096Supported)
        {
            maxKeySize=4096;
        }

        if (debugLogger != null) {
            // The message is only built when tracing is on, so the capability query costs nothing
            // otherwise.
            String  msg = (new StringBuilder())
            .append(HardwareCapabilities.getICSFlevel())
            .append(strings[0])
            .append(is4096Supported)
            .toString();
            debugLogger.exit(Debug.TYPE_FINE, debugClassName, strings[4], (String) msg);
        }
    }

   /*
   ***************************************************************************
   * Methods
   ***************************************************************************
   */

    /**
     * Initializes the key pair generator with the given parameter
     * specification.
     *
     * @exception InvalidAlgorithmParameterException    if the specified
     *                                                  parameters are not
     *                                                  valid for the algorithm
     */
    @Override
    public void initialize(AlgorithmParameterSpec params, java.security.SecureRandom random) throws InvalidAlgorithmParameterException, InvalidParameterException {
    
        if (debugLogger != null) {
            debugLogger.entry(Debug.TYPE_FINE, debugClassName,
                        strings[12], params, random);
        }
    
        // A null spec also fails this instanceof test and gets the same exception.
        if (!(params instanceof RSAKeyParameterSpec)) {
            if (debugLogger != null) {
                debugLogger.text(Debug.TYPE_PUBLIC, debugClassName,
                        strings[12], strings[6]);
            }
            throw new InvalidAlgorithmParameterException(strings[8]);
        }
        else {

            RSAKeyParameterSpec parameter =
                (RSAKeyParameterSpec) params;

            // Attributes and size are stored before the checks below, so if a check throws they
            // keep the new values while token and random keep their earlier ones.
            attributes = parameter.getAttributes();
            keySize = parameter.getKeySize();

            // Valid sizes run from 512 up to maxKeySize and must be multiples of 8. For example,
            // 1024 passes, while 1028 fails because 1028 % 8 is 4.
            if (keySize < 512) {
                if (debugLogger != null) {
                    debugLogger.text(Debug.TYPE_PUBLIC, debugClassName, strings[12], strings[1]);
                }
                throw new InvalidParameterException(strings[1]);
            }

            if (keySize > maxKeySize) {
                if (debugLogger != null) {
                    debugLogger.text(Debug.TYPE_PUBLIC, debugClassName, strings[12], strings[5] + maxKeySize);
                }
                // This path throws the unchecked IllegalArgumentException, whereas the int
                // overload throws InvalidParameterException for the same case.
                throw new IllegalArgumentException(strings[5]+maxKeySize);
            }

            if ((keySize % 8) != 0) {
                throw new InvalidAlgorithmParameterException(strings[11]);
            }

            token = parameter.getToken();

        }

        // A null random is allowed here; generateKeyPair creates one when it is needed.
        this.random = random;

        if (debugLogger != null) {
            debugLogger.exit(Debug.TYPE_FINE, debugClassName, strings[12]);
        }
        return;
    }

    /**
      * Initialize the key pair generator for a certain keysize using the
      * default parameter set
      *
      * @exception InvalidParameterException    if the specified parameters
      *                                         are not valid for the algorithm
      */
    @Override
    public void initialize(int keySize, java.security.SecureRandom random) throws InvalidParameterException {

        if (debugLogger != null) {
            debugLogger.entry(Debug.TYPE_FINE, debugClassName,
                        strings[12], new Integer(keySize), random);
        }

        // This overload applies the same bounds as the spec-based initialize.
        if (keySize < 512) {
            throw new InvalidParameterException(strings[1]);
        }

        if (keySize > maxKeySize) {
            if (debugLogger != null) {
                debugLogger.text(Debug.TYPE_PUBLIC, debugClassName, strings[12], strings[5] + maxKeySize);
            }

            // The trace line above prints strings[5], but the exception message uses strings[3].
            throw new InvalidParameterException(strings[3]+maxKeySize);
        }

        if ((keySize % 8) != 0) {
            throw new InvalidParameterException(strings[11]);
        }
        
        // This is the same attribute pair that generateKeyPair falls back to when no initialize
        // call set one.
        attributes = new RSAKeyHWAttributes((byte) 2, (byte) 4);
        
        this.keySize = keySize;
        // Clearing the token keeps a token from an earlier spec-based initialize from being reused
        // for this size.
        token = null;
        this.random = random;

        if (debugLogger != null) {
            debugLogger.exit(Debug.TYPE_FINE, debugClassName, strings[12]);
        }

        return;
    }

    /**
     * Generates a key pair with the generator's key size bits long and
     * uses the generator's parameter.
     *
     * @return      generated key pair
     */
    @Override
    public KeyPair generateKeyPair() {
        
        if (debugLogger != null) {
            debugLogger.entry(Debug.TYPE_FINE, debugClassName,
                    strings[2]);
        }
        KeyPairUtils kpu;
        KeyPair rtnval;

        kpu = new KeyPairUtils();

        // The new generator is stored in the field, so later calls reuse it.
        if (random == null) {
            random = new java.security.SecureRandom();
        }

        if(attributes == null){
        	attributes = new RSAKeyHWAttributes((byte) 2, (byte) 4);
        }
        
        // Parameters must be set before prepare runs, since the chain below reads them.
        kpu.setParameters(keySize, random, attributes, token);
                
        // Each step consumes the previous step's result: prepare starts from a null key, generate
        // builds the key material, and toKeyPair wraps it as the returned pair.
        rtnval = kpu.toKeyPair( kpu.generate( kpu.prepare( (Key) null)));

        if (debugLogger != null) {
            debugLogger.exit(Debug.TYPE_FINE, debugClassName,
                    strings[2], (Object) rtnval);
        }

        return rtnval;
    }
}
