/*
 * Declares interstitial inventory as a full-screen inventory with no added members.
 */
package app.ads2

import com.ixtenix.felis.inventory.FullScreenInventory

public interface InterstitialInventory : FullScreenInventory
