package com.ixtenix.felis.core.analytics.tracker.external

/**
 * The name is the vendor name the compliance checks are asked about.
 */
enum class ExternalTrackerId {
    Firebase,
    AppsFlyer,
}
