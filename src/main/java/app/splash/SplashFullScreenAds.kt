package app.splash

import com.ixtenix.felis.ads.FullScreenAds

/**
 * The splash ad of the start-up flow: a full-screen ad whose show reports the close (provider id,
 * completed) and a failed show (provider id).
 */
interface SplashFullScreenAds : FullScreenAds {
    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun show(
        onShown: (tutorial: String) -> Unit,
        onClosed: (tutorial: String, reward: Boolean) -> Unit,
        onShowFailed: (tutorial: String) -> Unit,
    ): Boolean
}
