/*
 * Composable body for a holder's view. It adds c.n() to the inspection slot-table set tagged on
 * the view, or on its parent, then builds a SlotTableSetter and a SlotTableCleaner when c.o
 * reports the holder changed or c.m returns h_2.a_2.a. Each of these is passed with the view to
 * c0.o0_2.b. Finally it hands ComposeContentBody to c0.y_2.a.
 */
package app.compose

import android.view.View
import c0.h_2
import com.ixtenix.talkingtomtimerush.R

class ViewCompositionContent(val holder: ComposeViewHolder, val content: j0.b_2) : (h_2, Int) -> Unit {
    override fun invoke(c: h_2, changed: Int) {
        if(((changed and 3) == 2) && c.a()) {
            c.b()
            return
        }
        val view = holder.view
        // The parent's tag is read only when the view has none; a null result skips the add.
        val tables: MutableSet<Any?>? = view.getTag(R.id.inspection_slot_table_set) as? MutableSet<Any?> ?: run {
            view.parent as? View
        }?.getTag(R.id.inspection_slot_table_set) as? MutableSet<Any?>
        if(tables != null) {
            tables.add(c.n())
            c.j()
        }
        var holderChanged = c.o(holder)
        var v = c.m()
        if(holderChanged || v == h_2.a_2.a) {
            v = SlotTableSetter(holder, null)
            c.h(v)
        }
        c0.o0_2.b(view, v as Function2<Any?, Any?, Any?>, c)
        holderChanged = c.o(holder)
        v = c.m()
        if(holderChanged || v == h_2.a_2.a) {
            v = SlotTableCleaner(holder, null)
            c.h(v)
        }
        c0.o0_2.b(view, v as Function2<Any?, Any?, Any?>, c)
        c0.y_2.a(n0.d_2.a_5.a(tables), j0.c_2.b(
            -1193460702, ComposeContentBody(holder, content), c
        ), c, 56)
    }
}
