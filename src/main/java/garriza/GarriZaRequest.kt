package garriza

/**
 * The start-up request of the dangerous permissions that registered modules declare.
 */
interface GarriZaRequest
