package app.loadingscreen

import com.ixtenix.felis.loadingscreen.LoadingScreen
import kotlinx.coroutines.CoroutineScope

/**
 * The loading screen as the start flow drives it: [showLoadingActivity] is launched in [scope]
 * and shows [loadingScreen].
 */
class FelisLoadingScreenBinding(
    val scope: CoroutineScope,
    internal val loadingScreen: LoadingScreen,
) {
    suspend fun showLoadingActivity() {
        loadingScreen.show()
    }
}
