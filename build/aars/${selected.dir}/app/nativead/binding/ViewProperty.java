package app.nativead.binding;

/**
 * A view property.
 *
 * @param <T> type of the {@link android.view.View}.
 */
public interface ViewProperty<T> {
}
