package player.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.jwplayer.api.c.a.o_2;
import com.jwplayer.pub.api.media.playlists.MediaType;

import media.MediaTypes;

import org.json.JSONException;
import org.json.JSONObject;

import webbridge.ApiBridge;

/**
 * Абстрактная обертка для плеера, в частности реализующая интерфейс
 * для js для унифицированного доступа к плееру
 */
public abstract class AbstractWebPlayer implements PlayerApi {

    /**
     * Final; every url passed to setSource goes through session.a before it is stored in
     * sourceUrl.
     */
    public final com.jwplayer.a.b.c_2 session;
    public ApiBridge listener;
    @Nullable public String providerId;
    public int mediaType;
    @Nullable public String sourceUrl;

    public AbstractWebPlayer(ApiBridge listener, com.jwplayer.a.b.c_2 session) {
        this.listener = listener;
        this.session = session;
    }

    /**
     * Возвращает текущее время проигрыша в секундах
     * @return float - текущее время проигрыша
     */
    @Override
    public float getCurrentPositionJS() {
        // Subclasses report milliseconds and JS gets seconds, e.g. 1500 ms becomes 1.5.
        return getCurrentTime() / 1000.f;
    }

    @Override
    public float getDurationJS() {
        return getDuration() / 1000.f;
    }

    @Override
    public float getPositionJS() {
        return getPosition() / 1000.f;
    }

    /**
     * Default for players that do not track buffering; getWebTickData sends this value to JS as
     * bufferPercent.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    @Nullable
    public String getProviderId() {
        return providerId;
    }

    @Override
    public String getQualityLevels() {
        // "[]" is an empty JSON array, so JS can parse the result even when the player has no
        // quality levels.
        return "[]";
    }

    @Override
    public int getCurrentAudioTrack() {
        return 0;
    }

    @Override
    public String getAudioTracks() {
        return "[]";
    }

    /**
     * Final, so every subclass reports the same tick interval to JS.
     */
    @Override
    public final int getTickInterval() {
        return 100;
    }

    @Override
    public String getWebTickData() {
        // Snapshot that JS polls on each tick. All times are in seconds, the same scale as the *JS
        // getters.
        JSONObject object = new JSONObject();
        try {
            object.put("bufferPercent", getBufferPercentage());
            object.put("position", getPosition() / 1000.f);
            object.put("currentTime",getCurrentTime() / 1000.f);
            object.put("duration", getDuration() / 1000.f);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public boolean isAudioFile() {
        return false;
    }

    @Override
    public void mute(boolean muted) {}

    /**
     * Метод для паузы
     */
    @Override
    public void pause() {
    }

    /**
     * Метод запуска воспроизведения
     */
    @Override
    public void play() {}

    /**
     * Перемотка воспроизведения на указанный момент
     * @param position позиция, куда нужно перемотать
     */
    @Override
    public void seek(float position) {
    }

    /**
     * Метод для остановки воспроизведения
     */
    @Override
    public void stop() {}

    @Override
    public void setPlaybackRate(float rate) {

    }

    @Override
    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    /**
     * Метод установки источника видеофайла
     * @param url ссылка на видеофайл
     * @param contentType тип файла
     * @param title заголовок ролика
     * @param startPosition позиция, начиная с которой нужно начать воспроизведение
     * @param autoPlay true - воспроизведение начнется сразу
     * @param duration длительность ролика
     */
    @Override
    @CallSuper
    public void setSource(String url, String contentType, String title, float startPosition, boolean autoPlay, float duration) {
        // sourceUrl holds the result of session.a, not the raw url. Subclasses must call super so
        // sourceUrl and mediaType are set.
        sourceUrl = session.a(url);
        mediaType = MediaTypes.fromContentType(contentType);
    }

    /**
     * Возвращает длительность ролика в милисекундах
     * @return long - длительность ролика
     */
    public abstract long getDuration();

    /**
     * Возвращает позицию проигрывания в милисекундах
     * @return long - позиция проигрыша
     */
    public abstract long getPosition();

    /**
     * Возвращает текущее время плейбека в милисекундах
     * @return long - текущее время
     */
    public abstract long getCurrentTime();

    @Override
    public boolean supports(String json) {
        boolean isValid;
        try {
            // True only when the JSON parses and yields a media type. A parse error or a null type
            // both give false.
            MediaType jwMediaType = new o_2().parseJson_2(json).getType();
            isValid = (jwMediaType != null);
        } catch (JSONException e) {
            e.printStackTrace();
            return  false;
        }
        return isValid;
    }
}
