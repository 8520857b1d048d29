package com.ixtenix.felis.ixbenia.data

/**
 * A mini game's unlock state: the points still needed, the level it unlocks at, whether its
 * notification shows, and whether a video can unlock it now.
 */
class GWMiniGameRewardData {
    enum class VideoState { AVAILABLE, UNAVAILABLE }

    var isShowNotification: Boolean = false
    var pointsToUnlock: Int = 0
    var unlockLevel: Int = 0
    var videoState: VideoState = VideoState.UNAVAILABLE
}
