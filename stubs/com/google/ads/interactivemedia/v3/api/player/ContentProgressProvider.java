// Stand-in for the IMA SDK's content progress provider (IMA is not served by the registry): the
// SDK asks it where the content stands to time its ad breaks.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
