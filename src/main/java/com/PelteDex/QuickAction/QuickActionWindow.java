/*
 * Builds a focusable popup whose content is an inflated layout; each addItem call inflates one
 * icon-and-text row into the list held in m_Items, and show opens the popup with its top-left
 * corner at the left and bottom edges of m_AnchorRect. The anchor view is used only to find the
 * window to show in, and the rectangle is kept by reference, so show reads its values as they are
 * at that moment.
 */
package com.PelteDex.QuickAction;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.PelteDex.Lotto.R;

/**
 * A popup of icon-and-text items shown below the anchor's rectangle.
 */
public class QuickActionWindow extends PopupWindow
{
	private final Context m_Context;
	private final View m_Anchor;
	private final Rect m_AnchorRect;
	private final LinearLayout m_Items;

	public QuickActionWindow(Context context, View anchor, Rect anchorRect)
	{
		super(context);
		m_Context = context;
		m_Anchor = anchor;
		m_AnchorRect = anchorRect;
		View root = LayoutInflater.from(context).inflate(R.layout.quickaction, null);
		m_Items = (LinearLayout) root.findViewById(R.id.quickaction);
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// The colour 0 gives a fully transparent background; PopupWindow dismisses on an outside
		// touch only when a background is set.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addItem(Drawable icon, String text, View.OnClickListener listener)
	{
		// The row is inflated with the list as its parent but not attached, so it takes the list's
		// layout params; addView attaches it afterwards, at the end.
		View item = LayoutInflater.from(m_Context).inflate(R.layout.quickaction_item, m_Items, false);
		((ImageView) item.findViewById(R.id.quickaction_icon)).setImageDrawable(icon);
		((TextView) item.findViewById(R.id.quickaction_text)).setText(text);
		item.setOnClickListener(listener);
		m_Items.addView(item);
	}

	public void show()
	{
		// Because of TOP | LEFT gravity, the x and y are absolute offsets. The popup's corner
		// lands on the rectangle's lower-left point, so it opens just under the anchor.
		showAtLocation(m_Anchor, Gravity.TOP | Gravity.LEFT, m_AnchorRect.left, m_AnchorRect.bottom);
	}
}
