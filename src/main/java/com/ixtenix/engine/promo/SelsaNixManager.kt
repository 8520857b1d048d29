/*
 * Connects a news and promo plugin to the game engine for one FragmentActivity. It follows the
 * activity's lifecycle to pass visibility, resume handling and orientation changes to the
 * NewsPlugin, and pushes the user's country code to it. The open calls run on the UI thread, set a
 * dialog flag, pause the engine and show the news UI. A close or a cancel clears the flag, resumes
 * the engine and reports back through engineMessenger to "SelsaNixPlugin".
 */
package com.ixtenix.engine.promo

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.ixtenix.engine.EngineBinding
import com.ixtenix.felis.core.config.Config
import app.query.di.analytics
import app.engine.EngineMessenger
import ads4.AdsApi
import kotlinx.coroutines.runBlocking
import app.init.LoggerHolder
import app.talbevio.NewsAdProvider
import news.ErrorType
import news.NewsAdModel
import news.NewsCallbacks
import news.NewsItem
import news.NewsListener
import news.NewsPlugin
import news.PromoData
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.MarkerFactory
import plugin.PromoNewsApi
import remote.RemoteNewsSource
import app.start.HotStartEvent
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

open class SelsaNixManager(
    private val activity: FragmentActivity,
    private val engineMessenger: EngineMessenger,
    private val engineBinding: EngineBinding,
    private val config: Config,
    private val ads: AdsApi
) : PromoNewsApi, NewsListener, NewsCallbacks, DefaultLifecycleObserver {

    /**
     * The open, back, init and refresh calls reach this controller through runOnUiThread;
     * dismissNews and onShowFailed call it on whatever thread they are invoked from.
     */
    internal val newsController = NewsPlugin(activity)

    /**
     * Set by each open call and cleared by the first close or cancel that follows; compareAndSet
     * there means only one of them resumes the engine for each pause.
     */
    private val dialogShowing = AtomicBoolean(false)

    /**
     * Live value of the countryCode in the user settings; the observer below passes every value,
     * null included, to the controller.
     */
    internal val countryCode = config.liveData { it.getUserSettings().countryCode }
    private val countryCodeObserver = Observer<String?> { newsController.setCountryCode(it) }

    companion object {
        private val logMarker = MarkerFactory.getMarker("SelsaNixManager")
    }

    init {
        // observeForever is not tied to a lifecycle owner, so country-code changes reach the
        // controller even while the activity is stopped; the observer goes at destroy.
        countryCode.observeForever(countryCodeObserver)
        // Hooks this object into the activity's lifecycle, so the onStart, onResume, onStop and
        // onDestroy overrides below follow the activity.
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
        // The controller sees the UI as visible from start to stop, matching the false sent in
        // onStop.
        newsController.updateVisibility(true)
    }

    override fun onResume(owner: LifecycleOwner) {
        // The flag is not cleared here, so the event is logged on every resume while the
        // controller still reports it pending.
        if (newsController.hotStartPending) {
            analytics.logEvent(HotStartEvent())
        }
        newsController.promoController?.let { presenter ->
            val currentContext = presenter.adModel
            // Only for an ad model with autoPlay set, and only if the presenter has a video state.
            if (currentContext != null && currentContext.data.autoPlay) {
                presenter.videoState?.pauseVideo(false)
            }
            // Advance to the next item when one is pending
            val nextContext = presenter.adModel
            if (nextContext != null && nextContext.data.autoAdvance &&
                presenter.videoState?.advancePending == true
            ) {
                val viewPager = presenter.viewPager!!
                // Moves one page forward, for example from item 2 to item 3, then clears
                // advancePending so a later resume does not advance again.
                viewPager.currentItem = viewPager.currentItem + 1
                presenter.videoState?.advancePending = false
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        newsController.updateVisibility(false)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Balances observeForever in init; without it the live data would keep notifying, and
        // referencing, this manager after the activity is gone.
        countryCode.removeObserver(countryCodeObserver)
    }

    override fun onNewsClosed(newsManager: ErrorType) {
        // The payload is "true" only when the closed source is a NewsAdProvider or a
        // RemoteNewsSource.
        val isAd = newsManager is NewsAdProvider ||
                newsManager is RemoteNewsSource

        Objects.requireNonNull(LoggerHolder.logger)
        Objects.requireNonNull(LoggerHolder.logger)

        // Resumes the engine only if an open call paused it and no cancel has already resumed it.
        if (dialogShowing.compareAndSet(true, false)) {
            engineBinding.resume()
        }

        engineMessenger.sendMessage(
            "SelsaNixPlugin", "SetNewsClosed",
            isAd.toString()
        )
    }

    override fun dismissNews() {
        newsController.promoController?.close()
    }

    override fun notifyNewsReady(ready: Boolean) {
        // runBlocking holds the calling thread until awaitReady returns; SetNewsReady is sent only
        // when it returns false, for example ready=true with awaitReady false sends "true".
        if (!runBlocking { ads.zenmeVia.awaitReady() }) {
            engineMessenger.sendMessage(
                "SelsaNixPlugin", "SetNewsReady",
                ready.toString()
            )
        }
    }

    override fun openZenmeVia() {
        Objects.requireNonNull(LoggerHolder.logger)

        activity.runOnUiThread {
            // The flag is set before the engine pauses, so the close or cancel that follows finds
            // it and resumes the engine.
            dialogShowing.set(true)

            // onVisibilityChanged has an empty body in this class.
            onVisibilityChanged(true)
            engineBinding.pause()

            // Same steps as openTalbeVio except for the two flags passed to showFullNewsUI, which
            // are reversed here.
            newsController.showFullNewsUI(false, true)
        }
    }

    override fun openTalbeVio() {
        activity.runOnUiThread {
            dialogShowing.set(true)

            onVisibilityChanged(true)
            engineBinding.pause()

            newsController.showFullNewsUI(true, false)
        }
    }

    override fun openTalbeVioOnPlacement(placement: String) {
        Objects.requireNonNull(LoggerHolder.logger)

        activity.runOnUiThread {
            dialogShowing.set(true)

            onVisibilityChanged(true)
            engineBinding.pause()

            // Same pause sequence, but the controller shows the news for the given placement.
            newsController.showNewsOnPlacement(placement)
        }
    }

    override fun onNativeDialogCancelled() {
        Objects.requireNonNull(LoggerHolder.logger)

        // Without an earlier open the engine is left as it is, but the cancel message is still
        // sent, with an empty payload.
        if (dialogShowing.compareAndSet(true, false)) {
            engineBinding.resume()
        }
        engineMessenger.sendMessage(
            "SelsaNixPlugin", "_NativeDialogCancelled",
            ""
        )
    }

    override fun onBackPressed() {
        activity.runOnUiThread {
            newsController.handleBackPressed()
        }
    }

    override fun initNews() {
        // Passes this manager to the controller, which then calls back the NewsListener and
        // NewsCallbacks methods here.
        activity.runOnUiThread { newsController.init(this) }
    }

    /** The binding's refresh: the plugin fetches the news data again (deferred until init). */
    override fun refreshNews() {
        activity.runOnUiThread { newsController.refreshNewsData() }
    }

    override fun onTalbeVioReady(placementData: String) {
        Objects.requireNonNull(LoggerHolder.logger)

        placementData?.let {
            engineMessenger.sendMessage(
                "SelsaNixPlugin", "SetTalbeVioReadyForPlacements",
                placementData
            )
        }
    }

    override fun updateTalbeVioButton(url: String?) {
        try {
            Objects.requireNonNull(LoggerHolder.logger)

            val json = JSONObject()

            // A null url is sent as an empty img and marks the button not ready; for example url
            // "a.png" sends {"img":"a.png"} and then "true".
            val urlParam = if (url == null) "" else url
            json.put("img", urlParam)

            // The button update goes out before the readiness flag; if put throws, neither message
            // is sent.
            engineMessenger.sendMessage(
                "SelsaNixPlugin", "UpdateTalbeVioButton",
                json.toString()
            )
            engineMessenger.sendMessage(
                "SelsaNixPlugin", "SetTalbeVioReady",
                if (url != null) "true" else "false"
            )
        } catch (e: JSONException) {
            Objects.requireNonNull(LoggerHolder.logger)
        }
    }

    override fun isNewsSupported() : Boolean {
        return false
    }

    override fun onNewsAction(interaction: PromoData, newsContext: NewsAdModel, handler: NewsItem) {
        // The handling itself belongs to the PromoData, which receives the activity as well.
        interaction.handle(newsContext, handler, activity)
    }

    override fun getNewsConfig(): Config = config

    /**
     * A failed show leaves the news dialog empty over the game, so it closes; the close that comes
     * before it has resumed the engine already.
     */
    override fun onShowFailed() {
        newsController.dialog?.dismiss()
        newsController.dialog = null
    }

    override fun onVisibilityChanged(visible: Boolean) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        newsController.promoController?.let { presenter ->
            presenter.videoState?.let { videoState ->
                val presenterActivity = activity

                // Reads the manifest entries for this package to find the orientation declared for
                // the running activity.
                val packageInfo = presenterActivity.packageManager.getPackageInfo(
                    presenterActivity.packageName, PackageManager.GET_ACTIVITIES
                )

                // Matched by exact class name; if there is no entry, isFullScreen stays false.
                val activityInfo = packageInfo?.activities?.firstOrNull {
                    it.name == presenterActivity.javaClass.name
                }

                // Fullscreen when the device is turned against the activity's fixed orientation
                var isFullScreen = false
                if (activityInfo != null) {
                    // For example, a portrait-locked activity whose new configuration is landscape
                    // goes fullscreen, while any other declared orientation never does.
                    when (activityInfo?.screenOrientation) {
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT -> {
                            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                isFullScreen = true
                            }
                        }

                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> {
                            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                                isFullScreen = true
                            }
                        }
                    }
                }

                // Called on every configuration change, so a false value also takes the video out
                // of fullscreen.
                videoState.setFullscreen(isFullScreen)
            }
        }
    }

}
