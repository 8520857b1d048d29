package configmodel

/**
 * Section of the remote config that Config hands out: the URLs of the connectivity test run.
 */
class ConnectivitySettings(val urls: List<String> = emptyList())
