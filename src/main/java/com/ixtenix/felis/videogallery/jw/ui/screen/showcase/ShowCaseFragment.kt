/*
 * Shows the video showcase screen: featured videos, one horizontally paged row per playlist, a
 * loading indicator and a footer, with a banner above. showData rebuilds the rows each time the
 * view model emits, starting one coroutine per playlist that feeds a cached paging flow into that
 * row's adapter. The binding and the three adapters exist only between inflateLayout and
 * onDestroyView, and the lifecycle callbacks show and hide the banner within that window.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.showcase

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.common.ViewModelFactory
import app.list.AdapterItem
import app.list.LoadingAdapter
import app.list.MultiTypeAdapter
import app.showcase.FeaturedItem
import app.showcase.FooterItem
import app.showcase.PlaylistItem2
import app.videogallery.PlaylistPagingSource
import app.videogallery2.BaseVideoGalleryFragment
import binding.FrameRecyclerBinding
import binding.HeaderBinding
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.talkingtomtimerush.R
import io.AdPlacement
import io.BannerController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import obstructions2.DisplayObstructions
import ui.playlist.adapter.LandingPlaylistAdapter

class ShowCaseFragment : BaseVideoGalleryFragment<Unit, ShowCaseViewModel.ShowCaseData>() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Must be assigned before showData, onStart or onStop run, or reading it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var banner: BannerController
    override val contentViewId: Int get() = R.id.recyclerView

    private var binding5: FrameRecyclerBinding? = null

    private var mediaAdapter: MultiTypeAdapter? = null
    internal var headerAdapter: LoadingAdapter? = null
    private var titleAdapter: MultiTypeAdapter? = null
    /**
     * One collecting job per playlist row from the latest showData, cancelled on the next call.
     */
    private val playlistJobs = mutableListOf<Job>()

    /**
     * Scoped to this fragment, so it outlives view recreation; the factory is asked for a view
     * model only when none exists yet.
     */
    internal val viewModel: ShowCaseViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { dependencies.getShowCaseFactory() })[ShowCaseViewModel::class.java]
    }

    override fun getInput() = Unit

    override fun getViewModel(): ShowCaseViewModel = viewModel

    @SuppressLint("SourceLockedOrientationActivity")
    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?) : ConstraintLayout {
        // Forces portrait before the layout is inflated.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT

        val view = inflater.inflate(R.layout.fragment_showcase, container, false)
        // Id of the first required child view that could not be found
        var missingId = R.id.bannerContainer
        val frame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.bannerContainer)
        if (frame != null) {
            // The banner frame was found, so from here a failure is reported against the header.
            missingId = R.id.layoutHeader
            val headerView = ViewBindings.findChildViewById<View>(view, R.id.layoutHeader)
            if (headerView != null) {
                val layoutHeader = HeaderBinding.bind(headerView)
                val recycler = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                if (recycler != null) {
                    binding5 = FrameRecyclerBinding(view as ConstraintLayout, frame, layoutHeader, recycler)

                    layoutHeader.backButton.visibility = View.GONE
                    binding5!!.recycler.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

                    mediaAdapter = MultiTypeAdapter()
                    headerAdapter = LoadingAdapter()
                    titleAdapter = MultiTypeAdapter()

                    // Order sets the screen layout: content rows, then the loading indicator, then
                    // the footer at the bottom.
                    binding5!!.recycler.adapter = ConcatAdapter(mediaAdapter!!, headerAdapter!!, titleAdapter!!)
                    return binding5!!.rootLayout
                }
                // Reached only when the recycler lookup returned null.
                missingId = R.id.recyclerView
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun openPlayer(id: String) {
        // The interstitial transition is requested before navigating to the player.
        interstitial.showTransition(AdPlacement.ShowCase, AdPlacement.Player)
        val navigation = findNavController()
        navigation.navigate(ShowCaseDirections.actionNavShowcaseToPlayer(id))
    }

    override fun showData(data: ShowCaseViewModel.ShowCaseData?) {
        // The base shows null while loading; there is nothing to build then.
        if (data == null) return
        // Without this, jobs from a previous emission would keep feeding adapters that are no
        // longer shown.
        playlistJobs.forEach { it.cancel() }
        playlistJobs.clear()
        val items = buildList<AdapterItem<*>> {
            data.featured.forEach { media ->
                add(
                    FeaturedItem(
                        item = media,
                        onClick = { openPlayer(media.mediaId) }
                    )
                )
            }

            // A playlist with a null feedId or title gets no row and no collecting job.
            data.playlists.forEach playlists@ { media ->
                val id = media.feedId ?: return@playlists
                val title = media.title ?: return@playlists
                val adapter = LandingPlaylistAdapter(onElementClick = { openPlayer(it) })

                // Launched in the view lifecycle scope, so it is also cancelled when the view is
                // destroyed.
                playlistJobs += viewLifecycleOwner.lifecycleScope.launch {
                    val showCaseViewModel = viewModel
                    val playlistId = media.feedId!!
                    // Paged playlist flows are cached per playlist id in the view model
                    val playlistCache = showCaseViewModel.playlistCache
                    var playlistFlow = playlistCache[playlistId]
                    // First time for this id: build a Pager with 20 items per page and cache the
                    // flow in the view model scope, so loaded pages are kept and reused when the
                    // view is rebuilt.
                    if (playlistFlow == null) {
                        playlistFlow = Pager(PagingConfig(pageSize = 20)) {
                            PlaylistPagingSource(showCaseViewModel.repository, playlistId, null, false)
                        }.flow.cachedIn(showCaseViewModel.viewModelScope)
                        playlistCache[playlistId] = playlistFlow
                    }
                    // collectLatest drops an unfinished submit when newer PagingData arrives.
                    playlistFlow.collectLatest { adapter.submitData(it) }
                }

                add(
                    PlaylistItem2(
                        feedId = id,
                        title = title,
                        adapter = adapter,
                        onClick = { playlistId ->
                            findNavController().navigate(ShowCaseDirections.actionNavShowcaseToPlaylist(playlistId))
                        }
                    )
                )
            }
        }
        mediaAdapter?.replaceItems(items)

        // A null footer text shows as an empty footer rather than hiding the row.
        titleAdapter?.replaceItems(listOf(
            FooterItem(data.config.footerText.orEmpty())
        ))

        // binding5 is non-null here only because showData runs while the view exists.
        banner.showBanner(AdPlacement.ShowCase, data.config, binding5!!.frame)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate and before any view callback uses the injected
        // fields.
        dependencies.injectShowCase(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dependencies.getVideoGalleryTracker().onScreenChanged(VideoGalleryTracker.Screen.ShowCase)

        binding5!!.header.exitButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }

        // True shows the loading indicator; false shows NotLoading with the end of pagination not
        // reached.
        viewModel.liveFlag.observe(viewLifecycleOwner) { headerAdapter?.loadState = if (it) LoadState.Loading else LoadState.NotLoading(false) }
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, so the banner is shown only while the fragment is started.
        banner.showWithLastConfig(AdPlacement.ShowCase, binding5!!.frame)
    }

    override fun onStop() {
        super.onStop()
        banner.hideBanner(binding5!!.frame)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        with(viewModel) {
            // Detaches the view model's network listener when the view goes away.
            connectivityObserver.removeListener(networkListener)
        }

        // After this, any binding5!! access before the next inflateLayout throws.
        mediaAdapter = null
        headerAdapter = null
        titleAdapter = null
        binding5 = null
    }

    override fun showObstruction(safeArea: DisplayObstructions.SafeArea) {
        super.showObstruction(safeArea)
        // Only the bottom inset is applied; the other sides are reset to zero.
        binding5!!.recycler.setPadding(
            /* left = */ 0,
            /* top = */ 0,
            /* right = */ 0,
            /* bottom = */ safeArea.bottom
        )
    }
}
