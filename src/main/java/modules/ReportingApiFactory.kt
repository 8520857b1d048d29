package modules

/** The app graph's name for the factory of the heartbeat Retrofit service. */
typealias ReportingApiFactory = app.injection.ChatServiceProvider
