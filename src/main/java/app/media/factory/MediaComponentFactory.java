/*
 * A single final class that implements several unrelated callback and factory interfaces, with
 * behaviour chosen by an int `type` fixed at construction. Only the two bundle-restoring methods
 * read `type`; every other method acts the same for all instances. Fourteen shared instances cover
 * the type values 0 to 13. onRequest sets a static flag on MediaPlayerController that all
 * instances share, and the extractor methods build new objects on each call.
 */
package app.media.factory;

import android.net.Uri;
import android.os.Bundle;

import coil.EventListener;

import com.applovin.impl.dh_2;
import com.applovin.impl.i8_2;
import com.applovin.impl.kf_2;
import com.applovin.impl.m2_2;
import com.applovin.impl.m8_2;
import com.applovin.impl.mw_2;
import com.applovin.impl.p4_2;
import com.applovin.impl.qo_2;
import com.applovin.impl.u00;
import com.applovin.impl.y6_2;
import com.applovin.impl.z6_2;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverrides;
import com.google.android.exoplayer2.video.VideoSize;

import io.bidmachine.AdProcessCallback;
import io.bidmachine.Executable;

import java.util.Map;
import java.util.UUID;

import app.player.DrmCallbackWrapper;
import app.player.MediaPlayerController;

public final class MediaComponentFactory
	implements EventListener.b_2,
	m2_2.a_2,
	m8_2,
	p4_2,
	z6_2.b_2,
	Bundleable.Creator,
	ProgressiveMediaExtractor.Factory,
	DrmCallbackWrapper.KeyRequestObserver,
	Executable {

	/**
	 * One shared instance per type value from 0 to 13, so callers pick a variant to pick a restore
	 * path. For example, VARIANT_7.fromBundle restores a Timeline.Window.
	 */
	public static final MediaComponentFactory VARIANT_0 = new MediaComponentFactory(0);
	public static final MediaComponentFactory VARIANT_1 = new MediaComponentFactory(1);
	public static final MediaComponentFactory VARIANT_2 = new MediaComponentFactory(2);
	public static final MediaComponentFactory VARIANT_3 = new MediaComponentFactory(3);
	public static final MediaComponentFactory VARIANT_4 = new MediaComponentFactory(4);
	public static final MediaComponentFactory VARIANT_5 = new MediaComponentFactory(5);
	public static final MediaComponentFactory VARIANT_6 = new MediaComponentFactory(6);
	public static final MediaComponentFactory VARIANT_7 = new MediaComponentFactory(7);
	public static final MediaComponentFactory VARIANT_8 = new MediaComponentFactory(8);
	public static final MediaComponentFactory VARIANT_9 = new MediaComponentFactory(9);
	public static final MediaComponentFactory VARIANT_10 = new MediaComponentFactory(10);
	public static final MediaComponentFactory VARIANT_11 = new MediaComponentFactory(11);
	public static final MediaComponentFactory VARIANT_12 = new MediaComponentFactory(12);
	public static final MediaComponentFactory VARIANT_13 = new MediaComponentFactory(13);

	/** Selects which result the bundle-based creator methods return. */
	public final int type;


	/**
	 * The value is not range-checked. Any value outside the switch cases takes the default branch
	 * in both bundle methods, so type 0 or 13 restores a VideoSize in fromBundle and calls qo_2.b
	 * in a(Bundle).
	 */
	public MediaComponentFactory(int type) {
		this.type = type;
	}


	@Override public void a_6() {
		u00.a();
	}

	/**
	 * The uuid and request bytes are ignored. Each call only sets a static flag, and nothing here
	 * ever clears it again.
	 */
	@Override public void onRequest(UUID uuid, byte[] bytes) {
		MediaPlayerController.sCookiePolicySet = true;
	}

	/**
	 * Only type 1 takes the dh_2 branch, so even VARIANT_6, which fromBundle routes to
	 * ClippingConfiguration, goes to qo_2.b here.
	 */
	@Override public m2_2 a(Bundle bundle) {
		return switch (type) {
			case 1 -> dh_2.d(bundle);
			default -> qo_2.b(bundle);
		};
	}

	@Override public i8_2[] a() {
		return kf_2.h();
	}

	/**
	 * Passes this factory itself, along with the uri and map, to mw_2.a.
	 */
	@Override public i8_2[] a(Uri uri, Map map) {
		return mw_2.a(this, uri, map);
	}

	/**
	 * The cast is unchecked, so a listener of another type throws ClassCastException; execute
	 * below has the same rule.
	 */
	@Override public void accept(Object listener) {
		((y6_2.a_2) listener).a();
	}

	/**
	 * Returns a new adapter on every call, so extractor state is never shared between sources.
	 */
	@Override public ProgressiveMediaExtractor createProgressiveMediaExtractor() {
		return new MediaParserExtractorAdapter();
	}

	@Override public void execute(Object callback) {
		((AdProcessCallback) callback).processFillAd();
	}

	/**
	 * Types 6, 7, 9 and 10 map to the listed classes; every other type, such as 8 or 11, restores
	 * a VideoSize.
	 */
	@Override public Bundleable fromBundle(Bundle bundle) {
		return switch (type) {
			case 6 -> MediaItem.ClippingConfiguration.a(bundle);
			case 7 -> Timeline.Window.a(bundle);
			case 9 -> TrackGroupArray.a(bundle);
			case 10 -> TrackSelectionOverrides.TrackSelectionOverride.a(bundle);
			default -> VideoSize.a(bundle);
		};
	}
}
