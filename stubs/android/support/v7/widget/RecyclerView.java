// Stand-in for recyclerview-v7 (android.support.v7.widget), which no registry here serves.
// It keeps only the members the address list calls and shows every adapter item as a child view.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A LinearLayout that holds one child per adapter item. Setting the adapter, and every notify call
 * of the adapter, removes the children and creates and binds a fresh holder for each position.
 */
public class RecyclerView extends LinearLayout {

	private Adapter<?> adapter;
	private LayoutManager layoutManager;
	private ItemAnimator itemAnimator;
	private final List<ItemDecoration> itemDecorations = new ArrayList<ItemDecoration>();

	public RecyclerView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(Adapter<?> adapter) {
		if (this.adapter != null) {
			this.adapter.recyclerView = null;
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.recyclerView = this;
		}
		showItems();
	}

	/** A LinearLayoutManager sets the direction of the rows. */
	public void setLayoutManager(LayoutManager layout) {
		this.layoutManager = layout;
		if (layout instanceof LinearLayoutManager) {
			setOrientation(((LinearLayoutManager) layout).orientation);
		}
	}

	/** Kept only: items appear and go without animation. */
	public void setItemAnimator(ItemAnimator animator) {
		this.itemAnimator = animator;
	}

	/** Kept only: decorations are not drawn. */
	public void addItemDecoration(ItemDecoration decor) {
		itemDecorations.add(decor);
	}

	/** Removes every child, then adds one bound holder view per adapter position. */
	void showItems() {
		removeAllViews();
		// Items show even when no layout manager is set, unlike the real RecyclerView, which lays
		// out nothing without one.
		if (adapter != null) {
			addItems(adapter);
		}
	}

	private <VH extends ViewHolder> void addItems(Adapter<VH> items) {
		int count = items.getItemCount();
		for (int position = 0; position < count; position++) {
			VH holder = items.onCreateViewHolder(this, items.getItemViewType(position));
			((ViewHolder) holder).position = position;
			items.onBindViewHolder(holder, position);
			addView(holder.itemView);
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {

		RecyclerView recyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public final void notifyDataSetChanged() {
			if (recyclerView != null) {
				recyclerView.showItems();
			}
		}

		/**
		 * Rebuilds every child and rebinds all positions, unlike the real RecyclerView, which
		 * removes only that item's view and shifts the later ones.
		 */
		public final void notifyItemRemoved(int position) {
			notifyDataSetChanged();
		}
	}

	public abstract static class ViewHolder {

		public final View itemView;
		int position = -1;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}

		/** The position this holder was last bound to. */
		public final int getAdapterPosition() {
			return position;
		}

		public final int getPosition() {
			return getAdapterPosition();
		}
	}

	public abstract static class ItemDecoration {
	}

	public abstract static class ItemAnimator {
	}

	public abstract static class LayoutManager {
	}
}
