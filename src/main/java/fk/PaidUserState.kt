package fk

/**
 * What the backend keeps for a paying user: the hostnames that serve that user, tried first.
 */
class PaidUserState(val hostnames: List<String>?)
