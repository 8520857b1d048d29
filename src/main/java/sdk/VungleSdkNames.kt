package sdk

// The Vungle SDK's classes under the names the Vungle adapters import.
typealias AdConfig = com.vungle.ads.AdConfig
typealias BannerHolder = com.vungle.ads.BannerAd
typealias BannerSize2 = com.vungle.ads.BannerAdSize
typealias InitializationListener = com.vungle.ads.InitializationListener
typealias InterstitialAd2 = com.vungle.ads.InterstitialAd
typealias InterstitialAdListener2 = com.vungle.ads.InterstitialAdListener
typealias PrivacySettings = com.vungle.ads.VunglePrivacySettings
typealias PurchaseNotifier = com.vungle.ads.NativeAdListener
typealias RewardedAd2 = com.vungle.ads.RewardedAd
typealias RewardedAdListener = com.vungle.ads.RewardedAdListener
typealias SdkAdError = com.vungle.ads.VungleError
typealias VungleAdListener = com.vungle.ads.BannerAdListener
typealias VungleError = com.vungle.ads.VungleError
