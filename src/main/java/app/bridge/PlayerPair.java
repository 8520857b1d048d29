package app.bridge;

/**
 * The web player and its state tracker handed on together (app/setup/PlayerFactory builds it from
 * the player and the tracker; ControlsRegistry hands it to app/player/ui/AudioTrackPresenter,
 * which reads the tracker's audio tracks from state and runs the track switch through runner).
 */
public final class PlayerPair {
    public final Object runner;
    public final Object state;

    public PlayerPair(Object runner, Object state) {
        this.runner = runner;
        this.state = state;
    }
}
