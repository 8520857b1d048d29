package ads4

/**
 * What asks a full-screen ad format to load: the first three always may (FullScreenAdsBase's
 * default set), the others only when the format lists them in its autoLoadEventSet.
 */
enum class LoadEvent {
    OnLoadStart,
    OnNetworkAvailable,
    OnConfigurationAvailable,
    OnResume,
    OnNewSession,
    OnShowFinish,
    OnLoadFailed,
}
