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
    CountryChange,

    /** A bought purchase's receipt check gave a new verdict (billing's PurchaseProcessor). */
    PurchaseVerified;

    val serializedValue: String get() = name

    /** A refresh that a push's partner data ("pnd", [mtDimensions]) asks for (configbus's partnerRefreshes). */
    class PartnerRefresh(val mtDimensions: String?)
    /** A reason the config request does not report ("gRT"). No reason of this version is one. */
    interface Untracked

    /** A reason that carries the campaign id the config request reports ("pCId"), such as a partner's push. */
    interface WithCampaign {
        val campaignId: String?
    }
}
