package app.media.util

import android.content.Context
import androidx.navigation.NavController

/**
 * This adds no behaviour and passes the context straight to NavController.
 */
class AppNavController(context: Context) : NavController(context) {

}
