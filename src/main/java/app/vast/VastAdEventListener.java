/*
 * Forwards VAST activity callbacks to one ad object, converting show errors and handling click
 * targets. Close and finish each have an optional tracker: when present, its destruction is handed
 * to AndroidUtils.execute before the ad is notified.
 */
package app.vast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.NewsData;
import app.errors.AdShowError;
import app.errors.CachedResponseLogTask;
import app.links.CachedAdResponse;
import app.media.DestroyTask;
import app.media.OmidTrackerBase;
import app.media.VideoOmidTracker;
import app.utils.AndroidUtils;
import app.vastactivity.VastActivityListener;
import app.vasterrors.VastShowError;

import io.bidmachine.iab.vast.activity.VastActivity;
import io.bidmachine.iab.vast.activity.VastView;

public final class VastAdEventListener implements VastActivityListener {

    @NonNull
    public final NewsData ad;
    @Nullable
    public final VideoOmidTracker finishTracker;
    @Nullable
    public final OmidTrackerBase closeTracker;

    public VastAdEventListener(@NonNull NewsData ad, @Nullable VideoOmidTracker finishTracker, @Nullable OmidTrackerBase trackCloseTracker) {
        this.ad = ad;
        this.finishTracker = finishTracker;
        this.closeTracker = trackCloseTracker;
    }

    @Override
    public final void onShowFailed(@NonNull VastShowError error) {
        // The VAST-level error is converted to the ad-level type before reporting.
        AdShowError adShowError = CachedResponseLogTask.toShowError(error);
        ad.onAdShowFailed(adShowError);
    }

    @Override
    public final void onClick(@NonNull VastActivity model, @NonNull VastView context, @Nullable String platform) {
        ad.onAdClicked();
        // A non-null click target goes to CachedAdResponse.openUrl with a callback built around
        // the view; otherwise the view's r method is called.
        if (platform != null) {
            CachedAdResponse.openUrl(model, platform, new androidx.media3.exoplayer.source.preload.b_2(context, 3));
        } else {
            context.r();
        }
    }

    @Override
    public final void onShown() {
        ad.onAdShown();
    }

    @Override
    public final void onClosed() {
        // A null tracker skips only the destroy task; onAdClosed is called either way.
        if (closeTracker != null) {
            AndroidUtils.execute(new DestroyTask(closeTracker));
        }
        ad.onAdClosed();
    }

    @Override
    public final void onFinished() {
        // Same pattern for the finish tracker, which is separate from the close tracker.
        if (finishTracker != null) {
            AndroidUtils.execute(new DestroyTask(finishTracker));
        }
        ad.onAdFinished();
    }
}
