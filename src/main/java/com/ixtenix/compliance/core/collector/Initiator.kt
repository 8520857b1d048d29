package com.ixtenix.compliance.core.collector

/**
 * What started a preference collection: the rules of the user's legislation, or the user opening
 * the preference settings. The name is what the web app gets ("iS") and what is stored.
 */
enum class Initiator(val tag: String) {
    LEGISLATION("legislation"),
    PREFERENCE_SETTINGS("preference-settings"),
}
