package adconfig;

/**
 * Keys of the configurable ad delays.
 */
public enum DelayKey {
    /**
     * Delay after which clicking the ad is enabled.
     */
    ENABLE_CLICK_AFTER,
    /**
     * Delay after which the close button is shown.
     */
    SHOW_CLOSE_BUTTON_AFTER,
    /**
     * Delay after which the skip button becomes visible.
     */
    SKIP_BUTTON_VISIBLE_DELAY,
    /**
     * Delay after which the close button becomes visible.
     */
    CLOSE_BUTTON_VISIBLE_DELAY
}
