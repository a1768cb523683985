package com.ibm.crypto.ibmjcehybrid.provider;

import com.ibm.misc.Debug;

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
