/*
 * Builds and drives the game wall from one shared instance. load() takes its dependencies from
 * ServiceLocator, stores itself in the companion's manager and observes the config through a
 * ResultHandler. show() inflates a root container, fills it with createLayout and navigates to the
 * wall destination, whose fragment displays that container. hide() empties the layout and reports
 * the close to the callback. The application lifecycle pauses, resumes and releases the adapter's
 * video player.
 */
package com.ixtenix.felis.ixbenia

import ads.admob.ResultHandler
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.events2.StoreEvent
import application.ApplicationState
import app.net.JsonCodec
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.LayoutUnitType
import com.ixtenix.felis.core.config.domain.PriorityPlan
import app.calrivo.IxbeNiaData
import com.ixtenix.felis.ixbenia.data.IxbeNiaMiniGame
import com.ixtenix.felis.ixbenia.utils.TouchImageView
import com.ixtenix.talkingtomtimerush.R
import app.component.FelisComponent
import app.component.ServiceLocator
import navigation.Destination
import calrivo.NoInternetDialog
import services.AnalyticsRegistry
import navigation.navigation
import calrivo.IxbeNiaScrollListener
import app.events2.LoadProductsFinishedEvent as IxbeNiaShownEvent
import gamewallhelpers.IxbeNiaHelper
import gamewallhelpers.HeaderShadowDecoration
import app.calrivo.SoundPlayer
import app.calrivo.UrlResolver
import app.ixbenia.IxbeNiaSnapHelper as CenterSnapHelper
import app.ixbenia.IxbeNiaAdapter
import app.ixbenia.IxbeNiaImpressionListener
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import calrivo.RecyclerScrollClickListener
import calrivo.loadDefaultLayoutResult
import com.squareup.moshi.Types
import ixbenia.PrevClickListener
import app.ixbenia.reward.IxbeNiaRewardTimer

class IxbeNiaManager : IxbeNiaView, DefaultLifecycleObserver {
    /**
     * The lateinit fields are assigned in load(), and reading them earlier throws
     * UninitializedPropertyAccessException, so load() must run first.
     */
    lateinit var config: Config
    lateinit var applicationState: ApplicationState
    lateinit var rewardHandler: IxbeNiaRewardTimer
    lateinit var jsonParser: JsonCodec
    var mainScope: CoroutineScope? = null
    lateinit var storageDispatcher: CoroutineDispatcher
    lateinit var activity: FragmentActivity
    /** Set through setCallback(); the setter stays private so the two do not clash on the JVM. */
    var callback: IxbeNiaView.IxbeNiaCallback? = null
        private set
    /**
     * show() clears this flag, and the fragment's back handling hides the wall only while it is
     * false.
     */
    var isHidden = false
    /** Set when a mini game tile was tapped, before the wall hides for it. */
    var isClicked = false
    var ixbeNiaConfig: IxbeNiaConfig? = null
    /**
     * Null until show() and again after hide(); onPause, onResume and back handling treat null as
     * no wall showing.
     */
    var layout: ConstraintLayout? = null
    var adapter: IxbeNiaAdapter? = null
    var loadingDialog: NoInternetDialog? = null
    /**
     * Lives as long as the manager and is passed to each new adapter, so tiles inserted by
     * createLayout persist across rebuilds.
     */
    val data = IxbeNiaData()
    var recyclerView: RecyclerView? = null
    var closeButton: TouchImageView? = null
    /**
     * Inflated by show() and returned by the fragment's onCreateView; a configuration change swaps
     * the layout inside it.
     */
    var rootContainer: FrameLayout? = null
    var notchHolder: FrameLayout? = null
    var headerNotch: ImageView? = null
    var bannerView: FrameLayout? = null
    var scrollLeftButton: AppCompatImageView? = null
    var scrollRightButton: AppCompatImageView? = null
    var isPortrait = true
    /**
     * Keep the reward and video gallery tiles from being inserted twice, since createLayout runs
     * on every show and configuration change while data keeps its list.
     */
    var rewardAdded = false
    var videoGalleryAdded = false

