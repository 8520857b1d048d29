/*
 * Hosts the video ad. It builds an ExoPlayer with a controller-less PlayerView, a shared
 * VideoCache, an overlay and a QuartileTracker, and wires player callbacks, touch and close
 * handling back to itself. PlayerEventListener drives the countdown, end card and start events,
 * while onPause and onResume save and restore the playback position and halt or resume the
 * quartile timer. savedPosition is the shared state: -1 before any pause, the paused position
 * afterwards, and the full duration once playback ends. close sends the closed event, and release
 * then tears down the player under a lock.
 */
package videorenderer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import baseview.BaseRendererView;
import baseview.CloseButtonPosition;
import bridge.BridgeListener;
import bridge.JsBridge;
import callbacks.RendererCallbacks;
import config.AdConfig;
import app.deeplink.DeepLinkRouter;
import ads.bridge.VideoEvent;
import overlay.OverlayControls;
import overlay.OverlayListener;
import renderer.CreativeMetadata;
import session.AdSessionWrapper;

public class VideoRendererView extends BaseRendererView implements OverlayListener, BridgeListener {
	public Logger logger = LoggerFactory.getLogger("AcmeInvRen");

	public PlayerView playerView;
	public Lock lock = new ReentrantLock();
	public SimpleExoPlayer player;
	public VideoCache cache;
	public QuartileTracker tracker;
	public DeepLinkRouter uriHandler;
	public MediaSource mediaSource;
	public boolean sourceReady;
	public long savedPosition = -1;
	public OverlayControls overlay;
	public boolean finished = false;

	public AtomicBoolean released = new AtomicBoolean(false);
	public WeakReference<Activity> activityRef = new WeakReference<>(null);
	public RendererCallbacks callbacks;

	public VideoRendererView(@NonNull Context context, AdConfig adConfig, RendererCallbacks callbacks) {
		super(context, null);

		if (context instanceof Activity) {
			this.activityRef = new WeakReference<>((Activity) context);
		}

		this.callbacks = callbacks;
		this.uriHandler = new JsBridge(this);

		AdSessionWrapper session = new AdSessionWrapper(adConfig);

		// The tracker takes the activity at construction; if the context is not an Activity, its
		// reference is empty and events are dropped until onContextChanged supplies one.
		tracker = new QuartileTracker(session, this.activityRef.get());

		player = new SimpleExoPlayer.Builder(this.getContext()).build();
		player.setPlayWhenReady(true);
		player.addListener(new PlayerEventListener(this));

		playerView = (new PlayerView(this.getContext()));
		playerView.setPlayer(this.player);
		playerView.setUseController(false);
		playerView.setOnTouchListener(new PlayerTouchListener(this));

		this.addView((View) playerView);

		Activity activity = this.activityRef.get();

		// The cache is created once per process from the first view's activity, and every later
		// view reuses it.
		if (VideoCache.instance == null) {
			VideoCache.instance = new VideoCache(activity);
		}

		this.cache = VideoCache.instance;

		overlay = new OverlayControls(this, context);
		showCloseButton(CloseButtonPosition.TOP_RIGHT, true);
		// Closing asks for confirmation first
		setCloseButtonListener(v -> new AlertDialog.Builder(context)
			.setPositiveButton(android.R.string.ok, new CloseDialogListener(this))
			.setNegativeButton(android.R.string.cancel, null)
			.show());
	}

	public static final int DEFAULT_VALUE = 0;

	@Override
	public void release() {
		released.set(true);

		lock.lock();
		try {
			if (player != null) {
				player.stop();
				player.release();
				// Nulling the player makes the null checks in the other methods skip it, and a
				// second release leaves the player alone.
				player = null;
			}
			if (tracker != null) {
				tracker.ticker.stop();
			}
		} finally {
			lock.unlock();
		}
	}

