/*
 * Shows one playlist as a paged two-column grid of videos, with a title, a back and an exit
 * button, a banner ad frame and MREC ads. The fragment hands its base class the navigation
 * argument id as input and the view model; showData then receives the loaded config and playlist.
 * showData sets the title, starts collecting the paged video list, adds the footer once the first
 * refresh settles, and loads the ads. The adapters and binding exist from inflateLayout until
 * onDestroyView, and onStart/onStop show and hide the banner in between. The lateinit ad
 * controllers must be assigned before inflateLayout reads mrec, for example by the injection call
 * in onCreate.
 */
package com.ixtenix.felis.videogallery.jw.ui.screen.playlist

import ui.playlist.adapter.PlaylistAdapter
import io.AdPlacement
import io.BannerController
import io.MrecController
import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.playlist.args.PlaylistFragmentArgs
import app.videogallery2.BaseVideoGalleryFragment
import app.common.ViewModelFactory
import binding.FrameTextBinding
import binding.HeaderBinding
import com.ixtenix.felis.videogallery.core.tracker.VideoGalleryTracker
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.ixtenix.talkingtomtimerush.R
import app.showcase.FooterItem
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.list.LoadingAdapter
import app.list.MultiTypeAdapter
import obstructions2.DisplayObstructions

class PlaylistFragment : BaseVideoGalleryFragment<String, PlaylistViewModel.Data>() {

    /**
     * Read lazily from the fragment arguments; its id is both the base input and the paging key
     * for the video list.
     */
    private val navArgs by navArgs<PlaylistFragmentArgs>()

