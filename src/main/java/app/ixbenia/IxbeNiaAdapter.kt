/*
 * Turns the configured offers, mini games and connected apps into rows of a RecyclerView, where
 * each row is either a strip of icons, a native ad unit or a cross-promotion video. The
 * constructor flattens the three sources into one ordered list, hands it to IxbeNiaLayoutBuilder
 * to group it into icon rows, and then walks the layout settings to build rows with a parallel
 * rowSettingIndex. getItemViewType uses that index to pick a view type, onCreateViewHolder builds
 * the matching holder, and onBindViewHolder fills it. All video rows share one lazily built
 * ExoPlayer, and impression counts for video offers are kept in shared preferences.
 */
package app.ixbenia

import android.app.Activity
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.applovin.impl.mediation.debugger.ui.testmode.ClickActionListener
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.ixtenix.felis.billing.api.BillingRegistry
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig
import com.ixtenix.felis.core.config.domain.LayoutUnitType
import com.ixtenix.felis.core.config.domain.Offer
import com.ixtenix.felis.core.config.domain.PriorityPlan
import com.ixtenix.felis.ixbenia.IxbeNiaView.IxbeNiaController
import com.ixtenix.felis.ixbenia.data.GWAppData
import com.ixtenix.felis.ixbenia.data.GWBaseData
import com.ixtenix.felis.ixbenia.data.GWMiniGame
import com.ixtenix.felis.ixbenia.data.GWMiniGameRewardData
import com.ixtenix.felis.ixbenia.data.GWOfferData
import com.ixtenix.felis.ixbenia.ui.views.OutlineTextView
import com.ixtenix.talkingtomtimerush.R
import app.ixbenia.holder.GameItemHolder
import app.ixbenia.holder.IxbeNiaClickListener
import app.ixbenia.holder.IxbeNiaViewHolder
import app.ixbenia.holder.DoubleLayoutHolder
import app.ixbenia.holder.SingleLayoutHolder
import app.ixbenia.holder.ScaleTouchListener
import app.ixbenia.holder.VideoViewHolder
import app.ixbenia.holder.PlayerEventListener
import app.common.loadUrl
import app.ixbenia.reward.IxbeNiaRewardTimer
import app.ixbenia.reward.IxbeNiaRewardViews
import app.ixbenia.reward.RewardViewAttachListener
import app.calrivo.IxbeNiaData
import quatatix.BackendClient
import quatatix.IxbeNiaUtils
import calrivo.NoInternetDialog
import calrivo.RewardDialog
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Implements IxbeNiaAdapterContract, so holders that get this adapter can call back into it, for
 * example to open the no-internet dialog through showDialog.
 */
