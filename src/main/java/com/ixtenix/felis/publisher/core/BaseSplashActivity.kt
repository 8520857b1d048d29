/*
 * Shows a splash screen that plays a Lottie animation, optionally with a sound, then starts the
 * activity from createMainIntent and finishes itself. onCreate first picks a branch: a launch
 * carrying FLAG_ACTIVITY_NEW_DOCUMENT restarts the package's launch intent, a launch that is not
 * the task root finishes at once, and only a task-root launch sets up views, audio preparation and
 * web view preloading. onStart launches the animation coroutine and onStop cancels it. When the
 * animation ends, the main activity opens, deferred through openMainPending until onResume if the
 * activity is paused. Audio is prepared in parallel and awaited for at most one second before
 * playback.
 */
package com.ixtenix.felis.publisher.core

import android.animation.Animator
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.talkingtomtimerush.R
import app.factory.Analytics
import app.component.ServiceLocator
import app.analytics.FinishActivityEvent
import app.fullscreen.ImmersiveController
import app.fullscreen.applyToActivity
import app.largescreen.LargeScreenActivityHandler
import app.largescreen.PluginRegistry
import app.splash2.SplashExitListener
import app.splash2.WebViewProvider
import app.splash2.logger
import app.util4.RegionUtils
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

@SuppressLint("CustomSplashScreen")
public abstract class BaseSplashActivity : AppCompatActivity() {
    /**
     * Coroutine running startAnimation; it clears itself on completion, and stopAnimation cancels
     * it from onStop.
     */
    private var animationJob: Job? = null
    private val contentViewHolder = ImmersiveController(this)
    /**
     * Set when the animation ends while the activity is not resumed; onResume consumes it and
     * posts the deferred start of the main activity.
     */
    private var openMainPending = false

    /**
     * The fold-state plugin sends orientation requests straight to super.setRequestedOrientation,
     * bypassing any override in this class.
     */
    internal val lifecycleTracker: LargeScreenActivityHandler = LargeScreenActivityHandler(
        plugin = PluginRegistry.createFoldStatePlugin(this) { orientation: Int ->
            super.setRequestedOrientation(orientation)
        },
        activity = this,
        lifecycleScope = this.lifecycleScope
    )

    private val preloadHelper: WebViewProvider = WebViewProvider()
    /**
     * Set to null from inside its own async block once preparation returns, so startAnimation only
     * waits while preparation is still running.
     */
    private var audioPrepareDeferred: Deferred<Unit>? = null
    internal var mediaPlayer: MediaPlayer? = null
    /**
     * Zero when getIdentifier finds no raw resource of that name, in which case no audio
     * preparation is started.
     */
    internal var audioResId: Int = 0

    /**
     * Counts animation starts: every onStart after the first skips playback and goes straight to
     * openMainActivity.
     */
    private var startCounter = 0
    private var isResumed = false

