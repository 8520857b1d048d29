/*
 * Renders "next up" rows in which a single TextView shows a bold title line followed by the plain
 * description, next to a thumbnail loaded with a gray color resource. Each holder stores the id it
 * was last bound to, and NextUpClickListener reads that id on tap to call clickListener. Rows are
 * diffed by NextUpDiffCallback.
 */
package ui.playlist.adapter

import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.common.loadUrl

import com.ixtenix.felis.videogallery.jw.domain.PlaylistData
import com.ixtenix.talkingtomtimerush.R

import pagedlist.AsyncListAdapter

class NextUpAdapter(private val clickListener: (String) -> Unit) :
    AsyncListAdapter<PlaylistData, RecyclerView.ViewHolder>(NextUpDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return NextUpViewHolder(
            layoutInflater.inflate(R.layout.item_player_next, parent, false),
            clickListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // For a null item the method returns without binding, so a recycled holder keeps its
        // earlier text and playlistId.
        val item = getItem(position) ?: return
        (holder as NextUpViewHolder).apply {
            playlistId = item.mediaId

            // The newline belongs to the title string, so it falls inside the bold span and the
            // description starts on its own line.
            val spannableTitle = SpannableString(buildString {
                append(item.title)
                append('\n')
            })

            val spannableDescription = SpannableString("${item.description}")

            // The span covers the whole title, including the newline. For example, the title
            // "Cats" gives a length of 5 and bold over 0..5. EXCLUSIVE_EXCLUSIVE keeps text added
            // at either edge from turning bold.
            spannableTitle.setSpan(StyleSpan(Typeface.BOLD), 0, spannableTitle.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The builder keeps each piece's own spans, so only the title part of the combined
            // text is bold.
            val spannableBuilder = SpannableStringBuilder()
            spannableBuilder.append(spannableTitle)
            spannableBuilder.append(spannableDescription)

            title.text = spannableBuilder

            thumbnail.loadUrl(item.image, R.color.colorGrayDark)
        }
    }

    /**
     * Rows are matched by title alone, and content compares only title and image, so a change
     * to just the id or description does not rebind the row.
     */
    internal class NextUpDiffCallback : DiffUtil.ItemCallback<PlaylistData>() {
        override fun areItemsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean =
            oldItem.title == newItem.title

        override fun areContentsTheSame(oldItem: PlaylistData, newItem: PlaylistData): Boolean =
            oldItem.title == newItem.title &&
                    oldItem.image == newItem.image
    }


    internal class NextUpViewHolder(itemView: View, onClick: (String) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        val title: TextView = itemView.findViewById(R.id.txtNextUp)!!
        val thumbnail: ImageView = itemView.findViewById(R.id.imgNextUp)!!

        /**
         * This is null until the first bind, and NextUpClickListener ignores taps while it is
         * null.
         */
        var playlistId: String? = null

        init {
            // The listener is created once per holder and reads playlistId only at click time, so
            // rebinding never needs a new listener.
            itemView.setOnClickListener(NextUpClickListener(this, onClick))
        }
    }


}
