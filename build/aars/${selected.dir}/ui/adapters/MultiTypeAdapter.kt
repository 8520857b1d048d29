package ui.adapters

import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.HashMap

class MultiTypeAdapter(
    @VisibleForTesting private val items: ArrayList<AdapterItem<*>> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @VisibleForTesting
    val factories = HashMap<Int, AdapterItem.Factory<out RecyclerView.ViewHolder>>()

    fun setItems(items: List<AdapterItem<*>>) {
        // Factories are registered again lazily in getItemViewType, so clearing them drops
        // factories for types no longer in the list.
        factories.clear()
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val typeId = item.typeId
        // Caches one factory per typeId. onCreateViewHolder depends on this having run for the
        // type first; otherwise it throws.
        if (!factories.containsKey(typeId)) {
            factories[typeId] = item.createFactory()
        }
        return typeId
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val adapterItem = items[position]

        // This unchecked cast holds only because each holder comes from the factory registered
        // under this item's typeId.
        @Suppress("UNCHECKED_CAST")
        adapterItem as AdapterItem<RecyclerView.ViewHolder>
        adapterItem.onBind(viewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return factories[viewType]?.create(parent)
            ?: throw IllegalStateException("Can not find factory for view type: '$viewType'")
    }
}
