/*
 * Hosts a JWPlayerView with a header, a paged list of recommended items, a footer and banner and
 * MREC ads. onCreate injects dependencies and may lock orientation, and onViewCreated obtains the
 * player and wires fullscreen, screen-on and event listeners plus the list adapters. showData
 * receives the view model's config and media, sets the player up after any pending interstitial,
 * fills header and footer, and pages the recommendations. playMedia switches media by updating
 * input and reloading the view model. Orientation callbacks and back presses toggle fullscreen,
 * while the binding and per-view helpers live from inflateLayout or onViewCreated until
 * onDestroyView.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import binding.HeaderBinding
import binding.PlaylistBinding
import app.content.viewmodel.ErrorStateHolder
import app.image.PicassoInitializer
import app.common.ViewModelFactory
import app.list.LoadingAdapter
import app.list.MultiTypeAdapter
import ui.playlist.adapter.NextUpAdapter
import app.orientation.ObstructionPosition
import app.orientation.OrientationListener
import app.showcase.FooterItem
import app.showcase.PlayerInfoItem
import ads2.AdLoader2
import app.videogallery2.BaseVideoGalleryFragment
import app.videogallery.PlaylistPagingSource
import app.videogallery3.PlayerFragmentArgs
import com.ixtenix.felis.ui.layout.TouchLimitFrameLayout
import video.gallery.FullscreenLayoutHandler
import video.gallery.GalleryPlayerEventListener
import video.gallery.KeepScreenOnController
import io.AdPlacement
import io.BannerController
import io.MrecController
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.view.JWPlayerView
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import obstructions2.DisplayObstructions

/**
 * The String type argument is the media id that getInput returns.
 */
internal class PlayerFragment : BaseVideoGalleryFragment<String, PlayerViewModel.Data>(), OrientationListener.OrientationChangeCallback {
    companion object {
        const val ZERO = 0
    }

    // Kept as a field so it can be released in onDestroyView
    @Keep
    private var jwPlayerFullscreenHandler: FullscreenLayoutHandler? = null

    /**
     * Assigned in inflateLayout and set to null in onDestroyView; every binding!! access expects
     * to run between those two calls.
     */
    internal var binding: PlaylistBinding? = null
    /**
     * Null until playMedia runs; while null, getInput falls back to the navigation argument id.
     */
    internal var input: String? = null

    private lateinit var jwPlayer: JWPlayer
    private lateinit var playerView: JWPlayerView

    private var playerController: ErrorStateHolder? = null

    /**
     * Holds the config's recommendationsPlaylist value from showData, which the event listener
     * reads through its onPlaylistItemEvent lambda.
     */
    internal var mediaUrl: String? = null

    private var headerAdapter: MultiTypeAdapter? = null
    /**
     * Shows the paged recommended items; an item tap calls playMedia.
     */
    internal var adAdapter: NextUpAdapter? = null
    private var footerAdapter: MultiTypeAdapter? = null

    /**
     * Created per view in onViewCreated and detached in onDestroyView, like playbackTracker.
     */
    private var orientationController: KeepScreenOnController? = null
    private var playbackTracker: GalleryPlayerEventListener? = null

    lateinit var banner: BannerController

    lateinit var mrec: MrecController

    lateinit var tracker: VideoGalleryTracker

    /**
     * Dispatcher on which showData runs jwPlayer.setup.
     */
    internal lateinit var mainDispatcher: CoroutineDispatcher

    private val navArgs: PlayerFragmentArgs by navArgs()

