package androidx.activity

import android.content.res.Configuration
import android.content.res.Resources

/**
 * The factory leaves c at 0; a_5 and b keep the light and dark theme ids in that order.
 */
class SystemBarStyle private constructor(
  @JvmField val a_5: Int,
  @JvmField val b: Int,
  @JvmField val c: Int,
  @JvmField val d: (Resources) -> Boolean,
) {
  companion object {
    // By default, dark mode is detected from the night bits of the UI mode.
    fun auto(
      lightThemeResId: Int,
      darkThemeResId: Int,
      detectDarkMode: (Resources) -> Boolean = { resources ->
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
          Configuration.UI_MODE_NIGHT_YES
      },
    ): SystemBarStyle {
      // Only auto builds an instance, so c is always 0 here.
      return SystemBarStyle(
        lightThemeResId,
        darkThemeResId,
        c = 0,
        detectDarkMode,
      )
    }
  }
}
