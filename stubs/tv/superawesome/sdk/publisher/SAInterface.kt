// Stand-in for the SuperAwesome SDK's ad listener (the SDK is not served by a registry): an ad's
// events for its placement.
package tv.superawesome.sdk.publisher

import g00.h_2

fun interface SAInterface {
    fun onEvent(placementId: Int, event: h_2)
}
