package com.ixtenix.inventory.renderer2.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.cylalix.OMSettings
import app.fullscreen2.CallbackSender
import app.fullscreen2.Insets
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Moshi's generated adapter reads the short keys. An absent key keeps the default shown, while an
 * explicit null sets a nullable Duration to null. Transient properties need defaults because the
 * adapter never sets them.
 */
@JsonClass(generateAdapter = true)
data class RendererSettings(
    @Json(name = "eCA")
    val enableClickAfter: Duration? = 2.toDuration(DurationUnit.SECONDS),

    @Json(name = "sCBA")
    val showCloseButtonAfter: Duration? = 5.toDuration(DurationUnit.SECONDS),

    @Json(name = "iBR")
    val useInternalBrowser: Boolean = false,

    @Json(name = "sVDE")
    val isSkipDialogEnabled: Boolean = true,

    @Json(name = "vLT")
    val videoLoadTimeout: Duration? = 5.toDuration(DurationUnit.SECONDS),

    // Transient Properties (Not parsed from JSON)
    @Transient val userAgent: String = "",
    @Transient val companionAdSize: Pair<Int, Int>? = null,
    @Transient var isFullscreen: Boolean? = false,
    @Transient var isLandscape: Boolean? = false,
    @Transient var isIgnoreSafeArea: Boolean? = false,
    @Transient var isRewarded: Boolean = false,
    @Transient var isMraid: Boolean = false,
    @Transient var omSettings: OMSettings = OMSettings(),
    @Transient var backPressEnabled: Boolean = true,
) {
    /** The safe-area insets the renderer's overlay keeps clear of; none by default. */
    @Transient var insets: Insets? = null

    /** Full-screen play: whether the ad may be closed early and after which delay. */
    @Transient var skippable: Boolean = false
    /** Whether closing before the end asks first (the skip dialog): the config's sVDE, which the full-screen activity reads under this name. */
    val canSkip: Boolean get() = isSkipDialogEnabled
    @Transient var autoFinish: Boolean = true
    @Transient var skipDelay: Duration? = null
    @Transient var closeable: Boolean = true
    @Transient var orientation: Int? = null
    @Transient var callback: CallbackSender? = null

    /** Whether the ad plays muted; null (unset) counts as not muted. */
    @Transient var isMuteAudio: Boolean? = null

    /** Whether an MRAID ad's markup loads at once on load, rather than when an inline ad is shown; null (unset) counts as no. */
    @Transient var preloadHtml: Boolean? = null
}
