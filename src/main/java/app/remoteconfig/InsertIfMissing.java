/*
 * Function that adds the given ConfigItem to the List it is invoked with. It adds the item when
 * the repository store's pending refresh reasons lack that item, or when insertAtFront is set and
 * the item's last occurrence there is at index 0.
 */
package app.remoteconfig;

import java.util.List;

import com.ixtenix.felis.core.config.RemoteConfigRepository2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.valnelor.ConfigItem;

public final class InsertIfMissing implements Function1 {

    public final RemoteConfigRepository2 config;

    public final ConfigItem item;

    public final boolean insertAtFront;

    @Override
    public final Object invoke(Object o) {
        RemoteConfigRepository2 config = this.config;
        ConfigItem item = this.item;
        boolean insertAtFront = this.insertAtFront;

        List list = (List) o;

        // The lookup runs on config.store's pending refresh reasons, not on the list passed in.
        // For example, with reasons [A, B]: C gives -1 and is added; A gives 0 and is added only
        // when insertAtFront is true; B gives 1 and is skipped.
        int lastIndex = config.store.getPendingRefreshReasons().lastIndexOf(item);
        boolean add = false;
        if (lastIndex == -1) {
            add = true;
        } else {
            if (lastIndex == 0 && insertAtFront) {
                add = true;
            }
        }

        if (add) {
            // list.add appends to the end, so insertAtFront only decides whether the item is
            // added, not where it goes.
            list.add(item);
        }

        return Unit.INSTANCE;
    }

    public InsertIfMissing(RemoteConfigRepository2 config, ConfigItem item, boolean insertAtFront) {
        this.config = config;
        this.item = item;
        this.insertAtFront = insertAtFront;
    }
}
