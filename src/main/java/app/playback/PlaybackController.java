package app.playback;

/** The player PlayerHost.startPlayback hands back: the host's ExoPlayerController. */
public interface PlaybackController {
}
