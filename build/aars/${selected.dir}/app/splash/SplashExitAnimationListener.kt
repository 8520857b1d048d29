package app.splash

import android.window.SplashScreen
import android.window.SplashScreenView

/**
 * Removes the splash view at once instead of animating it out.
 */
internal object SplashExitAnimationListener : SplashScreen.OnExitAnimationListener {

    override fun onSplashScreenExit(splashScreenViewProvider: SplashScreenView) {
        // Instantly exit splash screen without any animation.
        splashScreenViewProvider.alpha = 0.0f
        splashScreenViewProvider.remove()
    }
}
