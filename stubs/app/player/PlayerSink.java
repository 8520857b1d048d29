// Stand-in for the player SDK's listener of its native player (the ExoPlayer 2 copy:
// app/player/TrackPlaybackController keeps one). No file in the build calls a member of it.
package app.player;

public interface PlayerSink {
}
