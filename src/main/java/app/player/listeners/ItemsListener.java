package app.player.listeners;

import androidx.annotation.NonNull;

import java.util.List;

import media.MediaItemInfo;

/**
 * Called with the complete item list after each change; the argument is marked non-null.
 */
public interface ItemsListener {
    void onItemsChanged(@NonNull List<MediaItemInfo> mediaItemInfos);
}
