package migration

/** The app graph's name for the router of the uid requests sent to other apps' activities. */
typealias MigrationRegistry = obbetor.ActivityResultRouter
