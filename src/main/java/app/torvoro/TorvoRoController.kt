/*
 * Builds and drives a paged promotional overlay inside rootView. The init block reads the ad model
 * from promoData, puts a NewsPagerAdapter into the view pager, builds one radio-button indicator
 * per adapter page, and schedules delayed tasks that reveal the root, the arrows and the
 * indicator. When the model has no items the root is detached instead and no lateinit view is
 * assigned, so close, onClick, onTouch and onStateChanged depend on a successful init. Pages
 * report back through onStateChanged, which sizes the pager, scales the controls once and starts
 * video when data is ready; close tears all of this down.
 */
package app.torvoro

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
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import app.init.LoggerHolder
import app.talbevio.NewsAdProvider
import app.obstruction.SafeAreaController
import app.obstruction.registerSafeAreas
import com.ixtenix.promo.news.ui.viewpager.NewsViewPager
import com.ixtenix.talkingtomtimerush.R
import pager.NewsPagerAdapter
import kotlinx.coroutines.launch
import news.NewsAdModel
import news.NewsItem
import news.NewsListener
import news.PromoData
import news.PromoViewCallbacks
import obstructions.ObstructionsHolder
import androidx.core.content.res.ResourcesCompat

class TorvoRoController(var activity: FragmentActivity, private var listener: NewsListener?, private var rootView: View, @JvmField var promoData: PromoData) :
        View.OnClickListener, View.OnTouchListener, PromoViewCallbacks {

    @JvmField var adModel: NewsAdModel
    /**
     * Adds the obstruction insets to the fixed margin, e.g. a 40 px top inset and a 16 px margin
     * give a 56 px top margin; init launches the job that drives this only after closeButton is
     * assigned.
     */
    private val safeAreaController: SafeAreaController = SafeAreaController(ObstructionsHolder.forActivity(activity), activity) { safeArea ->
        // Keeps the close button clear of screen obstructions
        val params = closeButton.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = safeArea.top + closeButtonMargin
        params.rightMargin = safeArea.right + closeButtonMargin
        closeButton.layoutParams = params
    }
    /**
     * The last page reported through onStateChanged; close stops its player and releases it.
     */
    @JvmField var videoState: TorvoRoView? = null

    private var items: List<NewsItem>? = null
    @JvmField var adapter: NewsPagerAdapter? = null
    /**
     * Holds one button per adapter page, indexed by page position, as PageIndicatorListener and
     * ScrollToItemTask expect.
     */
    @JvmField var indicators: Array<RadioButton?>? = null
    lateinit var closeButton: AppCompatImageView
    lateinit var arrowLeft: AppCompatImageView
    lateinit var arrowRight: AppCompatImageView
    private lateinit var entryAnimation: Animation

    /**
     * landscape comes from a resource flag alone, while isLandscape also requires the model not to
     * be portraitOnly; isLandscape governs touch, arrows and scale.
     */
    private var landscape = false
    private var isLandscape = false
    private var closeButtonMargin = 0
    /**
     * Set by the first scaleViews call, so controls are scaled at most once even though scaleView
     * multiplies the current size.
     */
    private var scaled = false

    @JvmField var viewPager: NewsViewPager? = null

    @JvmField var playerTapPending = false

    init {
        val resources = activity.resources
        landscape = resources.getBoolean(R.bool.selsaNixLandscapeMark)
        closeButtonMargin = resources.getDimensionPixelSize(R.dimen.selsaNixCloseButtonMargin)
        // Every construction replaces the shared companion map with an empty one.
        flags = HashMap()

        adModel = promoData.source.adModel
        items = adModel.items
        if (items != null && !items!!.isEmpty()) {
            isLandscape = landscape && !adModel.settings.portraitOnly
            if (isLandscape) {
                rootView.setOnTouchListener(this)
                rootView.setBackgroundColor(Color.BLACK)
                // The resource value is scaled to the 0..255 alpha range, so 0.8 gives 204.
                rootView.background.alpha = (java.lang.Float.parseFloat(activity.getString(R.string.selsaNixLandscapeOpacity)) * 255.0f).toInt()
            }
            val swipable = adModel.settings.swipeEnabled

            adapter = NewsPagerAdapter(activity, promoData, adModel, items!!, listener)
            val imageLabel = rootView.findViewById<AppCompatImageView>(R.id.image_ad_label)!!

            // Both branches register this controller as the adapter's callback; only when the
            // landscape flag is set is the adapter told whether landscape layout applies.
            if (landscape) {
                adapter!!.setViewPagerCallback(this)
                adapter!!.isLandscape = isLandscape
            } else {
                adapter!!.setViewPagerCallback(this)
            }

            if (adModel.settings.showAdLabel)
               imageLabel.visibility = View.VISIBLE
            else
                imageLabel.visibility = View.GONE

            viewPager = rootView.findViewById(R.id.view_pager_news)
            viewPager!!.setAdapter(adapter)
            // Posting runs the reset to page 0 later on the view's message queue, after this setup
            // finishes.
            viewPager!!.post(ScrollToItemTask())
            viewPager!!.setViewPagerSwipable(swipable)
            viewPager!!.setScrollDurationFactor(4.0)
            viewPager!!.addOnPageChangeListener(PageIndicatorListener())

            // The count follows adapter pages, not items, and onPageSelected positions index this
            // array directly.
            val length = adapter!!.pages.size
            indicators = arrayOfNulls(length)

            val rg = RadioGroup(activity)
            rg.orientation = LinearLayout.HORIZONTAL
            val indicatorOn = ResourcesCompat.getDrawable(activity.resources, R.drawable.indicator_on, activity.theme)
            val indicatorOff = ResourcesCompat.getDrawable(activity.resources, R.drawable.indicator_off, activity.theme)

            for (i in 0 until length) {
                val rb = AppCompatRadioButton(activity, null, androidx.appcompat.R.attr.radioButtonStyle)
                // Indicators only mirror the page; they take no clicks and do not drive the pager.
                rb.isClickable = false
                val sld = StateListDrawable()
                // The negated attribute matches the unchecked state, so each button shows
                // indicator_on when checked and indicator_off otherwise.
                sld.addState(intArrayOf(android.R.attr.state_checked), indicatorOn)
                sld.addState(intArrayOf(-android.R.attr.state_checked), indicatorOff)
                rb.setButtonDrawable(sld)
                indicators!![i] = rb
                rg.addView(rb)

                // Only gaps between buttons get a margin, given in dp: 16 with five or more pages
                // and 24 otherwise, so three pages at density 2.0 get 48 px gaps.
                if (i < length - 1) {
                    val margin = if (length >= 5) 16 else 24
                    val scale = activity.resources.displayMetrics.density
                    val rparams = rb.getLayoutParams() as RadioGroup.LayoutParams
                    rparams.rightMargin = (margin * scale).toInt()
                    rb.layoutParams = rparams
                }
            }
            // Page 0 is checked up front because the page listener fires only on later changes.
            indicators!![0]!!.isChecked = true

            (rootView.findViewById<View>(R.id.view_pager_indicator) as LinearLayout).addView(rg)

            entryAnimation = AnimationUtils.loadAnimation(activity, R.anim.navigation_scale_in)

            closeButton = rootView.findViewById(R.id.image_close)!!
            closeButton.setOnTouchListener(this)
            closeButton.setOnClickListener(this)

            arrowLeft = rootView.findViewById(R.id.image_arrow_left)!!
            arrowLeft.setOnTouchListener(this)
            arrowLeft.setOnClickListener(this)

            arrowRight = rootView.findViewById(R.id.image_arrow_right)!!
            arrowRight.setOnTouchListener(this)
            arrowRight.setOnClickListener(this)

            // Start watching screen obstructions for as long as the activity lives
            check(safeAreaController.job == null)
            // check throws if a job already exists; lifecycleScope cancels the job when the
            // activity is destroyed, and close cancels it sooner.
            safeAreaController.job = activity.lifecycleScope.launch { safeAreaController.registerSafeAreas() }

            // In landscape the arrows start hidden; onStateChanged shows them once a page reports
            // a positive image width and there are several items.
            if (isLandscape) {
                arrowLeft.visibility = View.GONE
                arrowRight.visibility = View.GONE
            }

            // A 2000 ms delay from a NewsAdProvider source is shortened to 500 ms; every other
            // value is used as is.
            var delay = adModel.settings.showDelay
            if (delay == 2000 && promoData.source is NewsAdProvider)
                delay = 500
            // Handler() binds to the constructing thread's Looper, so construction needs a thread
            // that has one.
            Handler().postDelayed(ShowViewTask(), delay.toLong())

            // With one item the arrows, the indicator and swiping are switched off and
            // RevealViewsTask is never scheduled, so they stay off.
            if (items!!.size <= 1) {
                arrowLeft.visibility = View.GONE
                arrowRight.visibility = View.GONE
                rootView.findViewById<View>(R.id.view_pager_indicator)!!.visibility = View.GONE
                viewPager!!.setViewPagerSwipable(false)
            } else
                Handler().postDelayed(RevealViewsTask(), 1000)

            // onTouch closes on a touch only when the view carries the news_view_pager id and
            // landscape is off.
            if (promoData.dismissOnTouch)
                rootView.setOnTouchListener(this)

            // promoData hears of the show only after views and tasks are set up.
            promoData.onAdShown(adModel)
        } else {
            LoggerHolder.getLogger().error("No ad loaded")
            val parent = rootView.parent
            if (parent is ViewGroup) {
                parent.removeView(rootView)
            }
        }
    }

    fun close() {
        // The player is torn down only when the model enables video, and it is nulled so a second
        // close skips it.
        if (adModel.settings.videoEnabled) {
            if (videoState != null && videoState!!.videoView != null && videoState!!.videoView.currentPlayer != null) {
                videoState!!.videoView.currentPlayer!!.stop()
                videoState!!.videoView.currentPlayer!!.release()
                videoState!!.videoView.currentPlayer = null
            }
        }

        val parent = rootView.parent
        if (parent is ViewGroup) {
            parent.removeView(rootView)
        }

        if (videoState != null) {
            videoState!!.release()
        }

        // promoData is notified before the adapter is dropped and before the listener.
        promoData.onAdClosed(adModel)
        adapter = null

        if (listener != null) {
            listener!!.onClosed(promoData.source)
        }

        // job?.cancel tolerates a null job, so a repeated close does nothing further here.
        safeAreaController.job?.cancel()
        safeAreaController.job = null
    }


    /**
     * Arrow presses disable both arrows for 300 ms, so rapid taps cannot queue several animated
     * page moves.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.image_close) {
            close()
        } else if (view.id == R.id.image_arrow_left) {
            arrowLeft.isEnabled = false
            arrowRight.isEnabled = false
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    arrowLeft.isEnabled = true
                    arrowRight.isEnabled = true
                }
            }, 300)
            viewPager!!.setCurrentItem(viewPager!!.getCurrentItem() - 1, true)
        } else if (view.id == R.id.image_arrow_right) {
            arrowLeft.isEnabled = false
            arrowRight.isEnabled = false
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    arrowLeft.isEnabled = true
                    arrowRight.isEnabled = true
                }
            }, 300)
            viewPager!!.setCurrentItem(viewPager!!.getCurrentItem() + 1, true)
        } else if (view.id == R.id.player_view && playerTapPending) {
            playerTapPending = false
            Handler().postDelayed(ReadyFlagSetter(), 300)
        }
    }

    /**
     * Button touches play entryAnimation while pressed and clear it on up or cancel, returning
     * false so the click listener still fires; a touch on the news pager id is consumed.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        var image: View? = null
        if (view.id == R.id.image_close) {
            image = closeButton
        } else if (view.id == R.id.image_arrow_left) {
            image = arrowLeft
        } else if (view.id == R.id.image_arrow_right) {
            image = arrowRight
        } else if (view.id == R.id.news_view_pager) {
            if (isLandscape)
                return true
            close()
            return true
        }

        if (image != null) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                image.startAnimation(entryAnimation)
            } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                image.clearAnimation()
            }
            return false
        }

        return false
    }

    /**
     * Panoramic pages hide the arrows and scale by 0.8 in portrait or by the landscape factor;
     * other pages with a positive image width narrow the pager to that width; a zero width in
     * portrait restores full width. Since scaleViews runs once, the first branch taken fixes the
     * scale.
     */
    override fun onStateChanged(slot: TorvoRoView) {
        if (slot.panoramic) {
            arrowLeft.visibility = View.GONE
            arrowRight.visibility = View.GONE
            if (!isLandscape) {
                scaleViews(0.8f)
            } else {
                scaleViews(java.lang.Float.parseFloat(activity.getString(R.string.selsaNixLandscapeScaleFactor)))
            }
        } else if (viewPager != null) {
            val imageWidth = slot.imageWidth
            if (imageWidth > 0) {
                val params = ConstraintLayout.LayoutParams(viewPager!!.layoutParams)
                params.width = imageWidth
                viewPager!!.layoutParams = params

                scaleViews(java.lang.Float.parseFloat(activity.getString(R.string.selsaNixLandscapeScaleFactor)))

                // Arrows reappear only for multi-item content, matching the single-item rule in
                // init.
                if (isLandscape && items!!.size > 1) {
                    arrowLeft.visibility = View.VISIBLE
                    arrowRight.visibility = View.VISIBLE
                }
            } else if (!isLandscape) {
                val params = ConstraintLayout.LayoutParams(viewPager!!.layoutParams)
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                viewPager!!.layoutParams = params

                scaleViews(0.8f)

                if (items!!.size > 1) {
                    arrowLeft.visibility = View.VISIBLE
                    arrowRight.visibility = View.VISIBLE
                }
            }
        }

        // The page becomes the current video state in every case; its video restarts from 0 only
        // if the image handler reports data ready.
        videoState = slot
        if (videoState!!.videoView != null) {
            val imageHandler = slot.slot.imageHandler
            if (imageHandler != null && imageHandler.isDataReady()) {
                videoState!!.setupVideo()
                videoState!!.videoView.player?.seekTo(0)
                videoState!!.secondaryImage.visibility = View.INVISIBLE
                videoState!!.actionButton.visibility = View.INVISIBLE
                videoState!!.videoView.setPlayWhenReady(true)
            }
        }
    }

    /**
     * The close button gets 0.1 less than the rest, so 0.8 gives it 0.7.
     */
    private fun scaleViews(scale: Float) {
        if (!scaled) {
            scaleView(closeButton, (scale - 0.1).toFloat())
            scaleView(arrowLeft, scale)
            scaleView(arrowRight, scale)
            scaleView(rootView.findViewById<LinearLayout>(R.id.view_pager_indicator)!!, scale)
            scaled = true
        }
    }

    /**
     * Only fixed positive sizes are scaled, since MATCH_PARENT and WRAP_CONTENT are negative;
     * 100x60 at 0.8 becomes 80x48.
     */
    private fun scaleView(view: View, scale: Float) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        val width = params.width
        if (width > 0) {
            val height = params.height
            if (height > 0) {
                params.width = (width * scale).toInt()
                params.height = (height * scale).toInt()
                view.layoutParams = params
            }
        }
    }

    inner class ReadyFlagSetter : Runnable {
        override fun run() {
            playerTapPending = true
        }
    }

    /**
     * Resets to page 0 without animation and checks its indicator.
     */
    inner class ScrollToItemTask : Runnable {
        override fun run() {
            viewPager!!.setCurrentItem(0, false)
            indicators!![0]!!.isChecked = true
        }
    }

    /**
     * Makes the overlay visible, finds the first item's page by its id tag and passes it to
     * onStateChanged so sizing and video start apply to it; if no view has that tag, nothing is
     * reported.
     */
    inner class ShowViewTask : Runnable {
        override fun run() {
            rootView.visibility = View.VISIBLE

            val firstItem = items!!.get(0)
            viewPager!!.findViewWithTag<View>(firstItem.data.id)?.let { view -> adapter?.pages?.firstOrNull { it.container === view }?.let { onStateChanged(it) } }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Scheduled only for multi-item content; the arrows animate in only outside landscape, while
     * the indicator does in both.
     */
    inner class RevealViewsTask : Runnable {
        override fun run() {
            if (!isLandscape) {
                arrowLeft.visibility = View.VISIBLE
                arrowRight.visibility = View.VISIBLE
                arrowLeft.startAnimation(entryAnimation)
                arrowRight.startAnimation(entryAnimation)
            }

            val indicator = rootView.findViewById<LinearLayout>(R.id.view_pager_indicator)!!
            indicator.visibility = View.VISIBLE
            indicator.startAnimation(entryAnimation)
        }
    }

    /**
     * Checking the selected button makes the RadioGroup uncheck the others.
     */
    private inner class PageIndicatorListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            indicators!![position]!!.isChecked = true
        }
    }

    companion object {
        lateinit var flags: HashMap<String, Boolean>
    }
}
