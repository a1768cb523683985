package com.ibm.crypto.hdwrCCA.provider;

import java.io.IOException;
import java.net.URL;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.security.cert.X509Certificate;

/**
 * The provider's integrity gates, which its SPIs call from their constructors. The provider's jar
 * (the one that holds this class) is checked once with JarVerifier against the provider's trusted
 * signers; a class is trusted when it was loaded from that same verified jar. A provider that is
 * not a verified jar fails every gate. The SPIs call the two gates under several names.
 */
final class IBMJCECCA {

    private static Boolean providerVerified;

    private IBMJCECCA() {
    }

    private static CodeSource codeSource(final Class<?> c) {
        return AccessController.doPrivileged(
                (PrivilegedAction<CodeSource>) () -> c.getProtectionDomain().getCodeSource());
    }

    private static synchronized boolean isProviderVerified() {
        if (providerVerified == null) {
            providerVerified = verifyProviderJar();
        }
        return providerVerified;
    }

    /**
     * The certificates the provider's jar must be signed by. They are not part of this project,
     * so no jar verifies and every gate refuses.
     */
    private static final X509Certificate[] TRUSTED_SIGNERS = {};

    private static boolean verifyProviderJar() {
        CodeSource source = codeSource(IBMJCECCA.class);
        if (source == null || source.getLocation() == null || TRUSTED_SIGNERS.length == 0) {
            return false;
        }
        try {
            new JarVerifier(source.getLocation()).verify(TRUSTED_SIGNERS);
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /** Whether c was loaded from the provider's own verified jar. */
    static boolean isTrustedClass(Class<?> c) {
        if (!isProviderVerified()) {
            return false;
        }
        CodeSource source = codeSource(c);
        URL location = source == null ? null : source.getLocation();
        return location != null && location.equals(codeSource(IBMJCECCA.class).getLocation());
    }

    static boolean isVerifiedClass(Class<?> c) {
        return isTrustedClass(c);
    }

    static boolean isClassAllowed(Class<?> c) {
        return isTrustedClass(c);
    }

    static boolean isAuthorized(Class<?> c) {
        return isTrustedClass(c);
    }

    /** Throws SecurityException unless the provider's jar has been verified. */
    static void ensureInitialized() {
        if (!isProviderVerified()) {
            throw new SecurityException("the provider's jar is not verified");
        }
    }

    static void checkInitialized() {
        ensureInitialized();
    }

    static void checkProvider() {
        ensureInitialized();
    }

    static void verifyProvider() {
        ensureInitialized();
    }
}
