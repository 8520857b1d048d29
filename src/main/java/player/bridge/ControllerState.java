package player.bridge;

/**
 * The player module's controller state as the control presenters read it (app/player/ui/PlayerViewModel,
 * PlayerControlsViewModel cast the player presenter's moduleProvider.current to it): whether the
 * module's controller is active (next is then hidden) and whether the controls are pinned.
 */
public interface ControllerState {
    boolean isActive();

    boolean isPinned();

    /**
     * app/player/ui/MediaInfoViewModel keeps the title overlay shown on play, buffer and playlist
     * end while this holds (where the other version's overlay view model reads its player adapter's
     * audio-without-video check).
     */
    boolean isControlsShown();
}
