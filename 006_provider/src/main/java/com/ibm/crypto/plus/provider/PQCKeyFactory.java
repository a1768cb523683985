/*
 * Converts key specs into PQCPublicKey and PQCPrivateKey objects for one algorithm name, and
 * converts keys back into X.509 or PKCS#8 specs. translateKey builds a short-lived factory that
 * takes its algorithm from the key itself. engineTranslateKey then returns provider keys
 * unchanged, and rebuilds any other key by exporting it through engineGetKeySpec and importing it
 * again through engineGeneratePublic or engineGeneratePrivate. checkAlgorithm compares a decoded
 * key's algorithm with the factory's, either by name or by the standard name that PQCKnownOIDs
 * maps it to. Every message and class name comes from the static strings table, which is filled
 * once when the class loads.
 */
package com.ibm.crypto.plus.provider;

import ibm.security.internal.spec.RawKeySpec;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.EncodedKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

// Referenced classes of package com.ibm.crypto.plus.provider:
//            IBMJCEPlusProvider, PQCKnownOIDs, PQCPublicKey, PQCPrivateKey

class PQCKeyFactory extends KeyFactorySpi
{
    private IBMJCEPlusProvider provider;
    /**
     * Algorithm name that decoded and translated keys must match. Raw specs and custom-format
     * specs are built with this name directly.
     */
    private String algorithm;

    /**
     * The factory's algorithm is the key's own name, so the later checkAlgorithm call matches on
     * the first comparison unless that name is null. A null key fails here on getAlgorithm, before
     * engineTranslateKey's null check is reached.
     */
    static Key translateKey(IBMJCEPlusProvider provider, Key key)
        throws InvalidKeyException
    {
        return (new PQCKeyFactory(provider, key.getAlgorithm())).engineTranslateKey(key);
    }

    private PQCKeyFactory(IBMJCEPlusProvider provider, String algorithm)
    {
        this.provider = provider;
        this.algorithm = algorithm;
    }

    /**
     * Tries the PKCS#8 spec first, then RawKeySpec, then any other EncodedKeySpec whose format
     * equals strings[1] ignoring case. Only the PKCS#8 path runs checkAlgorithm. An
     * InvalidKeyException from key construction becomes an InvalidKeySpecException and keeps the
     * original as its cause.
     */
    @Override
    protected PrivateKey engineGeneratePrivate(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        try {
            PQCPrivateKey key;
            if(keySpec instanceof PKCS8EncodedKeySpec) {
                key = new PQCPrivateKey(provider, ((PKCS8EncodedKeySpec)keySpec).getEncoded());
                checkAlgorithm(key);
                return key;
            }
            if(keySpec instanceof RawKeySpec) {
                byte keyArr[] = ((RawKeySpec)RawKeySpec.class.cast(keySpec)).getKeyArr();
                // Raw bytes that pass isWellFormedEncoding with the private tag are rejected. For
                // example, 04 ?? 00 05 followed by five bytes is 9 long, and 9 - 4 = 5 matches, so
                // it throws.
                if(isWellFormedEncoding(keyArr, false))
                    throw new InvalidKeySpecException(strings[0]);
                try{
                    return new PQCPrivateKey(provider, keyArr, algorithm);
                } finally{
                    // The raw bytes are wiped whether construction returns or throws.
                    Arrays.fill(keyArr, (byte)0);
                }
            }
            if((keySpec instanceof EncodedKeySpec) && ((EncodedKeySpec)keySpec).getFormat().equalsIgnoreCase(strings[1])) {
                byte keyArr[] = ((EncodedKeySpec)keySpec).getEncoded();
                try {
                    return new PQCPrivateKey(provider, keyArr, algorithm);
                } finally{
                    Arrays.fill(keyArr, (byte)0);
                }
            }
            // No supported spec type matched.
            throw new InvalidKeySpecException(strings[2]);
        }
        catch(InvalidKeyException e) {
            throw new InvalidKeySpecException(strings[3], e);
        }
    }

