package dialog

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments for the confirmation dialog. All five are required, and none has a default value.
 */
data class ConfirmationDialogFragmentArgs(
    val title: String,
    val message: String,
    val positiveButton: String,
    val negativeButton: String,
    val isCancelable: Boolean,
) : NavArgs {
    companion object {
        @Suppress("CyclomaticComplexMethod")
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmationDialogFragmentArgs {
            // The class loader is set before any read, so values unparcel with this module's
            // classes.
            bundle.classLoader = ConfirmationDialogFragmentArgs::class.java.classLoader
            val title: String
            // A present key holding null and a missing key both throw IllegalArgumentException,
            // each with its own message.
            if (bundle.containsKey("title")) {
                title = bundle.getString("title") ?: throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val message: String
            if (bundle.containsKey("message")) {
                message = bundle.getString("message") ?: throw IllegalArgumentException("Argument \"message\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"message\" is missing and does not have an android:defaultValue")
            }
            val positiveButton: String
            if (bundle.containsKey("positiveButton")) {
                positiveButton = bundle.getString("positiveButton") ?: throw IllegalArgumentException("Argument \"positiveButton\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"positiveButton\" is missing and does not have an android:defaultValue")
            }
            val negativeButton: String
            if (bundle.containsKey("negativeButton")) {
                negativeButton = bundle.getString("negativeButton") ?: throw IllegalArgumentException("Argument \"negativeButton\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"negativeButton\" is missing and does not have an android:defaultValue")
            }
            val isCancelable: Boolean
            if (bundle.containsKey("isCancelable")) {
                // getBoolean never yields null, so only a missing key is rejected here.
                isCancelable = bundle.getBoolean("isCancelable")
            } else {
                throw IllegalArgumentException("Required argument \"isCancelable\" is missing and does not have an android:defaultValue")
            }
            // Keys are checked in the order title, message, positiveButton, negativeButton,
            // isCancelable, and the first failure aborts.
            return ConfirmationDialogFragmentArgs(title, message, positiveButton, negativeButton, isCancelable)
        }
    }
}
