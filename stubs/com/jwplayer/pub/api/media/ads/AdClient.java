// Stand-in for the player SDK's ad clients (which ad integration runs a break).
package com.jwplayer.pub.api.media.ads;

public enum AdClient {
    VAST,
    IMA_DAI
}
