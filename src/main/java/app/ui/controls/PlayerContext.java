package app.ui.controls;

/**
 * The controls' visibility context the presenters take (ControlsRegistry hands them its
 * ControlsVisibilityManager here; app/player/ui/PlayerPresenter casts it back to that class). The
 * manager implements it; no member of it is called.
 */
public interface PlayerContext {
}
