/*
 * Locates, loads and checks a native cryptographic library, then exposes its functions as static
 * native methods. Loading is driven by shared static state: osName and osArch, set through the
 * setters, pick a file name; getInstallDir builds the directory from system properties and the
 * variant; and tryLoad hands the absolute path to System.load. checkInstallPath and checkVersion
 * then compare a context's reported install path and version against that directory and a version
 * file parsed by readVersion, unless loading cleared throwOnFailure. Property keys, file-name
 * parts and messages come from stringTable, which the static initializer fills before it runs
 * NativeInitAction under doPrivileged.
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
 * Holds only static state and static methods; the native declarations resolve against whichever
 * library loadNativeLibrary loaded.
 */
final class NativeInterface
{

    private static final boolean traceEnabled = false;
    /**
     * Set once by the static initializer; when non-null, loadNativeLibrary and checkInstallPath
     * build detailed failure messages naming the OS, architecture or path, and otherwise they use
     * a fixed short message.
     */
    private static Debug debugLogger;
    /**
     * Gate for printLibraryInformation, which prints nothing until setInitialized(true) has been
     * called; the static initializer resets it to false before running NativeInitAction.
     */
    private static boolean initialized = false;
    private static final boolean strictChecks = true;
    /**
     * Starts true and is cleared only in loadNativeLibrary's branch for the OS matching entry 6;
     * once false, a missing or unloadable library is ignored and checkInstallPath and checkVersion
     * return without checking, and no later code in this class sets it back to true.
     */
    private static boolean throwOnFailure = true;
    private static String platformTag;
    /**
     * Null until setOsName is called; getInstallDir and loadNativeLibrary call methods on it, so
     * they throw NullPointerException if it is still null.
     */
    private static String osName = null;
    /**
     * Null until setOsArch is called; every OS branch of loadNativeLibrary calls osArch.equals
     * before looking at archSpecific, so it must be set first.
     */
    private static String osArch = null;
    /**
     * Optional; when it equals entry 64, getInstallDir takes its base directory from property
     * entry 66 instead of entry 59.
     */
    private static String variant = null;
    /**
     * Holds the 76 unmasked strings that the methods read by fixed index; filled once by the
     * static initializer, and no code here writes to it afterwards.
     */
    private static final String stringTable[];

    public static String getOsName()
    {
        // Returns null until setOsName has run.
        return osName;
    }

    public static String getOsArch()
    {
        return osArch;
    }

    public static void printLibraryInformation(ICCContext iccContext)
    {
        try
        {
            // Nothing is printed before setInitialized(true).
            if(!initialized)
                return;
        }
        catch(Exception exception)
        {
            throw exception;
        }
        try
        {
            // readVersion catches its own failures and returns null, which the concatenation
            // prints as "null"; this catch therefore fires only for errors outside readVersion's
            // try, such as getInstallDir failing on a null osName or a null iccContext.
            System.out.println(stringTable[68] + readVersion(iccContext));
        }
        catch(Exception exception)
        {
            System.out.println(stringTable[67]);
        }
        // Runs whether or not the version line succeeded; the version string it returns is ignored
        // here.
        printJarFilePath();
    }

    public static String printJarFilePath()
    {
        Object obj = null;
        try
        {
            // Locates the class named by entry 56 and turns its code source URL into a URI; new
            // File(URI) accepts only file URIs, so a code source from another scheme, or a null
            // code source, throws and falls to the catch.
            java.lang.Class providerClass = Class.forName(stringTable[56]);
            java.net.URI location = providerClass.getProtectionDomain().getCodeSource().getLocation().toURI();
            File jarFile = new File(location);
            String jarPath = jarFile.getAbsolutePath();
            System.out.println(stringTable[58] + jarPath);
            // The returned value is the package's implementation version; a null package or null
            // version raises a NullPointerException on the next lines, handled by the catch.
            Package providerPackage = providerClass.getPackage();
            String version = providerPackage.getImplementationVersion();
            version.substring(version.indexOf("") + 1);
            return version;
        }
        catch(Exception exception)
        {
            // Any failure is reported on standard error and the fallback entry 57 is returned
            // instead of a version.
            exception.printStackTrace();
        }
        return stringTable[57];
    }

    /**
     * Native, like every declaration below; calling any of them before loadNativeLibrary has
     * succeeded throws UnsatisfiedLinkError.
     */
    static native String getLibraryBuildDate();

    static String getInstallDir()
    {
        // Base directory comes from system property entry 59; if that property is unset, the
        // string concatenation below makes the path begin with the text "null".
        String baseDir = System.getProperty(stringTable[59]);
        try
        {
            // The override replaces the base only when variant is non-null and equals entry 64; an
            // unset entry 66 property likewise yields "null" as the base.
            if(variant != null && variant.equals(stringTable[64]))
                baseDir = System.getProperty(stringTable[66]);
        }
        catch(ProviderException exception)
        {
            throw exception;
        }
        String installDir;
        // For the OS matching entry 62 the path ends in a subdirectory taken from property entry
        // 63; for any other OS it ends in the fixed entries 60 and 61, so a base B gives B,
        // separator, entry 60, separator, entry 61.
        if(osName.equals(stringTable[62]))
        {
            String subDir = System.getProperty(stringTable[63]);
            installDir = baseDir + File.separator + stringTable[65] + File.separator + subDir;
        } else
        {
            installDir = baseDir + File.separator + stringTable[60] + File.separator + stringTable[61];
        }
        return installDir;
    }

