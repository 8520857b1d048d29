package configmodel

/**
 * The remote config as RemoteConfigRepository hands it out; no caller reads its values yet.
 */
class RemoteConfigData
