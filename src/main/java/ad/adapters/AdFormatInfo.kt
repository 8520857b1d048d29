package ad.adapters

/**
 * The ad format that shows an adapter's ad (a banner or MREC view, a full-screen ad), handed to
 * the adapter's AdLoadCallbacks with setListener before the ad is shown.
 */
interface AdFormatInfo
