/*
 * Builds a lookup from each ControlType to the view that renders it inside a
 * ControlsContainerView, and stores it next to the controls settings map, a view factory and the
 * lifecycle owner. All mapping happens once, in the constructor, by walking every enum value. The
 * views come from the container's getters at that moment, so views the container creates later are
 * not reflected in the map.
 */
package app.ui.controls;

import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.ui.views.ControlsContainerView;

import java.util.HashMap;
import java.util.HashSet;

import playback.ControlType;

import app.factory.ViewFactory;

/**
 * Maps each control type to its view inside the controls container.
 */
public final class ViewRegistry {
    /**
     * Raw map keyed by ControlType; a type that has no case in the constructor's switch has no
     * entry, so get returns null for it.
     */
    public final HashMap viewsByType;
    public final ViewFactory viewFactory;
    /**
     * The same map object that was passed in, not a copy.
     */
    public final HashMap settings;
    /**
     * Not assigned in the constructor, so it stays null until some other code sets it.
     */
    public HashSet visibleViews;
    public final LifecycleOwner lifecycleOwner;


    public ViewRegistry(ControlsContainerView container, HashMap controls, ViewFactory viewFactory, LifecycleOwner lifecycleOwner) {
        HashMap map = new HashMap();
        // Iterates over every declared enum value; values that match no case fall through the
        // switch without adding an entry.
        for (ControlType controlType : ControlType.values()) {
            switch (controlType) {
                case NEXT_UP:
                    map.put(controlType, container.getNextUpView());
                    break;

                case SETTINGS_MENU:
                    map.put(controlType, container.getMenuView());
                    break;

                case OVERLAY:
                    map.put(controlType, container.getOverlayView());
                    break;

                case CONTROLBAR:
                    map.put(controlType, container.getControlbarView());
                    break;

                case LOGO_VIEW:
                    map.put(controlType, container.getLogoView());
                    break;

                case SIDE_SEEK:
                    map.put(controlType, container.getSideSeekView());
                    break;

                case ERROR:
                    map.put(controlType, container.getErrorView());
                    break;

                case CENTER_CONTROLS:
                    map.put(controlType, container.getCenterControlsView());
                    break;

                case PLAYLIST:
                    map.put(controlType, container.getPlaylistView());
                    break;

                case SETTINGS_QUALITY_SUBMENU:
                    // The four settings submenus are reached through getMenuView on each lookup
                    // rather than through a stored menu reference; each resolves to a child of the
                    // same menu view that SETTINGS_MENU maps to.
                    map.put(controlType, container.getMenuView().getQualitySubmenuView());
                    break;

                case SETTINGS_CAPTIONS_SUBMENU:
                    map.put(controlType, container.getMenuView().getCaptionsSubmenuView());
                    break;

                case SETTINGS_PLAYBACK_SUBMENU:
                    map.put(controlType, container.getMenuView().getPlaybackRatesSubmenuView());
                    break;

                case SETTINGS_AUDIOTRACKS_SUBMENU:
                    map.put(controlType, container.getMenuView().getAudiotracksSubmenuView());
                    break;

                case PLAYER_CONTROLS_CONTAINER:
                    // This type maps to the container itself, so callers get the root controls
                    // view through the same lookup as its children.
                    map.put(controlType, container);
                    break;

                case CASTING_MENU:
                    map.put(controlType, container.getCastingMenuView());
                    break;

                case CHAPTERS:
                    map.put(controlType, container.getChaptersView());
                    break;

                case ADS_CONTROL:
                    map.put(controlType, container.getVastView());
                    break;
            }
        }
        this.viewsByType = map;
        this.settings = controls;
        this.viewFactory = viewFactory;
        this.lifecycleOwner = lifecycleOwner;
    }
}
