/*
 * RecyclerView adapter for a playlist shelf with three row types: 0 is a poster row per item, 1 is
 * a trailing more-videos footer, and 2 is a next-up card with a countdown. headerEnabled and
 * firstSkipped decide how adapter positions map to item indexes, with a shift of one when both are
 * set, and nextIndex picks the next-up slot. setPlaylist resets that state and posts a runnable
 * with no image URL to the anchor view. Binding the next-up slot posts that item's image URL to
 * the anchor, and row taps go back to the presenter through the click listener classes.
 */
package app.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.PairRunnable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.ui.views.PlaylistView;
import com.ixtenix.talkingtomtimerush.R;

import app.image.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import app.player.ui.RelatedPlaylistPresenter;
import app.player.ui.ViewStateObserver;

import app.clicks.BaseConstraintLayout;
import app.clicks.NextUpCardView;
import app.clicks.PlaylistItemView;

public final class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ImageHelper imageLoader;
    public final RelatedPlaylistPresenter listener;
    public final LifecycleOwner lifecycleOwner;
    public final PlaylistView.a viewListener;
    public final ImageView anchor;
    public boolean initialized = false;
    public List<PlaylistItem> items = new ArrayList<>();
    public int nextIndex;
    public boolean showMoreRow = false;
    public boolean hasFooter = false;
    public boolean headerEnabled;
    public boolean firstSkipped;

    public PlaylistAdapter(@NonNull RelatedPlaylistPresenter relatedPlaylistPresenter, @NonNull ImageHelper imageLoader2, @NonNull LifecycleOwner lifecycleOwner2, PlaylistView.a playlistView$a, ImageView imageView) {
        this.imageLoader = imageLoader2;
        this.listener = relatedPlaylistPresenter;
        this.lifecycleOwner = lifecycleOwner2;
        this.viewListener = playlistView$a;
        this.anchor = imageView;
    }

    /**
     * Returns the position after nextIndex, wrapping to 0 after the last item: with 4 items,
     * nextIndex 3 gives 0, 1 gives 2, and -1 gives 0.
     */
    public final int getNextIndex() {
        int size = this.items.size() - 1;
        int i = this.nextIndex;
        return size == i ? 0 : i + 1;
    }

    public final void setPlaylist(List<PlaylistItem> list, boolean z) {
        // A null list is replaced by an empty one, so the size calls in the count and type methods
        // still work.
        if (list == null) {
            list = new ArrayList<>();
        }
        this.items = list;
        this.headerEnabled = z;
        this.nextIndex = 0;
        // With the header enabled, nextIndex starts at -1, so getNextIndex returns 0 and the first
        // row becomes the next-up slot.
        if (z) {
            this.nextIndex = -1;
        }
        ImageView imageView = this.anchor;
        imageView.post(new PairRunnable(28, null, imageView));
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        List<PlaylistItem> list = this.items;
        // Without the header, a single-item playlist shows nothing. Otherwise the count is the
        // item count, plus one for a footer, minus one when the header and firstSkipped are both
        // set: 5 items with a footer and no header give 6, and 5 items with header, firstSkipped
        // and no footer give 4.
        if (list != null && (list.size() > 1 || this.headerEnabled)) {
            int size = this.hasFooter ? this.items.size() + 1 : this.items.size();
            return this.headerEnabled && this.firstSkipped ? size - 1 : size;
        }
        return 0;
    }

    @Override
    public final int getItemViewType(int i) {
        // The next-up card is used only when the header is enabled, this is the next-up position,
        // there is no footer, the first item is not skipped, and showMoreRow is set.
        if (this.headerEnabled && i == getNextIndex() && !this.hasFooter && !this.firstSkipped && this.showMoreRow) {
            return 2;
        }
        // A footer appears only at position items.size() when hasFooter is set and the header is
        // off; every other position is a poster row.
        if (i != this.items.size() || !this.hasFooter || this.headerEnabled) {
            return 0;
        }
        return 1;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        PlaylistItem playlistItem;
        int itemViewType = getItemViewType(i);
        boolean z = this.firstSkipped;
        // An offset of 1 applies only when firstSkipped and headerEnabled are both set, mapping
        // position i to items[i + 1]; footer rows bind no item.
        int i2 = (!z || !this.headerEnabled) ? 0 : 1;
        if (itemViewType != 1) {
            playlistItem = this.items.get(i2 == 0 ? i : i + 1);
        } else {
            playlistItem = null;
        }
        int nextIndex2 = getNextIndex();
        if (i == nextIndex2 && this.headerEnabled) {
            // Field e is the item's image URL, matching its use for poster thumbnails below.
            String str = !this.firstSkipped ? playlistItem.e : this.items.get(i).e;
            ImageView imageView = this.anchor;
            imageView.post(new PairRunnable(28, str, imageView));
        }
        boolean z2 = false;
        RelatedPlaylistPresenter relatedPlaylistPresenter = this.listener;
        if (itemViewType != 0) {
            if (itemViewType == 1) {
                // The merged click group app/clicks/MultiActionClickListener (out: other cases need
                // private members of served libraries) runs its case 3 here: the view's listener.
                ((BaseConstraintLayout) viewHolder.itemView).setOnClickListener(v -> {
                    if (this.viewListener != null) {
                        this.viewListener.run();
                    }
                });
            } else if (itemViewType == 2) {
                NextUpCardView nextUpCardView = (NextUpCardView) viewHolder.itemView;
                String str2 = playlistItem.b;
                nextUpCardView.setTitle(str2 != null ? Html.fromHtml(str2).toString() : "");
                // Old observers are removed before new ones are added, so rebinding the card does
                // not stack observers on the same lifecycle owner.
                relatedPlaylistPresenter.countdownVisible.removeObservers(this.lifecycleOwner);
                relatedPlaylistPresenter.countdownVisible.observe(this.lifecycleOwner, new VisibilityObserver(this, nextUpCardView));
                relatedPlaylistPresenter.countdownText.removeObservers(this.lifecycleOwner);
                relatedPlaylistPresenter.countdownText.observe(this.lifecycleOwner, new ViewStateObserver(nextUpCardView, 8));
                // A tap on the card passes the raw adapter position, with no firstSkipped shift.
                nextUpCardView.setOnClickListener(new ItemClickListener(this, i));
            }
        } else {
            PlaylistItemView playlistItemView = (PlaylistItemView) viewHolder.itemView;
            String str3 = playlistItem.b;
            String str4 = "";
            if (str3 != null) {
                str4 = Html.fromHtml(str3).toString();
            }
            TextView textView = playlistItemView.titleView;
            if (str4 == null) {
                str4 = "";
            }
            textView.setText(str4);
            View thumbnail = playlistItemView.thumbnail;
            String imageUrl = playlistItem.e;
            thumbnail.post(new PairRunnable(28, imageUrl, thumbnail));
            // Field n is passed to the row as its duration.
            playlistItemView.setDuration(playlistItem.n);
            playlistItemView.setOnClickListener(new OffsetClickListener(this, i));
            // The just-watched label appears only without the header and only on the row whose
            // position equals the presenter's current index.
            if (!this.headerEnabled && relatedPlaylistPresenter.currentIndex.getValue().intValue() == i) {
                z2 = true;
            }
            playlistItemView.setJustWatchedVisibility(z2);
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder;
        // Type 0 builds a poster row and type 2 a next-up card; any other type, including 1,
        // builds the more-videos footer.
        if (i != 0) {
            if (i != 2) {
                Context context = viewGroup.getContext();
                BaseConstraintLayout baseConstraintLayout = new BaseConstraintLayout(context, null, 0);
                View.inflate(context, R.layout.components_playlist_more_videos_view, baseConstraintLayout);
                viewHolder = new PlaylistHolder(baseConstraintLayout);
            } else {
                viewHolder = new PlaylistHolder(new NextUpCardView(viewGroup.getContext(), null));
            }
        } else {
            Context context = viewGroup.getContext();
            PlaylistItemView playlistItemView = new PlaylistItemView(context, null, 0);
            View.inflate(context, R.layout.components_playlist_poster_view, playlistItemView);
            playlistItemView.titleView = (TextView) playlistItemView.findViewById(R.id.playlist_title_txt);
            playlistItemView.nextUpView = (TextView) playlistItemView.findViewById(R.id.playlist_just_watched_txt);
            playlistItemView.thumbnail = (ImageView) playlistItemView.findViewById(R.id.playlist_poster_img);
            playlistItemView.durationView = (TextView) playlistItemView.findViewById(R.id.playlist_duration);
            // The thin-border dimension is applied as equal padding on all four sides of each
            // poster row.
            int dimensionPixelSize = playlistItemView.getResources().getDimensionPixelSize(R.dimen.jw_thin_border);
            playlistItemView.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
            viewHolder = new PlaylistHolder(playlistItemView);
        }
        this.initialized = true;
        return viewHolder;
    }

    public final class PlaylistHolder extends RecyclerView.ViewHolder {
        public PlaylistHolder(View view) {
            super(view);
        }
    }
}
