// Stand-in for Google Mobile Ads (play-services-ads <=19): the targeting of a request that mediation
// hands to an adapter or custom event.
package com.google.android.gms.ads.mediation;

import java.util.Date;
import java.util.Set;

public interface MediationAdRequest {
    Date getBirthday();

    int getGender();

    Set<String> getKeywords();

    int taggedForChildDirectedTreatment();
}
