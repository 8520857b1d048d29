// Stand-in for the SuperAwesome SDK's ad response model (the SDK is not served by a registry): the ads
// a response holds.
package tv.superawesome.lib.samodelspace.saad

class SAResponse {
    @JvmField
    var ads: MutableList<SAAd> = ArrayList()
}
