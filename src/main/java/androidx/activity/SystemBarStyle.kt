package androidx.activity

import android.content.res.Configuration
import android.content.res.Resources

/**
 * The factory leaves nightMode at 0.
 */
class SystemBarStyle private constructor(
  @JvmField val lightScrim: Int,
  @JvmField val darkScrim: Int,
  @JvmField val nightMode: Int,
  @JvmField val detectDarkMode: (Resources) -> Boolean,
) {
  companion object {
    // By default, dark mode is detected from the night bits of the UI mode.
    fun auto(
      lightScrim: Int,
      darkScrim: Int,
      detectDarkMode: (Resources) -> Boolean = { resources ->
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
          Configuration.UI_MODE_NIGHT_YES
      },
    ): SystemBarStyle {
      // Only auto builds an instance, so nightMode is always 0 here.
      return SystemBarStyle(
        lightScrim,
        darkScrim,
        nightMode = 0,
        detectDarkMode,
      )
    }
  }
}
