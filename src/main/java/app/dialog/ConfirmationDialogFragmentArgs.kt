/*
 * Holds the five navigation arguments for a confirmation dialog and rebuilds them from a Bundle,
 * failing fast with IllegalArgumentException when an argument is invalid. The strings are checked
 * in the order title, message, positiveButton, negativeButton, so the first missing or null one
 * names the error. isCancelable only needs its key to be present.
 */
package app.dialog

import androidx.navigation.NavArgs
import android.os.Bundle

data class ConfirmationDialogFragmentArgs(
        val title: String,
        val message: String,
        val positiveButton: String,
        val negativeButton: String,
        val isCancelable: Boolean
) : NavArgs {
        companion object {
                @JvmStatic
                fun fromBundle(bundle: Bundle): ConfirmationDialogFragmentArgs {
                        // The class loader is set before any read so the bundle unparcels its
                        // contents with this class's loader.
                        bundle.classLoader = ConfirmationDialogFragmentArgs::class.java.classLoader

                        bundle.apply {
                                // The key check and the null check are separate. A key stored with
                                // a null value passes containsKey but fails getString, so title
                                // mapped to null throws the non-null message rather than the
                                // missing one.
                                if (!containsKey("title")) {
                                        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
                                }
                                val title = getString("title")
                                        ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")

                                if (!containsKey("message")) {
                                        throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
                                }
                                val message = getString("message")
                                        ?: throw IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")

                                if (!containsKey("positiveButton")) {
                                        throw IllegalArgumentException("Required argument \"positiveButton\" is missing and does not have an android:defaultValue")
                                }
                                val positiveButton = getString("positiveButton")
                                        ?: throw IllegalArgumentException("Argument \"positiveButton\" is marked as non-null but was passed a null value.")

                                if (!containsKey("negativeButton")) {
                                        throw IllegalArgumentException("Required argument \"negativeButton\" is missing and does not have an android:defaultValue")
                                }
                                val negativeButton = getString("negativeButton")
                                        ?: throw IllegalArgumentException("Argument \"negativeButton\" is marked as non-null but was passed a null value.")

                                if (!containsKey("isCancelable")) {
                                        throw IllegalArgumentException("Required argument \"isCancelable\" is missing and does not have an android:defaultValue")
                                }

                                return ConfirmationDialogFragmentArgs(
                                        title = title,
                                        message = message,
                                        positiveButton = positiveButton,
                                        negativeButton = negativeButton,
                                        isCancelable = getBoolean("isCancelable")
                                )
                        }
                }
        }
}
