// Stand-in for the player SDK's playlist item (one video of a playlist).
package com.jwplayer.pub.api.media.playlists;

public class PlaylistItem {
}
