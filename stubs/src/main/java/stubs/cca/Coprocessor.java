/*
 * Stand-in for the CCA coprocessor card and its host software, which answer the verbs behind the
 * native library ccajni13. The stand-in library (stubs/src/main/c/ccajni13.c) hands every native
 * method of com.ibm.crypto.hardware.common.CCAJNI to call(verb, args), with the method's
 * CCAInteger and byte[] arguments in order. The verbs the samples and the provider use compute
 * their results with the JDK (RIPEMD-160, ISO 9796-1 and hash chaining with Bouncy Castle); key
 * storage is in KeyStorage. Any other verb answers return code 0 and leaves its outputs as passed.
 *
 * Tokens are this stand-in's own:
 *   DES (64 bytes): 0 id (0x01 internal, 0x02 external), 1 key length (0 in a skeleton),
 *     8..15 key type, 16.. the key.
 *   PKA: 0 id (0x1F internal, 0x1E external), 1 kind (0 skeleton, 1 private, 2 public),
 *     2..3 token length, 4..5 modulus bits, 6.. the public exponent (skeleton), the PKCS#8
 *     encoding (private) or the X.509 encoding (public).
 */
package stubs.cca;

import com.ibm.crypto.hardware.common.CCAInteger;
import com.ibm.crypto.hardware.common.CCAUtil;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.RIPEMD160Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.encodings.ISO9796d1Encoding;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyParameters;

public final class Coprocessor
{
    /** A request the card refuses, with its return and reason code. */
    static final class Refused extends Exception
    {
        final int rc, rs;

        Refused(int rc, int rs)
        {
            super(rc + "/" + rs);
            this.rc = rc;
            this.rs = rs;
        }
    }

    static final int DES_INTERNAL = 0x01, DES_EXTERNAL = 0x02, PKA_EXTERNAL = 0x1E, PKA_INTERNAL = 0x1F;
    static final int SKELETON = 0, PRIVATE = 1, PUBLIC = 2;

    // The JDK's own generator by name: a provider put first may answer SecureRandom with the
    // card's generator (IBMJCACCA's "CCA"), which calls back into this stand-in.
    private static final SecureRandom RANDOM;

