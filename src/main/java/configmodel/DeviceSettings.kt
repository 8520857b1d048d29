package configmodel

import model.AnrWatchDog
import model.DeviceInfoMode

/**
 * Section of the remote config that Config hands out; [obstructions] is null when the config
 * names no display obstructions.
 */
class DeviceSettings(
    val obstructions: DisplayObstructionsInfo? = null,
    val mode: DeviceInfoMode = DeviceInfoMode.None,
    val anrWatchDog: AnrWatchDog? = null,
)
