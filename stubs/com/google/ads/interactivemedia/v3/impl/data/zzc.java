// Stand-in for the IMA SDK's ad data (IMA is not served by the registry): an ad with the URL its
// click opens, or null.
package com.google.ads.interactivemedia.v3.impl.data;

import com.google.ads.interactivemedia.v3.api.Ad;

public class zzc implements Ad {
    public String clickThruUrl;
}
