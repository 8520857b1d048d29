package quatatix;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

	public final int topPadding;

	public TopSpacingDecoration(int topPadding) {
		this.topPadding = topPadding;
	}

	@Override
	public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);

		int itemPosition = parent.getChildAdapterPosition(view);
		// Items being removed or not yet bound have no adapter position and get no offsets.
		if(itemPosition == RecyclerView.NO_POSITION) return;

		if(itemPosition == 0) {
			// The first item gets its top spacing as a top offset. Every other item
			// gets offsets equal to its own padding.
			outRect.top = topPadding;
		} else {
			outRect.set(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
		}
	}
}
