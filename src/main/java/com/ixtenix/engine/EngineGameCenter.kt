/*
 * Bridges the game engine to a game-center service and a sign-in provider. Each public action
 * posts a lambda through TaskRunner to a private companion function, which resolves an integer
 * index through one of two SparseArrays built from string-array resources, or uses a string id as
 * given, and then calls the nullable GameCenterService. Opening achievements or a leaderboard
 * while signed out stores a pending request in instance fields and starts sign-in; the sign-in
 * listener registered in init replays that request on success. Sign-in and sign-out outcomes and
 * cancelled dialogs reach the engine as named messages through EngineMessenger.
 */
package com.ixtenix.engine

import android.util.SparseArray
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.ixtenix.engine.messaging.EngineMessenger
import com.ixtenix.felis.authentication.Authentication
import sdk.platform.core.logging.DebugLog
import sdk.platform.core.services.gamecenter.GameCenterService
import sdk.platform.common.util.Log
import sdk.platform.common.util.TaskRunner

/**
 * gameCenter may be null, and every call on it uses ?., so with no service the achievement, score
 * and dialog requests end quietly after the id lookup and its debug log.
 */
open class EngineGameCenter(val activity: FragmentActivity, val engineMessenger: EngineMessenger, val authentication: Authentication, val gameCenter: GameCenterService?) {
    /**
     * Both maps are filled by property initializers, which run before the init block, and are
     * keyed by the engine's integer index.
     */
    private val achievementIds: SparseArray<String> = loadIdMap(R.array.achievements)
    private val leaderboardIds: SparseArray<String> = loadIdMap(R.array.leaderboard)
    /**
     * Set only when achievements are requested while signed out; cleared by the sign-in listener
     * before it reopens them.
     */
    private var openAchievementsAfterSignIn = false
    /**
     * The value -1 means no index-based leaderboard is waiting for sign-in.
     */
    private var openLeaderboardAfterSignInIdLegacy = -1
    /**
     * The empty string means nothing is pending, so a request for an empty leaderboard id made
     * while signed out is not replayed after sign-in.
     */
    private var openLeaderboardAfterSignInId = ""
    /**
     * Assigned in init and passed to every dialog the service shows, so closing any of them sends
     * _NativeDialogCancelled to the engine.
     */
    private val dialogCancelCallback: GameCenterService.GameCenterCallback

