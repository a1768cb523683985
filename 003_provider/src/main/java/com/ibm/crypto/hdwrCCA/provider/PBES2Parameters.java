package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;
import com.ibm.security.util.ObjectIdentifier;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEParameterSpec;

abstract class PBES2Parameters extends AlgorithmParametersSpi
{
    private static com.ibm.misc.Debug debug;
    private static String debugName;
    private String algorithmName = null;
    private byte[] salt = null;
    private int iterationCount = 0;
    private AlgorithmParameterSpec cipherParamSpec = null;
    private ObjectIdentifier prfOid;
    private ObjectIdentifier encSchemeOid;
    private int keySize;
    private static ObjectIdentifier pbkdf2Oid;
    private static ObjectIdentifier pbes2Oid;
    private static ObjectIdentifier hmacSha1Oid;
    private static ObjectIdentifier hmacSha256Oid;
    private static ObjectIdentifier hmacSha224Oid;
    private static ObjectIdentifier desEdeOid;
    private static ObjectIdentifier aes128Oid;
    private static ObjectIdentifier aesCbcOid;
    private static final int[] pbkdf2OidEncoding;
    private static final int[] pbes2OidEncoding;
    private static final int[] hmacSha1OidEncoding;
    private static final int[] hmacSha256OidEncoding;
    private static final int[] hmacSha224OidEncoding;
    private static final int[] desEdeOidEncoding;
    private static final int[] aes128OidEncoding;
    private static final int[] aesCbcOidEncoding;
    private static final String[] strings;

    
    @Override
    protected void engineInit(final AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.entry(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], paramSpec);
        }
        if (!(paramSpec instanceof PBEParameterSpec)) {
            final InvalidParameterSpecException ex = new InvalidParameterSpecException(PBES2Parameters.strings[4]);
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], PBES2Parameters.strings[4]);
                PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], ex);
            }
            throw ex;
        }
        this.salt = ((PBEParameterSpec)paramSpec).getSalt().clone();
        this.iterationCount = ((PBEParameterSpec)paramSpec).getIterationCount();
        this.cipherParamSpec = ((PBEParameterSpec)paramSpec).getParameterSpec();
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.exit(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10]);
        }
    }
    
    @Override
    protected void engineInit(final byte[] encoded) throws IOException {
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.entry(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10]);
        }
        final DerValue derValue = new DerValue(encoded);
        if (derValue.getTag() != 48) {
            final IOException ex = new IOException(PBES2Parameters.strings[13]);
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], PBES2Parameters.strings[13]);
                PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], ex);
            }
            throw ex;
        }
        final ObjectIdentifier oid = derValue.getData().getOID();
        if (!PBES2Parameters.pbes2Oid.equals(oid)) {
            final IOException ex2 = new IOException(PBES2Parameters.strings[15]);
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], PBES2Parameters.strings[15]);
                PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], ex2);
            }
            throw ex2;
        }
        if (derValue.getTag() != 48) {
            final IOException ex5 = new IOException(PBES2Parameters.strings[13]);
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], PBES2Parameters.strings[13]);
                PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], ex5);
            }
            throw ex5;
        }
        final DerValue derValue2 = derValue.getData().getDerValue();
        if (derValue2.getTag() != 48) {
            final IOException ex3 = new IOException(PBES2Parameters.strings[13]);
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], PBES2Parameters.strings[13]);
                PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], ex3);
            }
            throw ex3;
        }
        final String parseKdfParams = this.parseKdfParams(derValue2.getData().getDerValue());
        if (derValue2.getTag() != 48) {
            final IOException ex4 = new IOException(PBES2Parameters.strings[13]);
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], PBES2Parameters.strings[13]);
                PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10], ex4);
            }
            throw ex4;
        }
        final String parseEncryptionScheme = this.parseEncryptionScheme(derValue2.getData().getDerValue());
        this.algorithmName = PBES2Parameters.strings[29] + parseKdfParams + PBES2Parameters.strings[30] + parseEncryptionScheme;
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.exit(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[10]);
        }
    }
    
    private String parseKdfParams(final DerValue derValue) throws IOException {
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.entry(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14]);
        }
        String s = PBES2Parameters.strings[27];
        final ObjectIdentifier oid = derValue.getData().getOID();
        if (!PBES2Parameters.pbkdf2Oid.equals(oid)) {
            final IOException ex = new IOException(PBES2Parameters.strings[16]);
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], PBES2Parameters.strings[16]);
                PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], ex);
            }
            throw ex;
        }
        if (derValue.getTag() != 48) {
            final IOException ex2 = new IOException(PBES2Parameters.strings[13]);
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], PBES2Parameters.strings[13]);
                PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], ex2);
            }
            throw ex2;
        }
        DerValue derValue2 = derValue.getData().getDerValue();
        if (derValue2.getTag() != 48) {
            final IOException ex3 = new IOException(PBES2Parameters.strings[13]);
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], PBES2Parameters.strings[13]);
                PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], ex3);
            }
            throw ex3;
        }
        DerValue derValue3 = derValue2.getData().getDerValue();
        if (derValue3.getTag() == 4) {
            this.salt = derValue3.getOctetString();
            this.iterationCount = derValue2.getData().getInteger().intValue();
            // the key length and the PRF (default HmacSHA1) may each be omitted
            derValue3 = (derValue2.getData().available() > 0) ? derValue2.getData().getDerValue() : null;
            if (derValue3 != null && derValue3.getTag() == 2) {
                this.keySize = derValue3.getInteger().intValue() * 8;
                derValue3 = (derValue2.getData().available() > 0) ? derValue2.getData().getDerValue() : null;
            }
            if (derValue3 != null && derValue3.getTag() == 48) {
                this.prfOid = derValue3.getData().getOID();
                if (PBES2Parameters.hmacSha1Oid.equals(this.prfOid)) {
                    s = PBES2Parameters.strings[27];
                }
                else if (PBES2Parameters.hmacSha256Oid.equals(this.prfOid)) {
                    s = PBES2Parameters.strings[25];
                }
                else if (PBES2Parameters.hmacSha224Oid.equals(this.prfOid)) {
                    s = PBES2Parameters.strings[24];
                }
                else if (PBES2Parameters.desEdeOid.equals(this.prfOid)) {
                    s = PBES2Parameters.strings[5];
                }
                else {
                    if (!PBES2Parameters.aes128Oid.equals(this.prfOid)) {
                        final IOException ex4 = new IOException(PBES2Parameters.strings[0]);
                        if (PBES2Parameters.debug != null) {
                            PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], PBES2Parameters.strings[0]);
                            PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], ex4);
                        }
                        throw ex4;
                    }
                    s = PBES2Parameters.strings[9];
                }
                if (derValue3.getData().available() != 0) {
                    final DerValue derValue4 = derValue3.getData().getDerValue();
                    if (derValue4.getTag() != 5) {
                        final IOException ex5 = new IOException(PBES2Parameters.strings[7]);
                        if (PBES2Parameters.debug != null) {
                            PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], PBES2Parameters.strings[7]);
                            PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], ex5);
                        }
                        throw ex5;
                    }
                }
            }
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.exit(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], s);
            }
            return s;
        }
        final IOException ex6 = new IOException(PBES2Parameters.strings[3]);
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], PBES2Parameters.strings[3]);
            PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[14], ex6);
        }
        throw ex6;
    }
    
    private String parseEncryptionScheme(final DerValue derValue) throws IOException {
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.entry(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[20]);
        }
        this.encSchemeOid = derValue.getData().getOID();
        if (PBES2Parameters.aesCbcOid.equals(this.encSchemeOid)) {
            final String s = PBES2Parameters.strings[17];
            this.cipherParamSpec = new IvParameterSpec(derValue.getData().getOctetString());
            this.keySize = 128;
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.exit(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[20], s);
            }
            return s;
        }
        final IOException ex = new IOException(PBES2Parameters.strings[19]);
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[20], PBES2Parameters.strings[19]);
            PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[20], ex);
        }
        throw ex;
    }
    
    @Override
    protected void engineInit(final byte[] array, final String s) throws IOException {
        this.engineInit(array);
    }
    
    @Override
    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(final Class<T> clazz) throws InvalidParameterSpecException {
        if (PBEParameterSpec.class.isAssignableFrom(clazz)) {
            return (T)clazz.cast(new PBEParameterSpec(this.salt, this.iterationCount, this.cipherParamSpec));
        }
        final InvalidParameterSpecException ex = new InvalidParameterSpecException(PBES2Parameters.strings[4]);
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[23], PBES2Parameters.strings[4]);
            PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[23], ex);
        }
        throw ex;
    }
    
    @Override
    protected byte[] engineGetEncoded() throws IOException {
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.entry(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[6]);
        }
        final DerOutputStream derOutputStream = new DerOutputStream();
        final DerOutputStream derOutputStream2 = new DerOutputStream();
        derOutputStream2.putOID(PBES2Parameters.pbes2Oid);
        final DerOutputStream derOutputStream3 = new DerOutputStream();
        final DerOutputStream derOutputStream4 = new DerOutputStream();
        derOutputStream4.putOID(PBES2Parameters.pbkdf2Oid);
        final DerOutputStream derOutputStream5 = new DerOutputStream();
        derOutputStream5.putOctetString(this.salt);
        derOutputStream5.putInteger(this.iterationCount);
        derOutputStream5.putInteger(this.keySize / 8);
        final DerOutputStream derOutputStream6 = new DerOutputStream();
        derOutputStream6.putOID(this.prfOid);
        derOutputStream6.putNull();
        derOutputStream5.write((byte)48, derOutputStream6);
        derOutputStream4.write((byte)48, derOutputStream5);
        derOutputStream3.write((byte)48, derOutputStream4);
        final DerOutputStream derOutputStream7 = new DerOutputStream();
        derOutputStream7.putOID(this.encSchemeOid);
        if (this.cipherParamSpec == null || !(this.cipherParamSpec instanceof IvParameterSpec)) {
            final IOException ex = new IOException(PBES2Parameters.strings[12]);
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[23], PBES2Parameters.strings[12]);
                PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[23], ex);
            }
            throw ex;
        }
        derOutputStream7.putOctetString(((IvParameterSpec)this.cipherParamSpec).getIV());
        derOutputStream3.write((byte)48, derOutputStream7);
        derOutputStream2.write((byte)48, derOutputStream3);
        derOutputStream.write((byte)48, derOutputStream2);
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.exit(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[6]);
        }
        return derOutputStream.toByteArray();
    }
    
    @Override
    protected byte[] engineGetEncoded(final String s) throws IOException {
        return this.engineGetEncoded();
    }
    
    @Override
    protected String engineToString() {
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.exit(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[11], this.algorithmName);
        }
        return this.algorithmName;
    }
    
    PBES2Parameters() {
        this.prfOid = PBES2Parameters.hmacSha1Oid;
        this.encSchemeOid = null;
        this.keySize = -1;
    }
    
    protected PBES2Parameters(final String algorithmName) throws NoSuchAlgorithmException {
        this.prfOid = PBES2Parameters.hmacSha1Oid;
        this.encSchemeOid = null;
        this.keySize = -1;
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.entry(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[8], algorithmName);
        }
        this.algorithmName = algorithmName;
        if (algorithmName.startsWith(PBES2Parameters.strings[29])) {
            final int index = algorithmName.indexOf(PBES2Parameters.strings[30], 8);
            if (index > 0) {
                final String prfName = algorithmName.substring(7, index);
                String cipherName = algorithmName.substring(index + 3);
                // The key size either precedes the cipher name or follows it after '_'
                final int index2 = cipherName.indexOf(PBES2Parameters.strings[28]);
                if (index2 > 0) {
                    this.keySize = Integer.parseInt(cipherName.substring(0, index2));
                    cipherName = cipherName.substring(index2 + 3);
                }
                else {
                    final int index3 = cipherName.indexOf(95);
                    if (index3 > 0) {
                        final int index4 = cipherName.indexOf(47, index3 + 1);
                        if (index4 > 0) {
                            this.keySize = Integer.parseInt(cipherName.substring(index3 + 1, index4));
                        }
                        else {
                            this.keySize = Integer.parseInt(cipherName.substring(index3 + 1));
                        }
                        cipherName = cipherName.substring(0, index3);
                    }
                }
                prfSelected: {
                    switch (prfName.hashCode()) {
                        case 954016943: {
                            if (prfName.equals(PBES2Parameters.strings[25])) {
                                this.prfOid = PBES2Parameters.hmacSha256Oid;
                                break prfSelected;
                            }
                            break;
                        }
                        case 954017038: {
                            if (prfName.equals(PBES2Parameters.strings[24])) {
                                this.prfOid = PBES2Parameters.hmacSha224Oid;
                                break prfSelected;
                            }
                            break;
                        }
                        case 954018090: {
                            if (prfName.equals(PBES2Parameters.strings[5])) {
                                this.prfOid = PBES2Parameters.desEdeOid;
                                break prfSelected;
                            }
                            break;
                        }
                        case 1752946092: {
                            if (prfName.equals(PBES2Parameters.strings[27])) {
                                this.prfOid = PBES2Parameters.hmacSha1Oid;
                                break prfSelected;
                            }
                            break;
                        }
                        case 954019793: {
                            if (prfName.equals(PBES2Parameters.strings[9])) {
                                this.prfOid = PBES2Parameters.aes128Oid;
                                break prfSelected;
                            }
                            break;
                        }
                    }
                    final NoSuchAlgorithmException ex = new NoSuchAlgorithmException(PBES2Parameters.strings[18] + prfName);
                    if (PBES2Parameters.debug != null) {
                        PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[8], PBES2Parameters.strings[18] + prfName);
                        PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[8], ex);
                    }
                    throw ex;
                }
                if (cipherName.equals(PBES2Parameters.strings[1])) {
                    switch (this.keySize) {
                        case 128: {
                            this.encSchemeOid = PBES2Parameters.aesCbcOid;
                            if (PBES2Parameters.debug != null) {
                                PBES2Parameters.debug.exit(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[8]);
                            }
                            return;
                        }
                        default: {
                            final int keySize = this.keySize;
                            final NoSuchAlgorithmException ex2 = new NoSuchAlgorithmException(PBES2Parameters.strings[26] + keySize + PBES2Parameters.strings[22] + cipherName);
                            if (PBES2Parameters.debug != null) {
                                PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[8], PBES2Parameters.strings[26] + keySize + PBES2Parameters.strings[22] + cipherName);
                                PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[8], ex2);
                            }
                            throw ex2;
                        }
                    }
                }
                else {
                    final NoSuchAlgorithmException ex3 = new NoSuchAlgorithmException(PBES2Parameters.strings[26] + cipherName);
                    if (PBES2Parameters.debug != null) {
                        PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[8], PBES2Parameters.strings[26] + cipherName);
                        PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[8], ex3);
                    }
                    throw ex3;
                }
            }
        }
        final NoSuchAlgorithmException ex4 = new NoSuchAlgorithmException(PBES2Parameters.strings[18] + algorithmName);
        if (PBES2Parameters.debug != null) {
            PBES2Parameters.debug.text(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[8], PBES2Parameters.strings[18] + algorithmName);
            PBES2Parameters.debug.exception(16384L, PBES2Parameters.debugName, PBES2Parameters.strings[8], ex4);
        }
        throw ex4;
    }

    static {
        // Decodes the string table: two packed sources, each split into length-prefixed masked chunks
        final int[] mask = { 94, 142, 36, 195, 222, 143, 186 };
        final String[] decoded = new String[31];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = 'b';
        int pos = -1;
        int key = 107;
        boolean secondPart = false;
        while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                chars[i] = (char)(chars[i] ^ (key ^ mask[i % 7]));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0007';
            pos = -1;
            key = 208;
            secondPart = true;
        }
        strings = decoded;
        PBES2Parameters.debug = com.ibm.misc.Debug.getInstance(PBES2Parameters.strings[21]);
        PBES2Parameters.debugName = PBES2Parameters.strings[2];
        pbkdf2OidEncoding = new int[0];
        pbes2OidEncoding = new int[0];
        hmacSha1OidEncoding = new int[0];
        hmacSha256OidEncoding = new int[0];
        hmacSha224OidEncoding = new int[0];
        desEdeOidEncoding = new int[0];
        aes128OidEncoding = new int[0];
        aesCbcOidEncoding = new int[0];
        try {
            PBES2Parameters.pbkdf2Oid = new ObjectIdentifier(PBES2Parameters.pbkdf2OidEncoding);
            PBES2Parameters.pbes2Oid = new ObjectIdentifier(PBES2Parameters.pbes2OidEncoding);
            PBES2Parameters.hmacSha1Oid = new ObjectIdentifier(PBES2Parameters.hmacSha1OidEncoding);
            PBES2Parameters.hmacSha256Oid = new ObjectIdentifier(PBES2Parameters.hmacSha256OidEncoding);
            PBES2Parameters.hmacSha224Oid = new ObjectIdentifier(PBES2Parameters.hmacSha224OidEncoding);
            PBES2Parameters.desEdeOid = new ObjectIdentifier(PBES2Parameters.desEdeOidEncoding);
            PBES2Parameters.aes128Oid = new ObjectIdentifier(PBES2Parameters.aes128OidEncoding);
            PBES2Parameters.aesCbcOid = new ObjectIdentifier(PBES2Parameters.aesCbcOidEncoding);
        }
        catch (IOException ex) {}
    }
    
    protected static final class HmacSHA1AndAES_128 extends PBES2Parameters
    {
        private static final String[] strings;
        
        public HmacSHA1AndAES_128() throws NoSuchAlgorithmException
        {
            super(HmacSHA1AndAES_128.strings[0]);
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.exit(16384L, PBES2Parameters.debugName + HmacSHA1AndAES_128.strings[2], HmacSHA1AndAES_128.strings[1]);
            }
        }
        
        static {
            // Decodes the string table from length-prefixed masked chunks
            final int[] mask = { 198, 213, 236, 121, 27, 31, 64 };
            final String[] decoded = new String[3];
            int count = 0;
            final String packed = "";
            final int packedLength = "".length();
            char chunkLength = '\u001b';
            int pos = -1;
            while (true) {
                pos++;
                final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
                int i = 0;
                do {
                    chars[i] = (char)(chars[i] ^ (140 ^ mask[i % 7]));
                    i++;
                } while (i < chars.length);
                decoded[count++] = new String(chars).intern();
                if ((pos += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(pos);
                    continue;
                }
                break;
            }
            strings = decoded;
        }
    }
    
    protected static final class General extends PBES2Parameters
    {
        private static final String[] strings;
        
        public General() throws NoSuchAlgorithmException
        {
            if (PBES2Parameters.debug != null) {
                PBES2Parameters.debug.exit(16384L, PBES2Parameters.debugName + General.strings[1], General.strings[0]);
            }
        }
        
        static {
            // Decodes the string table from length-prefixed masked chunks
            final int[] mask = { 53, 50, 160, 57, 60, 127, 76 };
            final String[] decoded = new String[2];
            int count = 0;
            final String packed = "";
            final int packedLength = "".length();
            char chunkLength = '\u0007';
            int pos = -1;
            while (true) {
                pos++;
                final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
                int i = 0;
                do {
                    chars[i] = (char)(chars[i] ^ (124 ^ mask[i % 7]));
                    i++;
                } while (i < chars.length);
                decoded[count++] = new String(chars).intern();
                if ((pos += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(pos);
                    continue;
                }
                break;
            }
            strings = decoded;
        }
    }
}
