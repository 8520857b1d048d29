/*
 * Sealed set of navigation targets, each naming a string resource that holds its URL plus a map of
 * URL parameters. Targets without parameters are objects, and those with parameters are classes
 * that build the map from their constructor arguments. ignoreStack is set for the progress and
 * confirmation dialogs, and DeepLink lets callers choose it.
 */
package app.navigation

import android.content.pm.ActivityInfo

import androidx.annotation.StringRes

import com.ixtenix.talkingtomtimerush.R

/**
 * params is null for targets without arguments. Values keep their Kotlin types, so Booleans and
 * Ints are stored as-is unless a subclass converts them.
 */
sealed class Destination(
    @StringRes val urlResId: Int,
    val params: Map<String, Any?>? = null,
    val ignoreStack: Boolean = false
) {

    /**
     * The "Destination.DEFAULT_VALUE" defaults here and below are literal text, not a reference to
     * a constant.
     */
    class WebView2(
        url: String,
        sourceVendorId: String = "Destination.DEFAULT_VALUE",
        lockOrientation: Boolean = true,
        addCloseButtonPadding: Boolean = false,
        orientationWhenLock: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    ) : Destination(
        R.string.felis_navigation_web_view_url,
        mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId,
            "lockOrientation" to lockOrientation,
            "addCloseButtonPadding" to addCloseButtonPadding,
            "orientationWhenLock" to orientationWhenLock
        )
    )

    class WebViewVideoGallery(
        url: String,
        sourceVendorId: String = "O7VideoGallery"
    ) : Destination(
        R.string.felis_navigation_web_view_videogallery_url,
        mapOf(
            "url" to url,
            "sourceVendorId" to sourceVendorId
        )
    )

    object JwVideoGalleryShowcase : Destination(
        R.string.felis_navigation_jw_videogallery_showcase_url
    )

    class JwVideoGalleryPlayer(
        id: String
    ) : Destination(
        R.string.felis_navigation_jw_videogallery_player_url,
        mapOf("id" to id)
    )

    /**
     * Shown with ignoreStack, like ConfirmationDialog.
     */
    object ProgressDialog : Destination(
        R.string.felis_navigation_progress_dialog_url,
        ignoreStack = true
    )

    object TestingTools : Destination(
        R.string.felis_navigation_testing_tools_url
    )

    class JwVideoGalleryPlaylist(
        id: String
    ) : Destination(
        R.string.felis_navigation_jw_videogallery_playlist_url,
        mapOf("id" to id)
    )

    /**
     * isCancelable is stored as a String, unlike the Boolean values WebView2 puts in its map.
     */
    class ConfirmationDialog(
        title: String,
        message: String,
        positiveButton: String = "Destination.DEFAULT_VALUE",
        negativeButton: String = "Destination.DEFAULT_VALUE",
        isCancelable: Boolean = true
    ) : Destination(
        R.string.felis_navigation_confirmation_dialog_url,
        mapOf(
            "title" to title,
            "message" to message,
            "positiveButton" to positiveButton,
            "negativeButton" to negativeButton,
            "isCancelable" to isCancelable.toString()
        ),
        ignoreStack = true
    )

    class JwCinema(
        videoId: String,
        playerId: String = "Destination.DEFAULT_VALUE",
    ) : Destination(
        R.string.felis_navigation_jw_cinema_url,
        mapOf(
            "videoId" to videoId,
            "playerId" to playerId,
        )
    )

    class JwIap(
        videoId: String,
        playerId: String = "Destination.DEFAULT_VALUE",
        iapString: String
    ) : Destination(
        R.string.felis_navigation_jw_iap_url,
        mapOf(
            "videoId" to videoId,
            "playerId" to playerId,
            "iapString" to iapString
        )
    )

    /**
     * Uses 0 as its resource id and has no params, so the target lives only in the deepLink
     * property.
     */
    class DeepLink(
        val deepLink: String,
        ignoreStack: Boolean = false
    ) : Destination(
        0,
        ignoreStack = ignoreStack
    )

    object UserSupportDialog : Destination(
        R.string.felis_navigation_user_support_dialog_url
    )

    object IxbeNia : Destination(
        R.string.felis_navigation_game_wall_url
    )

    /**
     * The empty companion gives Destination.Companion as a receiver for extension functions.
     */
    companion object
}
