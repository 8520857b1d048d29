/*
 * Wraps a compliance settings repository, exposed as its only member.
 */
package app.advertising

import compliance.impl.ComplianceSettingsRepository

internal class AdvertisingIdRetrieverFactory(val settingsRepository: ComplianceSettingsRepository)
