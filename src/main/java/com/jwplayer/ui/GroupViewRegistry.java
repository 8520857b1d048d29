/*
 * Holds what the UI layer code works from: a map from each UiGroup to the view that draws it, plus
 * the view-model map, state binding and event hub passed in. The constructor builds the view map
 * from the root controls container. The other three values are stored as given. Because the fields
 * are final, none of these references can be reassigned after construction. The groups field is
 * the exception, since it is not final.
 */
package com.jwplayer.ui;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.ui.casting.BaseViewModel;
import com.jwplayer.ui.groups.StateBinding;
import com.jwplayer.ui.views.ControlsContainerView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import eventhub.EventHub;

public final class GroupViewRegistry {
    /**
     * Not set by the constructor, so it stays null until something assigns it.
     */
    public Set<UiGroup> groups;
    public final Map<UiGroup, UiLayer> viewsByGroup;
    /**
     * Holds the same map object the caller passed in. It is not copied, so later changes the
     * caller makes to that map show here too.
     */
    public final Map<UiGroup, BaseViewModel> controllers;
    public final StateBinding stateProvider;
    public final EventHub eventBus;

    public GroupViewRegistry(ControlsContainerView rootView, Map<UiGroup, BaseViewModel> viewControllerMap, StateBinding stateBinding, EventHub eventBus) {
        this.viewsByGroup = buildViewMap(rootView);
        this.controllers = viewControllerMap;
        this.stateProvider = stateBinding;
        this.eventBus = eventBus;
    }

    /**
     * Walks every UiGroup value and asks the container for the matching view. A group that falls
     * through to default gets no entry, so looking that group up in the returned map gives null.
     */
    private static Map<UiGroup, UiLayer> buildViewMap(ControlsContainerView controlsContainer) {
        HashMap<UiGroup, UiLayer> map = new HashMap<>();
        for (UiGroup group : UiGroup.values()) {
            switch (group) {
                case OVERLAY:
                    map.put(group, controlsContainer.getOverlayView());
                    break;
                case CONTROLBAR:
                    map.put(group, controlsContainer.getControlbarView());
                    break;
                case CENTER_CONTROLS:
                    map.put(group, controlsContainer.getCenterControlsView());
                    break;
                case NEXT_UP:
                    map.put(group, controlsContainer.getNextUpView());
                    break;
                case SIDE_SEEK:
                    map.put(group, controlsContainer.getSideSeekView());
                    break;
                case ERROR:
                    map.put(group, controlsContainer.getErrorView());
                    break;
                case PLAYLIST:
                    map.put(group, controlsContainer.getPlaylistView());
                    break;
                case SETTINGS_MENU:
                    map.put(group, controlsContainer.getMenuView());
                    break;
                // The four settings submenus are nested in the menu view. They are reached through
                // getMenuView() rather than through the container directly.
                case SETTINGS_QUALITY_SUBMENU:
                    map.put(group, controlsContainer.getMenuView().getQualitySubmenuView());
                    break;
                case SETTINGS_CAPTIONS_SUBMENU:
                    map.put(group, controlsContainer.getMenuView().getCaptionsSubmenuView());
                    break;
                case SETTINGS_PLAYBACK_SUBMENU:
                    map.put(group, controlsContainer.getMenuView().getPlaybackRatesSubmenuView());
                    break;
                case SETTINGS_AUDIOTRACKS_SUBMENU:
                    map.put(group, controlsContainer.getMenuView().getAudiotracksSubmenuView());
                    break;
                case PLAYER_CONTROLS_CONTAINER:
                    // The container itself serves as the layer for this group.
                    map.put(group, controlsContainer);
                    break;
                case CASTING_MENU:
                    map.put(group, controlsContainer.getCastingMenuView());
                    break;
                case CHAPTERS:
                    map.put(group, controlsContainer.getChaptersView());
                    break;
                default:
                    break;
            }
        }
        return map;
    }
}
