package com.ixtenix.felis.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.Player
import com.ixtenix.felis.MainActivity
import f50.AchievementsListener
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import lornetia.InitializeSuccessTask

/**
 * The bundled Authentication (found by AuthenticationHolder through ServiceLoader): sign-in with
 * Play Games. The player is signed in once Play Games says so, either at an activity's start (its
 * state listener registered) or after the user's sign-in; the player's id and name are loaded then.
 * Play Games has no sign-out.
 */
class PlayGamesAuthentication : Authentication {
    @Volatile private var signedIn = false
    @Volatile private var signInFailed = false
    @Volatile private var player: Player? = null

    override fun load(arg: Context) = Unit

    override fun isSignedIn() = signedIn

    override fun isAvailable() = true

    override fun isSignOutSupported() = false

    override fun getPlayerId(): String? = player?.getPlayerId()

    override fun getPlayerDisplayName(): String? = player?.getDisplayName()

    override fun hasSignInError() = signInFailed

    /** Play Games gives no error code a caller could act on. */
    override fun getErrorCode(context: Context): Int? = null

    override fun signIn(activity: FragmentActivity) {
        PlayGames.getGamesSignInClient(activity).signIn().addOnCompleteListener { task ->
            val authenticated = task.isSuccessful && task.result.isAuthenticated()
            signInFailed = !authenticated
            onAuthenticated(activity, authenticated)
        }
    }

    override fun signOut(activity: FragmentActivity) = Unit

    override fun startSignInFlow(activity: FragmentActivity, requestCode: Int, task: InitializeSuccessTask) = signIn(activity)

    override suspend fun awaitSignIn(activity: FragmentActivity) {
        val authenticated = suspendCancellableCoroutine { continuation ->
            PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener { task ->
                continuation.resume(task.isSuccessful && task.result.isAuthenticated())
            }
        }
        onAuthenticated(activity, authenticated)
    }

    override fun loadPlayerProfile(activity: FragmentActivity, listener: Authentication.AuthListener) = loadPlayer(activity)

    override fun showAchievements(activity: FragmentActivity) {
        if (!signedIn) return
        PlayGames.getAchievementsClient(activity).getAchievementsIntent().addOnSuccessListener {
            activity.startActivityForResult(it, REQUEST_ACHIEVEMENTS)
        }
    }

    /** [checks] takes no results, so there is nothing to load achievements into. */
    override fun loadAchievements(activity: FragmentActivity, listener: AchievementsListener) = Unit

    /** AuthListener declares no callback, so there is nothing to tell it. */
    override fun addAuthListener(listener: Authentication.AuthListener) = Unit

    override fun addListenerWithOwner(owner: LifecycleOwner, listener: Authentication.AuthenticationListener) = Unit

    /** A new owner (an activity starting) checks whether Play Games has signed the player in. */
    override fun addStateListener(owner: LifecycleOwner, listener: Authentication.AuthenticationCallback) {
        val activity = owner as? Activity ?: return
        PlayGames.getGamesSignInClient(activity).isAuthenticated().addOnCompleteListener { task ->
            onAuthenticated(activity, task.isSuccessful && task.result.isAuthenticated())
        }
    }

    override fun onActivityResult(activity: MainActivity, requestCode: Int, resultCode: Int, data: Intent?) = Unit

    override fun handleBackPress(activity: MainActivity) = false

    private fun onAuthenticated(activity: Activity, authenticated: Boolean) {
        signedIn = authenticated
        if (authenticated) loadPlayer(activity) else player = null
    }

    private fun loadPlayer(activity: Activity) {
        PlayGames.getPlayersClient(activity).getCurrentPlayer().addOnCompleteListener { task ->
            player = if (task.isSuccessful) task.result else null
        }
    }

    companion object {
        const val REQUEST_ACHIEVEMENTS = 9003
    }
}
