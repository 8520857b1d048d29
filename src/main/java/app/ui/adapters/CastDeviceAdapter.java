/*
 * Fills a list-style view with media routes, inflating one row per route and showing the route's
 * name. Every method reads routes directly, so the list must be assigned before the adapter is
 * attached or queried.
 */
package app.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.mediarouter.media.MediaRouter;

import com.ixtenix.talkingtomtimerush.R;

import java.util.List;

public final class CastDeviceAdapter extends BaseAdapter {
    public List<MediaRouter.RouteInfo> routes;

    @Override
    public final int getCount() {
        return this.routes.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.routes.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids come from the hash of the route's string form, so routes whose strings are equal, or
        // whose hashes collide, share an id.
        return (long) this.routes.get(i).toString().hashCode();
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        DeviceHolder deviceHolder;
        // A recycled view already carries its holder as its tag; only a fresh inflation creates
        // and stores a new holder.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.components_cast_device_list_item, viewGroup, false);
            deviceHolder = new DeviceHolder(view);
            view.setTag(deviceHolder);
        } else {
            deviceHolder = (DeviceHolder) view.getTag();
        }
        deviceHolder.nameView.setText(this.routes.get(i).getName());
        return view;
    }

    public final class DeviceHolder {
        public final TextView nameView;

        public DeviceHolder(View view) {
            this.nameView = (TextView) view.findViewById(R.id.device_name_list_item);
        }
    }
}
