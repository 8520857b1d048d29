/*
 * Holds one ViewAttachStore, created with the holder and never replaced.
 */
package app.compose

public final class StoreHolder {
    val store: ViewAttachStore

    init {
        this.store = ViewAttachStore();
    }
}