    companion object {
        /**
         * Shared by all instances through the companion; in this class it is only read, by
         * getEncodedPlayerId.
         */
        var externalAccountId: String? = null

        /**
         * The companion helpers take the instance explicitly, so the lambdas posted by the public
         * methods can reach its private fields. An index with no entry in the map is logged at
         * info level and dropped rather than throwing.
         */
        private fun setAchievementStepsNow(
            eg: EngineGameCenter,
            stringId: Int,
            incrementAmount: Int
        ) {
            val id = eg.achievementIds[stringId]
            if (id != null) {
                DebugLog.debug("EngineGameCenter", "setAchievementSteps")
                eg.gameCenter?.setAchievementSteps(id, incrementAmount)
            } else {
                Log.info("EngineGameCenter", "Undefined achievement id")
            }
        }

        private fun incrementAchievementNow(
            eg: EngineGameCenter,
            stringId: Int,
            incrementAmount: Int
        ) {
            val id = eg.achievementIds[stringId]
            if (id != null) {
                DebugLog.debug("EngineGameCenter", "incrementAchievement")
                eg.gameCenter?.incrementAchievement(id, incrementAmount)
            } else {
                Log.info("EngineGameCenter", "Undefined achievement id")
            }
        }

        private fun unlockAchievementNow(eg: EngineGameCenter, stringId: Int) {
            val id = eg.achievementIds[stringId]
            if (id != null) {
                DebugLog.debug("EngineGameCenter", "unlockAchievement")
                eg.gameCenter?.unlockAchievement(id)
            } else {
                Log.info("EngineGameCenter", "Undefined achievement id")
            }
        }

        private fun signInAutomaticallyNow(eg: EngineGameCenter) {
            eg.authentication.autoSignIn(eg.activity)
        }

        private fun signInNow(eg: EngineGameCenter) {
            eg.authentication.signIn(eg.activity)
        }

        private fun signOutNow(eg: EngineGameCenter) {
            DebugLog.debug("EngineGameCenter", "signOut")
            eg.authentication.signOut()
        }

        private fun submitGameScoreNow(eg: EngineGameCenter, stringId: Int, score: Long) {
            val gameId = eg.leaderboardIds[stringId]
            if (gameId != null) {
                DebugLog.debug("EngineGameCenter", "submitGameScore")
                eg.gameCenter?.submitScore(gameId, score)
            } else {
                Log.info("EngineGameCenter", "Undefined leaderboard id")
            }
        }

        /**
         * The string-id variants skip the index lookup and hand the id straight to the service.
         */
        private fun unlockAchievementById(eg: EngineGameCenter, id: String) {
            DebugLog.debug("EngineGameCenter", "unlockAchievement")
            eg.gameCenter?.unlockAchievement(id)
        }

        private fun incrementAchievementById(
            eg: EngineGameCenter,
            id: String,
            incrementAmount: Int
        ) {
            DebugLog.debug("EngineGameCenter", "incrementAchievement")
            eg.gameCenter?.incrementAchievement(id, incrementAmount)
        }

        /**
         * When signed out, the id is saved and sign-in starts; the leaderboard only opens later,
         * when onSignInSuccess posts this request again.
         */
        private fun openLeaderboardById(eg: EngineGameCenter, leaderboard: String) {
            if (!eg.authentication.isSignedIn()) {
                eg.openLeaderboardAfterSignInId = leaderboard
                eg.authentication.signIn(eg.activity)
            } else {
                DebugLog.debug("EngineGameCenter", "openLeaderboard")
                eg.gameCenter?.showLeaderboard(leaderboard, eg.dialogCancelCallback)
            }
        }

        private fun submitGameScoreById(eg: EngineGameCenter, leaderboard: String, score: Long) {
            DebugLog.debug("EngineGameCenter", "submitGameScore")
            eg.gameCenter?.submitScore(leaderboard, score)
        }

        /**
         * Same deferral as the leaderboards: a false sign-in check sets the flag and starts
         * sign-in instead of showing the dialog.
         */
        private fun openAchievementsNow(eg: EngineGameCenter) {
            if (eg.authentication.isSignedIn()) {
                DebugLog.debug("EngineGameCenter", "openAchievements")
                eg.gameCenter?.showAchievements(eg.dialogCancelCallback)
            } else {
                eg.openAchievementsAfterSignIn = true
                eg.authentication.signIn(eg.activity)
            }
        }

        private fun openLeaderboardNow(
            eg: EngineGameCenter,
            stringId: Int
        ) {
            // Only the raw index is stored when signed out; the map lookup happens when this
            // function runs again after sign-in.
            if (!eg.authentication.isSignedIn()) {
                eg.openLeaderboardAfterSignInIdLegacy = stringId
                eg.authentication.signIn(eg.activity)
            } else {
                val id = eg.leaderboardIds[stringId]
                if (id != null) {
                    DebugLog.debug("EngineGameCenter", "openLeaderboard")
                    eg.gameCenter?.showLeaderboard(id, eg.dialogCancelCallback)
                } else {
                    Log.info("EngineGameCenter", "Undefined leaderboard id")
                }
            }
        }
    }

    /**
     * Both listeners capture this instance's pending fields, and dialogCancelCallback must be
     * assigned here because the val has no initializer.
     */
    init {
        dialogCancelCallback = object : GameCenterService.GameCenterCallback {
            override fun onDialogCancelled() {
                engineMessenger.sendMessage("_NativeDialogCancelled", "")
            }
        }
        val signInListener = object : Authentication.SignInListener {
            override fun onSignInSuccess(
                account: GoogleSignInAccount,
                authToken: String
            ) {
                Log.info("EngineGameCenter", "googleSignInSuccessOperation")
                engineMessenger.sendMessage("_GoogleSignInSuccessOperation", "")
                // Only one pending request is replayed per successful sign-in, in this order:
                // achievements, then the index leaderboard, then the id leaderboard. For example,
                // if both the flag and index 2 are pending, achievements open now and index 2
                // waits for the next success.
                if (openAchievementsAfterSignIn) {
                    openAchievementsAfterSignIn = false
                    openAchievements()
                } else if (openLeaderboardAfterSignInIdLegacy != -1) {
                    openLeaderboard(openLeaderboardAfterSignInIdLegacy)
                    // Clearing after the call is harmless because the index was already passed by
                    // value into the posted lambda.
                    openLeaderboardAfterSignInIdLegacy = -1
                } else if (openLeaderboardAfterSignInId != "") {
                    openLeaderboard(openLeaderboardAfterSignInId)
                    openLeaderboardAfterSignInId = ""
                }
            }

            override fun onSignInFailure(message: String, reqCode: Int, statusCode: Int) {
                Log.error("EngineGameCenter", "googleSignInFailOperation " + message)
                // A failed sign-in also sends the dialog-cancelled message, so engine code that
                // waits for a native dialog to close is released as well.
                engineMessenger.sendMessage("_NativeDialogCancelled", "")
                engineMessenger.sendMessage("_GoogleSignInFailOperation", "")
            }
        }

        val signOutListener = object : Authentication.SignOutListener {
            override fun onSignOutFailure(message: String, reqCode: Int, statusCode: Int) {
                Log.error("EngineGameCenter", "googleSignOutOperation() Error: $message")
                engineMessenger.sendMessage("_NativeDialogCancelled", "")
                engineMessenger.sendMessage("_GoogleSignOutFailOperation", "")
            }

            override fun onSignOutSuccess() {
                Log.info("EngineGameCenter", "googleSignOutOperation() OK")
                // A successful sign-out immediately starts automatic sign-in again, before the
                // engine is told of the sign-out.
                authentication.autoSignIn(activity)
                engineMessenger.sendMessage("_GoogleSignOutSuccessOperation", "")
            }
        }

        // The listeners are tied to the activity passed in.
        authentication.addSignInListener(activity, signInListener)
        authentication.addSignOutListener(activity, signOutListener)
    }


