/*
 * Binds chapter cues to RecyclerView rows that show a thumbnail, a title and a formatted start
 * time. Thumbnails come from the cast session reached through imageSource, and times are formatted
 * through the shared formatter and buffer. Because of this, those fields must be set before any
 * row is bound, and chapters must be set before a non-empty count is reported.
 */
package app.ui.adapters;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.ChapterClickListener;
import com.ixtenix.talkingtomtimerush.R;

import java.util.Formatter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import time.TimeFormatter;

import app.cues.CaptionCue;
import app.player.ui.CastControlsViewModel;

public final class ChapterAdapter extends RecyclerView.Adapter {
    public CastControlsViewModel imageSource;
    public List<CaptionCue> chapters;
    public Formatter formatter;
    public StringBuilder formatBuffer;

    @Override
    public final int getItemCount() {
        List<CaptionCue> chapters = this.chapters;
        // A null chapter list is reported as an empty list instead of failing.
        if (chapters == null) {
            return 0;
        }
        return chapters.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ChapterHolder chapterHolder = (ChapterHolder) viewHolder;
        CaptionCue chapter = this.chapters.get(i);
        View itemView = chapterHolder.itemView;
        // The cue is stored as the row's tag before the click listener is attached, so the bound
        // cue travels with the recycled view.
        itemView.setTag(chapter);
        itemView.setOnClickListener(new ChapterClickListener(this, 3));
        Bitmap bitmap = this.imageSource.castSession.getThumbnailAt(chapter.startTime);
        ImageView imageView = chapterHolder.imageView;
        // When no thumbnail exists for that time, the image is set to GONE so the row collapses
        // instead of leaving a blank space.
        if (bitmap != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setVisibility(View.GONE);
        }
        chapterHolder.titleView.setText(chapter.text);
        // startTime is in seconds and is converted before formatting, so 75 becomes 75000 ms.
        long millis = TimeUnit.SECONDS.toMillis(chapter.startTime);
        chapterHolder.timeView.setText(TimeFormatter.formatTime(this.formatBuffer, this.formatter, millis));
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.components_chapters_item, viewGroup, false);
        // The view lookups run once per holder at creation, so binding does no findViewById calls.
        ChapterHolder chapterHolder = new ChapterHolder(inflate);
        chapterHolder.titleView = (TextView) inflate.findViewById(R.id.chapter_title);
        chapterHolder.timeView = (TextView) inflate.findViewById(R.id.chapter_timestamp);
        chapterHolder.imageView = (ImageView) inflate.findViewById(R.id.chapter_img);
        return chapterHolder;
    }

    public final class ChapterHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public ImageView imageView;

        public ChapterHolder(View view) {
            super(view);
        }
    }
}
