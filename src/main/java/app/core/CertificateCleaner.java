/*
 * Abstract contract for turning a peer's certificate list into a cleaned chain, which may fail
 * with SSLPeerUnverifiedException. The factory builds the concrete CertificateChainCleaner from a
 * trust manager's accepted issuers, wrapped in an IssuerIndex.
 */
package app.core;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

public abstract class CertificateCleaner {
    public abstract List<Certificate> cleanCertificateChain(List<Certificate> list, String str) throws SSLPeerUnverifiedException;

    public static CertificateCleaner fromTrustManager(X509TrustManager x509TrustManager) {
        return new CertificateChainCleaner(new IssuerIndex(x509TrustManager.getAcceptedIssuers()));
    }
}
