package app.compliance.factory

/**
 * The time-limit helper the compliance state update is handed (ProfileFactory makes a new one each
 * time); nothing of it is read yet.
 */
class PlayerHolder
