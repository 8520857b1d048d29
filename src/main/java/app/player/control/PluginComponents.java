/*
 * Holds up to three untyped references whose meaning depends on which constructor built the
 * object. Each reader must cast them to the types that constructor stored.
 */
package app.player.control;

import android.content.Context;

import androidx.activity.j0_2;

import app.player.parse.ParserSet;
import app.player.parse.PluginRegistry;

import device.orientation.OrientationHelper;

import java.util.ArrayList;

import webplayer.PlayerOwner;
import checks.Checks;
import bus.EventBus;

public final class PluginComponents {

    public final Object owner;
    public final Object pendingCalls;
    public Object extra;

    /**
     * Stores the context in pendingCalls, the owner in owner and the orientation helper in extra.
     */
    public PluginComponents(Context context, PlayerOwner owner, j0_2 activityComponent, OrientationHelper orientationHelper, Checks checks, EventBus eventBus) {
        super();
        this.pendingCalls = context;
        this.owner = owner;
        this.extra = orientationHelper;
    }

    public PluginComponents(PluginRegistry pluginRegistry, ParserSet configParserSet, ParserSet
             adParserSet) {
        super();
        this.pendingCalls = pluginRegistry;
        this.owner = configParserSet;
        this.extra = adParserSet;
    }

    /**
     * The form EditionGatedPlayer uses. pendingCalls gets a fresh ArrayList, which invokeGated
     * casts and fills with queued calls, and extra stays null.
     */
    public PluginComponents(EditionGatedPlayer owner) {
        super();
        this.pendingCalls = new ArrayList();
        this.owner = owner;
    }
}
