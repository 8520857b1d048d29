/*
 * Drives a SuperAwesome rewarded ad through the InterstitialAdapter contract. It writes settings
 * into the shared b_2 holder and turns SDK events back into PeldeRo callbacks. initialize runs
 * SdkInitializer at most once per process through the AdapterState flag. load installs an
 * SAEventProxy and requests the placement unless b_2.c already has an entry for it, and show plays
 * the ad only once that entry is an SAAd. The callbacks given to load are kept for show, so load
 * must come before show for any reporting to happen.
 */
package app.superawesome

import adapter.api.PeldeRo
import adapter.api.CreativeRenderer
import adapter.InterstitialAdapter
import adapter.api.LoadState
import android.app.Activity
import android.support.v4.media.session.g_2
import androidx.media3.common.o_2
import ads.adapters2.PrivacyConfigCallback
import ads.adapters2.StatusCallback
import sdk.SaEvent
import sdk.SaLoadCallback
import sdk.SdkInitializer
import ads.model.LegislationData
import response.AdResponse
import app.visibility.VisibilityMode
import config.RequestConfig
import errors.AdError2
import ads.error.AdErrorInfo
import ads6.AdLogger
import com.ixtenix.inventory.navidad.adapters.superawesome.placements.PlacementData
import com.ixtenix.inventory.navidad.core.adapters.Debuggable
import java.util.Collections
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.sdk.publisher.SAInterface
import tv.superawesome.sdk.publisher.b_2

class RewardedAdapter(placements: Map<String, String>) : InterstitialAdapter, Debuggable {
    /**
     * Built on first use from the constructor's map; its id is the key into b_2.c for both load
     * and show.
     */
    private val placement by lazy { PlacementData(1, placements) }

    /**
     * Stays null until load runs, so a show before any load neither reports nor logs.
     */
    private var callback: PeldeRo? = null

    override fun initialize(
        activity: Activity, config: LegislationData,
        initializing: StatusCallback, result: PrivacyConfigCallback
    ) {
        // Only the first adapter to initialize in the process runs SdkInitializer and hands the
        // status callback to g_2.n; every later call reports LoadState.Initialized straight away.
        if (!AdapterState.initialized) {
            SdkInitializer.initialize(activity.application)
            AdapterState.initialized = true

            g_2.n(null, 1, null, initializing)
        } else {
            initializing(LoadState.Initialized)
        }
    }

    override suspend fun load(
        activity: Activity,
        callbacks: PeldeRo, renderer: CreativeRenderer
    ) {
        callback = callbacks

        // b_2 is shared, so each load replaces the listener, and SDK events go to the callbacks of
        // the most recent load.
        b_2.d = SAEventProxy(callbacks)
        b_2.g = false
        b_2.f = VisibilityMode.VisibleWithDelay

        b_2.e = true

        val placementId = placement.id

        val extras = Collections.emptyMap<String, String>()

        // Initialization runs again here whatever AdapterState says, and any exception is caught
        // and dropped, so load carries on even if it fails.
        try {
            SdkInitializer.initialize(activity.application)
        } catch (e: Exception) {
            e.message
        }

        // An Any placeholder is stored before the request, so a second load for the same placement
        // takes the already-loaded branch; show treats the placeholder as not ready because it is
        // not an SAAd.
        if (!b_2.c.containsKey(placementId)) {
            b_2.c.put(placementId, Any())

            val adResponse = AdResponse(activity)

            b_2.a(activity).run {
                // Reads back the flags set at the top of load, so the request carries e=true,
                // g=false and the type of VisibleWithDelay.
                configuration = RequestConfig(
                    false,
                    false,
                    b_2.e,
                    b_2.i.ordinal,
                    b_2.g,
                    false,
                    false,
                    o_2.f(b_2.k),
                    b_2.f.type
                )

                loadAd(
                    SaLoadCallback(
                        this,
                        adResponse,
                        placementId,
                        extras
                    )
                )
            }

        } else {
            // Reported through the proxy installed above, so the outcome depends on where
            // adAlreadyLoaded sits among SaEvent's constants.
            b_2.d?.onEvent(placementId, SaEvent.adAlreadyLoaded)
        }
    }

    override fun destroy() {

    }

    override fun show(activity: Activity) {
        val placementId = placement.id

        // For example, a show called while the Any placeholder is still stored fails this check
        // and only logs that the ad is not available.
        if (b_2.c[placementId] is SAAd) {
            b_2.b(activity, placement.id)

            callback?.onClicked()
        } else {
            b_2.c[placementId] is SAAd

            callback?.let {
                AdLogger.log(
                    1,
                    "Rewarded ad not available",
                    it
                )
            }
        }
    }

    /**
     * Maps SaEvent ordinals to PeldeRo calls: 0 loaded, 1 no fill via g_2.j, 2 load error, 4
     * destroy, 5 show error, 6 pause, 7 resume and 8 closed; 3 and any other ordinal are ignored.
     */
    class SAEventProxy(private val callback: PeldeRo) : SAInterface {
        // Dispatches on the event's position in its enum declaration
        override fun onEvent(id: Int, event: SaEvent) {
            // Reordering SaEvent's constants would change which callback each event reaches
            // without any compile error.
            when (event.ordinal) {
                0 -> {
                    callback.onLoaded()
                }

                1 -> {
                    // No fill and load failure both use code 7, while the show failure below uses
                    // 4.
                    g_2.j(
                        7, "No fill",
                        callback
                    )
                }

                2 -> {
                    callback.onError(AdError2(7, "Superawesome failed to load ad from placement $id"))
                }

                4 -> {
                    callback.onDestroy()
                }

                5 -> {
                    callback.onShowError(AdErrorInfo(4, "Superawesome failed to show ad from placement $id"))
                }

                6 -> {
                    callback.onPause()
                }

                7 -> {
                    callback.onResume()
                }

                8 -> {
                    callback.onClosed()
                }

                else -> {}
            }
        }

    }
}
