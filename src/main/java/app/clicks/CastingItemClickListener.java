/*
 * Forwards a tap on an item of the casting menu's list to the menu's b method, passing the tapped
 * position. The clicked view and row id are not passed on.
 */
package app.clicks;

import android.view.View;
import android.widget.AdapterView;

import com.jwplayer.ui.views.CastingMenuView;

public final class CastingItemClickListener implements AdapterView.OnItemClickListener {
	public final CastingMenuView menu;

	public CastingItemClickListener(CastingMenuView castingMenuView) {
		this.menu = castingMenuView;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		CastingMenuView castingMenuView = this.menu;
		int ignored = CastingMenuView.w;
		castingMenuView.b(position);
	}
}