    // Each entry is "<index> <id>", separated by a single space
    private fun loadIdMap(stringId: Int): SparseArray<String> {
        val ids = SparseArray<String>()
        val idPairArray =
            activity.resources.getStringArray(stringId)
        for (pairStr in idPairArray) {
            // Example: the entry "5 abc" maps key 5 to "abc". Tokens after the second are ignored,
            // a later entry with the same index replaces an earlier one, an entry without a space
            // throws IndexOutOfBoundsException, and a non-numeric index throws
            // NumberFormatException, which aborts construction.
            val pair = pairStr.split(" ")
            ids.put(pair[0].toInt(), pair[1])
        }
        return ids
    }


    /**
     * Returns the provider's encoded id when it has one; the externalAccountId and china_build
     * resource checks that follow also end in null.
     */
    fun getEncodedPlayerId(): String? {
        var playerId = authentication.getEncodedPlayerId()
        playerId?.let {
            return playerId
        }
        externalAccountId?.let {
            val chinaBuildResId = activity.resources.getIdentifier(
                "china_build",
                "bool",
                activity.packageName
            )
            if (
                chinaBuildResId != 0 && activity.resources.getBoolean(chinaBuildResId)
            ) {
                if (activity.getString(com.ixtenix.felis.core.R.string.felis_config_rest_id).isEmpty()) {
                    return null
                }

            }
            return null
        }

        return null
    }


    fun isAvailable(): Boolean {
        return authentication.isAvailable()
    }

    fun isSignedIn(): Boolean {
        return authentication.isSignedIn()
    }

    fun getPlayerId(): String? {
        return authentication.getPlayerId()
    }

    fun getPlayerDisplayName(): String? {
        return authentication.getPlayerDisplayName()
    }

    fun isSignOutSupported(): Boolean {
        return authentication.isSignOutSupported()
    }

    fun autoSignIn() {
        Log.info("EngineGameCenter", "Automatic sign in")
        // Posting means the call returns before sign-in starts, and the actual work runs wherever
        // TaskRunner runs it; all the actions below follow the same pattern.
        TaskRunner.post({ signInAutomaticallyNow(this) })
    }

    fun signIn() {
        Log.info("EngineGameCenter", "Sign in")
        TaskRunner.post({ signInNow(this) })
    }

    fun signOut() {
        Log.info("EngineGameCenter", "Sign out")
        TaskRunner.post({ signOutNow(this) })
    }

    fun openAchievements() {
        TaskRunner.post({ openAchievementsNow(this) })
    }


    fun openLeaderboard(index: Int) {
        TaskRunner.post({ openLeaderboardNow(this, index) })
    }

    fun unlockAchievement(index: Int) {
        TaskRunner.post({ unlockAchievementNow(this, index) })
    }

    fun incrementAchievement(index: Int, steps: Int, f: Float) {
        TaskRunner.post({ incrementAchievementNow(this, index, steps) })
    }

    fun setAchievementSteps(index: Int, steps: Int, f: Float) {
        TaskRunner.post({ setAchievementStepsNow(this, index, steps) })
    }

    fun submitGameScore(leaderboard: Int, score: Long) {
        TaskRunner.post({ submitGameScoreNow(this, leaderboard, score) })
    }

    fun unlockAchievement(achievementId: String) {
        TaskRunner.post({ unlockAchievementById(this, achievementId) })
    }

    fun incrementAchievement(achievementId: String, steps: Int) {
        TaskRunner.post({ incrementAchievementById(this, achievementId, steps) })
    }


    fun openLeaderboard(gameId: String) {
        TaskRunner.post({ openLeaderboardById(this, gameId) })
    }

    fun submitGameScore(gameId: String, score: Long) {
        TaskRunner.post({ submitGameScoreById(this, gameId, score) })
    }

    fun isGameCenterAppInstalled(): Boolean {
        return true
    }

    fun getScore(leaderboard: Int) {
    }
}
