/*
 * Carries the four resource ids a permission dialog needs and converts them to and from a Bundle
 * under fixed string keys. toBundle and fromBundle must use the same key strings; renaming a key
 * on only one side breaks the round trip.
 */
package app.callbacks4

import android.os.Bundle
import app.media.util.NavigationArgs

data class PermissionDialogFragmentArgs(
    val textId: Int,
    val iconDrawableId: Int,
    val positiveButtonId: Int,
    val cancelButtonId: Int,
) : NavigationArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("textId", textId)
        result.putInt("iconDrawableId", iconDrawableId)
        result.putInt("positiveButtonId", positiveButtonId)
        result.putInt("cancelButtonId", cancelButtonId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PermissionDialogFragmentArgs {
            // Gives the bundle this class's class loader before any value is read from it.
            bundle.classLoader = PermissionDialogFragmentArgs::class.java.classLoader
            val __textId : Int
            // Every argument is required: a missing key throws IllegalArgumentException instead of
            // falling back to getInt's default of 0, so a bundle that lacks only cancelButtonId
            // still fails.
            if (bundle.containsKey("textId")) {
                __textId = bundle.getInt("textId")
            } else {
                throw IllegalArgumentException("Required argument \"textId\" is missing and does not have an android:defaultValue")
            }
            val __iconDrawableId : Int
            if (bundle.containsKey("iconDrawableId")) {
                __iconDrawableId = bundle.getInt("iconDrawableId")
            } else {
                throw IllegalArgumentException("Required argument \"iconDrawableId\" is missing and does not have an android:defaultValue")
            }
            val __positiveButtonId : Int
            if (bundle.containsKey("positiveButtonId")) {
                __positiveButtonId = bundle.getInt("positiveButtonId")
            } else {
                throw IllegalArgumentException("Required argument \"positiveButtonId\" is missing and does not have an android:defaultValue")
            }
            val __cancelButtonId : Int
            if (bundle.containsKey("cancelButtonId")) {
                __cancelButtonId = bundle.getInt("cancelButtonId")
            } else {
                throw IllegalArgumentException("Required argument \"cancelButtonId\" is missing and does not have an android:defaultValue")
            }
            // Values are passed in declaration order; all four are Int, so swapping two of them
            // would compile and silently mix up the ids.
            return PermissionDialogFragmentArgs(__textId,__iconDrawableId,__positiveButtonId,__cancelButtonId)
        }
    }
}
