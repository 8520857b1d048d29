package app.settings;

/**
 * The player's state monitor as the control presenters keep it (app/player/ui/ConfiguredPresenter's
 * config; app/setup/PlayerFactory hands ControlsRegistry its PlaybackStateMonitor, the tree's
 * app/player/state/PlayerStateTracker, and the registry hands it on to each presenter). No member
 * of it is called.
 */
public interface PlayerSettings {
}
