// Stand-in for Google Mobile Ads (play-services-ads <=19): an Ad Manager request with its targeting.
package com.google.android.gms.ads.doubleclick;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The targeting is kept but has no getters in this stub, and loading ignores it, unlike the SDK,
 * whose request exposes the targeting and sends it.
 */
public final class PublisherAdRequest {
    private final Date birthday;
    private final int gender;
    private final Set<String> keywords;
    private final boolean childDirected;

    private PublisherAdRequest(Builder builder) {
        this.birthday = builder.birthday;
        this.gender = builder.gender;
        this.keywords = builder.keywords;
        this.childDirected = builder.childDirected;
    }

    public static final class Builder {
        private Date birthday;
        private int gender;
        private final Set<String> keywords = new LinkedHashSet<>();
        private boolean childDirected;

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder addKeyword(String keyword) {
            keywords.add(keyword);
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
