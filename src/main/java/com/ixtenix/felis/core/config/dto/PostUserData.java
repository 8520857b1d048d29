/*
 * Immutable user fields of the request body, set once by the constructor; PostBodyData holds one
 * as user, with play-time data nested in zenvaRio.
 */
package com.ixtenix.felis.core.config.dto;

/** The user's part of the remote config request. */
public final class PostUserData {
    public final int gender;
    public final String country;
    public final String analyticsId;
    public final PostZenvaRioData zenvaRio;

    public PostUserData(int gender, String country, String analyticsId, PostZenvaRioData zenvaRio) {
        this.gender = gender;
        this.country = country;
        this.analyticsId = analyticsId;
        this.zenvaRio = zenvaRio;
    }
}
