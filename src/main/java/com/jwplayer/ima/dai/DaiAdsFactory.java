package com.jwplayer.ima.dai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import adbridge.AdEventBridge;

import webbridge.AdsSettings;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.jwplayer.core.PlayerEvents;
import com.jwplayer.core.player.PlayerProvider;

import app.events.EventTyped;

import eventtypes.EventType2;
import eventtypes.PlaylistEvent2;
import eventtypes.TimeEventType;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory class used to create ImaDaiAdsController object for native DAI
 *
 */
public final class DaiAdsFactory {

    /**
     * Static Create
     * @param context Context used for the IMA SDK objects
     * @param lifecycle {@link Lifecycle} to manage auto pause/ resume
     * @param pluginListener {@link AdsSettings} object receiving ad cue markers
     * @param player {@link PlayerEvents} object passed to the player listener set
     * @param firstFrameSource {@link EventType2} {@link EventTyped} first frame event source
     * @param playlistItemSource {@link PlaylistEvent2} {@link EventTyped} playlist item event source
     * @param timeSource {@link TimeEventType} {@link EventTyped} time event source
     * @param adContainer View group to create the ima sdk adContainer on
     * @param adsSettings {@link PlayerProvider} passed to the player listener set
     * @param overlays Views registered as video controls overlays
     * @param sdkSettings Optionally pass IMASDK settings
     * @param eventSink {@link AdEventBridge} instance receiving the ad events
     * @return ImaDaiAdsController
     */
    public static ImaDaiAdsController create(
            Context context,
            Lifecycle lifecycle,
            AdsSettings pluginListener,
            PlayerEvents player,
            EventTyped<EventType2> firstFrameSource,
            EventTyped<PlaylistEvent2> playlistItemSource,
            EventTyped<TimeEventType> timeSource,
            ViewGroup adContainer,
            PlayerProvider adsSettings,
            List<View> overlays,
            ImaSdkSettings sdkSettings,
            AdEventBridge eventSink
            ) {
        // The same object serves as both the player listener set's logger and the controller's
        // AdsLogger.
        com.applovin.impl.adview.p_2 logger = com.applovin.impl.adview.p_2.i;
        // The callback list starts empty and is handed to the player listener set.
        ArrayList<VideoStreamPlayer.VideoStreamPlayerCallback> mCallbacks = new ArrayList<>();
        PlayerListenerSet playerListener = new PlayerListenerSet(
                mCallbacks,
                logger,
                adsSettings,
                playlistItemSource,
                firstFrameSource,
                player);
        // The shared IMA SDK factory creates every SDK object the controller builds.
        ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        ImaAdEventReporter eventReporter = new ImaAdEventReporter(eventSink);
        // sdkSettings may be null; the controller then builds default settings using the device
        // locale.
        return new ImaDaiAdsController(
                context,
                lifecycle,
                playerListener,
                logger,
                pluginListener,
                firstFrameSource,
                playlistItemSource,
                timeSource,
                adContainer,
                overlays,
                sdkSettings,
                eventReporter,
                sdkFactory
        );
    }

    /**
     * Messages passed to log are discarded.
     */
    private static void logQuietly(String message) {
    }

    public static void log(String message){
        logQuietly(message);
    }
}
