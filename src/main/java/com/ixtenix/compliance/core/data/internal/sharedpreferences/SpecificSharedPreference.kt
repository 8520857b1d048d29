package com.ixtenix.compliance.core.data.internal.sharedpreferences

/**
 * The record kept for one grouped compliance key in the "O7Compliance_SpecificSharedPrefsMap" JSON
 * map: the key, the [SharedPreferenceGroup] name it belongs to and the boxed class name of the
 * value type first stored under it (e.g. "java.lang.Integer").
 */
data class SpecificSharedPreference(
    val key: String,
    val group: String,
    val type: String,
)