	@Override
	public void onContextChanged(Context context) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			this.activityRef = new WeakReference<>(activity);
			// The tracker keeps its own reference, so both must be replaced for events to post to
			// the new activity.
			this.tracker.activityRef = new WeakReference<>(activity);
		}
	}

	@Override
	public void onViewOnTop() {
		if (playerView != null) {
			playerView.setVisibility(GONE);
		}

		QuartileTracker tracker = VideoRendererView.this.tracker;
		tracker.dispatchEvent(VideoEvent.VIDEO_VIEW_ON_TOP);
	}

	@Override
	public void callMethod(String method) {

		logger.debug("e method->" + method);
		Uri uriMethod = Uri.parse(method);

		if (uriMethod != null) {
			String scheme = uriMethod.getScheme();

			// The scheme must be video in any letter case. Routing errors are logged and
			// swallowed, while any other scheme throws.
			boolean isValidUri = ("VIDEO".equalsIgnoreCase(scheme)) ||
				("video".equalsIgnoreCase(scheme));

			if (isValidUri) {
				try {
					uriHandler.route(uriMethod);
				} catch (NoSuchMethodException | UnsupportedEncodingException networkException) {
					logger.error(networkException.getMessage());
				}
				return;
			}

		}
		throw new RuntimeException("Method not a valid Uri: " + uriMethod.toString());
	}

	@Override
	public void loadContent(String method) {
	}

	@Override
	public View getAdView() {
		return playerView;
	}

	@Override
	public CreativeMetadata getCreativeMetadataContext() {
		// After release, both values fall back to 0.
		return new CreativeMetadata(
			player != null ? (float) player.getDuration() : 0.0F,
			player != null ? player.getVolume() : 0F);

	}

	@Override
	public boolean isVideoRenderer() {
		return true;
	}

	@Override
	public Map<View, FriendlyObstructionPurpose> getFriendlyObstructions() {
		HashMap<View, FriendlyObstructionPurpose> hashMap = new HashMap();
		Map<View, FriendlyObstructionPurpose> map = super.getFriendlyObstructions();
		hashMap.putAll(map);

		HashMap<View, FriendlyObstructionPurpose> overlayMap = new HashMap<>();
		overlayMap.put(overlay.countdown, FriendlyObstructionPurpose.OTHER);
		overlayMap.put(overlay.controls, FriendlyObstructionPurpose.VIDEO_CONTROLS);
		// Overlay entries go in last, so they replace any entry the base class gave for the same
		// view.
		hashMap.putAll(overlayMap);

		return hashMap;
	}

	public final void close() {
		if (tracker != null) {
			// The closed event is queued before release tears down the player and the timer.
			tracker.dispatchEvent(VideoEvent.VIDEO_CLOSED);
		}

		release();
	}

	public final boolean isEnded() {
		// True only once STATE_ENDED has set savedPosition to the duration, and false after
		// release.
		return player != null && (savedPosition >= player.getDuration());
	}

	@Override
	public void onPause() {
		// Only a playing video that has not ended is paused; the position is saved so onResume can
		// seek back to it.
		if (player != null && player.getPlayWhenReady() && !isEnded()) {
			playerView.onPause();
			savedPosition = player.getCurrentPosition();
			player.setPlayWhenReady(false);
			overlay.countdown.timer.stop();

			long quartile = tracker.duration / 4;

			tracker.logger.debug("Elapsed time is {} millis", tracker.ticker.getElapsedTime());

			// The quartile ticker is halted while paused and resumed in onResume.
			tracker.ticker.stop();

			tracker.dispatchEvent(VideoEvent.VIDEO_PAUSED);
		}
	}

	@Override
	public void onResume() {
		// savedPosition must be positive, so a view that was never paused (-1) or was paused at
		// position 0 does not resume here; a finished view also stays stopped.
		if (player != null
			&& savedPosition > 0
			&& !isEnded()
			&& !finished
		) {
			playerView.onResume();
			// Seeking before setting playWhenReady restarts from the saved point, and the next
			// STATE_READY restarts the countdown from the time left.
			player.seekTo(savedPosition);
			player.setPlayWhenReady(true);

			long quartile = tracker.duration / 4;

			tracker.logger.debug("Elapsed time is {} millis", tracker.ticker.getElapsedTime());

			tracker.ticker.resume();

			tracker.dispatchEvent(VideoEvent.VIDEO_RESUMED);
		}
	}

}
