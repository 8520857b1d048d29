package errors

/** Thrown where a setting the code cannot run without is missing (LazyFactory kind 8: the receiver). */
class ConfigurationException(message: String) : RuntimeException(message)
