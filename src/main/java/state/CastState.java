package state;

/**
 * The cast connection's state, as the cast button (app/clicks/CastStateObserver) and the cast
 * menu (app/player/ui/CastPresenter, its live state; ControlsRegistry's default) read it.
 */
public enum CastState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    ERROR
}
