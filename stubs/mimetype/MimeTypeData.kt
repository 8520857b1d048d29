// Stand-in for a library's local extension-to-MIME table (mimetype.mimeTypeData; no file of the tree
// holds it): androidx/leanback/widget/CoroutineUtils.kt's getMimeType looks a lowercase extension up
// here before the platform's MimeTypeMap. It holds the registered types of the media and caption
// files the player reads.
package mimetype

val mimeTypeData: Map<String, String> = mapOf(
    "mp4" to "video/mp4",
    "m4v" to "video/mp4",
    "webm" to "video/webm",
    "m3u8" to "application/vnd.apple.mpegurl",
    "mpd" to "application/dash+xml",
    "mp3" to "audio/mpeg",
    "m4a" to "audio/mp4",
    "aac" to "audio/aac",
    "wav" to "audio/wav",
    "vtt" to "text/vtt",
    "srt" to "application/x-subrip",
)
