package sdk.common.base.core.environment

/** The app and device facts that go with each first-party event. */
typealias AppInfo = app.ads.EnvironmentInfo
