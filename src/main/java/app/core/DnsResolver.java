/*
 * Resolves a host name to all of its addresses through a pluggable lookup; SYSTEM uses
 * InetAddress.getAllByName. A null host, and a NullPointerException raised during resolution, both
 * surface as UnknownHostException, with the NullPointerException kept as its cause.
 */
package app.core;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public interface DnsResolver {
    DnsResolver SYSTEM = new DnsResolver() {
        @Override
        public List<InetAddress> lookup(String host) throws UnknownHostException {
            if (host == null) throw new UnknownHostException("hostname == null");
            try {
                return Arrays.asList(InetAddress.getAllByName(host));
            } catch (NullPointerException e) {
                UnknownHostException unknownHostException =
                        new UnknownHostException("Broken system behaviour for dns lookup of " + host);
                unknownHostException.initCause(e);
                throw unknownHostException;
            }
        }
    };

    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
