/*
 * Wraps another GameService and forwards each game call only while
 * AuthenticationHolder.hasSignInError() returns true. Otherwise the call is dropped, and calls
 * that take a listener get onFailure instead. isAvailable and load always pass straight through,
 * so the wrapped service is loaded whatever the check returns.
 */
package gameservice

import android.app.Activity
import com.ixtenix.felis.authentication.AuthenticationHolder

internal class GamesAuthGate(
    private val delegate: GameService
) : GameService {

    /**
     * Touching the object forces AuthenticationHolder to initialize when the gate is built, before
     * any check runs.
     */
    init {
        AuthenticationHolder
    }

    override fun reportStatus(status: Int, message: String?) {
        if (AuthenticationHolder.hasSignInError()) {
            delegate.reportStatus(status, message)
        }
    }

    override fun submitScore(score: Long, leaderboardId: String) {
        if (AuthenticationHolder.hasSignInError()) {
            delegate.submitScore(score, leaderboardId)
        }
    }

    override fun incrementAchievement(id: String, steps: Int) {
        if (AuthenticationHolder.hasSignInError()) {
            delegate.incrementAchievement(id, steps)
        }
    }

    override fun isAvailable(): Boolean {
        return delegate.isAvailable()
    }

    override fun load(arg: Activity) {
        delegate.load(arg)
    }

    /**
     * The listener always hears back: either the delegate handles it or it fails at once.
     */
    override fun loadPlayer(listener: GameService.ResultListener) {
        if (AuthenticationHolder.hasSignInError()) {
            delegate.loadPlayer(listener)
        } else {
            listener.onFailure()
        }
    }

    override fun unlockAchievement(id: String) {
        if (AuthenticationHolder.hasSignInError()) {
            delegate.unlockAchievement(id)
        }
    }

    override fun showLeaderboard(leaderboardId: String, listener: GameService.ResultListener) {
        if (AuthenticationHolder.hasSignInError()) {
            delegate.showLeaderboard(leaderboardId, listener)
        } else {
            listener.onFailure()
        }
    }

}
