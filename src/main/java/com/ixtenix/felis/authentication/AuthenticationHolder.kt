/*
 * Singleton Authentication that forwards every call to the first implementation found through
 * ServiceLoader, looked up lazily on the first access to delegate. When no provider is registered,
 * queries answer null or false and commands return Unit without doing anything. isAvailable
 * reports only whether a delegate was found. load is a no-op, so calling it neither triggers the
 * lookup nor reaches the delegate's own load.
 */
package com.ixtenix.felis.authentication

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.ixtenix.felis.MainActivity
import f50.AchievementsListener
import signin.SignInMode
import lornetia.InitializeSuccessTask
import java.util.ServiceLoader

object AuthenticationHolder: Authentication {
    /**
     * Kotlin's default lazy is synchronized, so the lookup runs once; a null result is cached too,
     * so a provider that becomes visible later is never picked up, and any providers after the
     * first are ignored.
     */
    private val authenticationLazy: Lazy<Authentication?> = lazy {
        ServiceLoader.load(Authentication::class.java).firstOrNull()
    }

    val delegate: Authentication? get() = authenticationLazy.value

    override fun getPlayerDisplayName() = delegate?.getPlayerDisplayName()

    override fun getPlayerId() = delegate?.getPlayerId()

    /**
     * This is true whenever a delegate exists; the delegate's own isAvailable is never consulted.
     */
    override fun isAvailable() = delegate != null

    override fun isSignOutSupported() = delegate?.isSignOutSupported() ?: false

    override fun startSignInFlow(activity: FragmentActivity, requestCode: Int, task: InitializeSuccessTask) {
        // Default sign-in mode; it is not passed on to the delegate.
        val mode = SignInMode.MANUAL
        // With no delegate the call is dropped, and task is handed to nothing.
        delegate?.startSignInFlow(activity, requestCode, task)
    }

    override fun hasSignInError() = delegate?.hasSignInError() ?: false

    override fun getErrorCode(context: Context) = delegate?.getErrorCode(context)

    override fun loadAchievements(
        activity: FragmentActivity, listener: AchievementsListener
    ) = delegate?.loadAchievements(activity, listener) ?: Unit

    /**
     * With no delegate this returns at once without suspending, so a caller waiting for sign-in
     * resumes as though the wait had ended.
     */
    override suspend fun awaitSignIn(activity: FragmentActivity) = delegate?.awaitSignIn(activity) ?: Unit

    override fun onActivityResult(
        activity: MainActivity,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) = delegate?.onActivityResult(activity, requestCode, resultCode, data) ?: Unit

    /**
     * Returns false when no delegate exists.
     */
    override fun handleBackPress(activity: MainActivity) = delegate?.handleBackPress(activity) ?: false

    override fun isSignedIn() = delegate?.isSignedIn() ?: false

    override fun signIn(activity: FragmentActivity) = delegate?.signIn(activity) ?: Unit

    override fun signOut(activity: FragmentActivity) = delegate?.signOut(activity) ?: Unit

    override fun loadPlayerProfile(
        activity: FragmentActivity,
        listener: Authentication.AuthListener
    ) = delegate?.loadPlayerProfile(activity, listener) ?: Unit

    override fun showAchievements(activity: FragmentActivity) = delegate?.showAchievements(activity) ?: Unit

    override fun addAuthListener(listener: Authentication.AuthListener) = delegate?.addAuthListener(listener) ?: Unit

    override fun addListenerWithOwner(owner: LifecycleOwner, listener: Authentication.AuthenticationListener) =
        delegate?.addListenerWithOwner(owner, listener) ?: Unit

    override fun addStateListener(owner: LifecycleOwner, listener: Authentication.AuthenticationCallback) =
        delegate?.addStateListener(owner, listener) ?: Unit

    /**
     * Does nothing, so a delegate's load is never called through this holder.
     */
    override fun load(arg: Context) = Unit
}
