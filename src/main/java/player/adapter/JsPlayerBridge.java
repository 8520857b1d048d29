/*
 * Exposes a PlayerApi to page JavaScript through @JavascriptInterface methods. Commands are
 * wrapped in small Runnable tasks and posted to the handler, so they reach the player on the
 * handler's thread in the order they were called. The getters instead read the wrapped player
 * directly on the calling thread, except getWebTickData, which waits for the handler. The
 * constructor posts the interface registration, and setLocale and getCaptions are not exposed to
 * the page.
 */
package player.adapter;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.widget.h1_2;

import com.ironsource.mt_2;

import app.callbacks.RetryDialogCallback;
import app.commands.CommandTask;
import app.handlers.ArgumentTask;
import app.jobs.DispatchTask;
import app.player.Captions;
import app.tasks3.ValueRunnable;
import app.tasks4.RunnableTask;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Обертка, вокруг нашего exoplayer, которая позволят запускать методы плеера из скрипта на странице
 */
public final class JsPlayerBridge implements PlayerApi {

    /**
     * Thread the player is driven on; tasks posted here run one at a time in posting order, so a
     * page calling setSource then play gets them applied in that order.
     */
    public final Handler handler;
    /**
     * The wrapped player; the task classes reach it through bridge.player when they run.
     */
    public final PlayerApi player;

    /**
     * Конструктор обертки, поскольку мы может управлять плеером только находясь в UI потоке,
     * нам передается его объект для выполнения методов из другого потока
     * @param handler объект для работы с UI потоком
     * @param player наш плеер
     */
    public JsPlayerBridge(Handler handler, PlayerApi player, int index, WebView webView) {
        this.handler = handler;
        this.player = player;
        // Registration is posted too, so the page can see this object only once the handler has
        // run JsInterfaceRegistrar.
        handler.post(new JsInterfaceRegistrar(this, webView, index));
    }

    /**
     * Прервывает воспроизведение
     */
    @Override
    @JavascriptInterface
    public final void stop() {
        handler.post(new com.amazon.device.ads.MainThreadTask(player, 11));
    }

    /**
     * Ставит на паузу
     */
    @Override
    @JavascriptInterface
    public final void pause() {
        handler.post(new h1_2(player, 16));
    }

    /**
     * Начинает воспроизведение
     */
    @Override
    @JavascriptInterface
    public final void play() {
        handler.post(new CommandTask(player, 19));
    }

    @Override
    @JavascriptInterface
    public final boolean supports(String json) {
        // Runs synchronously on the caller's thread rather than through the handler, since the
        // result must be returned to the page.
        return player.supports(json);
    }

    @Override
    @JavascriptInterface
    public final void init(String providerId, String json, int subtitles) {
        handler.post(new mt_2(this, providerId, json, subtitles));
    }

    @Override
    @JavascriptInterface
    public final void seek(float position) {
        // Only the position is captured here; the seek happens later on the handler thread, so
        // this call returns before the player has moved.
        handler.post(new SeekTask(this, position));
    }

    @Override
    @JavascriptInterface
    public final float getPositionJS() {
        // Read straight from the player on the JavaScript calling thread, without the handler; the
        // other simple getters below work the same way.
        return player.getPositionJS();
    }

    @Override
    @JavascriptInterface
    public final float getCurrentPositionJS() {
        return player.getCurrentPositionJS();
    }

    @Override
    @JavascriptInterface
    public final float getDurationJS() {
        return player.getDurationJS();
    }

    @Override
    @JavascriptInterface
    public final int getBufferPercentage() {
        return player.getBufferPercentage();
    }

    @Override
    @JavascriptInterface
    public final String getProviderId() {
        return player.getProviderId();
    }

    @Override
    @JavascriptInterface
    public final void setPlaybackRate(float rate) {
        handler.post(new PlaybackRateTask(this, rate));
    }

    @Override
    @JavascriptInterface
    public final int getTickInterval() {
        return player.getTickInterval();
    }

    @Override
    @JavascriptInterface
    public final void setSubtitlesTrack(int track) {
        handler.post(new ValueRunnable(this, track, 1));
    }

    @Override
    public final void setLocale(Locale locale) {

    }

    /**
     * Запрашивает данные в UI потоке и ждет результата
     */
    @Override
    @JavascriptInterface
    public final String getWebTickData() {
        PlayerApi playerApi = player;
        final String[] data = new String[1];
        // The array and latch are handed to the posted task; this thread blocks in await until the
        // latch is counted down, then returns whatever is in data[0], which is null if nothing was
        // stored.
        CountDownLatch latch = new CountDownLatch(1);
        handler.post(new RetryDialogCallback(data, new com.appsflyer.internal.a_2(playerApi), latch, 13));
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return data[0];
    }

    @Override
    @JavascriptInterface
    public final boolean isAudioFile() {
        return player.isAudioFile();
    }

    @Override
    public final Captions getCaptions() {
        return null;
    }

    @Override
    @JavascriptInterface
    public final void volume(float level) {
        handler.post(new VolumeTask(this, level));
    }

    @Override
    @JavascriptInterface
    public final void setProviderId(String providerId) {
        handler.post(new ArgumentTask(this, providerId, 17));
    }

    @Override
    @JavascriptInterface
    public final void setCurrentAudioTrack(int track) {
        handler.post(new RunnableTask(this, track, 1));
    }

    @Override
    @JavascriptInterface
    public final void mute(boolean muted) {
        handler.post(new MuteTask(this, muted));
    }

    @Override
    @JavascriptInterface
    public final void destroy() {
        handler.post(new com.amazon.device.ads.h_2(this, 16));
    }

    @Override
    @JavascriptInterface
    public final void load() {
        handler.post(new DispatchTask(this, 16));
    }

    @Override
    @JavascriptInterface
    public final String getAudioTracks() {
        return player.getAudioTracks();
    }

    @Override
    @JavascriptInterface
    public final int getCurrentAudioTrack() {
        return player.getCurrentAudioTrack();
    }

    @Override
    @JavascriptInterface
    public final void setSource(String url, String contentType, String title, float startPosition, boolean autoPlay, float duration) {
        // All six arguments are copied into SetSourceTask, which calls player.setSource with them
        // on the handler thread.
        handler.post(new SetSourceTask(this, url, contentType, title, startPosition, autoPlay, duration));
    }

    @Override
    @JavascriptInterface
    public final void setCurrentQuality(int quality) {
        // Kind 0 selects the QualityTask branch that calls player.setCurrentQuality with the
        // value.
        handler.post(new QualityTask(this, quality, 0));
    }

    @Override
    @JavascriptInterface
    public final String getQualityLevels() {
        return player.getQualityLevels();
    }

    public interface BridgeMarker {}
}
