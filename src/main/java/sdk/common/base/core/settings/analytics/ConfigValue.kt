package sdk.common.base.core.settings.analytics

/** The "analytics" section of the remote config, as the first-party tracker reads it. */
typealias ConfigValue = configmodel.ReportingSettings
