package gameservice

import android.app.Activity
import com.google.android.gms.games.PlayGames

/**
 * The bundled GameService (found by ServiceLoader, one per activity): scores, achievements and
 * leaderboards of Play Games for the activity it is loaded with.
 */
class PlayGamesService : GameService {
    private lateinit var activity: Activity

    override fun load(arg: Activity) {
        activity = arg
    }

    override fun isAvailable() = true

    /** Play Games takes no status reports. */
    override fun reportStatus(status: Int, message: String?) = Unit

    override fun submitScore(score: Long, leaderboardId: String) {
        PlayGames.getLeaderboardsClient(activity).submitScore(leaderboardId, score)
    }

    override fun incrementAchievement(id: String, steps: Int) {
        PlayGames.getAchievementsClient(activity).increment(id, steps)
    }

    override fun unlockAchievement(id: String) {
        PlayGames.getAchievementsClient(activity).unlock(id)
    }

    override fun loadPlayer(listener: GameService.ResultListener) {
        PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnFailureListener { listener.onFailure() }
    }

    override fun showLeaderboard(leaderboardId: String, listener: GameService.ResultListener) {
        PlayGames.getLeaderboardsClient(activity).getLeaderboardIntent(leaderboardId)
            .addOnSuccessListener { activity.startActivityForResult(it, REQUEST_LEADERBOARD) }
            .addOnFailureListener { listener.onFailure() }
    }

    companion object {
        const val REQUEST_LEADERBOARD = 9004
    }
}
