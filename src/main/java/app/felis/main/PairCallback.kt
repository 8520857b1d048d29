/*
 * Runs one of two actions on two captured values, chosen by the integer given at construction. Id
 * 0 forwards an activity and its saved-state bundle to the engine's create step. Every other id
 * searches a banner adapter's bids for the newest one that matches a given provider id. Both
 * values are cast at invoke time and must match the types the chosen id expects.
 */
package app.felis.main

import ad.adapters.BaseAdAdapter
import ads.amazon.AmazonHbBannerAdapter
import android.os.Bundle
import com.ixtenix.felis.MainActivity

// Lambda without parameters with two captured values; the action is chosen by its id
class PairCallback(@JvmField val bidResponse: Any?, @JvmField val extra: Any?, @JvmField val marketingConfirmationEvent: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (marketingConfirmationEvent) {
            0 -> {
                // The bundle cast is nullable, so a null extra, as on a first launch, passes
                // through.
                return MainActivity.runEngineOnCreate(bidResponse as MainActivity, extra as Bundle?)
            }
            else -> {
                // Last bid response that matches the given ad provider, if any
                val adUnit: BaseAdAdapter = bidResponse as AmazonHbBannerAdapter
                // extra is cast to a non-null String, so a null extra throws here.
                val adProviderId = extra as String

                val bidder = adUnit.adInfo

                if (bidder != null) {
                    val adapter = bidder.bidders

                    if (adapter != null) {
                        // Walks from the last bid to the first, so the newest match wins. A null
                        // adInfo, null bidders or no match returns null.
                        val listIterator = adapter.listIterator(adapter.size)
                        while (listIterator.hasPrevious()) {
                            val candidate = listIterator.previous()
                            if (candidate.matches(adProviderId, adUnit)) {
                                return candidate
                            }
                        }
                        return null
                    }
                }

                return null
            }
        }
    }
}