    /**
     * Works like engineGeneratePrivate, with X.509 in place of PKCS#8, tag 3 in the raw check, and
     * strings[16] as the custom format name.
     */
    @Override
    protected PublicKey engineGeneratePublic(KeySpec keySpec)
        throws InvalidKeySpecException
    {
        try {
            PQCPublicKey key;
            if(keySpec instanceof X509EncodedKeySpec) {
                key = new PQCPublicKey(provider, ((X509EncodedKeySpec)keySpec).getEncoded());
                checkAlgorithm(key);
                return key;
            }
            if(keySpec instanceof RawKeySpec) {
                byte keyArr[] = ((RawKeySpec)RawKeySpec.class.cast(keySpec)).getKeyArr();
                if(isWellFormedEncoding(keyArr, true))
                    throw new InvalidKeySpecException(strings[14]);
                try {
                    return new PQCPublicKey(provider, keyArr, algorithm);
                } finally{
                    Arrays.fill(keyArr, (byte)0);
                }
            }
            if((keySpec instanceof EncodedKeySpec) && ((EncodedKeySpec)keySpec).getFormat().equalsIgnoreCase(strings[16])) {
                byte keyArr[] = ((EncodedKeySpec)keySpec).getEncoded();
                try {
                    return new PQCPublicKey(provider, keyArr, algorithm);
                } finally{
                    Arrays.fill(keyArr, (byte)0);
                }
            }
            throw new InvalidKeySpecException(strings[17]);
        }
        catch(InvalidKeyException e) {
            throw new InvalidKeySpecException(strings[15], e);
        }
    }

    /**
     * Public keys are checked first and can only be exported to a class assignable from the one
     * named by strings[8]. Private keys can only be exported to one named by strings[10]. Either
     * way, the result wraps key.getEncoded(). A class that cannot be loaded and a failed cast both
     * surface as InvalidKeySpecException.
     */
    @Override
    protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> keySpec)
        throws InvalidKeySpecException
    {
        try {
            if(key instanceof PublicKey)
                if(keySpec.isAssignableFrom(Class.forName(strings[8])))
                    return keySpec.cast(new X509EncodedKeySpec(key.getEncoded()));
                else
                    throw new InvalidKeySpecException(strings[13]);
            if(!(key instanceof PrivateKey))
                throw new InvalidKeySpecException(strings[12]);
            if(!keySpec.isAssignableFrom(Class.forName(strings[10])))
                throw new InvalidKeySpecException(strings[11]);
            return keySpec.cast(new PKCS8EncodedKeySpec(key.getEncoded()));
        }
        catch(ClassNotFoundException|ClassCastException e) {
            throw new InvalidKeySpecException(strings[9], e);
        }
    }

    @Override
    protected Key engineTranslateKey(Key key)
        throws InvalidKeyException
    {
        if(key == null)
            throw new InvalidKeyException(strings[5]);
        // The algorithm is checked before the type dispatch, so even a provider key of the wrong
        // algorithm is refused.
        checkAlgorithm(key);
        try {
            if(key instanceof PublicKey) {
                if(key instanceof PQCPublicKey)
                    return key;
                // Other public keys are exported and imported again; an InvalidKeySpecException
                // from either step becomes the InvalidKeyException below.
                return engineGeneratePublic((X509EncodedKeySpec)engineGetKeySpec(key, X509EncodedKeySpec.class));
            }
            if(key instanceof PrivateKey)
                if(key instanceof PQCPrivateKey)
                    return key;
                else
                    return engineGeneratePrivate((PKCS8EncodedKeySpec)engineGetKeySpec(key, PKCS8EncodedKeySpec.class));
            else
                throw new InvalidKeyException(strings[6]);
        }
        catch(InvalidKeySpecException e) {
            throw new InvalidKeyException(strings[7], e);
        }
    }

    /**
     * Accepts the key when its algorithm equals the factory's ignoring case. Otherwise it accepts
     * the key when the standard name that PQCKnownOIDs.findMatch gives for it matches. The error
     * message joins strings[18], the expected name, strings[19] and the key's name.
     */
    private void checkAlgorithm(Key key)
        throws InvalidKeyException
    {
        String algo = key.getAlgorithm();
        if(algo == null)
            throw new InvalidKeyException(strings[20]);
        if(key.getAlgorithm().equalsIgnoreCase(algorithm))
            return;
        if(!PQCKnownOIDs.findMatch(key.getAlgorithm()).stdName().equalsIgnoreCase(algorithm))
            throw new InvalidKeyException(strings[18] + algorithm + strings[19] + algo);
    }

    // True when the bytes start with a DER tag (4 for private, 3 for public)
    // whose two-byte length matches the remaining data.
    private boolean isWellFormedEncoding(byte[] bArray, boolean pub)
    {
        try {
            // Data whose first byte is the wrong tag returns false before any length is read.
            if(pub&& bArray[0]!=3 ||!pub&& bArray[0]!=4)return false;
            StringBuilder sb = new StringBuilder();
            // Bytes 2 and 3 are each formatted with strings[4] and joined in order, and the text
            // is read as a base-16 number. If it reads as 0x20, the array must be 36 bytes long.
            for(int i = 2; i < 4; i++){
                sb.append(String.format(strings[4], bArray[i]));
            }
            int len = Integer.parseInt(sb.toString(), 16);
            if(len != bArray.length - 4)return false;
        }
        catch(Exception e) {
            return false;
        }
        return true;
    }

    // Accessor constructor; the extra argument is ignored
    PQCKeyFactory(IBMJCEPlusProvider ibmjceprovider, String algo, AccessMarker marker)
    {
        this(ibmjceprovider, algo);
    }


