package configmodel

/**
 * Section of the remote config that Config hands out; [obstructions] is null when the config
 * names no display obstructions.
 */
class DeviceSettings(val obstructions: DisplayObstructionsInfo? = null)
