package com.ixtenix.engine.gamecenter

import n30.d_2

interface GameCenterBinding {
    fun isAvailable(): Boolean

    fun submitGameScore(leaderboardId: String,
                        score: Long)

    @d_2
    fun submitGameScore(leaderboardId: Int,
                        score: Long)

    fun openLeaderboard(leaderboardId: String)

    @d_2
    fun openLeaderboard(leaderboardId: Int)

    fun unlockAchievement(achievementId: String)

    @d_2
    fun unlockAchievement(achievementId: Int)

    fun incrementAchievement(achievementId: String,
                             steps: Int)

    @d_2
    fun incrementAchievement(achievementId: Int,
                             steps: Int,
                             percent: Float)

    /**
     * Setting steps exists only for Int ids.
     */
    @d_2
    fun setAchievementSteps(achievementId: Int,
                            steps: Int,
                            percent: Float)

    fun openAchievements()
}