    /**
     * Lazy, so the view model is only looked up on first use; the provider keeps one instance per
     * fragment across configuration changes, built from the playlist factory.
     */
    private val playlistViewModel: PlaylistViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory { dependencies.getPlaylistFactory() })[PlaylistViewModel::class.java]
    }

    /**
     * Nullable because these are recreated with each view and dropped in onDestroyView, so they do
     * not outlive the view.
     */
    private var adapter: PlaylistAdapter? = null
    private var headerAdapter: LoadingAdapter? = null
    private var footerAdapter: MultiTypeAdapter? = null

    // ads
    internal lateinit var banner: BannerController
    /**
     * Passed into the playlist adapter in inflateLayout and also hidden in onDestroyView, so it
     * must be set before the view is inflated.
     */
    internal lateinit var mrec: MrecController

    /**
     * Set only at the end of a successful inflateLayout; the non-null assertions in
     * showObstruction, onStart, onStop and showData rely on the view existing then.
     */
    private var binding: FrameTextBinding? = null

    @SuppressLint("SourceLockedOrientationActivity")
    override fun inflateLayout(inflater: LayoutInflater, parent: ViewGroup?): ConstraintLayout {
        // Keeps the screen in portrait while still letting the user flip between the two portrait
        // orientations.
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        // A tap on a video navigates to the player with that media id.
        adapter = PlaylistAdapter(this, mrec) { mediaId ->
            findNavController().navigate(PlaylistFragmentDirections.playlistToPlayerAction(mediaId))
        }
        headerAdapter = LoadingAdapter()
        footerAdapter = MultiTypeAdapter()
        val view = inflater.inflate(R.layout.fragment_playlist, parent, false)
        // Id reported when a required child view is missing
        var missingId = R.id.bannerContainer
        // Views are looked up one by one, and missingId is updated before each lookup, so the
        // exception names the first absent view; for example, a missing recycler view reports
        // R.id.recyclerView.
        val frame = ViewBindings.findChildViewById<FrameLayout>(view, R.id.bannerContainer)
        if (frame != null) {
            missingId = R.id.layoutHeader
            val headerView = ViewBindings.findChildViewById<View>(view, R.id.layoutHeader)
            if (headerView != null) {
                val layoutHeader = HeaderBinding.bind(headerView)
                missingId = R.id.recyclerView
                val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
                if (recyclerView != null) {
                    missingId = R.id.tvTitle
                    val text = ViewBindings.findChildViewById<TextView>(view, R.id.tvTitle)
                    if (text != null) {
                        // The layout root must be a ConstraintLayout, otherwise this cast throws.
                        val root = view as ConstraintLayout
                        val newBinding = FrameTextBinding(root, frame, layoutHeader, recyclerView, text)
                        // Going through the dispatcher lets any registered back callbacks run
                        // before the default back behaviour.
                        layoutHeader.backButton.setOnClickListener { _ -> requireActivity().onBackPressedDispatcher.onBackPressed() }
                        layoutHeader.exitButton.setOnClickListener { _ -> exitToGame() }

                        // Order matters: paged videos first, then the load-state row, then the
                        // footer; PlaylistSpanSizeLookup relies on the footer being last and the
                        // loading row second to last.
                        val concatAdapter = ConcatAdapter(
                            adapter!!.withLoadStateFooter(headerAdapter!!),
                            footerAdapter!!
                        )

                        recyclerView.adapter = concatAdapter
                        // Two spans: ordinary videos take one span each, so two sit side by side.
                        recyclerView.layoutManager = GridLayoutManager(context, 2).apply {
                            spanSizeLookup = PlaylistSpanSizeLookup(concatAdapter)
                        }
                        binding = newBinding
                        return root
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override val contentViewId: Int get() = R.id.recyclerView

    override fun getInput(): String {
        return navArgs.id
    }

    override fun getViewModel(): PlaylistViewModel = playlistViewModel

    override fun showObstruction(inset: DisplayObstructions.SafeArea) {
        super.showObstruction(inset)
        // Pads the banner frame by the bottom safe inset so the ad clears the obstruction.
        binding!!.frame.setPadding(0, 0, 0, inset.bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dependencies.injectPlaylist(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the MREC before the adapter that was given the controller is dropped.
        mrec.hideMrec(this)
        adapter = null
        headerAdapter = null
        footerAdapter = null
        binding = null
    }

    override fun onStart() {
        super.onStart()
        banner.showWithLastConfig(AdPlacement.Playlist, binding!!.frame)
    }

    override fun onStop() {
        super.onStop()
        // onStop precedes onDestroyView, so the binding is still set here.
        banner.hideBanner(binding!!.frame)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tracker = dependencies.getVideoGalleryTracker()
        navArgs.id
        tracker.onScreenChanged(VideoGalleryTracker.Screen.Playlist)
    }

    override fun showData(data: PlaylistViewModel.Data?) {
        // The base shows null while loading; there is nothing to show then.
        if (data == null) return
        binding!!.run {
            text.apply {
                this.text = data.playlist.title
                isVisible = true
            }

            // Tied to the view lifecycle, so collection stops with the view; collectLatest cancels
            // a pending submit when newer paging data arrives.
            viewLifecycleOwner.lifecycleScope.launch {
                playlistViewModel.fetchPlaylistVideoList(args = navArgs.id).collectLatest {
                    adapter?.submitData(it as PagingData<PlaylistData>)
                }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Waits for the first refresh that is not loading, so the footer appears only
                // after the first page has settled, not above an empty grid.
                adapter?.loadStateFlow?.filter { it.refresh is LoadState.NotLoading }?.first()
                footerAdapter?.replaceItems(listOf(FooterItem(data.config.footerText.orEmpty())))
            }

            // The config from the data drives both the banner and the MREC load.
            banner.showBanner(AdPlacement.Playlist, data.config, frame)
            mrec.loadMrec(this@PlaylistFragment, AdPlacement.Playlist, data.config)
        }
    }

    /**
     * Gives full-width rows to the footer, the visible loading row and view type 1 items; every
     * other item takes half a row.
     */
    inner class PlaylistSpanSizeLookup(private val adapter: ConcatAdapter) : GridLayoutManager.SpanSizeLookup() {

        /**
         * Example: with 10 videos, a visible loading row and the footer, itemCount is 12, so
         * position 11 is the footer and position 10 is the loading row, both spanning 2. Positions
         * 0 to 9 fall through to the view-type check.
         */
        override fun getSpanSize(position: Int): Int = when {
            // Footer
            position == adapter.itemCount - 1 -> 2
            // Loading
            isLoading(position) -> 2
            // Items of view type 1 take the full row
            else -> when (this@PlaylistFragment.adapter?.getItemViewType(position)) {
                // Concat positions match the paged adapter's own positions here because the paged
                // items come first in the ConcatAdapter.
                1 -> 2
                else -> 1
            }
        }

        /**
         * True only at the second-to-last position while the load-state adapter is actually
         * showing a row; otherwise that position is an ordinary video.
         */
        private fun isLoading(position: Int): Boolean {
            val loadingItem = headerAdapter?.loadState
            return position == adapter.itemCount - 2 && loadingItem != null && headerAdapter!!.displayLoadStateAsItem(loadingItem)
        }
    }
}
