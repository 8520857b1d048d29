/*
 * Contract for achievements and leaderboards that is loaded against an Activity; load calls report
 * only completion.
 */
package gamecenter

import android.app.Activity
import loader.AdapterLoader

interface GameCenter : AdapterLoader<Activity> {
    fun isAvailable(): Boolean
    fun unlockAchievement(id: String)
    fun setAchievementProgress(id: String, progress: Int)
    fun incrementAchievement(id: String, steps: Int)
    fun loadAchievements(listener: Callback)
    fun submitScore(leaderboardId: String, score: Long)
    fun loadLeaderboardScores(leaderboardId: String, listener: Callback)

    /**
     * Carries no result or error, only the signal that a load has finished.
     */
    interface Callback
    {
        fun onComplete()
    }
}
