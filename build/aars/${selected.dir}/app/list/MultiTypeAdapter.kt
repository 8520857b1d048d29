package app.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class MultiTypeAdapter(
    val items: ArrayList<AdapterItem<*>> = ArrayList(),
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // View holder factories, registered by view type as items are first seen.
    val factories = HashMap<Int, AdapterItem.Factory<*>>()

    fun replaceItems(items: List<AdapterItem<*>>) {
        // Factories are dropped together with the items and are registered again lazily in
        // getItemViewType.
        factories.clear()
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The factory is registered here. onCreateViewHolder throws IllegalStateException for any view
     * type not seen here first.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        val typeId = item.typeId
        if (!factories.containsKey(typeId)) {
            factories[typeId] = item.createFactory()
        }
        return typeId
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position] as AdapterItem<RecyclerView.ViewHolder>
        item.onBind(holder)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val factory = factories[viewType] as AdapterItem.Factory<RecyclerView.ViewHolder>?
        return factory?.create(parent) ?: throw IllegalStateException("Can not find factory for view type: '$viewType'")
    }
}
