package com.ixtenix.compliance.core.data.internal.persistence.model

/**
 * A preference collector of the compliance module config: its web app bundle and where to get it,
 * the page of the bundle it opens ([bundleId]) with its query [parameters], the evaluators that
 * decide whether it is shown, whether it still waits to be shown ([pending]) and whether it is
 * offered only from the preference settings.
 */
data class SubjectPreferenceCollector(
    val id: String,
    val version: String,
    val bundleUrl: String,
    val bundleId: String = id,
    val parameters: Map<String, String>? = null,
    val evaluators: List<EvaluatorInfo>? = null,
    var pending: Boolean = true,
    val settingsOnly: Boolean = false,
)
