/*
 * Decides whether a TLS peer certificate is valid for a host name. verify takes the first peer
 * certificate from the session and hands it to verifyHostname, which sends IP literals to an exact
 * match against IP-address alternative names and everything else to DNS-name matching. DNS
 * matching lowercases the host, tries each DNS alternative name with matchesDomainPattern, and
 * falls back to the subject common name only when there are no DNS names. Alternative names are
 * pulled by numeric type through getSubjectAltNamesOfType, which returns an empty list instead of
 * failing.
 */
package app.core;

import okhttp3.internal.Util;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * Shared instance; the class has no instance fields, so one object can serve every caller.
     */
    public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            return verifyHostname(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean verifyHostname(String hostname, X509Certificate certificate) {
        return Util.verifyAsIpAddress(hostname) ? verifyIpAddress(hostname, certificate) : verifyDnsName(hostname, certificate);
    }

    public final boolean verifyDnsName(String hostname, X509Certificate certificate) {
        // Only the host is lowercased here, and matchesDomainPattern lowercases only the pattern,
        // so this step is what makes DNS matching case-insensitive.
        String lowerCase = hostname.toLowerCase(Locale.US);
        List<String> altNames = getSubjectAltNamesOfType(certificate, 2);
        boolean hasDnsNames = false;
        for (String altName : altNames) {
            hasDnsNames = true;
            if (matchesDomainPattern(lowerCase, altName)) {
                return true;
            }
        }
        // The common name is only consulted when the certificate has no DNS names.
        if (!hasDnsNames) {
            String commonName = new X500NameParser(certificate.getSubjectX500Principal()).findAttribute("cn");
            if (commonName != null) {
                return matchesDomainPattern(lowerCase, commonName);
            }
            return false;
        }
        return false;
    }

    public final boolean verifyIpAddress(String hostname, X509Certificate certificate) {
        // IP literals are compared as text, ignoring case, against type-7 entries; there is no
        // wildcard and no common-name fallback on this path.
        Iterator<String> it = getSubjectAltNamesOfType(certificate, 7).iterator();
        while (it.hasNext()) {
            if (hostname.equalsIgnoreCase(it.next())) {
                return true;
            }
        }
        return false;
    }

    public static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        ArrayList arrayList = new ArrayList();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            for (List<?> list : subjectAlternativeNames) {
                // Each entry is a list holding the type and then the value; null or short entries
                // are skipped, and so are null values.
                if (list != null && list.size() >= 2) {
                    Integer entryType = (Integer) list.get(0);
                    if (entryType != null && entryType.intValue() == type) {
                        String name = (String) list.get(1);
                        if (name != null) {
                            arrayList.add(name);
                        }
                    }
                }
            }
            return arrayList;
        } catch (CertificateParsingException e) {
            // A certificate whose alternative-name extension cannot be parsed is treated as having
            // no names of that type.
            return Collections.emptyList();
        }
    }

    public static List<String> getSubjectAltNames(X509Certificate certificate) {
        // Subject alternative name types: 7 = IP address, 2 = DNS name.
        List<String> subjectAltNamesOfType = getSubjectAltNamesOfType(certificate, 7);
        List<String> subjectAltNamesOfType2 = getSubjectAltNamesOfType(certificate, 2);
        // Sized for both lists, with IP names placed ahead of DNS names.
        ArrayList arrayList = new ArrayList(subjectAltNamesOfType.size() + subjectAltNamesOfType2.size());
        arrayList.addAll(subjectAltNamesOfType);
        arrayList.addAll(subjectAltNamesOfType2);
        return arrayList;
    }

    public boolean matchesDomainPattern(String hostname, String pattern) {
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") || hostname.endsWith("..") || pattern == null || pattern.length() == 0 || pattern.startsWith(".") || pattern.endsWith("..")) {
            return false;
        }
        // A trailing dot is added to both sides so that "example.com" and "example.com." compare
        // equal.
        if (!hostname.endsWith(".")) {
            hostname = hostname + '.';
        }
        if (!pattern.endsWith(".")) {
            pattern = pattern + '.';
        }
        String lowerCase = pattern.toLowerCase(Locale.US);
        if (!lowerCase.contains("*")) {
            // Without a wildcard the match is exact: the pattern "EXAMPLE.COM" becomes
            // "example.com.", and the host "example.com." matches it.
            return hostname.equals(lowerCase);
        }
        // A wildcard is accepted only as the whole leftmost label, only once, and never
        // as a bare "*.". The host cannot be shorter than the pattern.
        if (!lowerCase.startsWith("*.") || lowerCase.indexOf('*', 1) != -1 || hostname.length() < lowerCase.length() || "*.".equals(lowerCase)) {
            return false;
        }
        // Drops the star but keeps the dot: "*.example.com." gives ".example.com.", which the host
        // must end with.
        String substring = lowerCase.substring(1);
        if (!hostname.endsWith(substring)) {
            return false;
        }
        // The wildcard may only stand for a single label.
        int length = hostname.length() - substring.length();
        // For host "a.example.com." the prefix "a" has no dot, so it matches. For
        // "a.b.example.com." the prefix "a.b" has one, so it fails.
        return length <= 0 || hostname.lastIndexOf('.', length - 1) == -1;
    }
}
