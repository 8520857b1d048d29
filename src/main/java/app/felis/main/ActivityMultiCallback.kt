/*
 * Runs one of eleven actions on an untyped target, picked by the integer given at construction:
 * ids 0 to 9 each have a branch, and every other id uses the fallback. Each branch casts the
 * target to the type it expects, so an id paired with the wrong kind of object throws
 * ClassCastException when invoked. Some branches act only for their side effect and return Unit.
 * The others build and return a value such as a string, an obstruction helper, a component, a
 * callback or a bid, and several of them return null when nothing fits. The id and the target are
 * fixed fields, so invoking the same instance again takes the same branch.
 */
package app.felis.main

import ad.adapters.BaseAdAdapter
import ads.admob3.AdmobIbaConfigurator
import ads.admob3.AdmobSplashAdapter
import ads.AdErrorMapper
import ads.bidding.HbAdAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ads.EnvironmentInfoImpl
import app.ads.overlay.AppServices
import app.appstate.AdEvents2
import ads.DorlebexInterstitialAdapter
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.session.SessionFlags
import com.ixtenix.inventory.navidad.adapters.bidmachine.BidmachineHbInterstitialAdapter
import com.ixtenix.inventory.navidad.adapters.vungle.data.VunglePlacementData
import com.ixtenix.talkingtomtimerush.R
import app.ServiceLocator
import app.ads.EnvironmentInfo
import androidx.lifecycle.lifecycleScope
import app.inject.DoubleCheck
import javax.inject.Provider
import ads.admob.SwitchSupplier
import java.lang.ref.WeakReference
import java.util.Objects
import app.wiring.AdapterFactory
import app.wiring.ChainObstructionsProvider
import app.wiring.ManufacturerObstructionsProvider
import app.wiring.ModelObstructionsProvider
import app.wiring.WindowInsetsObstructionsProvider
import obstructions.DisplayObstructionsImpl
import app.di2.ObserverProvider
import app.di2.ObstructionsModule
import services.AnalyticsRegistry
import ads.providers.VideoGalleryComponent2

