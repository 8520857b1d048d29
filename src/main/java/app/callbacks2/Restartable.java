/*
 * Extends PermissionDialogController with one restart() operation for implementers to provide.
 */
package app.callbacks2;

public interface Restartable extends PermissionDialogController {
    void restart();
}
