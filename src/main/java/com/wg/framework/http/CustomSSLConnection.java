/*
 * Combined X509 trust manager and hostname verifier that HttpsConnection installs for its TLS
 * connections. Certificate checks are delegated to the platform's default X509 trust manager,
 * looked up once per instance when it is constructed. Hostname checks are delegated to the default
 * verifier captured when the class loads. With no platform trust manager, both check methods throw
 * CertificateException.
 */
package com.wg.framework.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CustomSSLConnection implements HostnameVerifier,
		X509TrustManager {

	// Captured before this class is installed as the default hostname verifier
	private static final HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = HttpsURLConnection
			.getDefaultHostnameVerifier();

	private final X509TrustManager defaultTrustManager = findDefaultTrustManager();

	/**
	 * A null KeyStore makes the factory use the system's default trusted certificates; the first
	 * X509 manager the factory returns is the one used.
	 */
	private static X509TrustManager findDefaultTrustManager() {
		try {
			final TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			// no platform trust manager; every certificate is rejected below
		}
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain,
			String authType) throws CertificateException {
		if (defaultTrustManager == null) {
			throw new CertificateException("No trust manager available");
		}
		defaultTrustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain,
			String authType) throws CertificateException {
		if (defaultTrustManager == null) {
			throw new CertificateException("No trust manager available");
		}
		defaultTrustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// An empty array rather than null is returned when no platform trust manager was found.
		return defaultTrustManager != null ? defaultTrustManager.getAcceptedIssuers()
				: new X509Certificate[0];
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		
		// The saved verifier is the one in force at class load, so this call does not loop back
		// into verify after this object becomes the process default.
		return DEFAULT_HOSTNAME_VERIFIER.verify(hostname, session);
	}

}
