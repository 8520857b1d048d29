/*
 * Turns one target and selector pair into a no-argument function whose result depends on selector.
 * Cases 0 to 14 each cast target to one type and then read a value from it, run a side effect and
 * return Unit, or build and return a new object. Every other selector goes to the advertising-id
 * lookup at the end. Because target is cast separately in each case, a selector paired with a
 * target of another type throws ClassCastException when invoked. The builder cases (3, 5, 8 and
 * 14) construct fresh objects on each call and keep no state between calls.
 */
package androidx.activity

import android.app.Activity
import android.content.UriMatcher
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.advertising.GoogleAdvertisingIdRetriever
import app.component.ServiceLocator
import app.model.RtbRendererController
import app.notch.ChainObstructionsProvider
import app.notch.ConfigObstructionsProvider
import app.notch.CutoutObstructionsProvider
import app.notch.DeviceObstructionsProvider
import app.notch.NotchCutoutProvider
import androidx.lifecycle.lifecycleScope
import app.videogallery.PlaylistPagingSource
import ads.adapter.BaseAdAdapter
import ads4.FullScreenAdsComponent
import adapters.yso.YsoHbInterstitialAdapter
import app.ads.EnvironmentInfoImpl
import analytics.external.AbstractExternalAnalyticsTracker
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.ixtenix.engine.ixbenia.IxbeNiaBindingImpl
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.info.CommonDataContentProvider
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import com.ixtenix.talkingtomtimerush.R
import compliance.core.Logger2
import modules.BannerModule
import mraid.MraidCommand
import mraid.MraidWebViewClient
import mraid.PlacementType2
import mraid.ViewState
import obstructions2.DisplayObstructionsImpl
import java.lang.reflect.Method

/**
 * Both values are fixed at construction and selector is never reassigned, so one instance runs the
 * same case every time it is invoked.
 */
