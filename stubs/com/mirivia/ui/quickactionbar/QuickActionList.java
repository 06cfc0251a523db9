/* Stand-in for the QuickActionBar library: a small popup list that calls back with the picked item's actionId. */
package com.mirivia.ui.quickactionbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * On each show, builds a scrollable vertical popup below the anchor from the items added so far,
 * shading selected rows and drawing a divider after rows with showLine; a tap closes the popup,
 * then reports the row's position and actionId.
 */
public class QuickActionList {
	public interface OnActionItemClickListener {
		void onItemClick(QuickActionList source, int pos, int actionId);
	}

	private final Context context;
	private final List<QuickActionListItem> items = new ArrayList<QuickActionListItem>();
	private OnActionItemClickListener listener;
	private PopupWindow window;

	public QuickActionList(Context context, int orientation) {
		this.context = context;
	}

	public void addActionItem(QuickActionListItem item) {
		items.add(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		LinearLayout list = new LinearLayout(context);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < items.size(); i++) {
			final int pos = i;
			final QuickActionListItem item = items.get(i);
			TextView row = new TextView(context);
			row.setText(item.title);
			row.setTextColor(Color.BLACK);
			row.setBackgroundColor(item.selected ? Color.LTGRAY : Color.WHITE);
			row.setPadding(16, 16, 16, 16);
			if (item.icon != null) {
				item.icon.setBounds(0, 0, 48, 48);
				row.setCompoundDrawables(item.icon, null, null, null);
			}
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
					if (listener != null) listener.onItemClick(QuickActionList.this, pos, item.actionId);
				}
			});
			list.addView(row);
			if (item.showLine) {
				View line = new View(context);
				line.setBackgroundColor(Color.GRAY);
				list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
			}
		}
		ScrollView scroll = new ScrollView(context);
		scroll.addView(list);
		window = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		window.showAsDropDown(anchor);
	}
}
