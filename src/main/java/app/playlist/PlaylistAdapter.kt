/*
 * Shows playlist entries as rows with a thumbnail and text made of the bold title over the
 * description. Each holder gets its click listener once, at creation. Binding only updates
 * mediaId, which the listener reads on click, so a reused holder reports the entry it now shows.
 * DiffUtil treats entries with equal titles as the same item.
 */
package app.playlist

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.ixtenix.talkingtomtimerush.R
import externallinks.loadUrl
import y1.ListAdapterBase

class PlaylistAdapter(
    private val onClick: (String) -> Unit
) : ListAdapterBase<PlaylistData,
        PlaylistAdapter.PlaylistViewHolder>(PlaylistDiffCallback()) {

    class PlaylistDiffCallback : DiffUtil.ItemCallback<PlaylistData>() {
        /**
         * Only title and image are compared, so an entry whose mediaId or description alone
         * changes is not rebound.
         */
        override fun areContentsTheSame(oldItem: PlaylistData, newItem: PlaylistData) =
            oldItem.title == newItem.title && oldItem.image == newItem.image

        override fun areItemsTheSame(oldItem: PlaylistData, newItem: PlaylistData)
            = oldItem.title == newItem.title
    }

    class PlaylistViewHolder(view: View, onClick: (String) -> Unit)
        : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.imgNextUp)
        val title: TextView = view.findViewById(R.id.txtNextUp)

        /**
         * Null until the first bind, so a click before then does nothing.
         */
        var mediaId: String? = null

        init {
            view.setOnClickListener(ItemClickListener(this, onClick))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_player_next, parent, false)
        return PlaylistViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        // A null item at this position throws NullPointerException.
        val data = getItem(position)!!
        holder.mediaId = data.mediaId
        val builder = SpannableStringBuilder()
        // The newline puts the description on its own line, and the bold span covers the title
        // plus the newline: title "Intro" gives "Intro\n", bold from 0 to 6.
        val titleTitle =
            SpannableString(buildString {
                append(data.title)
                append('\n')
            }).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        val descTitle =
            SpannableString(data.description.toString())
        builder.append(titleTitle)
        builder.append(descTitle)
        holder.title.text = builder
        holder.thumbnail.loadUrl(data.image, R.color.colorGrayDark)
    }
}
