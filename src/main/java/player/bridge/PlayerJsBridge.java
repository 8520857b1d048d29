package player.bridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import androidx.media3.exoplayer.analytics.g0_2;
import androidx.media3.exoplayer.analytics.g1_2;

import app.ads.runnables.AdEventRunnable;
import app.ads.runnables.DeferredAdRunnable;
import app.listener.ActionRunnable;
import app.listener.IntTaskRunnable;
import app.playback.NewsData;
import app.player4.MultiActionTask;
import app.player4.ViewVisibilityTask;

import callback.Callback;

import com.applovin.impl.m8_2;
import com.ironsource.gz_2;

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
        this.handler.post(new com.applovin.mediation.nativeAds.adPlacer.a_2(this, callback, timeoutThreshold));
    }

    //JS API

    @JavascriptInterface
    public final void destroy() {
        this.handler.post(new ActionRunnable(this, 10));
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
        g0_2 tickSnapshotTask = new g0_2(this.player, 19);
        final String[] result = new String[1];
        CountDownLatch latch = new CountDownLatch(1);
        this.handler.post(new m8_2(result, 8, tickSnapshotTask, latch));
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    @JavascriptInterface
    public final void init(String sourceUrl, String mimeType, int paramC) {
        this.handler.post(new gz_2(this, sourceUrl, mimeType, paramC));
    }

    @JavascriptInterface
    public final boolean isAudioFile() {
        return this.player.isAudioFile();
    }

    @JavascriptInterface
    public final void load() {
        this.handler.post(new MultiActionTask(this, 2));
    }

    @JavascriptInterface
    public final void mute(boolean muted) {
        this.handler.post(new MuteTask(this, muted));
    }

    @JavascriptInterface
    public final void pause() {
        this.handler.post(new AdEventRunnable(this.player, 1));
    }

    @JavascriptInterface
    public final void play() {
        this.handler.post(new DeferredAdRunnable(this.player, 1));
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
        this.handler.post(new g1_2(20, this, newId));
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
        this.handler.post(new androidx.media3.exoplayer.source.preload.c_2(this.player, 27));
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
