package modules

/** The app graph's name for the factory of the ordered uid source chain. */
typealias MigrationsFactory = app.injection.NetworkHandlersProvider
