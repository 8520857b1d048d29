/*
 * Holds the arguments for a cinema screen and rebuilds them from a Bundle. videoId and playerId
 * are required and non-null; iapString is optional.
 */
package app.ui

import android.os.Bundle
import androidx.navigation.NavArgs as ArgsContract

data class CinemaFragmentArgs(
    val videoId: String,
    val playerId: String,
    val iapString: String? = null
) : ArgsContract {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CinemaFragmentArgs {
            bundle.classLoader = CinemaFragmentArgs::class.java.classLoader
            // A missing key and a key present with a null value both throw
            // IllegalArgumentException, and videoId is checked first. iapString is null whether it
            // is absent or stored as null. For example, a bundle holding only videoId and playerId
            // gives iapString null.
            return if (bundle.containsKey("videoId")) {
                val string = bundle.getString("videoId")
                    ?: throw IllegalArgumentException("Argument \"videoId\" is marked as non-null but was passed a null value.")
                if (bundle.containsKey("playerId")) {
                    val string2 = bundle.getString("playerId")
                        ?: throw IllegalArgumentException("Argument \"playerId\" is marked as non-null but was passed a null value.")
                    CinemaFragmentArgs(string, string2, if (bundle.containsKey("iapString")) bundle.getString("iapString") else null)
                } else {
                    throw IllegalArgumentException("Required argument \"playerId\" is missing and does not have an android:defaultValue")
                }
            } else {
                throw IllegalArgumentException("Required argument \"videoId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