class f_2(
    val target: Any,
    val selector: Int,
) : () -> Any? {
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun invoke(): Any? {
        // The branches below cast this local with bare as statements and then use it as the cast
        // type.
        val target = target
        when (selector) {
            0 -> return ComponentActivity.g(target as ComponentActivity)
            1 -> return target as PlaylistPagingSource
            // Clears inProgress before calling ixbeNia. The call is skipped when ixbeNia is null,
            // but the flag is cleared either way.
            2 -> {
                target as IxbeNiaBindingImpl
                target.inProgress.set(false)
                target.ixbeNia?.setProviderId("", false)
                return Unit
            }
            3 -> {
                val activity = target as Activity
                val serviceLocator = ServiceLocator.instance
                // Needs a ComponentActivity for its lifecycleScope, so a plain Activity throws
                // here.
                val componentActivity = activity as ComponentActivity
                val lifecycleScope = componentActivity.lifecycleScope
                val ioScope = serviceLocator.ioScope
                val androidApiObstructions = CutoutObstructionsProvider(serviceLocator.environmentInfo)
                val config = serviceLocator.config
                val androidApiObstructionsProvider = androidApiObstructions
                val notchCutoutProvider = NotchCutoutProvider(serviceLocator.environmentInfo)
                val deviceObstructionsProvider = DeviceObstructionsProvider(serviceLocator.environmentInfo)
                // List order is the order handed to the chain, with the true config provider first
                // and the device provider last. The API cutout provider is also passed on its own
                // to DisplayObstructionsImpl.
                val obstructionsProvider = ChainObstructionsProvider(
                    listOf(
                        ConfigObstructionsProvider(config, true),
                        androidApiObstructionsProvider,
                        notchCutoutProvider,
                        ConfigObstructionsProvider(config, false),
                        deviceObstructionsProvider,
                    ),
                )
                return DisplayObstructionsImpl(
                    componentActivity,
                    lifecycleScope,
                    ioScope,
                    androidApiObstructions,
                    obstructionsProvider,
                    serviceLocator.config,
                )
            }
            4 -> {
                // Depends on the enum declaration order of adType: ordinal 3 gives INLINE and
                // ordinal 7 gives INTERSTITIAL, so reordering the enum changes the mapping.
                val ordinal = (target as RtbRendererController).adType.ordinal
                // Ad types at ordinals 1, 2, 7 and 8 are shown as interstitials
                return if (ordinal != 1 && ordinal != 2 && ordinal != 7 && ordinal != 8) PlacementType2.INLINE else PlacementType2.INTERSTITIAL
            }
            5 -> {
                target as CommonDataContentProvider
                // Throws if the provider has no context yet, since getContext returns null before
                // the provider is attached.
                val context = target.context!!
                val packageName = context.packageName
                val authority = CommonDataContentProvider.getAuthority(packageName)
                val matcher = UriMatcher(UriMatcher.NO_MATCH)
                matcher.addURI(authority, "data", 1)
                // For example, the path data/42 under this authority matches code 2, plain data
                // matches 1, and any other URI gives NO_MATCH.
                matcher.addURI(authority, "data/#", 2)
                return matcher
            }
            6 -> {
                val info = target as EnvironmentInfoImpl
                val installingPackageName = runCatching {
                    val sdkInt = Build.VERSION.SDK_INT
                    val context = info.context
                    // API 30 and later use getInstallSourceInfo, while earlier versions use the
                    // older installer query. Any exception, such as an unknown package, becomes
                    // null.
                    if (sdkInt >= 30) {
                        context.packageManager.getInstallSourceInfo(info.getBundleId()).installingPackageName
                    } else {
                        context.packageManager.getInstallerPackageName(info.getBundleId())
                    }
                }.getOrNull()
                // A null and an empty installer name both become unknown, so the result is never
                // empty.
                return installingPackageName?.takeIf { it.isNotEmpty() } ?: "unknown"
            }
            7 -> {
                target as PlayerFragment
                return target.viewModel.player
            }
            8 -> {
                target as MraidWebViewClient
                val viewable = MraidCommand.Viewable(target.properties.viewable)
                val placementType = MraidCommand.SetPlacementType(target.placementType)
                // Only hidden == true gives HIDDEN; false or null gives DEFAULT.
                val initialState = MraidCommand.SetState(
                    if (target.properties.hidden == true) ViewState.HIDDEN else ViewState.DEFAULT,
                )
                val defaults = MraidCommand.Defaults()
                val supports = MraidCommand.Supports()
                val size = target.size
                val setSize = MraidCommand.SetSize(size)
                val sizeChange = MraidCommand.SizeChange(true, size)
                val viewState = target.viewState
                val currentState = MraidCommand.SetState(viewState)
                // The current state is only reported again when expanded
                val expandedState = if (viewState != ViewState.EXPANDED) null else currentState
                // The list order is the order the commands are sent: state and capabilities come
                // before Ready, then the size change, then the current state only when expanded.
                // For example, a DEFAULT view yields eight commands and an EXPANDED one yields
                // nine, because listOfNotNull drops the null.
                return listOfNotNull(
                    viewable,
                    placementType,
                    initialState,
                    defaults,
                    supports,
                    setSize,
                    MraidCommand.Ready,
                    sizeChange,
                    expandedState,
                )
            }
            9 -> {
                val adapter: BaseAdAdapter = target as YsoHbInterstitialAdapter
                val response = adapter.response
                // With no response yet, null is returned without calling p.
                return if (response != null) kotlin.jvm.internal.g_2.p(response, adapter) else null
            }
            10 -> {
                target as MainActivity
                target.refresh()
                return Unit
            }
            11 -> return (target as FullScreenAdsComponent.Holder).provider.get() as FullScreenAdsComponent
            12 -> {
                val tracker = target as AbstractExternalAnalyticsTracker
                // Reads the boolean resource on each call rather than caching it.
                return tracker.context.resources.getBoolean(R.bool.felis_third_party_analytics_logging)
            }
            13 -> return (target as MBBidRewardVideoHandler).isBidReady()
            14 -> {
                target as FragmentActivity
                val serviceLocator = ServiceLocator.instance
                val lifecycle = target.lifecycle
                val bannerModule = BannerModule(serviceLocator, target, lifecycle)
                // Every component is set up with the module before the module is returned, so
                // callers receive it already set up.
                for (component in bannerModule.components.get()) {
                    component.setUp(bannerModule)
                }
                return bannerModule
            }
            else -> {
                // The cast sits outside runCatching, so a wrong target still throws. A null
                // providerClassMethod, rejected by checkNotNull, or a class with no public getId
                // is caught instead.
                val retriever = target as GoogleAdvertisingIdRetriever
                val result = runCatching {
                    val infoClass = checkNotNull(retriever.providerClassMethod as Class<*>?)
                    infoClass.getMethod("getId")
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    val message = "Can't load Google advertising id implementation: " + error.message
                    // The failure is written to the file log only when Logger2 is enabled and is
                    // otherwise silent. Either way the method returns null.
                    if (Logger2.enabled) {
                        Logger2.fileLogger.log(message)
                    }
                }
                return result.getOrNull() as Method?
            }
        }
    }
}
