package app.gameengine

import androidx.fragment.app.FragmentActivity
import app.messaging.EngineMessenger
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.felis.authentication.Authentication
import gameservice.GameService
import kotlinx.coroutines.CoroutineScope

/**
 * The engine's game-center binding for one activity: scores, achievements and leaderboards go to
 * the bundled game service (null when the build bundles none, and then nothing is available).
 * Leaderboards and achievements are shown only to a signed-in player; otherwise sign-in starts.
 * The deprecated numeric ids name no service id, so those calls are dropped.
 */
class ActivityEngine(
    private val activity: FragmentActivity,
    private val engineScope: CoroutineScope,
    private val engineMessenger: EngineMessenger,
    private val authentication: Authentication,
    private val gameService: GameService?,
) : GameCenterBinding {

    /** A leaderboard that could not be shown is reported to the engine as a cancelled dialog. */
    private val dialogListener = object : GameService.ResultListener {
        override fun onFailure() {
            engineMessenger.sendMessage("NativeInterface", "_NativeDialogCancelled", "")
        }
    }

    override fun isAvailable(): Boolean = gameService?.isAvailable() == true

    override fun submitGameScore(leaderboardId: String, score: Long) {
        gameService?.submitScore(score, leaderboardId)
    }

    @Deprecated("")
    override fun submitGameScore(leaderboardId: Int, score: Long) = Unit

    override fun openLeaderboard(leaderboardId: String) {
        val service = gameService ?: return
        if (authentication.isSignedIn()) {
            service.showLeaderboard(leaderboardId, dialogListener)
        } else {
            authentication.signIn(activity)
        }
    }

    @Deprecated("")
    override fun openLeaderboard(leaderboardId: Int) = Unit

    override fun unlockAchievement(achievementId: String) {
        gameService?.unlockAchievement(achievementId)
    }

    @Deprecated("")
    override fun unlockAchievement(achievementId: Int) = Unit

    override fun incrementAchievement(achievementId: String, steps: Int) {
        gameService?.incrementAchievement(achievementId, steps)
    }

    @Deprecated("")
    override fun incrementAchievement(achievementId: Int, steps: Int, percent: Float) = Unit

    @Deprecated("")
    override fun setAchievementSteps(achievementId: Int, steps: Int, percent: Float) = Unit

    override fun openAchievements() {
        if (authentication.isSignedIn()) {
            authentication.showAchievements(activity)
        } else {
            authentication.signIn(activity)
        }
    }
}
