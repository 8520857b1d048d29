/*
 * Suspending wrapper that delegates to the manager's loadDefaultLayout.
 */
package calrivo

import com.ixtenix.felis.ixbenia.IxbeNiaManager

suspend fun loadDefaultLayout(ixbeNia: IxbeNiaManager) {
    ixbeNia.loadDefaultLayout()
}
