/*
 * Decorator that forwards every GameCenter member to the wrapped instance through delegation. It
 * overrides the achievement and leaderboard calls to run only while the user is authenticated,
 * checking again on every call. When the user is not authenticated, write calls are dropped
 * without notice. Load calls still invoke listener.onComplete right away, so callers waiting on
 * the callback are not left pending. isAvailable and the loader members pass through unchanged.
 */
package gamecenter

import com.ixtenix.felis.authentication.Authentication

internal class AuthenticatedGameCenter(
    private val authentication: Authentication,
    private val gameCenter: GameCenter,
) : GameCenter by gameCenter {

    override fun unlockAchievement(id: String) {
        if (authentication.isAuthenticated()) {
            gameCenter.unlockAchievement(id)
        }
    }

    override fun setAchievementProgress(id: String, progress: Int) {
        if (authentication.isAuthenticated()) {
            gameCenter.setAchievementProgress(id, progress)
        }
    }

    override fun incrementAchievement(id: String, steps: Int) {
        if (authentication.isAuthenticated()) {
            gameCenter.incrementAchievement(id, steps)
        }
    }

    override fun loadAchievements(listener: GameCenter.Callback) {
        if (authentication.isAuthenticated()) {
            gameCenter.loadAchievements(listener)
        } else {
            // Completion is signalled with no data loaded, so listeners must not assume the
            // achievements were fetched.
            listener.onComplete()
        }
    }

    override fun submitScore(leaderboardId: String, score: Long) {
        if (authentication.isAuthenticated()) {
            gameCenter.submitScore(leaderboardId, score)
        }
    }

    override fun loadLeaderboardScores(leaderboardId: String, listener: GameCenter.Callback) {
        if (authentication.isAuthenticated()) {
            gameCenter.loadLeaderboardScores(leaderboardId, listener)
        } else {
            listener.onComplete()
        }
    }
}
