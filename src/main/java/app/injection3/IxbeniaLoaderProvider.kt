/*
 * Finds IxbeNiaView implementations through ServiceLoader, has each one load against the current
 * activity, and returns the single one found or null.
 */
package app.injection3

import androidx.fragment.app.FragmentActivity
import app.loader.AdapterLoader
import com.ixtenix.felis.ixbenia.IxbeNiaView
import java.util.ServiceLoader

public class IxbeniaLoaderProvider(
  @JvmField public val activityProvider: javax.inject.Provider<FragmentActivity>
) : dagger.internal.Factory<IxbeNiaView?> {

  /**
   * Yields null when no IxbeNiaView is registered and throws IllegalStateException for more than
   * one.
   */
  override fun get(): IxbeNiaView? {
    val activity = activityProvider.get()
    val iterator = ServiceLoader.load(IxbeNiaView::class.java,
        IxbeNiaView::class.java.classLoader).iterator()
    val arrayList = ArrayList<AdapterLoader<FragmentActivity>>()
    while (iterator.hasNext()) {
      val t = iterator.next()
      // Every discovered implementation must also be an AdapterLoader; otherwise this cast throws
      // ClassCastException.
      val loader = t as AdapterLoader<FragmentActivity>
      // load runs on every implementation before the count is checked, so with two registered both
      // are loaded and then the call throws.
      loader.load(activity)
      arrayList.add(loader)
    }
    val picked = if (arrayList.size <= 1) arrayList.firstOrNull() else {
        throw IllegalStateException("""Multiple implementations available when expecting only one for: '${IxbeNiaView::class.java.name}'""")
    }
    return picked as IxbeNiaView?
  }
}
