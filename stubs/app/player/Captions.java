// Stand-in for the player SDK's captions handle of a player (app.player.Captions; no file of the
// tree holds it): what player/adapter/PlayerApi.getCaptions() returns. No file in the build calls a
// member of it.
package app.player;

public interface Captions {
}