    // Picks the library file for the current OS and architecture and loads it
    static void loadNativeLibrary(String libraryName, boolean archSpecific)
    {
        // Computed once per call; checkInstallPath and readVersion recompute the same directory,
        // so changing variant or the properties between load and check makes them look in
        // different places.
        String installDir = getInstallDir();
        // Stays null when no branch matches the OS or, in the per-architecture branches, the
        // architecture; that case is handled after the chain.
        File file = null;
        // This branch matches by prefix while the others need an exact OS name. A non-archSpecific
        // request, or the architecture in entry 49, gets libraryName plus suffix 40; any other
        // architecture gets suffix 45, so this branch always yields a file.
        if(osName.startsWith(stringTable[48]))
        {
            if(!osArch.equals(stringTable[49]) && archSpecific)
                file = new File(installDir, libraryName + stringTable[45]);
            else
                file = new File(installDir, libraryName + stringTable[40]);
        } else
        if(osName.equals(stringTable[4]))
        {
            // Architecture-specific names apply only when archSpecific is set and osArch is not
            // entry 8; otherwise the generic prefix 5 and suffix 13 are used. Entries 26 and 51
            // share one name, and an architecture matching none of the listed entries leaves file
            // null.
            if(!osArch.equals(stringTable[8]) && archSpecific)
            {
                if(osArch.equals(stringTable[26]) || osArch.equals(stringTable[51]))
                    file = new File(installDir, stringTable[43] + libraryName + stringTable[46]);
                else
                if(osArch.equals(stringTable[42]))
                    file = new File(installDir, stringTable[9] + libraryName + stringTable[3]);
                else
                if(osArch.equals(stringTable[22]))
                    file = new File(installDir, stringTable[25] + libraryName + stringTable[11]);
                else
                if(osArch.equals(stringTable[16]))
                    file = new File(installDir, stringTable[23] + libraryName + stringTable[17]);
                else
                if(osArch.equals(stringTable[18]))
                    file = new File(installDir, stringTable[20] + libraryName + stringTable[15]);
                else
                if(osArch.equals(stringTable[24]))
                    file = new File(installDir, stringTable[10] + libraryName + stringTable[41]);
            } else
            {
                file = new File(installDir, stringTable[5] + libraryName + stringTable[13]);
            }
        } else
        if(osName.equals(stringTable[38]) || osName.equals(stringTable[27]))
        {
            // Shared by two OS names. A non-archSpecific request or architecture entry 19 takes
            // prefix 32 and suffix 7; otherwise only architecture entry 39 is recognised, and any
            // other leaves file null.
            if(osArch.equals(stringTable[19]) || !archSpecific)
                file = new File(installDir, stringTable[32] + libraryName + stringTable[7]);
            else
            if(osArch.equals(stringTable[39]))
                file = new File(installDir, stringTable[33] + libraryName + stringTable[50]);
        } else
        if(osName.equals(stringTable[6]))
        {
            // Cleared before the architecture test and whether or not loading later succeeds, so
            // on this OS a missing file or failed load returns silently and the install-path and
            // version checks are skipped. Only architecture entry 12 has a file name, and
            // archSpecific is not consulted.
            throwOnFailure = false;
            if(osArch.equals(stringTable[12]))
                file = new File(installDir, stringTable[14] + libraryName + stringTable[37]);
        } else
        if(osName.equals(stringTable[52]))
        {
            // Same choice as the first branch but with prefixes: a non-archSpecific request or
            // architecture entry 44 takes prefix 47 and suffix 29, anything else prefix 21 and
            // suffix 34.
            if(!osArch.equals(stringTable[44]) && archSpecific)
                file = new File(installDir, stringTable[21] + libraryName + stringTable[34]);
            else
                file = new File(installDir, stringTable[47] + libraryName + stringTable[29]);
        }
        // No candidate name: the exception message names both osName and osArch, unless failures
        // are being ignored, in which case the method returns without loading anything.
        if(file == null)
        {
            if(throwOnFailure)
                throw new ProviderException(stringTable[35] + osName + stringTable[28] + osArch);
            return;
        }
        // A false result covers both a missing file and a load error; the exception below carries
        // no cause because tryLoad discards the underlying error.
        boolean loaded = tryLoad(file);
        if(!loaded && throwOnFailure)
        {
            // The fixed message is the default; the OS and architecture detail is added only when
            // a debug logger exists.
            String message = stringTable[36];
            if(debugLogger != null)
                message = stringTable[31] + osName + stringTable[30] + osArch;
            throw new ProviderException(message);
        }
    }

    private static boolean tryLoad(File file)
    {
        boolean loaded = false;
        // System.load requires an absolute path name, hence getAbsolutePath rather than the path
        // as constructed.
        String path = file.getAbsolutePath();
        // A missing file returns false without calling System.load, so no link error is raised for
        // it.
        if(file.exists())
            try
            {
                System.load(path);
                loaded = true;
            }
            catch(Throwable throwable)
            {
                // Catching Throwable turns link errors and security exceptions alike into false;
                // loadNativeLibrary decides through throwOnFailure whether that is fatal.
                loaded = false;
            }
        return loaded;
    }

    static void checkInstallPath(ICCContext iccContext)
        throws ProviderException, ICCException
    {
        // Skipped entirely when loadNativeLibrary cleared throwOnFailure.
        if(!throwOnFailure)
            return;
        try
        {
            // Both sides are canonicalised so that symbolic links and "." or ".." segments do not
            // decide the comparison; either call can throw IOException, handled below.
            String installDir = (new File(getInstallDir())).getCanonicalPath();
            String iccInstallPath = (new File(iccContext.getICCInstallPath())).getCanonicalPath();
            // Passes when the context's path starts with the expected directory as text, e.g. an
            // install directory /a/b accepts /a/b/lib.
            if(!iccInstallPath.startsWith(installDir))
            {
                // The message includes the offending path only when debugging is enabled.
                String message = stringTable[53];
                if(debugLogger != null)
                    message = stringTable[55] + iccInstallPath;
                throw new ProviderException(message);
            }
        }
        catch(IOException exception)
        {
            // An I/O failure while resolving either path is itself fatal, with the IOException
            // kept as the cause.
            throw new ProviderException(stringTable[54], exception);
        }
    }

    static void checkVersion(ICCContext iccContext)
        throws ProviderException, ICCException
    {
        try
        {
            // Same early exit as checkInstallPath.
            if(!throwOnFailure)
                return;
        }
        catch(ProviderException exception)
        {
            throw exception;
        }
        // readVersion runs first, then getICCVersion; an ICCException from the context propagates
        // before the null test below.
        String installedVersion = readVersion(iccContext);
        String expectedVersion = iccContext.getICCVersion();
        try
        {
            // Null means the version file was missing, unreadable or had no line with the expected
            // prefix.
            if(installedVersion == null)
                throw new ProviderException(stringTable[1]);
        }
        catch(ProviderException exception)
        {
            throw exception;
        }
        try
        {
            // Exact, case-sensitive comparison; a null expected version also fails because
            // equals(null) is false, and the message shows both values.
            if(!installedVersion.equals(expectedVersion))
                throw new ProviderException(stringTable[0] + installedVersion + stringTable[2] + expectedVersion);
        }
        catch(ProviderException exception)
        {
            throw exception;
        }
    }

    private static String readVersion(ICCContext iccContext)
    {
        String installDir = getInstallDir();
        String versionFile;
        // FIPS and non-FIPS contexts read different files under the install directory, built from
        // entries 74, 73, 69 and 71, 72, 70 respectively.
        if(iccContext.isFIPS())
            versionFile = installDir + File.separator + "" + File.separator + stringTable[74] + File.separator + stringTable[73] + File.separator + stringTable[69];
        else
            versionFile = installDir + File.separator + "" + File.separator + stringTable[71] + File.separator + stringTable[72] + File.separator + stringTable[70];
        BufferedReader reader = null;
        try
        {
            // Only the first line starting with the prefix counts; the version is what follows the
            // prefix with surrounding whitespace trimmed, e.g. the prefix followed by " 1.2.3 "
            // gives "1.2.3".
            String prefix = stringTable[75];
            reader = new BufferedReader(new FileReader(versionFile));
            for(String line = reader.readLine(); line != null; line = reader.readLine())
                if(line.startsWith(prefix))
                {
                    String version = line.substring(prefix.length()).trim();
                    return version;
                }

            // Reaching end of file without a match returns null, as does any exception below, so
            // callers cannot tell the cases apart.
            return null;
        }
        catch(Exception exception)
        {
            return null;
        }
        finally
        {
            // Runs on every exit, including the return from inside the loop; close failures are
            // swallowed so they never replace the result.
            if(reader != null)
                try
                {
                    reader.close();
                }
                catch(Exception exception) { }
        }
    }

