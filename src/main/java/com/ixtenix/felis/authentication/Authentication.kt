package com.ixtenix.felis.authentication

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.loading.Loader
import com.ixtenix.felis.MainActivity
import f50.AchievementsListener
import lornetia.InitializeSuccessTask

/**
 * AuthenticationHolder implements this by forwarding each call to the first implementation
 * ServiceLoader finds.
 */
interface Authentication : Loader<Context> {
    fun onActivityResult(activity: MainActivity, requestCode: Int, resultCode: Int, data: Intent?)
    fun handleBackPress(activity: MainActivity): Boolean
    fun isSignedIn(): Boolean
    fun signIn(activity: FragmentActivity)
    fun signOut(activity: FragmentActivity)
    fun loadPlayerProfile(activity: FragmentActivity, listener: AuthListener)
    fun showAchievements(activity: FragmentActivity)
    fun addAuthListener(listener: AuthListener)
    fun getPlayerDisplayName(): String?
    fun getPlayerId(): String?
    fun isAvailable(): Boolean
    fun isSignOutSupported(): Boolean
    fun startSignInFlow(activity: FragmentActivity, requestCode: Int, task: InitializeSuccessTask)
    fun hasSignInError(): Boolean
    fun getErrorCode(context: Context): Int?

    /** The game-services callers' name for isSignedIn. */
    fun isAuthenticated(): Boolean = isSignedIn()

    fun loadAchievements(activity: FragmentActivity, listener: AchievementsListener)

    /**
     * A suspending call, so it can only be made from a coroutine or another suspend function.
     */
    suspend fun awaitSignIn(activity: FragmentActivity)

    /** Keeps [listener] while [owner] lives (the engine's sign-in binding registers one per activity). */
    fun addListenerWithOwner(owner: LifecycleOwner, listener: AuthenticationListener)

    /** Keeps the state [listener] while [owner] lives. */
    fun addStateListener(owner: LifecycleOwner, listener: AuthenticationCallback)

    /**
     * Empty marker interface; it declares no callback methods.
     */
    interface AuthListener

    /** Marker interface of the listeners kept for an owner; it declares no callback methods. */
    interface AuthenticationListener

    /** Marker interface of the state listeners kept for an owner; it declares no callback methods. */
    interface AuthenticationCallback
}
