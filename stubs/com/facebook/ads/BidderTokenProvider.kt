// Stand-in for Meta Audience Network's bidder token provider: the token a bid request carries for
// the network. The stand-in gives one plain token of this device's app (its package name).
package com.facebook.ads

import android.content.Context

object BidderTokenProvider {
    @JvmStatic
    fun getBidderToken(context: Context): String = "bidder-token-" + context.packageName
}
