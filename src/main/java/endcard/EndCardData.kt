package endcard

import renderer.video.VideoPlayerView2

/**
 * The end card of a VAST ad: the companion's markup, shown by the video view once the video ends
 * or is skipped. No markup, no end card.
 */
class EndCardData(val view: VideoPlayerView2?) {
    var html: String? = null

    companion object {
        /** Wraps the companion's markup in a page that runs the click script on a tap. */
        fun buildHtml(content: String, clickScript: String): String =
            "<html><body style=\"margin:0\">$content" +
                "<script>document.addEventListener(\"click\", function() { $clickScript });</script>" +
                "</body></html>"
    }
}
