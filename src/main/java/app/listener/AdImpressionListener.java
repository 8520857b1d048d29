package app.listener;

import app.event.ItemListEvent;
import app.listener2.ItemListListener;

/**
 * The listener of AdEventType.AD_IMPRESSION (whose dispatcher calls onItemList) under the name and method
 * app/player/ui/AdPresenter implements it by.
 */
public interface AdImpressionListener extends ItemListListener {
    void onAdImpression(ItemListEvent event);

    @Override
    default void onItemList(ItemListEvent event) {
        onAdImpression(event);
    }
}
