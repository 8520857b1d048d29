/*
 * Bundles the interstitial, medium rectangle and banner inventories given at construction as one
 * read-only Inventory.AdSlots value.
 */
package app.inventory

import app.ads2.InterstitialInventory
import com.ixtenix.felis.inventory.banner.Banner
import com.ixtenix.felis.ads.mrec.MediumRectangle

internal class AdSlotsImpl(
    override val banner: Banner,
    override val interstitial: InterstitialInventory,
    override val mediumRectangle: MediumRectangle
) : Inventory.AdSlots
