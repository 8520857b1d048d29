/*
 * Builds the ExoPlayer-backed adapters that serve the web player. createPlayers calls createPlayer
 * three times with the same shared collaborators and links each adapter to the WebView through a
 * JsPlayerBridge given its index. createPlayer builds one adapter's own dispatcher, view helper,
 * metadata source, cue router, media controller and listener registry from the dependency holder.
 * It then appends the cue router and then the adapter to initializationListeners, so createPlayers
 * adds six listeners in all.
 */
package com.jwplayer.webview.setup;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import androidx.lifecycle.h_2;

import app.context.ContextHolder;
import app.events.AnalyticsSink;
import app.events.SeekEventDispatcher;
import app.player.MediaPlayerController;
import app.player.events.DependencyHolder;

import com.jwplayer.api.json.helpers.JsonHelperProvider;
import com.jwplayer.api.json.helpers.PlaylistItemJsonHelper;
import com.jwplayer.pub.api.ExoPlayerSettings;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.webview.state.ListenerRegistry;
import com.jwplayer.webview.state.SessionState;

import java.util.ArrayList;
import java.util.List;

import metadata.CueRouter;
import metadata.EventMessageRegistry;
import metadata.MetadataCueParser;
import metadata.MetadataSource;

import player.adapter.ExoPlayerAdapter;
import player.adapter.JsPlayerBridge;
import player.adapter.PlayerApi;
import player.bridge.PlayerBinding;

import settings.PlaybackSettings;

import viewhelpers.ViewHelper;

import webbridge.ApiBridge;
import webbridge.PlaybackDispatcher;
import webbridge.PlayerModel;

public final class PlayerFactory {
    /**
     * The returned list always holds three adapters; webView is used only to build the bridges.
     */
    public static List<PlayerApi> createPlayers(
            h_2 lifecycleOwner,
            WebView webView,
            Handler handler,
            Context context,
            JWPlayerView playerView,
            ExoPlayerSettings exoPlayerSettings,
            DependencyHolder dependencies,
            PlayerModel playerModel,
            EventMessageRegistry eventMessageRegistry,
            PlaybackSettings playbackSettings,
            MetadataCueParser cueParser,
            boolean loop,
            List<JWPlayer.PlayerInitializationListener> initializationListeners,
            ApiBridge apiBridge,
            SessionState sessionState,
            AnalyticsSink analyticsSink,
            PlayerBinding playerBinding) {
        // The loop index, 0, 1 or 2, goes to each JsPlayerBridge, so every bridge gets a distinct
        // index matching its adapter's position in the returned list.
        int count = 3;
        ArrayList<PlayerApi> players = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ExoPlayerAdapter player = createPlayer(
                    lifecycleOwner, handler, context, playerView, exoPlayerSettings, dependencies, playerModel,
                    eventMessageRegistry, playbackSettings, cueParser, loop, initializationListeners, apiBridge,
                    sessionState, analyticsSink, playerBinding);
            // The bridge is not kept by this method; only the adapter goes into the list.
            new JsPlayerBridge(handler, player, i, webView);
            players.add(player);
        }
        return players;
    }

    /**
     * Each call creates fresh helper objects, but playerModel, sessionState, apiBridge and the
     * other arguments are shared by every adapter built from one createPlayers call.
     */
    public static ExoPlayerAdapter createPlayer(
            h_2 lifecycleOwner,
            Handler handler,
            Context context,
            JWPlayerView playerView,
            ExoPlayerSettings exoPlayerSettings,
            DependencyHolder dependencies,
            PlayerModel playerModel,
            EventMessageRegistry eventMessageRegistry,
            PlaybackSettings playbackSettings,
            MetadataCueParser cueParser,
            boolean loop,
            List<JWPlayer.PlayerInitializationListener> initializationListeners,
            ApiBridge apiBridge,
            SessionState sessionState,
            AnalyticsSink analyticsSink,
            PlayerBinding playerBinding) {

        PlaylistItemJsonHelper jsonHelper = JsonHelperProvider.providePlaylistItemJsonHelperInstance();
        ContextHolder contextHolder = new ContextHolder(context);

        // Seek events go to the seek dispatchers of both the primary and the secondary dependency
        // sets.
        PlaybackDispatcher playbackDispatcher = new PlaybackDispatcher(
                handler,
                new SeekEventDispatcher[]{
                        dependencies.deps.seekDispatcher,
                        dependencies.secondaryDeps.seekDispatcher
                },
                dependencies.deps.host,
                dependencies.deps.metadata,
                dependencies.deps.chromeHost
        );

        ViewHelper viewHelper = new ViewHelper(context, playerView, handler, playerModel);

        // Reads cues from both dependency sets' parsers; this same instance is passed to the cue
        // router and to the adapter, so they share it.
        MetadataSource metadataSource = new MetadataSource(
                dependencies.deps.cueParser,
                dependencies.secondaryDeps.cueParser,
                dependencies.deps.timeline,
                dependencies.deps.chromeHost,
                dependencies.deps.metadata
        );

        CueRouter cueRouter = new CueRouter(
                dependencies.deps.analytics,
                dependencies.deps.seekDispatcher,
                metadataSource,
                cueParser
        );
        // Registered before the adapter, so it comes earlier in the listener list.
        initializationListeners.add(cueRouter);

        MediaPlayerController mediaPlayerController = new MediaPlayerController(
                context,
                lifecycleOwner,
                playerView,
                handler,
                playerModel,
                exoPlayerSettings,
                dependencies.deps.host,
                dependencies.deps.dataSource,
                viewHelper,
                playbackSettings.options
        );

        // A new registry per adapter, so players do not share one registry object.
        ListenerRegistry listenerRegistry = new ListenerRegistry();

        // The adapter gets the negation of loop, so loop = true passes false.
        ExoPlayerAdapter player = new ExoPlayerAdapter(
                contextHolder,
                lifecycleOwner,
                handler,
                mediaPlayerController,
                playerModel,
                dependencies.services.trackProvider,
                playbackSettings,
                cueRouter,
                dependencies.services.mediaSource,
                dependencies.services.sourceProvider,
                jsonHelper,
                eventMessageRegistry,
                !loop,
                playerBinding,
                playbackDispatcher,
                apiBridge,
                listenerRegistry,
                sessionState,
                analyticsSink,
                metadataSource
        );

        // Appended after the cue router registered above.
        initializationListeners.add(player);
        return player;
    }
}
