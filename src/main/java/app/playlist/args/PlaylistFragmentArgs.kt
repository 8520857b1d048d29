/*
 * Navigation argument holder. fromBundle requires a non-null "id" string and throws
 * IllegalArgumentException when the key is absent or its value is null.
 */
package app.playlist.args

import android.os.Bundle
import androidx.navigation.NavArgs

data class PlaylistFragmentArgs(
    val id: String
): NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlaylistFragmentArgs {
            // Bundle contents are unparcelled with this loader, so app classes stored in the
            // bundle can be resolved.
            bundle.classLoader = PlaylistFragmentArgs::class.java.classLoader
            return PlaylistFragmentArgs(
                bundle.containsKey("id").let {
                    id ->
                    if (id) bundle.getString("id") ?: throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                    else throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
                }
            )
        }
    }
}
