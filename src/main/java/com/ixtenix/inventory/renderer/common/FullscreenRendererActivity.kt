/*
 * Shows one fullscreen ad in its own activity. start keeps the AdTag in a companion map under an
 * int id and passes only that id in the intent; onCreate takes the tag back out, copies its
 * settings into the view model, builds a controller for the tag's kind, makes the controller's
 * view the content and starts it. The view model's flags (skippable, canSkip, finished,
 * closeButtonVisible) are shared by the back key, the close button and the skip dialog to choose
 * between finishing, asking, or showing the ad again. Resume and pause are passed on to the
 * controller, and the close button appears only after showCloseButton runs.
 */
package com.ixtenix.inventory.renderer.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import callbacks.CloseCallback
import com.ixtenix.talkingtomtimerush.R
import app.listener.DialogClickListener
import ads.admob.TaskDispatcher
import app.fullscreen2.CallbackSender
import app.fullscreen2.CloseDialogClickListener
import app.fullscreen2.FullscreenViewModel
import app.fullscreen2.EdgeToEdgeHelper
import app.fullscreen2.conditionalDelay
import app.callbacks3.CallbackDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mraid.FullscreenAdController
import nativead.NativeAdController
import ads.admob.ActionDispatcher
import ads.admob.LazyValueSupplier
import tags.NativeAdCallback
import app.renderer.VastActivityContent
import java.lang.ref.WeakReference
import kotlin.time.Duration
import app.renderer.common.putError

@Suppress("TooManyFunctions")
internal class FullscreenRendererActivity : ComponentActivity() {

    // The activity's view model (activity-ktx's viewModels(), which the build lacks, does the same).
    internal val viewModel: FullscreenViewModel by lazy { ViewModelProvider(this)[FullscreenViewModel::class.java] }

    // The receiver the ad tag carries (none when the tag is missing).
    internal val callbackSender: CallbackSender by lazy { viewModel.renderer?.settings?.callback ?: CallbackSender() }

    // The controls row (ActionInvoker kind 4's lookup), looked up on each read: none before the content is set.
    private val container: LinearLayout?
        get() = findViewById(R.id.navidad_main_controls_layout)

    /**
     * Lazy, so it is built on its first read, which in onCreate comes after setContentView; the
     * cast throws if the value is not an AppCompatImageView.
     */
    private val closeButton: AppCompatImageView by lazy { TaskDispatcher(this, 9)() as AppCompatImageView }

    // setup

