// Stand-in for the game engine's GL surface helper, which hands out the surface the engine renders
// on. The engine stand-in renders nothing, so there is no surface: a screenshot of the game fails
// (and is reported), as it does on a device before the engine has drawn.
package pj

import android.view.SurfaceView

object GlSurfaceViewHelper {
    @JvmStatic
    fun getSurfaceView(): SurfaceView? = null
}
