package app.tasks

import ad.adapters.BaseAdAdapter

/** Posted by BaseAdAdapter.release: the adapter drops its loaded ad (performLoad clears it). */
class AdapterStopTask(private val adapter: BaseAdAdapter, private val kind: Int) : Runnable {
    override fun run() {
        adapter.performLoad()
    }
}
