/*
 * Serves the JCEHYBRIDRACFKS key store by holding one KeyStore from another provider and
 * forwarding every engine call to it. The delegate is chosen once, in the constructor, and its
 * loaded state follows this object's because engineLoad loads it. Queries whose engine signatures
 * cannot declare KeyStoreException turn it into an unchecked ProviderException through loaded,
 * while the setters and deleteEntry pass it on unchanged.
 */
package com.ibm.crypto.ibmjcehybrid.provider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

/** KeyStore JCEHYBRIDRACFKS of IBMJCEHYBRID: hands each call to the first other provider that serves it. */
public final class HybridRACFKeyStore extends KeyStoreSpi {
	/**
	 * The delegate, from the first provider other than IBMJCEHYBRID that offers JCEHYBRIDRACFKS;
	 * it is fixed for this object's life.
	 */
	private final KeyStore keyStore;

	/**
	 * Throws NoSuchAlgorithmException when no other installed provider offers the type; skipping
	 * IBMJCEHYBRID in the lookup keeps it from constructing this class again.
	 */
	public HybridRACFKeyStore() throws NoSuchAlgorithmException {
		keyStore = HybridUtils.getInstance("JCEHYBRIDRACFKS", KeyStore::getInstance);
	}

	/**
	 * A call of the key store, which throws KeyStoreException only before it is loaded; it is
	 * loaded whenever the JCA calls this class past engineLoad.
	 */
	private interface LoadedCall<T> {
		T call() throws KeyStoreException;
	}

	/**
	 * Runs one delegate query and rethrows a KeyStoreException as ProviderException with the
	 * original as cause, because the overriding engine methods below declare no checked exception.
	 */
	private static <T> T loaded(LoadedCall<T> call) {
		try {
			return call.call();
		} catch (KeyStoreException e) {
			throw new ProviderException(e);
		}
	}

	/**
	 * Keeps NoSuchAlgorithmException and UnrecoverableKeyException checked for the caller and
	 * converts only KeyStoreException.
	 */
	public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
		try {
			return keyStore.getKey(alias, password);
		} catch (KeyStoreException e) {
			throw new ProviderException(e);
		}
	}

	public Certificate[] engineGetCertificateChain(String alias) {
		return loaded(() -> keyStore.getCertificateChain(alias));
	}

	public Certificate engineGetCertificate(String alias) {
		return loaded(() -> keyStore.getCertificate(alias));
	}

	public Date engineGetCreationDate(String alias) {
		return loaded(() -> keyStore.getCreationDate(alias));
	}

	/**
	 * The setters and deleteEntry may declare KeyStoreException, so the delegate's exception
	 * reaches the caller as is, not wrapped.
	 */
	public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
			throws KeyStoreException {
		keyStore.setKeyEntry(alias, key, password, chain);
	}

	public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
		keyStore.setKeyEntry(alias, key, chain);
	}

	public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
		keyStore.setCertificateEntry(alias, cert);
	}

	public void engineDeleteEntry(String alias) throws KeyStoreException {
		keyStore.deleteEntry(alias);
	}

	public Enumeration<String> engineAliases() {
		return loaded(keyStore::aliases);
	}

	public boolean engineContainsAlias(String alias) {
		return loaded(() -> keyStore.containsAlias(alias));
	}

	public int engineSize() {
		return loaded(keyStore::size);
	}

	public boolean engineIsKeyEntry(String alias) {
		return loaded(() -> keyStore.isKeyEntry(alias));
	}

	public boolean engineIsCertificateEntry(String alias) {
		return loaded(() -> keyStore.isCertificateEntry(alias));
	}

	public String engineGetCertificateAlias(Certificate cert) {
		return loaded(() -> keyStore.getCertificateAlias(cert));
	}

	/**
	 * A KeyStoreException from the delegate becomes ProviderException here, while I/O and
	 * certificate failures keep their checked types.
	 */
	public void engineStore(OutputStream stream, char[] password)
			throws IOException, NoSuchAlgorithmException, CertificateException {
		try {
			keyStore.store(stream, password);
		} catch (KeyStoreException e) {
			throw new ProviderException(e);
		}
	}

	/**
	 * Loading the delegate is what lets its later queries succeed; the stream and password, null
	 * or not, go to the delegate unchanged.
	 */
	public void engineLoad(InputStream stream, char[] password)
			throws IOException, NoSuchAlgorithmException, CertificateException {
		keyStore.load(stream, password);
	}
}
