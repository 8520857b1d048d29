package player.bridge;

/**
 * The player module's controller state as the control presenters read it (app/player/ui/PlayerViewModel,
 * PlayerControlsViewModel cast the player presenter's moduleProvider.current to it): whether the
 * module's controller is active (next is then hidden) and whether the controls are pinned.
 */
public interface ControllerState {
    boolean isActive();

    boolean isPinned();
}
