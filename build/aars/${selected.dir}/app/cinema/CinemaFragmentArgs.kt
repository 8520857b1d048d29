package app.cinema

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Navigation arguments for the cinema screen. videoId, playerId and orientation are required;
 * iapString is optional and defaults to null.
 */
data class CinemaFragmentArgs(
    val videoId: String,
    val playerId: String,
    val orientation: Int,
    val iapString: String? = null
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CinemaFragmentArgs {
            // Sets the class loader before any read so the bundle unparcels with this app's
            // classes.
            bundle.classLoader = CinemaFragmentArgs::class.java.classLoader
            // A missing key and a key stored with a null value both throw
            // IllegalArgumentException.
            val videoId = if (bundle.containsKey("videoId")) {
                val value = bundle.getString("videoId") ?: throw IllegalArgumentException(
                    "Argument \"videoId\" is marked as non-null but was passed a null value."
                )
                value
            } else {
                throw IllegalArgumentException("Required argument \"videoId\" is missing and does not have an android:defaultValue")
            }
            val playerId = if (bundle.containsKey("playerId")) {
                val value = bundle.getString("playerId") ?: throw IllegalArgumentException(
                    "Argument \"playerId\" is marked as non-null but was passed a null value."
                )
                value
            } else {
                throw IllegalArgumentException("Required argument \"playerId\" is missing and does not have an android:defaultValue")
            }
            // An absent key and a stored null both give null, so this argument never throws.
            val iapString = if (bundle.containsKey("iapString")) {
                val value = bundle.getString("iapString")
                value
            } else {
                null
            }
            // There is no default, so an absent key throws. A present key is read through
            // Bundle.getInt.
            val orientation = if (bundle.containsKey("orientation")) {
                bundle.getInt("orientation")
            } else {
                throw IllegalArgumentException("Required argument \"orientation\" is missing and does not have an android:defaultValue")
            }
            return CinemaFragmentArgs(videoId, playerId, orientation, iapString)
        }
    }
}