    /**
     * The long this returns has the type that most methods below take first as iccContext.
     */
    static native long initializeICC(boolean isFIPS)
        throws ICCException;

    static native String CTX_getValue(long iccContext, int valueId)
        throws ICCException;

    /**
     * Produces a long from a ByteBuffer; the FastJNI, DIGEST_updateFastJNI and long-buffer
     * DIGEST_digest_and_reset methods take their buffers as long values rather than arrays.
     */
    static native long getByteBufferPointer(ByteBuffer buffer);

    /**
     * The RAND methods take a whole array with no offset or length parameters.
     */
    static native void RAND_nextBytes(long iccContext, byte bytes[])
        throws ICCException;

    static native void RAND_setSeed(long iccContext, byte seed[])
        throws ICCException;

    static native void RAND_generateSeed(long iccContext, byte seed[])
        throws ICCException;

    /**
     * EXTRAND differs from RAND by naming an algorithm at creation; the returned long is then
     * passed as randomId to nextBytes, setSeed and delete.
     */
    static native long EXTRAND_create(long iccContext, String algName)
        throws ICCException;

    static native void EXTRAND_nextBytes(long iccContext, long randomId, byte bytes[])
        throws ICCException;

    static native void EXTRAND_setSeed(long iccContext, long randomId, byte seed[])
        throws ICCException;

    static native void EXTRAND_delete(long iccContext, long randomId)
        throws ICCException;

    /**
     * The returned long is what the other CIPHER_ methods take as cipherId, including
     * CIPHER_delete.
     */
    static native long CIPHER_create(long iccContext, String algName)
        throws ICCException;

    static native void CIPHER_init(long iccContext, long cipherId, int mode, int padding, byte key[], byte iv[])
        throws ICCException;

    static native void CIPHER_clean(long iccContext, long cipherId)
        throws ICCException;

    static native void CIPHER_setPadding(long iccContext, long cipherId, int padding)
        throws ICCException;

    static native int CIPHER_getBlockSize(long iccContext, long cipherId);

    static native int CIPHER_getKeyLength(long iccContext, long cipherId);

    static native int CIPHER_getIVLength(long iccContext, long cipherId);

    static native int CIPHER_getOID(long iccContext, long cipherId);

    /**
     * Update and final calls share one shape: an input range given by inputOffset and inputLen, an
     * output position given by outputOffset, an int result, and needsReinit passed on every call.
     */
    static native int CIPHER_encryptUpdate(long iccContext, long cipherId, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset, boolean needsReinit)
        throws ICCException;

    static native int CIPHER_decryptUpdate(long iccContext, long cipherId, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset, boolean needsReinit)
        throws ICCException;

    static native int CIPHER_encryptFinal(long iccContext, long cipherId, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset, boolean needsReinit)
        throws ICCException;

    static native int CIPHER_decryptFinal(long iccContext, long cipherId, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset, boolean needsReinit)
        throws ICCException;

    /**
     * Unlike the cipher queries above, this takes only the context and returns a long.
     */
    static native long checkHardwareSupport(long iccContext);

    static native void CIPHER_delete(long iccContext, long cipherId)
        throws ICCException;

    /**
     * Takes no iccContext; it works on caller arrays plus a long paramPointer, a mode and an input
     * length.
     */
    static native int z_kmc_native(byte input[], int inputOffset, byte output[], int outputOffset, long paramPointer, int inputLength, int mode);

    /**
     * Public, unlike most natives here, and returns a byte array instead of filling a caller's
     * output array.
     */
    public static native byte[] CIPHER_KeyWrapOrUnwrap(long iccContext, byte key[], byte input[], int mode)
            throws ICCException;

    /**
     * The POLY1305CIPHER set mirrors CIPHER_, except that init takes no padding, update takes no
     * needsReinit flag and the final calls add a tag array.
     */
    static native long POLY1305CIPHER_create(long iccContext, String algName)
        throws ICCException;

    static native void POLY1305CIPHER_init(long iccContext, long cipherId, int mode, byte key[], byte iv[])
        throws ICCException;

    static native void POLY1305CIPHER_clean(long iccContext, long cipherId)
        throws ICCException;

    static native void POLY1305CIPHER_setPadding(long iccContext, long cipherId, int padding)
        throws ICCException;

    static native int POLY1305CIPHER_getBlockSize(long iccContext, long cipherId);

    static native int POLY1305CIPHER_getKeyLength(long iccContext, long cipherId);

    static native int POLY1305CIPHER_getIVLength(long iccContext, long cipherId);

    static native int POLY1305CIPHER_getOID(long iccContext, long cipherId);

    static native int POLY1305CIPHER_encryptUpdate(long iccContext, long cipherId, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset)
        throws ICCException;

    static native int POLY1305CIPHER_decryptUpdate(long iccContext, long cipherId, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset)
        throws ICCException;

    static native int POLY1305CIPHER_encryptFinal(long iccContext, long cipherId, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset, byte tag[])
        throws ICCException;

    static native int POLY1305CIPHER_decryptFinal(long iccContext, long cipherId, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset, byte tag[])
        throws ICCException;

    static native void POLY1305CIPHER_delete(long iccContext, long cipherId)
        throws ICCException;

    /**
     * GCM comes in several forms: calls without iccContext that take arrays plus a long parameter
     * buffer, FastJNI calls taking a gcmCtx and long buffers, one-shot array calls, and Init, Upd
     * and Final calls.
     */
    static native long do_GCM_checkHardwareGCMSupport(long iccContext);

    /**
     * Takes neither iccContext nor gcmCtx; IV and AAD have only lengths and offsets here, with no
     * array parameters of their own.
     */
    static native int do_GCM_encryptFastJNI_WithHardwareSupport(int keyLen, int ivLen, int ivOffset, int tagLen, int aadLen, int aadOffset, int inputLen, long parameterBuffer, byte input[], int inputOffset, byte output[], int outputOffset)
        throws ICCException;

    static native int do_GCM_encryptFastJNI(long iccContext, long gcmCtx, int keyLen, int ivLen, int ivOffset, int tagLen, int bufferSize, int inputLen, int aadLen, long parameterBuffer, long inputBuffer, long outputBuffer, int inputOffset, int outputOffset, int aadOffset)
        throws ICCException;

    static native int do_GCM_decryptFastJNI_WithHardwareSupport(int keyLen, int ivLen, int ivOffset, int tagLen, int aadLen, int aadOffset, int inputLen, long parameterBuffer, byte input[], int inputOffset, byte output[], int outputOffset)
        throws ICCException;

    static native int do_GCM_decryptFastJNI(long iccContext, long gcmCtx, int keyLen, int ivLen, int ivOffset, int tagLen, int bufferSize, int inputLen, int aadLen, long parameterBuffer, long inputBuffer, long outputBuffer, int inputOffset, int outputOffset, int aadOffset)
        throws ICCException;

    /**
     * Encrypt takes a tag array; the matching decrypt below takes only tagLen and no tag array.
     */
    static native int do_GCM_encrypt(long iccContext, long gcmCtx, byte key[], int keyLen, byte iv[], int ivLen, byte input[], int inputOffset, int inputLen, 
            byte output[], int outputOffset, byte aad[], int aadLen, byte tag[], int tagLen)
        throws ICCException;

