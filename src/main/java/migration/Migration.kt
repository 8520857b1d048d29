package migration

/** The app graph's name for one source of the user id, asked in turn until one has it. */
typealias Migration = obbetor.ObbeTor
