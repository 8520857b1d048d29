package app.splash2

import android.window.SplashScreen
import android.window.SplashScreenView

internal class SplashExitListener : SplashScreen.OnExitAnimationListener {
    override fun onSplashScreenExit(it: SplashScreenView) {
        // Hidden at once, as the other splash exit listener does, instead of animating out.
        it.alpha = 0.0f
        // With an exit listener set, the splash view stays until removed here.
        it.remove()
    }
}
