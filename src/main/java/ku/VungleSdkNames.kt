package ku

// The Vungle SDK's classes under the names the Vungle rewarded adapters import.
typealias a0_2 = com.vungle.ads.InterstitialAd
typealias c0_2 = com.vungle.ads.InterstitialAdListener
typealias g1_2 = com.vungle.ads.VungleError
typealias t0_2 = com.vungle.ads.RewardedAd
typealias v0_2 = com.vungle.ads.RewardedAdListener
