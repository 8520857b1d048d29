package configmodel

/**
 * Why a refresh of the remote config was asked for; Config.refresh takes it or null. A pending
 * reason is stored as its [serializedValue].
 */
enum class RefreshReason {
    ForceRefresh,
    UserStateRestored,
    UserStateAdjusted,
    AppInstanceIdChanged,
    CountryChange;

    val serializedValue: String get() = name

    /** A refresh that a push's partner data ("pnd", [mtDimensions]) asks for (configbus's partnerRefreshes). */
    class PartnerRefresh(val mtDimensions: String?)
}
