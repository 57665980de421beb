/*
 * Implements hostname verification and X.509 trust checks by passing every call to the platform
 * defaults. It uses the default HostnameVerifier and the first X509TrustManager of a
 * TrustManagerFactory initialised with the system trust store. Both are captured once, when an
 * instance is created.
 */
package com.wg.appOwizmaster.https;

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

public class CustomSSLConnection implements HostnameVerifier,X509TrustManager{

	/* Checks are handed to the platform's default hostname verifier and trust manager */
	private final HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
	/**
	 * Built at construction, so a failure in defaultTrustManager surfaces as an
	 * IllegalStateException from the constructor.
	 */
	private final X509TrustManager trustManager = defaultTrustManager();

	private static X509TrustManager defaultTrustManager() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates;
			// the first X509TrustManager found is returned.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		throw new IllegalStateException("No default X509TrustManager");
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return hostnameVerifier.verify(hostname, session);
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		trustManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		trustManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return trustManager.getAcceptedIssuers();
	}

}
