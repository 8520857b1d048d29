package configmodel

/**
 * Section of the remote config that Config hands out; no caller reads its values yet.
 */
class AppSettings
