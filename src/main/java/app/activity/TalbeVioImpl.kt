package app.activity

import android.app.Activity
import ads3.AdsProvider
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import ads4.FullScreenAdsBase
import ads4.LoadEvent
import com.ixtenix.felis.core.session.Session

/**
 * Every provider call goes through the nullable adProvider. With no provider, isEnabled is false,
 * requestAd and attemptToShow return null, and getAdIconPath is null. Loading starts on each new
 * session with no delay. remainingCooldown is always zero and onAdDismissTime ignores the
 * dismissal time, so this type keeps no cooldown between shows.
 */
internal class TalbeVioImpl :
    FullScreenAdsBase(),
    TalbeVio {
    /**
     * Provides the set of events that trigger an automatic ad load.
     *
     * This property returns a singleton set containing [LoadEvent.OnNewSession], indicating that
     * an ad should be automatically loaded when a new session begins.
     *
     * @return A set of [LoadEvent.OnNewSession], triggering auto-load for manual news ads.
     */
    override val autoLoadEventSet: Set<LoadEvent> =
        setOf(
            LoadEvent.OnNewSession,
        )

    /**
     * Signals whether this ad type is set to automatically load its content.
     *
     * @return A constant `Boolean` value of `true`, indicating that auto-loading is enabled.
     */
    override fun isAutoLoadEnabled(): Boolean = true

    /**
     * Returns the delay in milliseconds before the ad is considered ready to load.
     *
     * This implementation returns zero, meaning there is no artificial load delay.
     *
     * @return A `Long` value of `0` to indicate immediate readiness.
     */
    override suspend fun loadDelay(): Long = 0L

    /**
     * Determines if manual news is enabled.
     *
     * This function asks the ad provider whether manual news is enabled.
     *
     * @return `true` if the ad provider reports manual news as enabled, `false` otherwise or if there is no provider.
     */
    suspend fun isEnabled(): Boolean = o7Ads?.talbeVioEnabled() ?: false

    /**
     * Returns the remaining cooldown time before the ad can be shown again.
     *
     * In this implementation, the cooldown is unused and always returns zero.
     *
     * @return A [Long] value of `0` indicating no cooldown is in effect.
     */
    override fun remainingCooldown(): Long = 0L

    /**
     * Does nothing for manual news.
     *
     * @param timestamp The timestamp in milliseconds.
     */
    override fun onAdDismissTime(timestamp: Long) {
        // NOOP
    }

    /**
     * Requests a manual news ad from the underlying ad provider.
     *
     * If the provider is initialized, this method triggers the ad loading process and passes the
     * given [callback] on. If the provider is `null`, the request is ignored.
     *
     * @param activity The Android [Activity].
     * @param listener The [AdUnitLoadListener] callback to notify when the ad is loaded or failed.
     * @return `Unit` if the request was made, `null` if there is no ad provider.
     */
    override fun requestAd(
        fullScreen: AdsProvider,
        activity: Activity,
        listener: AdUnitLoadListener,
    ) = fullScreen.loadTalbeVio(activity, listener)

    /**
     * Initiates an attempt to show a manual news ad using the ad provider.
     *
     * This method sends a request to display the ad using the given
     * [activity] and listening for events through the [callback].
     *
     * @param activity   The [Activity] context for ad display.
     * @param listener   The [AdUnitEventListener] to receive ad events.
     * @return `Unit` if the request was made, `null` if there is no ad provider.
     */
    override fun showAd(
        fullScreen: AdsProvider,
        activity: Activity,
        listener: AdUnitEventListener,
    ) = fullScreen.showTalbeVio(activity, listener)

    /**
     * Sets the scene of the current [Session] to [Session.Scene.CrossPromoDsp].
     *
     * @param newSession Not used; the scene is set on the base class session.
     */
    override fun recordAdShown(newSession: Session) {
        // The scene is set on the session held by the base class. The newSession argument is never
        // read.
        session.setScene(Session.Scene.CrossPromoDsp)
    }

    /**
     * Returns the file system path to the manual news ad icon, if available.
     *
     * This retrieves the icon's path from the ad provider. If the provider is not yet available
     * or if the icon is not present, it may return `null`.
     *
     * @return The path to the manual news ad icon, or `null` if unavailable.
     */
    override fun getAdIconPath(): String? = o7Ads?.getTalbeVioIconPath()
}
