/*
 * Routes every click to one branch chosen by type. Each value from 0 to 12 has its own branch, and
 * any other value falls through to the overflow controls branch. Each branch casts target to the
 * one class it needs, so a handler built with a mismatched type throws ClassCastException on the
 * first click. Most branches only forward to the target's own view model or static helper.
 */
package ads.callbacks

import android.view.View
import com.applovin.impl.p1_2
import com.inmobi.media.E8
import com.ironsource.sdk.mediation.R
import com.jwplayer.ui.views.CenterControlsView
import com.jwplayer.ui.views.ControlbarView
import com.jwplayer.ui.views.MenuView
import com.jwplayer.ui.views.PlaylistView
import com.jwplayer.ui.views.VastAdsView
import com.ixtenix.felis.ui.dialog.ConfirmationDialogFragment
import app.navigation2.getNavigation
import com.smaato.sdk.richmedia.widget.ClosableView
import com.tornerel.tax.w.a.o_2
import gate.GatePrompt
import io.bidmachine.media3.ui.c_2
import playerui.OverflowControls
import tasks.ActionRunnable
import tv.superawesome.sdk.publisher.SAVideoActivity
import tv.superawesome.sdk.publisher.d_2
import ui.ActionItem
import webplayer.ScriptEvaluator
import java.util.Locale

// Click listener shared by several views; [type] picks the action applied to [target].
class ClickHandler2(
    @JvmField val target: Any,
    @JvmField val type: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val activity = target as SAVideoActivity
                val sa = activity.g
                val context = v.context
                // The runnable is built up front so it can run right away or be deferred behind
                // the gate prompt.
                val runnable = ActionRunnable(5, sa, context)
                // When sa.b is set, the listener is assigned before show, so the prompt already
                // holds the deferred runnable when it appears.
                if (sa.b) {
                    GatePrompt.listener = d_2(sa, runnable)
                    GatePrompt.show(context)
                } else {
                    runnable.run()
                }
            }

            1 -> {
                // The confirmation dialog's negative button (the fragment's own form).
                val dialog = target as ConfirmationDialogFragment
                // Result 2 is posted to navigation before the dialog is dismissed.
                dialog.getNavigation().setResult(2)
                dialog.dismiss()
            }

            2 -> {
                val a2 = target as p1_2
                p1_2.i(a2, v)
            }

            3 ->
                ClosableView.a(
                    target as ClosableView,
                    v,
                )

            4 -> {
                val viewModel = (target as CenterControlsView).r
                // Playback is toggled first, then the view model is told about the center click.
                viewModel.playback.toggle()
                viewModel.onCenterClicked()
            }

            5 -> {
                val viewModel = (target as ControlbarView).r
                // Reads the current toggle state at click time and sets its inverse.
                viewModel.setToggled(!viewModel.toggleState.current())
            }

            6 -> {
                val menuView = target as MenuView
                menuView.b.setVisible(false)
                menuView.d()
            }

            // Always selects the first playlist item, index 0.
            7 -> (target as PlaylistView).r.selectItem(0)

            8 -> {
                val viewModel = (target as VastAdsView).b
                val isAdPlaying = viewModel.isAdPlaying
                val bridge = viewModel.bridge
                // Both scripts differ only in the boolean. With an ad playing, it sends
                // playerInstance.pauseAd(true, {'reason':'interaction'}); otherwise the same call
                // with false.
                if (isAdPlaying) {
                    (bridge.engine as ScriptEvaluator).evaluate(
                        "playerInstance.pauseAd(true, {'reason':'" + "interaction".lowercase(Locale.US) + "'});",
                        true,
                    )
                } else {
                    (bridge.engine as ScriptEvaluator).evaluate(
                        "playerInstance.pauseAd(false, {'reason':'" + "interaction".lowercase(Locale.US) + "'});",
                        true,
                    )
                }
            }

            9 ->
                o_2.a(
                    target as o_2,
                    v,
                )

            10 -> {
                val holder = target as c_2.f_2
                val bindingAdapterPosition = holder.bindingAdapterPosition
                val captionsAdapter = holder.`this$0`
                val anchor = captionsAdapter.A
                // Position 0 opens list h and position 1 opens list j, both anchored at A. Any
                // other position, for example 2, dismisses l instead.
                if (bindingAdapterPosition == 0) {
                    captionsAdapter.d(captionsAdapter.h, anchor)
                } else if (bindingAdapterPosition != 1) {
                    captionsAdapter.l.dismiss()
                } else {
                    captionsAdapter.d(captionsAdapter.j, anchor)
                }
            }

            11 ->
                E8.a(
                    target as E8,
                    v,
                )

            12 -> (target as ActionItem).onClick.invoke()

            else -> {
                val controls = target as OverflowControls
                // The hide timer resets on every click, including clicks on views whose id matches
                // neither overflow button.
                controls.resetHideTimer()
                if (v.id == R.id.exo_overflow_show) {
                    controls.showAnimator.start()
                } else if (v.id == R.id.exo_overflow_hide) {
                    controls.hideAnimator.start()
                }
            }
        }
    }
}
