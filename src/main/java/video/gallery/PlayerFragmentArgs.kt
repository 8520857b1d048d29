/*
 * Carries a single required id argument and rebuilds it from a Bundle, rejecting a missing or null
 * value.
 */
package video.gallery

import android.os.Bundle
import androidx.navigation.NavArgs as ArgsContract

data class PlayerFragmentArgs(val id: String) : ArgsContract {
  override fun toString(): String = "PlayerFragmentArgs(id=$id)"

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PlayerFragmentArgs {
      // The class loader is set before reading, so the bundle can unparcel its contents.
      bundle.setClassLoader(PlayerFragmentArgs::class.java.classLoader)
      val __id: String?
      if (bundle.containsKey("id")) {
        __id = bundle.getString("id")
        if (__id == null) {
          throw IllegalArgumentException(
              "Argument \"id\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
      }
      return PlayerFragmentArgs(__id)
    }
  }
}
