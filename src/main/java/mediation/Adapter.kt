package mediation

/**
 * A network's ad provider as an [AdapterFactory] builds it: the banner ([BannerAdapter]), MREC
 * (app.ads.provider.AdProvider), full-screen (app.ads.provider.AdProviderFactory) or native
 * (adapter.NativeAdapter) provider that the mediation adapter of its format wraps.
 */
interface Adapter
