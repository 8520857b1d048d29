/*
 * Declares a game-service contract: an availability check, score submission, leaderboard and
 * achievement screens, and achievement unlocks and progress, with ids as Strings and deprecated
 * Int-id overloads beside several calls.
 */
package com.ixtenix.engine.gamecenter

interface GameCenterBinding {
    fun isAvailable(): Boolean

    fun submitGameScore(leaderboardId: String,
                        score: Long)

    @Deprecated("")
    fun submitGameScore(leaderboardId: Int,
                        score: Long)

    fun openLeaderboard(leaderboardId: String)

    @Deprecated("")
    fun openLeaderboard(leaderboardId: Int)

    fun unlockAchievement(achievementId: String)

    @Deprecated("")
    fun unlockAchievement(achievementId: Int)

    fun incrementAchievement(achievementId: String,
                             steps: Int)

    @Deprecated("")
    fun incrementAchievement(achievementId: Int,
                             steps: Int,
                             percent: Float)

    @Deprecated("")
    fun setAchievementSteps(achievementId: Int,
                            steps: Int,
                            percent: Float)

    fun openAchievements()
}
