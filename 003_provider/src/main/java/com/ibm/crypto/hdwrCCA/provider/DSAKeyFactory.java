package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.DSAParams;
import java.security.spec.DSAParameterSpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * Key factory SPI for DSA keys, covering hardware-held private keys and DSA public keys.
 *
 * @see KeyPair
 * @see DSAKeyHWAttributes
 * @see DSAPrivateHWKey
 * @see DSAParameterSpec
 */
public class DSAKeyFactory extends KeyFactorySpi {

    /**
     * Decoded table of messages and names used by this class.
     */
    private static final String[] strings;

    static {
        String[] table = new String[33];
        int count = 0;
        count = decodeBlob("", '\u0012', 70, table, count);
        count = decodeBlob("", '%', 161, table, count);
        strings = table;
        debug = Debug.getInstance(table[24]);
        debugSource = table[27];
    }

    /**
     * Decodes a sequence of length-prefixed segments into the table, starting at the given index.
     * The first segment's length is passed in; each following length is read from the blob.
     */
    private static int decodeBlob(String blob, int segmentLength, int seed, String[] table, int count) {
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ (seed ^ mask(i)));
            }
            table[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos >= blob.length()) {
                return count;
            }
            segmentLength = blob.charAt(pos);
        }
    }

    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 242;
            case 1:
                return 5;
            case 2:
                return 187;
            case 3:
                return 168;
            case 4:
                return 108;
            case 5:
                return 104;
            default:
                return 7;
        }
    }

    /**
     * The constructor for DSAKeyFactory instantiates a DSAKeyFactory object. If debug is enabled, then both TYPE_FINE entry and 
     * exit messages are printed on constructor return.
     */
    public DSAKeyFactory() {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[17]);
            debug.exit(Debug.TYPE_FINE, debugSource, strings[17]);
        }
    }

    /**
     * Generates a private key object from the provided key specification (key material).
     * 
     * A {@link DSAPrivateHWKeySpec} is turned into a {@link DSAPrivateHWKey} from its label, DSA parameters
     * and attributes.
     *  
     * For a {@link KeyLabelKeySpec}, a new 512-bit DSA key pair is generated under the provided label
     * with the preset DSA parameters, and its private key is returned.
     * 
     * If debug is enabled, then both TYPE_FINE entry 
     * and exit or an exception message is printed on return.
     * 
     * @param   keySpec           the {@link KeySpec} containing the key material; currently
     *                            only the {@link KeyLabelKeySpec} or the {@link DSAPrivateHWKeySpec}
     *                            are supported; otherwise an InvalidKeySpecException is thrown
     * @return  A private key. 
     * @throws  InvalidKeySpecException if the keySpec is of an unsupported type or the key cannot be created.
     */
    @Override
    protected PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[12], keySpec);
        }
        try {
            if (keySpec instanceof DSAPrivateHWKeySpec) {
                // wrap the given key label together with its DSA parameters
                DSAPrivateHWKey ret = new DSAPrivateHWKey(((DSAPrivateHWKeySpec)keySpec).getLabel(),
                                                          ((DSAPrivateHWKeySpec)keySpec).getDSAParamSpec().getP(),
                                                          ((DSAPrivateHWKeySpec)keySpec).getDSAParamSpec().getQ(),
                                                          ((DSAPrivateHWKeySpec)keySpec).getDSAParamSpec().getG(),
                                                          ((DSAPrivateHWKeySpec)keySpec).getAttributes());
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, debugSource, strings[12], ret);
                }
                return ret;

            } else if(keySpec instanceof KeyLabelKeySpec) {
                // generate a new key pair stored under the given label
                DSAKeyHWAttributes keyAttributes = null;
                KeyPair kp = null;
                int keysizeType = 1024;
                DSAParameterSpec algParms = new DSAParameterSpec(DSAParameterGenerator.p1024, DSAParameterGenerator.q1024, DSAParameterGenerator.g1024);
                keyAttributes = new DSAKeyHWAttributes((byte)0, (byte)3);
                
                KeyPairUtils kpu = new KeyPairUtils();
                SecureRandom secureRandom = new SecureRandom();
                byte[] label =  ((KeyLabelKeySpec)keySpec).getLabelBytes();
                byte [] encodedLabelBytes = null;
                try {
                    encodedLabelBytes  = new String(label, strings[11]).getBytes(strings[2]);
                } catch(UnsupportedEncodingException e) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[12], e);
                    }
                    throw new InvalidKeySpecException(strings[9]);
                }
                
                try {
                    kpu.generateKeyPair(keysizeType, secureRandom, keyAttributes, encodedLabelBytes, algParms);
                } catch (InvalidParameterException e) {
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[12], e);
                    }
                    throw new InvalidKeySpecException(strings[21]);
                }
                kp = kpu.getKeyPair(encodedLabelBytes);
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, debugSource, strings[12], kp.getPrivate());
                }
                return kp.getPrivate();

            } else {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[12], strings[13]);
                }
                throw new InvalidKeySpecException(strings[5]);
            }
        } catch (InvalidKeyException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[12], e);
            }
            throw new InvalidKeySpecException(strings[4] + e);
        }
    }

    /**
     * 
     * Generates a public key object from the provided key specification (key material).
     * 
     * <p>Both 
     * the {@link DSAPublicKeySpec} and the {@link X509EncodedKeySpec} are supported.
     * If a key cannot be built from a {@link DSAPublicKeySpec}, the error is logged and null is returned.
     * 
     * <p>If debug is enabled, then both TYPE_FINE entry and exit or an exception message is printed on return.
     * 
     * @param   keySpec           the {@link KeySpec} containing the key material; currently
     *                            only the {@link X509EncodedKeySpec} or the {@link DSAPublicKeySpec} are supported;
     *                            otherwise an InvalidKeySpecException is thrown
     * @return  A public key, or null if the key could not be built from a DSAPublicKeySpec. 
     * @throws  InvalidKeySpecException if the keySpec is of an unsupported type or the encoded key is invalid.
     */
    @Override
    protected PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[7], keySpec);
        }
    
        try {
            if (keySpec instanceof DSAPublicKeySpec) {
                DSAPublicKeySpec pks = (DSAPublicKeySpec) keySpec;
                BigInteger p = pks.getP();
                BigInteger q = pks.getQ();
                BigInteger g = pks.getG();
                BigInteger y = pks.getY();
                try {
                    PublicKey pk = new DSAPublicKey(y, p, q, g);
                    if (debug != null) {
                        debug.exit(Debug.TYPE_FINE, debugSource, strings[14], pk);
                    }
                    return pk;
                } catch (Exception e) {
                    // the failure is only logged; null is returned below
                    if (debug != null) {
                        debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[7], e);
                    }
                }

            } else if (keySpec instanceof X509EncodedKeySpec) {
                PublicKey pk = new DSAPublicKey(((X509EncodedKeySpec)keySpec).getEncoded());
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, debugSource, strings[28], pk);
                }
                return pk;
            } else {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[7], strings[10]);
                }
                throw new InvalidKeySpecException(strings[16]);
            }
        } catch (InvalidKeyException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[7], e);
            }
            throw new InvalidKeySpecException(strings[0] + e);
        }
        
        if (debug != null) {
            debug.exit(Debug.TYPE_FINE, debugSource, strings[8], null);
        }
        return null;
    }

    /**
     * Creates a {@link KeySpec} (key material) from the provided key.
     * 
     * <p>For a DSA public key, a {@link DSAPublicKeySpec} or an {@link X509EncodedKeySpec} can be requested.
     * For a {@link DSAPrivateHWKey}, a {@link DSAPrivateHWKeySpec} can be requested. The requested spec
     * types are resolved by class name.
     *
     * <p>If debug is enabled, then both a TYPE_FINE entry and exit or an exception message is printed on method return.
     * 
     * @param key                  the key
     * @param keySpecificationType the type of {@link KeySpec} for which to create the key material
     * @return The KeySpec of the key supplied.
     * @throws InvalidKeySpecException if the key or the requested spec type is not supported,
     *                                 or a spec class cannot be loaded.
     */
    @Override
    protected KeySpec engineGetKeySpec(Key key, @SuppressWarnings("rawtypes")
                                       Class keySpecificationType) throws InvalidKeySpecException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[3], new Object[] { key, keySpecificationType });
        }
        try {
            if (key instanceof java.security.interfaces.DSAPublicKey) {
                Class<?> specTypeForParams   = Class.forName(strings[30]);
                Class<?> specTypeForEncoding = Class.forName(strings[31]);
                if (specTypeForParams.isAssignableFrom(keySpecificationType)) {
                    java.security.interfaces.DSAPublicKey dsapk = (java.security.interfaces.DSAPublicKey)key;
                    DSAParams    dsaParamsCopy   = dsapk.getParams();

                    DSAPublicKeySpec dsaPublicKeySpec = new DSAPublicKeySpec(
                            dsapk.getY(),
                            dsaParamsCopy.getP(),
                            dsaParamsCopy.getQ(),
                            dsaParamsCopy.getG()
                    );
                    if (debug != null) {
                        debug.exit(Debug.TYPE_FINE, debugSource, strings[3], dsaPublicKeySpec);
                    }
                    return dsaPublicKeySpec;
                } else if (specTypeForEncoding.isAssignableFrom(keySpecificationType)) {
                    X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(key.getEncoded());
                    if (debug != null) {
                        debug.exit(Debug.TYPE_FINE, debugSource, strings[19], x509EncodedKeySpec);
                    }
                    return x509EncodedKeySpec;
                } else {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, debugSource, strings[3], strings[32]);
                    }
                    throw new InvalidKeySpecException(strings[32]);
                }
            }
            else if (key instanceof DSAPrivateHWKey) {
                Class<?> privateHWKeySpecification = Class.forName(strings[6]);
                if (privateHWKeySpecification.isAssignableFrom(keySpecificationType)) {
                    DSAPrivateHWKey privateHWKey  = (DSAPrivateHWKey)key;
                    DSAParams    dsaParamsCopy   = privateHWKey.getParams();
  
                    DSAPrivateHWKeySpec privateHWKeySpec = new DSAPrivateHWKeySpec(privateHWKey.getToken(), new DSAParameterSpec(privateHWKey.getParams().getP(), privateHWKey.getParams().getQ(), privateHWKey.getParams().getG()), privateHWKey.getType() );
                    if (debug != null) {
                        debug.exit(Debug.TYPE_FINE, debugSource, strings[3], privateHWKeySpec);
                    }
                    return privateHWKeySpec;
                } else {
                    if (debug != null) {
                        debug.text(Debug.TYPE_PUBLIC, debugSource, strings[3], strings[32]);
                    }
                    throw new InvalidKeySpecException(strings[32]);
                }
                
            } else {
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[3], strings[23]);
                }
                throw new InvalidKeySpecException(strings[26]);
            }
        } catch (ClassNotFoundException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[3], e);
            }
            throw new InvalidKeySpecException(strings[1] + e.getMessage());
        }

    }

    /**
     *  Translates a DSA public key into a key of this provider.
     * 
     * <p>A key that already is a {@link DSAPublicKey} of this provider is returned as is; any other
     *    DSA public key is converted through its {@link DSAPublicKeySpec}.
     *    
     * <p>Only public keys can be translated; any other key causes an InvalidKeyException. 
     *    
     * @throws InvalidKeyException if the key is not a DSA public key or its key material was not accepted.   
     * 
     */
    @Override
    protected Key engineTranslateKey(Key key) throws InvalidKeyException {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugSource, strings[25], key);
        }
        try {

            if (key instanceof java.security.interfaces.DSAPublicKey) {
                if (key instanceof DSAPublicKey) {
                    // already a key of this provider
                    if (debug != null) {
                        debug.exit(Debug.TYPE_FINE, debugSource, strings[15], key);
                    }
                    return key;
                }
                // convert a foreign DSA public key through its key spec
                DSAPublicKeySpec dsakeySpec = (DSAPublicKeySpec) engineGetKeySpec(key, DSAPublicKeySpec.class);
                PublicKey dsaPublicKey  = engineGeneratePublic(dsakeySpec);
                if (debug != null) {
                    debug.exit(Debug.TYPE_FINE, debugSource, strings[18], dsaPublicKey);
                }
                return dsaPublicKey;
            } else {
                // only public keys can be translated
                if (debug != null) {
                    debug.text(Debug.TYPE_PUBLIC, debugSource, strings[25], strings[29]);
                }
                throw new InvalidKeySpecException(strings[20]);
            }

        } catch (InvalidKeySpecException e) {
            if (debug != null) {
                debug.exception(Debug.TYPE_PUBLIC, debugSource, strings[25], e);
            }
            throw new InvalidKeyException(strings[22] + e.getMessage());
        }
    }

    /**
     * String for debug tags.
     */
    private static String debugSource;
    private static Debug debug;
}
