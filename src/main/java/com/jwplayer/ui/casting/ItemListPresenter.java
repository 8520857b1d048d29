/*
 * Base for menu presenters that offer a list of items with one of them selected. It owns three
 * holders, one for the list, one for the selected item and one for the menu icon's visibility, and
 * exposes the first two as LiveData. attach passes a fresh empty ArrayList to items.m, and
 * selecting an item closes the host's menu through ViewActionPresenter. getGroup returns the
 * UiGroup given at construction unchanged.
 */
package com.jwplayer.ui.casting;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.events.ControlsEventDispatcher;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.ui.ItemsMenu;
import com.jwplayer.ui.UiHost;
import o1.u_2;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListPresenter<T> extends ViewActionPresenter implements ItemsMenu {

    public u_2<List<T>> items;
    public u_2<T> selectedItem;
    public u_2<Boolean> iconVisible;
    private UiGroup group;

    public ItemListPresenter(@NonNull ControlsEventDispatcher controlsEvents,
                             @NonNull UiGroup group,
                             @NonNull UiHost uiHost)
    {
        super(controlsEvents, uiHost);
        this.items = new u_2<>();
        this.selectedItem = new u_2<>();
        this.iconVisible = new u_2<>();
        this.group = group;
    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        // A new list is created on each attach, so successive attaches never share one list
        // instance.
        this.items.m(new ArrayList<>());
    }

    @Nullable
    public LiveData<T> getCurrentlySelectedItem()
    {
        return this.selectedItem;
    }

    @Nullable
    public LiveData<List<T>> getItemList()
    {
        return this.items;
    }

    /**
     * Subclasses that override this must call super so the menu closes; QualitySubmenuPresenter
     * does this from onItemSelected.
     */
    @CallSuper
    public void onItemSelected2(T t) {
        this.closeMenu();
    }

    @Override
    public final UiGroup getGroup() {
        return this.group;
    }
}
