/*
 * Declares operations to show or hide IxbeNia, pass configuration strings, toggle effects sound
 * and load and show icon ads.
 */
package com.ixtenix.engine.ixbenia

interface IxbeNiaBinding {
     fun ShowIxbeNia()

     fun HideIxbeNia()

     fun StartPublisher(minigameConfiguration: String)

     fun UpdateMinigames(minigameConfiguration: String)

     fun ToggleSfxSound(enabled: Boolean)

     fun LoadIxbeNiaIconAds()

     fun ShowIxbeNiaIconAd(adId: String)
}
