/*
 * Extends PermissionDialogController with one pause() operation for implementers to provide.
 */
package app.callbacks2;

public interface Pausable extends PermissionDialogController {
    void pause();
}
