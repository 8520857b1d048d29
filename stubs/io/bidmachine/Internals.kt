// Stand-in for internal classes of the BidMachine SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package io.bidmachine

interface AdProcessCallback {
    fun processFillAd()
    fun processClicked()
    fun processLoadSuccess()
    fun processFinished()
}

fun interface Executable<T> {
    fun execute(value: T)
}

class AdRequest

class BidMachineFetcher { companion object { @JvmStatic fun a(request: AdRequest) = Unit } }

interface NetworkAdapter {
    fun obtainNetworkSdkVersion(): String?
    fun getAdapterVersion(): String?
}

class TrackEventType

class o_2 {
    // The app-set id the SDK's listener stores.
    @JvmField
    var b: String? = null
}

// A cached auction response, which io/bidmachine/PriceComparator orders by its bid's price.
class CachedAdResponse(@JvmField val bid: Bid) {
    class Bid(@JvmField val price: Double)
}

class h_2 {
    class b_2 { companion object { @JvmStatic fun a() = Unit } }
}

// The SDK's own steps io/bidmachine/ActivityTracker posts when an activity resumes and pauses (renamed; their
// bodies are in no file: each does nothing).
class PaidUserState : Runnable {
    override fun run() = Unit
}

class BannerService(@JvmField val kind: Int) : Runnable {
    override fun run() = Unit
}
