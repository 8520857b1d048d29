/*
 * Provides many single-method callback interfaces from one class. The int b set at construction
 * chooses the branch in apply, invoke, fromBundle and getConstructor, and every other override
 * ignores it. The class also carries static helpers that build strings and maps.
 */
package androidx.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.v4_2;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.source.MediaParserExtractorAdapter;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.android.gms.internal.ads.zzhvt;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.ironsource.q9_2;

import events.Event;
import extraction.BaseExtractor;
import transition.Transition;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class i_2 implements source.SourceFactory.Listener, source.SourceListener,
        MediaCodecSelector, callback.Listener, Bundleable.Creator, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier,
        ExtractorsFactory, ProgressiveMediaExtractor.Factory, ComponentRegistrarProcessor, dispatch.EventSource.EventListener,
        supply.Supplier2, observer.Listener, extraction.ChunkSource.Listener.Callback, Transition.Hook {

    // Selects which of the shared implementations is used.
    public final int b;

    /**
     * The three Event.Factory constructors below fix b at 20, 19 and 18, and their arguments go
     * unused.
     */
    public i_2(int mode) {
        this.b = mode;
    }

    /**
     * Appends to the caller's builder and returns all of its contents, not only the appended part.
     * For example, a builder holding "n=" with g(5, "px", builder) gives "n=5px".
     */
    public static String g(int value, String text, StringBuilder builder) {
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    /**
     * Uses the list's own toString, so a list of 1 and 2 followed by ';' appends "[1, 2];".
     */
    public static String i(StringBuilder builder, List list, char c) {
        builder.append(list);
        builder.append(c);
        return builder.toString();
    }

    public static String h(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static long d() {
        return new Date().getTime();
    }

    /**
     * Builds a two-entry map. If both keys are equal, the second value replaces the first and the
     * map holds one entry.
     */
    public static HashMap k(String firstKey, String firstValue, String secondKey, String secondValue) {
        HashMap hashMap = new HashMap<>();
        hashMap.put(firstKey, firstValue);
        hashMap.put(secondKey, secondValue);
        return hashMap;
    }

    /**
     * Adds extra and offset to the value that zzhvt.zzA returns for value.
     */
    public static int c(int value, int extra, int offset) {
        return zzhvt.zzA(value) + extra + offset;
    }

    /**
     * Does the same thing for every b.
     */
    @Override
    public void accept(Object obj) {
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysLoaded();
    }

    @Override
    public Object apply(Object obj) {
        // Only b equal to 7 takes the b_2 route. Any other mode, including those never meant for
        // apply, falls through to AppLovinNativeAdImpl.u.
        switch (b) {
            case 7:
                return com.applovin.impl.sdk.ad.b_2.F((v4_2) obj);
            default:
                return AppLovinNativeAdImpl.u((v4_2) obj);
        }
    }

    @Override
    public void invoke(Object obj) {
        switch (b) {
            // Mode 1 expects a player listener. In the other branches, getClass only throws
            // NullPointerException when obj is null and otherwise has no effect.
            case 1:
                ((androidx.media3.common.j0_2.c_2) obj).onRenderedFirstFrame();
                return;
            case 18:
                ((Event) obj).getClass();
                return;
            case 19:
                ((Event) obj).getClass();
                return;
            default:
                ((Event) obj).getClass();
                return;
        }
    }

    @Override
    public void b(Transition.Listener listener, Transition changed, boolean reversed) {
        listener.onTransitionPause(changed);
    }

    @Override // com.google.android.exoplayer2.source.ProgressiveMediaExtractor.Factory
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return new MediaParserExtractorAdapter(playerId);
    }

    /**
     * Interleaves the numbers with the strings. f(3, 4, "a", "b", "c") returns "a3b4c".
     */
    public static String f(int first, int second, String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString();
    }

    public static String e(int first, int second, String prefix, String middle) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).toString();
    }

    /**
     * Passes the exception to q9_2.d().a and then returns a new builder that starts with text.
     */
    public static StringBuilder j(Exception exception, String text) {
        q9_2.d().a(exception);
        return new StringBuilder(text);
    }

    @Override
    public Object a(Object obj) {
        // Throws ClassCastException if obj is not a String.
        return (String) obj;
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        switch (b) {
            case 9:
                // The rating type stored in the bundle must be 0. A missing type reads as -1 and
                // fails the assertion. If the rated flag is false, an unrated HeartRating is
                // returned, and the heart flag is read only when the rated flag is true.
                String key = HeartRating.e;
                Assertions.checkArgument(bundle.getInt(Rating.b, -1) == 0);
                return bundle.getBoolean(HeartRating.e, false) ? new HeartRating(bundle.getBoolean(HeartRating.f, false)) : new HeartRating();
            default:
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(TrackGroupArray.d);
                // A bundle without the track-group list gives an empty TrackGroupArray instead of
                // failing.
                if (parcelableArrayList == null) {
                    return new TrackGroupArray();
                }
                return new TrackGroupArray((TrackGroup[]) BundleableUtil.fromBundleList(TrackGroup.CREATOR, parcelableArrayList).toArray(new TrackGroup[0]));
        }
    }

    @Override
    public Object get() {
        // Always returns the same fixed message, which names the three accepted resource kinds.
        return "ResourceSource don't found. Set one of: base64, url, payload";
    }

    @Override // com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        switch (b) {
            case 10:
                int[] flags = DefaultExtractorsFactory.o;
                // Calls the static isAvailable by reflection. Boolean.TRUE.equals treats a null or
                // false result as unavailable, and then null is returned instead of a constructor.
                if (Boolean.TRUE.equals(Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]))) {
                    // Returns the constructor that takes a single int.
                    return Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                }
                return null;
            default:
                // Any mode other than 10 asks for the no-argument constructor, which throws
                // ClassNotFoundException when that class is absent.
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(BaseExtractor.class).getConstructor(new Class[0]);
        }
    }

    @Override // androidx.media3.exoplayer.mediacodec.MediaCodecSelector
    public List getDecoderInfos(String mimeType, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        return androidx.media3.exoplayer.mediacodec.p_2.a(mimeType, secure, tunneling);
    }

    @Override // com.google.firebase.components.ComponentRegistrarProcessor
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's components unchanged.
        return componentRegistrar.getComponents();
    }

    public i_2(Event.Factory factory) {
        this.b = 20;
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        // Delegates to b_2.a and passes this factory along with the URI and map.
        return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        // Each call creates a new array that holds a single new Ogg extractor.
        return new Extractor[]{new OggExtractor()};
    }

    public i_2(Event.Factory factory, int index) {
        this.b = 19;
    }

    public i_2(Event.Factory factory, String name) {
        this.b = 18;
    }
}
