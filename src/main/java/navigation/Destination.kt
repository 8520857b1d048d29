/*
 * Describes the screens the navigation layer can open as a sealed set of destinations, each
 * pairing a URL string resource with an optional argument map and a flag asking to pop the current
 * screen first. Fixed screens are exposed as prebuilt companion instances, while parameterised
 * ones turn their constructor parameters into a fixed set of argument keys. Optional string
 * arguments default to DEFAULT_VALUE, so their keys are always present in the map.
 */
package navigation

import android.content.pm.ActivityInfo
import androidx.annotation.StringRes
import com.ixtenix.talkingtomtimerush.R

sealed class Destination(
    @StringRes val urlResId: Int,
    val args: Map<String, Any>? = null,
    val popUpToCurrent: Boolean = false
) {

    companion object {
        /**
         * Placed in an argument the caller did not supply, so the key stays in the map with a
         * recognisable value instead of being dropped.
         */
        const val DEFAULT_VALUE = "Destination.DEFAULT_VALUE"
    }

    /**
     * Only one instance exists because the constructor is private; use ixbeNiaDestination.
     */
    class IxbeNiaDestination private constructor(
        @StringRes urlResId: Int, args: Map<String, Any>? = null, popUpToCurrent: Boolean = false
    ) : Destination(urlResId = urlResId, args = args, popUpToCurrent = popUpToCurrent) {
        companion object {
            /**
             * Built once when the companion is first touched and then shared by every use.
             */
            val ixbeNiaDestination = IxbeNiaDestination(
                urlResId = R.string.felis_navigation_game_wall_url,
                args = null,
                popUpToCurrent = false
            )
        }
    }

    class TestingToolsDestination private constructor(
        @StringRes urlResId: Int, args: Map<String, Any>? = null, popUpToCurrent: Boolean = false
    ) : Destination(urlResId = urlResId, args = args, popUpToCurrent = popUpToCurrent) {
        companion object {
            val testingToolsDestination = TestingToolsDestination(
                urlResId = R.string.felis_navigation_testing_tools_url,
                args = null,
                popUpToCurrent = false
            )
        }
    }

    class UserSupportDialogDestination private constructor(
        @StringRes urlResId: Int, args: Map<String, Any>? = null, popUpToCurrent: Boolean = false
    ) : Destination(urlResId = urlResId, args = args, popUpToCurrent = popUpToCurrent) {

        companion object {
            val userSupportDialogDestination = UserSupportDialogDestination(
                urlResId = R.string.felis_navigation_user_support_dialog_url,
                args = null,
                popUpToCurrent = false
            )
        }
    }

    /**
     * Unlike the other fixed screens, this constructor is internal, so code in the same module can
     * build further instances besides the companion one.
     */
    class VideoGalleryShowcaseDestination internal constructor(
        @StringRes urlResId: Int, args: Map<String, Any>? = null, popUpToCurrent: Boolean = false
    ) : Destination(urlResId = urlResId, args = args, popUpToCurrent = popUpToCurrent) {

        companion object {
            val videoGalleryShowcaseDestination = VideoGalleryShowcaseDestination(
                urlResId = R.string.felis_navigation_jw_videogallery_showcase_url,
                args = null,
                popUpToCurrent = false
            )
        }
    }

    class ProgressDialogDestination private constructor(
        @StringRes urlResId: Int, args: Map<String, Any>? = null, popUpToCurrent: Boolean = false
    ) : Destination(urlResId = urlResId, args = args, popUpToCurrent = popUpToCurrent) {
        companion object {
            /**
             * The only prebuilt instance created with popUpToCurrent set to true, so showing it
             * asks for the current screen to be popped first.
             */
            val progressDialogDestination = ProgressDialogDestination(
                urlResId = R.string.felis_navigation_progress_dialog_url,
                args = null,
                popUpToCurrent = true
            )
        }
    }

    /**
     * Always sets popUpToCurrent to true. Example: ConfirmationDestination("Quit?", "Unsaved
     * progress") yields title and message as given, positiveButton and negativeButton both
     * DEFAULT_VALUE, and isCancelable as the string "true". Unlike WebViewDestination, this class
     * stores the Boolean as text.
     */
    class ConfirmationDestination(
        title: String,
        message: String,
        positiveButton: String = DEFAULT_VALUE,
        negativeButton: String = DEFAULT_VALUE,
        isCancelable: Boolean = true
    ) : Destination(
        urlResId = R.string.felis_navigation_confirmation_dialog_url, args = mapOf(
            "title" to title,
            "message" to message,
            "positiveButton" to positiveButton,
            "negativeButton" to negativeButton,
            "isCancelable" to isCancelable.toString()
        ), popUpToCurrent = true
    )

    /**
     * Carries its target in deepLink rather than in a string resource, so urlResId is 0 and args
     * stays null.
     */
    class DeepLinkDestination(
        val deepLink: String, popUpToCurrent: Boolean = false
    ) : Destination(0, popUpToCurrent = popUpToCurrent)

    /**
     * UrlDestination and SourceUrlDestination take the same three values and pass them through
     * unchanged.
     */
    class UrlDestination(
        @StringRes urlResId: Int, args: Map<String, Any>? = null, popUpToCurrent: Boolean = false
    ) : Destination(urlResId = urlResId, args = args, popUpToCurrent = popUpToCurrent)

    /**
     * Booleans and the orientation Int are stored as they are, not as strings. Orientation
     * defaults to sensor portrait, and popUpToCurrent is always false.
     */
    class WebViewDestination(
        url: String,
        sourceVendorId: String = DEFAULT_VALUE,
        lockOrientation: Boolean = true,
        addCloseButtonPadding: Boolean = false,
        orientationWhenLock: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
        handleDisplayObstructions: Boolean = true
    ) : Destination(
        urlResId = R.string.felis_navigation_web_view_url, args = mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId,
            "lockOrientation" to lockOrientation,
            "addCloseButtonPadding" to addCloseButtonPadding,
            "orientationWhenLock" to orientationWhenLock,
            "handleDisplayObstructions" to handleDisplayObstructions
        )
    )

    class WebViewVideoGalleryDestination(
        url: String, sourceVendorId: String = "O7VideoGallery"
    ) : Destination(
        urlResId = R.string.felis_navigation_web_view_videogallery_url, args = mapOf(
            "url" to url, "sourceVendorId" to sourceVendorId
        )
    )

    /**
     * Example: JwCinemaDestination("abc") maps videoId to "abc", playerId to DEFAULT_VALUE and
     * orientation to ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
     */
    class JwCinemaDestination(
        videoId: String,
        playerId: String = DEFAULT_VALUE,
        orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    ) : Destination(
        urlResId = R.string.felis_navigation_jw_cinema_url, args = mapOf(
            "videoId" to videoId, "playerId" to playerId, "orientation" to orientation
        )
    )

    /**
     * iapString has no default and comes after the defaulted playerId, so a caller who leaves out
     * playerId must pass iapString by name.
     */
    class JwIapDestination(
        videoId: String,
        playerId: String = DEFAULT_VALUE,
        iapString: String,
        orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    ) : Destination(
        urlResId = R.string.felis_navigation_jw_iap_url, args = mapOf(
            "videoId" to videoId,
            "playerId" to playerId,
            "iapString" to iapString,
            "orientation" to orientation
        )
    )

    class SourceUrlDestination(
        @StringRes urlResId: Int,
        args: Map<String, Any>? = null,
        popUpToCurrent: Boolean = false
    ) : Destination(urlResId = urlResId, args = args, popUpToCurrent = popUpToCurrent)
}
