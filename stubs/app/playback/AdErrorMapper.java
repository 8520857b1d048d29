// Stand-in for the player SDK's video-player contract under its tree name (app.playback.AdErrorMapper;
// no file of the tree holds it): the type app/playback/ExoPlayerController implements; its holders
// call ExoPlayerController's own members, none through this type.
package app.playback;

public interface AdErrorMapper {
}
