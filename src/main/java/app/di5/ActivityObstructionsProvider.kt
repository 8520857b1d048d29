/*
 * Looks up the obstructions object for the current FragmentActivity and passes it through
 * NullChecks.requireProvided before returning it.
 */
package app.di5

import androidx.fragment.app.FragmentActivity
import app.checks.NullChecks
import app.inject.ActivityRef
import app.inject.Provider2
import obstructions2.ObstructionsProvider

class ActivityObstructionsProvider(private val activityProvider: ActivityRef) : Provider2<Any?> {

    override fun get(): Any? {
        val obstructions = ObstructionsProvider.forActivity(activityProvider.instance as FragmentActivity)
        NullChecks.requireProvided(obstructions)
        return obstructions
    }
}
