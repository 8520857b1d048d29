package app.topics;

/**
 * Holds only an empty static method and keeps no state.
 */
public final class TopicsPlaceholder {

    // Intentionally empty.
    public static void noOp() {
    }
}
