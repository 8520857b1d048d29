/*
 * Feeds news items into a ViewPager as NewsPageView pages and gives the effect of endless
 * scrolling by reporting many times the item count and wrapping positions back into the list.
 * instantiateItem builds and inflates a page and wires its gestures, image loading and touch
 * handling. destroyItem stops and releases any video player before recycling the page.
 * setPrimaryItem activates the new current page, deactivates the one before it, sets landscape
 * mode from activity and device orientation and hands the page to the listener. A static ready
 * flag gates page creation for every adapter instance.
 */
package app.news.ui;

import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import app.helpers.AppUtils;
import app.promo.news.NewsInteractionHandler;
import app.promo.news.NewsItem;
import app.promo.news.PendingRequests;
import app.ui.CreativeLoadRunnable;
import app.ui.NewsPageView;
import app.ui.PageTouchListener;
import app.ui.SelsaNixView;

import com.ixtenix.promo.news.ui.NewsVideoView;
import com.ixtenix.talkingtomtimerush.R;

import java.util.ArrayList;

import orientation.ScreenOrientationMode;

import placement.PlacementRequest;

import video.VideoInfo;

public final class NewsPagerAdapter extends PagerAdapter {
    public NewsInteractionHandler loader;
    public PendingRequests playerFactory;
    public PlacementRequest imageLoader;
    public FragmentActivity activity;
    /**
     * Shared by every adapter instance; while it is false, instantiateItem returns null instead of
     * a page.
     */
    public static boolean ready;
    public SelsaNixView pageListener;
    /**
     * An empty list makes getCount return zero, and instantiateItem, which takes the position
     * modulo this size, would divide by zero if it were reached.
     */
    public ArrayList items;
    public NewsPageView previousPage = null;
    public NewsPageView currentPage = null;
    public boolean autoScroll;
    /**
     * Last position handled by setPrimaryItem, used to skip repeated calls for the same position.
     */
    public int currentPosition;

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        if (obj != null && (obj instanceof NewsPageView)) {
            NewsPageView newsPageView = (NewsPageView) obj;
            newsPageView.onDetach();
            NewsVideoView newsVideoView = newsPageView.videoView;
            // The player is stopped, released and set to null in that order, so the page keeps no
            // reference to a released player; a page without a video view or player skips this
            // step.
            if (newsVideoView != null && newsVideoView.player != null) {
                newsVideoView.player.stop();
                newsVideoView.player.release();
                newsVideoView.player = null;
            }
            // onDetach runs before the player is shut down and onRecycle after, so onRecycle sees
            // a page with no player.
            newsPageView.onRecycle();
        }
    }

    /**
     * With 4 items the pager reports 2000 positions; position 1234 shows item 1234 % 4 = 2 in
     * instantiateItem.
     */
    @Override
    public int getCount() {
        // repeats the items so the pager can scroll in a loop
        return this.items.size() * 500;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        // Until the static flag is set no page is built, and isViewFromObject never matches the
        // null returned here.
        if (!ready) {
            return null;
        }
        // Maps the virtual position back into the list; for example position 7 with 3 items gives
        // item 1.
        NewsItem item = (NewsItem) this.items.get(i % this.items.size());
        FragmentActivity fragmentActivity = this.activity;
        NewsInteractionHandler newsInteractionHandler = this.loader;
        PlacementRequest placementRequest = this.imageLoader;
        NewsPageView newsPageView = new NewsPageView(fragmentActivity, newsInteractionHandler, placementRequest, item, this.playerFactory);
        // A page gets a reference back to this adapter only when a page listener exists, and gets
        // autoplay only when auto scroll is also on.
        if (this.autoScroll && this.pageListener != null) {
            newsPageView.pagerAdapter = this;
            newsPageView.autoPlay = true;
        } else if (this.pageListener != null) {
            newsPageView.pagerAdapter = this;
        }
        // The layout is inflated with attachToRoot false and then added explicitly, so this root
        // view is the child that isViewFromObject matches.
        newsPageView.rootView = (ViewGroup) this.activity.getLayoutInflater().inflate(R.layout.news_page, viewGroup, false);
        newsPageView.rootView.setBackgroundColor(0);
        viewGroup.addView(newsPageView.rootView);
        // Without both the interaction handler and the placement request, the page stays a bare
        // inflated layout with no gestures, images or touch handling.
        if (newsInteractionHandler != null && placementRequest != null) {
            NewsPageView.GestureListener gestureListener = newsPageView.new GestureListener();
            newsPageView.gestureDetector = new GestureDetector(fragmentActivity, gestureListener);
            newsPageView.playButton = (AppCompatButton) newsPageView.rootView.findViewById(R.id.button_play);
            PageTouchListener touchListener = new PageTouchListener(newsPageView);
            newsPageView.progressBar = (ProgressBar) newsPageView.rootView.findViewById(R.id.progress_bar);
            // The indeterminate spinner is tinted white with SRC_ATOP, over a page background set
            // to transparent just above.
            newsPageView.progressBar.getIndeterminateDrawable()
                    .setColorFilter(v2.a_2.getColor(fragmentActivity, R.color.white), PorterDuff.Mode.SRC_ATOP);
            newsPageView.progressBar.setVisibility(0);
            newsPageView.creativeImage = (ImageView) newsPageView.rootView.findViewById(R.id.image_creative);
            newsPageView.titleImage = (ImageView) newsPageView.rootView.findViewById(R.id.image_title);
            VideoInfo videoInfo = item.videoInfo;
            // Without video info, setImageLoaded is called with false at once; with it, the
            // creative loads now or from a runnable posted on the main looper.
            if (videoInfo == null) {
                newsPageView.setImageLoaded(newsPageView.creativeImage, false);
            } else {
                ImageView creativeImage = newsPageView.creativeImage;
                Handler handler = new Handler(Looper.getMainLooper());
                // Unloaded video info schedules a CreativeLoadRunnable 500 ms later, and the
                // runnable receives the same handler and target image.
                if (!videoInfo.loaded) {
                    // not loaded yet, try again shortly
                    handler.postDelayed(new CreativeLoadRunnable(newsPageView, videoInfo, handler, creativeImage, false), 500L);
                } else {
                    newsPageView.loadImage(creativeImage, videoInfo, false);
                }
            }
            newsPageView.setupContent();
            // With buttonOnlyClick only the play button reacts to touches; otherwise the creative
            // image, play button and title image share one listener.
            if (item.settings.buttonOnlyClick) {
                newsPageView.playButton.setOnTouchListener(touchListener);
            } else {
                newsPageView.creativeImage.setOnTouchListener(touchListener);
                newsPageView.playButton.setOnTouchListener(touchListener);
                newsPageView.titleImage.setOnTouchListener(touchListener);
            }
        }
        return newsPageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Only the root view inflated in instantiateItem matches, so a null page from the
        // not-ready path never matches any view.
        return (obj instanceof NewsPageView) && view == ((NewsPageView) obj).rootView;
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        // The pager can call this again and again for the same page; the position check keeps
        // those repeat calls from re-activating it.
        if (obj != null && (obj instanceof NewsPageView) && i != this.currentPosition) {
            NewsPageView newsPageView = this.previousPage;
            // The previous page is detached unless it is the page now becoming primary.
            if (newsPageView != null && newsPageView != obj) {
                newsPageView.onDetach();
            }
            NewsPageView newsPageView2 = (NewsPageView) obj;
            newsPageView2.setActive(true);
            this.currentPosition = i;
            NewsPageView newsPageView3 = this.currentPage;
            if (newsPageView3 != null && newsPageView3 != newsPageView2) {
                newsPageView3.setActive(false);
            }
            this.currentPage = newsPageView2;
            // Both references point at the new page, so on the next position change that page is
            // both detached and deactivated.
            this.previousPage = newsPageView2;
            int activityOrientation = AppUtils.getActivityOrientation(this.activity);
            ScreenOrientationMode mode = AppUtils.getDeviceOrientation(this.activity);
            // True when the activity orientation is 1 or 7 and the device is not portrait, or when
            // it is 0 or 6 and the device is portrait; for example 7 with a non-portrait device
            // gives true, and 0 with a non-portrait device gives false.
            this.currentPage.setLandscape(((activityOrientation == 1 || activityOrientation == 7) && !mode.isPortrait()) || ((activityOrientation == 0 || activityOrientation == 6) && mode.isPortrait()));
            // currentPage was assigned just above, so in practice only the listener check decides
            // whether bindState runs.
            if (this.currentPage != null && this.pageListener != null) {
                this.pageListener.bindState(this.currentPage);
            }
        }
    }
}
