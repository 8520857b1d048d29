package xml.parse

/**
 * A VAST companion ad (the end card): its size and its static image or HTML resource with the
 * click-through URL, and its click and event tracking URLs.
 */
data class MediaFile2(
    val width: Int,
    val height: Int,
    val staticResource: String?,
    val htmlResource: String?,
    val clickThroughUrl: String?,
    val clickTrackingUrls: List<String> = emptyList(),
    val trackingEvents: Map<SegmentKey, List<String>> = emptyMap(),
) {
    val primarySource: String? get() = staticResource
    val fallbackSource: String? get() = htmlResource
}
