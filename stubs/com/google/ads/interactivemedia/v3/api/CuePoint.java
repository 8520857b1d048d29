// Stand-in for the IMA SDK's DAI cue point (IMA is not served by the registry): an ad break's
// place in the stream, as ima/dai/DaiJsBridge reads it for the page's script.
package com.google.ads.interactivemedia.v3.api;

public interface CuePoint {
    double getStartTime();

    double getEndTime();

    boolean isPlayed();
}
