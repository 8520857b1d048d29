package app.fullscreen

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.d2_2
import androidx.core.view.i0_2
import androidx.core.view.m1_2
import com.ixtenix.talkingtomtimerush.R

internal fun View.applyToActivity(activity: Activity) {
    activity.window.applyToWindow(this)
}

internal fun Window.applyToWindow(contentView: View) {
    // For the "googleplayauto" store group the window only gets m1_2.a with true, and every insets
    // step below is skipped.
    if (context.getString(R.string.felis_app_store_group) == "googleplayauto") {
        m1_2.a(this, true)
        return
    }

    m1_2.a(this, false)

    val windowInsetsController = i0_2(contentView)
    // The helper depends on the API level: R and up, O and up, or older. The R variant also gets
    // this window assigned to c.
    val helper = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
            d2_2.d_2(insetsController, windowInsetsController).apply {
                this.c = this@applyToWindow
            }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ->
            d2_2.c_2(this, windowInsetsController)
        else ->
            d2_2.b_2(this, windowInsetsController)
    }
    // systemBars covers both the status and navigation bars.
    helper.a(WindowInsetsCompat.Type.systemBars())
    helper.e()
}
