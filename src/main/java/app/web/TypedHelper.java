/*
 * Combines player, view, billing and version-lookup callback roles in one class, whose final kind
 * field is fixed at construction and picks the branch taken by fromBundle, get, invoke and
 * createExtractors_3. The remaining interface methods do not branch on kind and mostly forward to
 * one helper call. Two constructors take kind from the caller, while the other two fix it at 21 or
 * 22 whatever their arguments. The static methods share no state with instances and cover guarded
 * task execution, reason labels, reading a stored length, and string or number assembly.
 */
package app.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import billing.PromoHost;

import cache.MetadataStore;
import cache.MintegralLoader;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.util.BundleUtil;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzdt;
import com.google.android.gms.internal.atv_ads_framework.zzcv;
import com.google.common.collect.ImmutableList;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.inmobi.media.wa_2;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.fi.Function;
import com.vungle.ads.internal.ui.AdActivity;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import media.MediaInfo;

import playback.PlaybackListener;

import source.ValueSource;

import supply.ObjectSupplier;

import task.TaskCallback;

public final class TypedHelper implements WebLoader.Listener,
        ListenerSet.Event, Bundleable.Creator,
        ExtractorsFactory, LibraryVersionComponent.VersionExtractor, Function, OnApplyWindowInsetsListener, ObjectSupplier, PromoHost.BillingCallback, ValueSource {
    /**
     * Set once by a constructor and compared against 4, 5, 6, 8 and 17 in the switching methods;
     * every other value takes each default branch.
     */
    public final int kind;

    /**
     * Hands any Throwable, Errors included, to onError and swallows whatever onError throws, so
     * this method never throws; even a null callback ends quietly after both calls fail.
     */
    public static void runSafely(TaskCallback taskCallback) {
        try {
            taskCallback.run();
        } catch (Throwable error) {
            try {
                taskCallback.onError(error);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Maps reason codes 1 through 11 to fixed labels, for example 3 gives "clickthrough" and 9
     * gives "repeat".
     */
    public static String reasonName(int reason) {
        switch (reason) {
            case 1:
                return "external";
            case 2:
                return "interaction";
            case 3:
                return "clickthrough";
            case 4:
                return "playlist";
            case 5:
                return "viewable";
            case 6:
                return "settingsInteraction";
            case 7:
                return "related-interaction";
            case 8:
                return "autostart";
            case 9:
                return "repeat";
            case 10:
                return "related-auto";
            case 11:
                return "unknown";
            default:
                // Any other code, 0 and negatives included, ends here, and throwing null raises a
                // NullPointerException.
                throw null;
        }
    }

    /**
     * The argument must be a MetadataStore or the cast throws ClassCastException; a missing
     * "exo_len" entry yields -1.
     */
    public static long contentLength(MintegralLoader metadata) {
        byte[] bytes = ((MetadataStore) metadata).values.get("exo_len");
        // The first eight bytes are read as a big-endian long, so {0,0,0,0,0,0,4,0} yields 1024;
        // an entry shorter than eight bytes throws BufferUnderflowException.
        return bytes != null ? ByteBuffer.wrap(bytes).getLong() : -1L;
    }

    public static int computeSize(int tag, int first, int second, int third) {
        // Adds the three counts to whatever zzcv.zzx returns for tag, and the sum wraps on int
        // overflow.
        return zzcv.zzx(tag) + first + second + third;
    }

    public static Object fromEnd(int offset, List list) {
        // Indexes back from the end: with five elements, offset 1 gives index 4 and offset 2 gives
        // index 3; offset 0 or one above the size throws IndexOutOfBoundsException.
        return list.get(list.size() - offset);
    }

    public static String joinIntString(int number, String text) {
        // For 7 and "px" the result is "7px", and a null text becomes "null".
        return number + text;
    }

    public static String joinStrings(String first, String second, String third) {
        return first + second + third;
    }

    public static StringBuilder buildMessage(int number, String first, String second, String third, String suffix) {
        // The number is appended after the three strings, not first as in the parameter order: 42,
        // "a", "b", "c", "!" builds "abc42!"; a null first throws NullPointerException.
        return new StringBuilder(first).append(second).append(third).append(number).append(suffix);
    }

    public static void putCurrentTime(Bundle bundle, String key) {
        // Stores the currentTimeMillis() value of the object zzt.zzk() returns, replacing any
        // earlier value under the same key.
        bundle.putLong(key, zzt.zzk().currentTimeMillis());
    }

    public static void addPair(String first, String second, ArrayList list) {
        list.add(new Pair(first, second));
    }

    /**
     * The tag, though last here, is passed first to zzdt.zzc; a null value becomes "null" through
     * String.valueOf, but a null prefix makes concat throw.
     */
    public static void logConcat(String value, String prefix, String tag) {
        zzdt.zzc(tag, prefix.concat(String.valueOf(value)));
    }

    public static int multiplyAdd(int factor, int multiplier, int first, int second) {
        // Uses int arithmetic, so 3, 4, 1, 2 gives 15 and large products wrap.
        return (factor * multiplier) + first + second;
    }

    public TypedHelper(int kind) {
        this.kind = kind;
    }

    @Override // app.web.WebLoader.Listener
    public void onEvent(WebLoader.WebEvent webEvent, String message) {
        int ignore = WebLoader.defaultFlag;
    }

    @Override // com.smaato.sdk.core.util.fi.Function
    public Object apply(Object obj) {
        // Any input other than a UrlQuerySanitizer.ParameterValuePair fails the cast with
        // ClassCastException before TextUtils.a runs.
        return TextUtils.a((UrlQuerySanitizer.ParameterValuePair) obj);
    }

    @Override // billing.PromoHost.BillingCallback
    public void onBillingResult(com.android.billingclient.api.a_2 result, List list) {
        wa_2.b(result, list);
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors_2(Uri uri, Map map) {
        int currentKind = this.kind;
        // Passes this object as the factory, together with the uri and map, to b_2.a.
        return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
    }

    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String extract(Object obj) {
        // The argument must be a Context; targetSdkVersion comes back as decimal text, so 34 gives
        // "34", and a null ApplicationInfo gives an empty string.
        ApplicationInfo applicationInfo = ((Context) obj).getApplicationInfo();
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override // com.google.android.exoplayer2.Bundleable.Creator
    public Bundleable fromBundle(Bundle bundle) {
        // Kind 5 restores a PlaybackException from the bundle; every other kind rebuilds a
        // timeline.
        switch (this.kind) {
            case 5:
                return new PlaybackException(bundle);
            default: {
                Timeline timeline = Timeline.EMPTY;
                // Window and period lists are decoded from binders stored under Timeline.b and
                // Timeline.c, each with the matching CREATOR.
                ImmutableList windows = Timeline.a(Timeline.Window.CREATOR,
                        BundleUtil.getBinder(bundle, Timeline.b));
                ImmutableList periods = Timeline.a(Timeline.Period.CREATOR,
                        BundleUtil.getBinder(bundle, Timeline.c));
                int[] shuffledWindowIndices = bundle.getIntArray(Timeline.d);
                if (shuffledWindowIndices == null) {
                    // default to the natural window order
                    int size = windows.size();
                    // With three windows and no stored order, the array becomes {0, 1, 2}.
                    shuffledWindowIndices = new int[size];
                    for (int i = 0; i < size; i++) {
                        shuffledWindowIndices[i] = i;
                    }
                }
                return new Timeline.RemotableTimeline(windows, periods, shuffledWindowIndices);
            }
        }
    }

    @Override
    public Object get() {
        // The result type depends on kind: 17 returns the current year as a boxed Integer, and any
        // other kind returns a fixed message String.
        switch (this.kind) {
            case 17: {
                Calendar calendar;
                try {
                    // Creation is retried with Locale.US, then with GMT and Locale.US, each
                    // attempt only after the previous one threw.
                    calendar = Calendar.getInstance();
                } catch (Throwable error) {
                    try {
                        calendar = Calendar.getInstance(Locale.US);
                    } catch (Throwable fallbackError) {
                        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.US);
                    }
                }
                return calendar.get(Calendar.YEAR);
            }
            default:
                return "ColorSource don't found. Set one of: color, gradient";
        }
    }

    @Override // com.google.android.exoplayer2.util.ListenerSet.Event
    public void invoke(Object obj) {
        // Kinds 4 and 6 both report a rendered first frame to a Player.Listener; the default
        // branch throws ClassCastException for a non-PlaybackListener and NullPointerException for
        // null.
        switch (this.kind) {
            case 4:
                ((Player.Listener) obj).onRenderedFirstFrame();
                return;
            case 6:
                ((Player.Listener) obj).onRenderedFirstFrame();
                return;
            default:
                // cast and null check only
                ((PlaybackListener) obj).getClass();
                return;
        }
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return AdActivity.a(view, insets);
    }

    /**
     * All three arguments are discarded and kind becomes 22, so fromBundle builds a timeline, get
     * returns the message, and createExtractors_3 yields a WavExtractor.
     */
    public TypedHelper(int type, long time, PlaybackListener.EventInfo eventInfo) {
        this.kind = 22;
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors_3() {
        // Each call builds a new one-element array: kind 8 gets a FlacExtractor, and every other
        // kind gets a WavExtractor.
        switch (this.kind) {
            case 8:
                return new Extractor[]{new FlacExtractor()};
            default:
                return new Extractor[]{new WavExtractor()};
        }
    }

    /**
     * Only kind is kept; the event info and value are not stored.
     */
    public TypedHelper(PlaybackListener.EventInfo eventInfo, Object value, int kind) {
        this.kind = kind;
    }

    /**
     * Kind becomes 21 whatever is passed, so every switch takes its default branch.
     */
    public TypedHelper(PlaybackListener.EventInfo eventInfo, MediaInfo mediaInfo, int kind) {
        this.kind = 21;
    }

}
