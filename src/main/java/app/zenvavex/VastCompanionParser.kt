/*
 * Follows VAST wrapper chains: each call parses the markup and strips skip offsets, DFP extensions
 * and skip tracking. If a Wrapper holds a CDATA VASTAdTagURI, it fetches that document, copies the
 * wrapper's tracking, impressions, companions, errors, extensions and Linear children into it,
 * then recurses on the merged markup. A document without a Wrapper ends the chain and yields a
 * Success with its markup, its largest companion size and its click-tracking URLs. wrapperDepth
 * and pendingChildren live on the instance and carry across every call, so nodes with no home in
 * one fetched document can be placed in a later one.
 */
package app.zenvavex

import com.ixtenix.inventory.renderer2.common.RendererSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import app.network.client.HttpClientHolder
import unnamed.LoggerProvider
import okhttp3.Request
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.w3c.dom.NodeList
import org.xml.sax.InputSource
import java.io.StringReader
import java.io.StringWriter
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult

class VastCompanionParser(
    private val settings: RendererSettings,
) {
    /**
     * Wrappers followed by this instance so far; nothing here resets it, so the cap of 10 covers
     * all calls made on one instance.
     */
    private var wrapperDepth = 0

    // Nodes that found no matching parent yet; appended once a later document has one
    private val pendingChildren = mutableMapOf<VastTag, MutableList<Node>>()

    suspend fun fetchAndMergeVastAd(vastXml: String): LoadResult =
        withContext(Dispatchers.Default) {
            if (wrapperDepth >= 10) {
                return@withContext LoadResult.Failure("Creative has too many wrappers")
            }

            if (vastXml.isEmpty()) {
                return@withContext LoadResult.Failure("Document is empty")
            }

            val doc =
                parseXml(vastXml)
                    ?: return@withContext LoadResult.Failure("Unable to parse VAST tag")
                        .also { LoggerProvider.getLoggerInstance() }

            // Stripping before the merge means the wrapper's Tracking and Extension nodes copied
            // below no longer include skip or DFP entries.
            removeSkipFunctionality(doc)

            val wrapper = doc.findFirstElement(VastTag.WRAPPER)
            if (wrapper != null) {
                val wrapperChildren = wrapper.childNodes
                // These lists come from the whole document, not just the Wrapper, and are read
                // before doc is edited by the Wrapper removal.
                val trackingNodes = doc.getElementsByTagName(VastTag.TRACKING)
                val impressionNodes = doc.getElementsByTagName(VastTag.IMPRESSION)
                val companionNodes = doc.getElementsByTagName(VastTag.COMPANION)
                val errorNodes = doc.getElementsByTagName(VastTag.ERROR)
                val linearChildren =
                    doc.findFirstElement(VastTag.LINEAR)?.childNodes.orEmpty()
                val extensionNodes = doc.getElementsByTagName(VastTag.EXTENSION)

                for (i in 0 until wrapperChildren.length) {
                    val child = wrapperChildren.item(i)
                    // Only the first VASTAdTagURI is followed, since the loop returns from inside
                    // its first match.
                    if (child.nodeName != VastTag.VAST_AD_TAG_URI.tagName) continue

                    // The URL must sit in a CDATA section; a plain text child gives the failure
                    // below.
                    val vastUrl =
                        child.childNodes.findNode { it.nodeType == Node.CDATA_SECTION_NODE }?.textContent
                            ?: return@withContext LoadResult.Failure("Unable to find wrapper url")

                    val remoteDoc =
                        vastUrl.fetchVastAd()
                            ?: return@withContext LoadResult
                                .Failure("Unable to fetch wrapper creative")

                    // Each node goes beside the first element of that tag in remoteDoc (Linear
                    // children go inside the first Linear). If remoteDoc has no such tag, the node
                    // is queued in pendingChildren instead. The wrapper's TrackingEvents go in
                    // whole with the Linear children only when remoteDoc has no Tracking to join.
                    val remoteHasTracking = remoteDoc.findFirstElement(VastTag.TRACKING) != null
                    if (remoteHasTracking) trackingNodes.forEach { remoteDoc.appendChildTo(VastTag.TRACKING, it) }
                    extensionNodes.forEach { remoteDoc.appendChildTo(VastTag.EXTENSION, it) }
                    impressionNodes.forEach { remoteDoc.appendChildTo(VastTag.IMPRESSION, it) }
                    companionNodes.forEach { remoteDoc.appendChildTo(VastTag.COMPANION, it) }
                    errorNodes.forEach { remoteDoc.appendChildTo(VastTag.ERROR, it) }
                    linearChildren.forEach {
                        if (it.nodeName != "TrackingEvents" || !remoteHasTracking) remoteDoc.appendChildTo(VastTag.LINEAR, it)
                    }

                    // Queued nodes from earlier levels are placed when this document has their
                    // tag. Checking first keeps appendChildTo from adding to pendingChildren while
                    // it is being iterated, which would throw ConcurrentModificationException.
                    for ((k, v) in pendingChildren) {
                        if (remoteDoc.findFirstElement(k) != null) {
                            for (i in v) {
                                remoteDoc.appendChildTo(k, i)
                            }
                        }
                    }

                    // Drops exactly the tags flushed above; nodes for tags still absent stay
                    // queued for the next fetched document.
                    pendingChildren.keys.removeAll { remoteDoc.findFirstElement(it) != null }

                    val adNode = doc.findFirstElement(VastTag.AD)

                    doc.removeChildElementsByName(VastTag.WRAPPER)
                    // The fetched root goes beside the Ad, under its parent, because addChildFrom
                    // appends to the parent node.
                    adNode?.addChildFrom(remoteDoc)
                    // Counting before the recursive call means a chain ten wrappers deep fails at
                    // its next level; the recursion works on remoteDoc's markup, which may itself
                    // be another wrapper.
                    wrapperDepth++

                    return@withContext fetchAndMergeVastAd(remoteDoc.string())
                }
            }

            // Picks the companion with the largest width times height, with missing or non-numeric
            // sizes counting as 0. For 300x250 and 728x90 the areas are 75000 and 65520, giving
            // 300 to 250. The length check is needed because maxBy throws on an empty list, and a
            // zero side in the winner yields null.
            val companionSize =
                doc
                    .getElementsByTagName(VastTag.COMPANION)
                    .takeIf { it.length > 0 }
                    ?.mapElements { element ->
                        (element?.getAttribute("width")?.toIntOrNull() ?: 0) to
                            (element?.getAttribute("height")?.toIntOrNull() ?: 0)
                    }
                    ?.maxBy { (w, h) -> w * h }
                    ?.takeIf { (w, h) -> w != 0 && h != 0 }

            // Each ClickTracking contributes its first child's text; elements with no children are
            // dropped by mapElements.
            val clickTracking =
                doc
                    .getElementsByTagName(VastTag.CLICK_TRACKING)
                    .mapElements { it?.childNodes?.firstOrNull()?.textContent }

            LoadResult.Success(doc.string(), companionSize, clickTracking)
        }

    /**
     * Suspends until VastFetchCallback resumes it, giving null on a network, body-read or parse
     * failure.
     */
    private suspend fun String.fetchVastAd(): Document? =
        suspendCancellableCoroutine { cont ->
            val request =
                Request
                    .Builder()
                    .url(this)
                    .header("user-agent", settings.userAgent)
                    .header("accept", "*/*")
                    .build()

            HttpClientHolder.getClient()
                .newCall(request)
                .enqueue(
                    VastFetchCallback(
                        continuation = cont,
                        parser = this@VastCompanionParser,
                    ),
                )
        }

    /**
     * Returns null on any exception. Each setFeature is wrapped on its own, so a factory that
     * rejects one feature still parses. Internal because VastFetchCallback parses response bodies
     * with it.
     */
    internal fun parseXml(xml: String): Document? =
        runCatching {
            DocumentBuilderFactory
                .newInstance()
                .apply {
                    // Remote markup must not pull in external entities
                    runCatching { setFeature("http://xml.org/sax/features/external-general-entities", false) }
                    runCatching { setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
                }.newDocumentBuilder()
                .parse(InputSource(StringReader(xml)))
        }.getOrNull()

    private fun Document.string(): String =
        TransformerFactory
            .newInstance()
            .newTransformer()
            .run {
                val writer = StringWriter()
                transform(DOMSource(this@string), StreamResult(writer))
                writer.toString()
            }

    /**
     * importNode makes a deep copy owned by this node's document, which appendChild requires; the
     * copy goes into this node's parent, so it becomes a sibling.
     */
    private fun Node.addChildFrom(document: Document) {
        val remoteRoot = document.documentElement
        val importedRoot = parentNode.ownerDocument.importNode(remoteRoot, true)
        parentNode.appendChild(importedRoot)
    }

    internal fun Document.appendChildTo(
        tag: VastTag,
        node: Node,
    ) {
        // A missing tag makes temp null; then the original node, not a copy, is queued under that
        // tag.
        val temp = findFirstElement(tag)?.ownerDocument?.importNode(node, true)

        if (temp == null) {
            pendingChildren.getOrPut(tag) { mutableListOf() }.add(node)
            return
        }

        // LINEAR nodes go inside the first Linear; every other tag joins the first match's parent,
        // so an Impression lands beside the existing Impression.
        val target = findFirstElement(tag)
        (if (tag == VastTag.LINEAR) target else target?.parentNode)?.appendChild(temp)
    }

    private fun removeSkipFunctionality(document: Document) {
        val linear = document.findFirstElement(VastTag.LINEAR)

        linear?.attributes?.let { attr ->
            if (attr.getNamedItem("skipoffset") != null) {
                attr.removeNamedItem("skipoffset")
            }
        }

        document.removeMatchingElements(VastTag.EXTENSION, "type", "DFP")
        document.removeMatchingElements(VastTag.TRACKING, "event", "skip")
    }

    /**
     * mapElements copies the live NodeList into a List first, since removing from a live list
     * while indexing it would skip entries.
     */
    private fun Document.removeChildElementsByName(tag: VastTag) {
        getElementsByTagName(tag)
            .mapElements { it }
            .forEach { it.parentNode?.removeChild(it) }
    }

    private fun Document.removeMatchingElements(
        tag: VastTag,
        name: String,
        value: String,
    ) {
        getElementsByTagName(tag)
            .mapElements { it?.takeIf { e -> e.getAttribute(name) == value } }
            .forEach { it?.parentNode?.removeChild(it) }
    }

    private fun Document.getElementsByTagName(tag: VastTag): NodeList = getElementsByTagName(tag.tagName)

    private fun Document.findFirstElement(tag: VastTag): Node? = getElementsByTagName(tag).item(0)

    private fun NodeList.findNode(predicate: (Node) -> Boolean): Node? {
        for (i in 0 until length) {
            val node = item(i)
            if (predicate(node)) return node
        }
        return null
    }

    private fun NodeList.firstOrNull(): Node? = findNode { true }

    /**
     * Items that are not Elements reach transform as null, and null results are left out of the
     * list.
     */
    private fun <T : Any> NodeList.mapElements(transform: (Element?) -> T?): List<T> {
        val result = mutableListOf<T>()
        for (i in 0 until length) {
            transform(item(i) as? Element)?.let(result::add)
        }
        return result
    }

    private fun NodeList?.forEach(action: (Node) -> Unit) {
        val nodes = this ?: EmptyNodeList()
        for (i in 0 until nodes.length) {
            action(nodes.item(i))
        }
    }

    private fun NodeList?.orEmpty(): NodeList = this ?: EmptyNodeList()
}
