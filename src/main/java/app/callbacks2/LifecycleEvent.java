package app.callbacks2;

/**
 * The owner's lifecycle events a player part observes through the SDK's lifecycle dispatcher
 * (com.jwplayer.lifecycle.LifecycleEventDispatcher.addObserver).
 */
public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY
}