    override fun onCreate(savedInstanceState: Bundle?) {
        // Draws behind the system bars (the part of activity 1.8's enableEdgeToEdge() the build's activity 1.2 has).
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        // remove consumes the entry, so a later lookup with the same id returns null.
        val adTagId = intent.getIntExtra("ad_tag_id", -1)
        val tag = adTags.remove(adTagId)

        // With no tag the flags default to not skippable, not skip-capable and finished; insets
        // keep the view model's value unless the tag brings its own.
        with(viewModel) {
            skippable = tag?.settings?.skippable ?: false
            canSkip = tag?.settings?.canSkip ?: false
            finished = tag?.settings?.autoFinish ?: true
            tag?.settings?.insets?.let { insets = it }
            // renderer must be set before callbackSender is first read, because that lazy value
            // reads it only once.
            renderer = tag
        }

        when {
            tag == null -> {
                val bundle = Bundle()
                bundle.putError("-1", "Ad tag is null.")
                callbackSender.send(3, bundle)
                finish()
                return
            }
        }

        // Held weakly so the companion does not keep a destroyed activity in memory.
        reference = WeakReference(this)

        window?.let { window ->
            EdgeToEdgeHelper.applyEdgeToEdge(window, container)

            applyWindowFlags(window)
        }

        // A null orientation leaves the activity's current orientation as it is.
        tag.settings.orientation?.let {
            requestedOrientation = it
        }

        // With no else branch, the compiler requires these four cases to cover every AdTag, so a
        // new kind of tag must get a branch here.
        viewModel.ad = when (tag) {

            is AdTag.Mraid, is AdTag.Html ->
                FullscreenAdController(tag, lifecycleScope, this, CallbackDispatcher(this, 5))

            is AdTag.Vast ->
                VastActivityContent(tag.ad, callbackSender, this, tag.settings, ActionDispatcher(this, 2) as (Duration?) -> Unit)

            is AdTag.Native ->
                NativeAdController(tag.view, this, NativeAdCallback(1, tag, this))
        }

        // The controls row and the close button are found in this view, so container is null
        // before this line.
        setContentView(viewModel.ad.getSkipCountdown())

        viewModel.ad.start()

        // Insets are added to the margins the layout already has; for example, a left margin of 16
        // with a left inset of 24 becomes 40.
        closeButton.apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(
                    ((closeButton.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0) + viewModel.insets.left,
                    ((closeButton.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0) + viewModel.insets.top,
                    ((closeButton.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0) + viewModel.insets.right,
                    ((closeButton.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0) + viewModel.insets.bottom,
                )
            }
        }
    }

    public override fun onResume() {
        super.onResume()

        // Runs on every resume, including after the skip dialog's resume button.
        viewModel.ad.attach(this)
    }

    // Public: the skip dialog's buttons pause and resume the ad too.
    public override fun onPause() {
        super.onPause()

        // A finishing activity does not pause its ad.
        if(isFinishing) {
            // No action required.
        } else {
            viewModel.ad.onPause()
        }
    }

    /**
     * Reapplies the same window setup that onCreate does.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        applyWindowFlags(window)

        EdgeToEdgeHelper.applyEdgeToEdge(window, container)
    }

    // key codes

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While the close button is hidden, Back is consumed and does nothing. Once it is shown,
        // the cases are tried in order: a skippable ad that can finish is dismissed; a closeable
        // ad that allows skipping asks first; a closeable or finishable ad sends event 6 and lets
        // default handling close the activity; anything else calls show on the ad.
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (viewModel.closeButtonVisible) {
                    when {
                        viewModel.skippable && viewModel.ad.canFinish() -> {
                            viewModel.dismiss()
                            return super.onKeyDown(keyCode, event)
                        }
                        viewModel.ad.isCloseable() && viewModel.canSkip -> {
                            showSkipDialog(
                                context = this,
                                onSkip = CloseCallback(this, 11)
                            )
                        }
                        viewModel.ad.isCloseable() || viewModel.ad.canFinish() -> {
                            callbackSender.send(6, null)
                            return super.onKeyDown(keyCode, event)
                        }
                        else -> {
                            viewModel.ad.show()
                        }
                    }
                }
                return true
            }
        }

        // Keys other than Back keep their default handling.
        return super.onKeyDown(keyCode, event)
    }

    // close button

    fun showCloseButton(delay: Duration?, onSkip: () -> Unit): Job = lifecycleScope.launch {
        // A null delay shows the button at once.
        delay?.let {
            conditionalDelay(LazyValueSupplier(this@FullscreenRendererActivity, 5) as () -> Boolean, it)
        }

        // The skip dialog is offered only while skipping is allowed and the ad cannot finish yet.
        // Otherwise a tap just finishes the ad, which tells the renderer (5/6) before the activity
        // closes.
        showCloseButtonWithSkipAction(
            if (viewModel.canSkip && !viewModel.ad.canFinish()) onSkip else null
        )
    }

    /**
     * Runs on Main because it changes views.
     */
    private fun showCloseButtonWithSkipAction(onSkip: (() -> Unit)?): Job =
        lifecycleScope.launch(Dispatchers.Main) {
            // This flag lets the back key act at all.
            viewModel.closeButtonVisible = true
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener {
                // onSkip is fixed when the button is shown, so a tap either asks through the
                // dialog or finishes the ad directly.
                if (onSkip != null) {
                    showSkipDialog(this@FullscreenRendererActivity, onSkip)
                } else {
                    viewModel.ad.finish()
                }
            }
        }

    // skip dialog

    private fun showSkipDialog(
        context: Context,
        onSkip: () -> Unit
    ) {
        // The dialog theme is applied by wrapping the context instead of passing a theme id to the
        // builder.
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.O7RendererTheme_Dialog))

        // With setCancelable(false), Back or an outside tap does not close the dialog, so one of
        // its two buttons must be chosen.
        builder
            .setTitle(context.getString(R.string.o7renderer_dialog_skip_video_title))
            .setMessage(context.getString(R.string.o7renderer_dialog_skip_video_body))
            .setCancelable(false)

            .setNegativeButton(
                context.getString(R.string.o7renderer_dialog_skip_video_skip),
                CloseDialogClickListener(this, onSkip)
            )

            .setPositiveButton(
                context.getString(R.string.o7renderer_dialog_skip_video_resume),
                DialogClickListener(this, 1)
            )

        val dialog = builder.create()

        // The window is added without taking focus, which keeps the hidden system bars from
        // reappearing when the dialog shows.
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )

        dialog.show()

        // The bars are hidden on the dialog's own window, which needs show to have created it.
        dialog.window?.let { window ->
            WindowInsetsControllerCompat(window, window.decorView).hide(WindowInsetsCompat.Type.systemBars())
            WindowCompat.setDecorFitsSystemWindows(window, false)
        }

        // Focus is turned back on after showing so the dialog's buttons can take input.
        dialog.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )

        // A dialog does not pause the activity under it, so the ad is paused here by hand.
        onPause()
    }

    // Helper

    private fun applyWindowFlags(window: Window?) {
        // Only when finished is set and on API 28 or newer, where layoutInDisplayCutoutMode
        // exists.
        if (viewModel.finished) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                )
                window?.attributes?.let { attributes ->
                    attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
        }
    }

    companion object {

        private var reference: WeakReference<FullscreenRendererActivity>? = null

        /**
         * Shared by every instance; an entry stays until the activity started with its id removes
         * it in onCreate.
         */
        private val adTags = mutableMapOf<Int, AdTag>()

        fun start(
            activity: Activity,
            config: AdTag,
            renderer: CallbackSender = CallbackSender()
        ) {
            val parent = activity
            val adTag = config
            val receiver = renderer
            // Set before the tag is stored, so onCreate's callbackSender finds this receiver.
            adTag.settings.callback = receiver

            // Starting a tag with the same hashCode as a stored one replaces that entry.
            val id = adTag.hashCode()

            val intent = Intent(parent, FullscreenRendererActivity::class.java)
            intent.putExtra("ad_tag_id", id)

            adTags[id] = adTag

            parent.startActivity(intent)
        }
    }
}
