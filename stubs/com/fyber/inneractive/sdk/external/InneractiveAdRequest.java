// Stand-in for the Fyber (DT Exchange) ad SDK's ad request for one spot (the SDK is not served by a registry).
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    public InneractiveAdRequest(String spotId) {
    }
}
