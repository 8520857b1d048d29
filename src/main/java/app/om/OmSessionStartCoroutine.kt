/*
 * Builds the Open Measurement verification list from a VAST media config, opens a session with it,
 * and publishes the session and its event objects on the controller. The VAST version picks how
 * verifications are read: below 4.1 they come through the extension nodes, otherwise straight from
 * AdVerifications nodes. Both ways yield OmVerificationParameters. Session creation runs on the
 * main dispatcher. If ad events exist, impression and load are then signalled. The controller's
 * adSession is set at the end, or cleared if no session could be made.
 */
package app.om

import android.view.View
import app.helpers.AppUtils
import app.videogallery.XmlAdVerificationsLambda
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Node
import vast.parsing.VastExtensionFunction
import vast.parsing.VastMediaConfig
import vast.parsing.VastNodeFunction
import java.net.URL

class OmSessionStartCoroutine(
  private val vastData: VastMediaConfig,
  private val controller: OmController,
  private val adView: View,
  private val friendlyObstructions: LinkedHashMap<Any, Any>,
) {
  suspend fun run() {
    val adVerifications = vastData.inlineExtensionsList
    val verifications = when {
      // For example, version 4.0 takes this branch and 4.1 takes the next one.
      vastData.version < 4.1 -> {
        adVerifications
          ?.asSequence()
          // Extensions nodes, their Extension children, then the Verification nodes under each
          // one's AdVerifications.
          ?.filter { VastNodeFunction(1)(it) as Boolean }
          ?.map { VastExtensionFunction(2)(it) as List<Node> }
          ?.flatten()
          ?.map { XmlAdVerificationsLambda(1)(it) as List<Node> }
          ?.flatten()
          ?.toList()
          ?.mapNotNull { verificationNode ->
            if (verificationNode == null || verificationNode.nodeName != "Verification") return@mapNotNull null

            var verificationScriptResourceUrl: URL? = null
            var verificationParameters: String? = null

            val vendorName = verificationNode.attributes?.getNamedItem("vendor")?.nodeValue
            val verificationNodeChildren = verificationNode.childNodes
            // There is no break in this loop, so when a child name repeats, the last readable
            // value wins. Given a valid URL and then a malformed one, the first URL is kept,
            // because a failed parse never assigns.
            for (i in 0 until verificationNodeChildren.length) {
              val verificationNodeChild = verificationNodeChildren.item(i)
              if (verificationNodeChild.nodeName == "JavaScriptResource") {
                // A malformed script URL leaves the resource unset
                runCatching {
                  verificationScriptResourceUrl = URL(AppUtils.getChildText(verificationNodeChild))
                }
              }
              if (verificationNodeChild.nodeName == "VerificationParameters") {
                verificationParameters = AppUtils.getChildText(verificationNodeChild)
              }
            }

            return@mapNotNull OmVerificationParameters(
              vendorName, verificationScriptResourceUrl, verificationParameters
            )
          }
      }
      else -> {
        adVerifications?.filter {
          it.nodeName == "AdVerifications"
        }?.map { adVerificationsNode ->
          val adVerificationsChildren = adVerificationsNode.childNodes
          val verificationNodes = ArrayList<Node>()
          for (i in 0 until adVerificationsChildren.length) {
            val child = adVerificationsChildren.item(i)
            if (child != null && child.nodeName == "Verification") {
              verificationNodes.add(child)
            }
          }
          verificationNodes
        }?.flatten()?.mapNotNull { verificationNode ->
          val vendorName = verificationNode.attributes?.getNamedItem("vendor")?.nodeValue

          val parameterChildren = verificationNode.childNodes
          var verificationParametersNode: Node? = null
          // Unlike the older branch, only the first VerificationParameters child is read.
          for (i in 0 until parameterChildren.length) {
            if (parameterChildren.item(i).nodeName == "VerificationParameters") {
              verificationParametersNode = parameterChildren.item(i)
              break
            }
          }
          val verificationParameters = verificationParametersNode?.let {
            AppUtils.getChildText(it)
          }

          val resourceChildren = verificationNode.childNodes
          var javaScriptResourceNode: Node? = null
          for (i in 0 until resourceChildren.length) {
            if (resourceChildren.item(i).nodeName == "JavaScriptResource") {
              javaScriptResourceNode = resourceChildren.item(i)
              break
            }
          }

          // In this branch, a Verification whose JavaScriptResource is missing or does not parse
          // as a URL is dropped entirely.
          return@mapNotNull javaScriptResourceNode?.let {
            AppUtils.getChildText(it)
          }?.let { runCatching { URL(it) }.getOrNull() }?.let { url ->
            OmVerificationParameters(
              vendorName, url, verificationParameters
            )
          }
        }
      }
    }

    // A null extension list becomes an empty list, so a session is still attempted without
    // verifications.
    val omVerifications = verifications ?: emptyList()

    val adSession = withContext(Dispatchers.Main) {
      // Generic types are erased, so this cast does not check the map's entries at runtime.
      @Suppress("UNCHECKED_CAST")
      initVideoAdSessionCoroutine(omVerifications, controller, friendlyObstructions as LinkedHashMap<View, FriendlyObstructionPurpose>, adView)
    } ?: run {
      // Without a session, the controller's adSession is cleared and no event objects are created.
      controller.adSession = null
      return
    }

    controller.adEvents = controller.initAdEvents(adSession)
    controller.mediaEvents = controller.initMediaAdEvents(adSession)

    controller.startAdSession(adSession)

    // The session is stored only after impression and load are signalled; when there are no ad
    // events, it is stored and those signals are skipped.
    controller.adEvents?.let { adEvents ->
      controller.signalAdImpressionEvent(adEvents)
      controller.signalAdLoadEvent(adEvents, null)
      controller.adSession = adSession
    } ?: let {
      controller.adSession = adSession
      return
    }
  }
}
