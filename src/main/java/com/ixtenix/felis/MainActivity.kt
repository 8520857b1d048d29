/*
 * Hosts the engine activity and answers its native calls, mostly by handing each one to a binding
 * field, AnalyticsRegistry or FelisErrorReporting, often after a breadcrumb tagged with the
 * activity's marker name. onCreate sets up window obstructions from the lazily built component
 * before the engine's own onCreate, then runs the native start stage and the installed-app
 * collector. injectDependencies fills the lateinit fields from that component, and any callback
 * that reads a field before that throws UninitializedPropertyAccessException. pauseEngine,
 * resumeEngine and onWindowFocusChanged share pauseDepth and pendingFocusRestore, so nested pauses
 * resume the engine once and a focus gain during a pause is replayed at resume. Orientation
 * requests pass through a fold rule that keeps the requested value only while the device is
 * folded.
 */
package com.ixtenix.felis

import app.factory.Analytics
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import zenvario.FelisZenvaRio
import com.applovin.impl.sdk.Api34Impl
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixtenix.bridge.EngineActivity
import com.ixtenix.engine.LegacyEngineBinding
import com.ixtenix.engine.authentication.AuthenticationBinding
import com.ixtenix.engine.billing.BillingBinding
import com.ixtenix.engine.changeableicon.ChangeableIconBinding
import com.ixtenix.engine.compliance.ComplianceBinding
import com.ixtenix.engine.countrymanager.CountryManagerBinding
import com.ixtenix.engine.exception.EngineException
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
import com.ixtenix.felis.authentication.AuthenticationHolder
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.info.BatteryInfo
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.core.session.SessionFlags
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.share.ShareImpl
import com.ixtenix.talkingtomtimerush.R
import component.ActivityComponent
import model.ConfigEventReason
import analytics.AnalyticsEventType
import events.TrackedEvent
import felis.compat.getRawData
import handlers.LifecycleHandler
import app.fullscreen.ImmersiveController
import app.fullscreen.applyToActivity
import kotlin.jvm.internal.g_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import largescreen.FoldState
import app.largescreen.LargeScreenActivityHandler
import app.shared.AppHolder
import app.shared.ContextCallbacks
import app.shared.ContextLifecycle
import listeners.EngineListener
import app.messaging.EngineMessenger
import app.query.di.toEncodedQuery
import obstructions2.DisplayObstructions
import org.json.JSONException
import org.slf4j.MarkerFactory
import org.json.JSONObject
import app.orientation.ActivityOrientationUtils
import app.util4.InstallerVerifier
import app.fragment.FragmentActivityPlugin
import app.preferences.SharedPreferencesFactory
import sdk.common.base.core.analytics.event.LogEvent
import reporting.ErrorType
import review.ReviewClient
import review.ReviewTasks
import reviewinfo.ReviewInfo
import reviewtask.ReviewInfoRequest
import app.lifecycle.ScreenMetadataTracker
import app.lifecycle.addStartupMetadataJob
import app.lifecycle.configurationChangedMetadataJob
import app.lifecycle.setMultiWindowModeMetadataJob
import app.lifecycle.onResumeOnEngine
import app.lifecycle.onStartOnEngine
import app.banner.navigation.NavigationBannerController
import app.felis.main.ActivityMultiCallback
import app.plugins.DisposableHandler
import services.AnalyticsRegistry
import services.purchaseRepository
import state.ActivityStateListener
import app.appstate.AdEvents2
import app.appstate.MetadataTracker
import videogallery.core.FelisVideoGallery
import lifecycle.ContextReleasable
import windowmode.MultiWindowModeInfo

/**
 * The engine calls into this one instance for bindings, device data, navigation, notifications and
 * error reporting.
 */
class MainActivity : EngineActivity(), LegacyEngineBinding, EngineListener {

  /**
   * Built on first access with this activity; the first read in onCreate comes before the engine's
   * onCreate, and every injected field is taken from this same instance.
   */
  internal val lazyLoader by lazy { ActivityComponent.create(this) }
  /**
   * Created empty in injectDependencies and walked in every onStop, so a stop before injection
   * throws.
   */
  internal lateinit var widgets: ArrayList<ContextReleasable>

  /**
   * Count of pauseEngine calls still waiting for a matching resumeEngine: the engine is paused
   * when it goes from 0 to 1 and resumed when it is back at 0, and it never drops below 0.
   */
  internal var pauseDepth: Int = 0
  /**
   * Set when focus arrives while the engine is held paused; resumeEngine then gives that focus
   * gain to the engine just before resuming it.
   */
  private var pendingFocusRestore = false

  /**
   * Each binding below is filled only by injectDependencies, and the engine's getters return them
   * unchanged, so a getter called before injection throws UninitializedPropertyAccessException.
   */
  internal lateinit var loadingScreenBinding: LoadingScreenBinding
  internal lateinit var fileManagerBinding: FileManagerBinding
  internal lateinit var talkbackBinding: TalkbackBinding
  internal lateinit var permissionsBinding: PermissionsBinding
  internal lateinit var displayObstructionsBinding: DisplayObstructionsBinding
  internal lateinit var notificationBinding: NotificationsBinding
  internal lateinit var countryManagerBinding: CountryManagerBinding
  internal lateinit var _userSupportBinding: UserSupportBinding
  internal lateinit var userStateBinding: UserStateBinding
  internal lateinit var changeableIconBinding: ChangeableIconBinding

  /**
   * Taken from lazyLoader at the top of onCreate, not in injectDependencies, so setupWindow can
   * use it before the engine's onCreate and onAttachedToWindow can use it later.
   */
  internal lateinit var displayObstructions: DisplayObstructions

