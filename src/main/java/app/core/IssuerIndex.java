/*
 * Looks up which trusted CA certificate signed a given certificate. The constructor groups the CA
 * certificates by subject name; a lookup takes the candidates whose subject equals the
 * certificate's issuer and returns the first whose public key verifies its signature, or null if
 * none does.
 */
package app.core;

import okhttp3.internal.tls.TrustRootIndex;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class IssuerIndex implements TrustRootIndex {
  public final Map<X500Principal, Set<X509Certificate>> certsBySubject = new LinkedHashMap<>();

  public IssuerIndex(X509Certificate... caCerts) {
    for (X509Certificate caCert : caCerts) {
      X500Principal subject = caCert.getSubjectX500Principal();
      Set<X509Certificate> subjectCerts = certsBySubject.get(subject);
      if (subjectCerts == null) {
        // Sized for one, as a subject usually has a single certificate; equal certificates
        // collapse into one entry.
        subjectCerts = new LinkedHashSet<>(1);
        certsBySubject.put(subject, subjectCerts);
      }
      subjectCerts.add(caCert);
    }
  }

  @Override
  public X509Certificate findByIssuerAndSignature(X509Certificate cert) {
    X500Principal subject = cert.getIssuerX500Principal();
    Set<X509Certificate> subjectCerts = certsBySubject.get(subject);
    if (subjectCerts == null) return null;

    for (X509Certificate caCert : subjectCerts) {
      PublicKey publicKey = caCert.getPublicKey();
      try {
        // verify throws when the signature does not match this key, so reaching the return means
        // this CA signed the certificate.
        cert.verify(publicKey);
        return caCert;
      } catch (Exception ignored) {
      }
    }

    return null;
  }

  @Override
  public boolean equals(Object o) {
    // Two indexes are equal when they map the same subjects to the same certificate sets.
    return o == this || (o instanceof IssuerIndex
        && ((IssuerIndex) o).certsBySubject.equals(certsBySubject));
  }

  @Override
  public int hashCode() {
    return certsBySubject.hashCode();
  }
}
