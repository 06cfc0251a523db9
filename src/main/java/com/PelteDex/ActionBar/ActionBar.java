package com.PelteDex.ActionBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.PelteDex.Lotto.R;

/**
 * The bar at the top of a screen: a title and a row of action buttons.
 */
public class ActionBar extends RelativeLayout
{
	private final TextView m_Title;
	private final LinearLayout m_Actions;

	public ActionBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.actionbar, this);
		m_Title = (TextView) findViewById(R.id.actionbar_title);
		m_Actions = (LinearLayout) findViewById(R.id.actionbar_actions);
	}

	public void setTitle(CharSequence title)
	{
		m_Title.setText(title);
	}

	/**
	 * Adds a button at the end of the row; a tap calls the action's performAction.
	 */
	public void addAction(final AbstractAction action)
	{
		ImageButton button = (ImageButton) LayoutInflater.from(getContext()).inflate(R.layout.actionbar_item, m_Actions, false);
		button.setImageResource(action.mDrawable);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				action.performAction(view);
			}
		});
		m_Actions.addView(button);
	}

	public void removeActionAt(int index)
	{
		if (index >= 0 && index < m_Actions.getChildCount())
			m_Actions.removeViewAt(index);
	}

	public static abstract class AbstractAction
	{
		final int mDrawable;

		public AbstractAction(int drawable)
		{
			mDrawable = drawable;
		}

		public abstract void performAction(View view);
	}
}
