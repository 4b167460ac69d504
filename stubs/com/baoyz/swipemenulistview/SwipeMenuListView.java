package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Stand-in for the swipe-menu list: instead of a swipe, every row shows the creator's menu items
 * beside its own view. A click on an item calls onMenuItemClick(position, menu, index); a tap on
 * the row itself still reaches the item click listener.
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	private View rowWithMenu(final int position, View content) {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (menuCreator == null) {
			return row;
		}
		final SwipeMenu menu = new SwipeMenu();
		menuCreator.create(menu);
		for (int i = 0; i < menu.items.size(); i++) {
			SwipeMenuItem item = menu.items.get(i);
			TextView button = new TextView(getContext());
			button.setText(item.title);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
			button.setTextColor(item.titleColor);
			button.setBackground(item.background);
			button.setGravity(Gravity.CENTER);
			final int index = i;
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (menuItemClickListener != null) {
						// This stub ignores the listener's result, which the library uses to
						// decide whether to close the menu.
						menuItemClickListener.onMenuItemClick(position, menu, index);
					}
				}
			});
			row.addView(button, new LinearLayout.LayoutParams(item.width, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		return row;
	}

	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter inner;

		MenuAdapter(ListAdapter inner) {
			this.inner = inner;
		}

		public ListAdapter getWrappedAdapter() {
			return inner;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Unlike the library's adapter, this stub never reuses convertView: each call builds a
			// new row and runs the creator for a fresh menu.
			return rowWithMenu(position, inner.getView(position, null, parent));
		}

		public int getCount() {
			return inner.getCount();
		}

		public Object getItem(int position) {
			return inner.getItem(position);
		}

		public long getItemId(int position) {
			return inner.getItemId(position);
		}

		public boolean hasStableIds() {
			return inner.hasStableIds();
		}

		public int getItemViewType(int position) {
			return 0;
		}

		public int getViewTypeCount() {
			return 1;
		}

		public boolean isEmpty() {
			return inner.isEmpty();
		}

		public boolean areAllItemsEnabled() {
			return inner.areAllItemsEnabled();
		}

		public boolean isEnabled(int position) {
			return inner.isEnabled(position);
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			inner.registerDataSetObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			inner.unregisterDataSetObserver(observer);
		}
	}
}