  /**
   * Set first in onCreate; its getOrCompute stages label each lifecycle step, e.g. OnCreateGame
   * for the engine's onCreate and OnCreateFelis for the native start.
   */
  internal lateinit var performanceTracker: MetadataTracker
  /**
   * Nullable: onDestroy releases it only when the component supplied one.
   */
  internal var lifecycleHandler: LifecycleHandler? = null
  internal lateinit var largeScreenHandler: LargeScreenActivityHandler
  internal lateinit var immersiveMode: ImmersiveController

  /**
   * Calls on these two plug-ins go through ?., so a component without them skips those steps.
   */
  internal var fragmentPlugin: FragmentActivityPlugin? = null
  private var activityStateListener: ActivityStateListener? = null

  internal lateinit var shareManager: ShareImpl
  internal lateinit var connectivityObserver: ConnectivityObserver
  /**
   * Public so other classes in the package post engine messages through this single messenger.
   */
  lateinit var engineMessenger: EngineMessenger
  internal lateinit var ixbeNiaBinding: IxbeNiaBinding
  internal lateinit var promoController: app.ads.AdsView
  internal lateinit var inventoryBinding: InventoryBinding
  lateinit var analytics: Analytics
  internal lateinit var complianceBinding: ComplianceBinding
  internal lateinit var billing: Billing
  internal lateinit var billingBinding: BillingBinding
  internal lateinit var appStateMetadataTracker: AdEvents2
  internal lateinit var authenticationBinding: AuthenticationBinding
  internal lateinit var gameCenterBinding: GameCenterBinding

  /**
   * Its coroutineScope runs the startup, multi-window and configuration metadata jobs, so the
   * lifecycle callbacks don't wait for them.
   */
  internal lateinit var screenMetadataTracker: ScreenMetadataTracker

  internal lateinit var bannerHostContainer: RelativeLayout

  /** The app's own layout over the engine's view (felis_main_view); set at the start. */
  internal lateinit var mainView: View

  /** The bundled DisposableHandler plug-in, if any (at most one). */
  internal var disposableHandler: DisposableHandler? = null

  /**
   * The engine's view is immersive again once the app's own screens (web page, dialogs) close; the
   * engine itself is paused under them by NavigationBannerController.
   */
  internal val navigationEngineHandler = Navigation.VisibilityListener { visible ->
    if (!visible) immersiveMode.contentView.applyToActivity(immersiveMode.activity)
  }

  /**
   * Drives back handling, the native HTML and settings pages, and is told about resume, pause and
   * saved state.
   */
  lateinit var navigation: Navigation

  /**
   * Language-to-page table filled by showNativeHtml from a string-array resource; it is kept
   * between calls, so an entry with a language already present overwrites the earlier page.
   */
  private val nativeHtmlPages = LinkedHashMap<String, String>()

  /**
   * The marker is looked up on each access; only its name is used, as the tag of the breadcrumbs
   * here.
   */
  private val logMarker
    get() = MarkerFactory.getMarker("MainActivity")

