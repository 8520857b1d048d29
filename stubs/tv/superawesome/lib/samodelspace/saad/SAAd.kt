// Stand-in for the SuperAwesome SDK's ad model (the SDK is not served by a registry): an ad's
// creative, with its format, click URL and the details that hold its HTML, and the placement it was
// loaded for.
package tv.superawesome.lib.samodelspace.saad

import org.json.JSONObject

enum class SACreativeFormat {
    invalid,
    image,
    video,
    rich,
    tag,
}

class SADetails {
    // The creative's HTML.
    @JvmField
    var l: String = ""
}

class SACreative {
    @JvmField
    var f: SACreativeFormat = SACreativeFormat.invalid

    // The click URL.
    @JvmField
    var k: String? = null

    @JvmField
    var r: SADetails = SADetails()
}

class SAAd {
    @JvmField
    var u: SACreative = SACreative()

    /** The placement the ad was loaded for. */
    @JvmField
    var placementId = 0

    /** The ad as JSON, as the interstitial activity receives it. */
    fun d(): JSONObject = JSONObject().put("placementId", placementId).put("format", u.f.name)
}
