// Stand-in for the IMA SDK's event that carries a loaded ads manager (IMA is not served by the
// registry).
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
}
