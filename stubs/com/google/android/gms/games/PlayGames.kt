// Stand-in for Play Games Services (the v2 client API: PlayGames, GamesSignInClient, PlayersClient,
// AchievementsClient, LeaderboardsClient; the service is not served by a registry and needs the
// device's Play Games app). No account and no network: an app is not signed in until its user signs
// in (signIn), which makes a local player for that app; achievements and scores of a signed-in
// player are kept per app where a test can read them (recordsOf); calls while signed out are
// dropped, as the service drops them. Tasks complete at once.
package com.google.android.gms.games

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.WeakHashMap

object PlayGames {
    private val accounts = WeakHashMap<Context, Records>()

    /** What the service holds for one app: its signed-in player, achievements and best scores. */
    class Records {
        var player: Player? = null
        val unlocked: MutableSet<String> = LinkedHashSet()
        val steps: MutableMap<String, Int> = LinkedHashMap()
        val scores: MutableMap<String, Long> = LinkedHashMap()
    }

    @JvmStatic
    @Synchronized
    fun recordsOf(context: Context): Records = accounts.getOrPut(context.applicationContext) { Records() }

    @JvmStatic
    fun getGamesSignInClient(activity: Activity) = GamesSignInClient(recordsOf(activity))

    @JvmStatic
    fun getPlayersClient(activity: Activity) = PlayersClient(recordsOf(activity))

    @JvmStatic
    fun getAchievementsClient(activity: Activity) = AchievementsClient(recordsOf(activity))

    @JvmStatic
    fun getLeaderboardsClient(activity: Activity) = LeaderboardsClient(recordsOf(activity))

    internal fun notSignedIn(): Exception = IllegalStateException("Play Games: sign in required")
}

class AuthenticationResult(private val authenticated: Boolean) {
    fun isAuthenticated() = authenticated
}

interface Player {
    fun getPlayerId(): String
    fun getDisplayName(): String
}

class GamesSignInClient internal constructor(private val records: PlayGames.Records) {
    fun isAuthenticated(): Task<AuthenticationResult> = Tasks.forResult(AuthenticationResult(records.player != null))

    /** The user signs in: the app gets a local player (kept until the app's process ends). */
    fun signIn(): Task<AuthenticationResult> {
        if (records.player == null) {
            val id = "g" + UUID.randomUUID().toString().replace("-", "").take(20)
            records.player = object : Player {
                override fun getPlayerId() = id
                override fun getDisplayName() = "Player " + id.takeLast(4)
            }
        }
        return Tasks.forResult(AuthenticationResult(true))
    }
}

class PlayersClient internal constructor(private val records: PlayGames.Records) {
    fun getCurrentPlayer(): Task<Player> =
        records.player?.let { Tasks.forResult(it) } ?: Tasks.forException(PlayGames.notSignedIn())
}

class AchievementsClient internal constructor(private val records: PlayGames.Records) {
    fun unlock(id: String) {
        if (records.player != null) records.unlocked.add(id)
    }

    fun increment(id: String, numSteps: Int) {
        if (records.player != null) records.steps[id] = (records.steps[id] ?: 0) + numSteps
    }

    fun getAchievementsIntent(): Task<Intent> =
        if (records.player != null) Tasks.forResult(Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS"))
        else Tasks.forException(PlayGames.notSignedIn())
}

class LeaderboardsClient internal constructor(private val records: PlayGames.Records) {
    /** Keeps the best score of each leaderboard. */
    fun submitScore(leaderboardId: String, score: Long) {
        if (records.player != null && score > (records.scores[leaderboardId] ?: Long.MIN_VALUE)) {
            records.scores[leaderboardId] = score
        }
    }

    fun getLeaderboardIntent(leaderboardId: String): Task<Intent> =
        if (records.player != null) {
            Tasks.forResult(
                Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                    .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId)
            )
        } else {
            Tasks.forException(PlayGames.notSignedIn())
        }
}
