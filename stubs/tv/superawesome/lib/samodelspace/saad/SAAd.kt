// Stand-in for the SuperAwesome SDK's ad model (the SDK is not served by a registry): an ad's
// creative, with its format, click URL and the details that hold its HTML.
package tv.superawesome.lib.samodelspace.saad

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
}
