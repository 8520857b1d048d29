package app.talbevio;

/**
 * Where manual news may be shown: the news button (DEFAULT), the pause screen, the end screen.
 */
public enum CacheState {
    DEFAULT,
    PAUSE,
    END
}
