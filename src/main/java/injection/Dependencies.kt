package injection

/**
 * What a tracker factory is built with.
 */
class Dependencies
