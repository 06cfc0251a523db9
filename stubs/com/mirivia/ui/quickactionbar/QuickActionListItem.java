/* Stand-in for the QuickActionBar library: a small popup list that calls back with the picked item's actionId. */
package com.mirivia.ui.quickactionbar;

import android.graphics.drawable.Drawable;

public class QuickActionListItem {
	final int actionId;
	final String title;
	final Drawable icon;
	boolean selected;
	boolean showLine;

	public QuickActionListItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
	}
}
