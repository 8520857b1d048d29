// Stand-in for the player SDK's media source (one file of a playlist item): its file and type.
package com.jwplayer.pub.api.media.playlists;

public class MediaSource {
    /** The file. */
    public String b;
    /** The type ("hls", "mp4", ...), or null. */
    public String c;
}
