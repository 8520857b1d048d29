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
import androidx.leanback.widget.d0_2
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.ui2.DataFragment
import binding.JwPlayerBinding
import bundle.BundleFactory
import app.cinema.CinemaFragmentArgs
import cinema.FullscreenLayoutListener
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.view.JWPlayerView
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.talkingtomtimerush.R
import app.videogallery3.OrientationController
import app.videogallery3.VideoGalleryPlaylistListener
import app.activity.injection.CinemaComponent
import obstructions2.DisplayObstructions
import events.PlayerEvent
import app.image.PicassoInitializer
import orientation.OrientationUtils
import player.core.PlayerController
import playback.ControlType
import app.content.viewmodel.ReadyStateSource
import views.ViewFinder

/**
 * Fragment for player ui
 */
class CinemaFragment : DataFragment(), Navigation.BackPressHandler {

  override val viewModel: CinemaViewModel by lazy { ViewModelProvider(this)[CinemaViewModel::class.java] }
  lateinit var tracker: VideoGalleryTracker

  private lateinit var jwPlayer: PlayerController
  internal var binding: JwPlayerBinding? = null
  private var fullscreenHelper: OrientationController? = null
  private var playbackController: VideoGalleryPlaylistListener? = null

  private val navArgs by navArgs<CinemaFragmentArgs>()
  /**
   * The component is created on first use in onCreate and kept for this fragment instance.
   */
  private val dependenciesByLazy by lazy { CinemaComponent.create(requireContext()) }

  // this flag is set when orientation change requested call is propagated to the activity;
  // the back stack is then cleared on the next configuration change
  private var pendingClearBackStack = false
  private var centerFullscreenContainer: FrameLayout? = null
  private var vastFullscreenImage: ImageView? = null
  private var controlbarFullscreenButton: ImageView? = null
  private var centerFullscreenListener: FullscreenLayoutListener? = null
  private var vastFullscreenListener: FullscreenLayoutListener? = null
  private var controlbarFullscreenListener: FullscreenLayoutListener? = null
  private val fullscreenAllowed: Boolean = true

  override fun getLayoutResId(): Int = R.color.colorBlack
  override fun getInput(): CinemaViewModel.Input = CinemaViewModel.Input(
      navArgs.videoId,
      navArgs.playerId,
      navArgs.iapString,
      navArgs.orientation)

  @SuppressLint("SourceLockedOrientationActivity")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Injection must run before onViewCreated reads the lateinit tracker.
    dependenciesByLazy.injectCinema(this)

    // The orientation comes from the navigation input. Requesting it here, before any view exists,
    // may cause a configuration change.
    requireActivity().requestedOrientation = getInput().orientation

    val context = requireContext()
    val licenseKey = getString(R.string.felis_video_gallery_jw_license_key)
    // The key is stored only when the resource is non-empty; otherwise any earlier stored value
    // stays.
    if (!TextUtils.isEmpty(licenseKey)) {
      context.getSharedPreferences("jw-prefs", Context.MODE_PRIVATE)
          .edit().putString("jw-license", licenseKey).apply()
    }

    PicassoInitializer.initialize(context, dependenciesByLazy.navigator())
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // binding is assigned in inflateLayout, so this relies on it having run for the current view.
    val binding = binding!!
    jwPlayer = binding.playerView.a(viewLifecycleOwner)

    d0_2.n(this).observeBackPress(viewLifecycleOwner, this)

    fullscreenHelper = OrientationController(jwPlayer, requireActivity().window)

    // finishVideo ignores calls once the fragment is no longer added, so late tracker callbacks do
    // nothing.
    tracker.addListener { reason -> finishVideo(reason) }
    playbackController = VideoGalleryPlaylistListener(
        jwPlayer,
        tracker,
        navArgs.videoId)

    binding.imageView.setOnClickListener {
      finishVideo(tracker.getReasonValue(VideoGalleryTracker.CloseReason.OtherClose))
    }