    /**
     * Audio starts together with the animation, and the animation's end opens the main activity. A
     * cancel stops the audio and detaches this listener. A later start re-adds nothing, because
     * the startCounter path then opens the main activity instead.
     */
    private val animationListener: Animator.AnimatorListener = object : Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) {
            mediaPlayer?.stop()
            animationView.removeAnimatorListener(this)
        }

        override fun onAnimationEnd(animation: Animator) {
            openMainActivity()
        }

        override fun onAnimationRepeat(animation: Animator) = Unit

        override fun onAnimationStart(animation: Animator) {
            mediaPlayer?.start()
        }
    }

    /**
     * Zero when no animation resource exists. startAnimation then falls back to a fixed delay, and
     * stopAnimation leaves animationView untouched.
     */
    private var animationResId: Int = 0

    /**
     * Assigned only in the task-root branch of onCreate; it is used only when animationResId is
     * positive, which only that branch can set.
     */
    private lateinit var animationView: LottieAnimationView

    abstract fun createMainIntent(): Intent

    final override fun onConfigurationChanged(newConfig: Configuration) {
        lifecycleTracker.logCaller("onConfigurationChanged")
        super.onConfigurationChanged(newConfig)
    }

    @SuppressLint("DiscouragedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val analytics: Analytics = ServiceLocator.instance.eventTracker

        // Started as a new document: relaunch the app's launch activity instead
        if ((intent.flags and Intent.FLAG_ACTIVITY_NEW_DOCUMENT) != 0) {
            finishAndRemoveTask()
            // The !! throws if the package has no launch intent. CLEAR_TOP with SINGLE_TOP reuses
            // an existing instance of the launch activity rather than stacking a new one.
            packageManager.getLaunchIntentForPackage(packageName)!!.apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(this)

                // Below API 34 the transition animation is suppressed; the same check follows each
                // startActivity in this class.
                if (Build.VERSION.SDK_INT < 34) {
                    overridePendingTransition(0, 0)
                }
            }

            analytics.track(FinishActivityEvent("NEW_DOCUMENT", null))
        } else if (isTaskRoot) {
            setContentView(R.layout.activity_splash)
            animationView = findViewById<LottieAnimationView>(R.id.animation)!!

            animationResId = resources.getIdentifier(
                "felis_splash_screen_lottie_animation",
                "raw",
                packageName
            )

            audioResId = resources.getIdentifier(
                "felis_splash_screen_audio",
                "raw",
                packageName
            )

            if (audioResId != 0) {
                // Runs on lifecycleScope, so preparation is cancelled with the activity.
                // startAnimation awaits it with a timeout.
                audioPrepareDeferred = lifecycleScope.async {
                    prepareAudioPlayer()
                    audioPrepareDeferred = null
                }
            }

            // On Android 13 these device models get no exit animation listener
            @Suppress("MagicNumber")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                !(Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU &&
                        Build.MODEL in arrayOf(
                    "CPH2325",
                    "CPH2219",
                    "SM-A032F",
                    "SM-A032M",
                    "RMX3710",
                    "RMX3195",
                    "moto g13",
                    "moto g23"
                ))) {
                // Reached on every device above API 33, and on API 33 only for models outside the
                // list; below API 33 no exit listener is set.
                splashScreen.setOnExitAnimationListener(SplashExitListener())
            }

            val contentView = findViewById<View>(R.id.root_view)!!
            contentViewHolder.attach(contentView)
            // Each fold-state change reapplies the immersive settings to the attached root view.
            lifecycleTracker.observeFoldState {
                contentViewHolder.contentView.applyToActivity(contentViewHolder.activity)
            }

            applicationContext.let {
                // Preloading is skipped when RegionUtils.isChina is true. Otherwise both preloads
                // are posted to the main looper, so they run after the current message, not inside
                // onCreate.
                if (!RegionUtils.isChina(it)) {
                    Handler(Looper.getMainLooper()).apply {
                        post { preloadHelper.preloadWebView(it) }
                        post { preloadHelper.preloadInputWebView(it) }
                    }
                }
            }

            FelisErrorReporting.addMetadata("O7", "animatedSplashScreenShown", true)
            // Returning here skips the breadcrumb below, which is therefore reported only for the
            // new-document and non-root branches.
            return
        } else {
            finish()

            // Pairs the base and top activity class names of the last app task. It is null when
            // there are no tasks, and the event then carries two nulls.
            val itemSplashActivity = (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                .appTasks
                .takeIf { it.isNotEmpty() }
                ?.last()
                ?.taskInfo
                ?.let { it.baseActivity?.className to it.topActivity?.className }

            analytics.track(
                FinishActivityEvent(
                    itemSplashActivity?.first,
                    itemSplashActivity?.second
                )
            )
        }

        FelisErrorReporting.reportBreadcrumb(
            logger.name,
            "onCreate (engine part) - finishing immediately, already running"
        )
    }

    final override fun onDestroy() {
        super.onDestroy()

        releaseAudioPlayer()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of getIntent see the newest intent rather than the one that created the
        // activity.
        setIntent(intent)
    }

    final override fun onPause() {
        super.onPause()
        isResumed = false
    }

    final override fun onResume() {
        super.onResume()
        isResumed = true
        contentViewHolder.contentView.applyToActivity(contentViewHolder.activity)
        if (openMainPending) {
            openMainPending = false
            // Posted rather than run directly, so the start happens after onResume has returned.
            Handler(Looper.getMainLooper()).post {
                startActivity(createMainIntent())
                finish()

                if (Build.VERSION.SDK_INT < 34) {
                    overridePendingTransition(0, 0)
                }
            }
        }
    }

    final override fun onStart() {
        super.onStart()
        // Launched on every start; startCounter ensures only the first run actually plays the
        // animation.
        animationJob = lifecycleScope.launch {
            startAnimation()
            animationJob = null
        }
    }

    final override fun onStop() {
        super.onStop()

        // Cancels the animation coroutine and the Lottie playback, which reaches
        // animationListener.onAnimationCancel and stops the audio.
        lifecycleScope.launch {
            stopAnimation()
        }
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            contentViewHolder.contentView.applyToActivity(contentViewHolder.activity)
        }
    }

    private fun openMainActivity() {
        // Starting the main activity while paused is deferred; for example, the animation ending
        // while a dialog covers the splash sets openMainPending instead.
        if (!isResumed) {
            // Opened once the activity is resumed again
            openMainPending = true
        } else {
            startActivity(createMainIntent())
            finish()

            if (Build.VERSION.SDK_INT < 34) {
                overridePendingTransition(0, 0)
            }
        }
    }

    private suspend fun startAnimation() {
        withContext(Dispatchers.Main) {
            // A restart after onStop, e.g. returning from the home screen, does not replay the
            // animation and continues to the main activity.
            if (startCounter != 0) {
                openMainActivity()
                return@withContext
            }

            startCounter++

            if (animationResId <= 0) {
                delay(SHORT_DELAY_WITHOUT_ANIMATION)
                openMainActivity()
                return@withContext
            }

            animationView.apply {
                setAnimation(animationResId)

                addAnimatorListener(animationListener)
                // Give the audio player a limited time to get ready before playing
                withTimeoutOrNull(AUDIO_PREPARATION_TIMEOUT) {
                    audioPrepareDeferred?.await()
                }
                // If audio is not ready within 1000 ms, the timeout cancels only the await, not
                // the preparation. mediaPlayer may then still be null at onAnimationStart, and the
                // animation plays without sound.
                playAnimation()
            }
        }
    }

    private fun stopAnimation() {
        animationJob?.let {
            it.cancel()
            animationJob = null
        }
        if (animationResId > 0) {
            animationView.cancelAnimation()
        }
    }

    private suspend fun prepareAudioPlayer() {
        // Creation runs in the IO context; any exception is turned into a null player, which the
        // listener's safe calls tolerate.
        withContext(ServiceLocator.instance.ioScope) {
            mediaPlayer = try {
                MediaPlayer.create(this@BaseSplashActivity, audioResId)
            } catch (ex: Exception) {
                null
            }
        }
    }

    internal fun releaseAudioPlayer() {
        val player = mediaPlayer
        if (player != null) {
            // Uses GlobalScope rather than lifecycleScope, which is cancelled on destroy. The
            // captured local player is stopped and released on the IO context.
            GlobalScope.launch(ServiceLocator.instance.ioScope) {
                player.stop()
                player.release()
            }
        }
    }

    companion object {
        /**
         * Both values are in milliseconds.
         */
        private const val SHORT_DELAY_WITHOUT_ANIMATION = 2000L
        private const val AUDIO_PREPARATION_TIMEOUT = 1000L
    }
}
