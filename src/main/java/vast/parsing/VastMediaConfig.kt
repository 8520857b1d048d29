/*
 * Holds one parsed VAST media config. It keeps tracking and error URLs, the chosen media source
 * and extension nodes, and derives a numeric width and height from the media file's string sizes.
 */
package vast.parsing

import org.w3c.dom.Node
import xml.parse.IconConfig
import xml.parse.MediaFile2
import xml.parse.MediaSource2
import xml.parse.SegmentKey

data class VastMediaConfig(
    val errorUrls          : List<String>,
    val impressionUrls     : List<String>,
    val icon               : IconConfig? = null,
    val mediaFile          : MediaSource2?,
    val mediaClickThrough  : String?,
    val mediaClickTracking : List<String>,
    val trackingEventMap : Map<SegmentKey, List<String>>,
    val inlineExtensionsList : List<Node>,
    val version : Double
) {

    /**
     * The only property that can change after construction; it starts as null.
     */
    var selectedCreative    : MediaFile2? = null;

    /**
     * A missing file, a null width or non-numeric text such as "auto" all give 0.
     */
    val width               :Int = mediaFile?.let { (it.width ?: "0").toIntOrNull() } ?: 0;

    val height              :Int = mediaFile?.let { (it.height ?: "0").toIntOrNull() } ?: 0;

}
