/*
 * Drives one promo page of a news pager: it shows the page's images and video, styles its action
 * button through BitmapLoadTask, and pans wide panoramic images as the device tilts. Images arrive
 * through showWhenReady, which polls until an item is ready, and then showImage, which lays out
 * the view and hands loading to a network thread. The result comes back on the UI thread through
 * showBitmap or showFallbackImage. Panning needs shown set, the image view tagged and maxOffset
 * computed, and only one view per pager adapter keeps its sensors registered at a time.
 */
package app.torvoro;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ixtenix.promo.news.ui.NewsVideoView;
import com.ixtenix.talkingtomtimerush.R;

import java.util.Objects;

import app.compat.CoroutineExecutors;
import app.init.LoggerHolder;
import app.query.di.CoreComponentsKt;
import newspager.NewsPagerAdapter;
import news.NewsAdModel;
import news.NewsItem;
import news.NewsListener;
import news.NewsPagerHost;
import app.torvoro.NewsVideoHost;
import news.PromoData;
import obstructions.ObstructionsHolder;
import promo.image.PromoImageHandler;

public class TorvoRoView implements SensorEventListener, NewsVideoHost {
    /**
     * Reports confirmed single taps to the listener and pauses the video if it is on screen.
     * Without a listener nothing happens, yet the tap is still consumed.
     */
    public class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (listener != null) {
                listener.onTap(presenter, promo, slot);
                if (videoView != null && slot.image != null && slot.image.isDataReady()) {
                    if (videoView.getVisibility() == View.VISIBLE) {
                        videoView.setPlayWhenReady(false);
                    }
                }
                tapped = true;
            }
            return true;
        }
    }

    public PromoData presenter;
    public NewsAdModel promo;
    public NewsItem slot;

    public NewsListener listener;
    public FragmentActivity activity;
    public boolean videoPaused;
    public boolean shown;
    public boolean tapped;
    /** The video has ended and the pager has not moved on yet (SelsaNixManager.onResume). */
    public boolean advancePending;
    public boolean panoramic;
    public NewsPagerHost callbackRef;
    public NewsVideoView videoView;
    public SensorManager sensorManager;
    /**
     * True only while this view is registered for sensor events; onSensorChanged ignores events
     * otherwise.
     */
    public boolean sensorActive;
    public boolean useGyroscope;
    /**
     * Image x position before panning; stopSensors restores it.
     */
    public float baseX;
    /**
     * Current pan shift, kept within -maxOffset to maxOffset.
     */
    public float offsetX;
    public float maxOffset;
    /**
     * Timestamp of the previous sensor event in nanoseconds. 0 means there is none yet, so the
     * first event only records its time.
     */
    public long lastSensorTime;
    public ProgressBar progressBar;
    public ImageView imageView;
    public ImageView secondaryImage;
    public AppCompatButton actionButton;
    public GestureDetector gestureDetector;
    public ViewGroup container;
    public boolean landscape;
    public boolean needsScaling;
    /**
     * Set by showFallbackImage for a portrait fallback on a landscape page; BitmapLoadTask scales
     * the action button by it.
     */
    public float scaleFactor = 1.0f;
    public int imageWidth = 0;
    /**
     * One-element slot that BitmapLoadTask fills on a network thread and reads on the UI thread;
     * release recycles whatever it holds.
     */
    public final Bitmap[] bitmapHolder = new Bitmap[1];

    /**
     * isShow true fits the whole image inside the view; false fills the view and crops the
     * overflow.
     */
    public void applyScaleType(boolean isShow) {
        if (isShow)
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        else
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }


    public TorvoRoView(FragmentActivity activity, PromoData presenter, NewsAdModel promo, NewsItem slot, NewsListener listener) {
        this.activity = activity;
        this.presenter = presenter;
        this.promo = promo;
        this.slot = slot;
        this.listener = listener;
        // Copied once from the slot data at construction.
        panoramic = slot.data.panoramic;
    }


    /**
     * Requires videoView, set by setupVideo, to be non-null. Showing sets shown before calling
     * startSensors, which checks it, and resumes playback unless pauseVideo marked the video
     * paused. Hiding only pauses playback: shown stays true and the sensors stay registered.
     */
    public void setShown(boolean shown) {
        if (shown) {
            this.shown = true;
            startSensors();
            presenter.markShown(promo, slot);
            if (!this.videoPaused) {
                videoView.setPlayWhenReady(true);
            }
        } else {
            videoView.setPlayWhenReady(false);
        }
    }

    public final void startSensors() {
        if (panoramic && shown) {
            // BitmapLoadTask sets this tag only after the panoramic bitmap is scaled; until then
            // there is nothing to pan.
            if (imageView.getTag() != "panoramic") {
                stopSensors();
                return;
            }
            // Unregistering first prevents a double registration, and through stopSensors it
            // restores the unshifted x before baseX is read below.
            stopSensors();
            // The manager and the sensor choice are looked up once. The gyroscope is preferred and
            // the accelerometer is the fallback; with neither, nothing is registered.
            if (sensorManager == null) {
                sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
                if (sensorManager == null) {
                    return;
                }
                useGyroscope = CoreComponentsKt.getEnvironmentInfo().getDeviceInfo().hasFeature("gyroscope");
                if (!useGyroscope && !CoreComponentsKt.getEnvironmentInfo().getDeviceInfo().hasFeature("accelerometer")) {
                    return;
                }
            }
            if (useGyroscope) {
                sensorManager.registerListener(this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                        SensorManager.SENSOR_DELAY_FASTEST);
            } else {
                sensorManager.registerListener(this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_GAME);
            }
            // Resetting lastSensorTime makes the first event only record a timestamp, so no delta
            // spans the time the sensors were off.
            baseX = imageView.getX();
            offsetX = 0f;
            lastSensorTime = 0;
            // Keeps one panning view per adapter: the previous active view stops its sensors and
            // the controller is told of the change.
            if (callbackRef != null) {
                NewsPagerAdapter adapter = (NewsPagerAdapter) callbackRef;
                if (adapter.activeView != null && adapter.activeView != this) {
                    adapter.activeView.stopSensors();
                }
                adapter.activeView = this;
                if (adapter.callbacks != null) {
                    ((TorvoRoController) adapter.callbacks).onActiveViewChanged(this);
                }
            }

            sensorActive = true;
        }
    }

    /**
     * Only a page with a video URL whose slot image data is ready gets the video. The video view
     * then replaces the image and plays the file from the slot image's local file store. The
     * player is created once per video view.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupVideo() {
        videoView = container.findViewById(R.id.player_view);
        if (slot.data.videoUrl != null && slot.image != null && slot.image.isDataReady()) {
            videoView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.INVISIBLE);
            videoView.videoUrl = (slot.image != null ? slot.image.getFileStore() != null ? slot.image.getFileStore().filePath : null : null);
            videoView.host = this;
            if (videoView.player == null) {
                Objects.requireNonNull(LoggerHolder.getLogger());
                videoView.preferences = videoView.getContext().getSharedPreferences("NewsHelper.VideoNews", 0);
                videoView.setKeepContentOnPlayerReset(true);
                videoView.soundButton = videoView.findViewById(R.id.news_image_sound);
                videoView.player = new ExoPlayer.Builder(videoView.getContext()).build();
                // Sound defaults to on; a stored off preference mutes the player and shows the
                // sound-off icon.
                if (videoView.preferences.getBoolean("soundPreference", true)) {
                    videoView.soundButton.setImageResource(R.drawable.news_sound_on);
                } else {
                    videoView.soundButton.setImageResource(R.drawable.news_sound_off);
                    videoView.player.setVolume(0f);
                }
                videoView.player.addListener(new NewsPlayerListener(videoView));
                videoView.soundButton.setOnClickListener(v -> videoView.toggleSound());
                videoView.setPlayer(videoView.player);
                videoView.setControllerShowTimeoutMs(0);
                // A top safe-area inset pushes the sound button down by that amount.
                int topInset = ObstructionsHolder.INSTANCE.forActivity(activity).getSafeAreaFlow().getValue().getTop();
                if (topInset > 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) videoView.soundButton.getLayoutParams();
                    layoutParams.setMargins(layoutParams.leftMargin, topInset, layoutParams.rightMargin,
                            layoutParams.bottomMargin);
                    videoView.soundButton.setLayoutParams(layoutParams);
                }
                Uri uri = Uri.parse(videoView.videoUrl);
                ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(new DefaultDataSourceFactory(videoView.getContext(),
                        Util.getUserAgent(videoView.getContext(), "videoNewsPlayer")))
                        .createMediaSource(new MediaItem.Builder().setUri(uri).build());
                videoView.player.setMediaSource(source, true);
                videoView.player.prepare();
            }
            // Every touch goes to the gesture detector and is consumed, so taps reach TapListener
            // instead of the player view's own handling.
            videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }
    }

    /**
     * Clears the page's views and drawables, then recycles the held bitmap, which must not be
     * drawn afterwards.
     */
    public void release() {
        container.removeAllViews();
        imageView.setImageDrawable(null);
        secondaryImage.setImageDrawable(null);
        actionButton.setBackgroundDrawable(null);
        if (bitmapHolder[0] != null) {
            bitmapHolder[0].recycle();
        }
    }

    /**
     * Does nothing unless sensors are active; otherwise it unregisters and moves the image back to
     * its unshifted x.
     */
    public void stopSensors() {
        if (sensorActive) {
            sensorActive = false;
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            imageView.setX(baseX);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!sensorActive) {
            return;
        }

        // The gyroscope path reads the rotation rate about the device y axis in rad/s, and the
        // accelerometer path reads x acceleration in m/s². Each has its own dead zone: 0.005 and
        // 0.25.
        if (useGyroscope && event.sensor.getType() == Sensor.TYPE_GYROSCOPE) onGyroRotation(event.values[1], event.timestamp, 0.005f);
        else if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) onGyroRotation(event.values[0], event.timestamp, 0.25f);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public final void onGyroRotation(float rotationVal, long time, float threshold) {
        if (lastSensorTime != 0 && Math.abs(rotationVal) > threshold) {
            // Integrates the reading over the time since the previous event: seconds times value
            // times 7.5 times 180/π. Example: 20 ms at 0.1 gives 0.02*0.1*7.5*57.3 ≈ 0.86 px. The
            // running sum is then clamped to ±maxOffset.
            float deltaX = (float) ((time - lastSensorTime) * 1.0E-9f * rotationVal * 7.5 * 180.0 / Math.PI);

            if (offsetX + deltaX > maxOffset) {
                offsetX = maxOffset;
            } else if(offsetX + deltaX < -maxOffset) {
                offsetX = -maxOffset;
            } else {
                offsetX += deltaX;
            }

            if (imageView != null) {
                imageView.setX(baseX + offsetX);
            }
        }

        // The time is recorded even for readings under the threshold, so the next delta never
        // spans the ignored interval.
        lastSensorTime = time;
    }

    /**
     * Polls item.ready every 500 ms on the main looper with no limit and then shows the image; an
     * item that never becomes ready keeps being polled.
     */
    public final void showWhenReady(ImageView view, PromoImageHandler item, boolean setSize) {
        final android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
        if (!item.ready) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!item.ready) {
                        mainHandler.postDelayed(this, 500);
                    } else {
                        showImage(view, item, setSize);
                    }
                }
            }, 500);
        } else {
            showImage(view, item, setSize);
        }
    }

    public final void showImage(ImageView view, PromoImageHandler item, boolean setSize) {
        // An item without usable data goes straight to the fallback.
        if (!item.isDataReady()) {
            showFallbackImage(view, setSize);
            return;
        }
        // setSize marks the secondary image. It gets constraint-matched width (0) and wrapped
        // height, pinned to the parent by the slot layout, with TOP_CENTER also covering any other
        // layout. container must be a ConstraintLayout.
        if (setSize) {
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.constrainHeight(view.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
            constraintSet.constrainWidth(view.getId(), 0);
            switch (slot.data.layout) {
                case CENTER_CENTER:
                    constraintSet.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    constraintSet.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    constraintSet.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    constraintSet.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    break;
                case BOTTOM_CENTER:
                    constraintSet.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    constraintSet.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    constraintSet.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    break;
                case TOP_CENTER:
                default:
                    constraintSet.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    constraintSet.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    constraintSet.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            }

            constraintSet.applyTo((ConstraintLayout) container);
        }

        // The bitmap is decoded on the network executor, and BitmapLoadTask returns to the UI
        // thread to show it.
        CoroutineExecutors.networkExecutor.execute(new BitmapLoadTask(this, item, setSize, view));
    }

    public final void showBitmap(ImageView view, Bitmap bitmap) {
        view.setImageBitmap(bitmap);
        // While slot image data is ready setupVideo shows the video, so the still image is kept
        // invisible.
        if (slot.image != null && slot.image.isDataReady()) {
            view.setVisibility(View.INVISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }


    public final void showFallbackImage(ImageView view, boolean setSize) {
        // Only the primary image gets the bundled picture, the hidden action button and the
        // cleared secondary image.
        if (!setSize) {
            if (activity != null) {
                int drawable;
                // Picks the _l variant when the selsaNixLandscapeMark resource is true and the
                // page is not landscape.
                if (activity.getResources().getBoolean(R.bool.selsaNixLandscapeMark) && !landscape) {
                    drawable = R.drawable.default_promo_creative_l;
                } else {
                    drawable = R.drawable.default_promo_creative;
                }
                BitmapDrawable bd = (BitmapDrawable) ContextCompat.getDrawable(activity, drawable);
                Bitmap bitmap = bd.getBitmap();
                // A portrait picture on a landscape page wraps its width and takes its scale
                // factor from a string resource; needsScaling then makes a WidthUpdateTask run.
                if (landscape && bitmap.getWidth() < bitmap.getHeight()) {
                    ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(view.getLayoutParams());
                    params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                    view.setLayoutParams(params);

                    scaleFactor = Float.parseFloat(activity.getString(R.string.selsaNixLandscapeScaleFactor));
                    needsScaling = true;
                }
                showBitmap(view, bd.getBitmap());
            }
            actionButton.setVisibility(View.GONE);
            try {
                secondaryImage.setImageBitmap(null);
            } catch (Throwable t) {
                Objects.requireNonNull(LoggerHolder.getLogger());
            }
            if (needsScaling) {
                android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
                mainHandler.post(new WidthUpdateTask(this, this));
            }
        }
        // The static flags map keeps the first setSize seen for each slot key. The first fallback
        // for a key, or one whose setSize differs from the stored value, rebinds and reloads the
        // promo; a repeat of the stored value does not. With false stored, a true rebinds without
        // updating the map, and a later false does not rebind.
        String key = slot.data.key;
        boolean valueChanged = true;
        if (TorvoRoController.flags.get(key) == null) {
            TorvoRoController.flags.put(key, setSize);
        } else if (TorvoRoController.flags.get(key) == setSize) {
            valueChanged = false;
        }
        if (valueChanged) {
            Objects.requireNonNull(LoggerHolder.getLogger());
            presenter.bind(promo, slot);
            presenter.loader.load(promo);
        }
    }

    public void setFullscreen(boolean fullscreen) {
        // Turned against the activity's fixed orientation the video fills the screen, cropping
        // its edges; otherwise it fits inside the page.
        if (videoView != null) {
            videoView.setResizeMode(fullscreen ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
    }

    /**
     * pause true marks the video paused, which stops setShown from resuming it. With a TextureView
     * surface it also swaps back to the still image, the button and the secondary image, but it
     * does not stop the player itself. pause false only stops playback and leaves videoPaused set.
     */
    public void pauseVideo(boolean pause) {
        if (videoView != null) {
            if (pause) {
                videoPaused = true;
                View surfaceView = videoView.getVideoSurfaceView();
                if (surfaceView instanceof TextureView) {
                    imageView.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                    if (slot.secondaryImage != null)
                        secondaryImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.INVISIBLE);
                }
            }
            else {
                videoView.setPlayWhenReady(false);
            }
        }
    }

}