class IxbeNiaAdapter constructor(
    val context: Context,
    val config: IxbeNiaConfig,
    val ixbeNiaData: IxbeNiaData,
    val nativeAdHandler: IxbeNiaController?,
    val viewTracker: IxbeNiaRewardTimer
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), IxbeNiaAdapterContract {
    /**
     * Falls back to an empty list when the config has no layout settings, which leaves the adapter
     * with zero rows.
     */
    val layoutSettings = config.layoutSettings.orEmpty()
    /**
     * Filled in a fixed order: offers first, then mini games, then connected apps.
     * IxbeNiaLayoutBuilder receives the list in this order.
     */
    val items = ArrayList<GWBaseData>()
    /**
     * Shared client handed to each video and icon holder that onCreateViewHolder builds.
     */
    val helper: BackendClient
    /**
     * Read once from a resource boolean; onCreateViewHolder uses it to choose between the
     * two-column and single-column icon holders.
     */
    val isPortrait: Boolean
    /**
     * Built from items after all three sources are added, so its rows follow the offers, mini
     * games, apps order.
     */
    val layoutBuilder: IxbeNiaLayoutBuilder
    val nativeAdEnabled: Boolean
    /**
     * One entry per adapter position. Icon rows hold their items, while video rows hold an empty
     * placeholder list.
     */
    val rows = ArrayList<ArrayList<GWBaseData>>()
    /**
     * Parallel to rows: entry n is the index in layoutSettings of the setting that produced
     * rows[n], so both lists must always be added to together.
     */
    private val rowSettingIndex = ArrayList<Int>()
    /**
     * Created on the first video view holder and then reused by every later one, so all video rows
     * drive the same player.
     */
    var player: ExoPlayer? = null
    /**
     * Set to the holder most recently bound as a video row.
     */
    var playerHolder: VideoViewHolder? = null
    /**
     * The listener currently attached to the shared player. It is kept so the next video bind can
     * remove it first and the player never holds more than one listener from this adapter.
     */
    private var playerListener: PlayerEventListener? = null
    /**
     * Created on the first showDialog call and reused after that.
     */
    var dialog: NoInternetDialog? = null
    var progressDialog: RewardDialog? = null

    /**
     * The order of the three addAll calls matters, because it becomes the order of items in the
     * icon rows.
     */
    init {
        val offers = ixbeNiaData.offers
        items.addAll(offers.map { GWOfferData().apply {
            id = it.id.toString()
            appId = it.appId
            // An empty or null icon URL is replaced by a URL template filled with the offer's
            // appId.
            iconUrl = it.iconUrl.takeUnless { url -> url.isNullOrEmpty() } ?: String.format("https://cdn.ixbenia.example/gw/%s_icon.png", it.appId)
            name = it.name
            type = GWBaseData.ItemType.CP
            impUrl = it.impUrl
            clickUrl = it.clickUrl
            actionUrl = it.actionUrl
            videoUrl = it.videoUrl
            creativeUrl = it.creativeUrl
            // Only the exact string "notification" maps to NOTIFICATION. Any other value, null
            // included, gives NONE.
            badgeType = if (it.badgeType == "notification") GWBaseData.BadgeType.NOTIFICATION else GWBaseData.BadgeType.NONE
            payload = it.payload
            signature = it.signature
        }})

        val miniGamesData = ixbeNiaData.miniGames
        items.addAll(miniGamesData.map { GWMiniGame().apply {
            // Mini games use their own id as appId. Later, when the row is bound, that value is
            // looked up as a drawable resource name.
            id = it.id
            appId = it.id
            name = it.name
            type = GWBaseData.ItemType.MINI_GAME
            isReward = it.reward
            videoGallery = it.videoGallery
            val rewardInfo = it.rewardData
            if (rewardInfo != null) {
                miniGameRewardData = GWMiniGameRewardData().apply {
                    // Comparing with Boolean.TRUE treats a null flag as false.
                    isShowNotification = rewardInfo.notification == java.lang.Boolean.TRUE
                    pointsToUnlock = rewardInfo.pointsToUnlock ?: 0
                    unlockLevel = rewardInfo.unlockLevel ?: 0
                    // Uppercasing with Locale.ROOT keeps the match independent of the device
                    // language. valueOf throws IllegalArgumentException for a name that is not a
                    // constant, and a missing state becomes UNAVAILABLE.
                    videoState = rewardInfo.videoState?.uppercase(Locale.ROOT)?.let { videoState ->
                        GWMiniGameRewardData.VideoState.valueOf(videoState)
                    } ?: GWMiniGameRewardData.VideoState.UNAVAILABLE
                }
            }
        } })

        val appsData = ixbeNiaData.connectedApps
        items.addAll(appsData.map { GWAppData().apply {
            appId = it.appId
            name = it.name
            type = GWBaseData.ItemType.APP
            autoConnect = it.autoConnect
            iconUrl = iconUrl.takeUnless { iconUrl.isNullOrEmpty() } ?: String.format("https://cdn.ixbenia.example/gw/%s_icon.png", appId)
        } })

        helper = BackendClient()
        isPortrait = context.resources.getBoolean(R.bool.is_portrait)
        layoutBuilder = IxbeNiaLayoutBuilder(context, config, layoutSettings, items)
        // Native ads need the stored flag, which defaults to true when unset. The billing facade
        // must also not report a paid user.
        nativeAdEnabled = context.getSharedPreferences("o7gw_nativeadallowed", Context.MODE_PRIVATE).getBoolean("nativeAdAllowed", true) && (BillingRegistry.billing.isPaidUser() != true)

        // Each ICONS setting takes the next builder row while any remain, each VIDEO setting adds
        // an empty placeholder, and any other unit type adds nothing. For example, settings
        // [ICONS, VIDEO, ICONS] with one builder row give two rows: the icon row mapped to setting
        // 0, then the video placeholder mapped to setting 1. The second ICONS setting is skipped.
        var rowsIterator = 0
        for (i in layoutSettings.indices) {
            if (layoutSettings[i].unitType == LayoutUnitType.ICONS && rowsIterator < layoutBuilder.rows.size) {
                rows.add(layoutBuilder.rows[rowsIterator++])
                rowSettingIndex.add(i)
            } else if (layoutSettings[i].unitType == LayoutUnitType.VIDEO) {
                rows.add(ArrayList())
                rowSettingIndex.add(i)
            }
        }

        // Stable ids come from getItemId, which returns the position itself, so an id only stays
        // stable while rows is not reordered.
        setHasStableIds(true)
    }

    /**
     * With forIxbeNia true, returns the first offer that has a video URL and ignores impression
     * caps. With false, it also requires the stored impression count for that appId to be below
     * maxVideoImpressions. If every offer is capped, it clears all counts and returns the first
     * offer with a video URL, or null if none has one.
     */
    fun findPlayableOffer(forIxbeNia: Boolean) : Offer?{
        // Offers are scanned in config order, and those without a video URL are skipped in both
        // modes.
        for (i in 0 until config.videoOffers.size) {
            if (!config.videoOffers[i].videoUrl.isNullOrEmpty()) {
                if(forIxbeNia) { return config.videoOffers[i] } else {
                    val appId = config.videoOffers[i].appId
                    // The file holds one counter per appId plus the "ts" timestamp. This method
                    // only reads and clears the file and never writes a count.
                    val prefs = context.getSharedPreferences("o7gw_videoimpcnt", Context.MODE_PRIVATE)
                    // impression counts are dropped once they are older than a day
                    if (prefs.contains("ts")) {
                        val timestamp = prefs.getLong("ts", 0L)
                        if (System.currentTimeMillis() - timestamp > 86400000L) {
                            prefs.edit().clear().apply()
                        }
                    }
                    val impressionCount = if (prefs.contains(appId)) prefs.getInt(appId, 0) else 0
                    // Example: with maxVideoImpressions 3, a stored count of 2 returns this offer,
                    // while a count of 3 moves on to the next one. An appId with no stored count
                    // counts as 0.
                    val ret = impressionCount < config.videoOffers[i].maxVideoImpressions!!.toInt()
                    if(ret) {
                        return config.videoOffers[i]
                    }
                }
            }
        }
        // Reached only when every video offer was capped or had no URL. The recursive call uses
        // true, which never comes back here, so the recursion is at most one level deep.
        if(!forIxbeNia){
            context.getSharedPreferences("o7gw_videoimpcnt", Context.MODE_PRIVATE).edit().clear().apply()
            return findPlayableOffer(true)
        }
        return null
    }

    /**
     * Keeps at most one dialog. The first call creates it, later calls reopen it if it was
     * dismissed, and a call while it is showing does nothing.
     */
    override fun showDialog(){
        if(dialog != null && !dialog!!.isShowing) {
            dialog!!.show()
            return
        }
        if (dialog == null) {
            dialog = NoInternetDialog(context)
        }
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    /**
     * One adapter position per entry in rows, not per item, because each row is a whole strip.
     */
    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * Returns 0 for a native ad row, 1 for a cross-promotion video row and 3 for every non-VIDEO
     * setting. A VIDEO setting whose plans match neither case returns -1, and onCreateViewHolder
     * builds an icons holder for that type, as it does for 3.
     */
    override fun getItemViewType(position: Int): Int {
        when (layoutSettings[rowSettingIndex[position]].unitType) {
            LayoutUnitType.VIDEO -> {
                // Plans are checked in their listed order, and the first one that qualifies wins.
                // For example, [NATIVE_AD, CP] gives 1 when the native ad handler is not ready,
                // because the loop moves on to CP.
                layoutSettings[rowSettingIndex[position]].priorityPlans.forEach { isNativeAd ->
                    if (isNativeAd == PriorityPlan.NATIVE_AD && nativeAdEnabled && ixbeNiaData.nativeAd != null && nativeAdHandler?.isReady == true) return 0
                    if(isNativeAd == PriorityPlan.CP) return 1
                }
            }
            else -> return 3
        }
        return -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, placement: Int) {
        // Switches on the holder's own view type, so each branch can cast the holder to the class
        // that onCreateViewHolder built for that type.
        when (holder.itemViewType) {
            0 -> {
                (holder as GameItemHolder).run {
                    // The native ad is tried only when the device video level reaches
                    // config.minVideoLevel; otherwise the row is hidden.
                    val isNativeAdVisible = if (config.minVideoLevel <= IxbeNiaUtils.getVideoLevel(context)) {
                        // Maps each holder view that exists to the key the native ad handler
                        // expects. A null view is left out of the map.
                        val adViews = HashMap<String, View>(8)
                        adMediaContainer?.let { adViews["NativeAdsContainerView"] = it }
                        unitContainer?.let { adViews["NativeAdsMediaView"] = it }
                        iconView?.let { adViews["NativeAdsIconView"] = it }
                        titleView?.let { adViews["NativeAdsTitleLabel"] = it }
                        descriptionView?.let { adViews["NativeAdsDescriptionLabel"] = it }
                        offerButton?.let { adViews["NativeAdsCtaButton"] = it }
                        adChoicesContainer?.let { adViews["NativeAdsAdChoicesView"] = it }
                        adTextView?.let { adViews["NativeAdsAdFlagView"] = it }
                        val adParams = HashMap<String, Any>(1)
                        adParams["NativeAdsIsPortrait"] = IxbeNiaUtils.isPortrait(itemView.context)
                        // The row counts as showing an ad only if a handler exists and reports
                        // true. A missing handler gives false.
                        nativeAdHandler?.handleEvent(adViews, adParams) == true
                    }else{
                        false
                    }

                    if (isNativeAdVisible) {
                        // When the ad shows its call-to-action, the text is copied onto the styled
                        // copy button, which is shown in place of the original.
                        if (offerButton.visibility == View.VISIBLE) {
                            offerButtonCopy.text = offerButton.text
                            offerButtonCopy.includeFontPadding =
                                context.resources.getBoolean(R.bool.button_font_padding)
                            offerButtonCopy.background = AppCompatResources.getDrawable(context, R.drawable.gw_btn_blank)
                            // The shrinker's group q0_2 case 3: the copy clicks the original button,
                            // so the same handler runs as for a direct tap.
                            offerButtonCopy.setOnClickListener { offerButton.performClick() }
                            offerButtonCopy.visibility = View.VISIBLE
                            offerButton.visibility = View.GONE
                        }

                        // setItemVisible is called in both outcomes, so a recycled holder never
                        // keeps the visibility from its previous bind.
                        setItemVisible(true)
                    } else {
                        setItemVisible(false)
                    }
                }
            }
            1 -> {
                playerHolder = ((holder as VideoViewHolder)).apply {
                    val layoutSetting = layoutSettings[rowSettingIndex[placement]]
                    // Called with false, so impression caps apply, and the counts are reset once
                    // every offer is capped.
                    val offer = findPlayableOffer(false)
                    // The video row appears only when the device video level is high enough and
                    // some offer has a video URL.
                    val isCrossPromoVisible = config.minVideoLevel <= IxbeNiaUtils.getVideoLevel(context) && (offer != null)

                    if (isCrossPromoVisible) {
                        playerView.player = player
                        itemView.tag = this
                        val gwOfferData = GWOfferData().apply {
                            id = offer!!.id.toString()
                            appId = offer.appId
                            actionUrl = offer.actionUrl
                            clickUrl = offer.clickUrl
                            videoUrl = offer.videoUrl
                            creativeUrl = offer.creativeUrl
                            impUrl = offer.impUrl
                            iconUrl = offer.iconUrl
                            name = offer.name
                            payload = offer.payload
                            signature = offer.signature
                            unitTypeStr = "icon"
                        }
                        // The holder's items list holds just this one offer, marked with the
                        // "icon" unit type.
                        items = ArrayList<GWBaseData>().apply { add(gwOfferData) }

                        titleView.text = offer.name //title

                        videoButton.background = AppCompatResources.getDrawable(this.itemView.context, R.drawable.gw_btn_blank)

                        videoIcon.loadUrl(offer.iconUrl, R.drawable.gw_placeholder_icon, null)
                        thumbnailView.loadUrl(offer.creativeUrl, R.drawable.gw_placeholder_icon, null)

                        // One listener object is shared by the player, thumbnail, video button and
                        // icon, so a tap on any of them is handled the same way.
                        val listener = OfferClickListener(gwOfferData)

                        playerView.setOnClickListener(listener)
                        thumbnailView.setOnClickListener(listener)
                        videoButton.setOnClickListener(listener)
                        videoIcon.setOnClickListener(listener)
                        videoIcon.isClickable = true
                        videoButton.isClickable = true
                        // The shrinker's group ControlClickListener case 2: the sound toggle.
                        soundToggle.setOnClickListener {
                            // The preference defaults to true, so sound counts as on until first
                            // toggled; without a player nothing changes.
                            val videoNews = itemView.context.getSharedPreferences("NewsHelper.VideoNews", 0)
                            val soundEnabled = videoNews.getBoolean("soundPreference", true)
                            player?.let { player ->
                                // On becomes muted at volume 0; off is restored at 0.8, not full volume.
                                if (soundEnabled) {
                                    player.volume = 0f
                                    videoNews.edit().putBoolean("soundPreference", false).apply()
                                    soundToggle.setImageResource(R.drawable.gw_btn_sound_off)
                                } else {
                                    player.volume = 0.8f
                                    videoNews.edit().putBoolean("soundPreference", true).apply()
                                    soundToggle.setImageResource(R.drawable.gw_btn_sound_on)
                                }
                            }
                        }
                        // The previous listener is removed before a new one is added, so a rebind
                        // does not stack listeners on the shared player.
                        playerListener?.let { player.removeListener(it) }
                        playerListener = PlayerEventListener(this, offer).also { player.addListener(it) }
                        // Each bind starts muted whatever the stored sound preference is. Only the
                        // toggle below raises the volume.
                        player.volume = 0f
                        // Loads the offer's video as an HLS stream. Chunkless preparation is
                        // allowed, and the true argument resets the playback position, so a rebind
                        // starts the new offer from its beginning.
                        player!!.setMediaSource(HlsMediaSource.Factory(
                            DefaultDataSourceFactory(context, Util.getUserAgent(context, "ixbeNiaNewsPlayer")))
                            .setAllowChunklessPreparation(true)
                            .createMediaSource(MediaItem.Builder().setUri(Uri.parse(offer.videoUrl)).build()),
                            true)
                        player!!.prepare()
                        // The player is prepared but not started, so nothing plays until something
                        // else sets playWhenReady.
                        player!!.playWhenReady = false
                        playerView.requestFocus()

                        setItemVisible(true)
                    } else {
                        setItemVisible(false)
                    }
                }
            }
            else -> (((holder as IxbeNiaViewHolder))).run {
                // rows is indexed by the adapter position; rowSettingIndex maps it to its setting.
                val items = rows[placement]
                val layoutSetting = layoutSettings[rowSettingIndex[placement]]
                this.items = items
                val max = itemView.context.resources.getInteger(R.integer.gw_max_positions)
                // Old icon views are cleared first, so a recycled holder shows only this row's
                // items.
                clearViews()
                for (j in items.indices) {
                    val newItemView: View =
                        if (items.get(j).type != null && items.get(j).type == GWBaseData.ItemType.MINI_GAME && (items.get(j) as GWMiniGame).isReward) {
                            inflater.inflate(
                                R.layout.gw_holder_icon_reward,
                                itemView as ViewGroup,
                                false
                            )
                        } else {
                            inflater.inflate(
                                R.layout.gw_holder_icon,
                                itemView as ViewGroup,
                                false
                            )
                        }
                    // addView2 receives the item index and the gw_max_positions limit to place the
                    // view inside the holder.
                    val newView = addView2(newItemView, j, max)

                    if (items[j].type != null && items.get(j).type == GWBaseData.ItemType.MINI_GAME && (items.get(j) as GWMiniGame).isReward) {
                        val iconImage = newView.findViewById<ImageView>(R.id.imageview_icon_image)!!
                        val carrot =
                            newView.findViewById<OutlineTextView>(R.id.otextview_icon_button)!!
                        val rewardAmount =
                            newView.findViewById<TextView>(R.id.textview_reward_amount)!!
                        val rewardTimer = newView.findViewById<TextView>(R.id.textview_reward_timer)!!
                        val iconBackground =
                            newView.findViewById<AppCompatImageView>(R.id.imageview_icon_background)!!
                        iconBackground.background =
                            AppCompatResources.getDrawable(newView.context, R.drawable.gw_plate_basic)
                        // Reward icons get the same scale touch feedback as plain icons, but a
                        // different click listener.
                        newView.setOnTouchListener(ScaleTouchListener(this, newView))
                        newView.setOnClickListener(
                            ClickActionListener(
                                this,
                                6
                            )
                        )
                        //initialize timer
                        val views = IxbeNiaRewardViews(
                            config,
                            rewardAmount,
                            rewardTimer,
                            iconImage,
                            carrot
                        )
                        // The attach listener hands the views to viewTracker on later attaches. An
                        // attach listener added to a view that is already attached gets no
                        // callback for that attach, so the check below registers the views at
                        // once.
                        newView.addOnAttachStateChangeListener(
                            RewardViewAttachListener(
                                viewTracker,
                                views
                            )
                        )
                        if (newView.isAttachedToWindow) {
                            viewTracker.setViews(views)
                        }
                    } else {
                        // Items with a null type are inflated and added but get no binding and no
                        // listeners.
                        if (items[j].type != null) {
                            val iconImage =
                                newView.findViewById<ImageView>(R.id.imageview_icon_image)!!
                            val iconText =
                                newView.findViewById<TextView>(R.id.textview_icon_title)!!
                            val iconBadge =
                                newView.findViewById<AppCompatImageView>(R.id.imageview_icon_badge_right)!!
                            val iconBadgeNotification =
                                newView.findViewById<AppCompatImageView>(R.id.imageview_icon_badge_left)!!
                            val iconBadgeEvent =
                                newView.findViewById<AppCompatImageView>(R.id.imageview_icon_event)!!
                            val iconBackground =
                                newView.findViewById<AppCompatImageView>(R.id.imageview_icon_background)!!
                            val unlockButton =
                                newView.findViewById<AppCompatButton>(R.id.button_event_unlock_level)!!
                            val plateButton =
                                newView.findViewById<FrameLayout>(R.id.framelayout_plate_button)!!
                            val plateButtonText =
                                plateButton.findViewById<OutlineTextView>(R.id.textview_plate_button)!!
                            // CP and APP icons load from their URL with the icon mask. Mini games
                            // load a bundled drawable whose name is their appId.
                            if (items[j].type == GWBaseData.ItemType.CP || items[j].type == GWBaseData.ItemType.APP) {
                                iconImage.loadUrl(
                                    items[j].iconUrl,
                                    R.drawable.gw_placeholder_icon,
                                    R.drawable.icon_mask
                                )
                            } else if (items[j].type == GWBaseData.ItemType.MINI_GAME) {
                                val appId = items[j].appId
                                // The holder's context is cast to Activity, so this branch needs
                                // the list to be inflated under an Activity.
                                val activity = itemView.context as Activity
                                val resId = activity.resources.getIdentifier(
                                    appId,
                                    "drawable",
                                    activity.packageName
                                )
                                // getIdentifier returns 0 when no drawable has that name, and then
                                // nothing is loaded into the icon.
                                if (resId != 0) {
                                    iconImage.loadUrl(
                                        resId,
                                        R.drawable.gw_placeholder_icon,
                                        R.drawable.icon_mask
                                    )
                                }
                            }
                            val grayscaleColorMatrix = ColorMatrix().apply { setSaturation(0f) }
                            iconBackground.background = AppCompatResources.getDrawable(
                                newView.context,
                                R.drawable.gw_plate_basic
                            )
                            // An item without a name is INVISIBLE rather than GONE, so its slot
                            // still takes up space in the row.
                            if (items[j].name != null) {
                                iconText.text = items[j].name
                                newView.visibility = View.VISIBLE
                            } else {
                                newView.visibility =
                                    View.INVISIBLE //keep view eating up whitespace
                            }
                            // This default shows the right badge only for types other than
                            // MINI_GAME and APP. A mini game notification below can turn it back
                            // on.
                            iconBadge.visibility =
                                if (items[j].type != GWBaseData.ItemType.MINI_GAME && items.get(j).type != GWBaseData.ItemType.APP) {
                                    View.VISIBLE
                                } else {
                                    View.INVISIBLE
                                }
                            if (items[j] is GWMiniGame && (items.get(j) as GWMiniGame).miniGameRewardData != null) { //mini-game reward handling
                                val gwMiniGameData = items.get(j) as GWMiniGame
                                val miniGameRewardData = gwMiniGameData.miniGameRewardData!!
                                if (miniGameRewardData.isShowNotification) {
                                    iconBadge.setImageDrawable(AppCompatResources.getDrawable(newView.context, R.drawable.gw_notification))
                                    iconBadge.visibility = View.VISIBLE
                                }
                                // A positive unlock level shows the lock with the level number and
                                // greys the icon. Otherwise the filter is cleared, so a recycled
                                // view does not stay grey.
                                if (miniGameRewardData.unlockLevel > 0) {
                                    unlockButton.background = AppCompatResources.getDrawable(newView.context, R.drawable.gw_heart_lock)
                                    unlockButton.visibility = View.VISIBLE
                                    unlockButton.text = String.format(miniGameRewardData.unlockLevel.toString(), Locale.getDefault())
                                    iconImage.colorFilter = ColorMatrixColorFilter(grayscaleColorMatrix)

                                } else {
                                    iconImage.colorFilter = null
                                    unlockButton.visibility = View.GONE
                                }

                                // Points to unlock with no video give the pink currency button
                                // showing the point count. An AVAILABLE video gives the green
                                // button, and neither points nor video hide the plate. Any other
                                // combination leaves the plate as the layout set it.
                                if (miniGameRewardData.pointsToUnlock > 0 && miniGameRewardData.videoState == GWMiniGameRewardData.VideoState.UNAVAILABLE) {
                                    plateButton.background = AppCompatResources.getDrawable(newView.context, R.drawable.gw_button_pink)
                                    plateButtonText.text = String.format(miniGameRewardData.pointsToUnlock.toString(), Locale.getDefault())
                                    plateButtonText.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(newView.context, R.drawable.gw_icon_diamond), null, null, null)
                                    plateButtonText.setOutlineColor(newView.context.resources.getColor(R.color.gw_plate_button_text_stroke_color_currency))
                                    plateButton.visibility = View.VISIBLE
                                    plateButtonText.visibility = View.VISIBLE
                                }

                                if (miniGameRewardData.videoState == GWMiniGameRewardData.VideoState.AVAILABLE) {
                                    plateButton.background = AppCompatResources.getDrawable(newView.context, R.drawable.gw_button_green)
                                    plateButtonText.setOutlineColor(newView.context.resources.getColor(R.color.gw_plate_button_text_stroke_color_ad))
                                    plateButton.visibility = View.VISIBLE
                                    plateButtonText.visibility = View.VISIBLE
                                }

                                if (miniGameRewardData.pointsToUnlock == 0 && miniGameRewardData.videoState == GWMiniGameRewardData.VideoState.UNAVAILABLE) {
                                    plateButton.visibility = View.GONE
                                    plateButtonText.visibility = View.GONE
                                }
                            } else { //mini-game reward handling end
                                plateButton.visibility = View.GONE
                                plateButtonText.visibility = View.GONE
                            }
                            // Event mini games get the event plate and text color, replacing the
                            // basic plate set above.
                            if (items[j] is GWMiniGame && (items.get(j) as GWMiniGame).isEventGame) {
                                iconBackground.background = AppCompatResources.getDrawable(newView.context, R.drawable.gw_plate_event)
                                iconText.setTextColor(newView.context.resources.getColor(R.color.gw_text_event_color))
                                iconBadgeEvent.setImageDrawable(AppCompatResources.getDrawable(newView.context, R.drawable.gw_badge_event))
                                iconBadgeEvent.visibility = View.VISIBLE
                            } else {
                                iconBadgeEvent.visibility = View.INVISIBLE
                            }
                            // Mini games skip this step, so a notification drawable set on their
                            // badge above is not overwritten by a download button.
                            if (config.showAdDownloadButton && items[j].type != GWBaseData.ItemType.MINI_GAME) {
                                iconBadge.setImageDrawable(AppCompatResources.getDrawable(newView.context, R.drawable.gw_download_button_ad))
                            } else {
                                if (items[j].type != GWBaseData.ItemType.MINI_GAME) {
                                    iconBadge.setImageDrawable(AppCompatResources.getDrawable(newView.context, R.drawable.gw_download_button))
                                }
                            }
                            // A null badgeType leaves the left notification badge as the layout
                            // set it.
                            if (items[j].badgeType != null) {
                                if (items[j].badgeType == GWBaseData.BadgeType.NOTIFICATION) {
                                    iconBadgeNotification.setImageDrawable(AppCompatResources.getDrawable(newView.context, R.drawable.gw_badge_notification))
                                    iconBadgeNotification.visibility = View.VISIBLE
                                } else {
                                    iconBadgeNotification.visibility = View.GONE
                                }
                            }
                            newView.setOnTouchListener(ScaleTouchListener(this, newView))
                            // Plain icons pass the item itself to the click listener, along with
                            // 0.
                            newView.setOnClickListener(IxbeNiaClickListener(
                                this,
                                items.get(j),
                                0
                            ))
                        }
                    }
                }
            }
        }
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types match getItemViewType. Any type other than 0 or 1, including -1, gets an
        // icons holder.
        return when (viewType) {
            0 -> {
                GameItemHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.gw_holder_video_external,
                        parent,
                        false
                    ),
                    ixbeNiaData.nativeAd,
                    config
                )
            }
            1 -> {
                // The player is built once, when the first video holder is created, and then
                // shared by later video holders. Binding uses the same adapter field.
                if(player == null) { player = ExoPlayer.Builder(context).build(); }
                VideoViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.gw_holder_video,
                        parent,
                        false
                    ),
                    config,
                    helper,
                    player!!,
                    this
                )
            }
            else -> {
                // The choice rests on the is_portrait resource read in the constructor. Both icon
                // holders use the same gw_holder_icons layout.
                if(isPortrait) {
                    DoubleLayoutHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.gw_holder_icons, parent, false),
                        config,
                        helper,
                        this,
                        viewTracker
                    )
                }else {
                    SingleLayoutHolder(
                        LayoutInflater.from(parent.context).inflate(R.layout.gw_holder_icons, parent, false),
                        config,
                        helper,
                        this,
                        viewTracker
                    )
                }
            }
        }
    }

    /**
     * Returns the position as the id, which matches the position-keyed rows list and the stable-id
     * setting in the constructor.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
