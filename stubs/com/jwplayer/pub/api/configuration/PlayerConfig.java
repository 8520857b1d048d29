// Stand-in for the player SDK's player configuration (the setup a player is built from): its
// advertising config and its playlist, under the SDK's field names.
package com.jwplayer.pub.api.configuration;

import com.jwplayer.pub.api.configuration.ads.a_2;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.List;

public class PlayerConfig {
    /** The advertising config, or null when the player plays no ads. */
    public a_2 q;
    /** The playlist. */
    public List<PlaylistItem> l;
}
