package player.bridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import android.view.View;

import app.listener.IntTaskRunnable;
import app.playback.ExoPlayerController;
import app.playback.NewsData;
import app.player.control.LoadState;
import app.player4.ExoPlayerHolder;
import app.player4.ViewVisibilityTask;

import callback.Callback;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

import parser.MediaParser;

/**
 * JavaScript interface for the WebView player. These methods are called on a WebView background
 * thread, so every change to the player is posted to handler. The simple getters read the state
 * directly.
 */
public final class PlayerJsBridge implements PlayerStateSource {

    public final Handler handler;
    public final ControllerState player;

    public PlayerJsBridge(Handler mainHandler, ControllerState playerState, int timeoutThreshold, Callback callback) {
        this.handler = mainHandler;
        this.player = playerState;

        // Initialisation is also posted, so it runs on the handler thread after the constructor
        // returns.
        // The merged group com.applovin.mediation.nativeAds.adPlacer.a_2 (in no file) is run here:
        // the bridge is registered on the page under its player's index (each player of one page
        // needs its own index, or a later one replaces the earlier).
        this.handler.post(() -> callback.addJavascriptInterface(this, "exoPlayerProvider" + timeoutThreshold));
    }

    //JS API

    @JavascriptInterface
    public final void destroy() {
        // Case 10 of app.listener.ActionRunnable (a merged group in no file), run here: the player is
        // released.
        this.handler.post(() -> this.player.stop());
    }

    /**
     * Always null here, so callers must cope with a missing item.
     */
    @Override
    public final NewsData getMediaItem() {
        return null;
    }

    /**
     * Fixed reply: no audio tracks are reported, and getCurrentAudioTrack always returns 0.
     */
    @JavascriptInterface
    public final String getAudioTracks() {
        return "[]";
    }

    @JavascriptInterface
    public final int getBufferPercentage() {
        return this.player.getBufferPercentage();
    }

    @JavascriptInterface
    public final int getCurrentAudioTrack() {
        return 0;
    }

    @JavascriptInterface
    public final float getCurrentPositionJS() {
        return this.player.getCurrentPositionSeconds();
    }

    @JavascriptInterface
    public final float getDurationJS() {
        return this.player.getDurationSeconds();
    }

    @JavascriptInterface
    public final float getPositionJS() {
        return this.player.getPositionSeconds();
    }

    @Override
    @JavascriptInterface
    public final String getProviderId() {
        return this.player.providerId;
    }

    /**
     * Fixed reply: no quality levels are exposed.
     */
    @JavascriptInterface
    public final String getQualityLevels() {
        return "[]";
    }

    @JavascriptInterface
    public final int getTickInterval() {
        return 100;
    }

