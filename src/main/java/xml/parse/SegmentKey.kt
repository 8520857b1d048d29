package xml.parse

/** The tracking events of a VAST linear creative that the controller sends URLs for. */
enum class SegmentKey {
    CREATIVE_VIEW,
    START,
    FIRST_QUARTILE,
    MIDPOINT,
    THIRD_QUARTILE,
    COMPLETE,
    SKIP,
    PAUSE,
    RESUME,
    FULLSCREEN,
    MUTE,
    UNMUTE,
    CLOSE,
}
