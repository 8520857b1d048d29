/*
 * Delivers intents to receivers inside the process, one intent at a time. Two indexes are kept:
 * filters per receiver, and ReceiverFilter entries per action. sendBroadcast looks up the entries
 * for the intent's action and tests each filter. Matches are saved as a PendingBroadcast, and
 * message 1 is posted to a main-looper Handler. The handler calls flushPending, then
 * deliverPendingBroadcasts, so onReceive runs later on the main thread. The filtersByReceiver
 * monitor guards all three collections. disable clears the enabled flag, after which sendBroadcast
 * returns false, and it also empties both indexes.
 */
package com.ironsource.adqualitysdk.sdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public final class BroadcastDispatcher {
    /**
     * Shared instance, created lazily under instanceLock by getInstance.
     */
    private static BroadcastDispatcher instance;
    private static final Object instanceLock;
    /**
     * Application context from getInstance. It resolves MIME types during matching and is the
     * context handed to every onReceive call.
     */
    private final Context context;
    /**
     * When false, sendBroadcast returns false before any matching. enable and disable set it.
     */
    private boolean enabled = true;
    /**
     * Maps each receiver to its filters. Its monitor is the lock that every shown method takes
     * before touching this map, receiversByAction or pendingBroadcasts.
     */
    private final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> filtersByReceiver = new HashMap<>();
    /**
     * Maps an action string to the entries that listen for it. unregisterReceiver removes a key
     * once its list is empty, so a missing key means no listeners.
     */
    private final HashMap<String, ArrayList<ReceiverFilter>> receiversByAction = new HashMap<>();
    /**
     * Matched broadcasts waiting for delivery. sendBroadcast appends to it, and
     * deliverPendingBroadcasts drains it in append order.
     */
    private final ArrayList<PendingBroadcast> pendingBroadcasts = new ArrayList<>();
    /**
     * Bound to the context's main looper, so delivery runs on the main thread whichever thread
     * called sendBroadcast.
     */
    private final Handler mainHandler;

    static {
        indexCounter = 1;
        // Fills keyTable and the decode key chars before any decode method can run; both decoders
        // read them.
        initKeys();
        instanceLock = new Object();
        int i = BroadcastDispatcher.indexState + 1;
        indexCounter = i % 128;
        if ((i % 2 == 0 ? 7 : '_') == 7) {
            try {
                int i2 = 6 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked ones included, leave a method that
     * declares none. The RuntimeException return type lets callers write throw rethrow(t).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {
        throw (T) exception;
    }

    /**
     * Pairs an intent with the entries it matched when it was sent. Delivery walks this captured
     * list, not the live index.
     */
    public static final class PendingBroadcast {
        public final Intent intent;
        public final ArrayList<ReceiverFilter> receivers;

        public PendingBroadcast(Intent intent, ArrayList<ReceiverFilter> receivers) {
            this.intent = intent;
            this.receivers = receivers;
        }
    }

    /**
     * One registration entry, holding a receiver and one of its filters. During a single
     * sendBroadcast, queued marks an entry already picked, so an entry object listed twice is
     * taken once; every mark is cleared before that call returns.
     */
    public static final class ReceiverFilter {
        private static int keyCounter;
        private static char keyChar1 = '\ua26c';
        private static char keyChar2 = '\uea06';
        private static char keyChar3 = '\ub134';
        private static char keyChar4 = '\u344c';
        private static int keyStep = 1;
        public BroadcastReceiver receiver;
        public boolean queued;
        public IntentFilter filter;

        // Decodes an obfuscated string, two chars per block.
        private static String decodeCharsToString(String input, int key) {
            char[] chars = (char[]) (input != null ? input.toCharArray() : input);
            synchronized (CharDecoder.lock) {
                char[] out = new char[chars.length];
                CharDecoder.index = 0;
                char[] tmp = new char[2];
                while (true) {
                    int index = CharDecoder.index;
                    if (index >= chars.length) {
                        return new String(out, 0, key);
                    }
                    tmp[0] = chars[index];
                    int index2 = index + 1;
                    tmp[1] = chars[index2];
                    int delta = 58224;
                    for (int round = 0; round < 16; round++) {
                        tmp[1] = (char) (tmp[1] - (((tmp[0] + delta) ^ ((tmp[0] << 4) + keyChar1)) ^ ((tmp[0] >>> 5) + keyChar2)));
                        tmp[0] = (char) (tmp[0] - (((tmp[1] + delta) ^ ((tmp[1] << 4) + keyChar4)) ^ ((tmp[1] >>> 5) + keyChar3)));
                        delta -= 40503;
                    }
                    int index3 = CharDecoder.index;
                    out[index3] = tmp[0];
                    out[index3 + 1] = tmp[1];
                    CharDecoder.index = index3 + 2;
                }
            }
        }

        @Override
        public final String toString() {
            // Builds the receiver and filter text between decoded pieces. keyCounter changes here
            // as a side effect, but the returned string does not depend on it.
            StringBuilder sb = new StringBuilder(128);
            sb.append(decodeCharsToString("", 9 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern());
            sb.append(this.receiver);
            sb.append(decodeCharsToString("", 8 - KeyEvent.getDeadChar(0, 0)).intern());
            sb.append(this.filter);
            String sb2 = com.appsflyer.internal.e_2.b(decodeCharsToString("", (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1), sb);
            int i = keyStep + 115;
            keyCounter = i % 128;
            int i2 = i % 2;
            return sb2;
        }
    }

    private BroadcastDispatcher(Context context) {
        this.context = context;
        // Only message 1 does anything; it flushes the queue. Other message codes are ignored.
        this.mainHandler = new Handler(context.getMainLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        BroadcastDispatcher.flushPending(BroadcastDispatcher.this);
                        return;
                    default:
                        return;
                }
            }
        };
    }

    /**
     * The context argument is read only on the first call, which stores its application context;
     * later calls return the same instance whatever context they pass.
     */
    public static BroadcastDispatcher getInstance(Context context) {
        BroadcastDispatcher broadcastDispatcher;
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new BroadcastDispatcher(context.getApplicationContext());
            }
            broadcastDispatcher = instance;
        }
        return broadcastDispatcher;
    }

    public final synchronized void enable() {
        int i = indexCounter + 23;
        int i2 = i % 128;
        indexState = i2;
        int i3 = i % 2;
        // Only this assignment affects behaviour; the counter arithmetic around it touches only
        // static counters.
        this.enabled = true;
        int i4 = i2 + 37;
        indexCounter = i4 % 128;
        int i5 = i4 % 2;
    }

    public final synchronized void disable() {
        int i = indexCounter + 27;
        indexState = i % 128;
        int i2 = i % 2;
        this.enabled = false;
        // Empties both indexes. Broadcasts already in pendingBroadcasts are not removed, so they
        // are still delivered by the next flush.
        unregisterAll();
        int i3 = indexCounter + 35;
        indexState = i3 % 128;
        if ((i3 % 2 != 0 ? 16 : 3) != 3) {
            try {
                int i4 = 66 / 0;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    private void unregisterAll() {
        synchronized (this.filtersByReceiver) {
            // Iterates a copy of the key set because unregisterReceiver removes keys from the live
            // map during the loop. Re-entering the same monitor is allowed because Java locks are
            // reentrant.
            for (BroadcastReceiver receiver : new HashMap<>(this.filtersByReceiver).keySet()) {
                unregisterReceiver(receiver);
            }
        }
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (this.filtersByReceiver) {
            // Removing the receiver first means an unknown receiver gets null back and the call
            // does nothing.
            ArrayList<IntentFilter> filters = this.filtersByReceiver.remove(receiver);
            if (filters != null) {
                for (int i = 0; i < filters.size(); i++) {
                    IntentFilter filter = filters.get(i);
                    for (int index = 0; index < filter.countActions(); index++) {
                        String action = filter.getAction(index);
                        ArrayList<ReceiverFilter> entries = this.receiversByAction.get(action);
                        if (entries != null) {
                            for (int i2 = 0; i2 < entries.size(); i2++) {
                                // Compares by identity, so an equal but different receiver object
                                // is not removed.
                                if (entries.get(i2).receiver == receiver) {
                                    entries.remove(i2);
                                    // Steps back so the element that shifted into the freed slot
                                    // is checked next. Without this, two entries in a row for the
                                    // same receiver would leave the second one behind.
                                    i2--;
                                }
                            }
                            // Drops the empty list so sendBroadcast's lookup finds null, not an
                            // empty list.
                            if (entries.size() <= 0) {
                                this.receiversByAction.remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only if at least one entry matched and was queued. It returns false when
     * disabled, when no entries exist for the action, or when nothing matched. Receivers are
     * called later, not inside this method.
     */
    public final boolean sendBroadcast(Intent intent) {
        Intent matchIntent = intent;
        String logTag = decodeBytesToString("", false, new int[]{}).intern();
        if (this.enabled) {
            synchronized (this.filtersByReceiver) {
                String action = matchIntent.getAction();
                // Uses the content resolver so a content URI's MIME type takes part in type
                // matching.
                String type = matchIntent.resolveTypeIfNeeded(this.context.getContentResolver());
                Uri data = matchIntent.getData();
                String scheme = matchIntent.getScheme();
                Set<String> categories = matchIntent.getCategories();
                // Intent.FLAG_DEBUG_LOG_RESOLUTION
                boolean debug = (intent.getFlags() & 8) != 0;
                if (debug) {
                    decodeBytesToString(null, true, new int[]{}).intern();
                    decodeCharsToString("", 56 - AndroidCharacter.getMirror('0')).intern();
                    decodeCharsToString("", 11 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern();
                    intent.toString();
                }
                // Only entries stored under the intent's exact action are considered. Filters
                // registered under other actions are never tested.
                ArrayList<ReceiverFilter> entries = this.receiversByAction.get(intent.getAction());
                if (entries != null) {
                    if (debug) {
                        decodeBytesToString("", false, new int[]{}).intern();
                        entries.toString();
                    }
                    ArrayList<ReceiverFilter> matched = null;
                    int i5 = 0;
                    while (i5 < entries.size()) {
                        ReceiverFilter entry = entries.get(i5);
                        if (debug) {
                            decodeCharsToString("", 24 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern();
                            Objects.toString(entry.filter);
                        }
                        // Already picked during this send, so it is skipped and not tested again.
                        if (entry.queued) {
                            if (debug) {
                                decodeCharsToString("", 31 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern();
                            }
                        } else {
                            // IntentFilter.match returns a non-negative category on success and a
                            // negative code on failure. The debug branch below tells apart the
                            // four standard negative codes: type, data, action and category
                            // mismatch.
                            int match = entry.filter.match(action, type, scheme, data, categories, logTag);
                            if (match >= 0) {
                                if (debug) {
                                    decodeCharsToString("", 26 - TextUtils.lastIndexOf("", '0', 0)).intern();
                                    Integer.toHexString(match);
                                }
                                if (matched == null) {
                                    // Created only on the first match, so null here means nothing
                                    // matched and the method returns false.
                                    matched = new ArrayList<>();
                                }
                                matched.add(entry);
                                entry.queued = true;
                            } else if (debug) {
                                if (match != -4) {
                                    if (match != -3) {
                                        if (match != -2) {
                                            if (match != -1) {
                                                decodeCharsToString("", 14 - KeyEvent.getDeadChar(0, 0)).intern();
                                            } else {
                                                float distance = PointF.length(0.0f, 0.0f);
                                                decodeCharsToString("", 4 - (distance > 0.0f ? 1 : distance == 0.0f ? 0 : -1)).intern();
                                            }
                                        } else {
                                            float minVolume = AudioTrack.getMinVolume();
                                            decodeCharsToString("", 4 - (minVolume > 0.0f ? 1 : minVolume == 0.0f ? 0 : -1)).intern();
                                        }
                                    } else {
                                        decodeCharsToString("", 6 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern();
                                    }
                                } else {
                                    decodeCharsToString("", 8 - View.MeasureSpec.getSize(0)).intern();
                                }
                                decodeCharsToString("", 24 - ExpandableListView.getPackedPositionGroup(0L)).intern();
                            }
                        }
                        i5++;
                    }
                    if (matched != null) {
                        for (int i6 = 0; i6 < matched.size(); i6++) {
                            // Clears the marks so these entries can match the next sendBroadcast
                            // call.
                            matched.get(i6).queued = false;
                        }
                        this.pendingBroadcasts.add(new PendingBroadcast(matchIntent, matched));
                        // A single flush drains the whole queue, so several sends made before the
                        // handler runs share one message.
                        if (!this.mainHandler.hasMessages(1)) {
                            this.mainHandler.sendEmptyMessage(1);
                        }
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Static entry point the main handler calls for message 1; both branches run
     * deliverPendingBroadcasts.
     */
    public static void flushPending(BroadcastDispatcher broadcastDispatcher) {
        int i = indexCounter + 117;
        indexState = i % 128;
        if ((i % 2 == 0 ? 'J' : 'A') == 'J') {
            broadcastDispatcher.deliverPendingBroadcasts();
            int i2 = indexState + 49;
            indexCounter = i2 % 128;
            if ((i2 % 2 == 0 ? 'N' : '8') == '8') {
                return;
            }
            try {
                int i3 = 67 / 0;
            } catch (Throwable th) {
                throw th;
            }
        } else {
            broadcastDispatcher.deliverPendingBroadcasts();
            try {
                Objects.requireNonNull(null);
                throw null;
            } catch (Throwable th) {
                throw th;
            }
        }
    }

    /**
     * Loops until the queue is empty. Each pass copies and clears the queue under the lock, then
     * calls onReceive with the lock released, so other threads can keep sending during delivery.
     * Broadcasts queued during delivery are picked up by the next pass. Order is by send, then by
     * position in each matched list.
     */
    private void deliverPendingBroadcasts() {
        while (true) {
            int size;
            PendingBroadcast[] array;
            synchronized (this.filtersByReceiver) {
                size = this.pendingBroadcasts.size();
                if (size <= 0) {
                    return;
                }
                array = new PendingBroadcast[size];
                this.pendingBroadcasts.toArray(array);
                this.pendingBroadcasts.clear();
            }
            for (int i = 0; i < size; i++) {
                PendingBroadcast pendingBroadcast = array[i];
                for (int i2 = 0; i2 < pendingBroadcast.receivers.size(); i2++) {
                    pendingBroadcast.receivers.get(i2).receiver.onReceive(this.context, pendingBroadcast.intent);
                }
            }
        }
    }

    // Decodes an obfuscated string from the key table.
    private static String decodeBytesToString(String input, boolean reverse, int[] params) {
        byte[] bytes;
        try {
            if (input != null) {
                bytes = input.getBytes("");
            } else {
                bytes = null;
            }
            synchronized (ByteCipher.lock) {
                int offset = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] table = keyTable;
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                char[] result = null;
                if (bytes != null) {
                    char[] decoded = new char[length];
                    ByteCipher.index = 0;
                    int previous = 0;
                    while (ByteCipher.index < length) {
                        if (bytes[ByteCipher.index] == 1) {
                            // Each output char is twice the table char, plus the input bit when
                            // that byte is 1, minus the previous output char. Each char therefore
                            // depends on every char before it.
                            decoded[ByteCipher.index] = (char) ((chars[ByteCipher.index] << 1) + 1 - previous);
                        } else {
                            decoded[ByteCipher.index] = (char) ((chars[ByteCipher.index] << 1) - previous);
                        }
                        previous = decoded[ByteCipher.index];
                        int current = ByteCipher.index;
                        ByteCipher.index = current + 1;
                    }
                    chars = decoded;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    // Rotates left by rotation. With length 5 and rotation 2, "abcde" becomes
                    // "cdeab": the first two chars move to the end and the rest shift to the
                    // front.
                    System.arraycopy(copy, 0, chars, length - rotation, rotation);
                    System.arraycopy(copy, rotation, chars, 0, length - rotation);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    ByteCipher.index = 0;
                    while (ByteCipher.index < length) {
                        reversed[ByteCipher.index] = chars[(length - ByteCipher.index) - 1];
                        int current = ByteCipher.index;
                        ByteCipher.index = current + 1;
                    }
                    chars = reversed;
                }
                if (shift > 0) {
                    ByteCipher.index = 0;
                    while (ByteCipher.index < length) {
                        chars[ByteCipher.index] = (char) (chars[ByteCipher.index] - params[2]);
                        int current = ByteCipher.index;
                        ByteCipher.index = current + 1;
                    }
                }
                result = chars;
                return new String(result);
            }
        } catch (Throwable throwable) {
            // Passes any failure on unchecked, including a checked encoding exception from
            // getBytes.
            throw rethrow(throwable);
        }
    }

    // Decodes an obfuscated string, two chars per block.
    private static String decodeCharsToString(String input, int length) {
        char[] chars;
        if (input != null) {
            try {
                chars = input.toCharArray();
            } catch (Throwable th) {
                throw th;
            }
        } else {
            chars = null;
        }
        synchronized (CharDecoder.lock) {
            char[] out = new char[chars.length];
            CharDecoder.index = 0;
            char[] pair = new char[2];
            while (CharDecoder.index < chars.length) {
                pair[0] = chars[CharDecoder.index];
                pair[1] = chars[CharDecoder.index + 1];
                int delta = 58224;
                for (int round = 0; round < 16; round++) {
                    pair[1] = (char) (pair[1] - (((pair[0] + delta) ^ ((pair[0] << 4) + decodeKeyA)) ^ ((pair[0] >>> 5) + decodeKeyB)));
                    pair[0] = (char) (pair[0] - (((pair[1] + delta) ^ ((pair[1] << 4) + decodeKeyC)) ^ ((pair[1] >>> 5) + decodeKeyD)));
                    delta -= 40503;
                }
                out[CharDecoder.index] = pair[0];
                out[CharDecoder.index + 1] = pair[1];
                CharDecoder.index += 2;
            }
            return new String(out, 0, length);
        }
    }

    /**
     * Called from the static initializer, so the keys are set before the first decode.
     */
    public static void initKeys() {
        keyTable = new char[]{};
        decodeKeyA = '\u8ffe';
        decodeKeyD = '\udb3e';
        decodeKeyB = '\u27fb';
        decodeKeyC = '\u786b';
    }

    private static int indexState;

    private static char decodeKeyA;

    private static char decodeKeyB;

    private static char decodeKeyC;

    /**
     * Changed modulo 128 in several methods, which keeps it in the range 0 to 127.
     */
    private static int indexCounter;

    private static char decodeKeyD;

    private static char[] keyTable;
}
