package compliance.core

import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.d2_2
import androidx.core.view.i0_2

fun configureSystemBars(
    window: Window,
    contentView: View,
) {
    // Lets content draw behind the system bars instead of being inset by them.
    WindowCompat.setDecorFitsSystemWindows(window, false)

    val insetsController =
        i0_2(contentView).let { insetsHelper ->
            when {
                // Branches by API level: R and later pass the window's platform insets controller,
                // while O through Q and older builds each take the window.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                    d2_2.d_2(window.insetsController, insetsHelper).apply {
                        this.c = window
                    }
                }

                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    d2_2.c_2(window, insetsHelper)
                }

                else -> {
                    d2_2.b_2(window, insetsHelper)
                }
            }
        }
    insetsController.a(WindowInsetsCompat.Type.systemBars())
    insetsController.e()
}
