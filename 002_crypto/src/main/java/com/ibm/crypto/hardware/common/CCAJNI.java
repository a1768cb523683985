/*
 * Declares native entry points reached through JNI and manages loading the shared library that
 * implements them. Constructing an instance or deserializing one calls initialize, which passes
 * the name in cvLibName to System.loadLibrary and records success or failure in the static
 * isAvailable flag. Every native here returns void except getFileAsBytes, so results can come back
 * only through the CCAInteger objects and byte arrays the caller passes in, or as a thrown
 * CCAException. All state is static, so the library name, the availability flag and the loaded
 * library are shared by every instance in the class loader. A native called before any successful
 * load fails with UnsatisfiedLinkError, so isAvailable() tells whether calls can link.
 */
package com.ibm.crypto.hardware.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Holds no instance fields, so a serialized instance carries no data of its own; what matters on
 * the receiving side is that readObject repeats the library load.
 */
public class CCAJNI
    implements CCADirect, Serializable
{

    /**
     * Shared by all instances and rewritten by each initialize call, so it reports the outcome of
     * the latest load attempt made through any instance. It starts false, which is what
     * isAvailable() returns before any instance exists. Static fields are never written by
     * serialization whatever their modifiers, so a receiving JVM gets its value only from its own
     * initialize call.
     */
    private static transient boolean isAvailable = false;
    /**
     * Both branches of the conditional yield "13", so VNUMBER is "13" whatever the test gives;
     * "13".length() is 2, which is not greater than 2, so the false branch is the one taken.
     */
    private static String VNUMBER = "13".length() > 2 ? "13" : "13";
    /**
     * Evaluated once at class initialization, after VNUMBER, giving "ccajni" + "13" = "ccajni13".
     * Static initializers run in textual order, so if this line came before VNUMBER the
     * concatenation would see null and produce "ccajninull". System.loadLibrary maps the base name
     * to a platform file, for example libccajni13.so on Linux or ccajni13.dll on Windows. Not
     * final, because setLibName replaces it for every instance.
     */
    private static String cvLibName = 
           new String("ccajni" + VNUMBER);

    /**
     * Like every CS-prefixed native here, it starts with three CCAInteger objects followed by a
     * byte array. After those come seven CCAInteger and byte-array pairs, 18 arguments in all.
     * CSUARNX and CSUASKE declare exactly the same layout, so arguments prepared for one of them
     * compile unchanged against another; only the native side tells them apart.
     */
    public native void CSFPCI(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                              CCAInteger ccaInteger2, byte abyte0[],
                              CCAInteger ccaInteger3, byte abyte1[],
                              CCAInteger ccaInteger4, byte abyte2[],
                              CCAInteger ccaInteger5, byte abyte3[],
                              CCAInteger ccaInteger6, byte abyte4[],
                              CCAInteger ccaInteger7, byte abyte5[],
                              CCAInteger ccaInteger8, byte abyte6[],
                              CCAInteger ccaInteger9, byte abyte7[])
        throws CCAException;

    /**
     * First of two overloads. JNI gives overloaded natives long symbol names that append the
     * mangled argument signature, so the two forms can bind to separate native functions. This
     * form takes ten arguments; compared with the eight-argument form below, it has an extra
     * CCAInteger and byte array right after the leading four.
     */
    public native void CSFPKSC(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, 
                               CCAInteger ccaInteger5, 
                               byte abyte2[], byte abyte3[])
        throws CCAException;

    /**
     * Eight-argument overload. javac picks between the two forms at compile time by argument count
     * and types, so which native a call site reaches cannot change at run time.
     */
    public native void CSFPKSC(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, 
                               CCAInteger ccaInteger4, 
                               byte abyte1[], byte abyte2[])
        throws CCAException;

    /**
     * The JVM binds each native to an exported function whose name is built from the package,
     * class and method name, here ending in CCAJNI_CSNAEGN. Renaming a method or moving the class
     * changes that symbol and breaks the link on the first call. Takes ten arguments in the same
     * order of types as CSNBMDG.
     */
    public native void CSNAEGN(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               byte abyte3[], byte abyte4[])
        throws CCAException;

    /**
     * After the leading four arguments only one more CCAInteger appears, followed by twelve byte
     * arrays in a row, 17 arguments in all. Position is the only thing that distinguishes those
     * arrays at a call site.
     */
    public native void CSNAKEX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[], byte abyte4[],
                               byte abyte5[], byte abyte6[], byte abyte7[],
                               byte abyte8[], byte abyte9[], byte abyte10[],
                               byte abyte11[], byte abyte12[])
        throws CCAException;

    public native void CSNAKTN(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[], byte abyte4[],
                               byte abyte5[])
        throws CCAException;

    /**
     * 19 arguments: the leading four, one CCAInteger in fifth place, then fourteen consecutive
     * byte arrays. Adding or dropping one array shifts every later argument onto the wrong native
     * parameter without any compile error.
     */
    public native void CSNAKTR(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[], byte abyte4[],
                               byte abyte5[], byte abyte6[], byte abyte7[],
                               byte abyte8[], byte abyte9[], byte abyte10[],
                               byte abyte11[], byte abyte12[], byte abyte13[],
                               byte abyte14[])
        throws CCAException;

    public native void CSNB9ED(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[])
        throws CCAException;

    /**
     * Six arguments, three CCAInteger objects then three byte arrays. CSNBKRR, CSNBKRW, CSNBPEXX
     * and CSNBRNG use the same order of types.
     */
    public native void CSNBCKI(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[])
        throws CCAException;

    public native void CSNBCKM(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               byte abyte3[])
        throws CCAException;

    public native void CSNBCPA(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[], byte abyte4[],
                               byte abyte5[], CCAInteger ccaInteger3, byte abyte6[],
                               CCAInteger ccaInteger4, byte abyte7[],
                               byte abyte8[])
        throws CCAException;

    public native void CSNBCPE(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], CCAInteger ccaInteger3, byte abyte2[],
                               byte abyte3[], byte abyte4[], byte abyte5[],
                               CCAInteger ccaInteger4, byte abyte6[])
        throws CCAException;

    public native void CSNBCSG(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[], byte abyte4[],
                               byte abyte5[], byte abyte6[], byte abyte7[])
        throws CCAException;

    /**
     * Same twelve-argument layout as CSNBCSG just above. Only the method name, and so the JNI
     * symbol, differs.
     */
    public native void CSNBCSV(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[], byte abyte4[],
                               byte abyte5[], byte abyte6[], byte abyte7[])
        throws CCAException;

    public native void CSNBCTT(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               CCAInteger ccaInteger3, byte abyte3[],
                               byte abyte4[], byte abyte5[], byte abyte6[])
        throws CCAException;

    public native void CSNBCVE(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], CCAInteger ccaInteger3, byte abyte2[],
                               byte abyte3[], byte abyte4[])
        throws CCAException;

    /**
     * Identical in layout to CSNBCVE above: nine arguments, with the only CCAInteger after the
     * leading three in sixth place.
     */
    public native void CSNBCVG(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], CCAInteger ccaInteger3, byte abyte2[],
                               byte abyte3[], byte abyte4[])
        throws CCAException;

    public native void CSNBCVT(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[], byte abyte4[],
                               byte abyte5[], byte abyte6[],
                               CCAInteger ccaInteger3, byte abyte7[],
                               byte abyte8[])
        throws CCAException;

    /**
     * Seven arguments with no CCAInteger beyond the leading three. CSNBDKM, CSNBDKX and CSNBECO
     * share this layout.
     */
    public native void CSNBDCO(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[])
        throws CCAException;

    public native void CSNBDEC(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], CCAInteger ccaInteger3, byte abyte2[],
                               byte abyte3[], CCAInteger ccaInteger4, byte abyte4[],
                               byte abyte5[], byte abyte6[])
        throws CCAException;

    public native void CSNBDKG(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[],
                               byte abyte4[], byte abyte5[])
        throws CCAException;

    public native void CSNBDKM(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[])
        throws CCAException;

    public native void CSNBDKX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[])
        throws CCAException;

    public native void CSNBECO(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[])
        throws CCAException;

    /**
     * Thirteen arguments. This is the CSNBDEC layout with an extra CCAInteger as the eleventh
     * argument, where CSNBDEC has a byte array, so an argument list written for one cannot be
     * reused for the other.
     */
    public native void CSNBENC(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], CCAInteger ccaInteger3, byte abyte2[],
                               byte abyte3[], CCAInteger ccaInteger4, byte abyte4[],
                               CCAInteger ccaInteger5, byte abyte5[],
                               byte abyte6[])
        throws CCAException;

    public native void CSNBEPG(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               CCAInteger ccaInteger3, byte abyte3[],
                               CCAInteger ccaInteger4, byte abyte4[],
                               byte abyte5[], byte abyte6[],
                               CCAInteger ccaInteger5, byte abyte7[])
        throws CCAException;

    /**
     * Eight arguments: three CCAInteger objects, then five byte arrays. CSNBKIM and CSNBKTR use
     * the same layout.
     */
    public native void CSNBKEX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[], byte abyte4[])
        throws CCAException;

    /**
     * Twelve arguments, and all nine after the leading three CCAInteger objects are byte arrays.
     */
    public native void CSNBKGN(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[], byte abyte4[],
                               byte abyte5[], byte abyte6[],
                               byte abyte7[], byte abyte8[])
        throws CCAException;

    public native void CSNBKIM(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[], byte abyte4[])
        throws CCAException;

    public native void CSNBKPI(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[])
        throws CCAException;

    /**
     * With five arguments, this and CSNBPEX have the shortest lists among the CS-prefixed natives:
     * the leading three CCAInteger objects and two byte arrays.
     */
    public native void CSNBKRC(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[])
        throws CCAException;

    /**
     * Seven-argument layout shared with CSNB9ED, CSNBKTC, CSNBMKP, CSNDKRD and CSNDRKD: the
     * leading four, one CCAInteger, then two byte arrays.
     */
    public native void CSNBKRD(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[])
        throws CCAException;

    public native void CSNBKRL(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], CCAInteger ccaInteger3, byte abyte2[],
                               byte abyte3[])
        throws CCAException;

    public native void CSNBKRR(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[])
        throws CCAException;

    public native void CSNBKRW(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[])
        throws CCAException;

    public native void CSNBKSI(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               byte abyte4[])
        throws CCAException;

    /**
     * Seventeen arguments, with CCAInteger at positions 1 to 3, 7, 11 and 15 and byte arrays
     * everywhere else.
     */
    public native void CSNBKTB(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               CCAInteger ccaInteger3, byte abyte3[],
                               byte abyte4[], byte abyte5[],
                               CCAInteger ccaInteger4, byte abyte6[],
                               byte abyte7[], byte abyte8[],
                               CCAInteger ccaInteger5, byte abyte9[],
                               byte abyte10[])
        throws CCAException;

    /**
     * Also seventeen arguments, but the tenth is a CCAInteger where CSNBKTB has a byte array. The
     * two are therefore not interchangeable despite the shared name prefix. Its layout matches
     * CSNBKTP exactly.
     */
    public native void CSNBKTB1(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               CCAInteger ccaInteger3, byte abyte3[],
                               byte abyte4[], 
                               CCAInteger ccaInteger4, 
                               CCAInteger ccaInteger5, byte abyte5[],
                               byte abyte6[], byte abyte7[],
                               CCAInteger ccaInteger6, byte abyte8[],
                               byte abyte9[])
        throws CCAException;

    public native void CSNBKTC(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[])
        throws CCAException;

    /**
     * Same layout as CSNBKTB1, but bound to its own JNI symbol.
     */
    public native void CSNBKTP(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               CCAInteger ccaInteger3, byte abyte3[],
                               byte abyte4[], 
                               CCAInteger ccaInteger4, 
                               CCAInteger ccaInteger5, byte abyte5[],
                               byte abyte6[], byte abyte7[],
                               CCAInteger ccaInteger6, byte abyte8[],
                               byte abyte9[])
        throws CCAException;

    public native void CSNBKTR(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[], byte abyte4[])
        throws CCAException;

    public native void CSNBKYT(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[],
                               byte abyte4[])
        throws CCAException;

    /**
     * The nine-argument CSNBKYT layout with one more byte array appended, ten arguments in all.
     * CSNBTCK matches CSNBKYT's nine-argument layout rather than this one.
     */
    public native void CSNBKYTX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[],
                               byte abyte4[], byte abyte5[])
        throws CCAException;

    public native void CSNBMDG(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               byte abyte3[], byte abyte4[])
        throws CCAException;

    public native void CSNBMGN(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], CCAInteger ccaInteger3, byte abyte2[],
                               CCAInteger ccaInteger4, byte abyte3[],
                               byte abyte4[], byte abyte5[])
        throws CCAException;

    public native void CSNBMKP(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[])
        throws CCAException;

    /**
     * Same eleven-argument layout as CSNBMGN, with CCAInteger in sixth and eighth place after the
     * leading three.
     */
    public native void CSNBMVR(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], CCAInteger ccaInteger3, byte abyte2[],
                               CCAInteger ccaInteger4, byte abyte3[],
                               byte abyte4[], byte abyte5[])
        throws CCAException;

    /**
     * Twelve arguments: the leading four, then four CCAInteger and byte-array pairs. CSNBTRV,
     * CSNDDSV, CSNDSYI and CSNDSYX declare this same layout.
     */
    public native void CSNBOWH(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[])
        throws CCAException;

    public native void CSNBPEX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[])
        throws CCAException;

    /**
     * One byte array longer than CSNBPEX, six arguments in all.
     */
    public native void CSNBPEXX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[])
        throws CCAException;

    public native void CSNBPGN(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], CCAInteger ccaInteger3, byte abyte2[],
                               CCAInteger ccaInteger4, CCAInteger ccaInteger5, byte abyte3[],
                               byte abyte4[])
        throws CCAException;

    public native void CSNBPTR(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[], byte abyte4[],
                               byte abyte5[], CCAInteger ccaInteger3, byte abyte6[],
                               byte abyte7[], byte abyte8[],
                               CCAInteger ccaInteger4, byte abyte9[])
        throws CCAException;

    public native void CSNBPVR(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[], byte abyte4[],
                               byte abyte5[], CCAInteger ccaInteger3, byte abyte6[],
                               CCAInteger ccaInteger4, byte abyte7[])
        throws CCAException;

    public native void CSNBRNG(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[])
        throws CCAException;

    public native void CSNBSKI(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               byte abyte1[], byte abyte2[],
                               byte abyte3[], byte abyte4[],
                               byte abyte5[])
        throws CCAException;

    public native void CSNBSKM(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               byte abyte3[], byte abyte4[],
                               byte abyte5[], CCAInteger ccaInteger5, byte abyte6[])
        throws CCAException;

    public native void CSNBSKY(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[],
                               byte abyte4[], CCAInteger ccaInteger4, byte abyte5[],
                               byte abyte6[], 
                               CCAInteger ccaInteger5, 
                               CCAInteger ccaInteger6, 
                               byte abyte7[], byte abyte8[])
        throws CCAException;

    /**
     * Twenty arguments, seven CCAInteger objects and thirteen byte arrays. Two CCAInteger
     * arguments sit next to each other at positions 17 and 18, so their order is easy to swap
     * without any compile error.
     */
    public native void CSNBSPN(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[],
                               byte abyte4[], byte abyte5[],
                               byte abyte6[], byte abyte7[],
                               byte abyte8[], CCAInteger ccaInteger4, byte abyte9[],
                               byte abyte10[], CCAInteger ccaInteger5, CCAInteger ccaInteger6,
                               byte abyte11[], byte abyte12[])
        throws CCAException;

    public native void CSNBTCK(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[],
                               byte abyte4[])
        throws CCAException;

    public native void CSNBTRV(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[])
        throws CCAException;

    /**
     * Eight arguments: the leading four, one CCAInteger, then three byte arrays. CSNBXBC, CSNBXCB,
     * CSNBXEA and CSNBKPI share this layout exactly.
     */
    public native void CSNBXAE(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[])
        throws CCAException;

    public native void CSNBXBC(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[])
        throws CCAException;

    public native void CSNBXCB(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[])
        throws CCAException;

    public native void CSNBXEA(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[])
        throws CCAException;

    /**
     * Thirteen arguments. This is the CSNDDSV layout below with an extra CCAInteger inserted just
     * before the final byte array.
     */
    public native void CSNDDSG(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, 
                               CCAInteger ccaInteger7, byte abyte4[])
        throws CCAException;

    public native void CSNDDSV(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[])
        throws CCAException;

    /**
     * Nine-argument order of types shared with CSNDKRR, CSNDKRW, CSNDPKH, CSNDPKR and CSUAACM.
     */
    public native void CSNDKRC(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[])
        throws CCAException;

    public native void CSNDKRD(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[])
        throws CCAException;

    /**
     * The CSNDKRC layout with one more trailing byte array, ten arguments.
     */
    public native void CSNDKRL(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[],
                               byte abyte4[])
        throws CCAException;

    public native void CSNDKRR(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[])
        throws CCAException;

    public native void CSNDKRW(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[])
        throws CCAException;

    /**
     * Eight arguments: the leading four followed by two CCAInteger and byte-array pairs. CSUACFC,
     * CSUACFQ, CSUACRA, CSUACRD, CSUACIE and CSUAKSD use the same layout.
     */
    public native void CSNDKTC(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[])
        throws CCAException;

    /**
     * Twenty-two arguments: after the leading four, nine CCAInteger and byte-array pairs in strict
     * alternation.
     */
    public native void CSNDPKB(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[],
                               CCAInteger ccaInteger7, byte abyte5[],
                               CCAInteger ccaInteger8, byte abyte6[],
                               CCAInteger ccaInteger9, byte abyte7[],
                               CCAInteger ccaInteger10, byte abyte8[],
                               CCAInteger ccaInteger11, byte abyte9[])
        throws CCAException;

    /**
     * Fourteen arguments: the leading four and five CCAInteger and byte-array pairs. CSNDPKE
     * directly below is identical.
     */
    public native void CSNDPKD(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[],
                               CCAInteger ccaInteger7, byte abyte5[])
        throws CCAException;

    public native void CSNDPKE(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[],
                               CCAInteger ccaInteger7, byte abyte5[])
        throws CCAException;

    public native void CSNDPKG(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               byte abyte4[], CCAInteger ccaInteger6, byte abyte5[])
        throws CCAException;

    public native void CSNDPKH(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[])
        throws CCAException;

    public native void CSNDPKI(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               byte abyte3[], CCAInteger ccaInteger5, byte abyte4[])
        throws CCAException;

    public native void CSNDPKR(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[])
        throws CCAException;

    /**
     * Ten arguments: the leading four and three CCAInteger and byte-array pairs. CSUAACI matches
     * this layout.
     */
    public native void CSNDPKX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[])
        throws CCAException;

    public native void CSNDRKD(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[])
        throws CCAException;

    /**
     * Ten arguments, with two adjacent CCAInteger objects as the eighth and ninth.
     */
    public native void CSNDRKL(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, 
                               CCAInteger ccaInteger5, byte abyte3[])
        throws CCAException;

    /**
     * Twenty-two arguments, ten CCAInteger objects and twelve byte arrays. CSNDSBD has the same
     * counts, but its seventh argument is a CCAInteger where this one has a byte array, so the two
     * lists are not interchangeable.
     */
    public native void CSNDSBC(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[],
                               CCAInteger ccaInteger5, byte abyte4[],
                               CCAInteger ccaInteger6, byte abyte5[],
                               byte abyte6[], CCAInteger ccaInteger7, byte abyte7[],
                               CCAInteger ccaInteger8, byte abyte8[],
                               CCAInteger ccaInteger9, byte abyte9[],
                               byte abyte10[], byte abyte11[])
        throws CCAException;

    public native void CSNDSBD(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               byte abyte4[], CCAInteger ccaInteger6, byte abyte5[],
                               CCAInteger ccaInteger7, byte abyte6[],
                               byte abyte7[], CCAInteger ccaInteger8, byte abyte8[],
                               byte abyte9[], byte abyte10[],
                               CCAInteger ccaInteger9, byte abyte11[])
        throws CCAException;

    public native void CSNDSYG(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[],
                               CCAInteger ccaInteger5, byte abyte4[],
                               CCAInteger ccaInteger6, byte abyte5[])
        throws CCAException;

    public native void CSNDSYI(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[])
        throws CCAException;

    public native void CSNDSYX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[])
        throws CCAException;

    public native void CSUACFC(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[])
        throws CCAException;

    public native void CSUACFQ(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[])
        throws CCAException;

    public native void CSUACRA(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[])
        throws CCAException;

    public native void CSUACRD(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[])
        throws CCAException;

    /**
     * Eleven arguments. CSUAMKX declares the same layout.
     */
    public native void CSUALCT(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[],
                               CCAInteger ccaInteger5, byte abyte4[])
        throws CCAException;

    public native void CSUAMKD(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               byte abyte3[], CCAInteger ccaInteger5, byte abyte4[],
                               CCAInteger ccaInteger6, byte abyte5[],
                               CCAInteger ccaInteger7, byte abyte6[])
        throws CCAException;

    /**
     * Six arguments: the leading four plus a single CCAInteger and byte-array pair.
     */
    public native void CSUARNT(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[])
        throws CCAException;

    public native void CSUAACI(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[])
        throws CCAException;

    public native void CSUAACM(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[])
        throws CCAException;

    /**
     * Twenty arguments: the leading four and eight CCAInteger and byte-array pairs.
     */
    public native void CSUAKTX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[],
                               CCAInteger ccaInteger7, byte abyte5[],
                               CCAInteger ccaInteger8, byte abyte6[],
                               CCAInteger ccaInteger9, byte abyte7[],
                               CCAInteger ccaInteger10, byte abyte8[])
        throws CCAException;

    public native void CSUARNX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[],
                               CCAInteger ccaInteger7, byte abyte5[],
                               CCAInteger ccaInteger8, byte abyte6[],
                               CCAInteger ccaInteger9, byte abyte7[])
        throws CCAException;

    public native void CSUASKE(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[],
                               CCAInteger ccaInteger7, byte abyte5[],
                               CCAInteger ccaInteger8, byte abyte6[],
                               CCAInteger ccaInteger9, byte abyte7[])
        throws CCAException;

    public native void CSUACIE(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[])
        throws CCAException;

    public native void CSUAMKX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], CCAInteger ccaInteger4, byte abyte3[],
                               CCAInteger ccaInteger5, byte abyte4[])
        throws CCAException;

    /**
     * Fifteen arguments, with CCAInteger only at positions 1 to 3, 5 and 10. CSUADHQ below has the
     * identical layout.
     */
    public native void CSUADHK(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[],
                               byte abyte4[], CCAInteger ccaInteger4, byte abyte5[],
                               byte abyte6[], byte abyte7[],
                               byte abyte8[], byte abyte9[])
        throws CCAException;

    public native void CSUADHQ(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[],
                               byte abyte4[], CCAInteger ccaInteger4, byte abyte5[],
                               byte abyte6[], byte abyte7[],
                               byte abyte8[], byte abyte9[])
        throws CCAException;

    public native void CSUAKIX(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               byte abyte2[], byte abyte3[],
                               CCAInteger ccaInteger4, byte abyte4[],
                               CCAInteger ccaInteger5, byte abyte5[])
        throws CCAException;

    /**
     * The longest list here, 27 arguments: eleven CCAInteger objects and sixteen byte arrays. Five
     * pairs follow the leading four, then runs of arrays broken by single CCAInteger objects at
     * positions 18, 23 and 26.
     */
    public native void CSNBPCU(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[],
                               CCAInteger ccaInteger5, byte abyte3[],
                               CCAInteger ccaInteger6, byte abyte4[],
                               CCAInteger ccaInteger7, byte abyte5[],
                               byte abyte6[], byte abyte7[],
                               byte abyte8[],
                               CCAInteger ccaInteger8, byte abyte9[],
                               byte abyte10[], byte abyte11[],
                               byte abyte12[], CCAInteger ccaInteger9, byte abyte13[],
                               byte abyte14[], CCAInteger ccaInteger10, byte abyte15[])
        throws CCAException;

    public native void CSUAKSD(CCAInteger ccaInteger, CCAInteger ccaInteger1,
                               CCAInteger ccaInteger2, byte abyte0[],
                               CCAInteger ccaInteger3, byte abyte1[],
                               CCAInteger ccaInteger4, byte abyte2[])
        throws CCAException;

    /**
     * Loads the library named by cvLibName and sets the shared flag. It catches Throwable rather
     * than only UnsatisfiedLinkError, so a missing file, a SecurityException or a null name from
     * setLibName(null) all end with isAvailable false instead of escaping the constructor. It is
     * public, so it can be run again after setLibName. System.loadLibrary ignores a repeat call
     * for a name this class loader has already loaded, which leaves the flag true.
     */
    public void initialize()
    {
        try
        {
            // Comes before the assignment so the flag turns true only when loading returns without
            // throwing.
            System.loadLibrary(cvLibName);
            isAvailable = true;
        }
        catch(Throwable exception)
        {
            // Reset explicitly because an earlier call may have set it true. A failed retry
            // therefore reports natives as unavailable for all instances, even if an earlier
            // library is still loaded.
            isAvailable = false;
            // The failure goes to standard error as message, string form and stack trace, and then
            // to CCADebug.write. Because the catch swallows the throwable, callers learn of it
            // only through isAvailable().
            System.err.println("CCAJNI Exception msg : " + exception.getMessage());
            System.err.println("CCAJNI Exception String : " + exception.toString());
            exception.printStackTrace(System.err);
            CCADebug.write("Unable to load '" + cvLibName + "' native interface library.");
            CCADebug.write("CCAJNI Exception msg : " + exception.getMessage());
            CCADebug.write("CCAJNI Exception String : " + exception.toString());
        }
    }

    /**
     * Reads the static flag, so the answer can reflect a load attempt made through a different
     * instance after this one was built.
     */
    public boolean isAvailable()
    {
        return isAvailable;
    }

    /**
     * Every construction repeats the load attempt. Reloading a name already loaded in this class
     * loader has no further effect, but a name changed through setLibName is tried here.
     */
    public CCAJNI()
    {
        initialize();
    }

    /**
     * Deserialization does not run this class's constructor. Without the initialize call below, a
     * deserialized instance in a fresh JVM would have no library loaded. cvLibName is static and
     * not in the stream, so the receiving JVM loads whatever name it currently holds, not the
     * sender's.
     */
    private void readObject(ObjectInputStream objectinputstream)
        throws IOException, ClassNotFoundException
    {
        // Consumes the default field data written for this class, which has no instance fields,
        // before the load is repeated.
        objectinputstream.defaultReadObject();
        initialize();
    }

    /**
     * Takes no arguments and returns nothing, so it can report an outcome only by returning
     * normally or by throwing CCAException. Like every native here, it fails with
     * UnsatisfiedLinkError if no loaded library provides it.
     */
    public native void TestLibrary()
        throws CCAException;

    /**
     * The only native here with a non-void result: a byte array handed back by the library in
     * exchange for a single byte array argument.
     */
    public native byte[] getFileAsBytes(byte abyte0[])
        throws CCAException;

    /**
     * Replaces the static name for every instance but loads nothing itself. The new name takes
     * effect at the next initialize call, whether through a constructor, deserialization or a
     * direct call. A library already loaded is not unloaded by this call.
     */
    public void setLibName(String s)
    {
        cvLibName = s;
    }
}
