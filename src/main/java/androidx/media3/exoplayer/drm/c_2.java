/*
 * A single class implements many one-method callback interfaces, and the int code b, fixed at
 * construction, decides what runs in the methods that switch on it. accept, acquireExoMediaDrm,
 * both apply methods and test ignore the code and always forward to one fixed target. fromBundle,
 * get, invoke(Object), evaluate and createExoExtractors() branch on it. The three EventTime
 * constructors drop their other arguments and keep only a code. The static helpers a to g touch no
 * instance state.
 */
package androidx.media3.exoplayer.drm;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import callbacks.CallbackSet;

import com.applovin.impl.q2_2;
import com.applovin.impl.v4_2;
import com.bytedance.sdk.component.adexpress.dynamic.ex.so_2;
import com.explorestack.protobuf.e1_2;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ts.Ac4Extractor;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.ColorInfo;
import com.smaato.sdk.core.dnsbasedresource.ExpirationBasedDnsResourceCache;
import com.smaato.sdk.core.util.fi.BiFunction;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.ad.VerificationResourceMapper;
import com.smaato.sdk.video.vast.model.Verification;

import events.EventList;

import extraction.ExtractorCreator;
import extraction.MediaExtractor;

import function.Function;

import io.bidmachine.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import mediaload.LoadEventInfo;
import mediaload.MediaLoadData;

import mediautil.Consumer;
import mediautil.Logger;

import playback.PlaybackException;
import playback.PlaybackTimeoutException;

import playbacklisteners.PlaybackListener;

import player.PlayerImpl;

import subtitle.SubtitleParser;

import supply.Supplier2;

