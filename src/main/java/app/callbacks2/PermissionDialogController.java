package app.callbacks2;

/**
 * The common base of the controls a player controller offers (Pausable, Releasable, Restartable,
 * Resettable, Stoppable); it adds no member of its own.
 */
public interface PermissionDialogController {
}
