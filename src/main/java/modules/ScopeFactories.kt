package modules

/** The app graph's worker, config and network scopes: each a new supervisor scope on its dispatcher. */
typealias WorkerScopeFactory = app.injection.SupervisorScopeFactory

typealias ConfigScopeFactory = app.injection.ComputationScopeFactory

typealias NetworkScopeFactory = app.injection.UnconfinedScopeFactory
