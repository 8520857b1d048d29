package com.ixtenix.felis.ixbenia.data

/**
 * A mini-game tile. A reward tile opens the rewarded video, a video-gallery tile the gallery; an
 * event game is marked as such, and a game with reward data shows its unlock progress.
 */
class GWMiniGame : GWBaseData() {
    var id: String? = null
    var isReward: Boolean = false
    var videoGallery: Boolean = false
    var isEventGame: Boolean = false
    var miniGameRewardData: GWMiniGameRewardData? = null
}
