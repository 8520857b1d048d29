/*
 * Collects the player's event handlers in a fixed order. Every handler is appended to the caller's
 * orderedPlugins list, and those that also implement ScriptSource are gathered, in the same order,
 * into features. Three handlers are also kept under typed fields for direct access. All the work
 * happens in the constructor, and the order of the add calls defines the order both lists see.
 */
package app.player.parse;

import app.events.MetadataEventHandler;
import app.events.PlaybackEventHandler;
import app.events.PlayerEventHandler;
import app.events.QualityEventHandler;
import app.events.RelatedEventHandler;
import app.events.ScriptSource;

import java.util.ArrayList;

public final class PluginRegistry {

    /**
     * A new list built in the constructor that holds only the ScriptSource handlers, in
     * registration order.
     */
    public final ArrayList<ScriptSource> features;

    /**
     * Direct typed references to the playback, metadata and quality handlers, which also appear in
     * both ordered lists.
     */
    public final PlaybackEventHandler primary;
    public final MetadataEventHandler secondary;
    public final QualityEventHandler tertiary;

    /**
     * Every handler is added to a list of PlayerEventHandler, so the playback, metadata, quality
     * and related handler types must all be subtypes of it.
     */
    public PluginRegistry(PlayerEventHandler itemHandler,
                          PlayerEventHandler playlistHandler,
                          PlaybackEventHandler playerHandler,
                          PlayerEventHandler timeHandler,
                          PlayerEventHandler setupHandler,
                          PlayerEventHandler volumeHandler,
                          PlayerEventHandler uiHandler,
                          MetadataEventHandler metadataHandler,
                          QualityEventHandler qualityHandler,
                          RelatedEventHandler relatedHandler,
                          PlayerEventHandler captionHandler,
                          PlayerEventHandler audioTrackHandler,
                          PlayerEventHandler castHandler,
                          PlayerEventHandler adRequestHandler,
                          PlayerEventHandler adClientHandler,
                          PlayerEventHandler adScheduleHandler,
                          PlayerEventHandler adTimeHandler,
                          ArrayList<? super PlayerEventHandler> orderedPlugins) {
        // A working list that fixes the order; changing the order of the add calls below changes
        // the order of orderedPlugins and features.
        ArrayList<PlayerEventHandler> potentialFeatures = new ArrayList<>();
        ArrayList<ScriptSource> orderedFeatures = new ArrayList<>();
        primary = playerHandler;
        secondary = metadataHandler;
        tertiary = qualityHandler;

        potentialFeatures.add(itemHandler);
        potentialFeatures.add(playlistHandler);
        potentialFeatures.add(playerHandler);
        potentialFeatures.add(timeHandler);
        potentialFeatures.add(setupHandler);
        potentialFeatures.add(volumeHandler);
        potentialFeatures.add(uiHandler);
        potentialFeatures.add(metadataHandler);
        potentialFeatures.add(qualityHandler);
        potentialFeatures.add(relatedHandler);
        potentialFeatures.add(captionHandler);
        potentialFeatures.add(audioTrackHandler);
        potentialFeatures.add(castHandler);
        potentialFeatures.add(adRequestHandler);
        potentialFeatures.add(adClientHandler);
        potentialFeatures.add(adScheduleHandler);
        potentialFeatures.add(adTimeHandler);


        // orderedPlugins is appended to, not cleared, so entries the caller already had stay in
        // front. Its ? super type lets the caller pass a broader list, such as one of Object.
        for (PlayerEventHandler player : potentialFeatures) {
            orderedPlugins.add(player);
            // A null handler still goes into orderedPlugins, but instanceof is false for null, so
            // it never reaches features.
            if (player instanceof ScriptSource) {
                orderedFeatures.add((ScriptSource) player);
            }
        }

        features = orderedFeatures;
    }

}
