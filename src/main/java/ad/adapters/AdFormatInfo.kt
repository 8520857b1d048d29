package ad.adapters

/**
 * The ad format that shows an adapter's ad (a banner or MREC view, a full-screen ad), handed to
 * the adapter's AdLoadCallbacks with setListener before the ad is shown; the callbacks tell it
 * when the ad was shown, completed or failed.
 */
interface AdFormatInfo {
    fun notifyShown(adapter: BaseAdAdapter)

    fun notifyCompleted(adapter: BaseAdAdapter, completed: Boolean)

    fun notifyLoadFailed(adapter: BaseAdAdapter, errorCode: Int)
}
