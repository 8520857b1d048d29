/*
 * Enumerates ad adapter kinds, each with a system name and a flag, and finds one by name ignoring
 * case.
 */
package com.ixtenix.inventory.navidad.o7.config

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = false)
enum class AdAdapterType(val systemName: String, val isO7Dsp: Boolean) {
    REWARDED_INTERSTITIAL("rewarded-interstitial", false),
    NATIVE_BANNER("native-banner", false),
    VIDEO("video", false),
    INTERSTITIAL("interstitial", false),
    DREAM_BUBBLE("ixbevan", true),
    AUTO_NEWS("zenmevia", true),
    MANUAL_NEWS("talbevio", true);

    companion object {
        fun fromString(type: String? = null): AdAdapterType? {
            // A null or unknown name matches no entry and yields null.
            return values().firstOrNull { it.systemName.equals(type, ignoreCase = true) }
        }
    }
}
