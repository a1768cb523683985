package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

/**
 * Helpers of the IBMJCEHYBRID provider.
 */
final class HybridUtils {
	private static Debug debug = Debug.getInstance("ibmjcehybrid");
	private static String className = "com.ibm.crypto.ibmjcehybrid.provider.HybridUtils";
	private static final String[] ENVIRONMENT = { "java.version", "java.vendor", "java.home",
			"java.vm.name", "java.vm.version", "os.name", "os.version", "os.arch" };

	private HybridUtils() {
	}

	/**
	 * One engine type's getInstance taking a provider, such as MessageDigest::getInstance.
	 */
	interface EngineFactory<T> {
		T getInstance(String algorithm, Provider provider) throws GeneralSecurityException;
	}

	/**
	 * Returns the engine object of the algorithm from the first provider, in
	 * Security.getProviders() order and other than IBMJCEHYBRID, that serves it.
	 */
	static <T> T getInstance(String algorithm, EngineFactory<T> factory) throws NoSuchAlgorithmException {
		for (Provider provider : Security.getProviders()) {
			if (provider instanceof IBMJCEHYBRID) {
				continue;
			}
			try {
				return factory.getInstance(algorithm, provider);
			} catch (GeneralSecurityException e) {
				// this provider does not serve it: try the next
			}
		}
		throw new NoSuchAlgorithmException(algorithm + " is served by no installed provider other than IBMJCEHYBRID");
	}

	/**
	 * Traces the Java and operating system environment when tracing is on.
	 */
	static void traceEnvironment() {
		if (debug == null) {
			return;
		}
		for (String property : ENVIRONMENT) {
			debug.text(16384L, className, "traceEnvironment", property + "=" + System.getProperty(property));
		}
	}
}
