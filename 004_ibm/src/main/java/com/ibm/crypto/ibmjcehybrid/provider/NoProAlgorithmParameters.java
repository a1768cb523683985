/*
 * Serves AlgorithmParameters by forwarding each call to an AlgorithmParameters object from another
 * installed provider, chosen once at construction. The delegate keeps all the state, so the usual
 * rules of that class hold unchanged: it is initialized once, then read as a spec or an encoding.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.AlgorithmParametersSpi;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

/** AlgorithmParameters of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public class NoProAlgorithmParameters extends AlgorithmParametersSpi {
	private final AlgorithmParameters parameters;

	/**
	 * Uses AlgParmNoPro as the lookup name, as it stands.
	 */
	public NoProAlgorithmParameters() throws NoSuchAlgorithmException {
		this("AlgParmNoPro");
	}

	/**
	 * Subclasses pass their algorithm here; NoSuchAlgorithmException means no provider other than
	 * IBMJCEHYBRID serves it.
	 */
	protected NoProAlgorithmParameters(String algorithm) throws NoSuchAlgorithmException {
		parameters = HybridUtils.getInstance(algorithm, AlgorithmParameters::getInstance);
	}

	protected void engineInit(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException {
		parameters.init(paramSpec);
	}

	protected void engineInit(byte[] params) throws IOException {
		parameters.init(params);
	}

	protected void engineInit(byte[] params, String format) throws IOException {
		parameters.init(params, format);
	}

	protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> paramSpec)
			throws InvalidParameterSpecException {
		return parameters.getParameterSpec(paramSpec);
	}

	protected byte[] engineGetEncoded() throws IOException {
		return parameters.getEncoded();
	}

	protected byte[] engineGetEncoded(String format) throws IOException {
		return parameters.getEncoded(format);
	}

	/**
	 * Before init the delegate's toString returns null, and so does this method.
	 */
	protected String engineToString() {
		return parameters.toString();
	}
}
