/*
 * Generates DSA domain parameters (prime p, 160-bit subprime q, generator g) for a JCA
 * AlgorithmParameterGenerator, or wraps caller-supplied ones. engineInit either takes a spec,
 * which initParams turns into AlgorithmParameters at once, or takes a modulus length and clears
 * any cached result. engineGenerateParameters then returns the cached parameters, running
 * generateParams on first use. generateParams searches for q and p from random SHA seeds,
 * computeGenerator picks g, and initFromValues stores all three through initParams. Every method
 * logs entry and exit only when the shared debug object is non-null.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.math.BigInteger;
import java.security.AlgorithmParameterGeneratorSpi;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.DSAParameterSpec;
import java.security.spec.InvalidParameterSpecException;

public class DSAParameterGenerator extends AlgorithmParameterGeneratorSpi
{
    /**
     * Must stay the first static field: static initializers run in textual order, and debug,
     * debugName and the preset values below all index this table.
     */
    private static final String[] strings = decodeStrings();

    private java.security.SecureRandom random;
    private AlgorithmParameters params;
    /**
     * Modulus length in bits used by generateParams; kept at 1024 unless engineInit(int,
     * SecureRandom) replaces it, and never range-checked here.
     */
    private int keySize = 1024;
    private static Debug debug = Debug.getInstance(strings[14]);
    private static String debugName = strings[2];

    /**
     * Each preset value is parsed from a hexadecimal table entry once, at class load.
     */
    static final BigInteger presetParam1 = new BigInteger(strings[15], 16);
    static final BigInteger presetParam2 = new BigInteger(strings[23], 16);
    static final BigInteger presetParam3 = new BigInteger(strings[1], 16);
    static final BigInteger presetParam4 = new BigInteger(strings[22], 16);
    static final BigInteger presetParam5 = new BigInteger(strings[6], 16);
    static final BigInteger presetParam6 = new BigInteger(strings[3], 16);
    static final BigInteger presetParam7 = new BigInteger(strings[8], 16);
    static final BigInteger presetParam8 = new BigInteger(strings[20], 16);
    static final BigInteger presetParam9 = new BigInteger(strings[17], 16);
    // The preset parameters by size: p, q and g for 512, 768 and 1024 bits.
    static final BigInteger p512 = presetParam1, q512 = presetParam2, g512 = presetParam3;
    static final BigInteger p768 = presetParam4, q768 = presetParam5, g768 = presetParam6;
    static final BigInteger p1024 = presetParam7, q1024 = presetParam8, g1024 = presetParam9;

    private static final BigInteger two = BigInteger.valueOf(2L);
    private static final int subprimeBits = 160;
    /**
     * 2^160; seeds and hash inputs are reduced modulo this so they stay within 160 bits.
     */
    private static final BigInteger subprimeModulus = two.pow(160);
    private static final int primalityRounds = 80;

    /**
     * Builds the string table from two encoded blobs; each blob is a run of
     * chunks, every chunk after the first being prefixed by its length.
     */
    private static String[] decodeStrings()
    {
        String[] result = new String[24];
        // The count returned for the first blob is the next free slot, so the second blob's
        // strings follow straight after it.
        int count = decodeChunks("", 12, 32, result, 0);
        decodeChunks("", 192, 132, result, count);
        return result;
    }

    /**
     * Splits data into chunks and decodes each into out starting at index, returning the index
     * after the last one written; the first chunk's length is given, and each later chunk's length
     * is the char value just before it.
     */
    private static int decodeChunks(String data, int firstLength, int key, String[] out, int index)
    {
        int length = data.length();
        int chunkLength = firstLength;
        int pos = -1;
        while (true) {
            pos++;
            out[index++] = decodeChunk(data.substring(pos, pos + chunkLength), key);
            pos += chunkLength;
            if (pos >= length)
                return index;
            // The char at pos is a length prefix; the pos++ at the top of the loop steps past it
            // before the next substring.
            chunkLength = data.charAt(pos);
        }
    }

    private static String decodeChunk(String chunk, int key)
    {
        char[] chars = chunk.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 8;
                    break;
                case 1:
                    mask = 26;
                    break;
                case 2:
                    mask = 215;
                    break;
                case 3:
                    mask = 169;
                    break;
                case 4:
                    mask = 69;
                    break;
                case 5:
                    mask = 171;
                    break;
                default:
                    mask = 83;
                    break;
            }
            // Each char is XORed with key and with a mask that cycles through seven fixed values
            // by position, so equal chars at different positions decode differently.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public DSAParameterGenerator()
    {
        if (debug != null) {
            debug.entry(Debug.TYPE_FINE, debugName, strings[16]);
            debug.exit(Debug.TYPE_FINE, debugName, strings[16]);
        }
    }

    @Override
    protected AlgorithmParameters engineGenerateParameters()
    {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, debugName, strings[12]);
        // Parameters are generated lazily and cached, so repeated calls return the same object
        // until an engineInit call replaces or clears it.
        if (params == null)
            generateParams();
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugName, strings[12], params);
        return params;
    }

    @Override
    protected void engineInit(java.security.spec.AlgorithmParameterSpec genParamSpec, java.security.SecureRandom random)
        throws InvalidAlgorithmParameterException
    {
        if (debug != null) {
            Object _parms[] = {
                genParamSpec, random
            };
            debug.entry(Debug.TYPE_FINE, debugName, strings[5], _parms);
        }
        // The random source is kept even though this path uses the spec directly; generateParams
        // needs it if a later engineInit(int, ...) clears params.
        this.random = random;
        initParams(genParamSpec);
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugName, strings[5]);
    }

    private void initParams(java.security.spec.AlgorithmParameterSpec genParamSpec)
        throws InvalidAlgorithmParameterException
    {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, debugName, strings[0], genParamSpec);
        AlgorithmParameters tmp;
        try {
            tmp = AlgorithmParameters.getInstance(strings[21]);
        }
        catch( NoSuchAlgorithmException e1 ) {
            // Without a provider for the parameters algorithm, params becomes null and no
            // exception is raised.
            params = null;
            if (debug != null)
                debug.exit(Debug.TYPE_FINE, debugName, strings[0]);
            return;
        }
        try {
            tmp.init(genParamSpec);
        }
        catch( InvalidParameterSpecException e2 ) {
            if (debug != null)
                debug.exception(0x2000L, debugName, strings[0], e2);
            throw new InvalidAlgorithmParameterException();
        }
        // params is assigned only after tmp.init succeeds, so an invalid spec leaves the earlier
        // params in place.
        params = tmp;
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugName, strings[0]);
        return;
    }

    @Override
    protected void engineInit(int modlen, java.security.SecureRandom random)
    {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, debugName, strings[5]);
        keySize = modlen;
        this.random = random;
        // Dropping the cached parameters forces engineGenerateParameters to regenerate them for
        // the new size.
        params = null;
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugName, strings[5]);
    }

    private BigInteger computeGenerator(BigInteger P, BigInteger Q)
    {
        if (debug != null) {
            Object _parms[] = {
                P, Q
            };
            debug.entry(Debug.TYPE_FINE, debugName, strings[18], _parms);
        }
        // e = (p-1)/q; raising any h to e lands in the order-q subgroup. Example: p=23, q=11 gives
        // e=2, h=5 gives g=25 mod 23=2, and 2^11 mod 23 is 1.
        BigInteger e = (P.subtract(BigInteger.ONE)).divide(Q);
        do {
            BigInteger h;
            // Candidates outside 1 < h < p are redrawn; a draw at p's bit length can exceed p.
            do
                do
                    h = new BigInteger(P.bitLength(), random);
                while (h.compareTo(P) >= 0);
            while (h.compareTo(BigInteger.ONE) <= 0);
            BigInteger g = h.modPow(e, P);
            // g = 1 would not generate the subgroup, so another h is drawn.
            if (g.compareTo(BigInteger.ONE) != 0) {
                if (debug != null)
                    debug.exit(Debug.TYPE_FINE, debugName, strings[18], g);
                return g;
            }
        } while( true );
    }

    private byte[] xorBytes(byte bytes0[], byte bytes1[])
    {
        // Assumes bytes1 is at least as long as bytes0; here both are 20-byte SHA digests.
        byte result[] = new byte[bytes0.length];
        if (debug != null) {
            Object _parms[] = {
                bytes0, bytes1
            };
            debug.entry(Debug.TYPE_FINE, debugName, strings[9], _parms);
        }
        for (int i = 0; i < result.length; i++)
            result[i] = (byte)(bytes0[i] ^ bytes1[i]);

        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugName, strings[9], result);
        return result;
    }

    private void initFromValues(BigInteger P, BigInteger Q, BigInteger G)
    {
        if (debug != null) {
            Object _parms[] = {
                P, Q, G
            };
            debug.entry(Debug.TYPE_FINE, debugName, strings[19], _parms);
        }
        DSAParameterSpec params = new DSAParameterSpec(P, Q, G);
        try {
            initParams(params);
        }
        catch( InvalidAlgorithmParameterException e ) {
            if (debug != null)
                debug.exception(0x2000L, debugName, strings[19], e);
            // Values come from generateParams itself, so a rejection here is surfaced unchecked
            // rather than declared.
            throw new RuntimeException(e.toString());
        }
        if (debug != null)
            debug.exit(Debug.TYPE_FINE, debugName, strings[19]);
        return;
    }

    private void generateParams()
    {
        if (debug != null)
            debug.entry(Debug.TYPE_FINE, debugName, strings[10]);
        // For keySize 1024: n = 1023/160 = 6 and b = 1023%160 = 63, so p is built from six full
        // 160-bit hash blocks plus 63 bits of a seventh, topped with 2^1023.
        int log2L = keySize;
        int n = (log2L - 1) / 160;
        int b = (log2L - 1) % 160;
        BigInteger twoTolog2L = two.pow(log2L - 1);
        BigInteger twoToB = two.pow(b);
        do {
            byte sBytes[] = new byte[20];
            java.security.MessageDigest digest;
            // random must already be set by an engineInit call; a fresh 160-bit seed is drawn on
            // every pass of the outer loop.
            random.nextBytes(sBytes);
            BigInteger s = new BigInteger(1, sBytes);
            try {
                // The digest provider is chosen by preference: the first named provider if
                // installed, else the second, else a fixed fallback name.
                if (Security.getProvider(strings[7]) == null) {
                    if (Security.getProvider(strings[13]) == null)
                        digest = MessageDigest.getInstance(strings[4], strings[11]);
                    else
                        digest = MessageDigest.getInstance(strings[4], strings[13]);
                } else {
                    digest = MessageDigest.getInstance(strings[4], strings[7]);
                }
            }
            catch( NoSuchAlgorithmException e ) {
                if (debug != null)
                    debug.exception(0x2000L, debugName, strings[10], e);
                throw new RuntimeException(e.getMessage());
            }
            catch( NoSuchProviderException e ) {
                if (debug != null)
                    debug.exception(0x2000L, debugName, strings[10], e);
                throw new RuntimeException(e.getMessage());
            }
            digest.update(sBytes, 0, sBytes.length);
            byte u[] = digest.digest();
            BigInteger S = s;
            BigInteger V[] = new BigInteger[n + 1];
            digest.reset();
            // q comes from SHA(seed) XOR SHA(seed+1 mod 2^160).
            s = s.add(BigInteger.ONE).mod(subprimeModulus);
            byte tempBytes[] = s.toByteArray();
            digest.update(tempBytes, 0, tempBytes.length);
            tempBytes = digest.digest();
            tempBytes = xorBytes(u, tempBytes);
            BigInteger Q = new BigInteger(1, tempBytes);
            // Setting bits 0 and 159 makes q odd and exactly 160 bits long before the primality
            // test.
            Q = Q.setBit(0);
            Q = Q.setBit(159);
            if (Q.isProbablePrime(80)) {
                int counter = 0;
                BigInteger offset = two;
                do {
                    // After 4096 failed p candidates for one q, the outer loop starts again with a
                    // new seed.
                    if (counter >= 4096)
                        break;
                    BigInteger W = S.add(offset);
                    for (int k = 0; k <= n; k++) {
                        BigInteger temp = W.add(BigInteger.valueOf(k));
                        // Each block V[k] is the digest of (seed + offset + k) mod 2^160; digest()
                        // resets the MessageDigest, so blocks are independent.
                        V[k] = new BigInteger(1, digest.digest(temp.mod(subprimeModulus).toByteArray()));
                    }

                    BigInteger v = V[0];
                    for (int i = 1; i < n; i++)
                        v = v.add(V[i].shiftLeft(i * 160));

                    // Only the low b bits of the last block are kept so v stays below
                    // 2^(keySize-1).
                    BigInteger W1 = V[n].mod(twoToB);
                    W1 = W1.shiftLeft(n * 160);
                    v = v.add(W1);
                    BigInteger x = v.add(twoTolog2L);
                    BigInteger c = Q.multiply(two);
                    // p = x - (x mod 2q - 1) makes p ≡ 1 mod 2q, so q divides p-1. Example: q=11,
                    // x=100 gives 100 mod 22 = 12 and p = 89, and 89 mod 22 = 1.
                    BigInteger p = x.subtract(x.mod(c).subtract(BigInteger.ONE));
                    // The subtraction can push p below 2^(keySize-1), so such candidates are
                    // rejected before the primality test.
                    if (p.compareTo(twoTolog2L) >= 0 && p.isProbablePrime(80)) {
                        initFromValues(p, Q, computeGenerator(p, Q));
                        if (debug != null)
                            debug.exit(Debug.TYPE_FINE, debugName, strings[10]);
                        return;
                    }
                    counter++;
                    // offset grows by n+1 so each candidate hashes a fresh range of n+1 seed
                    // values.
                    offset = offset.add(BigInteger.valueOf(n)).add(BigInteger.ONE);
                } while( true );
            }
        } while( true );
    }

}
