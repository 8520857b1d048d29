package app.ads

/**
 * The per-activity graph's name for the ads API of an activity (what AdsViewFactory.create hands
 * back).
 */
typealias AdsView = ads4.AdsApi
