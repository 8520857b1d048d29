/*
 * Wraps the manager's suspending default-layout load in an object with a single load() method.
 */
package ixbenia

import com.ixtenix.felis.ixbenia.IxbeNiaManager

internal class LoadDefaultLayoutCoroutine(private val ixbeNia: IxbeNiaManager) {
    /**
     * Suspends until ixbeNia.loadDefaultLayout() finishes.
     */
    suspend fun load() = ixbeNia.loadDefaultLayout()
}
