/*
 * Loads a native library and declares the Java entry points into it. The static initializer first
 * calls decodeStrings twice to fill a five-slot table with the debug channel name, component name,
 * library name and two messages. It then loads the library and makes the native setup calls, which
 * must happen before any other native method of this class is called. If any step fails, it
 * records the failure in IsAvailable, logs it when Debug is enabled, and rethrows it as a
 * ProviderException. All other members are native methods with no return value, and their
 * parameters are mostly hikmNativeInteger objects and byte arrays.
 */
package com.ibm.crypto.hdwrCCA.provider;

import com.ibm.misc.Debug;

import java.security.ProviderException;

class HIKM {

    /**
     * Public, static and not final. It is set to true right after the library loads and before the
     * setup calls, so a setup call that throws is caught and sets it back to false.
     */
    public static boolean IsAvailable;

	static {
		// Five slots, because the code below reads indices 0 through 4 and nothing else.
		String[] strings = new String[5];
		// The first call writes from index 0 and returns the next free index. Passing that index
		// to the second call packs both encoded sources into one array, each decoded with its own
		// keyPart (3, then 105).
		int count = decodeStrings("", 3, strings, 0);
		decodeStrings("", 105, strings, count);
		// The Debug lookup may give null, so the catch block checks it before logging.
		Debug debug = Debug.getInstance(strings[2]);
		String component = strings[1];
		try {
                   // The name is a bare library name; System.loadLibrary maps it to the platform
                   // file name and searches the library path. If that fails, it throws an
                   // UnsatisfiedLinkError, which the Throwable catch below handles.
                   System.loadLibrary(strings[3]);
		IsAvailable = true;
                // A throwaway instance built with 0, passed once to the native side during class
                // initialization, before any instance native method can run.
                hikmNativeInteger nativeInt = new hikmNativeInteger(0);
		CacheHikmNatIntFID(nativeInt);
		// LoadCCALibrary runs only when CharsetConverter reports the alternate encoding flag, so
		// on other setups this second native load is skipped.
		if(CharsetConverter.getAlternateEncodingFlag()) {
		    LoadCCALibrary();
		}
                } catch (Throwable t) {
                    IsAvailable = false;
                    if (debug != null) {
                        // strings[0] is the message logged with the exception, and component
                        // (strings[1]) tags the entry.
                        debug.exception(Debug.TYPE_PUBLIC, component, strings[0], t);
                    }
                    // An exception thrown out of a static initializer reaches the first user as
                    // ExceptionInInitializerError. After that the class stays uninitialized, and
                    // later uses fail with NoClassDefFoundError.
                    throw new ProviderException(strings[4], t);
                }
	}

