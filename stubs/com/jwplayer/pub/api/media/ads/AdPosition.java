// Stand-in for the player SDK's ad break positions (where in the video an ad request or impression falls).
package com.jwplayer.pub.api.media.ads;

public enum AdPosition {
    PRE,
    MID,
    POST,
    UNKNOWN
}
