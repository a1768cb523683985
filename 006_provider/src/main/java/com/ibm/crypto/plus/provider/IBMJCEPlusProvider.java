package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ICCContext;
import com.ibm.crypto.plus.provider.icc.ICCException;

import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;

/**
 * The provider that every SPI of this package is created with. It creates its services through
 * their (IBMJCEPlusProvider) constructors, hands them a SecureRandom and, when a service first
 * needs the native library, the ICC context.
 *
 * Callers reach the same operations under several names (class check, SecureRandom, context,
 * provider exception, restricted mode); each name is served here.
 */
public abstract class IBMJCEPlusProvider extends Provider {
    private static final long serialVersionUID = 1L;

    private transient SecureRandom defaultRandom;
    private transient ICCContext context;

    protected IBMJCEPlusProvider(String name, String version, String info) {
        super(name, version, info);
    }

    /** Whether the provider runs in restricted (FIPS) mode. */
    abstract boolean isRestricted();

    /** Only classes of this provider, loaded with it, may be instantiated as its services. */
    static boolean isClassTrusted(Class<?> c) {
        return c.getClassLoader() == IBMJCEPlusProvider.class.getClassLoader()
                && c.getPackageName().equals(IBMJCEPlusProvider.class.getPackageName());
    }

    static boolean isClassVerified(Class<?> c) {
        return isClassTrusted(c);
    }

    static boolean isTrustedClass(Class<?> c) {
        return isClassTrusted(c);
    }

    static boolean verifyProviderClass(Class<?> c) {
        return isClassTrusted(c);
    }

    /** The caller's SecureRandom, or the provider's default one. */
    synchronized SecureRandom getSecureRandom(SecureRandom random) {
        if (random != null)
            return random;
        if (defaultRandom == null)
            defaultRandom = new SecureRandom();
        return defaultRandom;
    }

    /** The ICC context, created (and the native library loaded) on first use. */
    synchronized ICCContext getContext() {
        if (context == null) {
            try {
                context = new ICCContext(isRestricted());
            } catch (ICCException e) {
                throw providerException("Failed to create the ICC context", e);
            }
        }
        return context;
    }

    ICCContext getICCContext() {
        return getContext();
    }

    ProviderException providerException(String message, Exception cause) {
        return new ProviderException(message, cause);
    }

    /** Sets cause as the cause of the exception that the caller throws. */
    void initCause(Exception target, Exception cause) {
        target.initCause(cause);
    }

    /**
     * Registers a service whose class is created through its (IBMJCEPlusProvider) constructor,
     * or its no-argument one where it has no other.
     */
    void putService(String type, String algorithm, String className, String... aliases) {
        putService(new PlusService(this, type, algorithm, className, aliases.length == 0 ? null : List.of(aliases)));
    }

    private static final class PlusService extends Service {
        PlusService(IBMJCEPlusProvider provider, String type, String algorithm, String className,
                List<String> aliases) {
            super(provider, type, algorithm, className, aliases, (Map<String, String>) null);
        }

        @Override
        public Object newInstance(Object constructorParameter) throws java.security.NoSuchAlgorithmException {
            try {
                Class<?> c = Class.forName(getClassName());
                try {
                    return c.getConstructor(IBMJCEPlusProvider.class).newInstance(getProvider());
                } catch (NoSuchMethodException e) {
                    return c.getConstructor().newInstance();
                }
            } catch (java.lang.reflect.InvocationTargetException e) {
                throw new java.security.NoSuchAlgorithmException(
                        "Error constructing implementation (algorithm: " + getAlgorithm() + ")", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new java.security.NoSuchAlgorithmException(
                        "Error constructing implementation (algorithm: " + getAlgorithm() + ")", e);
            }
        }
    }
}
