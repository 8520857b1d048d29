/*
 * Hosts a JW Player view for one gallery video, configured from navigation arguments. onCreate
 * injects dependencies from the activity's gallery component and applies the requested
 * orientation. inflateLayout builds the binding that the later lifecycle methods read, and
 * onDestroyView releases it. The base DataFragment's view model delivers a PlayerConfig to
 * showData, which sets up the player and links the exit image to the control bar's ready state.
 * Every close path (exit image, back press, tracker callback) goes through finishVideo, which
 * posts a result and clears the back stack, either at once or on the next configuration change.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.cinema

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import app.common.ViewModelFactory
import androidx.navigation.fragment.navArgs
import ads.providers.VideoGalleryComponent
import app.component.ServiceLocator
import app.media.util.AdRequestBuilder
import app.util.MiscUtils
import ads.providers.VideoGalleryComponent2
import app.navigation2.getNavigation
import app.orientation.ActivityOrientationUtils
import app.ui.ViewHider
import app.ui2.DataFragment
import androidx.viewbinding.ViewBindings
import binding.JwPlayerBinding
import app.cinema.CinemaFragmentArgs
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.ixtenix.felis.ui.layout.TouchLimitFrameLayout
import com.jwplayer.pub.view.JWPlayerView
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.talkingtomtimerush.R
import obstructions2.DisplayObstructions
import app.image.PicassoInitializer
import playback.ControlType
import app.content.viewmodel.ReadyStateSource
import video.gallery.GalleryPlayerEventListener
import video.gallery.KeepScreenOnController

/**
 * Fragment for player ui
 */
internal class CinemaFragment : DataFragment<CinemaViewModel.Input, PlayerConfig>(), Navigation.BackPressHandler {

  /**
   * Built on first access through a factory taken from the gallery component, so the fragment must
   * be attached by then.
   */
  internal val viewModel: CinemaViewModel by lazy {
    ViewModelProvider(this, ViewModelFactory { dependenciesByLazy.getCinemaFactory() })[CinemaViewModel::class.java]
  }
  /**
   * Assigned by injectCinema in onCreate; onViewCreated calls tracker.init, so injection must
   * already have run.
   */
  lateinit var tracker: VideoGalleryTracker

  /**
   * Assigned in onViewCreated; showData calls setup on it, so data must not arrive before the view
   * exists.
   */
  private lateinit var jwPlayer: JWPlayer
  /**
   * Non-null only from inflateLayout until onDestroyView; the !! reads elsewhere rely on being
   * called inside that window.
   */
  internal var binding: JwPlayerBinding? = null
  private var fullscreenHelper: KeepScreenOnController? = null
  private var playbackController: GalleryPlayerEventListener? = null

  private val navArgs by navArgs<CinemaFragmentArgs>()
  /**
   * Uses requireActivity, so the first read must happen while attached; onCreate makes that first
   * read.
   */
  private val dependenciesByLazy by lazy {
    val activity = requireActivity()
    // The shrinker's group SwitchSupplier 4: the activity's gallery component, built on first use.
    VideoGalleryComponent2.componentHolder.getOrCreate(activity) {
      VideoGalleryComponent(AdRequestBuilder(), ServiceLocator.instance, MiscUtils(0), activity)
    }
  }

  // this flag is set when orientation change requested call is propagated to the activity;
  // the back stack is then cleared on the next configuration change
  private var pendingClearBackStack = false
  /**
   * Looked up inside the player view on each resume; if a view is missing, the safe calls below
   * skip registering its listener.
   */
  private var centerFullscreenContainer: FrameLayout? = null
  private var vastFullscreenImage: ImageView? = null
  private var controlbarFullscreenButton: ImageView? = null
  private var centerFullscreenListener: ViewHider? = null
  private var vastFullscreenListener: ViewHider? = null
  private var controlbarFullscreenListener: ViewHider? = null
  private val fullscreenAllowed: Boolean = true

  override val layoutResId: Int get() = R.color.colorBlack

  override fun getViewModel(): CinemaViewModel = viewModel

  /**
   * Builds a new Input from the navigation arguments on each call; onCreate reads its orientation
   * and onViewCreated reads its iapString.
   */
  override fun getInput(): CinemaViewModel.Input = CinemaViewModel.Input(
      navArgs.videoId,
      navArgs.playerId,
      navArgs.iapString,
      navArgs.orientation)

  @SuppressLint("SourceLockedOrientationActivity")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Runs before anything else reads tracker or the component, so later lifecycle steps find them
    // set.
    dependenciesByLazy.injectCinema(this)

    requireActivity().requestedOrientation = getInput().orientation

    val context = requireContext()
    val licenseKey = getString(R.string.felis_video_gallery_jw_license_key)
    // Stored under "jw-license" in private "jw-prefs" preferences and written asynchronously by
    // apply; an empty resource skips the write.
    if (!TextUtils.isEmpty(licenseKey)) {
      context.getSharedPreferences("jw-prefs", Context.MODE_PRIVATE)
          .edit().putString("jw-license", licenseKey).apply()
    }

    PicassoInitializer.initialize(context, dependenciesByLazy.getNavigator())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val binding = binding!!
    // The player is tied to the view lifecycle rather than the fragment's, matching the binding's
    // lifespan.
    jwPlayer = binding.playerView.getPlayer(viewLifecycleOwner)

    // While the view lifecycle is active, back presses reach handleBackPress.
    getNavigation().observeBackPress(viewLifecycleOwner, this)

