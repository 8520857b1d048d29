package rm

/**
 * What a share intent carries, by its MIME type: the shared screenshot or image is a PNG.
 */
enum class MediaType(val value: String) {
    IMAGE("image/png"),
    VIDEO("video/mp4"),
    TEXT("text/plain"),
}
