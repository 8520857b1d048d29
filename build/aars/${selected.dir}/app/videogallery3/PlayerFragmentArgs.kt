package app.videogallery3

import android.os.Bundle
import androidx.navigation.NavArgs

data class PlayerFragmentArgs(val id: String) : NavArgs {
    companion object Companion2 {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PlayerFragmentArgs {
            // Set before reading so the Bundle unparcels with this class's loader.
            bundle.classLoader = PlayerFragmentArgs::class.java.classLoader
            // A missing key and an explicit null value are separate failures, and each throws
            // IllegalArgumentException.
            if (!bundle.containsKey("id")) {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            } else {
                val id: String? = bundle.getString("id")
                if (id == null) {
                    throw IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.")
                } else {
                    return PlayerFragmentArgs(id)
                }
            }
        }
    }

    override fun toString(): String {
        return "PlayerFragmentArgs(id=$id)"
    }

}
