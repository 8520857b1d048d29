// Stand-in for the player SDK's external metadata of a playlist item (one cue the app schedules at a
// time in the item): the native host's metadata messages carry it and the metadata tracker keeps
// its state under it; no file in the build reads a member of it.
package com.jwplayer.pub.api.media.playlists;

public class ExternalMetadata {
}
