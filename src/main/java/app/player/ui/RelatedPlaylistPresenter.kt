/*
 * Drives a related-content overlay and a "next up" countdown for a player, exposing everything the
 * views need as LiveData. onPlayerConfig loads the two label strings, seeds the playlist state and
 * subscribes to playlist, content, view and play events and to the feed tracker; onDetach undoes
 * those subscriptions and onRelease drops every collaborator. startCountdown reads the related
 * config to choose between playing the first related item at once, a one-second countdown driven
 * by a main-thread Handler, or only showing the overlay. Picking an item reports it to the feed
 * tracker and hands it to the PlayerController, and showing or hiding the overlay pauses and
 * resumes playback through updateVisibility.
 */
package app.player.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.j0_2
import androidx.lifecycle.MutableLiveData
import app.loader.MintegralLoader as AnalyticsTracker
import app.content.viewmodel.ErrorStateHolder
import app.playback3.PlayerController
import app.dispatch.BooleanStateDispatcher
import app.dispatch.ErrorDispatcher
import app.dispatch.FlagDispatcher
import app.dispatch.LevelDispatcher
import app.dispatch.MediaEventDispatcher
import pf.ContentEvents
import app.eventtype.PlaybackEventType
import app.eventtype.PlaylistEvent
import app.eventtype.ViewEventType
import app.common.ValueHolder as RelatedEvent
import app.listener2.PlaylistListener as ArrayListEventListener
import app.listener2.BlankEventListener
import app.listener2.PlaylistItemListener as PlaylistItemEventListener
import app.listener2.PlaylistTitleListener
import app.listener2.RelatedEventListener
import app.listener2.LoopListener as ShowCaseFactory
import app.player.control.PlayerStateTracker as PlayerBridge
import app.player.control.PlayerPresenter
import app.player.control.PlayerStateTracker
import app.related.RelatedClickPayload
import app.related.RelatedData as RelatedFeedTracker
import app.context.ContextHolder as ContextProvider
import com.bugsnag.android.z_2
import com.jwplayer.pub.api.configuration.PlayerConfig
import com.jwplayer.pub.api.media.playlists.PlaylistItem
import com.ixtenix.talkingtomtimerush.R
import org.json.JSONException
import org.json.JSONObject
import playback.PlayerState2
import app.event.ArrayListEvent
import app.event.BlankEvent
import app.event.LoopEvent
import app.event.MuteEvent
import app.event.PlaylistItemEvent

