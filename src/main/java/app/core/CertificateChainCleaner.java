package app.core;

import okhttp3.internal.tls.TrustRootIndex;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Walks a certificate chain to find a trusted root and returns the concatenated chain of
 * certificates, with the root at the end.
 */
public final class CertificateChainCleaner extends CertificateCleaner {

	public final TrustRootIndex trustRootIndex;

	public CertificateChainCleaner(TrustRootIndex trustRootIndex) {
		this.trustRootIndex = trustRootIndex;
	}

	/**
	 * The chain must be non-empty, because removeFirst throws on an empty deque. The leaf always
	 * stays first, and after 9 links the chain is rejected as too long.
	 */
	@Override
	public List<Certificate> cleanCertificateChain(List<Certificate> chain, String hostname)
			throws SSLPeerUnverifiedException {
		Deque<Certificate> queue = new ArrayDeque<>(chain);
		List<Certificate> result = new ArrayList<>();
		result.add(queue.removeFirst());
		boolean foundTrustedCertificate = false;

		followIssuerChain:
		for (int c = 0; c < 9; c++) {
			X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

			// If this cert has been signed by a trusted cert, use that. Add the trusted certificate to
			// the end of the chain unless it's already present. (That would happen if the first
			// certificate in the chain is itself signed by a trusted certificate.)
			X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
			if (trustedCert != null) {
				// This avoids adding the leaf twice when the leaf itself is the trust root.
				if (result.size() > 1 || !toVerify.equals(trustedCert)) {
					result.add(trustedCert);
				}
				// A trust root that is not self-signed is kept, and the walk goes on to find its
				// own issuer.
				if (verifySignedBy(trustedCert, trustedCert)) {
					return result; // The self-signed cert is a root CA. Cleanup is complete.
				}
				foundTrustedCertificate = true;
				continue;
			}

			// Search for the certificate in the chain that signed this certificate. This is typically
			// the next element in the chain, but it could be any element.
			for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
				X509Certificate signingCert = (X509Certificate) i.next();
				if (verifySignedBy(toVerify, signingCert)) {
					// Removing the signer means each certificate is used at most once, so the walk
					// cannot loop over the same certificates.
					i.remove();
					result.add(signingCert);
					continue followIssuerChain;
				}
			}

			// No signer left in the chain; succeed if a trusted cert was already found.
			if (foundTrustedCertificate) {
				return result;
			}

			// The last link isn't trusted. Fail.
			throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
		}

		throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
	}

	/**
	 * Returns true if {@code toVerify} was signed by {@code signingCert}'s key.
	 */
	public final boolean verifySignedBy(X509Certificate toVerify, X509Certificate signingCert) {
		// The cheap DN comparison runs before the signature check, and any security exception from
		// verify counts as not signed.
		if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) return false;
		try {
			toVerify.verify(signingCert.getPublicKey());
			return true;
		} catch (GeneralSecurityException verifyFailed) {
			return false;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		// Two cleaners are equal exactly when their trust root indexes are equal.
		return o instanceof CertificateChainCleaner
				&& ((CertificateChainCleaner) o).trustRootIndex.equals(trustRootIndex);
	}

	@Override
	public int hashCode() {
		return trustRootIndex.hashCode();
	}
}
