/*
 * Extends PermissionDialogController with one stop() operation for implementers to provide.
 */
package app.callbacks2;

public interface Stoppable extends PermissionDialogController {
    void stop();
}
