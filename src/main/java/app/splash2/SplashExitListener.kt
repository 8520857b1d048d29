package app.splash2

import android.window.SplashScreen
import android.window.SplashScreenView
import androidx.media3.exoplayer.analytics.f1_2

internal class SplashExitListener : SplashScreen.OnExitAnimationListener {
    override fun onSplashScreenExit(it: SplashScreenView) {
        f1_2.h(it)
        // With an exit listener set, the splash view stays until removed here.
        it.remove()
    }
}