    /**
     * Reads the default_layout raw resource as text and returns null instead of throwing when the
     * read fails.
     */
    fun getJsonDataFromAsset(): String? {
        val result = runCatching {
            activity.resources.openRawResource(R.raw.default_layout).bufferedReader().use { it.readText() }
        }
        result.exceptionOrNull()?.toString()
        return result.getOrNull()
    }

    /**
     * Runs the resource read on storageDispatcher and returns its text or null.
     */
    suspend fun loadDefaultLayout() = withContext(storageDispatcher) {
        getJsonDataFromAsset()
    }

    /**
     * The config load for a config without layout entries: the bundled default layout becomes the
     * config.
     */
    suspend fun loadConfig() = loadDefaultLayoutResult(this)

    override fun setLoading(loading: Boolean) {}

    /**
     * An empty string keeps the current list and tile flags, but visibility is still reported to
     * the callback.
     */
    override fun loadConfiguration(configuration: String) {
        if (configuration.isNotEmpty()) {
            // Parsed as a List of IxbeNiaMiniGame; a null result, as for the JSON literal null,
            // becomes an empty list.
            data.miniGames = jsonParser.fromJsonType(Types.newParameterizedType(List::class.java, IxbeNiaMiniGame::class.java), configuration) as ArrayList<IxbeNiaMiniGame>? ?: arrayListOf()
            // The new list lacks the inserted tiles, so the flags are cleared and the next
            // createLayout adds them again.
            rewardAdded = false
            videoGalleryAdded = false
        }
        updateVisibility()
    }

    /**
     * setProviderId and setAdProviderId write the same field, so the later call decides
     * data.providerId.
     */
    override fun setProviderId(providerId: String, disabled: Boolean) {
        data.providerId = providerId
    }

    override fun showDialog() {
        if (loadingDialog == null) {
            loadingDialog = NoInternetDialog(activity)
        }
        loadingDialog?.show()
    }

    /**
     * Stores the callback on the companion's manager, which load() sets to this, makes it the
     * reward timer's listener, then lets start() report content.
     */
    override fun setCallback(ixbeNiaCallback: IxbeNiaView.IxbeNiaCallback) {
        manager?.callback = ixbeNiaCallback
        rewardHandler.listener = ixbeNiaCallback
        start()
    }

    override fun setAdProviderId(adProviderId: String) {
        data.providerId = adProviderId
    }

    val firstVisiblePosition: Int get() = (recyclerView?.layoutManager as LinearLayoutManager?)?.findFirstVisibleItemPosition() ?: 0

