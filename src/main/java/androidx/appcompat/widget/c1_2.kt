package androidx.appcompat.widget

import ad.adapters.BaseAdAdapter

/**
 * A group of posted lambdas; [kind] selects the lambda and what [target] is. 25: an
 * ad.adapters.BaseAdAdapter whose ad is now on screen tells its callbacks it was shown.
 */
class c1_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            25 -> {
                val adapter = target as BaseAdAdapter
                adapter.stateManager!!.onAdShown(adapter)
            }
        }
    }
}
