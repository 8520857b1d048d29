package ads.bridge;

import java.util.HashMap;
import java.util.Map;

public enum VideoEvent {

    VIDEO_VIEW_ON_TOP("videoViewOnTopOfViewStack"),

    VIDEO_CACHING_STARTED("videoCachingStarted"),

    VIDEO_CACHING_ENDED("videoCachingEnded"),

    /**
     *  The video had been preloaded.
     */
    VIDEO_PRELOADED("videoPreloaded"),

    VIDEO_PLAY("videoPlay"),

    /**
     *  The beginning of the video started.
     */
    VIDEO_STARTED("videoStarted"),

    /**
     *  The first quartile of the video.
     */
    VIDEO_FIRST_QUARTILE("videoFirstQuartile"),

    /**
     * The midpoint of the video.
     */
    VIDEO_MIDPOINT("videoMidpoint"),

    /**
     * The third quartile of the video.
     */
    VIDEO_THIRD_QUARTILE("videoThirdQuartile"),

    /**
     *  The video completion.
     */
    VIDEO_COMPLETED("videoCompleted"),

    /**
     * The video skipped.
     */
    VIDEO_SKIPPED("videoSkipped"),

    /**
     * The video paused.
     */
    VIDEO_PAUSED("videoPaused"),

    /**
     * The video resumed.
     */
    VIDEO_RESUMED("videoResumed"),

    /**
     * The video clicked.
     */
    VIDEO_CLICKED("videoClicked"),

    /**
     * The video shown.
     */
    VIDEO_SHOWN("videoShown"),

    /**
     * The video closed.
     */
    VIDEO_CLOSED("videoClosed"),

    /**
     * The video muted.
     */
    VIDEO_MUTED("videoMuted"),

    /**
     *  The video unmuted.
     */
    VIDEO_UNMUTED("videoUnmuted"),

    /**
     *  The video replayed.
     */
    VIDEO_REPLAYED("videoReplayed"),

    /**
     *  The video error.
     */
    VIDEO_ERROR("videoError"),

    VIDEO_PRELOAD_FAILED("videoPreloadFailed"),

    VIDEO_END_CARD_SHOW("videoEndCardShow"),

    VIDEO_END_CARD_CLICK("videoEndCardClick"),

    VIDEO_END_CARD_CLOSE("videoEndCardClose"),

    /**
     * UNDEFINED is also keyed, under its own string; names not in the map still give null from
     * eventsByName.
     */
    UNDEFINED("undefined");

    /**
     * The static block runs after all constants exist, so every constant, UNDEFINED included, is
     * in the map.
     */
    public static final Map<String, VideoEvent> eventsByName = new HashMap<>();

    static {
        for (VideoEvent event : VideoEvent.values()) {
            eventsByName.put(event.stringValue, event);
        }
    }

    /**
     * Must stay unique across constants, since a duplicate would replace the earlier entry in
     * eventsByName.
     */
    public final String stringValue;

    VideoEvent(String stringValue) {
        this.stringValue = stringValue;
    }
}
