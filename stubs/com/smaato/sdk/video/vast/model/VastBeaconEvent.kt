// Stand-in for the Smaato SDK's VAST beacon events (the SDK is not served by a registry).
package com.smaato.sdk.video.vast.model

enum class VastBeaconEvent {
    SMAATO_VIEWABLE_IMPRESSION,
}
