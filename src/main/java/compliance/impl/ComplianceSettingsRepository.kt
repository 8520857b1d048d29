/*
 * Holds the publisher-provided id in memory, seeded from the config when its id is non-empty and
 * replaceable later, including with null.
 */
package compliance.impl

import consent.settings.ConsentConfig

internal class ComplianceSettingsRepository(
    internal val config: ConsentConfig,
) {
    private var _publisherProvidedId: String? = null

    init {
        config.publisherProvidedId
            .takeIf { it.isNotEmpty() }
            ?.let { setPublisherProvidedId(it) }
    }

    fun getPublisherProvidedId() = _publisherProvidedId

    fun setPublisherProvidedId(value: String?) {
        _publisherProvidedId = value
    }
}
