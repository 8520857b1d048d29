package app.rtb

import android.content.Context
import presentation.AppServices

class RtbFetcher(
    val serverUrlProvider: AppServices?,
    val context: Context?,
) {

    constructor() : this(null, null)

    /**
     * When set, serverUrls returns only this URL and skips the provider.
     */
    var cachedServerUrl: String? = null
}

/** The fetcher in the form the Mobvista HB factory makes it, typed by the bid data its adapters read: the plain fetcher. */
@Suppress("UNUSED")
fun <T> RtbFetcher(): RtbFetcher = RtbFetcher(null, null)
