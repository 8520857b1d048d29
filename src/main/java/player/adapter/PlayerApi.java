package player.adapter;

import app.player.Captions;

import java.util.Locale;

/**
 * Интерфейс для создания обертки над плеером, который определяет методы,
 * которые мы хотим предоставить для управления плеером из JS
 */
public interface PlayerApi {

    /**
     * Метод для остановки воспроизведения
     */
    void stop();

    /**
     * Метод для паузы
     */
    void pause();

    /**
     * Метод запуска воспроизведения
     */
    void play();

    /**
     * JsPlayerBridge posts this call to its handler, so it runs after any calls posted before it.
     */
    void init(String providerId, String json, int subtitles);

    /**
     * Перемотка воспроизведения на указанный момент
     *
     * @param position позиция, куда нужно перемотать
     */
    void seek(float position);

    void load();

    /**
     * Все плееры должны уметь определять длительность и позицию воспроизведения
     *
     * @return длительность
     */
    float getDurationJS();

    /**
     * Seconds; AbstractWebPlayer divides getPosition() milliseconds by 1000.
     */
    float getPositionJS();

    /**
     * Seconds, like getPositionJS, but taken from getCurrentTime().
     */
    float getCurrentPositionJS();

    /**
     * Все плеер должны уметь вовзращать процент загрузки
     *
     * @return процент загрузки
     */
    int getBufferPercentage();

    /**
     * AbstractWebPlayer returns null until setProviderId has been called.
     */
    String getProviderId();

    /**
     * Метод для изменения скорости воспроизведения
     *
     * @param rate скорость воспроизведения
     */
    void setPlaybackRate(float rate);

    void setSubtitlesTrack(int track);

    /**
     * Все плеер должны уметь возвращать текущий поток и получать данные об альтернативных
     *
     * @return строка со всеми альтернативными потоками и их названиями
     */
    String getAudioTracks();

    int getCurrentAudioTrack();

    void setCurrentAudioTrack(int track);

    /**
     * JSON array string; AbstractWebPlayer returns "[]" when there are no levels.
     */
    String getQualityLevels();

    void setCurrentQuality(int quality);

    /**
     * Все плеер должны позволять приглушать или же наоборот включать громкость
     *
     * @param muted true - приглушить, false - включить
     */
    void mute(boolean muted);

    /**
     * Все плеера должны позволять устанавливать уровень громкости
     *
     * @param level уровень громкости
     */
    void volume(float level);

    /**
     * Метод установки источника видеофайла
     *
     * @param url              ссылка на видеофайл
     * @param contentType      тип файла
     * @param title            заголовок ролика
     * @param startPosition    позиция, начиная с которой нужно начать воспроизведение
     * @param autoPlay         true - воспроизведение начнется сразу
     * @param duration         длительность ролика
     */
    void setSource(String url, String contentType, String title, float startPosition, boolean autoPlay,
                   float duration);

    void destroy();

    /**
     * Polling interval for JS; getWebTickData is what JS reads on each tick.
     */
    int getTickInterval();

    /**
     * JSON string with bufferPercent, position, currentTime and duration, times in seconds.
     */
    String getWebTickData();

    boolean isAudioFile();

    /**
     * AbstractWebPlayer returns false instead of throwing when the JSON cannot be parsed.
     */
    boolean supports(String json);

    void setProviderId(String providerId);

    void setLocale(Locale locale);

    /**
     * JsPlayerBridge always returns null here.
     */
    Captions getCaptions();
}
