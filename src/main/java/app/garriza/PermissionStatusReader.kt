package app.garriza

/**
 * The per-activity graph's name for the context the start-up permission request reads permission
 * states from.
 */
typealias PermissionStatusReader = garriza.ContextHolder
