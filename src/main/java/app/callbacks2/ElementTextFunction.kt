/*
 * Picks one of three callbacks by kind. Kind 0 clears ready and reports that preferences were
 * cleared; kind 1 passes only the error half of the pair to the adapter; any other kind returns
 * the text of an element's first child.
 */
package app.callbacks2

import ads.mobvista.MobvistaBannerAdapter
import app.prefs.PreferenceChangeListener
import app.ads.result.AdError2
import org.w3c.dom.Element
import app.zenvavex.VastCompanionParser

class ElementTextFunction(val owner: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val adStartEvent: AdStartEvent = owner as AdStartEvent
            val listener: PreferenceChangeListener = arg as PreferenceChangeListener
            adStartEvent.ready.set(false)
            listener.onPreferencesCleared()
            Unit
        }
        1 -> {
            val adapter: MobvistaBannerAdapter = owner as MobvistaBannerAdapter
            val callbackParam: Pair<String, AdError2> = arg as Pair<String, AdError2>
            adapter.onError(callbackParam.second)
            Unit
        }
        else -> {
            val parser: VastCompanionParser = owner as VastCompanionParser
            // firstOrNull is the parser's NodeList extension
            with(parser) { (arg as Element?)?.childNodes?.firstOrNull()?.nodeValue }
        }
    }
}
