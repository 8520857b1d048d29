// Stand-in for the IMA SDK's ad (one ad of a stream's ad break; IMA is not served by the registry).
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
}
