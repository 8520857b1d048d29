// Stand-in for Google Mobile Ads' request configuration: child-directed and under-age tags and
// the maximum ad content rating (Java, so that its constants import as static fields).
package com.google.android.gms.ads;

/**
 * Holds the child-directed and under-age tags and the maximum content rating; unlike the SDK
 * class, it has no getters and no test device ids, so the values come back out only through
 * toBuilder.
 */
public final class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE = 0;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;
    public static final String MAX_AD_CONTENT_RATING_G = "G";
    public static final String MAX_AD_CONTENT_RATING_PG = "PG";
    public static final String MAX_AD_CONTENT_RATING_T = "T";
    public static final String MAX_AD_CONTENT_RATING_MA = "MA";

    private final int tagForChildDirectedTreatment;
    private final int tagForUnderAgeOfConsent;
    private final String maxAdContentRating;

    private RequestConfiguration(int childDirected, int underAge, String rating) {
        tagForChildDirectedTreatment = childDirected;
        tagForUnderAgeOfConsent = underAge;
        maxAdContentRating = rating;
    }

    public Builder toBuilder() {
        return new Builder()
            .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
            .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
            .setMaxAdContentRating(maxAdContentRating);
    }

    public static final class Builder {
        private int childDirected = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private int underAge = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;
        private String rating = "";

        public Builder setTagForChildDirectedTreatment(int tag) { childDirected = tag; return this; }

        public Builder setTagForUnderAgeOfConsent(int tag) { underAge = tag; return this; }

        public Builder setMaxAdContentRating(String maxRating) { rating = maxRating == null ? "" : maxRating; return this; }

        public RequestConfiguration build() { return new RequestConfiguration(childDirected, underAge, rating); }
    }
}
