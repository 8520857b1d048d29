// Stand-in for the APS ad SDK's bid request for one slot and format (the SDK is not served by a
// registry); it answers as the DTB request stand-in does.
package com.amazon.aps.ads;

import com.amazon.aps.ads.model.ApsAdFormat;
import com.amazon.device.ads.DTBAdRequest;

public class ApsAdRequest extends DTBAdRequest {
    public ApsAdRequest(String slotUuid, ApsAdFormat format, ApsAdNetworkInfo networkInfo) {
    }
}
