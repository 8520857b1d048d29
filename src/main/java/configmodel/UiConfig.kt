package configmodel

/**
 * The host lists of the remote config that the mediation engine reads by key through
 * AppInfoProvider.getTags: "hBUs" the header-bidding hosts, "aTUs" the ad-event hosts, each in
 * the order they are tried.
 */
class UiConfig(val hbuPriorityList: List<String>? = null, val atuPriorityList: List<String>? = null)
