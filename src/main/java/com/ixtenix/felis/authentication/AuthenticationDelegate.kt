/*
 * A singleton Authentication that forwards every call to an implementation built lazily by
 * AuthenticationFactories.defaultFactory. When that factory yields null, Boolean queries return
 * false, value queries return null, and actions do nothing, so callers need no null checks.
 * isAvailable tells them whether a real implementation exists.
 */
package com.ixtenix.felis.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import auth.AuthenticationFactories
import auth.AuthenticationType

object AuthenticationDelegate : Authentication {
    /**
     * The factory runs only on the first read of provider.value. The lazy delegate, which is
     * synchronized by default, caches the result for every later read.
     */
    val provider = lazy(AuthenticationFactories.defaultFactory)

    /**
     * Each access re-reads the cached provider value. A null result makes every member below fall
     * back to its default.
     */
    val authentication: Authentication?
        get() = provider.value as Authentication?

    override val isAvailable: Boolean
        get() = authentication != null

    /**
     * With no implementation these report false, so callers see "unsupported" or "not signed in"
     * instead of an error.
     */
    override val isSignOutSupported: Boolean
        get() = authentication?.isSignOutSupported ?: false

    override val isAuthenticated: Boolean
        get() = authentication?.isAuthenticated ?: false


    override fun isSignedIn(): Boolean {
        return authentication?.isSignedIn() ?: false
    }

    override fun canSignIn(activity: Activity): Boolean {
        return authentication?.canSignIn(activity) ?: false
    }

    /**
     * Without an implementation this returns at once, without suspending.
     */
    override suspend fun ensureSignedIn(activity: Activity) {
        authentication?.ensureSignedIn(activity)
    }

    override fun signIn(activity: Activity) {
        authentication?.signIn(activity)
    }

    override fun refresh(activity: Activity) {
        authentication?.refresh(activity)
    }

    override fun signOut(activity: Activity) {
        authentication?.signOut(activity)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        authentication?.onActivityResult(activity, requestCode, resultCode, data)
    }

    /**
     * If no implementation exists, action is never invoked.
     */
    override fun runAuthAction(activity: FragmentActivity, type: AuthenticationType, requestCode: Int, action: () -> Unit) {
        authentication?.runAuthAction(activity, type, requestCode, action)
    }

    override val playerId: String?
        get() = authentication?.playerId

    override val playerDisplayName: String?
        get() = authentication?.playerDisplayName

    /**
     * Returns null both when there is no implementation and when the implementation itself reports
     * no code.
     */
    override fun getErrorCode(context: Context): Int? {
        return authentication?.getErrorCode(context)
    }

    override fun addListenerWithOwner(lifecycleOwner: LifecycleOwner, listener: Authentication.AuthenticationListener) {
        authentication?.addListenerWithOwner(lifecycleOwner, listener)
    }

    override fun removeStateListener(listener: Authentication.AuthenticationListener) {
        authentication?.removeStateListener(listener)
    }

    override fun addStateListener(lifecycleOwner: LifecycleOwner, listener: Authentication.AuthenticationCallback) {
        authentication?.addStateListener(lifecycleOwner, listener)
    }

    /**
     * The context is ignored; the implementation comes from provider, not from this call.
     */
    override fun load(arg: Context) {
        // No-op
    }
}
