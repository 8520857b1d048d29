package mediation

/** The store policy the selector is built with (NavidadComponent: ResultStorePolicyFactory). */
class ResultStorePolicy
