package app.ads

import android.content.res.Resources
import java.util.Locale

/**
 * The locale that environment info reports: the process default, which changeLocaleToTracking
 * sets to the device's own first locale.
 */
internal object ApplicationLocale {
    val locale: Locale get() = Locale.getDefault()

    /** The language code, or the full tag when the locale has no language. */
    val language: String get() = locale.language.ifEmpty { locale.toLanguageTag() }

    fun changeLocaleToTracking() {
        Locale.setDefault(Resources.getSystem().configuration.locales[0])
    }
}

/** Language and country, e.g. "en_US". */
internal fun getTrackingLocaleCode(): String = ApplicationLocale.locale.toString()

internal fun getTrackingCountryCode(): String = ApplicationLocale.locale.country
