/*
 * Bundles many unrelated single-method callbacks into one class: each instance holds one captured
 * value in target and a kind number, and whichever interface method the caller invokes casts
 * target to the type that method expects. Only invoke and get consult kind; the other overrides
 * ignore it and assume target was built for them, so a target of the wrong type fails with a
 * ClassCastException when that method runs. The interface a caller passes the instance as,
 * together with the kind given at construction, decides which behaviour it gets.
 */
package androidx.media3.exoplayer.analytics

import adrevenue.PaidEventConverter

import android.app.Activity
import android.content.Context
import android.util.Pair

import androidx.window.extensions.core.util.function.Predicate

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleBasePlayer
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import com.google.common.collect.ImmutableList

import embedding.ActivityPairFilter
import embedding.ActivityPairRule

import io.bidmachine.AdRequest
import io.bidmachine.BidMachineFetcher
import io.bidmachine.Executable
import io.bidmachine.SessionManager
import io.bidmachine.g_2
import io.bidmachine.protobuf.InitResponse
import io.bidmachine.s0_2

import items.CollectedItem

import logging.MessageSupplier

import mediautil.ListenerGroup

import nativeads.NativeAdSession

import playercore.PlayerEvents
import playercore.PlayerSnapshot
import playercore.PlayerUpdate

import playerext.ExtensionListener

import playerhelpers.ItemCollector
import playerhelpers.ValueSource

import playerimpl.PlayerRecord

import snapshots.SnapshotRegistry

import sqlite.DbOpenHelper

import sqliteframework.PlatformDbOpenHelper

/** Shared callback whose behaviour is selected by [kind]; [target] is the captured value. */
class ActionHub(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) :
    ListenerGroup.ListenerEvent<Any?>,
    NativeAd.OnNativeAdLoadedListener,
    ListenerSet.Event<Any?>,
    BinarySearchSeeker.SeekTimestampConverter,
    Predicate<Any?>,
    OnPaidEventListener,
    ItemCollector.Receiver,
    DbOpenHelper.Factory,
    MessageSupplier,
    Executable<Any?>,
    ValueSource {
    /**
     * Stores the observer with kind 17; the cast means the function must also be an s_2, which
     * dispose later removes from SnapshotRegistry.
     */
    constructor(observer: Function2<*, *, *>) : this(observer as kotlin.jvm.internal.s_2, 17)

    /**
     * The registration argument is not stored; only the items list becomes target, with kind 13.
     */
    constructor(registration: ExtensionListener.Registration, items: List<*>) : this(items, 13)

    /**
     * Builds a helper for the context held in target, copying only name and callback from the
     * given config and always forcing no-backup storage and data loss on recovery, whatever the
     * caller's config asked for.
     */
    override fun create(configuration: DbOpenHelper.Config): DbOpenHelper {
        val context = target as Context
        val builder = DbOpenHelper.Config.builder(context)
        builder.name = configuration.name
        builder.callback = configuration.callback
        builder.useNoBackupDirectory = true
        builder.allowDataLossOnRecovery = true
        val config = builder.build()
        return PlatformDbOpenHelper(
            config.context,
            config.name,
            config.callback,
            config.useNoBackupDirectory,
            config.allowDataLossOnRecovery,
        )
    }

    /**
     * Appends each received item to the captured ImmutableList builder; an argument that is not a
     * CollectedItem fails the cast.
     */
    override fun accept(it: Any?) {
        (target as ImmutableList.Builder<CollectedItem>).add(it as CollectedItem)
    }

    /** Removes the captured observer from the registered observers. */
    fun dispose() {
        val observer = target as kotlin.jvm.internal.s_2
        // Reading observers and writing the reduced collection happen under one lock, so a
        // concurrent change to the registry cannot be lost between the two steps.
        synchronized(SnapshotRegistry.lock) {
            SnapshotRegistry.observers = SnapshotRegistry.observers - observer
        }
    }

    override fun execute(param: Any?) {
        val result = param as s0_2.a_2
        val handler = target as io.bidmachine.e0_2.b_2
        // The session id is read when the task executes, not when this callback was created.
        val sessionId = SessionManager.get().sessionId
        val initResponse: InitResponse = result.a
        val info: String? = result.b
        handler.`this$0`.b(sessionId, initResponse, info)
    }

    override fun get(): Any? {
        // Kind 14 yields a log message naming the captured value; every other kind treats target
        // as an AdRequest and returns the BidMachineFetcher result.
        when (kind) {
            14 -> {
                return "processDestroy - ${target as g_2}"
            }

            else -> {
                return BidMachineFetcher.b(target as AdRequest)
            }
        }
    }

    /**
     * Delivers one event to one listener: kinds 0, 3 to 5 and 9 to 11 each cast target to that
     * event's payload, and any other kind only checks the listener type without calling it.
     */
    override fun invoke(it: Any?) {
        when (kind) {
            0 -> {
                val listener = it as AnalyticsListener
                DefaultAnalyticsCollector.m(target as AnalyticsListener.EventTime, listener)
            }

            3 -> {
                it as Player.Listener
                it.onMetadata(target as Metadata)
            }

            4 -> {
                it as Player.Listener
                it.onPlaylistMetadataChanged((target as SimpleBasePlayer.State).playlistMetadata)
            }

            5 -> {
                it as Player.Listener
                it.onTracksChanged(target as Tracks)
            }

            9 -> {
                it as PlayerEvents.Listener
                // info.value is read at delivery, so each listener sees the record's info as it
                // stands then, not as it was when the event was queued.
                it.onInfoChanged((target as PlayerRecord).info.value)
            }

            10 -> {
                it as PlayerEvents.Listener
                it.onSnapshotChanged(target as PlayerSnapshot)
            }

            11 -> {
                it as PlayerEvents.Listener
                it.onUpdate(target as PlayerUpdate)
            }

            else -> {
                it as ExtensionListener
            }
        }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        (target as (NativeAd) -> Unit).invoke(nativeAd)
    }

    override fun onPaidEvent(it: AdValue) {
        val session = target as NativeAdSession
        // With no revenue info on the loader the paid event is dropped rather than stored.
        val revenueInfo = session.loader.revenueInfo ?: return
        revenueInfo.paidEvent = PaidEventConverter.convert(it, session.nativeAd.responseInfo)
    }

    /**
     * True when at least one filter of the captured rule matches the pair's first and second
     * activities in that order; a rule with no filters yields false.
     */
    override fun test(activitiesPair: Any?): Boolean {
        val pair = activitiesPair as Pair<*, *>
        val rule = target as ActivityPairRule
        val filters = rule.filters as Iterable<*>
        return filters.any {
            val firstActivity = pair.first as Activity
            val secondActivity = pair.second as Activity
            (it as ActivityPairFilter).matches(firstActivity, secondActivity)
        }
    }

    /**
     * Converts a time in microseconds to a sample number from the captured FLAC metadata, so the
     * seeker searches by sample.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (target as FlacStreamMetadata).getSampleNumber(timeUs)
    }
}
