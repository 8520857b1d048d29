// Stand-in for the AppLovin MAX SDK's ad review listener (the SDK is not served by a registry).
package com.applovin.mediation;

public interface MaxAdReviewListener {
}
