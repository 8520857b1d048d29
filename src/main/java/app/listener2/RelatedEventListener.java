package app.listener2;

import app.common.ValueHolder;

/**
 * Hears the related feed's loaded items (a list in the holder's value), as the other version's
 * related/RelatedPlaylistController.RelatedFeedListener.onPlaylistUpdated; implemented by
 * app/player/ui/RelatedPlaylistPresenter.
 */
public interface RelatedEventListener {
    void onRelatedItems(ValueHolder event);
}
