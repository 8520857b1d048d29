package app.appstate

/**
 * Receives the app's state changes (start, pause, resume, stop, full-screen ads shown and closed) and
 * records them as error-report metadata (the graph builds app.performance.AppStateMetadataTracker).
 */
interface AdEvents2 {

    fun setCurrentState(appState: AdEventType)

    /**
     * [value] is the name the state has in the error-report metadata.
     */
    enum class AdEventType(val value: String) {
        APP_LOADING("AppLoading"),
        APP_STARTED("AppStarted"),
        APP_PAUSED("AppPaused"),
        APP_RESUMED("AppResumed"),
        APP_STOPPED("AppStopped"),
        INTERSTITIAL_SHOW("InterstitialShow"),
        INTERSTITIAL_CLOSED("InterstitialClosed"),
        REWARDED_SHOW("RewardedShow"),
        REWARDED_CLOSED("RewardedClosed"),
    }
}