// Lambda without parameters; the action is chosen by its id
class ActivityMultiCallback(@JvmField val target: Any?, @JvmField val marketingConfirmationEvent: Int) : () -> Any? {
    override fun invoke(): Any? {
        // Any id outside 0 to 9 goes to the else branch, which treats the target as a
        // string-to-string map.
        when (marketingConfirmationEvent) {
            0 -> {
                val activity = target as MainActivity

                // Remove FLAG_SHOW_WHEN_LOCKED | FLAG_DISMISS_KEYGUARD
                activity.window.clearFlags(4718592)

                // The activity pauses first, then the session is marked inactive, its tracking
                // stops (onResume starts it again) and the paused state is recorded.
                activity.pause()

                SessionFlags.activityResumed = false
                AnalyticsRegistry.session().stopTracking()
                activity.appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.APP_PAUSED)
                // Returning Unit keeps this side-effect branch's result non-null, unlike the
                // branches that return null when nothing fits.
                return Unit
            }
            1 -> {
                // The flavor is read from a string resource through the environment's context.
                val string = (target as EnvironmentInfoImpl).context.getString(R.string.felis_app_build_flavor)

                // An empty flavor counts as none
                if (string.length > 0) {
                    // When the flavor is empty, control leaves the when and reaches the trailing
                    // return null; this branch is the only one that can do so.
                    return string
                }

            }
            2 -> {
                // Builds a DisplayObstructionsImpl by hand, taking each dependency from the
                // service locator's core component.
                val fragmentActivity = target as FragmentActivity
                val coreComponent = ServiceLocator.instance

                // lifecycleScope is cancelled when the activity is destroyed, and it is handed to
                // the helper as its scope.
                val observer = fragmentActivity.lifecycleScope
                // The cast is unchecked, so a provider yielding another type would fail only when
                // its result is used, not here.
                @Suppress("UNCHECKED_CAST")
                val resultProvider = ObserverProvider(coreComponent) as Provider<EnvironmentInfo>
                // Cached, so both get() calls below return the same instance.
                val locator: Provider<WindowInsetsObstructionsProvider> = DoubleCheck.provider(AdapterFactory(resultProvider))

                val context2 = coreComponent.getDefaultDispatcher()
                // requireNonNull throws NullPointerException with this message if the component
                // returns null, so a missing dependency fails here and not inside the helper.
                Objects.requireNonNull(context2, "Cannot return null from a non-@Nullable component method")
                // Because locator is cached, this instance and producerB below are the same
                // object, used once directly and once inside the obstruction chain.
                val passwordRecoveryCompletedEvent2 = locator.get()
                val marketingConfirmationEvent2 = coreComponent.getConfig()
                Objects.requireNonNull(marketingConfirmationEvent2, "Cannot return null from a non-@Nullable component method")
                val producerB = locator.get()
                val obstructionsHelper = coreComponent.getEnvironmentInfo()
                val resultProvider2 = ManufacturerObstructionsProvider(obstructionsHelper)
                val modelDeviceInfo = coreComponent.getEnvironmentInfo()
                // The config and three providers (window insets, manufacturer, model) are combined
                // into one list, which ChainObstructionsProvider then wraps.
                val obstructionList = ObstructionsModule.provideObstructions(marketingConfirmationEvent2, producerB, resultProvider2, ModelObstructionsProvider(modelDeviceInfo))
                val locator2 = ChainObstructionsProvider(obstructionList)
                // The config is fetched and null-checked again instead of reusing the earlier
                // value.
                val inviteCode = coreComponent.getConfig()
                Objects.requireNonNull(inviteCode, "Cannot return null from a non-@Nullable component method")
                val displayObstructionsImpl = DisplayObstructionsImpl(fragmentActivity, observer, context2, passwordRecoveryCompletedEvent2, locator2, inviteCode)

                // A new helper is built on every invoke, because nothing here caches it.
                return displayObstructionsImpl
            }
            3 -> {
                val fragment: Fragment = target as Fragment
                // requireActivity throws IllegalStateException if the fragment is not attached to
                // an activity.
                val activity = fragment.requireActivity()

                // The gallery component of the activity, as DeferredTask 8 reads it.
                return VideoGalleryComponent2.componentHolder.getOrCreate(activity, SwitchSupplier(activity, 4) as () -> VideoGalleryComponent2)
            }
            4 -> {
                // Holding the adapter through a WeakReference means the callback does not keep the
                // adapter alive.
                return AdmobSplashAdapter.SplashAdCallback(WeakReference(target as AdmobSplashAdapter))
            }
            5 -> {
                return AdmobIbaConfigurator(target as AppServices, "AdMob")
            }
            6 -> {
                val ownLocator = target as ads.adapter.BaseAdAdapter

                // Reports a load error with code "0" through the adapter instead of loading.
                ownLocator.runWithEvent(AdErrorMapper.toLoadError("0", "Adx was not initialized"))
                return Unit
            }
            7 -> {
                // Last bid response that matches this adapter, if any
                val gpsAttendanceCounter: BaseAdAdapter = target as BidmachineHbInterstitialAdapter

                // A null adInfo or a null bidders list leads straight to null.
                val bidder = gpsAttendanceCounter.adInfo

                if (bidder != null) {
                    val adapter = bidder.bidders

                    if (adapter != null) {
                        // The iterator starts past the last element, so hasPrevious walks from
                        // newest to oldest and the last matching bid wins; for example, bidders
                        // [a(X), b(Y), c(X)] with providerId X returns c.
                        val listIterator = adapter.listIterator(adapter.size)
                        while (listIterator.hasPrevious()) {
                            val candidate = listIterator.previous()
                            // A bid matches when it comes from this adapter's network.
                            if (candidate.networkName == gpsAttendanceCounter.providerId) {
                                return candidate
                            }
                        }
                        // An empty list or a list with no matching network name returns null.
                        return null
                    }
                }

                return null
            }
            8 -> {
                // The Dorlebex interstitial listener's weakly held caller callback (null once collected).
                return (target as DorlebexInterstitialAdapter.InterstitialCallback2).callbackRef.get()
            }
            9 -> {
                val adUnit = target as HbAdAdapter
                return adUnit.getBidContext()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val placementIds = target as Map<String, String>

                return VunglePlacementData.fromMap(placementIds)
            }
        }

        return null
    }
}
