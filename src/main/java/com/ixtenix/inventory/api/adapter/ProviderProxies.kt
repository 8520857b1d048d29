package com.ixtenix.inventory.api.adapter

// The inventory API's names for a network's provider factory and the providers it builds, as the
// mediation's provider-wrapping adapters (ads/adapters/NavidAdapterFactory) name them: the ad
// store's factories and the provider interfaces under the names this build holds them.
typealias AdapterFactory = mediation.AdapterFactory
typealias Adapter = mediation.Adapter
typealias BannerAdProviderProxy = mediation.BannerAdapter
typealias FullpageAdProviderProxy = app.ads.provider.AdProviderFactory
typealias SplashAdProviderProxy = app.ads.provider.AdProviderFactory
typealias MrecAdProviderProxy = app.ads.provider.AdProvider
typealias NativeAdProviderProxy = adapter.NativeAdapter
