package app.player.state;

/**
 * What the control bar shows for the current stream: app/player/ui/PlayerViewModel sets it from
 * the duration (unknown, live, live with a DVR window, on demand), app/clicks/ControlbarStateListener
 * lays the bar out for each (the live toggle, the seek bar, the skip buttons). The view model's
 * names DVR and VOD are the listener's LIVE_DVR and VOD_PLAYING (judgement: the layout each needs).
 */
public enum ControlbarState {
    UNKNOWN,
    LIVE,
    LIVE_DVR,
    VOD_PLAYING,
    VOD_PAUSED,
    AD_PLAYING;

    public static final ControlbarState DVR = LIVE_DVR;
    public static final ControlbarState VOD = VOD_PLAYING;
}
