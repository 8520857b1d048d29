/*
 * Subscribes to item events of the related plugin instead of the player. The script waits for the
 * plugin's ready event and fetches the plugin by name. Only if the plugin exists does it register
 * one callback per event name, each calling onEvent with that name's index.
 */
package app.events;

import android.os.Handler;

import androidx.fragment.app.StringConcat;

import app.dispatch.EventDispatcher;

import app.eventtype.EventType;
import app.eventtype.ItemEventType;

import app.player.parse.ItemEventParser;

import web.WebPlayer;

public final class RelatedEventHandler<T extends Enum<T> & EventType> extends PlayerEventHandler<T> {
    public final String pluginName;

    public RelatedEventHandler(final Handler handler, final Handler uiThreadHandler, final WebPlayer listenable, final ItemEventParser eventParser, final EventDispatcher[] eventDispatchers) {
        super(handler, uiThreadHandler, listenable, "RelatedEventHandler", ItemEventType.class, eventParser, eventDispatchers);
        // With pluginName fixed to related, the script listens for relatedReady and stores the
        // plugin in relatedPlugin.
        this.pluginName = "related";
    }

    @Override
    public final String buildScript() {
        // pluginVar is the JavaScript variable name: pluginName followed by "Plugin".
        final String pluginVar = this.pluginName + "Plugin";
        final StringBuilder script = new StringBuilder("playerInstance.on(");
        StringConcat.j(script, this.pluginName.equals("related") ? "'relatedReady'" : "'ready'", ", function(params) { ", pluginVar,
                " = playerInstance.getPlugin('");
        StringConcat.j(script, this.pluginName, "'); if(", pluginVar, ") { ");
        // Unlike the base script, no event name is skipped, and every handler sits inside the
        // ready callback, so none exist before the plugin is ready.
        for (int i = 0; i < this.eventNames.length; ++i) {
            script.append(pluginVar);
            script.append(".on('");
            script.append(this.eventNames[i]);
            script.append("', function(params) { ");
            script.append(this.instanceName);
            script.append(".onEvent(");
            script.append(i);
            script.append(", JSON.stringify(params)); });");
        }
        script.append("} });");
        return script.toString();
    }
}
