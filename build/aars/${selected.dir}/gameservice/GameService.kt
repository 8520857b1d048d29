package gameservice

import android.app.Activity
import app.loading.Loader

interface GameService : Loader<Activity> {
    fun reportStatus(status: Int, message: String?)
    fun submitScore(score: Long, leaderboardId: String)
    fun incrementAchievement(id: String, steps: Int)
    fun isAvailable(): Boolean
    fun loadPlayer(listener: ResultListener)
    fun unlockAchievement(id: String)
    fun showLeaderboard(leaderboardId: String, listener: ResultListener)

    /**
     * Listeners hear only about failure; a successful call gets no callback.
     */
    interface ResultListener {
        fun onFailure()
    }
}
