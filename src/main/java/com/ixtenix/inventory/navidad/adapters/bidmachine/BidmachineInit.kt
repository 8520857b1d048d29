package com.ixtenix.inventory.navidad.adapters.bidmachine

import android.content.Context

/**
 * The outcome of starting the BidMachine SDK (BidmachineHelper.initialize), and what it is
 * started with.
 */
sealed class BidmachineInit {
    object Initialized : BidmachineInit()

    class Params(val context: Context, val sellerId: String)
}
