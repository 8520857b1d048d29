/*
 * Kind 0 toggles ad pause: it negates view.m, stores the result in the ad config and sends it in a
 * pauseAd script call to the gated player. Any other kind handles an ad click. It cancels the
 * queued hide first. Then, while an ad is playing and lastEventId is non-empty, it fires the
 * instream click script and opens that URI in a new task. If the player is in the PLAYING state,
 * it also sets mode 3 on both playerState and configProvider.
 */
package app.clicks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jwplayer.ui.views.VastAdsView;

import app.player.control.EditionGatedPlayer;
import app.player.ui.AdPresenter;
import app.playback3.AdStateTracker;
import app.ui.controls.ControlsVisibilityManager;
import playback.PlayerState;

// Routes VAST ad overlay taps to the ad presenter.

public final class VastAdsClickListener implements View.OnClickListener {

    public final int kind;
    public final VastAdsView view;

    public VastAdsClickListener(VastAdsView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                AdPresenter adPresenter = this.view.b;
                // A true view.m sends pauseAd(false), and a false one sends pauseAd(true).
                boolean resume = !this.view.m;
                adPresenter.adConfig.setPaused(resume);
                ((EditionGatedPlayer) adPresenter.adRenderState.player).invokeGated("playerInstance.pauseAd(" + resume + ");", true);
                return;
            }
            default: {
                AdPresenter adPresenter = this.view.b;
                ControlsVisibilityManager controlsManager = adPresenter.playbackController;
                Runnable hideRunnable = controlsManager.hideRunnable;
                if (hideRunnable != null) {
                    // Cancels the manager's queued hideRunnable on its handler; a null runnable
                    // means nothing is queued.
                    controlsManager.handler.removeCallbacks(hideRunnable);
                }
                AdStateTracker adStateTracker = adPresenter.adViewController;
                if (adStateTracker.adPlaying) {
                    String clickUri = adStateTracker.lastEventId;
                    // Nothing happens without a click URI, including the click script below.
                    if (clickUri == null || clickUri.isEmpty()) {
                        return;
                    }
                    ((EditionGatedPlayer) adStateTracker.adState.player).invokeGated("playerInstance.get('instream').trigger('instreamClick');", true);
                    String uri = adStateTracker.lastEventId;
                    if (uri.startsWith("//")) {
                        uri = "https:" + uri;
                    }
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
                    // This flag lets startActivity work from a context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adStateTracker.context.startActivity(intent);
                    PlayerState expectedState = PlayerState.PLAYING;
                    // The mode is changed only if the player is in the PLAYING state when the
                    // browser is launched.
                    if (adStateTracker.eventBus.state == expectedState) {
                        adStateTracker.playerState.mode = 3;
                        adStateTracker.configProvider.setMode(3);
                    }
                }
                return;
            }
        }
    }

}