/**
 * Messages and class names for this class. All 21 slots are filled in the static initializer
 * before any method can read them.
 */
private static final String[] strings = new String[21];
static {
decodeStrings();
}
/**
 * Each pass XORs the characters of str with a key that repeats every five positions, interns the
 * result and stores it at table[i]. temp2 starts at -1, so the default branch fills slot 0. Cases
 * 0 to 18 each fill the next slot and advance i and temp2 by one. Case 19 fills slot 20 and
 * returns, so every slot is written exactly once, in order.
 */
private static void decodeStrings(){String[] table = strings;
String str="";

int i = 0;
int temp2 = -1;

while (true){
char[] temp1 = str.toCharArray();
int length  = temp1.length;

for (int j = 0; j < length; j++){
    temp1[j] = (char)(temp1[j] ^ switch (j % 5) {
        case 0 -> '\017';
        case 1 -> '[';
        case 2 -> '\t';
        case 3 -> '\034';
        default -> 'e';
    });
}


// Interning makes equal entries share a single String instance.
String Instring  = new String(temp1).intern();

switch (temp2){
    case(0) -> {
        table[i]=Instring;
        i=2;
        str="";
        temp2=1;
    }
    case(1) -> {
        table[i]=Instring;
        i=3;
        str="";
        temp2=2;
    }
    case(2) -> {
        table[i]=Instring;
        i=4;
        str="";
        temp2=3;
    }
    case(3) -> {
        table[i]=Instring;
        i=5;
        str="";
        temp2=4;
    }
    case(4) -> {
        table[i]=Instring;
        i=6;
        str="";
        temp2=5;
    }
    case(5) -> {
        table[i]=Instring;
        i=7;
        str="";
        temp2=6;
    }
    case(6) -> {
        table[i]=Instring;
        i=8;
        str="";
        temp2=7;
    }case(7) -> {
        table[i]=Instring;
        i=9;
        str="";
        temp2=8;
    }
    case(8) -> {
        table[i]=Instring;
        i=10;
        str="";
        temp2=9;
    }
    case(9) -> {
        table[i]=Instring;
        i=11;
        str="";
        temp2=10;
    }
    case(10) -> {
        table[i]=Instring;
        i=12;
        str="";
        temp2=11;
    }
    case(11) -> {
        table[i]=Instring;
        i=13;
        str="";
        temp2=12;
    }
    case(12) -> {
        table[i]=Instring;
        i=14;
        str="";
        temp2=13;
    }
    case(13) -> {
        table[i]=Instring;
        i=15;
        str="";
        temp2=14;
    }
    case(14) -> {
        table[i]=Instring;
        i=16;
        str="";
        temp2=15;
    }
    case(15) -> {
        table[i]=Instring;
        i=17;
        str="";
        temp2=16;
    }
    case(16) -> {
        table[i]=Instring;
        i=18;
        str="";
        temp2=17;
    }
    case(17) -> {
        table[i]=Instring;
        i=19;
        str="";
        temp2=18;
    }
    case(18) -> {
        table[i]=Instring;
        i=20;
        str="";
        temp2=19;
    }
    case(19) -> {
        table[i]=Instring;
        return;
    }
    default -> {
        table[i]=Instring;
        i=1;
        str="";
        temp2=0;
    }
}
}
}
}