    /**
     * Synchronous call: the snapshot work is posted and the caller blocks on the latch until
     * result[0] is filled. Calling this on the handler's own thread would block forever, because
     * the posted work could never run.
     */
    @JavascriptInterface
    public final String getWebTickData() {
        final String[] result = new String[1];
        CountDownLatch latch = new CountDownLatch(1);
        // Case 8 of com.applovin.impl.m8_2 with case 19 of androidx.media3.exoplayer.analytics.g0_2
        // (merged groups in no file; m8_2's case 7 is app/ads/response/AssetCacheCallback's), run
        // here: the player's tick snapshot is stored, then the latch is counted down.
        final ControllerState tickSnapshotTask = this.player;
        this.handler.post(() -> {
            result[0] = tickSnapshotTask.getWebTickData();
            latch.countDown();
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    @JavascriptInterface
    public final void init(String sourceUrl, String mimeType, int paramC) {
        // The merged group com.ironsource.gz_2 (in no file) is run here: the player takes the page's
        // item, its provider id and index.
        this.handler.post(() -> this.player.init(sourceUrl, mimeType, paramC));
    }

    @JavascriptInterface
    public final boolean isAudioFile() {
        return this.player.isAudioFile();
    }

    @JavascriptInterface
    public final void load() {
        // Case 2 of the merged group app.player4.MultiActionTask, run here while the group is out of
        // the build (its other cases need the news precache, ad loaders and IMA teardown classes);
        // back to new MultiActionTask(this, 2) once the group is in. The group's loadStateListener
        // and mediaId are the state's logger (the page's 'state' event) and provider id, its
        // playback.activate() the player's prepare without playing, the previous PlayerSession's
        // release() the previous player's stop().
        this.handler.post(() -> {
            ControllerState controllerState = this.player;
            // The page hears LOADING before the flags below are reset.
            controllerState.logger.notifyState(controllerState.providerId, LoadState.LOADING);
            if (!controllerState.isActive()) {
                controllerState.initPlayer(false);
                SetupListener setupListener = controllerState.setupListener;
                Object previous = setupListener.setupResult;
                // Release the previously active player before this one takes its place.
                if (previous != null && previous != controllerState) {
                    ((ControllerState) previous).stop();
                }
                setupListener.setupResult = controllerState;
            }
            // A reload after completion or failure starts clean, loading and not playing.
            controllerState.completed = false;
            controllerState.failed = false;
            controllerState.setLoading(true);
            controllerState.setPlaying(false);
        });
    }

    @JavascriptInterface
    public final void mute(boolean muted) {
        this.handler.post(new MuteTask(this, muted));
    }

    @JavascriptInterface
    public final void pause() {
        // Case 1 of the merged group app.ads.runnables.AdEventRunnable, run here while the group is
        // out of the build (its other cases need ad SDKs' private members); back to
        // new AdEventRunnable(this.player, 1) once the group is in. Its playerController is the
        // state's controller, its stateListener and mediaId the logger and provider id.
        this.handler.post(() -> {
            ControllerState osvs4 = this.player;
            ExoPlayerController controller = osvs4.controller;
            if (controller != null) {
                controller.setPlayWhenReady(false);
                osvs4.logger.notifyState(osvs4.providerId, LoadState.PAUSED);
            }
        });
    }

    @JavascriptInterface
    public final void play() {
        this.handler.post(() -> play(this.player));
    }

    /**
     * Case 1 of the merged group app.ads.runnables.DeferredAdRunnable, run here while the group is
     * out of the build (its other cases need ad SDKs' private members); back to
     * new DeferredAdRunnable(this.player, 1) once the group is in. Its setupHolder is the state's
     * setupListener, the previous ActivePlayer's deactivate() the previous player's stop(), its
     * playerView the host's surface holder (resetPendingSurface clears its attached flag) and its
     * playerController the state's controller. Its renderer refresh and seek-range resend have no
     * member in the state yet.
     */
    private static void play(ControllerState player) {
        // Make this player the active one, deactivating the previous one.
        SetupListener setups = player.setupListener;
        Object previous = setups.setupResult;
        if (previous != null && previous != player) {
            ((ControllerState) previous).stop();
        }
        setups.setupResult = player;
        ExoPlayerHolder wrap = player.player.surfaceState;
        boolean playWhenReady = true;
        player.pinned = true;
        if (wrap.aspectRatioLayout != null) {
            wrap.aspectRatioLayout.setVisibility(View.VISIBLE);
        }
        if (player.controller != null) {
            wrap.attached = false;
            player.controller.setPlayWhenReady(playWhenReady);
        } else {
            wrap.attached = false;
            player.initPlayer(false);
            player.setAutoPlay(playWhenReady);
        }
        // Run this step again later when playback did not start now.
        if (!playWhenReady) {
            player.pendingActions.add(() -> play(player));
        }
    }

    @JavascriptInterface
    public final void seek(float position) {
        this.handler.post(new SeekTask(this, position));
    }

    @JavascriptInterface
    public final void setCurrentAudioTrack(int trackIndex) {
        this.handler.post(new SetAudioTrackTask(this, trackIndex));
    }

    @JavascriptInterface
    public final void setCurrentQuality(int quality) {
        this.handler.post(new ViewVisibilityTask(this, quality, 1));
    }

    @JavascriptInterface
    public final void setPlaybackRate(float rate) {
        this.handler.post(new SetPlaybackRateTask(this, rate));
    }

    @JavascriptInterface
    public final void setProviderId(String newId) {
        // Case 20 of the merged group androidx.media3.exoplayer.analytics.DispatchRunnable (its
        // name here g1_2), run here while the group is out of the build (its other cases need ad
        // SDKs' members); its player.value is the state's provider id.
        this.handler.post(() -> this.player.providerId = newId);
    }

    @JavascriptInterface
    public final void setSource(String url, String mimeType, String sourceType, float duration, boolean autoPlay, float startPosition) {
        this.handler.post(new SetSourceTask(this, url, mimeType, sourceType, duration, autoPlay, startPosition));
    }

    @Override
    @JavascriptInterface
    public final void setSubtitlesTrack(int trackIndex) {
        this.handler.post(new IntTaskRunnable(this, trackIndex));
    }

    @JavascriptInterface
    public final void stop() {
        // Case 27 of the merged group androidx.media3.exoplayer.source.preload.c_2, run here while
        // the group is out of the build (its other cases need ad SDKs' members); its
        // player.bridge.i_2.y() is the state's stop().
        this.handler.post(() -> this.player.stop());
    }

    /**
     * Parses on the calling thread and never touches the player. Malformed JSON gives false, and
     * true needs the parser to yield a source.
     */
    @JavascriptInterface
    public final boolean supports(String payload) {
        boolean supported = false;
        try {
            supported = MediaParser.parse(new JSONObject(payload)).source != null;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return supported;
    }

    @JavascriptInterface
    public final void volume(float volume) {
        this.handler.post(new SetVolumeTask(this, volume));
    }
}
