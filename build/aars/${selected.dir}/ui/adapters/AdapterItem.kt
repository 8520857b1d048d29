package ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

abstract class AdapterItem<T : RecyclerView.ViewHolder> {
    /**
     * Every instance of one subclass gets this id, taken from the hash of its class name.
     */
    val typeId: Int = javaClass.name.hashCode()

    abstract fun createFactory(): Factory<T>

    /** Bind this item to the given view holder  */
    abstract fun onBind(holder: T)

    interface Factory<T> {
        /**
         * Create the view holder for this item
         */
        fun create(parent: ViewGroup): T
    }
}
