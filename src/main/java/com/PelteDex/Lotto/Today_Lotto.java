/*
 * Shows a six-column lottery schedule and highlights the column for today's weekday. onCreate
 * looks up six title and six number views and sizes each to one sixth of the screen width, with a
 * text size chosen from the screen width. For Monday through Saturday it paints that day's pair
 * green with yellow text. It titles the action bar with the weekday name and adds an exit action
 * that finishes the activity. dip2px and px2dip share a density value that is read lazily.
 */
package com.PelteDex.Lotto;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.PelteDex.ActionBar.ActionBar;

import java.util.Calendar;

public class Today_Lotto extends Activity
{
	TextView 	m_Title[] = new TextView[6];
	TextView 	m_Lotto[] = new TextView[6];
	private class ExitAction extends ActionBar.AbstractAction 
    {
		public ExitAction() 
		{
			super( R.drawable.actionbar_exit1);
		}

		@Override public void performAction(View view) 
		{
			finish();
		}
	}
	@Override 
    protected void onCreate(Bundle savedInstanceState) 
    {
		// Window features must be requested before content is added, so this call has to precede
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.today_lotto);
		
		Calendar cal = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
		int nTODAY= cal.get(Calendar.DAY_OF_WEEK);
		
		m_Title[0] = (TextView) findViewById(R.id.TV_TodayTitle_1); 
		m_Title[1] = (TextView) findViewById(R.id.TV_TodayTitle_2);
		m_Title[2] = (TextView) findViewById(R.id.TV_TodayTitle_3);
		m_Title[3] = (TextView) findViewById(R.id.TV_TodayTitle_4);
		m_Title[4] = (TextView) findViewById(R.id.TV_TodayTitle_5);
		m_Title[5] = (TextView) findViewById(R.id.TV_TodayTitle_6);
		
		m_Lotto[0] = (TextView) findViewById(R.id.TV_TodayLotto_1);
		m_Lotto[1] = (TextView) findViewById(R.id.TV_TodayLotto_2);
		m_Lotto[2] = (TextView) findViewById(R.id.TV_TodayLotto_3);
		m_Lotto[3] = (TextView) findViewById(R.id.TV_TodayLotto_4);
		m_Lotto[4] = (TextView) findViewById(R.id.TV_TodayLotto_5);
		m_Lotto[5] = (TextView) findViewById(R.id.TV_TodayLotto_6);
		
		
	    int w,h;
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    w = dm.widthPixels;
	    h = dm.heightPixels;
	    
	    // For example, a 1080 px wide screen gives columns of 180 px each, and since 1080 > 500
	    // the text size is 18dip.
	    int nDivW = w / 6;
	    int nTextSize = 16;
	    if (w > 1200)
	    	nTextSize = 20;
	    else if (w > 500)
	    	nTextSize = 18;
	    
	    for (int loop = 0; loop < 6; loop++)
	    {
	    	m_Title[loop].setWidth(nDivW);
	    	m_Lotto[loop].setWidth(nDivW);
	    	m_Title[loop].setTextSize(TypedValue.COMPLEX_UNIT_DIP, nTextSize);
	    	m_Lotto[loop].setTextSize(TypedValue.COMPLEX_UNIT_DIP, nTextSize);
	    }
	    
	    // Highlight today's column (Monday..Saturday)
	    if (nTODAY > 1 && nTODAY < 8)
	    {
	    	// Monday (2) maps to index 0 and Saturday (7) to index 5; Sunday (1) fails the test,
	    	// so no column is highlighted.
	    	m_Title[nTODAY - 2].setBackgroundResource(R.drawable.green);
	    	m_Title[nTODAY - 2].setTextColor(Color.YELLOW);
	    	m_Lotto[nTODAY - 2].setBackgroundResource(R.drawable.green);
	    	m_Lotto[nTODAY - 2].setTextColor(Color.YELLOW);
	    }
	    String Weeks[] = {"星期日",  "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
		ActionBar action = (ActionBar) findViewById(R.id.actionbar);
		// Weeks starts at Sunday, so nTODAY - 1 maps Sunday (1) to index 0.
		action.setTitle("今天 "+ Weeks[nTODAY - 1] + " 樂透開獎");
		action.addAction(new ExitAction());   
    }
    /**
     * Zero means not loaded yet; the first dip2px or px2dip call fills it from the display
     * metrics.
     */
    float m_density = 0;
    public int dip2px( float dpValue) 
    {
    	if (m_density == 0)
    		m_density = getResources().getDisplayMetrics().density;
    	
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 10dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dpValue * m_density + 0.5f);
    }
    public int px2dip( float pxValue) 
    {
    	if (m_density == 0)
    		m_density = getResources().getDisplayMetrics().density;
    	
        return (int) (pxValue / m_density + 0.5f);
    }
}
