/*
 * Builds and drives a news pager overlay inside a FragmentActivity. The constructor creates a
 * safe-area listener and then calls setUp, which loads the news items, configures the pager
 * adapter, builds one radio-button indicator per item and connects the close button and arrows to
 * this object's click and touch handlers. When the item list is empty, the root view is removed at
 * once and nothing else is set up. bindState receives each shown page item and sizes the pager and
 * controls, while applyScale acts only once per instance. dismiss undoes the setup, stops the
 * safe-area collection and notifies the controller.
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.ixtenix.promo.news.ui.viewpager.NewsViewPager
import com.ixtenix.talkingtomtimerush.R
import compat.CompatRadioButton
import drawables.CompatVectorDrawable
import kotlinx.coroutines.launch
import talbevio.TalbeVioRequest
import news.NewsConfig
import app.promo.news.NewsInteractionHandler
import news.NewsRepository
import app.promo.news.PendingRequests
import app.news.ui.NewsPagerAdapter
import obstructions2.ObstructionsProvider
import placement.PlacementRequest
import app.obstructions.JavaSafeAreaListener
import scopes.LifecycleScopes

/**
 * Controller of the promo news view: the news pager, its page indicators,
 * the navigation arrows and the close button.
 */
class SelsaNixView(
    val activity: FragmentActivity,
    val promoState: PendingRequests,
    val rootView: View,
    val newsController: NewsInteractionHandler) :
    View.OnClickListener,
    View.OnTouchListener {

    // Fields
    val coroutineHolder: JavaSafeAreaListener

    /**
     * Set in setUp before the empty-list check, so it is initialized for every later call, dismiss
     * included.
     */
    lateinit var promoSession: PlacementRequest
    lateinit var newsItems: ArrayList<*>
    var pagerAdapter: NewsPagerAdapter? = null
    var landscapeMode = false
    var viewPager: NewsViewPager? = null
    /**
     * Holds one indicator per news item, filled in setUp; index i matches pager page i.
     */
    var pageIndicators = emptyArray<RadioButton?>()
    /**
     * The page item last passed to bindState; dismiss releases it.
     */
    var currentItem: CachedResponsePriceLogTask? = null
    var scaleInAnimation: Animation? = null
    var closeButton: AppCompatImageView? = null
    var closeMargin = 0
    var arrowLeft: AppCompatImageView? = null
    var arrowRight: AppCompatImageView? = null
    /**
     * Set by the first applyScale call, after which later calls do nothing.
     */
    var scaled = false
    /**
     * Gates the player_view branch of onClick, which clears it before acting.
     */
    var playerClickable = false

    /** Initialization block. */
    init {
        // Created before setUp because setUp starts its collection job. Kind 0 routes each
        // safe-area update to NewsDispatcher, which moves the close button and arrows.
        coroutineHolder = JavaSafeAreaListener(ObstructionsProvider.forActivity(activity),
            activity,
            NewsDispatcher(this, KIND_OBSTRUCTIONS))
        setUp()
    }

    /**
     * Sets up the [SelsaNixView]: the pager, the page indicators and the
     * navigation buttons.
     */
    private fun setUp() {
        val resources = activity.getResources()
        val landscapeSupported = resources.getBoolean(R.bool.selsaNixLandscapeMark)
        closeMargin = resources.getDimensionPixelSize(R.dimen.selsaNixCloseButtonMargin)
        initCache()
        // The request comes from the controller's manager and supplies the repository and config
        // used below.
        promoSession = newsController.manager.request
        newsItems = (promoSession.repository as NewsRepository).loadNews()
        if (newsItems.isEmpty()) {
            // Without news items dismiss the news view immediately.
            val root = rootView
            val parent = root.parent
            if (parent is ViewGroup) {
                parent.removeView(root)
            }
            // Returns before the controls, listeners and safe-area job exist, so onOpen is not
            // called for an empty list.
            return
        }
        landscapeMode = landscapeSupported && !(promoSession.config as NewsConfig).landscapeDisabled
        if (landscapeMode) {
            rootView.setOnTouchListener(this)
            rootView.setBackgroundColor(Color.BLACK)
            // The configured opacity string is a 0 to 1 fraction, scaled to the 0 to 255 alpha
            // range and truncated, so 0.5 gives 127.
            rootView.background.alpha =
                (activity.getString(R.string.selsaNixLandscapeOpacity).toFloat() * 255.0f).toInt()
        }
        val pager = NewsPagerAdapter()
        // Resets the adapter class's shared initialized flag before this new instance is
        // configured.
        NewsPagerAdapter.initialized = false
        pager.activity = activity
        pager.items = newsItems
        pager.loader = newsController
        pager.imageLoader = promoSession
        pager.playerFactory = promoState
        pager.currentPosition = -1
        pagerAdapter = pager
        val adLabel = rootView.findViewById<AppCompatImageView>(R.id.image_ad_label)
        if (landscapeSupported) {
            pager.pageListener = this
            // Auto scrolling is set only when the landscape resource allows it, and then it
            // follows landscapeMode.
            pager.autoScroll = landscapeMode
        } else {
            pager.pageListener = this
        }
        if ((promoSession.config as NewsConfig).adLabelVisible) {
            adLabel.setVisibility(View.VISIBLE)
        } else {
            adLabel.setVisibility(View.GONE)
        }
        viewPager = rootView.findViewById(R.id.view_pager_news)
        viewPager!!.setAdapter(pager)
        viewPager!!.post(AdErrorMapper(this, 0))
        viewPager!!.setViewPagerSwipable(swipeEnabled())
        viewPager!!.setScrollDurationFactor(4.0)
        viewPager!!.addOnPageChangeListener(IndicatorPageListener(this))
        val itemCount = pager.items.size
        // newsItems is non-empty here, so the array has at least one slot and index 0 below
        // exists.
        pageIndicators = arrayOfNulls(itemCount)
        val indicatorGroup = RadioGroup(activity)
        indicatorGroup.setOrientation(RadioGroup.HORIZONTAL)
        val onDrawable = CompatVectorDrawable.create(activity.getResources(), R.drawable.indicator_on, activity.getTheme())
        val offDrawable = CompatVectorDrawable.create(activity.getResources(),
            R.drawable.indicator_off, activity.getTheme())
        for (i in 0 until itemCount) {
            val rb = CompatRadioButton(activity)
            // Indicators only reflect the current page; taps on them do nothing.
            rb.setClickable(false)
            val stateList = StateListDrawable()
            stateList.addState(intArrayOf(android.R.attr.state_checked), onDrawable)
            // The negated attribute matches the unchecked state, so checked buttons show
            // indicator_on and the rest show indicator_off.
            stateList.addState(intArrayOf(-android.R.attr.state_checked), offDrawable)
            rb.setButtonDrawable(stateList)
            pageIndicators[i] = rb
            indicatorGroup.addView(rb)
            // Every indicator but the last gets a right margin: 16 dp with 5 or more items, else
            // 24 dp, converted by the screen density, so 3 items at density 2.0 get 48 px gaps.
            if (i < itemCount - 1) {
                val spaceDp = if (itemCount >= 5) 16 else 24
                val density = activity.getResources().getDisplayMetrics().density
                val lp = rb.layoutParams as RadioGroup.LayoutParams
                lp.rightMargin = (spaceDp * density).toInt()
                rb.layoutParams = lp
            }
        }
        pageIndicators[0]!!.setChecked(true)
        val indicatorContainer = rootView.findViewById<LinearLayout>(R.id.view_pager_indicator)
        indicatorContainer.addView(indicatorGroup)
        val res = rootView
        scaleInAnimation = AnimationUtils.loadAnimation(activity, R.anim.navigation_scale_in)
        closeButton = res.findViewById(R.id.image_close)
        // Each control gets both listeners: onTouch plays the press animation and returns false,
        // so the click still reaches onClick.
        closeButton!!.setOnTouchListener(this)
        closeButton!!.setOnClickListener(this)
        arrowLeft = res.findViewById(R.id.image_arrow_left)
        arrowLeft!!.setOnTouchListener(this)
        arrowLeft!!.setOnClickListener(this)
        arrowRight = res.findViewById(R.id.image_arrow_right)
        arrowRight!!.setOnTouchListener(this)
        arrowRight!!.setOnClickListener(this)
        val holder = coroutineHolder
        // Throws if a collection job already exists; dismiss clears the job, so a fresh start
        // passes this check.
        check(holder.job == null)
        // Launched after the close button and arrows are found, because the kind 0 callback
        // dereferences them.
        holder.job = LifecycleScopes.scopeOf(holder.owner).launch { holder.collectSafeArea() }
        if (landscapeMode) {
            // Landscape hides the arrows at start; bindState may show them again for items with a
            // positive width.
            arrowLeft!!.setVisibility(View.GONE)
            arrowRight!!.setVisibility(View.GONE)
        }
        var autoScrollDelay = (promoSession.config as NewsConfig).autoScrollDelay
        // Only the value 2000 is shortened, to 500, and only for TalbeVioRequest. Other delays
        // are used as configured.
        if (autoScrollDelay == 2000 && newsController.manager is TalbeVioRequest) {
            autoScrollDelay = 500
        }
        // Handler() binds to the calling thread's Looper, so setUp must run on a thread that has
        // one, such as the main thread.
        Handler().postDelayed(DeferredActionTask(this, 0), autoScrollDelay.toLong())
        // Hide the arrows and the indicator if only 1 item is available.
        if (newsItems.size <= 1) {
            arrowLeft!!.setVisibility(View.GONE)
            arrowRight!!.setVisibility(View.GONE)
            res.findViewById<View>(R.id.view_pager_indicator).setVisibility(View.GONE)
            viewPager!!.setViewPagerSwipable(false)
        } else {
            // The start task is posted after 1000 ms only when there are two or more pages.
            Handler().postDelayed(PagerStartTask(this, 0), 1000)
        }
        // When the controller reports closed, touches on the root also go to onTouch.
        if (newsController.closed) {
            rootView.setOnTouchListener(this)
        }
        // The controller is told the news opened only after the full setup has run.
        newsController.onOpen(promoSession)
    }

    // Functions
    /**
     * Resets the shared [cache].
     */
    private fun initCache() {
        // Replaces the shared companion map with an empty one, so each new instance drops the
        // entries of earlier ones.
        cache = HashMap()
    }

    /**
     * Dismisses the news view and releases its resources.
     */
    fun dismiss() {
        val session = promoSession
        // The current video's player is stopped, released and detached from its view only when the
        // config asks for it.
        if ((session.config as NewsConfig).releasePlayer) {
            currentItem?.videoView?.run {
                exoPlayer?.stop()
                exoPlayer?.release()
                exoPlayer = null
            }
        }
        val v = rootView
        val parent = v.parent
        if (parent is ViewGroup) {
            parent.removeView(v)
        }
        // Runs after the root is removed from its parent. The controller and then promoState are
        // told afterwards, in that order.
        currentItem?.release()
        newsController.onClose(session)
        pagerAdapter = null
        promoState.release(newsController.manager)
        val job = coroutineHolder.job
        if (job != null) {
            job.cancel()
        }
        // Clearing the job lets a later setUp pass its check for an empty job.
        coroutineHolder.job = null
    }

    /**
     * Binds the given page item, adjusting the pager width, the scale and the
     * arrows, and restarts its video when the media is ready.
     *
     * @param item The page item that is currently shown.
     */
    fun bindState(item: CachedResponsePriceLogTask?) {
        val context: Context = activity
        val landscapeMode = this.landscapeMode
        // Compact items hide the arrows and scale by 0.8 in portrait or by the landscape scale
        // factor resource. Because applyScale acts only once, the first item bound decides the
        // scale.
        if (item != null && item.compact) {
            arrowLeft!!.setVisibility(View.GONE)
            arrowRight!!.setVisibility(View.GONE)
            if (!landscapeMode) {
                applyScale(0.8f)
            } else {
                applyScale(context.getString(R.string.selsaNixLandscapeScaleFactor).toFloat())
            }
        } else if (item != null && viewPager != null) {
            val width = item.width
            val newsItems = this.newsItems
            // A positive width fixes the pager to that many pixels. The params are copied into a
            // new ConstraintLayout params object before the width is set.
            if (width > 0) {
                val params = ConstraintLayout.LayoutParams(viewPager!!.layoutParams)
                params.width = width
                viewPager!!.layoutParams = params
                applyScale(context.getString(R.string.selsaNixLandscapeScaleFactor).toFloat())
                // Arrows come back only when there is more than one item.
                if (landscapeMode && newsItems.size > 1) {
                    arrowLeft!!.setVisibility(View.VISIBLE)
                    arrowRight!!.setVisibility(View.VISIBLE)
                }
            } else if (!landscapeMode) {
                val params = ConstraintLayout.LayoutParams(viewPager!!.layoutParams)
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                viewPager!!.layoutParams = params
                applyScale(0.8f)
                if (newsItems.size > 1) {
                    arrowLeft!!.setVisibility(View.VISIBLE)
                    arrowRight!!.setVisibility(View.VISIBLE)
                }
            }
        }
        if (item != null) {
            currentItem = item
            if (item.videoView != null) {
                // Restart the video if its media is ready.
                val mediaInfo = item.mediaInfo.info
                // The video restarts from position 0 only when its media info exists and reports
                // ready; otherwise the item is recorded but left as it is.
                if (mediaInfo != null && mediaInfo.isReady()) {
                    item.reset()
                    item.videoView!!.getPlayer()!!.seekTo(0L)
                    item.placeholderView.setVisibility(View.INVISIBLE)
                    item.overlayView.setVisibility(View.INVISIBLE)
                    item.videoView!!.setPlayWhenReady(true)
                }
            }
        }
    }

    /**
     * Applies a [factor] scale to the [SelsaNixView].
     *
     * @param factor defines the factor which the size of [SelsaNixView] needs
     *   to be changed by
     */
    fun applyScale(factor: Float) {
        // Returns at once after the first call, so later factors are ignored.
        if (scaled) return
        // The close button shrinks 0.1 more than the other controls, so a factor of 0.8 gives 0.7.
        scaleView(closeButton, (factor - 0.1).toFloat())
        scaleView(arrowLeft, factor)
        scaleView(arrowRight, factor)
        scaleView(rootView.findViewById<LinearLayout>(R.id.view_pager_indicator),
            factor)
        scaled = true
    }

    /**
     * Called when action on target was clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.image_close) {
            dismiss()
        } else if (v.id == R.id.image_arrow_left) {
            // Both arrows are disabled while the page moves, so disabled arrows deliver no further
            // clicks until they are enabled again.
            arrowLeft!!.setEnabled(false)
            arrowRight!!.setEnabled(false)
            Handler().postDelayed(MediaActionTask(this, 0), 300)
            viewPager!!.setCurrentItem(viewPager!!.currentItem - 1, true)
        } else if (v.id == R.id.image_arrow_right) {
            arrowLeft!!.setEnabled(false)
            arrowRight!!.setEnabled(false)
            Handler().postDelayed(MediaActionTask(this, 0), 300)
            viewPager!!.setCurrentItem(viewPager!!.currentItem + 1, true)
        } else if (v.id == R.id.player_view && playerClickable) {
            // Clearing the flag first drops further player clicks until something sets it again;
            // the delayed task runs 300 ms later.
            playerClickable = false
            Handler().postDelayed(androidx.leanback.widget.u_2(this, 1), 300)
        }
    }

    /**
     * Called when a touch event is dispatched to a view. This allows listeners
     * to get a chance to respond before the target view.
     *
     * @param v The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about the
     *   event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val view = if (v.id == R.id.image_close) {
            closeButton
        } else if (v.id == R.id.image_arrow_left) {
            arrowLeft
        } else if (v.id == R.id.image_arrow_right) {
            arrowRight
        } else if (v.id == R.id.news_view_pager) {
            if (landscapeMode) {
                return true
            }
            dismiss()
            return true
        } else {
            null
        }
        if (view != null) {
            // A press starts the scale-in animation, and a release or cancel clears it.
            if (event.action == MotionEvent.ACTION_DOWN) {
                view.startAnimation(scaleInAnimation)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                view.clearAnimation()
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false
    }

    private fun swipeEnabled(): Boolean {
        return (promoSession.config as NewsConfig).swipeEnabled
    }

    companion object {
        /**
         * Shared map that is reset whenever a [SelsaNixView] is created.
         */
        @JvmField
        var cache: HashMap<String, Boolean>? = null

        @JvmStatic
        fun scaleView(view: View?, factor: Float) {
            // The view must be non-null and have ConstraintLayout params, or this throws.
            val lp = view!!.layoutParams as ConstraintLayout.LayoutParams
            val width = lp.width
            // Only fixed positive sizes are scaled; MATCH_PARENT, WRAP_CONTENT and 0 are left
            // alone. For example, 100 by 60 with a factor of 0.8 becomes 80 by 48.
            if (width > 0) {
                val height = lp.height
                if (height > 0) {
                    lp.width = (width * factor).toInt()
                    lp.height = (height * factor).toInt()
                    view.setLayoutParams(lp)
                }
            }
        }
    }
}