    static native int do_GCM_decrypt(long iccContext, long gcmCtx, byte key[], int keyLen, byte iv[], int ivLen, byte input[], int inputOffset, int inputLen, 
            byte output[], int outputOffset, byte aad[], int aadLen, int tagLen)
        throws ICCException;

    static native int do_GCM_FinalForUpdateEncrypt(long iccContext, long gcmCtx, byte key[], int keyLen, byte iv[], int ivLen, byte input[], int inputOffset, int inputLen, 
            byte output[], int outputOffset, byte aad[], int aadLen, byte tag[], int tagLen)
        throws ICCException;

    static native int do_GCM_FinalForUpdateDecrypt(long iccContext, long gcmCtx, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset, int outputLen, 
            byte aad[], int aadLen, int tagLen)
        throws ICCException;

    static native int do_GCM_UpdForUpdateEncrypt(long iccContext, long gcmCtx, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset)
        throws ICCException;

    static native int do_GCM_UpdForUpdateDecrypt(long iccContext, long gcmCtx, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset)
        throws ICCException;

    /**
     * Key and IV go to the Init calls and to FinalForUpdateEncrypt; FinalForUpdateDecrypt takes
     * AAD and an outputLen but no key or IV, and the Upd calls take only input and output ranges.
     */
    static native int do_GCM_InitForUpdateEncrypt(long iccContext, long gcmCtx, byte key[], int keyLen, byte iv[], int ivLen, byte aad[], int aadLen)
        throws ICCException;

    static native int do_GCM_InitForUpdateDecrypt(long iccContext, long gcmCtx, byte key[], int keyLen, byte iv[], int ivLen, byte aad[], int aadLen)
        throws ICCException;

    /**
     * do_GCM_delete takes only the context, while free_GCM_ctx also takes the gcmCtx that
     * create_GCM_context returns.
     */
    static native void do_GCM_delete(long iccContext)
        throws ICCException;

    static native void free_GCM_ctx(long iccContext, long gcmCtx)
        throws ICCException;

    static native long create_GCM_context(long iccContext)
        throws ICCException;

    /**
     * CCM has no per-operation context: its FastJNI calls take iccContext and long buffers, and
     * its one-shot calls take an output array with outputLen instead of an output offset.
     */
    static native long do_CCM_checkHardwareCCMSupport(long iccContext);

    static native int do_CCM_encryptFastJNI_WithHardwareSupport(int keyLen, int ivLen, int ivOffset, int tagLen, int aadLen, int aadOffset, int inputLen, long parameterBuffer, byte input[], int inputOffset, byte output[], int outputOffset)
        throws ICCException;

    static native int do_CCM_encryptFastJNI(long iccContext, int keyLen, int ivLen, int inputOffset, int inputLen, int aadLen, int tagLen, long parameterBuffer, long inputBuffer, long outputBuffer)
        throws ICCException;

    static native int do_CCM_decryptFastJNI_WithHardwareSupport(int keyLen, int ivLen, int ivOffset, int tagLen, int aadLen, int aadOffset, int inputLen, long parameterBuffer, byte input[], int inputOffset, byte output[], int outputOffset)
        throws ICCException;

    static native int do_CCM_decryptFastJNI(long iccContext, int keyLen, int ivLen, int inputOffset, int inputLen, int aadLen, int tagLen, long parameterBuffer, long inputBuffer, long outputBuffer)
        throws ICCException;

    static native int do_CCM_encrypt(long iccContext, byte iv[], int ivLen, byte key[], int keyLen, byte aad[], int aadLen, 
            byte input[], int inputLen, byte output[], int outputLen, int tagLen)
        throws ICCException;

    static native int do_CCM_decrypt(long iccContext, byte iv[], int ivLen, byte key[], int keyLen, byte aad[], int aadLen, 
            byte input[], int inputLen, byte output[], int outputLen, int tagLen)
        throws ICCException;

    static native void do_CCM_delete(long iccContext)
        throws ICCException;

    /**
     * The two public-key operations take no convertKey flag and the two private-key operations add
     * one; all four take padding as an int and return an int.
     */
    static native int RSACIPHER_public_encrypt(long iccContext, long rsaKeyId, int padding, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset)
        throws ICCException;

    static native int RSACIPHER_private_encrypt(long iccContext, long rsaKeyId, int padding, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset, boolean convertKey)
        throws ICCException;

    static native int RSACIPHER_public_decrypt(long iccContext, long rsaKeyId, int padding, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset)
        throws ICCException;

    static native int RSACIPHER_private_decrypt(long iccContext, long rsaKeyId, int padding, byte input[], int inputOffset, int inputLen, byte output[], int outputOffset, boolean convertKey)
        throws ICCException;

    /**
     * Overloaded with the byte-array form below, which takes encoded parameters such as the array
     * DHKEY_generateParameters returns.
     */
    static native long DHKEY_generate(long iccContext, int keySize)
        throws ICCException;

    static native byte[] DHKEY_generateParameters(long iccContext, int keySize);

    static native long DHKEY_generate(long iccContext, byte parameters[])
        throws ICCException;

    static native long DHKEY_createPrivateKey(long iccContext, byte privateKeyBytes[])
        throws ICCException;

    static native long DHKEY_createPublicKey(long iccContext, byte publicKeyBytes[])
        throws ICCException;

    static native byte[] DHKEY_getParameters(long iccContext, long dhKeyId);

    static native byte[] DHKEY_getPrivateKeyBytes(long iccContext, long dhKeyId)
        throws ICCException;

    static native byte[] DHKEY_getPublicKeyBytes(long iccContext, long dhKeyId)
        throws ICCException;

    static native long DHKEY_createPKey(long iccContext, long dhKeyId)
        throws ICCException;

    /**
     * Takes two key longs, public first and private second, and returns the secret as a byte
     * array.
     */
    static native byte[] DHKEY_computeDHSecret(long iccContext, long publicKeyId, long privateKeyId)
        throws ICCException;

    static native void DHKEY_delete(long iccContext, long dhKeyId)
        throws ICCException;

    /**
     * publicExponent is a Java long, so an exponent wider than 64 bits cannot be passed here.
     */
    static native long RSAKEY_generate(long iccContext, int keySize, long publicExponent)
        throws ICCException;

    static native long RSAKEY_createPrivateKey(long iccContext, byte privateKeyBytes[])
        throws ICCException;

    static native long RSAKEY_createPublicKey(long iccContext, byte publicKeyBytes[])
        throws ICCException;

    static native byte[] RSAKEY_getPrivateKeyBytes(long iccContext, long rsaKeyId)
        throws ICCException;

    static native byte[] RSAKEY_getPublicKeyBytes(long iccContext, long rsaKeyId)
        throws ICCException;

    static native long RSAKEY_createPKey(long iccContext, long rsaKeyId)
        throws ICCException;

    static native int RSAKEY_size(long iccContext, long rsaKeyId);

