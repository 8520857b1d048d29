package xml.parse

/** One media file of a VAST linear creative; sizes stay the attribute strings of the XML. */
data class MediaSource2(
    val url: String?,
    val mimeType: String?,
    val width: String?,
    val height: String?,
)
