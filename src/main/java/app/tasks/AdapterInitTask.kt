package app.tasks

import ad.adapters.BaseAdAdapter

/** Posted by BaseAdAdapter.scheduleInit when its ad is clicked: tells the adapter's callbacks of the click. */
class AdapterInitTask(private val adapter: BaseAdAdapter, private val kind: Int) : Runnable {
    override fun run() {
        adapter.stateManager!!.onAdClicked(adapter)
    }
}