    static native void RSAKEY_delete(long iccContext, long rsaKeyId);

    /**
     * The DSAKEY set has the same shape as DHKEY without a secret computation.
     */
    static native long DSAKEY_generate(long iccContext, int keySize)
        throws ICCException;

    static native byte[] DSAKEY_generateParameters(long iccContext, int keySize);

    static native long DSAKEY_generate(long iccContext, byte parameters[])
        throws ICCException;

    static native long DSAKEY_createPrivateKey(long iccContext, byte privateKeyBytes[])
        throws ICCException;

    static native long DSAKEY_createPublicKey(long iccContext, byte publicKeyBytes[])
        throws ICCException;

    static native byte[] DSAKEY_getParameters(long iccContext, long dsaKeyId);

    static native byte[] DSAKEY_getPrivateKeyBytes(long iccContext, long dsaKeyId)
        throws ICCException;

    static native byte[] DSAKEY_getPublicKeyBytes(long iccContext, long dsaKeyId)
        throws ICCException;

    static native long DSAKEY_createPKey(long iccContext, long dsaKeyId)
        throws ICCException;

    static native void DSAKEY_delete(long iccContext, long dsaKeyId)
        throws ICCException;

    /**
     * Takes a pkeyId, the parameter name also used by SIGNATURE_sign, SIGNATURE_verify and
     * RSAPSS_signInit.
     */
    static native void PKEY_delete(long iccContext, long pkeyId)
        throws ICCException;

    /**
     * Two input paths follow: DIGEST_update takes an array range and returns an int,
     * DIGEST_updateFastJNI takes a long buffer and returns nothing.
     */
    static native long DIGEST_create(long iccContext, String digestAlgo)
        throws ICCException;

    static native int DIGEST_update(long iccContext, long digestId, byte input[], int offset, int length)
        throws ICCException;

    static native void DIGEST_updateFastJNI(long iccContext, long digestId, long inputBuffer, int length)
        throws ICCException;

    static native byte[] DIGEST_digest(long iccContext, long digestId)
        throws ICCException;

    /**
     * Overloaded: this long-buffer form returns nothing, while the array form below returns an
     * int.
     */
    static native void DIGEST_digest_and_reset(long iccContext, long digestId, long outputBuffer, int length)
        throws ICCException;

    static native int DIGEST_digest_and_reset(long iccContext, long digestId, byte output[])
        throws ICCException;

    static native int DIGEST_size(long iccContext, long digestId)
        throws ICCException;

    static native void DIGEST_reset(long iccContext, long digestId)
        throws ICCException;

    static native void DIGEST_delete(long iccContext, long digestId)
        throws ICCException;

    /**
     * Returns a new long distinct from the digestId passed in.
     */
    static native long DIGEST_clone(long iccContext, long digestId)
        throws ICCException;

    /**
     * Sign and verify take a digestId, so data reaches them through the DIGEST_ calls, whereas the
     * EdDSA and PQC forms take the data array directly.
     */
    static native byte[] SIGNATURE_sign(long iccContext, long digestId, long pkeyId, boolean convertKey)
        throws ICCException;

    static native boolean SIGNATURE_verify(long iccContext, long digestId, long pkeyId, byte signature[], int sigLen)
        throws ICCException;

    static native byte[] SIGNATUREEdDSA_signOneShot(long iccContext, long pkeyId, byte data[])
        throws ICCException;

    static native boolean SIGNATUREEdDSA_verifyOneShot(long iccContext, long pkeyId, byte signature[], byte data[])
        throws ICCException;

    /**
     * signInit alone carries convertKey; both inits take the salt length as an int.
     */
    static native int RSAPSS_signInit(long iccContext, long rsaPssId, long pkeyId, int saltLen, boolean convertKey)
        throws ICCException;

    static native int RSAPSS_verifyInit(long iccContext, long rsaPssId, long pkeyId, int saltLen)
        throws ICCException;

    static native int RSAPSS_getSigLen(long iccContext, long rsaPssId);

    static native void RSAPSS_signFinal(long iccContext, long rsaPssId, byte signature[], int length)
        throws ICCException;

    static native boolean RSAPSS_verifyFinal(long iccContext, long rsaPssId, byte signature[], int length)
        throws ICCException;

    /**
     * Fixes both the message digest and the MGF1 digest by name; the returned long is the rsaPssId
     * the other RSAPSS_ calls take.
     */
    static native long RSAPSS_createContext(long iccContext, String digestAlgo, String mgf1DigestAlgo)
        throws ICCException;

    static native void RSAPSS_releaseContext(long iccContext, long rsaPssId)
        throws ICCException;

    static native void RSAPSS_digestUpdate(long iccContext, long rsaPssId, byte input[], int offset, int length)
        throws ICCException;

    static native void RSAPSS_reset(long iccContext, long rsaPssId)
        throws ICCException;

    static native void RSAPSS_resetDigest(long iccContext, long rsaPssId)
        throws ICCException;

    /**
     * The DSANONE and RSASSL variants take an already computed digest array and a key long instead
     * of a digestId.
     */
    static native byte[] DSANONE_SIGNATURE_sign(long iccContext, byte digest[], long dsaKeyId)
        throws ICCException;

    static native boolean DSANONE_SIGNATURE_verify(long iccContext, byte digest[], long dsaKeyId, byte signature[], int sigLen)
        throws ICCException;

    static native byte[] RSASSL_SIGNATURE_sign(long iccContext, byte digest[], long rsaKeyId)
        throws ICCException;

    static native boolean RSASSL_SIGNATURE_verify(long iccContext, byte digest[], long rsaKeyId, byte signature[], int sigLen, boolean convertKey)
        throws ICCException;

    /**
     * HMAC_update and HMAC_doFinal both take the key with its length and a needInit flag, so the
     * key accompanies each call.
     */
    static native long HMAC_create(long iccContext, String digestAlgo)
        throws ICCException;

    static native int HMAC_update(long iccContext, long hmacId, byte key[], int keyLength, byte input[], int inputOffset, int inputLength, boolean needInit)
        throws ICCException;

    static native int HMAC_doFinal(long iccContext, long hmacId, byte key[], int keyLength, byte output[], boolean needInit)
        throws ICCException;

    static native int HMAC_size(long iccContext, long hmacId)
        throws ICCException;

    static native void HMAC_delete(long iccContext, long hmacId)
        throws ICCException;

    /**
     * ECKEY_generate has three overloads, by key size, by curve name and by encoded parameters;
     * ECKEY_generateParameters likewise accepts a size or a curve name.
     */
    static native long ECKEY_generate(long iccContext, int keySize)
        throws ICCException;

    static native long ECKEY_generate(long iccContext, String curveName)
        throws ICCException;

    /**
     * The XECKEY set is separate from ECKEY: generation takes a curve number and two long buffers,
     * and XECKEY_createPrivateKey takes a long keyBuffer.
     */
    static native long XECKEY_generate(long iccContext, int curveNum, long publicKeyBuffer, long privateKeyBuffer)
        throws ICCException;

    static native byte[] ECKEY_generateParameters(long iccContext, int keySize)
        throws ICCException;