class RelatedPlaylistPresenter(
    resourceProvider: ContextProvider,
    galvaLin: MediaEventDispatcher,
    playlistEvents: LevelDispatcher,
    adEvents: BooleanStateDispatcher,
    playbackEvents: ErrorDispatcher,
    controlEvents: FlagDispatcher,
    playlistLoader: PlayerPresenter,
    analyticsTracker: AnalyticsTracker,
    playerBridge: PlayerBridge,
    playlistCallbacks: ArrayList<Any>,
    feedTracker: RelatedFeedTracker,
    relatedEvents: PlayerController
) : ControlsVisibilityPresenter(galvaLin), ShowCaseFactory, BlankEventListener, RelatedEventListener, ArrayListEventListener, PlaylistItemEventListener,
    PlaylistTitleListener, ErrorStateHolder, RelatedFeedTracker.Listener {

    /**
     * The main playlist from the config or the latest playlist event; null means there is none,
     * which forces the controls hidden in updateVisibility.
     */
    val playlistItems = MutableLiveData<List<PlaylistItem>>()
    /**
     * Related items for the overlay; startCountdown, playItem and selectItem read it, so it must
     * hold items before they act.
     */
    @JvmField val overlayPlaylist = MutableLiveData<List<PlaylistItem>>()
    @JvmField val currentIndex = MutableLiveData<Int>()
    @JvmField var relatedCount = 0
    val overlayVisible = MutableLiveData<Boolean>()
    val loadingVisible = MutableLiveData<Boolean>()
    @JvmField val countdownVisible = MutableLiveData<Boolean>()
    @JvmField val countdownText = MutableLiveData<String>()
    @JvmField val titleText = MutableLiveData<String>()
    val expandedState = MutableLiveData(false)
    val playlistCallbacks: ArrayList<Any> = playlistCallbacks
    val relatedEvents: PlayerController = relatedEvents
    var feedTracker: RelatedFeedTracker? = feedTracker
    var analyticsTracker: AnalyticsTracker? = analyticsTracker
    var playerBridge: PlayerBridge? = playerBridge
    var resourceProvider: ContextProvider? = resourceProvider
    var playlistEvents: LevelDispatcher? = playlistEvents
    var playbackEvents: ErrorDispatcher? = playbackEvents
    var adEvents: BooleanStateDispatcher? = adEvents
    var controlEvents: FlagDispatcher? = controlEvents
    var playlistLoader: PlayerPresenter? = playlistLoader
    /**
     * Both strings are set in onPlayerConfig; reading them earlier, as the ticker or dismiss
     * would, throws UninitializedPropertyAccessException.
     */
    lateinit var nextUpText: String
    lateinit var countdownFormat: String
    /**
     * Player state captured when the controls are shown, so that hiding resumes playback only if
     * it was playing then.
     */
    var playerState: PlayerState2? = null
    /**
     * Null until startCountdown runs; once it is true, updateVisibility passes false to j0_2.f
     * even when showing.
     */
    var showOverlay: Boolean? = null
    var autoAdvanceEnabled = false
    @JvmField var countdownSeconds = 0
    var overlayItems: ArrayList<PlaylistItem> = arrayListOf()

    /**
     * Ticks run on the main thread, which assigning LiveData.value requires.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    // Ticks once per second; when the countdown reaches zero the first related item is played.
    val countdownTicker = object : Runnable {
        override fun run() {
            // Example: starting at 3 shows 3, 2 and 1 one second apart, and the fourth run, at 0,
            // advances.
            if (countdownSeconds > 0) {
                countdownText.value = if (countdownSeconds > 0)
                    String.format(countdownFormat, countdownSeconds) else countdownFormat
                countdownSeconds--
                mainHandler.postDelayed(this, 1000L)
                return
            }

            // feedTracker and its relatedConfig must still be set here, which is why onRelease
            // removes pending ticks.
            reportAutoAdvance(feedTracker!!.relatedConfig!!.a())
            playAtIndex(0)
            dismiss()
        }
    }

    override fun onPlaylistItemChanged(z_: z_2) {
        titleText.value = (z_.b as PlaylistItem).b
    }

    override fun onLoop(p0_: LoopEvent) {
        loadingVisible.value = p0_.loop
    }

    override fun onMuteChanged(o1_: MuteEvent) {
        autoAdvanceEnabled = o1_.muted
    }

    /**
     * Must run before any countdown or dismiss, since it loads both lateinit strings.
     */
    override fun onPlayerConfig(config: PlayerConfig) {
        super.onPlayerConfig(config)

        nextUpText = (resourceProvider!!.context as Context).getString(R.string.jwplayer_next_up)
        countdownFormat = (resourceProvider!!.context as Context).getString(R.string.jwplayer_next_up_countdown)
        playerState = PlayerState2.IDLE

        overlayVisible.value = false
        countdownVisible.value = false
        feedTracker!!.listeners.add(this)
        playlistEvents!!.addListener(PlaylistEvent.PLAYLIST_ITEM, this)
        playlistEvents!!.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this)
        playlistEvents!!.addListener(PlaylistEvent.PLAYLIST, this)
        adEvents!!.addListener(ContentEvents.CONTENT_CHANGE, this)
        controlEvents!!.addListener(ViewEventType.VIEW_CHANGE, this)
        playbackEvents!!.addListener(PlaybackEventType.PLAY, this)

        val playlist = config.l
        val index: Int

        // Example: a config with three items and no start index selects index 0; an empty or
        // missing playlist stores null and index -1.
        if (playlist != null && playlist.size > 0) {
            this.playlistItems.value = playlist
            index = config.n ?: 0
        } else {
            this.playlistItems.value = null
            index = -1
        }

        currentIndex.value = index
        overlayItems = arrayListOf()
        titleText.value = ""
        expandedState.value = false
    }

    override fun onDetach() {
        super.onDetach()

        feedTracker!!.listeners.remove(this)

        playlistEvents!!.removeListener(PlaylistEvent.PLAYLIST_ITEM, this)
        playlistEvents!!.removeListener(PlaylistEvent.PLAYLIST, this)
        playlistEvents!!.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this)
        adEvents!!.removeListener(ContentEvents.CONTENT_CHANGE, this)
        controlEvents!!.removeListener(ViewEventType.VIEW_CHANGE, this)
        playbackEvents!!.removeListener(PlaybackEventType.PLAY, this)

        // Empties the held list in place, so the LiveData keeps the same object and observers get
        // no new value.
        if (overlayPlaylist.value != null) (overlayPlaylist.value as MutableList<PlaylistItem>).clear()
    }

    /**
     * The argument only picks the ui label, 0 giving "nextup" and anything else "overlay"; every
     * other field comes from feedTracker.
     */
    fun reportAutoAdvance(relatedCount: Int) {
        val ui = if (relatedCount == 0) "nextup" else "overlay"
        val clickPayload = feedTracker!!.clickPayload
        val mode = feedTracker!!.mode
        val items = feedTracker!!.items
        val item = feedTracker!!.item
        val feedData = feedTracker!!.feedData
        val feedUrl = feedTracker!!.feedUrl
        val feedShownId = feedTracker!!.feedShownId
        val payload = JSONObject()
        val factory = kotlin.jvm.internal.g_2.z()

        try {
            payload.put("mode", mode)
            payload.put("feedData", feedData)
            payload.put("feedShownId", feedShownId)
            payload.put("itemsShown", factory.d(items))

            payload.put("ui", ui)

            if (item != null) {
                payload.put("target", factory.c(item!!))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        clickPayload.bridge.send("feedAutoAdvance", RelatedClickPayload.buildClickPayload(payload, feedUrl))
    }

    /**
     * Does nothing unless a related config exists and overlayPlaylist has items. The config's c
     * value, defaulting to "none", picks the flow: "autoplay" counts down from config.a() seconds
     * and shows the overlay; "none" gets a zero countdown, so the first tick plays item 0 at once;
     * "show" only shows the overlay; any other value only marks the overlay visible at index 0.
     * When config.a() is 0, "autoplay" and "none" skip the ticker and play item 0 directly.
     */
    override fun startCountdown() {
        val config = feedTracker!!.relatedConfig

        if (config != null && (overlayPlaylist.value?.size ?: 0) > 0) {
            overlayVisible.value = true
            currentIndex.value = 0

            val onCompletion = config.c ?: "none"
            val showButton = onCompletion == "autoplay" || onCompletion == "none"
            expandedState.value = showButton
            showOverlay = onCompletion == "autoplay" || onCompletion == "show"

            if (showButton && feedTracker!!.relatedConfig!!.a() > 0) {
                val relatedCount = if (showOverlay == true) config.a() else 0
                relatedCount.also { this.relatedCount = it }
                relatedCount.also { countdownSeconds = it }
                countdownVisible.value = relatedCount > 0
                countdownText.value = if (countdownSeconds > 0)
                    String.format(countdownFormat, countdownSeconds) else countdownFormat

                // Drops any pending tick before running the first one inline, so a restarted
                // countdown never has two chains decrementing it.
                mainHandler.removeCallbacks(countdownTicker)
                countdownTicker.run()
            } else if (showButton) {
                // Cleared so the overlay below is not shown when playback moves straight on.
                showOverlay = false
                reportAutoAdvance(config.a())
                playAtIndex(0)
            }

            if (showOverlay == true) {
                showOverlay("complete", "complete")
            }
        }
    }

    /**
     * overlayVisible must already hold a value or the !! throws; the countdown path reaches
     * playItem because startCountdown sets it to true first.
     */
    fun playAtIndex(index: Int) {
        // With the overlay hidden, the regular playlist's item at index is played on the page.
        if (!overlayVisible.value!!) {
            analyticsTracker!!.trackSelection(index)
            hideOverlay("play")
        } else {
            playItem(index)
        }
    }

    fun playItem(index: Int) {
        // overlayPlaylist must be set and index inside it, or this throws; selectItem checks both
        // first.
        val item = overlayPlaylist.value!![index]
        // The order is: record the shown item, close the overlay, then start the item with the
        // remaining countdown seconds.
        feedTracker!!.trackShown("overlay", 0, overlayItems, item, autoAdvanceEnabled)
        hideOverlay("play")
        relatedEvents.playItem(item, index, countdownSeconds)
    }

    fun selectItem(index: Int) {
        if (overlayPlaylist.value == null || index >= overlayPlaylist.value!!.size) return
        // With the overlay hidden, the tracker's current items are loaded into it again before the
        // pick is recorded.
        if (!overlayVisible.value!!) feedTracker!!.loadItems(feedTracker!!.items)
        playItem(index)
    }

    override fun dismiss() {
        countdownVisible.value = false
        mainHandler.removeCallbacks(countdownTicker)
        // The label returns to the next-up text only when a related config exists.
        if (feedTracker!!.relatedConfig != null) {
            countdownText.value = nextUpText
        }
    }

    /**
     * With a playlist present, a show/hide pair restores playback: showing snapshots the state and
     * pauses, and hiding resumes only if that snapshot was PLAYING and the player is not playing
     * now.
     */
    override fun updateVisibility(visible: Boolean) {
        val list = playlistItems.value
        val listeners = playlistCallbacks

        if (list != null) {
            super.updateVisibility(visible)

            // Example: visible true with showOverlay true passes false; with showOverlay still
            // null, visible is passed unchanged.
            j0_2.f(listeners,
                if (showOverlay != null) !showOverlay!! && visible else visible
            )

            if (visible) {
                playerState = (playerBridge!! as PlayerStateTracker).playerState
                relatedEvents.pause()
            } else if (playerState === PlayerState2.PLAYING && (playerBridge!! as PlayerStateTracker).playerState !== PlayerState2.PLAYING) {
                relatedEvents.play()
            }
        } else {
            super.updateVisibility(false)
            j0_2.f(listeners, false)
        }
    }

    /**
     * The error flag is the countdown's visibility, so observers see true while the countdown
     * shows.
     */
    override fun observeError(): MutableLiveData<Boolean> = countdownVisible

    /**
     * A null item list leaves the previous overlay list and index in place; relatedCount changes
     * only when a config exists.
     */
    override fun onPlaylistSourceChanged(d_: RelatedEvent) {
        overlayVisible.value = true
        expandedState.value = true

        val items = d_.value as List<PlaylistItem>?

        if (items != null) {
            overlayPlaylist.value = items
            currentIndex.value = 0
        }

        val config = feedTracker!!.relatedConfig

        if (config != null) {
            relatedCount = config.a()
        }
    }

    override fun onRelatedItems(d_: RelatedEvent) {
        // Unlike onPlaylistSourceChanged, a null list is stored as null here.
        overlayPlaylist.value = d_.value as List<PlaylistItem>?
    }

    override fun onInteraction(e: BlankEvent) {
        hideOverlay("interaction")
    }

    override fun onPlaylistLoaded(e: ArrayListEvent) {
        overlayVisible.value = false
        titleText.value = ""
        playlistItems.value = e.items
    }

    /**
     * A new current item hides the controls and resets the countdown label and ticker.
     */
    override fun onPlaylistItem(e1_: PlaylistItemEvent) {
        currentIndex.value = e1_.index
        updateVisibility(false)
        countdownText.value = nextUpText
        dismiss()
    }

    /**
     * After this every !! on these fields throws, so no other method may be called.
     */
    override fun onRelease() {
        super.onRelease()
        playlistEvents = null
        adEvents = null
        playbackEvents = null
        controlEvents = null
        playlistLoader = null
        feedTracker = null
        analyticsTracker = null
        playerBridge = null
        resourceProvider = null
        mainHandler.removeCallbacks(countdownTicker)
    }

    /**
     * Shows the controls first if hidden, then records the overlay as shown with the current
     * countdown seconds.
     */
    fun showOverlay(clickMode: String, mode: String) {
        if (!visibility.value!!) updateVisibility(true)
        feedTracker!!.setOverlayState(true, clickMode)
        feedTracker!!.trackOverlayShown(mode, overlayItems, autoAdvanceEnabled, 0, countdownSeconds, "overlay")
    }

    fun hideOverlay(clickMode: String) {
        // Acts only while visible, so repeated hides report the state change once.
        if (visibility.value!!) {
            updateVisibility(false)
            feedTracker!!.setOverlayState(false, clickMode)
        }
    }
}
