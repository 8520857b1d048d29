package app.zenvavex

/** The VAST elements the companion parser looks up, each under its tag name in the document. */
enum class VastTag(val tagName: String) {
    AD("Ad"),
    IN_LINE("InLine"),
    WRAPPER("Wrapper"),
    VAST_AD_TAG_URI("VASTAdTagURI"),
    IMPRESSION("Impression"),
    ERROR("Error"),
    LINEAR("Linear"),
    TRACKING("Tracking"),
    CLICK_TRACKING("ClickTracking"),
    COMPANION("Companion"),
    EXTENSION("Extension"),
}
