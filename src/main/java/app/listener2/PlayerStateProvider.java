package app.listener2;

/**
 * Marks the object that keeps the player's state (app.player.control.PlayerStateTracker); its
 * holders read that class's own fields.
 */
public interface PlayerStateProvider {
}
