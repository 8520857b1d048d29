package diagnostics

/** The app graph's names for the core dependencies handed to modules (services()). */
typealias DiagnosticsReporter = app.query.di.CoreDependencies

typealias DiagnosticsReporterImpl = app.query.di.CoreDependenciesImpl

typealias DiagnosticsReporterImplFactory = app.query.di.NetworkRequestFactory
