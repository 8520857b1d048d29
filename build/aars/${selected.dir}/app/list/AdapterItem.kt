package app.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class AdapterItem<T : RecyclerView.ViewHolder> {

    // View type shared by all items of the same concrete class.
    val typeId = javaClass.name.hashCode()

    /**
     * Called once per view type, for the first item of that class that is seen. That factory then
     * creates holders for every item of the class.
     */
    abstract fun createFactory(): Factory<T>

    abstract fun onBind(viewHolder: T)

    interface Factory<out T> {

        fun create(parent: ViewGroup): T
    }
}