    /**
     * Created on first access and scoped to the fragment, so dataFlow and pendingState survive
     * view recreation.
     */
    internal val viewModel: PlayerViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { dependencies.getPlayerFactory() })[PlayerViewModel::class.java]
    }

    override fun getViewModel(): PlayerViewModel = viewModel

    /** The last sensor orientation; the fullscreen callback keeps a reversed one. */
    internal var orientationMode: ObstructionPosition? = null

    /**
     * Needs jwPlayer, which is assigned in onViewCreated. With auto-rotate on, landscape modes
     * enter fullscreen and portrait modes leave it, and the activity is locked to the match:
     * REVERSE_LANDSCAPE gives setFullscreen(true, false) and SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
     */
    override fun onOrientationChanged(mode: ObstructionPosition) {
        // The mode is kept even when auto-rotate is off; only the activity orientation and
        // fullscreen depend on that setting.
        orientationMode = mode

        if (isAutoRotateEnabled()) {
            requireActivity().requestedOrientation = when (mode) {
                ObstructionPosition.PORTRAIT -> {
                    jwPlayer.setFullscreen(false, false)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                ObstructionPosition.LANDSCAPE -> {
                    jwPlayer.setFullscreen(true, false)
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                ObstructionPosition.REVERSE_PORTRAIT -> {
                    jwPlayer.setFullscreen(false, false)
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                }
                ObstructionPosition.REVERSE_LANDSCAPE -> {
                    jwPlayer.setFullscreen(true, false)
                    ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                }
            }
        }
    }

    /**
     * Returns true only when the press was consumed by leaving fullscreen. Otherwise it clears
     * playVideo (except for a switch made from the player), calls the base handler and returns
     * false.
     */
    override fun handleBackPress(): Boolean {
        if (jwPlayer.fullscreen && previousScreen != AdPlacement.Player) {
            // Leave fullscreen first unless playback was started from within the player
            jwPlayer.setFullscreen(false, false)
            return true
        }

        // After playMedia, previousScreen is Player, so playVideo keeps the fullscreen value
        // playMedia stored.
        if (previousScreen != AdPlacement.Player) {
            viewModel.sharedState.playVideo.value = false
        }

        super.handleBackPress()
        return false
    }

    /**
     * Builds the binding by hand and throws with the resource name of any required child view that
     * is missing.
     */
    override fun inflateLayout(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ConstraintLayout {
        val rootView = inflater.inflate(R.layout.fragment_player, container, false)
        val bannerContainer =
            ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.bannerContainer)
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.bannerContainer)}")
        val layoutRoot = rootView as ConstraintLayout
        val jwPlayerContainer =
            ViewBindings.findChildViewById<JWPlayerView>(rootView, R.id.jwPlayerViewContainer)
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.jwPlayerViewContainer)}")
        val layoutHeader =
            ViewBindings.findChildViewById<View>(rootView, R.id.layoutHeader)
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.layoutHeader)}")
        val header = HeaderBinding.bind(layoutHeader)
        val recyclerView =
            ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.recyclerView)
                ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(R.id.recyclerView)}")

        // The root ConstraintLayout fills two of the binding's slots.
        binding = PlaylistBinding(
            layoutRoot,
            bannerContainer,
            layoutRoot,
            jwPlayerContainer,
            header,
            recyclerView,
        )

        return layoutRoot
    }

    override val contentViewId: Int get() = R.id.recyclerView

    /**
     * Pads the whole layout by the safe area, so content stays clear of the reported obstructions.
     */
    override fun showObstruction(safeArea: DisplayObstructions.SafeArea) {
        binding!!.layout.setPadding(
            safeArea.left,
            safeArea.top,
            safeArea.right,
            safeArea.bottom
        )
    }

    override fun getInput(): String {
        return input ?: navArgs.id
    }

    fun isAutoRotateEnabled(): Boolean {
        // Reads the system auto-rotate setting; a missing setting counts as 0, meaning off.
        return Settings.System.getInt(requireActivity().contentResolver, "accelerometer_rotation", 0) == 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before any injected field is read; those lateinit fields throw until injected.
        dependencies.injectPlayer(this)
        dependencies.getPlaylistRepository().startListening(requireActivity(), this, this)

        // Without autoplay the screen starts in portrait and follows the sensor only between the
        // two portrait orientations, and only when auto-rotate is on.
        if (!viewModel.isAutoPlayEnabled()) {
            requireActivity().requestedOrientation = if (isAutoRotateEnabled()) {
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }

        val context = requireContext()
        val licenseKey = getString(R.string.felis_video_gallery_jw_license_key)
        // The key is written to jw-prefs only when the resource is non-empty; otherwise any stored
        // key stays as it is.
        if (!TextUtils.isEmpty(licenseKey)) {
            context.getSharedPreferences("jw-prefs", Context.MODE_PRIVATE)
                .edit()
                .putString("jw-license", licenseKey)
                .apply()
        }

        PicassoInitializer.initialize(context, dependencies.getNavigator())
    }

    /**
     * Releases everything tied to the destroyed view so it is not held; onViewCreated builds new
     * ones for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mrec.hideMrec(this)

        orientationController?.detachListeners()

        playbackTracker?.detachListeners()

        // Must come before binding is set to null, because the player view is reached through it.
        binding!!.playerView.removeAllViews()
        binding = null

        jwPlayerFullscreenHandler = null
    }

    override fun onPause() {
        super.onPause()
        // The error state is dismissed on pause only while it is showing, meaning its value is
        // true.
        playerController?.let { controller ->
            if (controller.observeError().value == true) {
                controller.dismiss()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The banner is shown on every start and hidden in onStop before super, once per visible
        // period.
        banner.showWithLastConfig(AdPlacement.Player, binding!!.frame)
    }

    override fun onStop() {
        banner.hideBanner(binding!!.frame)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playerView = binding!!.playerView
        // A player is obtained for the view lifecycle owner each time the view is created.
        jwPlayer = playerView.getPlayer(viewLifecycleOwner)

        // The fullscreen callback (AdLoader2 2) sets the activity orientation and hides header and
        // list.
        val fullscreenHandler = FullscreenLayoutHandler(playerView) { AdLoader2(this, 2)(it) }
        jwPlayerFullscreenHandler = fullscreenHandler
        jwPlayer.setFullscreenHandler(fullscreenHandler)

        orientationController = KeepScreenOnController(jwPlayer, requireActivity().window)

        // The player view sits in a touch-limiting frame that blocks taps while an ad plays.
        playbackTracker = GalleryPlayerEventListener(
            playerView.parent as TouchLimitFrameLayout,
            jwPlayer,
            tracker,
            getInput(),
            onPlaylistItemEvent = { mediaUrl }
        )

        // The back button takes the same path as a system back press, so it also leaves fullscreen
        // first.
        binding!!.header.backButton.setOnClickListener {
            handleBackPress()
        }
        binding!!.header.exitButton.setOnClickListener {
            activity?.finish()
        }

        headerAdapter = MultiTypeAdapter()
        adAdapter = NextUpAdapter(::playMedia)
        footerAdapter = MultiTypeAdapter()

        binding!!.recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val loadingAdapter = LoadingAdapter(R.color.colorGrayDarker)
        // The loading row follows only the append state, so it shows while more pages load at the
        // end of the list.
        adAdapter!!.addLoadStateListener { loadStates ->
            loadingAdapter.loadState = loadStates.append
        }
        // The list order is the header info item, then the recommended items with the loading row,
        // then the footer.
        binding!!.recycler.adapter = ConcatAdapter(
            headerAdapter,
            ConcatAdapter(
                adAdapter,
                loadingAdapter
            ),
            footerAdapter
        )

        // Only without autoplay does this code make the header and list visible.
        if (!viewModel.isAutoPlayEnabled()) {
            binding!!.header.rootLayout.visibility = View.VISIBLE
            binding!!.recycler.visibility = View.VISIBLE
        }
    }

    /**
     * Switches playback to the given media.
     *
     * @param url The id of the media to play.
     */
    fun playMedia(url: String) {
        // The current fullscreen state goes into playVideo before handleBackPress runs.
        val isFullscreenEnabled = jwPlayer.fullscreen
        viewModel.sharedState.playVideo.value = isFullscreenEnabled

        // With previousScreen set to Player, handleBackPress neither leaves fullscreen nor clears
        // playVideo. It only calls the base handler.
        previousScreen = AdPlacement.Player

        handleBackPress()

        // From here on getInput returns this id instead of navArgs.id, and the event listener
        // tracks it as the current item.
        input = url
        playbackTracker?.currentItemId = url

        // Cleared before the reload, and again in showData once data arrives.
        viewModel.pendingState = null

        // The view model's input is updated before load, so both hold the new id.
        viewModel.input = url
        viewModel.load(url, true)
    }

    override fun showData(data: PlayerViewModel.Data?) {
        // The base shows null while loading; there is nothing to show then.
        if (data == null) return
        // Splits the data into the config and the media response; data.playerConfig is used for
        // setup below.
        val (config, media) = data

        mediaUrl = config.recommendationsPlaylist
        playbackTracker?.recommendationsPlaylist = mediaUrl

        // skipInterstitial makes this block run once per fragment. If billing is not ready, it
        // records the load start time and starts a full-screen ad load when none is running. It
        // then requests the transition from Game to the current screen.
        if (!skipInterstitial) {
            skipInterstitial = true
            val interstitial = interstitial
            if (!interstitial.billing.isReady()) {
                interstitial.loadStartTime = SystemClock.elapsedRealtime()
                // The loading flag blocks a second load while one runs, and it is set only when
                // fullScreenAds exists.
                if (!interstitial.loading) {
                    interstitial.fullScreenAds?.let { ads ->
                        interstitial.loading = true
                        ads.load()
                    }
                }
            }
            interstitial.showTransition(AdPlacement.Game, currentScreen)
        }

        binding!!.playerView.visibility = View.VISIBLE

        // The coroutine is cancelled with the view lifecycle, so setup is skipped if the view is
        // destroyed while it waits.
        viewLifecycleOwner.lifecycleScope.launch(mainDispatcher) {
            // The player is set up once any pending interstitial show has completed.
            interstitial.pendingShow?.await()
            jwPlayer.setup(data.playerConfig)
        }

        // The header holds one info item, and a missing title or description becomes empty text.
        headerAdapter?.replaceItems(
            listOf(
                PlayerInfoItem(
                    this,
                    mrec,
                    media.title ?: "",
                    media.description ?: ""
                )
            )
        )

        viewModel.pendingState = null

        // Without a recommendations playlist id no paging starts, and the list keeps what it
        // already has.
        config.recommendationsPlaylist?.let { playlistId ->
            viewLifecycleOwner.lifecycleScope.launch {
                // The paged flow is created once and cached in the view model's scope, so a
                // recreated view reuses the loaded pages.
                var pager = viewModel.dataFlow
                if (pager == null) {
                    // Pages hold 20 items. playlistId is captured when the pager is first built,
                    // while input is read each time the factory creates a new source.
                    pager = Pager(PagingConfig(pageSize = 20)) {
                        PlaylistPagingSource(viewModel.repository, playlistId, input, false)
                    }.flow.cachedIn(viewModel.viewModelScope)
                    viewModel.dataFlow = pager
                }
                // collectLatest cancels an unfinished submission when newer paging data arrives.
                pager.collectLatest { pagingData ->
                    adAdapter?.submitData(pagingData)
                }
            }
        }

        // A missing footer text is shown as empty.
        footerAdapter?.replaceItems(listOf(FooterItem(config.footerText ?: "")))

        // Banner and MREC are refreshed with every config that showData receives.
        banner.showBanner(AdPlacement.Player, config, binding!!.frame)
        mrec.loadMrec(this, AdPlacement.Player, config)
    }
}