    static native byte[] ECKEY_generateParameters(long iccContext, String curveName)
        throws ICCException;

    static native long ECKEY_generate(long iccContext, byte parameters[])
        throws ICCException;

    static native long ECKEY_createPrivateKey(long iccContext, byte privateKeyBytes[])
        throws ICCException;

    static native long XECKEY_createPrivateKey(long iccContext, byte privateKeyBytes[], long keyBuffer)
        throws ICCException;

    static native long ECKEY_createPublicKey(long iccContext, byte publicKeyBytes[], byte parameters[])
        throws ICCException;

    static native long XECKEY_createPublicKey(long iccContext, byte publicKeyBytes[])
        throws ICCException;

    static native byte[] ECKEY_getParameters(long iccContext, long ecKeyId);

    static native byte[] ECKEY_getPrivateKeyBytes(long iccContext, long ecKeyId)
        throws ICCException;

    static native byte[] XECKEY_getPrivateKeyBytes(long iccContext, long xecKeyId)
        throws ICCException;

    static native byte[] ECKEY_getPublicKeyBytes(long iccContext, long ecKeyId)
        throws ICCException;

    static native byte[] XECKEY_getPublicKeyBytes(long iccContext, long xecKeyId)
        throws ICCException;

    static native long ECKEY_createPKey(long iccContext, long ecKeyId)
        throws ICCException;

    static native void ECKEY_delete(long iccContext, long ecKeyId)
        throws ICCException;

    static native void XECKEY_delete(long iccContext, long xecKeyId)
        throws ICCException;

    /**
     * Returns a long that XDHKeyAgreement_setPeer and XECKEY_computeECDHSecret take as
     * agreementCtx; the latter also takes both key longs and a secretSize.
     */
    static native long XDHKeyAgreement_init(long iccContext, long privateKeyId);

    static native void XDHKeyAgreement_setPeer(long iccContext, long agreementCtx, long publicKeyId);

    static native byte[] ECKEY_computeECDHSecret(long iccContext, long publicKeyId, long privateKeyId)
        throws ICCException;

    static native byte[] XECKEY_computeECDHSecret(long iccContext, long agreementCtx, long publicKeyId, long privateKeyId, int secretSize)
        throws ICCException;

    /**
     * ECDSA sign and verify take a digest array with an explicit length rather than a digestId.
     */
    static native byte[] ECKEY_signDatawithECDSA(long iccContext, byte digest[], int digestLen, long ecKeyId)
        throws ICCException;

    static native boolean ECKEY_verifyDatawithECDSA(long iccContext, byte digest[], int digestLen, byte signature[], int sigLen, long ecKeyId)
        throws ICCException;

    /**
     * HKDF lengths are longs, unlike the int lengths used elsewhere; HKDF_derive takes the extract
     * and expand inputs in one call.
     */
    static native long HKDF_create(long iccContext, String digestAlgo)
        throws ICCException;

    static native byte[] HKDF_extract(long iccContext, long hkdfId, byte salt[], long saltLen, byte inKey[], long inKeyLen)
        throws ICCException;

    static native byte[] HKDF_expand(long iccContext, long hkdfId, byte prk[], long prkLen, byte info[], long infoLen, long okmLen)
        throws ICCException;

    static native byte[] HKDF_derive(long iccContext, long hkdfId, byte salt[], long saltLen, byte inKey[], long inKeyLen, byte info[], long infoLen, 
            long okmLen)
        throws ICCException;

    static native void HKDF_delete(long iccContext, long hkdfId)
        throws ICCException;

    static native int HKDF_size(long iccContext, long hkdfId)
        throws ICCException;

    /**
     * PBE_destroy and PBE2_destroy return a long, unlike the void deletes elsewhere; PBE2 adds a
     * PRF name at creation and an IV at init.
     */
    static native long PBE_create(long iccContext, String algName)
        throws ICCException;

    static native int PBE_init(long iccContext, long pbeId, boolean encrypt, byte salt[], int iterationCount)
        throws ICCException;

    static native byte[] PBE_doFinal(long iccContext, long pbeId, int inputLen, byte input[], byte password[])
        throws ICCException;

    static native long PBE_destroy(long iccContext, long pbeId)
        throws ICCException;

    static native long PBE2_create(long iccContext, String algName, String prfName)
        throws ICCException;

    static native int PBE2_init(long iccContext, long pbeId, boolean encrypt, byte salt[], int iterationCount, byte iv[])
        throws ICCException;

    static native byte[] PBE2_doFinal(long iccContext, long pbeId, int inputLen, byte input[], byte password[])
        throws ICCException;

    static native long PBE2_destroy(long iccContext, long pbeId)
        throws ICCException;

    /**
     * One-shot derivations with no handle: algorithm name, password, salt, iteration count and key
     * length go in and a byte array comes out.
     */
    static native byte[] PBKDF2_derive_key(long iccContext, String algName, byte password[], byte salt[], int iterationCount, int keyLength)
        throws ICCException;

    static native byte[] PBKDF1_derive_key(long iccContext, String algName, byte password[], byte salt[], int iterationCount, int keyLength)
        throws ICCException;

    /**
     * The ML key, KEM and PQC signature natives are public; each ML key creation names its
     * algorithm.
     */
    public static native long MLKEY_generate(long iccContext, String algName)
            throws ICCException;

    public static native long MLKEY_createPrivateKey(long iccContext, String algName, byte privateKeyBytes[])
            throws ICCException;

    public static native long MLKEY_createPublicKey(long iccContext, String algName, byte publicKeyBytes[])
            throws ICCException;

    public static native byte[] MLKEY_getPrivateKeyBytes(long iccContext, long mlKeyId)
            throws ICCException;

    public static native byte[] MLKEY_getPublicKeyBytes(long iccContext, long mlKeyId)
            throws ICCException;

    public static native void MLKEY_delete(long iccContext, long mlKeyId);

    /**
     * Returns void and takes both wrappedKey and secret as arrays, whereas KEM_decapsulate returns
     * its result as a byte array.
     */
    public static native void KEM_encapsulate(long iccContext, long publicKeyId, byte wrappedKey[], byte secret[])
        throws ICCException;

    public static native byte[] KEM_decapsulate(long iccContext, long privateKeyId, byte wrappedKey[])
        throws ICCException;

    public static native byte[] PQC_SIGNATURE_sign(long iccContext, long privateKeyId, byte data[])
            throws ICCException;

    public static native boolean PQC_SIGNATURE_verify(long iccContext, long publicKeyId, byte signature[], byte data[])
            throws ICCException;

    /**
     * The setters return the value assigned, so a caller can set and use it in one expression.
     */
    static String setOsName(String name)
    {
        return osName = name;
    }

    static String setOsArch(String arch)
    {
        return osArch = arch;
    }

    static boolean setInitialized(boolean value)
    {
        return initialized = value;
    }

    static Debug getDebugLogger()
    {
        return debugLogger;
    }

    /**
     * getInstallDir reads variant on every call, so a change affects the next load, install-path
     * check or version read.
     */
    static String setVariant(String value)
    {
        return variant = value;
    }

    static String getVariant()
    {
        return variant;
    }