    // Splits an encoded string into length-prefixed segments (the first one is four chars long),
    // XOR-decodes each segment into out starting at index start, and returns the next free index.
    private static int decodeStrings(String encoded, int keyPart, String[] out, int start) {
        // Decoding stops once the read position reaches this length.
        int length = encoded.length();
        int segmentLength = 4;
        // Starts at -1 because each pass pre-increments pos. For later segments that increment
        // also steps over the length character. For the first segment, pos becomes 0 and chars 0
        // to 3 are read.
        int pos = -1;
        int index = start;
        while (true) {
            pos++;
            // Takes exactly segmentLength characters from pos. For the second segment, pos has
            // already moved past the length character, so the length character never ends up in
            // the output.
            char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask depends only on the character's position within the current segment and
                // repeats every 7 positions. Because k restarts at 0 for each segment, every
                // segment starts again at mask 2.
                switch (k % 7) {
                    case 0:
                        mask = 2;
                        break;
                    case 1:
                        mask = 110;
                        break;
                    case 2:
                        mask = 24;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 96;
                        break;
                    case 5:
                        mask = 18;
                        break;
                    default:
                        mask = 26;
                        break;
                }
                // Each character is XORed with keyPart ^ mask. For example, with keyPart 3 at k =
                // 1 the key is 3 ^ 110 = 109, and at k = 7 the cycle wraps to 3 ^ 2 = 1. With
                // keyPart 105 at k = 0 the key is 105 ^ 2 = 107. XOR undoes itself, so applying
                // the same keys again restores the input.
                chars[k] = (char) (chars[k] ^ (keyPart ^ mask));
                k++;
            } while (k < chars.length);
            // intern() returns the JVM's canonical instance, so equal decoded strings share one
            // object.
            out[index++] = new String(chars).intern();
            // Moves pos onto the character just after the segment. That character holds the next
            // segment's length, unless pos has reached the end.
            pos += segmentLength;
            if (pos >= length) {
                // The returned index is the first slot this call did not fill, so a second call
                // can continue from it.
                return index;
            }
            // The length is the character's numeric value, not a digit. For example, a character
            // with value 6 makes the next segment 6 characters long, starting one past this
            // position.
            segmentLength = encoded.charAt(pos);
        }
    }


    /**
     * An instance native method, like every public native here, so it needs an HIKM object.
     * Creating one first runs the static initializer that loads the library.
     */
    public native void TestLibrary();

    /**
     * JNI finds native implementations by a name built from the class and method names. Renaming
     * this or any other native method, or moving the class to another package, breaks that lookup,
     * and the call then fails with UnsatisfiedLinkError.
     */
    private static native void CacheHikmNatIntFID(Object value);

    /**
     * Called only from the static initializer, and only when the alternate encoding flag is set.
     */
    private static native void LoadCCALibrary();

    /**
     * One of two public natives, with CheckSpectreHardend, that take a plain Object instead of
     * hikmNativeInteger holders.
     */
    public native void SetupCardInformation(Object o, byte[] bytes);

    public native void CheckSpectreHardend(Object o);
    
    /**
     * From here on, every native method begins with three hikmNativeInteger parameters followed by
     * a byte array. In most of them, each further hikmNativeInteger is directly followed by a byte
     * array.
     */
    public native void CSNBOWHJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d
    		, hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
    		hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l );

    /**
     * After its first three holders this one takes only byte arrays, with no further
     * hikmNativeInteger between them.
     */
    public native void CSNBRNGJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d, byte[] e, byte[] f );
    
    public native void CSNBRNGLJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h, hikmNativeInteger i, byte[] j );
    
    /**
     * The shortest of the signatures that begin with three holders and a byte array: it takes
     * those four parameters and nothing else.
     */
    public native void RANDOMGSK(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d );
    
    public native void CSNDKRCJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, byte[] g, hikmNativeInteger h, byte[] k );

    public native void CSNDKRDJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, byte[] g );
    
    public native void CSNDPKGJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     				hikmNativeInteger i, byte[] j, byte[] k, hikmNativeInteger l, byte[] m );
    
    public native void CSNDDSGJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
    		hikmNativeInteger i, byte[] j, hikmNativeInteger k, hikmNativeInteger l, byte[] m );
    
    /**
     * After the leading four parameters this one takes only byte arrays, eight of them, with no
     * hikmNativeInteger between.
     */
    public native void CSNBKGNJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		byte[] e, byte[] f, byte[] g, byte[] h,
    		byte[] i, byte[] j, byte[] k, byte[] l );
    
    public native void CSNBKRCJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		byte[] e );
    
    public native void CSNBAKRCJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, byte[] g, hikmNativeInteger h, byte[] i );
    
    public native void CSNBKRWJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		byte[] e, byte[] f );
    
    public native void CSNBAKRWJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, byte[] g, hikmNativeInteger h, byte[] i );

    public native void CSNBKRDJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, byte[] g );
    
    public native void CSNBAKRDJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, byte[] g );
    
     /**
      * CSNDSYIJ, CSNDSYXJ and CSNDDSVJ share exactly the same parameter list, six holder and array
      * pairs.
      */
     public native void CSNDSYIJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     				hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l );    
     
     public native void CSNDSYXJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     				hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l );    
     
     public native void CSNDDSVJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     				hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l );    
     
    /**
     * Takes eleven holder and array pairs in strict alternation.
     */
    public native void CSNDPKBJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
    		hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l,
    		hikmNativeInteger m, byte[] n, hikmNativeInteger o, byte[] p,
    		hikmNativeInteger q, byte[] r, hikmNativeInteger s, byte[] t,
    		hikmNativeInteger u, byte[] v );
    
    public native void CSNDPKIJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
    		byte[] i, hikmNativeInteger j, byte[] k );

    public native void CSNBENCJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		byte[] e, hikmNativeInteger f, byte[] g, byte[] h,
    		hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l,
    		byte[] m );

    /**
     * CSNBSYEJ and CSNBSYDJ have identical parameter lists. Both place two holders in a row, k and
     * l, which breaks the usual holder-then-array pattern.
     */
    public native void CSNBSYEJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
    		hikmNativeInteger i, byte[] j, hikmNativeInteger k, hikmNativeInteger l,
    		byte[] m, hikmNativeInteger n, byte[] o, hikmNativeInteger p,
    		byte[] q, hikmNativeInteger r, byte[] s, hikmNativeInteger t,
    		byte[] u );

    public native void CSNBDECJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		byte[] e, hikmNativeInteger f, byte[] g, byte[] h,
    		hikmNativeInteger i, byte[] j, byte[] k, byte[] l );

    public native void CSNBSYDJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
    		hikmNativeInteger i, byte[] j, hikmNativeInteger k, hikmNativeInteger l,
    		byte[] m, hikmNativeInteger n, byte[] o, hikmNativeInteger p,
    		byte[] q, hikmNativeInteger r, byte[] s, hikmNativeInteger t,
    		byte[] u );
    
     /**
      * CSNDPKEJ and CSNDPKDJ share an identical list of seven holder and array pairs.
      */
     public native void CSNDPKEJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     				hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l,
     				hikmNativeInteger m, byte[] n );
     
     public native void CSNDPKDJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     				hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l,
     				hikmNativeInteger m, byte[] n );
     
     /**
      * CSNBKEX and CSNBKIM share one parameter list: three holders followed by five byte arrays.
      */
     public native void CSNBKEX(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     		byte[] e, byte[] f, byte[] g, byte[] h );

     public native void CSNBKIM(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     		byte[] e, byte[] f, byte[] g, byte[] h );

     public native void CSNBKTR2(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		 	hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
    		 	hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l,
    		 	hikmNativeInteger m, byte[] n );

     public native void CSNBKRC2(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, byte[] g, hikmNativeInteger h, byte[] i );

       public native void CSNBCKMJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
       		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h, byte[] i );

       /**
        * The parameter names skip m, both here and in CSNBSADJ. Only positions and types matter to
        * the native binding, so the names can change safely but the order cannot.
        */
       public native void CSNBSAEJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
       		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
       		hikmNativeInteger i, byte[] j, hikmNativeInteger k, hikmNativeInteger l,
       		byte[] n, hikmNativeInteger o, byte[] p,
       		hikmNativeInteger q, byte[] r, hikmNativeInteger s, byte[] t,
       		hikmNativeInteger u, byte[] v );

          public native void CSNBSADJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
          		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
          		hikmNativeInteger i, byte[] j, hikmNativeInteger k, hikmNativeInteger l,
          		byte[] n, hikmNativeInteger o, byte[] p,
          		hikmNativeInteger q, byte[] r, hikmNativeInteger s, byte[] t,
          		hikmNativeInteger u, byte[] v );

     /**
      * Unlike most methods here, this one mixes bare byte arrays with holders, so it does not
      * follow the strict pair pattern.
      */
     public native void CSNBKTB(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     		byte[] e, byte[] f, hikmNativeInteger g, byte[] h,
     		byte[] i, hikmNativeInteger j, hikmNativeInteger k, byte[] l,
     		byte[] m, byte[] n, hikmNativeInteger o, byte[] p,
     		byte[] r );

     public native void CSFIQF(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     		hikmNativeInteger i, byte[] j );

     /**
      * The longest signature in the class, with 31 parameters. Arguments are matched to the native
      * side by position, so inserting or reordering one shifts every later argument.
      */
     public native void CSNDEDHJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     		hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l,
     		hikmNativeInteger m, byte[] n, hikmNativeInteger o, byte[] p,
     		hikmNativeInteger q, hikmNativeInteger r, byte[] s,
     		hikmNativeInteger t, byte[] u, hikmNativeInteger v, byte[] w,
     		hikmNativeInteger x, byte[] y, hikmNativeInteger z, byte[] aa,
     		hikmNativeInteger ab, byte[] ac, hikmNativeInteger ad, byte[] ae );

     public native void CSNBKTB2(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     		hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l,
     		hikmNativeInteger m, byte[] n, hikmNativeInteger o, byte[] p,
     		hikmNativeInteger q, byte[] r );

     /**
      * Byte array i has no holder before it, while most other arrays in this list do.
      */
     public native void CSNBKGN2(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     		byte[] i, hikmNativeInteger j, byte[] k,
     		hikmNativeInteger l, byte[] m, hikmNativeInteger n, byte[] o,
     		hikmNativeInteger p, byte[] q, hikmNativeInteger r, byte[] s,
     		hikmNativeInteger t, byte[] u, hikmNativeInteger v, byte[] w,
     		hikmNativeInteger x, byte[] y );

     public native void CSNDSYI2(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     				hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l,
     				hikmNativeInteger m, byte[] n );

     public native void CSNBKRR2(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, byte[] g, hikmNativeInteger h, byte[] i );
     
     public native void CSNBAKRR(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, byte[] g, hikmNativeInteger h, byte[] i );

     public native void CSNBT31XJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, byte[] g, hikmNativeInteger h,
     				hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l,
     				hikmNativeInteger m, byte[] n, hikmNativeInteger o, byte[] p,
     				hikmNativeInteger q, byte[] r );

     /**
      * Ends with three holders in a row, o, p and q, and no byte array after them.
      */
     public native void CSNBT31IJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     				hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l,
     				hikmNativeInteger m, byte[] n, hikmNativeInteger o,
     				hikmNativeInteger p, hikmNativeInteger q );

     public native void CSNBT31PJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     				byte[] i, hikmNativeInteger j, byte[] k, byte[] l,
     				byte[] m, byte[] n, byte[] o, hikmNativeInteger p );

     public native void CSNBT31OJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, hikmNativeInteger g, hikmNativeInteger h,
     				byte[] i, hikmNativeInteger j, byte[] k, hikmNativeInteger l,
     				byte[] m );
    
     /**
      * The only method taking a two-dimensional byte array (k) and a char array (l). Changing
      * either type changes the JNI signature the native side expects.
      */
     public native void CSNBT31RJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
     				hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
     				byte[] i, hikmNativeInteger j, byte[][] k, char[] l, hikmNativeInteger m, byte[] n );

	     public native void CSNBHMGJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
	    		 					hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h,
	    		 					hikmNativeInteger i, byte[] j, hikmNativeInteger k, byte[] l,
	    		 					hikmNativeInteger m, byte[] n  );

    /**
     * Five holder and array pairs in strict alternation.
     */
    public native void CSNDPKXJ(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, hikmNativeInteger g, byte[] h, hikmNativeInteger i, byte[] j );

    /**
     * The five KXMDSHA methods share one signature: three holders, a byte array, a holder, and
     * three byte arrays.
     */
    public native void KXMDSHA(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, byte[] g, byte[] h );

    public native void KXMDSHA224(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, byte[] g, byte[] h );

    public native void KXMDSHA256(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, byte[] g, byte[] h );

    public native void KXMDSHA384(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, byte[] g, byte[] h );

    /**
     * The last of the KXMDSHA group; its parameter list matches the other four.
     */
    public native void KXMDSHA512(hikmNativeInteger a, hikmNativeInteger b, hikmNativeInteger c, byte[] d,
    		hikmNativeInteger e, byte[] f, byte[] g, byte[] h );

}
