package app.callbacks2;

/**
 * A part that goes on when its owner resumes (LifecycleEvent.ON_RESUME).
 */
public interface Resumable extends PermissionDialogController {
    void resume();
}