    /**
     * Runs at class initialisation, after the field initializers above; stringTable must be
     * complete before any method reads it, and the block ends by running NativeInitAction.
     */
    static 
    {
        // Decodes the XOR-masked string table, then loads the native library
        String strings[] = new String[76];
        // target never changes from strings; each step stores the freshly unmasked value at index
        // and then sets index and next for the following pass.
        String target[] = strings;
        int index = 0;
        String encoded = "";
        // The chain starts at step 75, then -1 through the default case, then 0, 1 up to 74, which
        // is 77 passes; step 75 goes to platformTag and the other 76 fill indices 0 through 75,
        // the array's full length.
        int next = 75;
// Labelled so that case 74 can leave the endless do-while; every other case only breaks out of the
// switch.
decode:
        do
        {
            int step = next;
            char chars[] = encoded.toCharArray();
            int length = chars.length;
            // Each character is XORed with a mask chosen by its position modulo 5, cycling '~',
            // 'A', '1', '*' and, through the default, '`'; XOR with the same mask restores the
            // original, so masking and unmasking are one operation.
            for(int pos = 0; length > pos; pos++)
            {
                char ch = chars[pos];
                char mask;
                switch(pos % 5)
                {
                default:
                    mask = '`';
                    break;

                case 0: // '\0'
                    mask = '~';
                    break;

                case 1: // '\001'
                    mask = 'A';
                    break;

                case 2: // '\002'
                    mask = '1';
                    break;

                case 3: // '\003'
                    mask = '*';
                    break;
                }
                chars[pos] = (char)(ch ^ mask);
            }

            // Interned so equal entries share one instance; comparisons in the methods still use
            // equals.
            String decoded = (new String(chars)).intern();
            // The step value alone picks the destination; for step k from 0 to 73 the value is
            // stored at index k+1 and the next pass runs step k+1.
            switch(step)
            {
            // Reached only by step -1, scheduled after platformTag is stored; it writes index 0
            // and schedules step 0.
            default:
                target[index] = decoded;
                target = strings;
                index = 1;
                encoded = "";
                next = 0;
                break;

            // Example: step 0 stores at index 1, which the default case set, then sets index 2 and
            // schedules step 1.
            case 0: // '\0'
                target[index] = decoded;
                target = strings;
                index = 2;
                encoded = "";
                next = 1;
                break;

            case 1: // '\001'
                target[index] = decoded;
                target = strings;
                index = 3;
                encoded = "";
                next = 2;
                break;

            case 2: // '\002'
                target[index] = decoded;
                target = strings;
                index = 4;
                encoded = "";
                next = 3;
                break;

            case 3: // '\003'
                target[index] = decoded;
                target = strings;
                index = 5;
                encoded = "";
                next = 4;
                break;

            case 4: // '\004'
                target[index] = decoded;
                target = strings;
                index = 6;
                encoded = "";
                next = 5;
                break;

            case 5: // '\005'
                target[index] = decoded;
                target = strings;
                index = 7;
                encoded = "";
                next = 6;
                break;

            case 6: // '\006'
                target[index] = decoded;
                target = strings;
                index = 8;
                encoded = "";
                next = 7;
                break;

            case 7: // '\007'
                target[index] = decoded;
                target = strings;
                index = 9;
                encoded = "";
                next = 8;
                break;

            case 8: // '\b'
                target[index] = decoded;
                target = strings;
                index = 10;
                encoded = "";
                next = 9;
                break;

            case 9: // '\t'
                target[index] = decoded;
                target = strings;
                index = 11;
                encoded = "";
                next = 10;
                break;

            case 10: // '\n'
                target[index] = decoded;
                target = strings;
                index = 12;
                encoded = "";
                next = 11;
                break;

            case 11: // '\013'
                target[index] = decoded;
                target = strings;
                index = 13;
                encoded = "";
                next = 12;
                break;

            case 12: // '\f'
                target[index] = decoded;
                target = strings;
                index = 14;
                encoded = "";
                next = 13;
                break;

            case 13: // '\r'
                target[index] = decoded;
                target = strings;
                index = 15;
                encoded = "";
                next = 14;
                break;

            case 14: // '\016'
                target[index] = decoded;
                target = strings;
                index = 16;
                encoded = "";
                next = 15;
                break;

            case 15: // '\017'
                target[index] = decoded;
                target = strings;
                index = 17;
                encoded = "";
                next = 16;
                break;

            case 16: // '\020'
                target[index] = decoded;
                target = strings;
                index = 18;
                encoded = "";
                next = 17;
                break;

            case 17: // '\021'
                target[index] = decoded;
                target = strings;
                index = 19;
                encoded = "";
                next = 18;
                break;

            case 18: // '\022'
                target[index] = decoded;
                target = strings;
                index = 20;
                encoded = "";
                next = 19;
                break;

            case 19: // '\023'
                target[index] = decoded;
                target = strings;
                index = 21;
                encoded = "";
                next = 20;
                break;

            case 20: // '\024'
                target[index] = decoded;
                target = strings;
                index = 22;
                encoded = "";
                next = 21;
                break;

            case 21: // '\025'
                target[index] = decoded;
                target = strings;
                index = 23;
                encoded = "";
                next = 22;
                break;

            case 22: // '\026'
                target[index] = decoded;
                target = strings;
                index = 24;
                encoded = "";
                next = 23;
                break;

            case 23: // '\027'
                target[index] = decoded;
                target = strings;
                index = 25;
                encoded = "";
                next = 24;
                break;

            case 24: // '\030'
                target[index] = decoded;
                target = strings;
                index = 26;
                encoded = "";
                next = 25;
                break;

            case 25: // '\031'
                target[index] = decoded;
                target = strings;
                index = 27;
                encoded = "";
                next = 26;
                break;

            case 26: // '\032'
                target[index] = decoded;
                target = strings;
                index = 28;
                encoded = "";
                next = 27;
                break;

            case 27: // '\033'
                target[index] = decoded;
                target = strings;
                index = 29;
                encoded = "";
                next = 28;
                break;

            case 28: // '\034'
                target[index] = decoded;
                target = strings;
                index = 30;
                encoded = "";
                next = 29;
                break;

            case 29: // '\035'
                target[index] = decoded;
                target = strings;
                index = 31;
                encoded = "";
                next = 30;
                break;

            case 30: // '\036'
                target[index] = decoded;
                target = strings;
                index = 32;
                encoded = "";
                next = 31;
                break;

            case 31: // '\037'
                target[index] = decoded;
                target = strings;
                index = 33;
                encoded = "";
                next = 32;
                break;

            case 32: // ' '
                target[index] = decoded;
                target = strings;
                index = 34;
                encoded = "";
                next = 33;
                break;

            case 33: // '!'
                target[index] = decoded;
                target = strings;
                index = 35;
                encoded = "";
                next = 34;
                break;

            case 34: // '"'
                target[index] = decoded;
                target = strings;
                index = 36;
                encoded = "";
                next = 35;
                break;

            case 35: // '#'
                target[index] = decoded;
                target = strings;
                index = 37;
                encoded = "";
                next = 36;
                break;

            case 36: // '$'
                target[index] = decoded;
                target = strings;
                index = 38;
                encoded = "";
                next = 37;
                break;

            case 37: // '%'
                target[index] = decoded;
                target = strings;
                index = 39;
                encoded = "";
                next = 38;
                break;

            case 38: // '&'
                target[index] = decoded;
                target = strings;
                index = 40;
                encoded = "";
                next = 39;
                break;

            case 39: // '\''
                target[index] = decoded;
                target = strings;
                index = 41;
                encoded = "";
                next = 40;
                break;

            case 40: // '('
                target[index] = decoded;
                target = strings;
                index = 42;
                encoded = "";
                next = 41;
                break;

            case 41: // ')'
                target[index] = decoded;
                target = strings;
                index = 43;
                encoded = "";
                next = 42;
                break;

            // Example: step 42 stores at index 43 and schedules step 43 for index 44.
            case 42: // '*'
                target[index] = decoded;
                target = strings;
                index = 44;
                encoded = "";
                next = 43;
                break;

            case 43: // '+'
                target[index] = decoded;
                target = strings;
                index = 45;
                encoded = "";
                next = 44;
                break;

            case 44: // ','
                target[index] = decoded;
                target = strings;
                index = 46;
                encoded = "";
                next = 45;
                break;

            case 45: // '-'
                target[index] = decoded;
                target = strings;
                index = 47;
                encoded = "";
                next = 46;
                break;

            case 46: // '.'
                target[index] = decoded;
                target = strings;
                index = 48;
                encoded = "";
                next = 47;
                break;

            case 47: // '/'
                target[index] = decoded;
                target = strings;
                index = 49;
                encoded = "";
                next = 48;
                break;

            case 48: // '0'
                target[index] = decoded;
                target = strings;
                index = 50;
                encoded = "";
                next = 49;
                break;

            case 49: // '1'
                target[index] = decoded;
                target = strings;
                index = 51;
                encoded = "";
                next = 50;
                break;

            case 50: // '2'
                target[index] = decoded;
                target = strings;
                index = 52;
                encoded = "";
                next = 51;
                break;

            case 51: // '3'
                target[index] = decoded;
                target = strings;
                index = 53;
                encoded = "";
                next = 52;
                break;

            case 52: // '4'
                target[index] = decoded;
                target = strings;
                index = 54;
                encoded = "";
                next = 53;
                break;

            case 53: // '5'
                target[index] = decoded;
                target = strings;
                index = 55;
                encoded = "";
                next = 54;
                break;

            case 54: // '6'
                target[index] = decoded;
                target = strings;
                index = 56;
                encoded = "";
                next = 55;
                break;

            case 55: // '7'
                target[index] = decoded;
                target = strings;
                index = 57;
                encoded = "";
                next = 56;
                break;

            case 56: // '8'
                target[index] = decoded;
                target = strings;
                index = 58;
                encoded = "";
                next = 57;
                break;

            case 57: // '9'
                target[index] = decoded;
                target = strings;
                index = 59;
                encoded = "";
                next = 58;
                break;

            case 58: // ':'
                target[index] = decoded;
                target = strings;
                index = 60;
                encoded = "";
                next = 59;
                break;

            case 59: // ';'
                target[index] = decoded;
                target = strings;
                index = 61;
                encoded = "";
                next = 60;
                break;

            case 60: // '<'
                target[index] = decoded;
                target = strings;
                index = 62;
                encoded = "";
                next = 61;
                break;

            case 61: // '='
                target[index] = decoded;
                target = strings;
                index = 63;
                encoded = "";
                next = 62;
                break;

            case 62: // '>'
                target[index] = decoded;
                target = strings;
                index = 64;
                encoded = "";
                next = 63;
                break;

            case 63: // '?'
                target[index] = decoded;
                target = strings;
                index = 65;
                encoded = "";
                next = 64;
                break;

            case 64: // '@'
                target[index] = decoded;
                target = strings;
                index = 66;
                encoded = "";
                next = 65;
                break;

            case 65: // 'A'
                target[index] = decoded;
                target = strings;
                index = 67;
                encoded = "";
                next = 66;
                break;

            case 66: // 'B'
                target[index] = decoded;
                target = strings;
                index = 68;
                encoded = "";
                next = 67;
                break;

            case 67: // 'C'
                target[index] = decoded;
                target = strings;
                index = 69;
                encoded = "";
                next = 68;
                break;

            case 68: // 'D'
                target[index] = decoded;
                target = strings;
                index = 70;
                encoded = "";
                next = 69;
                break;

            case 69: // 'E'
                target[index] = decoded;
                target = strings;
                index = 71;
                encoded = "";
                next = 70;
                break;

            case 70: // 'F'
                target[index] = decoded;
                target = strings;
                index = 72;
                encoded = "";
                next = 71;
                break;

            case 71: // 'G'
                target[index] = decoded;
                target = strings;
                index = 73;
                encoded = "";
                next = 72;
                break;

            case 72: // 'H'
                target[index] = decoded;
                target = strings;
                index = 74;
                encoded = "";
                next = 73;
                break;

            case 73: // 'I'
                target[index] = decoded;
                target = strings;
                index = 75;
                encoded = "";
                next = 74;
                break;

            // Last table step: writes index 75, publishes the array, then performs the one-time
            // setup before leaving the loop.
            case 74: // 'J'
                target[index] = decoded;
                // The only assignment of this final field, made after all 76 entries are in place.
                stringTable = strings;
                // The debug option name is unmasked with the same position-based cycle as the
                // table.
                char debugChars[] = "".toCharArray();
                int debugLength = debugChars.length;
                for(int pos = 0; debugLength > pos; pos++)
                {
                    char ch = debugChars[pos];
                    char mask;
                    switch(pos % 5)
                    {
                    default:
                        mask = '`';
                        break;

                    case 0: // '\0'
                        mask = '~';
                        break;

                    case 1: // '\001'
                        mask = 'A';
                        break;

                    case 2: // '\002'
                        mask = '1';
                        break;

                    case 3: // '\003'
                        mask = '*';
                        break;
                    }
                    debugChars[pos] = (char)(ch ^ mask);
                }

                String debugName = (new String(debugChars)).intern();
                // May be null; the methods above treat null as debugging off and fall back to the
                // short messages.
                debugLogger = Debug.getInstance(debugName);
                // Reassert the defaults so NativeInitAction starts from a known state: not
                // initialised, failures fatal, and no OS, architecture or variant yet.
                initialized = false;
                throwOnFailure = true;
                osName = null;
                osArch = null;
                variant = null;
                // doPrivileged runs the action with this class's own permissions, so its work is
                // not limited by a less privileged caller that merely triggered class
                // initialisation.
                AccessController.doPrivileged(new NativeInitAction());
                // Leaves the do-while; without this labelled break the loop would start another
                // pass.
                break decode;

            // First pass only: stores into platformTag rather than the table and sets next to -1
            // so the following pass takes the default case.
            case 75: // 'K'
                platformTag = decoded;
                encoded = "";
                next = -1;
                break;
            }
        } while(true);
    }
}
