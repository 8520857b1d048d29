/*
 * Packs two behaviours into one Function1, chosen by kind. Kind 0 casts first to
 * AppLovinAdController and second to Activity, then starts an ad load when invoked with an
 * AppLovinSdk. Any other kind casts first to VastCompanionParser, second to a DOM Document and the
 * argument to a Node, then copies that node's children under the matching VAST tag. Wrong argument
 * types fail with ClassCastException at the casts.
 */
package app.applovin

import android.app.Activity
import app.zenvavex.VastCompanionParser
import app.zenvavex.VastTag
import com.applovin.sdk.AppLovinSdk
import org.w3c.dom.Document
import org.w3c.dom.Node

class VastNodeVisitor(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Starts loading the ad once the SDK is ready
                val controller = first as AppLovinAdController
                val activity = second as Activity
                // The SDK argument is only type-checked; the load call does not use its value.
                arg as AppLovinSdk
                controller.adLoader.loadAd(
                    activity,
                    controller.adUnit.sdkKey,
                    controller.adUnit.zoneId,
                    controller
                )
                return null
            }
            else -> {
                // Copies the children of tracking and click nodes into the document
                val parser = first as VastCompanionParser
                val document = second as Document
                val node = arg as Node
                val nodeName = node.nodeName
                // Node names other than these two, compared case-sensitively, add nothing to the
                // document.
                if (nodeName == "TrackingEvents") {
                    val childNodes = parser.orEmpty(node.childNodes)
                    val length = childNodes.length
                    for (i in 0..<length) {
                        parser.appendChildTo(
                            document,
                            VastTag.TRACKING_EVENTS,
                            childNodes.item(i)
                        )
                    }
                } else if (nodeName == "VideoClicks") {
                    val childNodes2 = parser.orEmpty(node.childNodes)
                    val length2 = childNodes2.length
                    for (j in 0..<length2) {
                        parser.appendChildTo(
                            document,
                            VastTag.VIDEO_CLICKS,
                            childNodes2.item(j)
                        )
                    }
                }
                // Kind 0 returns null and every other kind returns Unit, including nodes that were
                // ignored.
                return Unit
            }
        }
    }
}
