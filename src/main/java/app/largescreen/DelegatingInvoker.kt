/*
 * Runs one of several unrelated actions chosen by kind, each treating target as the type its
 * branch casts it to, so a target of the wrong type fails with ClassCastException on invoke.
 * Nothing is cached, and every invoke reruns its branch. Branches that act only for their side
 * effects return null or Unit, while the others return the object they build or look up.
 */
package app.largescreen

import ads.AdErrorMapper
import ads.providers.VideoGalleryComponent2
import app.config.DeferredTask
import ads.AdxInterstitialAdapter
import ads.AdxBannerAdapter
import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import androidx.fragment.app.FragmentActivity
import app.volume.VolumeChangeListener
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.talkingtomtimerush.R
import app.ads.EnvironmentInfoImpl
import deferred.DeferredLists
import javax.inject.Provider
import app.media.util2.AppUtils
import app.mobvista.MintegralBannerView
import java.util.Arrays
import java.util.Calendar
import java.util.ServiceConfigurationError
import app.factories.SelsaNixBindingImpl
import options.ProviderOptions
import ads.adapter.BaseAdAdapter
import providers.BaseProvider

internal class DelegatingInvoker(
    private val target: Any,
    private val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? =
        when (kind) {

            0 -> {
                // Loads the single bundled fold state plugin, if there is one
                val activity = target as FragmentActivity
                // An exception while building the plugin list is rethrown as
                // ServiceConfigurationError, keeping its message and cause.
                val iterator = try {
                    Arrays.asList(*arrayOf<FoldStatePlugin>(HingeFoldStatePlugin())).iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                val implementations = ArrayList<FoldStatePlugin>()
                while (iterator.hasNext()) {
                    val implementation = iterator.next()
                    implementation.load(activity)
                    implementations.add(implementation)
                }
                // More than one loaded plugin is treated as an error rather than a choice;
                // otherwise the first, already loaded, is returned.
                if (implementations.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: '${FoldStatePlugin::class.java.name}'",
                    )
                }
                implementations.firstOrNull()
            }

            1 -> {
                val adapter = target as AdxBannerAdapter
                // The load error carries the code "0" and a fixed message, and the branch returns
                // null.
                val code = 0.toString()
                adapter.adxProxy
                adapter.runWithEvent(AdErrorMapper.toLoadError(code, "Adx was not initialized"))
                null
            }

            2 -> {
                val adapter = target as AdxInterstitialAdapter
                val code = 0.toString()
                adapter.adapterContext
                // Same report as kind 1, for the interstitial adapter.
                adapter.runWithEvent(AdErrorMapper.toLoadError(code, "Adx was not initialized"))
                null
            }

            3 ->
                // The cinema screen's view model, from the gallery component of its activity.
                (DeferredTask(target as CinemaFragment, 8)() as VideoGalleryComponent2).getCinemaFactory()

            // Returns the app language string, read through the resources of the environment's
            // context.
            4 ->
                (target as EnvironmentInfoImpl).context.getString(R.string.o7feliscore_app_language)

            5 -> {
                val provider = target as BaseProvider
                ProviderOptions(
                    settings = provider.settings,
                    listener = provider.listener,
                )
            }

            // Looks up the audio service again on every call, and the cast expects it to be an
            // AudioManager.
            6 ->
                (target as VolumeChangeListener).context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            7 -> {
                // The skip confirmed in the close dialog: the ad closes as skipped (its result 6 without 5).
                (target as FullscreenRendererActivity).viewModel.dismiss()
                Unit
            }

            8 -> {
                // The first call initializes the news, later calls open them
                val controller = target as SelsaNixBindingImpl
                // getAndSet makes the check and the flag change one atomic step, so exactly one
                // call, even across threads, takes the init branch.
                if (!controller.newsInitialized.getAndSet(true)) {
                    controller.legacySelsaNix.initNews()
                    controller.engineMessenger.sendMessage("SelsaNixPlugin", "SetNewsReady", "false")
                } else {
                    controller.openZenmeVia()
                }
                Unit
            }

            9 -> {
                val provider = target as BaseAdAdapter
                val extension = provider.response
                // A null response gives null without calling p.
                if (extension != null) kotlin.jvm.internal.g_2.p(extension, provider) else null
            }

            10 -> {
                // Collects the results of all pending suppliers once, then drops them
                val collector = target as DeferredLists
                val suppliers = collector.suppliers
                val result = ArrayList<Any?>()
                for (i in 0 until suppliers.size) {
                    // Each supplier returns a collection, and the collections are appended in
                    // supplier order: suppliers yielding [a] and [b, c] give [a, b, c].
                    result.addAll(suppliers[i]())
                }
                // Clearing the list makes a second invoke return an empty list instead of
                // collecting again.
                collector.suppliers = emptyList()
                result
            }

            11 -> {
                // MintegralBannerView's init failure: the Mobvista SDK did not start, reported as a
                // load error like the interstitial's (TaskDispatcher case 13).
                val adapter = target as MintegralBannerView
                adapter.loader
                adapter.runWithEvent(AppUtils.notInitializedError())
                null
            }

            else -> {
                // Every kind outside 0 to 11 lands here, so the target must be a Provider of
                // SharedPreferences.
                val sharedPreferencesInject = target as Provider<*>
                val day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                val preferences = sharedPreferencesInject.get() as SharedPreferences
                // The value stored under this key is the day of the month. The default -1 never
                // matches a real day, so the first call always writes it. A stored 14 with today
                // being the 15th rewrites the day as 15 and resets wasted to 0, while a matching
                // day leaves both untouched.
                if (day != preferences.getInt("PurchaseGuard.currentMonth", -1)) {
                    val editor = preferences.edit()
                    editor.putInt("PurchaseGuard.currentMonth", day)
                    editor.putFloat("PurchaseGuard.wasted", 0.0f)
                    // apply writes to disk asynchronously, but the returned preferences already
                    // see the new values in memory.
                    editor.apply()
                }
                preferences
            }
        }
}