    static
    {
        try
        {
            RANDOM = SecureRandom.getInstance("DRBG", "SUN");
        }
        catch (GeneralSecurityException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Coprocessor()
    {
    }

    /** Answers one native call: a[0] and a[1] are the return and reason code. */
    public static Object call(String verb, Object[] a) throws Exception
    {
        if (verb.equals("TestLibrary"))
            return null;
        if (verb.equals("getFileAsBytes"))
            return Files.readAllBytes(new File(new String((byte[]) a[0], "Cp500").trim()).toPath());
        set(a[0], 0);
        set(a[1], 0);
        try
        {
            switch (verb)
            {
            case "CSNBOWH": hash(a); break;
            case "CSNBRNG": random(a); break;
            case "CSNBKTB": desSkeleton(a); break;
            case "CSNBKGN": desGenerate(a); break;
            case "CSNBMGN": mac(a, false); break;
            case "CSNBMVR": mac(a, true); break;
            case "CSNDPKB": pkaSkeleton(a); break;
            case "CSNDPKG": pkaGenerate(a); break;
            case "CSNDPKX": pkaPublic(a); break;
            case "CSNDDSG": sign(a); break;
            case "CSNDDSV": verify(a); break;
            case "CSNBKSI": KeyStorage.initialize(string(a[7], get(a[6])), string(a[9], get(a[8]))); break;
            case "CSNBKRC": KeyStorage.des().create(label(a[4]), new byte[0]); break;
            case "CSNBKRW": KeyStorage.des().write(label(a[5]), ((byte[]) a[4]).clone()); break;
            case "CSNBKRR": put(KeyStorage.des().read(label(a[4])), (byte[]) a[5], null); break;
            case "CSNBKRD": KeyStorage.des().delete(label(a[6]), rules(a[4], a[5]).contains("LABEL-DL")); break;
            case "CSNDKRC": KeyStorage.pka().create(label(a[6]), Arrays.copyOf((byte[]) a[8], get(a[7]))); break;
            case "CSNDKRW": KeyStorage.pka().write(label(a[6]), Arrays.copyOf((byte[]) a[8], get(a[7]))); break;
            case "CSNDKRR": put(KeyStorage.pka().read(label(a[6])), (byte[]) a[8], a[7]); break;
            case "CSNDKRD": KeyStorage.pka().delete(label(a[6]), rules(a[4], a[5]).contains("LABEL-DL")); break;
            case "CSNBKRL": list(KeyStorage.des(), a[4], a[5], a[6]); break;
            case "CSNDKRL": list(KeyStorage.pka(), a[6], a[7], a[8]); break;
            default: // a plain device answer: done, outputs as passed (CSUALCT accepts every logon)
            }
        }
        catch (Refused r)
        {
            set(a[0], r.rc);
            set(a[1], r.rs);
        }
        return null;
    }

    // --- one-way hash, random numbers ---

    /** CSNBOWH: ONLY, or FIRST/MIDDLE/LAST with the digest state kept in the chaining vector. */
    private static void hash(Object[] a) throws Exception
    {
        List<String> rules = rules(a[4], a[5]);
        String alg = rules.contains("MD5") ? "MD5" : rules.contains("RPMD-160") ? "RPMD-160"
            : rules.contains("SHA-1") ? "SHA-1" : null;
        if (alg == null)
            throw new Refused(8, 33);
        byte[] text = Arrays.copyOf((byte[]) a[7], get(a[6])), chain = (byte[]) a[9], hash;
        boolean first = rules.contains("FIRST"), middle = rules.contains("MIDDLE"), last = rules.contains("LAST");
        boolean only = !first && !middle && !last;
        if (!only && alg.equals("RPMD-160"))
            throw new Refused(8, 34);
        if (only && !alg.equals("RPMD-160"))
        {
            hash = MessageDigest.getInstance(alg).digest(text);
        }
        else
        {
            Digest d = alg.equals("RPMD-160") ? new RIPEMD160Digest()
                : first ? (alg.equals("MD5") ? new MD5Digest() : new SHA1Digest())
                : alg.equals("MD5") ? new MD5Digest(state(chain)) : new SHA1Digest(state(chain));
            d.update(text, 0, text.length);
            if (first || middle)
            {
                byte[] state = alg.equals("MD5") ? ((MD5Digest) d).getEncodedState() : ((SHA1Digest) d).getEncodedState();
                CCAUtil.int2BytesBigEndian(state.length, chain, 0, 2);
                System.arraycopy(state, 0, chain, 2, state.length);
                return;
            }
            hash = new byte[d.getDigestSize()];
            d.doFinal(hash, 0);
        }
        put(hash, (byte[]) a[11], a[10]);
    }

    private static byte[] state(byte[] chain) throws Refused
    {
        int length = CCAUtil.bytes2IntBigEndian(chain, 0, 2);
        if (length == 0 || length > chain.length - 2)
            throw new Refused(8, 2036);
        return Arrays.copyOfRange(chain, 2, 2 + length);
    }

    /** CSNBRNG: 8 random bytes, with odd or even parity in each byte for the ODD and EVEN forms. */
    private static void random(Object[] a)
    {
        String form = string(a[4], 8);
        byte[] value = new byte[8];
        RANDOM.nextBytes(value);
        if (!form.equals("RANDOM"))
            parity(value, form.equals("ODD"));
        System.arraycopy(value, 0, (byte[]) a[5], 0, 8);
    }

    private static void parity(byte[] b, boolean odd)
    {
        for (int i = 0; i < b.length; i++)
            if ((Integer.bitCount(b[i] & 0xFF) % 2 == 1) != odd)
                b[i] ^= 1;
    }

    // --- DES keys and MACs ---

    /** CSNBKTB: a skeleton token of the given key type, no key in it yet. */
    private static void desSkeleton(Object[] a)
    {
        byte[] token = (byte[]) a[4];
        Arrays.fill(token, (byte) 0);
        token[0] = (byte) (rules(a[6], a[7]).contains("EXTERNAL") ? DES_EXTERNAL : DES_INTERNAL);
        System.arraycopy((byte[]) a[5], 0, token, 8, 8);
    }

    /** CSNBKGN: a random key of the asked length into generated token 1 (key type TOKEN: its skeleton). */
    private static void desGenerate(Object[] a) throws Refused
    {
        String length = string(a[5], 8), type = string(a[6], 8);
        byte[] token = (byte[]) a[10];
        int n = length.equals("KEYLN16") || length.equals("DOUBLE") ? 16
            : length.equals("KEYLN24") || length.equals("TRIPLE") ? 24 : 8;
        if (type.equals("TOKEN"))
        {
            if (token[0] != DES_INTERNAL && token[0] != DES_EXTERNAL)
                throw new Refused(8, 181);
        }
        else
        {
            Arrays.fill(token, (byte) 0);
            token[0] = DES_INTERNAL;
            System.arraycopy((byte[]) a[6], 0, token, 8, 8);
        }
        byte[] key = new byte[n];
        RANDOM.nextBytes(key);
        parity(key, true);
        token[1] = (byte) n;
        System.arraycopy(key, 0, token, 16, n);
    }

    /** The key in a DES token, or in the token stored under the label given instead. */
    private static byte[] desKey(byte[] identifier) throws Refused
    {
        byte[] token = isLabel(identifier) ? KeyStorage.des().read(label(identifier)) : identifier;
        if (token.length < 64 || (token[0] != DES_INTERNAL && token[0] != DES_EXTERNAL) || token[1] == 0)
            throw new Refused(8, 181);
        return Arrays.copyOfRange(token, 16, 16 + token[1]);
    }

    /**
     * CSNBMGN and CSNBMVR: the CBC-MAC over the text padded with zeros to whole blocks, with the
     * left key (X9.9-1), or finished with the right key (X9.19OPT).
     */
    private static void mac(Object[] a, boolean verify) throws Exception
    {
        List<String> rules = rules(a[7], a[8]);
        byte[] key = desKey((byte[]) a[4]);
        byte[] text = Arrays.copyOf((byte[]) a[6], (get(a[5]) + 7) / 8 * 8);
        Cipher left = Cipher.getInstance("DES/ECB/NoPadding");
        left.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 8, "DES"));
        byte[] mac = new byte[8];
        for (int i = 0; i < text.length; i += 8)
        {
            for (int j = 0; j < 8; j++)
                mac[j] ^= text[i + j];
            mac = left.doFinal(mac);
        }
        if (rules.contains("X9.19OPT"))
        {
            Cipher right = Cipher.getInstance("DES/ECB/NoPadding");
            right.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, key.length >= 16 ? 8 : 0, 8, "DES"));
            mac = left.doFinal(right.doFinal(mac));
        }
        int length = rules.contains("MACLEN4") ? 4 : rules.contains("MACLEN6") ? 6 : 8;
        byte[] field = (byte[]) a[10];
        if (!verify)
            System.arraycopy(mac, 0, field, 0, length);
        else if (!Arrays.equals(mac, 0, length, field, 0, length))
            throw new Refused(4, 1);
    }

    // --- RSA keys and signatures ---

    /** CSNDPKB: a skeleton holding the modulus length and public exponent of the key values structure. */
    private static void pkaSkeleton(Object[] a) throws Refused
    {
        byte[] values = Arrays.copyOf((byte[]) a[7], Math.max(get(a[6]), 21));
        int bits = CCAUtil.bytes2IntBigEndian(values, 0, 2), exponentLength = CCAUtil.bytes2IntBigEndian(values, 4, 2);
        BigInteger exponent = new BigInteger(1, Arrays.copyOfRange(values, 18, 18 + (exponentLength == 0 ? 3 : exponentLength)));
        if (exponent.signum() == 0)
            exponent = RSAKeyGenParameterSpec.F4;
        put(pkaToken(PKA_INTERNAL, SKELETON, bits, exponent.toByteArray()), (byte[]) a[21], a[20]);
    }

    /** CSNDPKG: a new key pair of the skeleton's size and exponent, as a private token. */
    private static void pkaGenerate(Object[] a) throws Exception
    {
        byte[] skeleton = pkaToken((byte[]) a[9], get(a[8]));
        if (skeleton[1] != SKELETON)
            throw new Refused(8, 181);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(new RSAKeyGenParameterSpec(CCAUtil.bytes2IntBigEndian(skeleton, 4, 2),
            new BigInteger(1, Arrays.copyOfRange(skeleton, 6, skeleton.length))), RANDOM);
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
        put(pkaToken(PKA_INTERNAL, PRIVATE, key.getModulus().bitLength(), key.getEncoded()), (byte[]) a[12], a[11]);
    }

    /** CSNDPKX: the public token of a private (or public) token or label. */
    private static void pkaPublic(Object[] a) throws Exception
    {
        RSAPublicKey key = publicKey(pkaToken((byte[]) a[7], get(a[6])));
        put(pkaToken(PKA_EXTERNAL, PUBLIC, key.getModulus().bitLength(), key.getEncoded()), (byte[]) a[9], a[8]);
    }

    /** CSNDDSG: signs the hash in the formatting rule given (ISO-9796 by default). */
    private static void sign(Object[] a) throws Exception
    {
        List<String> rules = rules(a[4], a[5]);
        byte[] token = pkaToken((byte[]) a[7], get(a[6]));
        if (token[1] != PRIVATE)
            throw new Refused(8, 181);
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) KeyFactory.getInstance("RSA")
            .generatePrivate(new PKCS8EncodedKeySpec(Arrays.copyOfRange(token, 6, token.length)));
        byte[] hash = Arrays.copyOf((byte[]) a[9], get(a[8]));
        int size = (key.getModulus().bitLength() + 7) / 8;
        byte[] signature;
        switch (scheme(rules))
        {
        case "PKCS-1.1":
            Signature pkcs = Signature.getInstance("NONEwithRSA");
            pkcs.initSign(key);
            pkcs.update(hash);
            signature = pkcs.sign();
            break;
        case "ISO-9796":
            ISO9796d1Encoding iso = new ISO9796d1Encoding(new RSAEngine());
            iso.init(true, new RSAKeyParameters(true, key.getModulus(), key.getPrivateExponent()));
            signature = iso.processBlock(hash, 0, hash.length);
            break;
        case "X9.31":
            BigInteger s = new BigInteger(1, rsa(key, x931(hash, size, rules)));
            signature = s.min(key.getModulus().subtract(s)).toByteArray();
            break;
        default: // PKCS-1.0 (block type 00) and ZERO-PAD both put the hash after zeros
            signature = rsa(key, fixed(hash, size));
        }
        put(fixed(signature, size), (byte[]) a[12], a[10]);
        set(a[11], key.getModulus().bitLength());
    }

    /** CSNDDSV: return code 4, reason 429 when the signature does not verify the hash. */
    private static void verify(Object[] a) throws Exception
    {
        List<String> rules = rules(a[4], a[5]);
        RSAPublicKey key = publicKey(pkaToken((byte[]) a[7], get(a[6])));
        byte[] hash = Arrays.copyOf((byte[]) a[9], get(a[8]));
        byte[] signature = Arrays.copyOf((byte[]) a[11], Math.min(get(a[10]), ((byte[]) a[11]).length));
        int size = (key.getModulus().bitLength() + 7) / 8;
        boolean verified;
        try
        {
            switch (scheme(rules))
            {
            case "PKCS-1.1":
                Signature pkcs = Signature.getInstance("NONEwithRSA");
                pkcs.initVerify(key);
                pkcs.update(hash);
                verified = pkcs.verify(signature);
                break;
            case "ISO-9796":
                ISO9796d1Encoding iso = new ISO9796d1Encoding(new RSAEngine());
                iso.init(false, new RSAKeyParameters(false, key.getModulus(), key.getPublicExponent()));
                verified = Arrays.equals(iso.processBlock(signature, 0, signature.length), hash);
                break;
            case "X9.31":
                BigInteger t = new BigInteger(1, rsa(key, fixed(signature, size)));
                if ((t.intValue() & 15) != 12)
                    t = key.getModulus().subtract(t);
                verified = t.equals(new BigInteger(1, x931(hash, size, rules)));
                break;
            default:
                verified = Arrays.equals(rsa(key, fixed(signature, size)), fixed(hash, size));
            }
        }
        catch (GeneralSecurityException | InvalidCipherTextException | IllegalArgumentException e)
        {
            verified = false;
        }
        if (!verified)
            throw new Refused(4, 429);
    }

    private static String scheme(List<String> rules)
    {
        for (String s : new String[] {"PKCS-1.0", "PKCS-1.1", "ZERO-PAD", "X9.31"})
            if (rules.contains(s))
                return s;
        return "ISO-9796";
    }

    /** The X9.31 representative: 6B BB..BB BA, the hash, its trailer (33 CC for SHA-1, 31 CC for RIPEMD-160). */
    private static byte[] x931(byte[] hash, int size, List<String> rules)
    {
        byte[] block = new byte[size];
        Arrays.fill(block, (byte) 0xBB);
        block[0] = 0x6B;
        block[size - hash.length - 3] = (byte) 0xBA;
        System.arraycopy(hash, 0, block, size - hash.length - 2, hash.length);
        block[size - 2] = (byte) (rules.contains("RPMD-160") ? 0x31 : 0x33);
        block[size - 1] = (byte) 0xCC;
        return block;
    }

    /** The raw RSA operation with the key given (private: sign; public: recover). */
    private static byte[] rsa(Key key, byte[] block) throws GeneralSecurityException
    {
        Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(block);
    }

    /** The value right-aligned in size bytes. */
    private static byte[] fixed(byte[] value, int size)
    {
        byte[] out = new byte[size];
        int n = Math.min(value.length, size);
        System.arraycopy(value, value.length - n, out, size - n, n);
        return out;
    }

    private static byte[] pkaToken(int id, int kind, int bits, byte[] material)
    {
        byte[] token = new byte[6 + material.length];
        token[0] = (byte) id;
        token[1] = (byte) kind;
        CCAUtil.int2BytesBigEndian(token.length, token, 2, 2);
        CCAUtil.int2BytesBigEndian(bits, token, 4, 2);
        System.arraycopy(material, 0, token, 6, material.length);
        return token;
    }

    /** The PKA token passed, or the one stored under the label passed instead. */
    private static byte[] pkaToken(byte[] identifier, int length) throws Refused
    {
        byte[] token = isLabel(identifier) ? KeyStorage.pka().read(label(identifier))
            : Arrays.copyOf(identifier, Math.min(length, identifier.length));
        if (token.length < 6 || (token[0] != PKA_INTERNAL && token[0] != PKA_EXTERNAL)
            || CCAUtil.bytes2IntBigEndian(token, 2, 2) != token.length)
            throw new Refused(8, 181);
        return token;
    }

    private static RSAPublicKey publicKey(byte[] token) throws Exception
    {
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        byte[] encoded = Arrays.copyOfRange(token, 6, token.length);
        if (token[1] == PUBLIC)
            return (RSAPublicKey) rsa.generatePublic(new X509EncodedKeySpec(encoded));
        if (token[1] != PRIVATE)
            throw new Refused(8, 181);
        RSAPrivateCrtKey key = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(encoded));
        return (RSAPublicKey) rsa.generatePublic(new RSAPublicKeySpec(key.getModulus(), key.getPublicExponent()));
    }

    // --- key storage lists ---

    /** CSNBKRL and CSNDKRL: writes the list file for the label pattern and returns its name. */
    private static void list(KeyStorage storage, Object pattern, Object nameLength, Object name) throws Refused
    {
        byte[] file = CCAUtil.string2Bytes(storage.list(label(pattern)));
        put(file, (byte[]) name, nameLength);
    }

    // --- parameters ---

    static int get(Object integer)
    {
        return ((CCAInteger) integer).getValue();
    }

    static void set(Object integer, int value)
    {
        ((CCAInteger) integer).setValue(value);
    }

    /** Copies the result into the output field, and its length into the length given (if any). */
    private static void put(byte[] result, byte[] field, Object length) throws Refused
    {
        if (result.length > field.length || (length != null && result.length > get(length)))
            throw new Refused(8, 72);
        System.arraycopy(result, 0, field, 0, result.length);
        if (length != null)
            set(length, result.length);
    }

    /** The rule array as keywords, each 8 blank-padded bytes. */
    static List<String> rules(Object count, Object array)
    {
        List<String> rules = new ArrayList<>();
        for (int i = 0; i < get(count); i++)
            rules.add(string(array, i * 8, 8));
        return rules;
    }

    private static String string(Object bytes, int length)
    {
        return string(bytes, 0, length);
    }

    private static String string(Object bytes, int offset, int length)
    {
        return CCAUtil.bytes2String((byte[]) bytes, offset, length).trim();
    }

    /** A key identifier is a label (64 characters) when it does not start with a token id. */
    private static boolean isLabel(byte[] identifier)
    {
        return identifier.length >= 64 && (identifier[0] & 0xFF) >= 0x20;
    }

    /** Labels are kept in upper case, as the samples ask for them. */
    static String label(Object identifier)
    {
        return string(identifier, 64).toUpperCase();
    }
}