  /**
   * The messenger is told the binding is ready before the network listener is added, so
   * reachability changes reach the engine as the strings "true" or "false" only from this point
   * on.
   */
  override fun readyToReceiveMessages() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "readyToReceiveMessages")
    engineMessenger.onBindingReady()
    connectivityObserver.addListener(object : ConnectivityObserver.OnNetworkAvailableListener {
      override fun onNetworkAvailable() {
        engineMessenger.sendMessage("NativeInterface", "_OnInternetReachabilityChange", true.toString())
      }

      override fun onNetworkLost() {
        engineMessenger.sendMessage("NativeInterface", "_OnInternetReachabilityChange", false.toString())
      }
    })
  }

  /**
   * Order matters: window obstructions are set up before the engine's onCreate, and the native
   * start stage and the installed-app collector run only after it has returned.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    performanceTracker = AnalyticsRegistry.performance()
    // Binds the purchase repository to this activity's lifecycle before anything else runs.
    AnalyticsRegistry.component.purchaseRepository().observe(lifecycle)
    displayObstructions = lazyLoader.uiController
    displayObstructions.setupWindow()
    // A tracker that reports isTracking() is stopped before the create stages are labelled.
    if (performanceTracker.isTracking()) {
      performanceTracker.stopTracking()
    }
    // Each create stage runs inside getOrCompute under a fixed key; the same pattern wraps start,
    // resume, pause and stop.
    performanceTracker.getOrCompute("OnCreateGame") {
      FelisErrorReporting.reportBreadcrumb(logMarker.name, "onCreate (engine part)")
      // super@MainActivity reaches EngineActivity.onCreate from inside the lambda, which creates
      // the engine part.
      super@MainActivity.onCreate(savedInstanceState)
    }
    if (Build.VERSION.SDK_INT >= 34) {
      Api34Impl.f(this)
    }
    performanceTracker.getOrCompute("OnCreateFelis") {
      // The native part of onCreate: app/lifecycle/ActivityStartTask.
      onStartOnEngine(savedInstanceState)
      // Launched in lifecycleScope, so the collector is cancelled when the activity is destroyed.
      lifecycleScope.launch {
        AppInstalledCollectorJob(this@MainActivity).run()
      }
    }
    // Notified after both create stages; skipped when no fragment plug-in was injected.
    fragmentPlugin?.onActivityCreated()
    val tracker = screenMetadataTracker
    // Startup metadata is gathered on the tracker's own dispatcher, so onCreate returns without
    // waiting for it.
    tracker.coroutineScope.launch(tracker.dispatcher) {
      tracker.addStartupMetadataJob(this@MainActivity)()
    }
  }

  /** Fills the fields from the activity's graph (ActivityStartTask times it as ActivityDepInjection). */
  internal fun injectDependencies() {
    // Every field comes from the same lazyLoader component; calling this again replaces the
    // fields, and widgets starts over as a new empty list.
    largeScreenHandler = lazyLoader.largeScreenHandler
    screenMetadataTracker = lazyLoader.screenMetadataTracker
    widgets = ArrayList()
    engineMessenger = lazyLoader.engineMessenger
    navigation = lazyLoader.navigation
    bannerHostContainer = lazyLoader.bannerHostContainer
    immersiveMode = lazyLoader.immersiveMode
    connectivityObserver = lazyLoader.connectivityObserver
    lifecycleHandler = lazyLoader.lifecycleHandler
    fragmentPlugin = lazyLoader.fragmentPlugin
    activityStateListener = lazyLoader.activityStateListener
    inventoryBinding = lazyLoader.inventoryBinding
    analytics = lazyLoader.analytics
    gameCenterBinding = lazyLoader.gameCenterBinding
    complianceBinding = lazyLoader.complianceBinding
    billing = lazyLoader.billing
    billingBinding = lazyLoader.billingBinding
    authenticationBinding = lazyLoader.authenticationBinding
    loadingScreenBinding = lazyLoader.loadingScreenBinding
    fileManagerBinding = lazyLoader.fileManagerBinding
    appStateMetadataTracker = lazyLoader.appStateTrackingHandler
    talkbackBinding = lazyLoader.talkbackBinding
    permissionsBinding = lazyLoader.permissionsBinding
    displayObstructionsBinding = lazyLoader.displayObstructionsBinding
    notificationBinding = lazyLoader.notificationBinding
    countryManagerBinding = lazyLoader.countryManagerBinding
    _userSupportBinding = lazyLoader.userSupportBinding
    userStateBinding = lazyLoader.userStateBinding
    changeableIconBinding = lazyLoader.changeableIconBinding
    ixbeNiaBinding = lazyLoader.ixbeNiaPlugin
    shareManager = lazyLoader.shareManager
    // The banner is hidden while the app's own screens are shown.
    navigation.observeVisibility(this, NavigationBannerController(this, inventoryBinding))
  }

  /** A fold state's orientation, applied by the fold rule of setRequestedOrientation. */
  internal fun onLargeScreenChanged(orientation: Int) = super.setRequestedOrientation(orientation)

  /** Shown over the lock screen, and the keyguard dismissed, until the first pause clears both. */
  internal fun applyWindowFlags() {
    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
  }

  /** The start sequence (consent, sign-in, splash ad) has ended. */
  internal fun onStartVisited() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onStart visited")
  }

  /** The play-time limit is reached: the session stops counting play time. */
  internal fun addictionTimeLimitReached() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "addictionTimeLimitReached")
    // Only session tracking stops here; the engine keeps running.
    AnalyticsRegistry.session().stopTracking()
  }

  /**
   * The engine's view exists once the engine part of onCreate has run: queued messages go out as
   * soon as the engine is also ready to receive them (readyToReceiveMessages).
   */
  internal suspend fun collectEngineMessages() = engineMessenger.onViewReady()

  /** The insets are dispatched again after immersive mode changed the system bars. */
  internal fun refreshSystemUi() = window.decorView.requestApplyInsets()

  /** The engine's own onResume (ActivityResumeTask's superOnResumeOnEngine). */
  internal fun superOnResume() = super.onResume()

  // The platform reports multi-window changes from API 24 on; each one updates the O7 metadata.
  @Deprecated("Deprecated in Java")
  override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
    super.onMultiWindowModeChanged(isInMultiWindowMode)
    val tracker = screenMetadataTracker
    // The new mode is wrapped in MultiWindowModeInfo and the job it returns is invoked inside the
    // coroutine on the tracker's dispatcher.
    tracker.coroutineScope.launch(tracker.dispatcher) {
      MultiWindowModeInfo(isInMultiWindowMode).setMultiWindowModeMetadataJob()()
    }
  }

  override fun onDestroy() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onDestroy")
    // When the async shared-preferences option is on, all pending writes from
    // SharedPreferencesFactory are awaited before the handler and the engine are torn down.
    if (resources.getBoolean(R.bool.felis_anrs_enable_async_shared_preferences)) {
      SharedPreferencesFactory.awaitAllWrites()
    }
    // Released before the engine's onDestroy runs.
    lifecycleHandler?.release()
    super.onDestroy()
  }

  /** The engine's own onStart (DeferredTask kind 14). */
  internal fun superOnStartOnEngine() = super.onStart()

  /** The engine's own onStop (compliance/persistence/SwitchSupplier kind 12). */
  internal fun superOnStopOnEngine() = super.onStop()

  override fun onStart() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onStart")
    // APP_STARTED is recorded before the engine's onStart runs under OnStartGame.
    appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.APP_STARTED)
    performanceTracker.getOrCompute("OnStartGame") {
      super@MainActivity.onStart()
    }
  }

  /**
   * Resume order: session bookkeeping, an optional engine pause from the fragment plug-in, the
   * engine's onResume, then navigation and the native resume stage, and last the state listener.
   */
  override fun onResume() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onResume")
    // Set first, before any stage below runs.
    SessionFlags.activityResumed = true
    val pauseState = FelisZenvaRio.observeAdultStatus()
    // Session tracking starts only when the adult-status state is absent or holds false; with true
    // the session is left untouched.
    if (pauseState == null || !pauseState.value) {
      val session = AnalyticsRegistry.session()
      session.startTracking()
      val scene = session.scene
      // With no scene yet, the scene is set to Gameplay; a scene flagged isThirdParty is closed
      // through returnFromThirdParty; any other scene is kept.
      if (scene == null) {
        session.setScene(Session.Scene.Gameplay)
      } else if (scene.isThirdParty) {
        session.returnFromThirdParty()
      }
    }
    // When the fragment plug-in returns true, the engine is paused through the depth counter
    // before its own onResume, and it stays paused until a matching resumeEngine.
    if (fragmentPlugin?.onActivityResume() == true) {
      pauseEngine()
    }
    performanceTracker.getOrCompute("OnResumeGame") {
      super@MainActivity.onResume()
    }
    performanceTracker.getOrCompute("OnResumeFelis") {
      navigation.onResume()
      onResumeOnEngine()
    }
    // Notified last, after both resume stages.
    activityStateListener?.onActivityStateChanged()
  }

  /**
   * Unlike onResume, the engine's onPause runs first, with navigation and the native pause stage
   * after it.
   */
  override fun onPause() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onPause")
    performanceTracker.getOrCompute("OnPauseGame") {
      super@MainActivity.onPause()
    }
    performanceTracker.getOrCompute("OnPauseFelis") {
      navigation.onPause()
      ActivityMultiCallback(this, 0)()
    }
    activityStateListener?.onActivityStateChanged()
  }

  override fun onStop() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onStop")
    appStateMetadataTracker.setCurrentState(AdEvents2.AdEventType.APP_STOPPED)
    // Every widget is released on each stop, before the engine's onStop; the list itself is kept.
    for (widget in widgets) {
      widget.release()
    }
    performanceTracker.getOrCompute("OnStopGame") {
      super@MainActivity.onStop()
    }
  }

  override fun onTopResumedActivityChanged(isTopResumedActivity: Boolean) {
    super.onTopResumedActivityChanged(isTopResumedActivity)
    if (isTopResumedActivity) {
      activityStateListener?.onActivityStateChanged()
    } else {
      activityStateListener?.onActivityStateChanged()
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Forwards the attach to displayObstructions after the platform has handled it.
    displayObstructions.onAttachedToWindow()
  }

  /**
   * The platform's back handling is never called: back only asks navigation, and when navigation
   * cannot go back the task moves to the background and the activity does not finish.
   */
  @SuppressLint("MissingSuperCall")
  override fun onBackPressed() {
    runOnUiThread {
      if (!navigation.canNavigateBack()) {
        pauseToHome()
      }
    }
  }

  /**
   * selsaNix and the loading screen get the new configuration before the engine's own handler
   * does; the metadata job comes last.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onConfigurationChanged")
    inventoryBinding.selsaNix.onConfigurationChanged(newConfig)
    largeScreenHandler.logCaller("onConfigurationChanged")
    getLoadingScreen().onConfigurationChanged()
    super.onConfigurationChanged(newConfig)
    val tracker = screenMetadataTracker
    // Launched without tracker.dispatcher, unlike the other metadata jobs, so it runs in the
    // scope's own context.
    tracker.coroutineScope.launch {
      tracker.configurationChangedMetadataJob()()
    }
  }

  override fun getUserCountryCodeOverride(): String? {
    // The override is read from and stored in countryManagerBinding; null passes through both
    // ways.
    return countryManagerBinding.userCountryCodeOverride
  }

  override fun setUserCountryCodeOverride(countryCode: String?) {
    countryManagerBinding.userCountryCodeOverride = countryCode
  }

  override fun mustShowCountryCodeOverride(): Boolean {
    return countryManagerBinding.mustShowCountryCodeOverride()
  }

  override fun getGameCenter(): GameCenterBinding {
    return gameCenterBinding
  }

  /**
   * Returns null for a missing or empty player id before any prefix is read. Otherwise the parts
   * are joined with "|": prefixes "A" and "B" with player id "42" give "A|B|42", and an empty
   * second prefix gives "A|42".
   */
  override fun getRestoreId(): String? {
    val authId = getAuthentication().playerId
    if (authId == null || authId.length <= 0) {
      return null
    }
    val prefix1 = getString(R.string.felis_restore_id_prefix)
    val prefix2 = getString(R.string.felis_restore_id_second_prefix)
    // An empty first prefix makes require throw IllegalArgumentException.
    require(prefix1.isNotEmpty()) {
      "invalid restore id prefix: $prefix1"
    }
    return if (prefix2.isEmpty()) {
      "$prefix1|$authId"
    } else {
      "$prefix1|$prefix2|$authId"
    }
  }

  override fun getUserSupportBinding(): UserSupportBinding {
    return _userSupportBinding
  }

  override fun getUserStateBinding(): UserStateBinding {
    return userStateBinding
  }

  /**
   * Both user-state callbacks refresh the remote config and differ only in the reason they pass.
   */
  override fun onUserStateRestore() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onUserStateRestore")
    AnalyticsRegistry.component.getConfig().refresh(ConfigEventReason.UserStateRestored)
  }

  override fun onAdjustmentChange() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onAdjustmentChange")
    AnalyticsRegistry.component.getConfig().refresh(ConfigEventReason.UserStateAdjusted)
  }

  override fun getAuthentication(): AuthenticationBinding {
    return authenticationBinding
  }

  override fun getDisplayObstructionsInfo(): String {
    return displayObstructionsBinding.getDisplayObstructionsInfo()
  }

  override fun getPermissions(): PermissionsBinding {
    return permissionsBinding
  }

  /**
   * The selsaNix part of the inventory binding, which also gets configuration changes and the
   * first-room-scene event.
   */
  override fun getSelsaNixManager(): InventoryBinding.SelsaNixBinding {
    return inventoryBinding.selsaNix
  }

  override fun getAdManager(): InventoryBinding {
    return inventoryBinding
  }

  override fun afterFirstRoomSceneLoad() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "afterFirstRoomSceneLoad")
    inventoryBinding.selsaNix.onFirstRoomSceneLoaded()
  }

  override fun pauseToHome() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "pauseToHome")
    // moveTaskToBack(true) keeps the activity alive; it is posted so it runs on the UI thread
    // whichever thread calls.
    runOnUiThread { moveTaskToBack(true) }
  }

  /**
   * Authentication is asked first, and when handleBackPress returns true nothing else happens.
   * Otherwise felis_kill_app_on_quit chooses between finishing every activity of the task affinity
   * and starting the home screen, which leaves the task alive.
   */
  override fun applicationQuit() {
    if (AuthenticationHolder.handleBackPress(this)) {
      return
    }
    if (getResources().getBoolean(R.bool.felis_kill_app_on_quit)) {
      finishAffinity()
    } else {
      val homeIntent = Intent(Intent.ACTION_MAIN)
      homeIntent.addCategory(Intent.CATEGORY_HOME)
      homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      startActivity(homeIntent)
    }
  }

  override fun getLoadingScreen(): LoadingScreenBinding {
    return loadingScreenBinding
  }

  override fun getFileManager(): FileManagerBinding {
    return fileManagerBinding
  }

  override val audioManager: TalkbackBinding
    get() = talkbackBinding

  override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
    // Every preference file opened through this activity goes through wrapIfEnabled with the
    // platform's file for the same name and mode, and the factory's result is returned.
    return SharedPreferencesFactory.wrapIfEnabled(
      applicationContext,
      name,
      super.getSharedPreferences(name, mode)
    )
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Navigation writes its state into the same bundle after the engine has written its own.
    navigation.onSaveInstanceState(outState)
  }

  /**
   * A focus gain while the engine is initialized and held paused is not passed on but kept in
   * pendingFocusRestore for resumeEngine to replay. A focus loss, or a gain while the engine is
   * not paused or not initialized, is passed on at once and cancels any held gain.
   */
  override fun onWindowFocusChanged(hasFocus: Boolean) {
    if (hasFocus && engineInitialized && pauseDepth > 0) {
      pendingFocusRestore = true
    } else {
      pendingFocusRestore = false
      super.onWindowFocusChanged(hasFocus)
    }
    // Immersive mode is applied again on every focus gain, whether the gain was held or passed on.
    if (hasFocus) {
      immersiveMode.contentView.applyToActivity(immersiveMode.activity)
    }
  }

  /**
   * While folded, the request is applied as it is. In any other fold state it is stored in
   * savedOrientation and the fixed value 10 is applied instead, e.g. a portrait request on an
   * unfolded device saves portrait and applies 10.
   */
  override fun setRequestedOrientation(requestedOrientation: Int) {
    largeScreenHandler.logCaller(
      "before setRequestedOrientation(" + LargeScreenActivityHandler.orientationName(requestedOrientation) + ")"
    )
    val engineWasInitialized = engineInitialized
    val orientation = if (largeScreenHandler.foldState == FoldState.FOLDED) {
      requestedOrientation
    } else {
      largeScreenHandler.savedOrientation = requestedOrientation
      10
    }
    super@MainActivity.setRequestedOrientation(orientation)
    largeScreenHandler.logCaller(
      "after setRequestedOrientation(" + LargeScreenActivityHandler.orientationName(requestedOrientation) + ")"
    )
  }

  /**
   * If AppHolder has no context yet, the application context is stored before its serviceLocator
   * is read.
   */
  override fun getFirebaseDeepLink(): String? {
    if (AppHolder.context == null) {
      AppHolder.context = applicationContext
    }
    // A null locator value gives null, while a non-null value that isn't a ContextLifecycle throws
    // ClassCastException.
    val contextLifecycle = AppHolder.serviceLocator.value as ContextLifecycle?
    return contextLifecycle?.getDeepLink()
  }

  /**
   * Same setup as the deep-link getter above; with no ContextLifecycle nothing is cleared.
   */
  override fun clearFirebaseDeepLink() {
    if (AppHolder.context == null) {
      AppHolder.context = applicationContext
    }
    val contextLifecycle = AppHolder.serviceLocator.value as ContextLifecycle?
    contextLifecycle?.clearDeepLink()
  }

  override fun getInternalStoragePath(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getInternalStoragePath")
    return AnalyticsRegistry.current().getInternalStoragePath()
  }

  /**
   * Returns "{}" both when no ContextCallbacks registry is found and when the registry has no
   * event data.
   */
  override fun getInAppEventData(): String {
    if (AppHolder.context == null) {
      AppHolder.context = applicationContext
    }
    val registry = AppHolder.serviceRegistry.value as ContextCallbacks?
    return if (registry != null) {
      registry.eventData() ?: "{}"
    } else {
      "{}"
    }
  }

  override fun launchInAppReview() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "launchInAppReview")
    // A new review client is built on every call, get() is called on the submitted request, and a
    // null ReviewInfo means nothing is launched.
    val client = ReviewClient.create(applicationContext)
    val reviewInfo = ReviewTasks.submit(ReviewInfoRequest(client)).get() as ReviewInfo?
    reviewInfo?.launch(this, null)
  }

  override fun launchInlineInstall(packageName: String, fallbackUrl: String) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "launchInlineInstall")
    // The boolean from g_2.t picks the path: true puts the package on the purchases watch list,
    // and false opens the fallback URL through openUrl and tracks a cross-promo redirect event.
    val success = g_2.t(packageName, fallbackUrl, this)
    if (success) {
      AnalyticsRegistry.purchases().watch(packageName)
    } else {
      openUrl(fallbackUrl)
      analytics.track(LogEvent("cross-promo", "redirect-on-click"))
    }
  }

  override fun startSendingLogsViaEmail(
    email: String?,
    subject: String?,
    body: String?,
    attachments: Array<String?>?
  ) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "startSendingLogsViaEmail")
    runOnUiThread { FelisErrorReporting.sendLogs(null, true, this) }
  }

  /**
   * True when at least one installed activity can handle a mailto VIEW intent; only a query is
   * made and nothing is sent.
   */
  override fun canSendEmail(): Boolean {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "canSendEmail")
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("mailto:test@test.com?subject=test&body=test"))
    val pm = packageManager
    val list = pm.queryIntentActivities(intent, 0)
    return list.isNotEmpty()
  }

  /**
   * Only the first of several nested pauses reaches the engine, e.g. two calls leave pauseDepth at
   * 2 with one engine pause.
   */
  override fun pauseEngine() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "pauseEngine")
    pauseDepth++
    if (pauseDepth == 1) {
      super<EngineActivity>.pauseEngine()
    }
  }

  /**
   * Undoes pauseEngine one step: going from 2 to 1 does nothing, and going from 1 to 0 replays a
   * held focus gain and then resumes the engine. A call at 0 leaves the counter at 0 and still
   * resumes the engine.
   */
  override fun resumeEngine() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "resumeEngine")
    if (pauseDepth > 0) {
      pauseDepth--
    }
    if (pauseDepth == 0) {
      if (pendingFocusRestore) {
        pendingFocusRestore = false
        super.onWindowFocusChanged(true)
      }
      super<EngineActivity>.resumeEngine()
    }
  }

  @SuppressLint("RestrictedApi")
  override fun dispatchKeyEvent(event: KeyEvent): Boolean {
    // Escape events, and Back key-downs, return true without reaching the engine when
    // navigation.canNavigateBack() is true; every other key event, and these when it is false, go
    // to the engine.
    if (
      (event.keyCode == KeyEvent.KEYCODE_ESCAPE || event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) &&
      navigation.canNavigateBack()
    ) {
      return true
    }
    return super.dispatchKeyEvent(event)
  }

  /**
   * Re-applies the manifest orientation through the same fold rule as setRequestedOrientation.
   * Returns false, with nothing applied, when the manifest declares none or the result already
   * matches the current request; in the unfolded case savedOrientation is updated even then.
   */
  override fun resetOrientation(): Boolean {
    largeScreenHandler.logCaller("before resetOrientation()")
    val orientation = ActivityOrientationUtils.getManifestScreenOrientation(this)
    var changed = false
    if (orientation != null) {
      var requestedOrientation = orientation
      if (largeScreenHandler.foldState == FoldState.FOLDED) {
        // Do nothing
      } else {
        largeScreenHandler.savedOrientation = requestedOrientation
        requestedOrientation = 10
      }
      if (getRequestedOrientation() != requestedOrientation) {
        super@MainActivity.setRequestedOrientation(requestedOrientation)
        changed = true
      }
    }
    largeScreenHandler.logCaller("after resetOrientation()")
    return changed
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // setIntent makes later getIntent calls return this intent before billing sees it.
    setIntent(intent)
    billing.handleIntent(intent)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Every result goes to billing and then to authentication, whatever the request code.
    billing.onActivityResult(requestCode, resultCode, data)
    AuthenticationHolder.onActivityResult(this, requestCode, resultCode, data)
  }

  override fun onGameTransition(gameRequestCode: Int) {
    FelisZenvaRio.showMessage(this, gameRequestCode)
  }

  override fun openUrl(url: String) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "openUrl")
    val uri = Uri.parse(url)
    // A URL whose query has id=some.package puts that package on the purchases watch list before
    // the VIEW intent starts; for a non-hierarchical URI such as mailto:, getQueryParameter
    // throws.
    val id = uri.getQueryParameter("id")
    if (id != null) {
      AnalyticsRegistry.purchases().watch(id)
    }
    runOnUiThread { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
  }

  override fun openVideoGallery(orientation: String?, youtubeApiKey: String?) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "openVideoGallery")
    // The gallery gets pauseEngine and resumeEngine as callbacks, so its pauses share the depth
    // counter with every other caller.
    FelisVideoGallery.open(this, orientation, youtubeApiKey, { pauseEngine() }, { resumeEngine() })
  }

  override fun getGplay(): Boolean {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getGplay")
    return InstallerVerifier.isInstalledFromPlayStore(this)
  }

  override fun checkCameraHardware(): Boolean {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "checkCameraHardware")
    return AnalyticsRegistry.current().getDeviceInfo().hasFeature("camera")
  }

  override fun getBatteryInfo(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getBatteryInfo")
    // The device's battery data is serialized as BatteryInfo with the component's JSON parser.
    return AnalyticsRegistry.component.getJsonParser().toJsonType(
      BatteryInfo::class.java,
      AnalyticsRegistry.current().getDeviceInfo().getBatteryInfo()
    )
  }

  override fun getSystemFeatureController(feature: String): SystemFeature? {
    // Null when the device info finds no feature by that name.
    return AnalyticsRegistry.current().getDeviceInfo().findFeature(feature)
  }

  override fun getUid(): String? {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getUid")
    return AnalyticsRegistry.current().getUid()
  }

  override val libraryVersion: String get() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getLibraryVersion")
    AnalyticsRegistry.current()
    return "32.0.0"
  }

  override val promoLibraryVersion: String get() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getPromoLibraryVersion")
    AnalyticsRegistry.current()
    return "32.0.0"
  }

  override fun getAppVersion(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppVersion")
    val items = AnalyticsRegistry.current().appVersion
    return items
  }

  override fun getStoreGroup(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getStoreGroup")
    return AnalyticsRegistry.current().storeGroup
  }

  override fun getCountryCode(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCountryCode")
    val items = AnalyticsRegistry.current().getCountryCode()
    return items
  }

  override fun getAppLanguage(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppLanguage")
    return AnalyticsRegistry.current().getAppLanguage()
  }

  override fun getAppLocale(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppLocale")
    return AnalyticsRegistry.current().appLocale
  }

  override fun getAppId(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppId")
    return AnalyticsRegistry.current().getAppId()
  }

  override fun getAppBuild(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppBuild")
    return AnalyticsRegistry.current().appVersion
  }

  override fun getAppToken(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAppToken")
    return AnalyticsRegistry.current().getAppToken()
  }

  override fun getPublisherId(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getPublisherId")
    return AnalyticsRegistry.current().publisherId
  }

  override fun getPlatform(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getPlatform")
    return AnalyticsRegistry.current().getPlatform()
  }

  override fun getChangeableIcon(): ChangeableIconBinding {
    return changeableIconBinding
  }

  override fun getCompactAppName(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCompactAppName")
    return AnalyticsRegistry.current().compactAppName
  }

  override fun getAndroidApiVersion(): Int {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getAndroidApiVersion")
    return AnalyticsRegistry.current().getDeviceInfo().getApiLevel()
  }

  @Throws(InterruptedException::class)
  override fun loadGridData(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "loadGridData")
    // runBlocking holds the calling thread until getRawData finishes.
    return runBlocking { getRawData() }
  }

  override fun getServerBaseUrl(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getServerBaseUrl")
    val url = AnalyticsRegistry.services().serviceDiscovery.getBaseUrl()
    return url
  }

  override fun getUserAgentName(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getUserAgentName")
    val items = AnalyticsRegistry.current().getUserAgentName()
    // Every " (gzip)" occurrence is removed, e.g. "Agent/1 (gzip)" becomes "Agent/1".
    val userAgent = items.replace(" (gzip)", "")
    return userAgent
  }

  override fun getWebQueryParamsString(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getWebQueryParamsString")
    return AnalyticsRegistry.services().webQueryParamsProvider.getParams().toEncodedQuery()
  }

  override fun getCommonQueryParamsString(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCommonQueryParamsString")
    // Both common-params getters build the same headers from a null first argument and the uid,
    // where a missing uid becomes the text "null"; this one returns them via toEncodedQuery.
    val uid = AnalyticsRegistry.current().getUid() ?: "null"
    val params = AnalyticsRegistry.component.getCommonQueryParams().buildHeaders(null, uid)
    return params.toEncodedQuery()
  }

  override fun getCommonQueryParams(): String {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "getCommonQueryParams")
    val uid = AnalyticsRegistry.current().getUid() ?: "null"
    val params = AnalyticsRegistry.component.getCommonQueryParams().buildHeaders(null, uid)
    // The same headers as a JSON object string; a JSONException gives "{}".
    return try {
      val j = JSONObject()
      for (s in params.keys) {
        // org.json's put with a null value removes the key, so headers with null values are left
        // out.
        j.put(s, params[s])
      }
      j.toString()
    } catch (e: JSONException) {
      "{}"
    }
  }

  override fun clearReminders() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "clearReminders")
    // Same effect as clearAllReminders, with a breadcrumb first.
    notificationBinding.clearAllReminders()
  }

  override fun arePushNotificationsAvailable() = notificationBinding.arePushNotificationsAvailable()

  override fun isManualPushSubscriptionAvailable() = notificationBinding.isManualPushSubscriptionAvailable()

  override fun startSubscribingToPushNotifications(showExplanationDialogs: Boolean) =
    notificationBinding.startSubscribingToPushNotifications(showExplanationDialogs)

  override fun startUnsubscribingFromPushNotifications() = notificationBinding.startUnsubscribingFromPushNotifications()

  override fun setReminder(altId: String?, text: String?, ts: Long, iconVisible: Boolean, expTs: Long) =
    notificationBinding.setReminder(altId, text, ts, iconVisible, expTs)

  override fun setReminderWithTitle(altId: String?, title: String?, text: String?, ts: Long, iconVisible: Boolean, expTs: Long) =
    notificationBinding.setReminderWithTitle(altId, title, text, ts, iconVisible, expTs)

  override fun clearAllReminders() = notificationBinding.clearAllReminders()

  // Clears the app's data the way the platform does (the process is then killed).
  override fun clearApplicationUserData() {
    (getSystemService(ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
  }

  override fun setReminders(jsonString: String) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "setReminders")
    // The JSON string goes to the notification binding unparsed.
    notificationBinding.setReminders(jsonString)
  }

  override fun logExternalAnalyticsEvent(eventName: String, metadata: String?) {
    // The metadata JSON is parsed into a map first: null metadata gives a null map, and malformed
    // JSON throws from Gson before anything is logged.
    analytics.logEvent(TrackedEvent.Custom(AnalyticsEventType.GAME, eventName, parseJsonMap(metadata), null))
  }

  // The engine's AppsFlyer event goes to the external trackers as its game events do.
  override fun logAppsFlyerEvent(eventName: String, eventValue: String?) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "logAppsFlyerEvent")
    logExternalAnalyticsEvent(eventName, eventValue)
  }

  // No speech recognition is bundled; the engine gets a binding with no members.
  override fun getSpeechRecognition(): SpeechRecognitionBinding = object : SpeechRecognitionBinding {}

  override fun nativeLogging(enabled: Boolean) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "nativeLogging")
  }

  override fun isAppInstalled(appId: String): Boolean {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "isAppInstalled")
    // Any failure from getPackageInfo, such as NameNotFoundException for an unknown package, gives
    // false.
    return runCatching {
      packageManager.getPackageInfo(appId, PackageManager.GET_ACTIVITIES)
    }.isSuccess
  }

  override fun openAppInfoDialog() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "openAppInfoDialog")
    // Opens this app's own details page in the system settings as a new task.
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
      data = Uri.parse("package:${packageName}")
      flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }
    startActivity(intent)
  }

  override fun openApp(appId: String): Boolean {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "openApp")
    // True only when startActivity returns without throwing; any exception gives false.
    return runCatching {
      startActivity(packageManager.getLaunchIntentForPackage(appId))
    }.isSuccess
  }

  override fun onEnterParentalMode() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onEnterParentalMode")
    // Parental mode is set only on analytics; both callbacks pass the flag straight through.
    analytics.setParentalMode(true)
  }

  override fun onExitParentalMode() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onExitParentalMode")
    analytics.setParentalMode(false)
  }

  override fun onEnterVideoGallery(source: String) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onEnterVideoGallery")
    // Tracking runs on the gallery's own scope, so the engine's call returns at once.
    FelisVideoGallery.dependencies.scope.launch {
      FelisVideoGallery.trackEnter(source)
    }
  }

  override fun onExitVideoGallery() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "onExitVideoGallery")
    FelisVideoGallery.dependencies.scope.launch {
      FelisVideoGallery.trackExit()
    }
  }

  override fun dispatchException(msg: String, stackTrace: Array<String?>) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "dispatchException")
    // The exception is thrown inside a UI-thread runnable rather than in the caller, so it goes up
    // on the main thread and not back to the engine; null stack lines are dropped first.
    runOnUiThread {
      throw EngineException.create(msg, stackTrace.filterNotNull().toTypedArray())
    }
  }

  override fun showNativeHtml(what: String) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "showNativeHtml")
    kotlin.runCatching {
      // Each entry is split on commas, trailing empty parts are dropped, and the entry is kept
      // only with exactly two parts: "en,terms" maps "en" to "terms", while "en," or "a,b,c" are
      // skipped. A resource failure is rethrown by getOrThrow.
      val htmlPagesLanguages: Array<String> = resources.getStringArray(R.array.felis_native_html_array)

      for (pageLanguage in htmlPagesLanguages) {
        val languageAndKey: Array<String> =
          pageLanguage.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (languageAndKey.size == 2) {
          nativeHtmlPages.put(languageAndKey[0], languageAndKey[1])
        }
      }
    }.getOrThrow()
    val orientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 7 /*SCREEN_ORIENTATION_SENSOR_PORTRAIT*/ else 6 /*SCREEN_ORIENTATION_SENSOR_LANDSCAPE*/
    runOnUiThread {
      // A what with no entry in the table passes null to openNativeHtml.
      navigation.openNativeHtml(nativeHtmlPages[what], orientation)
    }
  }

  override fun showSettingsActivity() {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "showSettingsActivity")
    runOnUiThread {
      navigation.openSettings()
    }
  }

  @Deprecated("")
  override fun openShareDialog(title: String?, body: String, url: String?) {
    FelisErrorReporting.reportBreadcrumb(logMarker.name, "openShareDialog")
    runOnUiThread {
      shareManager.shareText(title, body)
    }
  }

  override fun saveAndSendStackTrace(message: String, stackTrace: Array<String?>) {
    // Null stack lines are dropped; the rebuilt exception goes to sendLogs with false, while
    // startSendingLogsViaEmail passes no exception and true.
    FelisErrorReporting.sendLogs(EngineException.create(message, stackTrace.filterNotNull().toTypedArray()), false, this)
  }

  override fun reportBreadcrumb(message: String) {
    FelisErrorReporting.reportBreadcrumb(message)
  }

  override fun addErrorReportingMetadata(section: String, key: String, metadata: String) {
    FelisErrorReporting.addMetadata(section, key, metadata)
  }

  override fun reportBreadcrumbWithMetadata(
    message: String,
    metadataJson: String,
    type: String
  ) {
    // The metadata must parse to a map: a null result from parseJsonMap throws
    // NullPointerException through !!, and a type that names no ErrorType constant makes
    // enumValueOf throw IllegalArgumentException.
    FelisErrorReporting.reportBreadcrumbWithMetadata(
      message,
      parseJsonMap(metadataJson)!!,
      enumValueOf<ErrorType>(type)
    )
  }

  override fun addErrorReportingMetadata(section: String, metadataJson: String) {
    // Same !! rule as above: the JSON must parse to a map.
    FelisErrorReporting.addMetadata(section, parseJsonMap(metadataJson)!!)
  }

  override fun reportNonFatalError(exception: Throwable) {
    FelisErrorReporting.reportNonFatalError(exception)
  }

  override fun reportNonFatalError(message: String, stackTrace: Array<String?>) {
    FelisErrorReporting.reportNonFatalError(EngineException.create(message, stackTrace.filterNotNull().toTypedArray()))
  }

  override fun addBqEvent(data: ByteArray) {
    // Raw event bytes go to analytics unchanged.
    analytics.addEvent(data)
  }

  override fun addBqEvents(data: Array<ByteArray?>) {
    analytics.addEvents(data)
  }

  override fun getInternetConnectionType(): Int {
    // The breadcrumb is left only when sab_internet_connection_breadcrumb_enabled is true.
    if (getResources().getBoolean(R.bool.sab_internet_connection_breadcrumb_enabled)) {
      FelisErrorReporting.reportBreadcrumb(logMarker.name, "getInternetConnectionType")
    }
    // Reads the component's observer, not the injected connectivityObserver field.
    val connectivityObserver = AnalyticsRegistry.component.getConnectivityObserver()
    val specification = connectivityObserver.getNetworkType()
    // Maps to the engine's codes: no network (null) is 0, Cellular is 1 and Wifi is 2.
    val result = when (specification) {
      null -> 0
      ConnectivityObserver.NetworkType.Wifi -> 2
      ConnectivityObserver.NetworkType.Cellular -> 1
    }
    return result
  }

  override fun getComplianceManagerWrapper(): ComplianceBinding {
    return complianceBinding
  }

  override fun getPurchaseManagerWrapper(): BillingBinding {
    return billingBinding
  }

  override fun getIxbeNiaPlugin(): IxbeNiaBinding {
    return ixbeNiaBinding
  }

  internal companion object {
    /**
     * Lets code outside the class reach the engine's onResume through superOnResume.
     */
    fun callSuperOnResume(activity: MainActivity) = activity.superOnResume()

    /**
     * Gson parses into HashMap<String, Any>, so JSON numbers come back as Double, e.g. {"level":3}
     * gives level = 3.0; a null input skips parsing and returns null.
     */
    private fun parseJsonMap(jsonMap: String?): Map<String, Any>? {
      return jsonMap?.let {
        val type = object : TypeToken<HashMap<String, Any>>() {}.type
        Gson().fromJson<Map<String, Any>>(it, type)
      }
    }
  }
}
