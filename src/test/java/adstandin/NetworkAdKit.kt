package adstandin

import android.app.Application
import ads.execution.CoroutinesTaskExecutor
import ads.model.MetadataSource
import app.ads.model.AgeCheckState
import app.ads.model.AgeInfo
import app.ads.model.ConsentRegion
import app.ads.model.SettingsEntry
import app.ads.overlay.AppServices
import app.ads.provider.AdCallback2
import app.ads.result.AdError2
import app.ads.result.AdFailure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The ad services a network's adapter factory is handed (app.services.ServiceRegistry's
 * AppServices): the legislation service answering for [region] with the network's vendor consent
 * [consent], and the engine's task executor on the main thread.
 */
fun networkServices(region: ConsentRegion = ConsentRegion.GDPR, consent: Boolean = true) = AppServices(
    null,
    object : MetadataSource {
        override fun getFormatMeta(format: String): AgeInfo? = null
        override fun isEnabled() = true
        override fun isSupported(adFormat: String) = true
        override fun getNetworkMeta() = region
        override fun getCreativeMeta() = AgeCheckState.PASSED
        override fun getFormat(s: String) = SettingsEntry(consent, s, emptyMap())
    },
    null, null, null,
    CoroutinesTaskExecutor(CoroutineScope(Dispatchers.Main), Dispatchers.Main),
)

/** What a network's provider tells the mediation adapter that wraps it, in order. */
class RecordingCallback : AdCallback2 {
    val events = mutableListOf<String>()
    var loadError: AdError2? = null
    var showFailure: AdFailure? = null

    override fun onLoaded() { events += "loaded" }
    override fun onLoadFailed(adError: AdError2) { loadError = adError; events += "loadFailed" }
    override fun onShown() { events += "shown" }
    override fun onShowFailed(adError: AdFailure) { showFailure = adError; events += "showFailed" }
    override fun onImpression() { events += "impression" }
    override fun onClicked() { events += "clicked" }
    override fun onClosed() { events += "closed" }
    override fun onRewarded() { events += "rewarded" }
    override fun onBidParams(data: Map<String, Any>) { events += "bidParams" }
}

/** The plain full-screen ad the network's SDK started last, brought on screen as the system would. */
fun Application.openPlainAd(): ActivityController<PlainAdActivity> {
    val intent = shadowOf(this).nextStartedActivity
    check(intent?.component?.className == PlainAdActivity::class.java.name) { "No ad was started: $intent" }
    return Robolectric.buildActivity(PlainAdActivity::class.java, intent).setup()
}
