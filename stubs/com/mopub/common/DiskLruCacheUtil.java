// Stand-in for the MoPub SDK (com.mopub.common, not served): the charset of the disk cache's
// journal lines.
package com.mopub.common;

import java.nio.charset.Charset;

public final class DiskLruCacheUtil {
    /**
     * US-ASCII, the only charset the journal is read in.
     */
    public static final Charset US_ASCII = Charset.forName("US-ASCII");
}