    // The purchase button is shown only for a non-empty iapString; otherwise it keeps its layout
    // visibility.
    if (!getInput().iapString.isNullOrEmpty()) {
      binding.button.visibility = View.VISIBLE
      binding.button.text = getInput().iapString
      binding.button.setOnClickListener {
      }
    }
  }

  /**
   * Global layout listeners are added here and removed in onPause, so each resume/pause pair stays
   * balanced. Null lookups are skipped by the safe calls.
   */
  override fun onResume() {
    super.onResume()
    binding!!.playerView.let {
      centerFullscreenContainer = it.findViewById<FrameLayout>(R.id.center_fullscreen_container)
      vastFullscreenImage = it.findViewById<ImageView>(R.id.vast_fullscreen_image_view)
      controlbarFullscreenButton = it.findViewById<ImageView>(R.id.controlbar_enter_fullscreen_btn)

      centerFullscreenListener = FullscreenLayoutListener(centerFullscreenContainer)
      vastFullscreenListener = FullscreenLayoutListener(vastFullscreenImage)
      controlbarFullscreenListener = FullscreenLayoutListener(controlbarFullscreenButton)

      centerFullscreenContainer?.viewTreeObserver?.addOnGlobalLayoutListener(centerFullscreenListener)
      vastFullscreenImage?.viewTreeObserver?.addOnGlobalLayoutListener(vastFullscreenListener)
      controlbarFullscreenButton?.viewTreeObserver?.addOnGlobalLayoutListener(controlbarFullscreenListener)
    }
  }

  override fun onPause() {
    super.onPause()

    centerFullscreenContainer?.viewTreeObserver?.removeOnGlobalLayoutListener(centerFullscreenListener)
    vastFullscreenImage?.viewTreeObserver?.removeOnGlobalLayoutListener(vastFullscreenListener)
    controlbarFullscreenButton?.viewTreeObserver?.removeOnGlobalLayoutListener(controlbarFullscreenListener)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // This is set only when finishVideo had to wait for an orientation change before clearing the
    // back stack.
    if (pendingClearBackStack) {
      pendingClearBackStack = false
      d0_2.n(this).clearBackStack()
    }
  }

  /**
   * The orientation controller is unsubscribed from player events before the player's views are
   * removed. After binding is nulled, any later binding!! access throws.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    fullscreenHelper?.run {
      player.unsubscribe(
          this,
          PlayerEvent.PLAY,
          PlayerEvent.PAUSE,
          PlayerEvent.COMPLETE,
          PlayerEvent.ERROR,
          PlayerEvent.AD_PLAY,
          PlayerEvent.AD_PAUSE,
          PlayerEvent.AD_COMPLETE,
          PlayerEvent.AD_ERROR)
    }
    playbackController?.let {
      it.unregisterListeners()
    }
    binding!!.playerView.removeAllViews()
    binding = null
    fullscreenHelper = null
    playbackController = null
  }

  override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): ConstraintLayout {
    val view = inflater.inflate(R.layout.fragment_cinema, container, false)
    // missingId tracks the first required view not found, in lookup order, for the error message.
    var missingId = R.id.btnIapText
    val button = ViewFinder.findChildViewById(R.id.btnIapText, view) as Button?
    if (button != null) {
      missingId = R.id.cinemaContainer
      val playerView = ViewFinder.findChildViewById(R.id.cinemaContainer, view) as JWPlayerView?
      if (playerView != null) {
        val root = view as ConstraintLayout
        val imageView = ViewFinder.findChildViewById(R.id.imgExit, view) as ImageView?
        if (imageView != null) {
          // The root layout is passed as both the root and the container, so insets are padded
          // onto it.
          binding = JwPlayerBinding(root, button, playerView, root, imageView)
          return root
        }
        missingId = R.id.imgExit
      }
    }
    val resourceName = view.resources.getResourceName(missingId)
    // A missing required view is reported by its resource name.
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun showObstruction(safeArea: DisplayObstructions.SafeArea) =
      binding!!.container.setPadding(safeArea.left, safeArea.top, safeArea.right, safeArea.bottom)

  override fun hasRetryButton(): Boolean = fullscreenAllowed

  /**
   * Back presses are always consumed; the close reason is SwitchScreen.
   */
  override fun handleBackPress(): Boolean {
    finishVideo(tracker.getReasonValue(VideoGalleryTracker.CloseReason.SwitchScreen))
    return true
  }

  /**
   * This does nothing unless the fragment is added. Otherwise it sets result 1517 with the reason
   * under "videoFinish", then leaves.
   */
  fun finishVideo(reason: String?) {
    if (isAdded) {
      d0_2.n(this).setResult(
          1517,
          BundleFactory.createBundle("videoFinish" to reason))
      val activity = requireActivity()
      // When applyOrientation returns true, clearing the back stack waits for the next
      // onConfigurationChanged.
      if (OrientationUtils.applyOrientation(activity)) {
        pendingClearBackStack = true
      } else {
        d0_2.n(this).clearBackStack()
      }
    }
  }

  override fun showData(data: Any) {
    // data must be a PlayerConfig; anything else throws ClassCastException.
    val config = data as PlayerConfig
    jwPlayer.configure(config)
    (jwPlayer.getComponent(ControlType.CONTROLBAR) as? ReadyStateSource)?.observeReady()
        ?.observe(viewLifecycleOwner) { visible ->
          binding?.imageView?.visibility = if (visible == true) View.VISIBLE else View.GONE
        }
  }
}
