/*
 * Declares the contract through which engine-side code reaches platform services: app and device
 * queries, error and analytics reporting, opening external apps, URLs and dialogs, lifecycle
 * notifications, and accessors for feature-specific binding objects. It also extends EngineBinding
 * and the obstruction, notification and country-manager bindings, so an implementer must supply
 * those members too. Values cross this boundary as strings, string arrays, byte arrays, ints and
 * booleans, with richer payloads such as video metadata passed as a single string.
 */
package com.ixtenix.engine

import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import com.ixtenix.engine.compliance.ComplianceBinding
import com.ixtenix.engine.countrymanager.CountryManagerBinding
import com.ixtenix.engine.filemanager.FileManagerBinding
import com.ixtenix.engine.gamecenter.GameCenterBinding
import com.ixtenix.engine.ixbenia.IxbeNiaBinding
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.engine.loadingscreen.LoadingScreenBinding
import com.ixtenix.engine.notifications.NotificationsBinding
import com.ixtenix.engine.obstructions.DisplayObstructionsBinding
import com.ixtenix.engine.permissions.PermissionsBinding
import com.ixtenix.engine.speechrecognition.SpeechRecognitionBinding
import com.ixtenix.engine.talkback.TalkbackBinding
import com.ixtenix.engine.userstate.UserStateBinding
import com.ixtenix.engine.usersupport.UserSupportBinding
import com.ixtenix.felis.core.info.systemfeature.SystemFeature

interface LegacyEngineBinding: EngineBinding, DisplayObstructionsBinding, NotificationsBinding, CountryManagerBinding {
    fun getPlatform(): String
    fun getAppVersion(): String
    fun getAppBuild(): String
    fun getGplay(): Boolean
    fun getCompactAppName(): String
    fun getCountryCode(): String
    fun getAppLanguage(): String
    fun getAppLocale(): String

    fun getCommonQueryParams(): String
    fun getCommonQueryParamsString(): String
    fun getWebQueryParamsString(): String
    fun getStoreGroup(): String

    fun onUserStateRestore()
    fun reportBreadcrumb(str: String)
    fun reportBreadcrumbWithMetadata(str: String, key: String, value: String)
    /**
     * Both crash-reporting methods take a thread name plus stack frames typed as nullable strings,
     * so implementations must tolerate null entries in the array.
     */
    fun saveAndSendStackTrace(threadName: String, stackElements: Array<String?>)
    fun reportNonFatalError(threadName: String, stackElements: Array<String?>)

    /**
     * The batch form accepts null elements in its array, while the single form takes one non-null
     * byte array.
     */
    fun addBqEvents(bqEvents: Array<ByteArray?>)
    fun addBqEvent(bqEvent: ByteArray)

    fun addErrorReportingMetadata(key: String, value: String)
    /**
     * This overload adds a custom message to the key and value of the two-argument form.
     */
    fun addErrorReportingMetadata(key: String, value: String, customMessage: String)

    /**
     * Nullable result; callers must handle the case where no link is present.
     */
    fun getFirebaseDeepLink(): String?
    fun clearFirebaseDeepLink()
    fun getRestoreId(): String?

    fun openShareDialog(intentText: String?, title: String, path: String?)
    /**
     * Unlike openUrl, this returns a Boolean, so only launching an app reports an outcome to the
     * caller.
     */
    fun openApp(packageName: String): Boolean
    fun openUrl(url: String)
    fun showNativeHtml(url: String)
    fun onEnterVideoGallery(videoMeta: String)
    fun onExitVideoGallery()
    fun onGameTransition(state: Int)
    fun onAdjustmentChange()
    fun afterFirstRoomSceneLoad()
    fun getUserAgentName(): String

    fun getAndroidApiVersion(): Int

    //Crash report
    fun dispatchException(name: String, exception: Array<String?>)
    fun loadGridData(): String?
    fun isAppInstalled(packageName: String): Boolean

    /**
     * Every parameter is nullable, including the options array and each of its elements.
     */
    fun startSendingLogsViaEmail(filePath: String?, userName: String?, userCode: String?, mailOptions: Array<String?>?)
    fun canSendEmail(): Boolean
    fun nativeLogging(enabled: Boolean)

    /**
     * Declared as a property rather than a function, so an implementer supplies a getter.
     */
    val promoLibraryVersion: String
    fun logAppsFlyerEvent(eventName: String, eventValue: String?)
    fun checkCameraHardware(): Boolean
    fun clearApplicationUserData()
    fun pauseToHome()
    /**
     * Permissions are reached through this accessor rather than through a supertype, unlike the
     * bindings listed in the interface's extends clause.
     */
    fun getPermissions(): PermissionsBinding
    fun readyToReceiveMessages()
    fun applicationQuit()

    fun getBatteryInfo(): String
    fun getInternetConnectionType(): Int
    fun getInAppEventData(): String
    fun getInternalStoragePath(): String

    fun getAuthentication(): AuthenticationBinding
    fun getSelsaNixManager(): InventoryBinding.SelsaNixBinding
    /**
     * The one property in this group of accessors; the others are getter functions.
     */
    val audioManager: TalkbackBinding
    fun getUserSupportBinding(): UserSupportBinding
    fun getGameCenter(): GameCenterBinding
    fun getPurchaseManagerWrapper(): BillingBinding
    fun getAdManager(): InventoryBinding
    fun getIxbeNiaPlugin(): IxbeNiaBinding
    fun getLoadingScreen(): LoadingScreenBinding
    fun getFileManager(): FileManagerBinding
    fun getUserStateBinding(): UserStateBinding
    fun getChangeableIcon(): ChangeableIconBinding
    fun getComplianceManagerWrapper(): ComplianceBinding
    fun getSpeechRecognition(): SpeechRecognitionBinding

    fun openVideoGallery(videoCategory: String?, videoId: String?)
    fun getServerBaseUrl(): String
    fun getAppId(): String
    fun getAppToken(): String
    /**
     * Nullable, unlike the app id and token getters.
     */
    fun getUid(): String?
    fun launchInAppReview()
    fun openAppInfoDialog()
    /**
     * Looks up a controller by feature name as a string and may return null.
     */
    fun getSystemFeatureController(feature: String): SystemFeature?
    val libraryVersion: String
}
