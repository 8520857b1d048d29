package ad.adapters

/**
 * Posted by BaseAdAdapter.scheduleLoad when a shown ad is hidden: the ad completed. A full-screen
 * ad (isHighPriority) counts as completed unless filterResult says otherwise; a banner does not.
 */
class AdapterLoadTask(
    private val adapter: BaseAdAdapter,
    private val filterResult: Boolean?,
    private val isHighPriority: Boolean
) : Runnable {
    override fun run() {
        adapter.stateManager!!.onAdCompleted(adapter, filterResult ?: isHighPriority)
    }
}
