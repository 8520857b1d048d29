package app.sqlite

import ad.adapters.BaseAdAdapter

/** Posted by BaseAdAdapter.scheduleCleanup when the network reports its ad displayed: the impression. */
class AdapterCleanupTask(private val adapter: BaseAdAdapter, private val kind: Int) : Runnable {
    override fun run() {
        adapter.stateManager!!.onAdImpression(adapter, adapter.adInfo)
    }
}
