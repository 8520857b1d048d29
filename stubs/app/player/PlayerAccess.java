// Stand-in for the player SDK's internal interface of its native player (the ExoPlayer 2 copy:
// what app/player/TrackPlaybackController implements and the item listeners are handed). No
// file in the build calls a member of it.
package app.player;

public interface PlayerAccess {
}
