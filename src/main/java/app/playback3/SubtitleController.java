package app.playback3;

/**
 * The playlist's cast binder as the controls keep it (app/setup/PlayerFactory hands ControlsRegistry
 * its PlaylistCastBinder here; the registry, its captions presenter and app/player/ui/PlayerViewModel
 * keep it); none of its members is called in the tree.
 */
public final class SubtitleController {
}
