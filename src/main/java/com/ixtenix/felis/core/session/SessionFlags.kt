package com.ixtenix.felis.core.session

/**
 * Process-wide session flags the game activity sets: [activityResumed] once it has resumed.
 */
object SessionFlags {
    @Volatile
    var activityResumed: Boolean = false
}