public final class c_2 implements Consumer, ExoMediaDrm.Provider, Function, Bundleable.Creator,
        ListenerSet.IterationFinishedEvent, ExtractorsFactory, Id3Decoder.FramePredicate, Predicate, BiFunction,
        EventList.Event, CallbackSet.Callback, Supplier2, ExtractorCreator {
    /**
     * Type code read by the switching methods; it is final, so one instance always takes the same
     * branches.
     */
    public final int b;

    /**
     * Stores the code unchecked; a code matching no case takes each switch's default branch, so
     * fromBundle, for example, builds a ColorInfo.
     */
    public c_2(int type) {
        this.b = type;
    }

    // Narrows to int, failing when the value does not fit.
    public static int a(long value) {
        int result = (int) value;
        if (value != result) {
            throw new ArithmeticException();
        }
        return result;
    }

    /**
     * Indexes from the end: offset 1 yields the last element and offset size the first; offset 0
     * or above size makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public static Object b(int offset, ArrayList list) {
        return list.get(list.size() - offset);
    }

    /**
     * Mutates the caller's builder by appending the interned string, then returns the builder's
     * whole contents, not just s; a null s throws NullPointerException from intern.
     */
    public static String c(String s, StringBuilder builder) {
        builder.append(s.intern());
        return builder.toString();
    }

    public static Iterator d(e1_2 message) {
        return message.h().entrySet().iterator();
    }

    /**
     * The prefix comes first in the logged text: e(3, "count=") logs count=3.
     */
    public static void e(int value, String prefix) {
        Logger.log(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null s matches a null value from ZYk().
     */
    public static boolean f(so_2 element, String s) {
        return TextUtils.equals(element.kkU().ZYk(), s);
    }

    // Maps an AdPauseReason constant name to its code.
    public static int g(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("INTERACTION")) {
            return 1;
        }
        if (name.equals("CLICK_THROUGH")) {
            return 2;
        }
        if (name.equals("VIEWABLE")) {
            return 3;
        }
        if (name.equals("EXTERNAL")) {
            return 4;
        }
        if (!name.equals("UNKNOWN")) {
            throw new IllegalArgumentException("No enum constant com.jwplayer.pub.api.events.AdPauseReason.".concat(name));
        }
        return 5;
    }

    /**
     * Fires drmKeysRestored on the dispatcher passed in, whatever the code.
     */
    @Override
    public final void accept(Object obj) {
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
    }

    @Override
    public final ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        return FrameworkMediaDrm.b(uuid);
    }

    @Override
    public final Object apply(Object obj) {
        return q2_2.x((v4_2) obj);
    }

    // ExtractorsFactory.createExtractors(Uri, Map); its signature clashes with ExtractorCreator's.
    public final Extractor[] createExoExtractors(Uri uri, Map map) {
        int type = this.b;
        return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map);
    }

    @Override
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        switch (this.b) {
            case 10:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final ExtractorCreator experimentalSetCodecsToParseWithinGopSampleDependencies(int codecFlags) {
        return this;
    }

    @Override
    public final ExtractorCreator experimentalSetTextTrackTranscodingEnabled(boolean enabled) {
        return this;
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        switch (this.b) {
            case 5:
                return new DeviceInfo(bundle.getInt(DeviceInfo.b, 0), bundle.getInt(DeviceInfo.c, 0), bundle.getInt(DeviceInfo.d, 0));
            case 6:
                MediaItem.ClippingConfiguration clippingConfiguration = MediaItem.ClippingConfiguration.UNSET;
                return new MediaItem.ClippingConfiguration.Builder().setStartPositionMs(bundle.getLong(MediaItem.ClippingConfiguration.b, clippingConfiguration.startPositionMs)).setEndPositionMs(bundle.getLong(MediaItem.ClippingConfiguration.c, clippingConfiguration.endPositionMs)).setRelativeToLiveWindow(bundle.getBoolean(MediaItem.ClippingConfiguration.d, clippingConfiguration.relativeToLiveWindow)).setRelativeToDefaultPosition(bundle.getBoolean(MediaItem.ClippingConfiguration.e, clippingConfiguration.relativeToDefaultPosition)).setStartsAtKeyFrame(bundle.getBoolean(MediaItem.ClippingConfiguration.f, clippingConfiguration.startsAtKeyFrame)).buildClippingProperties();
            case 11:
                // AdGroup keys without explicit defaults read 0 or false when absent, and the
                // three null arrays are replaced by empty ones before the constructor runs.
                long timeUs = bundle.getLong(AdPlaybackState.AdGroup.b);
                int count = bundle.getInt(AdPlaybackState.AdGroup.c);
                int originalCount = bundle.getInt(AdPlaybackState.AdGroup.i);
                ArrayList uriList = bundle.getParcelableArrayList(AdPlaybackState.AdGroup.d);
                int[] states = bundle.getIntArray(AdPlaybackState.AdGroup.e);
                long[] durationsUs = bundle.getLongArray(AdPlaybackState.AdGroup.f);
                long contentResumeOffsetUs = bundle.getLong(AdPlaybackState.AdGroup.g);
                boolean isServerSideInserted = bundle.getBoolean(AdPlaybackState.AdGroup.h);
                return new AdPlaybackState.AdGroup(timeUs, count, originalCount, states == null ? new int[0] : states,
                        uriList == null ? new Uri[0] : (Uri[]) uriList.toArray(new Uri[0]),
                        durationsUs == null ? new long[0] : durationsUs, contentResumeOffsetUs, isServerSideInserted);
            default:
                return new ColorInfo(bundle.getInt(ColorInfo.c, -1), bundle.getInt(ColorInfo.d, -1), bundle.getInt(ColorInfo.e, -1), bundle.getByteArray(ColorInfo.f));
        }
    }

    @Override
    public final Object get() {
        switch (this.b) {
            case 24:
                return AdRequest.c();
            default:
                return "Not all BrokenCreativeDetector algorithms were applied, check if the algorithms are specified correctly";
        }
    }

    @Override
    public final void invoke(Object obj, FlagSet flagSet) {
    }

    @Override
    public final ExtractorCreator setSubtitleParserFactory(SubtitleParser.Factory subtitleParserFactory) {
        return this;
    }

    @Override
    public final boolean test(Object obj) {
        return ExpirationBasedDnsResourceCache.b((Map) obj);
    }

    /**
     * Ignores both arguments and always uses code 21, which no switch here names, so each switch
     * takes its default branch.
     */
    public c_2(PlaybackListener.EventTime eventTime, int value) {
        this.b = 21;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        return VerificationResourceMapper.b((Verification) obj, (HashMap) obj2);
    }

    @Override
    public final MediaExtractor[] createExtractors() {
        return new MediaExtractor[0];
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.b) {
            case 19:
                PlayerImpl.Listener listener = (PlayerImpl.Listener) obj;
                listener.onPlayerError(new PlaybackException(2, new PlaybackTimeoutException("Player release timed out."), 1003));
                return;
            case 20:
                return;
            default:
                return;
        }
    }

    /**
     * Keeps only the type; eventTime and value are not stored.
     */
    public c_2(PlaybackListener.EventTime eventTime, Object value, int type) {
        this.b = type;
    }

    // ExtractorsFactory.createExtractors(); its signature clashes with ExtractorCreator's.
    public final Extractor[] createExoExtractors() {
        switch (this.b) {
            case 8:
                return new Extractor[0];
            default:
                return new Extractor[]{new Ac4Extractor()};
        }
    }

    /**
     * Drops all three arguments and fixes the code at 20, which makes invoke(Object) return
     * without acting.
     */
    public c_2(PlaybackListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        this.b = 20;
    }

    @Override
    public final MediaExtractor[] createExtractors(Uri uri, Map map) {
        return createExtractors();
    }
}
