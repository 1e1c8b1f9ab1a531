// Stand-in for the MoPub SDK (com.mopub.common, not served): the configuration of one mediated ad
// network adapter.
package com.mopub.common;

/**
 * This interface has no members, unlike MoPub's, which declares the adapter's methods.
 */
public interface AdapterConfiguration {
}
