/*
 * Tracks a video ad through an OMID session by turning player and tracking callbacks into posted
 * tasks. Every callback except notifyLoaded posts its work through AndroidUtils. The start,
 * third-quartile, skip and volume tasks read the shared mediaEvents and do nothing when it is
 * null. attachSession posts work that carries the resource holder and the friendly obstruction
 * list.
 */
package app.media;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.u_2;
import androidx.lifecycle.m1_2;

import app.ui.MediaActionTask;

import com.iab.omid.library.appodeal.adsession.AdEvents;
import com.iab.omid.library.appodeal.adsession.media.Position;
import com.iab.omid.library.appodeal.adsession.media.VastProperties;

import ads5.AdRunnable;

import callbacks.CallbackRunnable;
import events.EventRunnable;
import player.VideoPlayerListener;
import tracking.MediaEventTracker;
import tracking.ResourceHolder;
import util.AndroidUtils;
import util.ErrorLogger;

import java.util.ArrayList;

public final class VideoOmidTracker extends AdSessionTracker<View> implements VideoPlayerListener, MediaEventTracker {

    /**
     * When null, notifyLoaded reports the media as non-skippable; otherwise its value becomes the
     * VAST skip offset.
     */
    @Nullable
    public Float skipOffset;
    /**
     * A raw list that attachSession hands by reference, together with this tracker, to posted
     * work.
     */
    @NonNull
    public final ArrayList friendlyObstructions = new ArrayList();

    public VideoOmidTracker() {
        super(false);
    }

    @Override
    public final void notifyImpression() {
        AndroidUtils.post(new u_2(this, 3));
    }

    @Override
    public final void notifyThirdQuartile() {
        AndroidUtils.post(new ThirdQuartileTask(this));
    }

    @Override
    public final void startTracking(float f, float f2) {
        // The arguments go to MediaStartTask as the duration in milliseconds and the volume.
        AndroidUtils.post(new MediaStartTask(this, f, f2));
    }

    @Override
    public void attachSession(@NonNull final ResourceHolder originalResHolder) {
        // The outer posted task posts two more in order, one with the resource holder and then one
        // with the obstruction list, and logs any error raised while posting them.
        AndroidUtils.post(new Runnable() {

            @Override
            public void run() {
                final VideoOmidTracker tracker = VideoOmidTracker.this;
                try {
                    ResourceHolder resHolder = originalResHolder;
                    AndroidUtils.post(new m1_2(tracker, resHolder));
                    final ArrayList list = tracker.friendlyObstructions;
                    AndroidUtils.post(new com.unity3d.scar.adapter.common.i_2(4, tracker, list));
                } catch (Throwable th) {
                    ErrorLogger.log(th);
                }
            }
        });
    }

    @Override
    public final void notifyLoaded(@NonNull AdEvents adEvents) throws Throwable {
        Float f = this.skipOffset;
        // Runs on the caller's thread and lets errors escape. For example, a skipOffset of 5.0
        // gives skippable properties with offset 5.0, autoplay true and standalone position.
        adEvents.loaded(f == null ? VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE) : VastProperties.createVastPropertiesForSkippableMedia(f, true, Position.STANDALONE));
        AdSessionTracker.logEvent("onAdLoaded");
    }

    @Override
    public final void notifySkipped() {
        AndroidUtils.post(new SkipTask(this));
    }

    @Override
    public final void notifyMidpoint() {
        AndroidUtils.post(new MediaActionTask(this, 2));
    }

    @Override
    public final void notifyVolumeChanged(float f) {
        AndroidUtils.post(new VolumeChangeTask(this, f));
    }

    @Override
    public final void onVideoCompleted() {
        AndroidUtils.post(new AdRunnable(this, 1));
    }

    @Override
    public final void onVideoPaused() {
        AndroidUtils.post(new CallbackRunnable(this, 1));
    }

    @Override
    public final void onVideoResumed() {
        AndroidUtils.post(new EventRunnable(this, 1));
    }
}
