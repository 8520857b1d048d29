// Stand-in for the player SDK's DRM configuration of a playlist item: its license server URL.
package com.jwplayer.pub.api.configuration;

public class DrmConfig {
    /** The license server URL, or null. */
    public String b;
}
