package analytics

/**
 * The kinds of [AnalyticsEvent] that external trackers choose from (their trackedEvents).
 */
enum class AnalyticsEventType {
    AD_REVENUE,
    CN_PRIVACY_PASSED,
    GAME,
    NEW_SESSION,
    PURCHASE_SUCCESS,
    PURCHASE_VERIFIED,
    REWARDED_VIDEO_IMPRESSION,
    TIME_SUMMARY
}
