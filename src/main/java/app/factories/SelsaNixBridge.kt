package app.factories

import android.content.res.Configuration

/**
 * The legacy promo-news manager behind the engine's news binding: the binding falls back to it
 * when the in-house news are not available, and hands it back button, configuration and
 * placement calls.
 */
interface SelsaNixBridge {
    fun initNews()

    fun refreshNews()

    fun openTalbeVio()

    fun openTalbeVioOnPlacement(placement: String)

    fun onBackPressed()

    fun onConfigurationChanged(newConfig: Configuration)
}

/** The name SelsaNixBindingImpl gives the legacy news manager it falls back to. */
typealias LegacySelsaNixManager = SelsaNixBridge
