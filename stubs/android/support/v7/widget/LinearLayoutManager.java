// Stand-in for recyclerview-v7 (android.support.v7.widget), which no registry here serves.
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** Holds the direction of the rows; RecyclerView (stand-in) lays its children out that way. */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
	public static final int VERTICAL = LinearLayout.VERTICAL;

	final int orientation;

	public LinearLayoutManager(Context context) {
		this(context, VERTICAL, false);
	}

	public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
		// reverseLayout is ignored here; in the real class, true lays the items out from the end
		// first.
		this.orientation = orientation;
	}
}
