package sdk.common.base.core.app

/** The whole app's lifecycle, as the first-party tracker follows it. */
typealias ApplicationState = application.ApplicationState
