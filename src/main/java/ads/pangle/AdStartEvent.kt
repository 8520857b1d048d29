package ads.pangle

import app.ads.model.ConsentRegion
import app.placement.InitState
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Starts the Pangle SDK for a placement's ready state before its load: the consents are written
 * from the legislation service on every call, the SDK is initialized once with the placement's
 * app id. A failed init is not fatal here: the load that follows reports the SDK's error.
 */
internal object AdStartEvent {

    suspend fun initialize(data: InitState.ReadyState) {
        // 1 = consent given, 0 = not; the network's vendor consent decides both.
        val consent = if (data.legislationService.getFormat("Pangle").enabled) 1 else 0
        if (data.legislationService.getNetworkMeta() == ConsentRegion.GDPR) {
            PAGConfig.setGDPRConsent(consent)
        }
        PAGConfig.setPAConsent(consent)

        if (PAGSdk.isInitSuccess()) return
        suspendCancellableCoroutine { continuation ->
            PAGSdk.init(
                data.applicationContext,
                PAGConfig.Builder().appId(data.appId).build(),
                object : PAGSdk.PAGInitCallback {
                    override fun success() {
                        if (continuation.isActive) continuation.resume(Unit)
                    }

                    override fun fail(code: Int, message: String) {
                        if (continuation.isActive) continuation.resume(Unit)
                    }
                }
            )
        }
    }
}
