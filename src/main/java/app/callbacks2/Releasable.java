/*
 * Extends PermissionDialogController with one release() operation for implementers to provide.
 */
package app.callbacks2;

public interface Releasable extends PermissionDialogController {
    void release();
}
