/*
 * Extends PermissionDialogController with one reset() operation for implementers to provide.
 */
package app.callbacks2;

public interface Resettable extends PermissionDialogController {
    void reset();
}
