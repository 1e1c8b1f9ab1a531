// Stand-in for the MoPub SDK (com.mopub.common, not served): the listener told when mediated ad
// networks have been initialized.
package com.mopub.common;

/**
 * This interface has no callback method, unlike MoPub's, which declares
 * onNetworkInitializationFinished.
 */
public interface OnNetworkInitializationFinishedListener {
}