    /**
     * Inflates a new wall with a new adapter over data and wires its list, header and banner;
     * callers attach the result to rootContainer and keep it in layout.
     */
    fun createLayout(): ConstraintLayout {
        isPortrait = activity.resources.getBoolean(R.bool.is_portrait)
        val mainLayout = LayoutInflater.from(activity).inflate(R.layout.gw_main_view, null, false) as ConstraintLayout
        mainLayout.apply {
            id = R.id.constraint_ixbenia_main
            // Both tiles go to index 0 with the reward first, so a list [A, B] with both enabled
            // becomes [gallery, reward, A, B].
            if (rewardHandler.enabled && !rewardAdded) {
                data.miniGames.add(0, IxbeNiaMiniGame("reward", "reward", null, true))
                rewardAdded = true
            }
            if (ixbeNiaConfig?.showVideoGallery == true && !videoGalleryAdded) {
                data.miniGames.add(0, IxbeNiaMiniGame("gw_videogallery", activity.resources.getString(R.string.fls_gw_video_gallery_tile), null, videoGallery = true))
                videoGalleryAdded = true
            }
            // Built after the insertions so its first items are the added tiles; a null config
            // falls back to a default IxbeNiaConfig.
            adapter = IxbeNiaAdapter(activity, ixbeNiaConfig ?: IxbeNiaConfig(), data, callback, rewardHandler)
            recyclerView = findViewById<RecyclerView?>(R.id.recyclerview_main).also {
                it?.run {
                    setHasFixedSize(true)
                    adapter = this@IxbeNiaManager.adapter
                    // Portrait gets a vertical list; landscape gets a horizontal one with scroll
                    // arrows, centre snapping and a scroll listener tied to this manager.
                    if (isPortrait) {
                        layoutManager = LinearLayoutManager(activity.applicationContext)
                    } else {
                        layoutManager =
                            LinearLayoutManager(activity.applicationContext, LinearLayoutManager.HORIZONTAL, false)
                        scrollLeftButton = mainLayout.findViewById<AppCompatImageView>(R.id.imageview_scroll_left)?.apply {
                            setImageDrawable(AppCompatResources.getDrawable(activity.applicationContext, R.drawable.gw_scroll_left))
                            alpha = 0.5f
                            isEnabled = false
                            setOnClickListener(PrevClickListener(it, this@IxbeNiaManager))
                        }
                        scrollRightButton = mainLayout.findViewById<AppCompatImageView>(R.id.imageview_scroll_right)?.apply {
                            setImageDrawable(AppCompatResources.getDrawable(activity.applicationContext, R.drawable.gw_scroll_right))
                            setOnClickListener(RecyclerScrollClickListener(it, this@IxbeNiaManager))
                        }
                        CenterSnapHelper().attachToRecyclerView(it)
                        addOnScrollListener(IxbeNiaScrollListener(this@IxbeNiaManager))
                    }
                    addOnScrollListener(IxbeNiaImpressionListener((layoutManager as LinearLayoutManager), ixbeNiaConfig, UrlResolver()))
                }
            }
            closeButton = findViewById<TouchImageView?>(R.id.imageview_header_close).also {
                it?.run {
                    setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.gw_btn_close))
                    // Applies the window flags, then hide(true), which also clears the navigation
                    // back stack.
                    setOnClickListener { IxbeNiaHelper.applyWindowFlags(activity, true);hide(true) }
                }
            }
            findViewById<ConstraintLayout>(R.id.header_content_main)?.apply {
                background = AppCompatResources.getDrawable(activity, R.drawable.gw_header_bg)
            }
            notchHolder = findViewById(R.id.linearlayout_notch_holder)
            headerNotch = findViewById(R.id.imageview_header_notch)
            bannerView = findViewById(R.id.gw_banner_view)
            findViewById<TextView>(R.id.textview_header_title)?.apply {
                if (activity.resources.getBoolean(R.bool.header_text_center)) {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                includeFontPadding = activity.resources.getBoolean(R.bool.button_font_padding)
            }
            findViewById<ImageView?>(R.id.imageview_header_shadow)?.apply {
                if (activity.resources.getBoolean(R.bool.rounded_header)) {
                    visibility = View.VISIBLE
                    // The shadow image's minimum height goes to the item decoration, only when the
                    // rounded_header resource is on.
                    drawable?.minimumHeight?.run {
                        recyclerView?.addItemDecoration(HeaderShadowDecoration(this))
                    }
                }
            }
            // With a banner, the callback hears onHeaderShown, the notch and banner become visible
            // and the banner container is passed through onBannerAttached.
            if (ixbeNiaConfig?.showBanner == true) {
                callback?.onHeaderShown()
                notchHolder?.visibility = View.VISIBLE
                bannerView?.run {
                    visibility = View.VISIBLE
                    callback?.onBannerAttached(this)
                }
            }
        }
        return mainLayout
    }

    fun updateVisibility() {
        // Any non-empty list among mini games, rewards and videos counts as content; without
        // content, or with a null ixbeNiaConfig, the reward timer gets no config.
        val hasContent: Boolean = (data.miniGames.isNotEmpty() || data.rewards.isNotEmpty() || data.videos.isNotEmpty())
        callback?.onHasContent(hasContent)
        if (hasContent) {
            ixbeNiaConfig?.run {
                rewardHandler.setConfig(this)
            }
        }
    }

    /**
     * The fields are filled before manager is set and observers are registered, since a LiveData
     * observer may be called at once with a stored value.
     */
    override fun load(arg: FragmentActivity) {
        val component = ServiceLocator.instance
        config = component.config
        applicationState = component.analyticsEvents as ApplicationState
        rewardHandler = IxbeNiaRewardTimer((component as FelisComponent).context)
        jsonParser = app.ServiceLocator.instance.getJsonParser()
        mainScope = CoroutineScope(component.mainDispatcher)
        storageDispatcher = (component as FelisComponent).backgroundDispatcher()
        activity = arg
        manager = this
        // ixbeNiaConfig stays null until the first emission, which is why the checks compare with
        // == true. Each config also brings the wall's offers and connected apps, and one without
        // layout entries loads the bundled layout (ResultHandler, kind 2).
        config.liveData { it.getIxbeNiaConfig() }.observe(activity) { ResultHandler(this, 2)(it) }
        // Makes onPause, onResume and onDestroy follow the application lifecycle rather than the
        // fragment's.
        applicationState.lifecycle.addObserver(this@IxbeNiaManager)
    }

    /**
     * Stops and releases the adapter's video players and drops its player reference; nothing
     * happens without an adapter or player holder.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        adapter?.let { adapter ->
            adapter.playerHolder?.let { holder ->
                holder.player?.run {
                    stop()
                    release()
                }
                adapter.player!!.release()
                adapter.player = null
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {
        // Acts only while a wall layout exists: the player is paused with playWhenReady cleared so
        // it does not restart by itself, then a pause event is logged.
        layout?.run {
            adapter?.run {
                playerHolder?.player?.apply {
                    pause()
                    playWhenReady = false
                    playbackState
                }
            }
            AnalyticsRegistry.getDefault().logEvent(
                StoreEvent("pause")
            )
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // While a wall layout exists, logs the shown event again and hands the banner back to the
        // callback when the config asks for one.
        layout?.run {
            AnalyticsRegistry.getDefault().logEvent(IxbeNiaShownEvent())
            bannerView?.let {
                if (ixbeNiaConfig?.showBanner == true) {
                    it.visibility = View.VISIBLE
                    callback?.onBannerAttached(it)
                }
            }
        }
    }

    /**
     * rootContainer is set before navigating because the destination's fragment returns it from
     * onCreateView.
     */
    override fun show() {
        isHidden = false
        rootContainer = LayoutInflater.from(activity.applicationContext).inflate(R.layout.gw_main_holder, null, false) as FrameLayout
        layout = createLayout()
        SoundPlayer.getInstance().run {
            // The shared pool keeps the sample, so it is loaded on the first show only.
            if (soundId == 0) soundId = soundPool.load(activity.applicationContext, R.raw.gw_sound_close, 1)
        }
        rootContainer?.addView(layout)
        activity.navigation.navigateToDestination(Destination.IxbeNiaDestination.ixbeNiaDestination, GAME_WALL_MANAGER_REQUEST_CODE)
        // When isFreshLoad is true or missing, the session count rises by one, so a missing count
        // becomes 1.
        if (activity.getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE)?.getBoolean("isFreshLoad", true) == true) {
            activity.run {
                getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE).edit().putInt("ixbeNiaSession",
                    getSharedPreferences("o7gw_minigames", Context.MODE_PRIVATE).getInt(
                        "ixbeNiaSession", 0) + 1
                ).apply()
            }
        }
        AnalyticsRegistry.getDefault().logEvent(IxbeNiaShownEvent())
    }

    override fun start() {
        // updateVisibility runs first so the callback knows whether there is content before any
        // shown notice.
        updateVisibility()
        // onIxbeNiaShown fires only when some VIDEO layout setting lists the NATIVE_AD priority
        // plan.
        if (ixbeNiaConfig?.layoutSettings?.firstOrNull {
                setting ->
            setting.unitType == LayoutUnitType.VIDEO && setting.priorityPlans.contains(PriorityPlan.NATIVE_AD)
        } != null) {
            callback?.onIxbeNiaShown()
        }
    }

    override fun hide(userInitiated: Boolean) {
        // Only a user close clears the back stack; the fragment's back handling passes false.
        if (userInitiated) {
            activity.navigation.clearBackStack()
        }
        // The layout's children are removed and the layout is hidden and released, so a later
        // show() builds a new one.
        layout?.run {
            removeAllViews()
            visibility = View.GONE
        }
        layout = null
        callback?.onIxbeNiaClosed()
    }

    companion object {
        /** The source id the game wall navigates with, so results can tell it from other screens. */
        const val GAME_WALL_MANAGER_REQUEST_CODE = 1

        /**
         * Set by load(); the fragment and setCallback reach the manager through it, and it is null
         * before load().
         */
        var manager: IxbeNiaManager? = null
    }
}