    fullscreenHelper = KeepScreenOnController(jwPlayer, requireActivity().window)

    // The tracker can close the screen itself, passing its own reason string through to
    // finishVideo.
    tracker.init { reason -> finishVideo(reason) }
    // The player view sits in a touch-limiting frame that blocks taps while an ad plays.
    playbackController = GalleryPlayerEventListener(
        binding.playerView.parent as TouchLimitFrameLayout,
        jwPlayer,
        tracker,
        navArgs.videoId)

    binding.imageView.setOnClickListener {
      finishVideo(VideoGalleryTracker.CloseReason.Manually.value)
    }

    // The button is shown only for a non-empty iapString; otherwise it keeps its visibility from
    // the layout.
    if (!getInput().iapString.isNullOrEmpty()) {
      binding.button.visibility = View.VISIBLE
      binding.button.text = getInput().iapString
      binding.button.setOnClickListener {
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // Each resume creates new ViewHider instances and adds them; onPause removes those same
    // instances, so at most one set stays registered.
    binding!!.playerView.let {
      centerFullscreenContainer = it.findViewById<FrameLayout>(R.id.center_fullscreen_container)
      vastFullscreenImage = it.findViewById<ImageView>(R.id.vast_fullscreen_image_view)
      controlbarFullscreenButton = it.findViewById<ImageView>(R.id.controlbar_enter_fullscreen_btn)

      centerFullscreenListener = ViewHider(centerFullscreenContainer)
      vastFullscreenListener = ViewHider(vastFullscreenImage)
      controlbarFullscreenListener = ViewHider(controlbarFullscreenButton)

      centerFullscreenContainer?.viewTreeObserver?.addOnGlobalLayoutListener(centerFullscreenListener)
      vastFullscreenImage?.viewTreeObserver?.addOnGlobalLayoutListener(vastFullscreenListener)
      controlbarFullscreenButton?.viewTreeObserver?.addOnGlobalLayoutListener(controlbarFullscreenListener)
    }
  }

  override fun onPause() {
    super.onPause()

    // Removal needs the exact listener objects added in onResume, which is why they are kept in
    // fields.
    centerFullscreenContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(centerFullscreenListener)
    vastFullscreenImage?.viewTreeObserver?.removeOnGlobalLayoutListener(vastFullscreenListener)
    controlbarFullscreenButton?.viewTreeObserver?.removeOnGlobalLayoutListener(controlbarFullscreenListener)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // The flag is set by finishVideo, so the back stack is cleared on the first configuration
    // change after closing.
    if (pendingClearBackStack) {
      pendingClearBackStack = false
      getNavigation().clearBackStack()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The listeners are detached before the controllers are dropped, and the player view is
    // emptied before the binding is nulled.
    fullscreenHelper?.detachListeners()
    playbackController?.detachListeners()
    binding!!.playerView.removeAllViews()
    binding = null
    fullscreenHelper = null
    playbackController = null
  }

  override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): ConstraintLayout {
    val view = inflater.inflate(R.layout.fragment_cinema, container, false)
    // Tracks the view currently being checked, so the exception names the first absent one. For
    // example, if btnIapText exists but cinemaContainer does not, the message names
    // cinemaContainer.
    var missingId = R.id.btnIapText
    val button = ViewBindings.findChildViewById<Button>(view, R.id.btnIapText)
    if (button != null) {
      missingId = R.id.cinemaContainer
      val playerView = ViewBindings.findChildViewById<JWPlayerView>(view, R.id.cinemaContainer)
      if (playerView != null) {
        val root = view as ConstraintLayout
        val imageView = ViewBindings.findChildViewById<ImageView>(view, R.id.imgExit)
        if (imageView != null) {
          // root is passed twice, as the binding root and as the container that showObstruction
          // pads.
          binding = JwPlayerBinding(root, button, playerView, root, imageView)
          return root
        }
        missingId = R.id.imgExit
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  /**
   * The safe-area insets become padding on the root layout.
   */
  override fun showObstruction(safeArea: DisplayObstructions.SafeArea) =
      binding!!.container.setPadding(safeArea.left, safeArea.top, safeArea.right, safeArea.bottom)

  override val hasRetryButton: Boolean get() = fullscreenAllowed

  /**
   * Always consumes the back press and closes the screen with the SwitchScreen reason.
   */
  override fun handleBackPress(): Boolean {
    finishVideo(VideoGalleryTracker.CloseReason.SwitchScreen.value)
    return true
  }

  fun finishVideo(reason: String?) {
    // Does nothing once the fragment is detached, since requireActivity would throw there.
    if (isAdded) {
      // The result carrying the close reason is posted before the back stack is cleared.
      getNavigation().setResult(
          1517,
          bundleOf("videoFinish" to reason))
      val activity = requireActivity()
      // When this returns true, clearing waits for onConfigurationChanged; otherwise it happens
      // immediately.
      if (ActivityOrientationUtils.applyManifestOrientation(activity)) {
        pendingClearBackStack = true
      } else {
        getNavigation().clearBackStack()
      }
    }
  }

  override fun showData(data: PlayerConfig?) {
    // The base shows null while loading; there is nothing to set up then.
    val config = data ?: return
    jwPlayer.setup(config)
    (jwPlayer.getComponent(ControlType.CONTROLBAR) as? ReadyStateSource)?.observeReady()
        ?.observe(viewLifecycleOwner) { visible ->
          binding?.imageView?.visibility = if (visible == true) View.VISIBLE else View.GONE
        }
  }
}
