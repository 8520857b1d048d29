// Stand-in for the APS ad SDK's mediation network info (the SDK is not served by a registry).
package com.amazon.aps.ads;

import com.amazon.aps.ads.model.ApsAdNetwork;

public class ApsAdNetworkInfo {
    public ApsAdNetworkInfo(ApsAdNetwork network) {
    }
}
