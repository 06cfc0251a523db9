/*
 * Full-screen activity that shows the new-year schedule. It reuses the today_lotto layout, hides
 * that layout's horizontal scroll view and shows its WebView with a bundled HTML page. The action
 * bar's only action finishes the activity.
 */
package com.PelteDex.Lotto;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.PelteDex.ActionBar.ActionBar;

public class NewYear_Lotto extends FixActivity 
{
	TextView[] m_Title = new TextView[6];
	TextView[] m_Lotto = new TextView[6];
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// requestFeature must come before setContentView, so the window setup runs ahead of
		// super.onCreate and the layout.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        
		super.onCreate(savedInstanceState);
        setContentView(R.layout.today_lotto);
        
        ActionBar actionBar = (ActionBar)this.findViewById(R.id.actionbar);
		actionBar.setTitle("農曆年加碼活動行事曆");
		actionBar.addAction(new ExitAction());
		
		HorizontalScrollView scrollView = (HorizontalScrollView)findViewById(R.id.horizontalScrollView1);
		if (scrollView!=null)
			scrollView.setVisibility(View.GONE);
		
		WebView web = (WebView)findViewById(R.id.WV_NewYear);
		if (web!=null)
		{
			// Loaded from the app's assets, so no network is needed. The WebView is made visible
			// here, so the page does not depend on the layout's setting.
			web.loadUrl("file:///android_asset/newyear_add.html"); 
			web.setVisibility(View.VISIBLE);
		}
	}
	//=============================================================================================================
	// Button
	//=============================================================================================================
	private class ExitAction extends ActionBar.AbstractAction
	{
		public ExitAction()
		{
			super(R.drawable.actionbar_exit1);
		}

		@Override
		public void performAction(View view) 
		{
			NewYear_Lotto.this.finish();
		}
	}
}
