/*
 * Activates the OMID SDK with the given context unless it is already active.
 */
package app.om

import android.content.Context

import com.iab.omid.library.outfit7.Omid

class ActivateOmidJob(
    private val context : Context,
) {
    operator fun invoke(){
        if (Omid.isActive()) return
        Omid.activate(context)
    }
}
