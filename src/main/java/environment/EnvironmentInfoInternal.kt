package environment

/** The app graph's name for the environment info with its start time. */
typealias EnvironmentInfoInternal = app.ads.EnvironmentInfo2
