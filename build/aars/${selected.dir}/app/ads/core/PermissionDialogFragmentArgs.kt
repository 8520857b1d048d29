package app.ads.core

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * All four ids are required and none has a default.
 */
internal data class PermissionDialogFragmentArgs(
    val textId: Int,
    val iconDrawableId: Int,
    val positiveButtonId: Int,
    val cancelButtonId: Int
) : NavArgs {

    /**
     * Keys written here must match those read in fromBundle exactly, or fromBundle throws for the
     * renamed key.
     */
    fun toBundle(): Bundle {
        val args = Bundle()
        args.putInt("textId", this.textId)
        args.putInt("iconDrawableId", this.iconDrawableId)
        args.putInt("positiveButtonId", this.positiveButtonId)
        args.putInt("cancelButtonId", this.cancelButtonId)
        return args
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): PermissionDialogFragmentArgs {
            // Set before any read, so the bundle unparcels with this class's loader.
            bundle.classLoader = PermissionDialogFragmentArgs::class.java.classLoader
            // containsKey is needed because getInt returns 0 for a missing key, which would hide
            // an absent argument.
            val textId = if (bundle.containsKey("textId")) {
                bundle.getInt("textId")
            } else {
                throw IllegalArgumentException("Required argument \"textId\" is missing and does not have" +
                    " an android:defaultValue")
            }

            val iconDrawableId = if (bundle.containsKey("iconDrawableId")) {
                bundle.getInt("iconDrawableId")
            } else {
                throw IllegalArgumentException("Required argument \"iconDrawableId\" is missing and does not have" +
                    " an android:defaultValue")
            }

            val positiveButtonId = if (bundle.containsKey("positiveButtonId")) {
                bundle.getInt("positiveButtonId")
            } else {
                throw IllegalArgumentException("Required argument \"positiveButtonId\" is missing and does not have " +
                    "an android:defaultValue")
            }

            val cancelButtonId = if (bundle.containsKey("cancelButtonId")) {
                bundle.getInt("cancelButtonId")
            } else {
                throw IllegalArgumentException("Required argument \"cancelButtonId\" is missing and does not have" +
                    " an android:defaultValue")
            }

            return PermissionDialogFragmentArgs(textId, iconDrawableId,
                positiveButtonId, cancelButtonId)
        }
    }
}
