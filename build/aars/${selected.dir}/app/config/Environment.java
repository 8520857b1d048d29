package app.config;

/**
 * The build environment
 */
public enum Environment {
    /**
     * Reordering these constants changes ordinal() values; DEV's ordinal() is 0.
     */
    DEV(-1),
    PRODUCTION(0),
    STAGING(1),
    UITESTING(2);

    private Environment(int environment) {
        // Do nothing
    }
}
