/*
 * Dispatches a no-argument callback on caseId, casting target to the type each case needs. Cases
 * range from engine messages and view toggles to the full resume sequence of MainActivity,
 * resource lookups, a single-implementation ServiceLoader lookup and simple value reads. Cases
 * that compute something return it directly; the rest fall through to return Unit, and case 9 may
 * return null.
 */
package app.felis.inventory

import ad.adapters.BaseAdAdapter
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.ads.EnvironmentInfoImpl
import app.init.LoggerHolder
import app.immersive.ImmersiveUtils
import app.injection.context.DefaultSignatureGenerator
import largescreen.FoldStateProvider
import app.performance.SessionStore
import app.factories.SelsaNixBindingImpl
import app.query.di.getSession
import app.ads.provider.AdCallback2
import zenvario.FelisZenvaRio
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.SessionFlags
import com.ixtenix.felis.ui.webview.WebViewFragment
import ads.DorlebexRewardedAdapter
import loader.AdapterLoader
import offset.OffsetHolder
import app.zenvavex.NoOpAdsLoadedListener
import kotlin.jvm.functions.Function0
import java.util.ServiceLoader
import java.util.Objects

/**
 * Runs one of several no-argument lambda bodies, chosen by [caseId], on [target].
 */
class SceneSwitchFunction0(@JvmField val target: Any, @JvmField val caseId: Int) :
    Function0<Any?> {

    /** Calls the lambda expression with "caseId".
     *
     * @return The result of calling the lambda expression with "caseId".
     */
    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                val binding = target as FelisInventoryBinding
                binding.mEngineMessenger.sendMessage("NativeInterface",
                    "_OnInterstitialAdLoaded", "")
            }
            1 -> {
                val binding = target as SelsaNixBindingImpl
                binding.updateTalbeVioButton(null)
            }
            2 -> {
                val activity = target as MainActivity
                val immersiveMode = activity.immersiveMode
                ImmersiveUtils.applyImmersiveMode(
                    immersiveMode.activity,
                    immersiveMode.contentView
                )
                // Immersive mode is reapplied before rendering restarts; when the activity has
                // been paused before and uses the elevated layout, the player is paused again
                // right after starting, and requireNonNull throws if no logger is held.
                activity.startUnityRendering()
                if (activity.pauseCount > 0 && activity.isElevatedLayout) {
                    val logger = LoggerHolder.getLogger()
                    activity.buildLogMessage()
                    Objects.requireNonNull(logger)
                    activity.mUnityPlayer.pause()
                }

                SessionFlags.active = true

                val adultState = FelisZenvaRio.observeAdultStatus()
                // Session tracking resumes only when no adult status is observed or it is false:
                // with no current scene the session enters Gameplay, and a third-party scene is
                // restarted.
                if (adultState == null || !adultState.value) {
                    getSession().apply {
                        startTracking()
                        val scene = currentScene()
                        if (scene == null) {
                            enterScene(Session.Scene.Gameplay)
                        } else if (scene.isThirdParty()) {
                            restart()
                        }
                    }
                }

                activity.billing.resumeFromBackground(activity)
                // For the elevated layout the parent is asked to relayout and the main view is
                // raised to elevation 1, after billing has resumed; APP_RESUMED is tracked last.
                if (activity.isElevatedLayout) {
                    with(activity.mainView) {
                        parent.requestLayout()
                        elevation = 1f
                    }
                }
                activity.appStateMetadataTracker.trackEvent(SessionStore.Event.APP_RESUMED)
            }
            3 -> {
                val envInfo = target as EnvironmentInfoImpl
                return envInfo.context.getString(com.ixtenix.talkingtomtimerush.R.string.o7feliscore_app_language)
            }
            4 -> {
                val generator = target as DefaultSignatureGenerator
                return generator.getResourceString(com.ixtenix.talkingtomtimerush.R.string.felis_signature_magic)
            }
            5 -> {
                val activity = target as FragmentActivity
                // Each FoldStateProvider implementation found is loaded against the activity as an
                // AdapterLoader and collected, so all of them run load before the count is
                // checked.
                val iterator = ServiceLoader.load(FoldStateProvider::class.java,
                    FoldStateProvider::class.java.classLoader).iterator()
                val loaders = ArrayList<AdapterLoader>()
                while (iterator.hasNext()) {
                    val loader = iterator.next() as AdapterLoader
                    loader.load(activity)
                    loaders.add(loader)
                }
                // More than one implementation throws; none yields null, and exactly one is
                // returned.
                if (loaders.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '" +
                            FoldStateProvider::class.java.name + "'"
                    )
                }
                return loaders.firstOrNull() as FoldStateProvider?
            }
            6 -> {
                val fragment = target as WebViewFragment

                // viewBinding must be set or !! throws; the error view is hidden but keeps its
                // space while the web view shows.
                fragment.viewBinding!!.errorView.setVisibility(View.INVISIBLE)
                fragment.webView.setVisibility(View.VISIBLE)
            }
            7 -> {
                val holder = target as OffsetHolder
                // Adds offset to base, so base 100 and offset 8 give 108.
                return holder.base + holder.offset
            }
            8 -> {
                val holder = target as DorlebexRewardedAdapter.Holder
                return holder.provider.get() as AdCallback2
            }
            9 -> {
                // Returns null when there is no ad result, otherwise its bidParams.
                val result = (target as BaseAdAdapter<*>).adResult ?: return null
                return result.bidParams
            }
            else -> {
                val loader = target as AdsLoader
                // Detaches the shared NoOpAdsLoadedListener instance from the loader.
                loader.removeAdsLoadedListener(NoOpAdsLoadedListener.INSTANCE)
            }
        }
        // Reached only by cases without their own return: 0, 1, 2, 6 and the default.
        return Unit

    }
}
