/*
 * Shows, as a scrolling table, how often each ball was drawn in one of five lottery games, chosen
 * by the STAT_MODE intent extra. onCreate sets the ball count and loads draws. Modes 0 to 2 read
 * up to 30 draws from SharedPreferences, and modes 3 and 4 take a serialized list from the intent.
 * RecentStat or FromYear100Stat then zeroes the counters through Clear, tallies or reads the
 * counts, optionally sorts them, and calls UpdateUI. UpdateUI builds the row views on its first
 * call and afterwards only rewrites their text, so the row lists must keep the order in which
 * InsertView filled them.
 */
package com.PelteDex.Lotto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.PelteDex.ActionBar.ActionBar;
import com.adwhirl.AdWhirlLayout;

import java.util.ArrayList;

public class Lotto_ShowStat extends FixActivity implements AdWhirlLayout.AdWhirlInterface{
	
	private final int MODE_SORT = 0;
	private final int TYPE_100 = 0;
	private final int TYPE_30 = 1;
	
	/**
	 * Index chosen in the sort dialog: MODE_SORT (0) orders rows by draw count, and 1 keeps
	 * ball-number order, which Clear restores.
	 */
	private int MODE = MODE_SORT;
	/**
	 * Records which source was shown last, so Choose recomputes that same source after a sort
	 * change.
	 */
	private int TYPE = TYPE_30;
	
	/**
	 * Game selector, 0 to 4, each with its own title, MAX_STAT and column layout; any other value
	 * loads nothing and builds no rows.
	 */
	private int STAT_MODE = 0;
	
	private AdmobHelper admob;
	
	ScrollView m_sv;
	/**
	 * InsertView and InsertLineIntoScroll append every row and separator here.
	 */
	LinearLayout m_ll;
	AdWhirlLayout adWhirlLayout;
	LinearLayout m_ADlayout;
	TextView m_TV;	

	// The data which holds the most recent draws
	ArrayList<Lotto_Number> m_Data = new ArrayList<Lotto_Number>();		
	
	//each rows
	ArrayList<TextView> m_TV1 = new ArrayList<TextView>();
	/**
	 * Parallel to m_TV1 by index. Index 0 is the header row, and m_TV3 stays empty in the
	 * two-column modes 1, 2 and 4.
	 */
	ArrayList<TextView> m_TV2 = new ArrayList<TextView>();
	ArrayList<TextView> m_TV3 = new ArrayList<TextView>();
	
	// Stat data		
	StatData m_StatData[] = new StatData[49];
	/**
	 * Second-area counters for balls 1 to 8, used only in mode 2; each ball's count is kept in
	 * m_Area1.
	 */
	StatData m_StatDataPower2[] = new StatData[8];
	
	int MAX_STAT = 49; // number of balls in the first area
	
	/**
	 * Per-ball counters: m_Area1 counts appearances among the main numbers, and m_Area2 counts
	 * appearances as the special number. Sort moves whole entries, so m_Number, not the array
	 * position, names the ball.
	 */
	private class StatData{
		public int m_Number;
		public int m_Area1;
		public int m_Area2;
	}
		
	/**
	 * Passed to setTextSize(float), so it is in scaled pixels.
	 */
	private final int TEXT_SIZE = 20;	
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final Window window = getWindow();		
	     window.setFormat(PixelFormat.TRANSLUCENT);
	     // requestFeature must run before setContentView, or Android throws once content has been
	     // added.
	     window.requestFeature(Window.FEATURE_NO_TITLE);		
		
	     setContentView(R.layout.lotto_show_stat);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		  getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		
		// A missing extra gives 0, the 49-ball game.
		STAT_MODE = getIntent().getIntExtra("STAT_MODE", 0);
			
		m_sv = (ScrollView) findViewById(R.id.SV_Stat);		
		m_ll = (LinearLayout) findViewById(R.id.LL_Stat);
		m_TV = (TextView) findViewById(R.id.TV_Stat);		
		
		ActionBar bar = (ActionBar) findViewById(R.id.actionbar);
		bar.setTitle("大樂透冷熱門獎號統計");
		bar.addAction(new ModeAction());
		bar.addAction(new ExitAction());
		
		Button BTN_100 = (Button) findViewById(R.id.BTN_100);
		// The two source buttons exist only in mode 0, because FromYear100Stat reads the
		// BIG_NUMBER store that mode 0 uses.
		if (STAT_MODE != 0){
			BTN_100.setVisibility(View.GONE);
		}
		else
		{
			BTN_100.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// FromYear100Stat does not read TYPE, so setting it afterwards is harmless;
					// TYPE only steers the recompute in Choose.
					FromYear100Stat();
					TYPE = TYPE_100;
				}
			});
		}
		
		Button BTN_Recent = (Button) findViewById(R.id.BTN_Recent);
		if (STAT_MODE != 0){
			BTN_Recent.setVisibility(View.GONE);
		}
		else
		{
			BTN_Recent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					RecentStat();
					TYPE = TYPE_30;
				}
			});
		}

		
		// Each branch sets MAX_STAT before RecentStat, because Sort and UpdateUI use it as the
		// number of ball rows.
		if (STAT_MODE == 0)
		{		
			MAX_STAT = 49;
			TYPE = TYPE_30;
			ReadBigNumber();
			RecentStat();
		}			
		else if (STAT_MODE == 1)
		{
			bar.setTitle("今彩539冷熱門獎號統計");
			MAX_STAT = 39;
			TYPE = TYPE_30;
			Read539Number();			
			RecentStat();
		}
		else if (STAT_MODE == 2)
		{
			bar.setTitle("威力彩冷熱門獎號統計");
			MAX_STAT = 38;
			TYPE = TYPE_30;
			ReadPowerNumber();			
			RecentStat();
		}
		else if (STAT_MODE == 3)
		{
			bar.setTitle("大福彩冷熱門獎號統計");
			MAX_STAT = 40;
			TYPE = TYPE_30;

			try{
				// Modes 3 and 4 get their draws from the caller. If the extra is absent, m_Data
				// becomes null and RecentStat leaves every count at zero; if the read throws, the
				// empty list is kept.
				m_Data = (ArrayList<Lotto_Number>)getIntent().getSerializableExtra("LOTTO_NUMBERS");				
			}
			catch(Exception e){
				Log.d("TWLOTTO", "getSerializableExtra is error");
			}
				
			RecentStat();
		}				
		else if (STAT_MODE == 4)
		{
			bar.setTitle("雙贏彩冷熱門獎號統計");
			MAX_STAT = 24;
			TYPE = TYPE_30;

			try{
				m_Data = (ArrayList<Lotto_Number>)getIntent().getSerializableExtra("LOTTO_NUMBERS");				
			}
			catch(Exception e){
				Log.d("TWLOTTO", "getSerializableExtra is error");
			}
				
			RecentStat();
		}
		
		admob = new AdmobHelper(this, R.id.ad, NewsReader.ADMOB_MEDIATION_ID );
		NewsReader.STACK.push(new Integer(1)); 
		
	}

	/**
	 * The first call builds a header, one row per ball and separators. Later calls reuse the same
	 * TextViews by index, for example in mode 2: index 0 is the header, 1 to 38 are first-area
	 * rows, 39 is the second header and 40 to 47 are second-area rows.
	 */
	void UpdateUI()
	{
		if (m_TV1.size() < 1)
		{
			if (STAT_MODE == 2)
			{
				InsertView("　第一區球號　", " 開出次數 ", "特別號次數", 0xFFFFFFFF, R.drawable.black);
			}
			else
			{
				InsertView("　球 號　", " 開出次數 ", "特別號次數", 0xFFFFFFFF, R.drawable.black);
			}
			
			InsertLineIntoScroll(1, R.drawable.red);
			
			int COLOR = 0xFFFFFFFF;
			// Colour depends on row position, not ball number, so in sorted mode each colour marks
			// a band of ten ranks; rows 0 to 9 are the ten most drawn balls.
			for (int i=0;i<MAX_STAT;++i)
			{
				if (i < 10)
				{	
					COLOR = 0xFFFF00F2;
				}
				else if (i < 20)
				{	
					COLOR = 0xFFFFDAB9;
				}
				else if (i < 30)
				{	
					COLOR = 0xFF00FF7F;
				}
				else if (i < 40)
				{	
					COLOR = 0xFF94DAB9;
				}	
				else
				{	
					COLOR = 0xFFE1E1E1;
				}
				
				InsertView(String.format("%02d",m_StatData[i].m_Number), 
						String.format("%3d",m_StatData[i].m_Area1),
						String.format("%3d",m_StatData[i].m_Area2) , COLOR, R.drawable.black);			
				
				InsertLineIntoScroll(1, R.drawable.black_light);
			}
			
			if (STAT_MODE == 2)
			{
				InsertView("　第二區球號　", " 開出次數 ", "特別號次數", 0xFFFFFFFF, R.drawable.black);
				InsertLineIntoScroll(1, R.drawable.red);
				// The second area has 8 balls, matching m_StatDataPower2.
				for (int i=0;i<8;++i)
				{
					if (i < 10)
					{	
						COLOR = 0xFFFF00F2;
					}
					else if (i < 20)
					{	
						COLOR = 0xFFFFDAB9;
					}
					else if (i < 30)
					{	
						COLOR = 0xFF00FF7F;
					}
					else if (i < 40)
					{	
						COLOR = 0xFF94DAB9;
					}	
					else
					{	
						COLOR = 0xFFE1E1E1;
					}
					InsertView(String.format("%02d",m_StatDataPower2[i].m_Number), 
							String.format("%3d",m_StatDataPower2[i].m_Area1),
							String.format("%3d",m_StatDataPower2[i].m_Area2), COLOR, R.drawable.black);			
					InsertLineIntoScroll(1, R.drawable.black_light);
				}
			}
			
		}
		else
		{
			// Two-column modes rewrite only the number and count cells, because no special-count
			// cell was created.
			if (STAT_MODE == 2)
				{
					for (int i=1;i<=MAX_STAT;++i)
					{
						String NUM = String.format("%02d",m_StatData[i-1].m_Number);
						String First = String.format("%3d",m_StatData[i-1].m_Area1);
						m_TV1.get(i).setText(NUM);
						m_TV2.get(i).setText(First);			
					}
				
					// second-area rows follow the first-area rows and the second header
					for (int i=MAX_STAT+2;i<(MAX_STAT+10);++i)
					{
						// Subtracting MAX_STAT+2 maps list indexes 40 to 47 back to second-area
						// entries 0 to 7 when MAX_STAT is 38.
						String NUM = String.format("%02d",m_StatDataPower2[(i-MAX_STAT-2)].m_Number);
						String First = String.format("%3d",m_StatDataPower2[(i-MAX_STAT-2)].m_Area1);
						m_TV1.get(i).setText(NUM);
						m_TV2.get(i).setText(First);			
					}				
				}				
			else if (STAT_MODE == 1 ||STAT_MODE ==4){
				for (int i=1;i<=MAX_STAT;++i)
				{
					String NUM = String.format("%02d",m_StatData[i-1].m_Number);
					String First = String.format("%3d",m_StatData[i-1].m_Area1);
					m_TV1.get(i).setText(NUM);
					m_TV2.get(i).setText(First);			
				}
			}
			else if (STAT_MODE == 3)
			{
				String NUM = "";
				for (int i=1;i<=MAX_STAT;++i)
				{
					NUM = String.format("%02d",m_StatData[i-1].m_Number);
					String First = String.format("%3d",m_StatData[i-1].m_Area1);
					String Spec = String.format("%3d",m_StatData[i-1].m_Area2);
					m_TV1.get(i).setText(NUM);
					m_TV2.get(i).setText(First);
					
					m_TV3.get(i).setText(Spec);
				}
			}
			else
			{
				// Mode 0 refreshes only when the table holds exactly 49 ball rows plus the header,
				// one per m_StatData entry.
				if (m_TV1.size() == (m_StatData.length+1))
				{				
					for (int i=1;i<m_TV1.size();++i)
					{
						String NUM = String.format("%02d",m_StatData[i-1].m_Number);
						String First = String.format("%3d",m_StatData[i-1].m_Area1);
						String Spec = String.format("%3d",m_StatData[i-1].m_Area2);
						m_TV1.get(i).setText(NUM);
						m_TV2.get(i).setText(First);
						m_TV3.get(i).setText(Spec);
					}
				}
			}				
		}
	}
	
	/**
	 * Appends a strip with the given drawable as its background. H is a height in pixels; 0 or
	 * less keeps the wrapped height of the empty TextView. The layout params are read after
	 * addView because a view gets them from its parent, and before that getLayoutParams returns
	 * null.
	 */
	void InsertLineIntoScroll(int H, int LineWebColor)
	{
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setBackgroundResource(LineWebColor);
		
		TextView BoxTV = new TextView(this);
		BoxTV.setText("");
		BoxTV.setBackgroundResource(LineWebColor);
		ll.addView(BoxTV);
		
		m_ll.addView(ll);
		
		if (H > 0)
		{
			ViewGroup.LayoutParams params = ll.getLayoutParams();
			params.height = H;
			ll.setLayoutParams(params);
		}
	}
	
	/**
	 * Appends one table row and records its cells, so that UpdateUI can find them later by index.
	 * Modes 1, 2 and 4 get two cells (ball and count) and ignore Spec; the others get three.
	 * Weight 1 on every cell splits the width evenly, and "tnum" requests tabular digits so that
	 * the counts line up.
	 */
	void InsertView(String Number, String First, String Spec, int WebColor, int LineWebColor)
	{		
		if (STAT_MODE == 1 || STAT_MODE == 2 ||STAT_MODE ==4)
		{
			LinearLayout HorizontalLayout = new LinearLayout(this);
			HorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
	        			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			HorizontalLayout.setLayoutParams(p1);		
			
			TextView TV0 = new TextView(this);
			TextView TV1 = new TextView(this);
			
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
	    			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.weight = 1;
			
			TV0.setTextColor(WebColor);
			TV1.setTextColor(0xFFCCCCCC);
									
			TV0.setFontFeatureSettings("tnum");
			TV1.setFontFeatureSettings("tnum");
			
			TV0.setText(Number);
			TV1.setText(First);
					
			TV1.setGravity(Gravity.CENTER);
			TV0.setGravity(Gravity.CENTER);
			TV0.setTextSize(TEXT_SIZE);
			TV1.setTextSize(TEXT_SIZE);
			TV0.setBackgroundResource(LineWebColor);
			TV1.setBackgroundResource(LineWebColor);
		
			HorizontalLayout.addView(TV0, p);
			HorizontalLayout.addView(TV1, p);
		
			m_ll.addView(HorizontalLayout);
			
			m_TV1.add(TV0);
			m_TV2.add(TV1);
		}
		else
		{
			LinearLayout HorizontalLayout = new LinearLayout(this);
			HorizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
	        			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			HorizontalLayout.setLayoutParams(p1);		
			
			TextView TV0 = new TextView(this);
			TextView TV1 = new TextView(this);
			TextView TV2 = new TextView(this);
			
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
	    			LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			p.weight = 1;
			
			TV0.setTextColor(WebColor);
			TV1.setTextColor(0xFFCCCCCC);
			TV2.setTextColor(0xFFCCCCCC);
									
			TV0.setFontFeatureSettings("tnum");
			TV1.setFontFeatureSettings("tnum");
			TV2.setFontFeatureSettings("tnum");
			
			TV0.setText(Number);
			TV1.setText(First);
			TV2.setText(Spec);
					
			TV1.setGravity(Gravity.CENTER);
			TV2.setGravity(Gravity.CENTER);
			TV0.setGravity(Gravity.CENTER);
			TV0.setTextSize(TEXT_SIZE);
			TV1.setTextSize(TEXT_SIZE);
			TV2.setTextSize(TEXT_SIZE);
			TV0.setBackgroundResource(LineWebColor);
			TV1.setBackgroundResource(LineWebColor);
			TV2.setBackgroundResource(LineWebColor);
		
			HorizontalLayout.addView(TV0, p);
			HorizontalLayout.addView(TV1, p);
			HorizontalLayout.addView(TV2, p);
		
			m_ll.addView(HorizontalLayout);
			
			m_TV1.add(TV0);
			m_TV2.add(TV1);
			m_TV3.add(TV2);
		}
	}
	
	/**
	 * Bubble sort of the first MAX_STAT entries, highest m_Area1 first, with ties broken by higher
	 * m_Area2. It swaps only on strictly greater values, so entries equal on both keys keep their
	 * ball order. Example: ball1(3,0), ball2(5,1), ball3(5,2) ends as ball3, ball2, ball1.
	 */
	void Sort()
	{
		for (int i=0;i<(MAX_STAT-1);++i)
		{
			for (int k=0;k<(MAX_STAT-1-i);++k)
			{
				if (m_StatData[k+1].m_Area1 == m_StatData[k].m_Area1)
				{
					if (m_StatData[k+1].m_Area2 > m_StatData[k].m_Area2)
					{
						StatData temp = m_StatData[k+1];
						m_StatData[k+1] = m_StatData[k];
						m_StatData[k] = temp;
					}
				}
				else if (m_StatData[k+1].m_Area1 > m_StatData[k].m_Area1)
				{
					StatData temp = m_StatData[k+1];
					m_StatData[k+1] = m_StatData[k];
					m_StatData[k] = temp;
				}
			}
		}
	}		
	
	/**
	 * Same descending bubble sort over all 8 second-area entries, by m_Area1 alone; 7 passes are
	 * enough for 8 items.
	 */
	void SortPower2()
	{
		for (int i=0;i<7;++i)
		{
			for (int k=0;k<(7-i);++k)
			{
				if (m_StatDataPower2[k+1].m_Area1 > m_StatDataPower2[k].m_Area1)
				{
					StatData temp = m_StatDataPower2[k+1];
					m_StatDataPower2[k+1] = m_StatDataPower2[k];
					m_StatDataPower2[k] = temp;
				}
			}
		}
	}
	
	/**
	 * Clear must run first, because the counters grow with ++ and an earlier Sort has shuffled the
	 * array. Without it, a second call would add to the old totals at the wrong positions.
	 */
	void RecentStat()
	{
		if (MODE == MODE_SORT)
			m_TV.setText("  最近30期統計 - 依開出次數排序\n（資料僅供參考，不保證統計一定正確）");
		else
			m_TV.setText("  最近30期統計 - 依球號順序排序\n（資料僅供參考，不保證統計一定正確）");
		
		Clear();
		
		// 掃描最N次開獎資料
		if (m_Data != null && m_Data.size() > 0)
		{
			int Max = m_Data.size();

			for (int i=0;i<Max;++i)
			{
				Lotto_Number D = m_Data.get(i);
				// Modes 1 and 4 have no special number. For the other modes, m_NumbersArea2 is
				// parsed as one ball; an empty or non-numeric value throws, and only that draw's
				// special count is skipped.
				if (STAT_MODE != 1 && STAT_MODE != 4){
					try{
						int t = Integer.parseInt(D.m_NumbersArea2);
						// In mode 2, a special ball from 1 to 8 counts toward the second-area
						// table instead of m_StatData.
						if (STAT_MODE == 2 && (t > 0 && t <= 8) ){
							m_StatDataPower2[t-1].m_Area1++;
						}
						else if ( (t > 0) && (t <= m_StatData.length) ){
							m_StatData[t-1].m_Area2++;		//第二區塊特別號資料
						}
					}
					catch(Exception e)
					{
						Log.d("TWLOTTO", "Error Stat_1 : " + e.getLocalizedMessage());
					}
				}
				
				ArrayList<Integer> NUM = ParseData(D.m_NumbersArea1, false);								
				
				for (int j=0;j<NUM.size();++j)
				{
					int t = NUM.get(j);
					// The range check drops the zeros that ParseData inserts for unreadable
					// tokens, and any value above 49.
					if ((t > 0) && (t <= m_StatData.length)){
						m_StatData[t-1].m_Area1++;  //最後的統計人氣值 - 第一區塊資料
					}
				}
			}
		}		
		
		if (MODE == MODE_SORT)
		{
			Sort();
			if (STAT_MODE == 2) {
				SortPower2();
			}
		}
		
		UpdateUI();
	}
	
	void FromYear100Stat()
	{
		
		// Loads stored totals for balls 1 to 49 instead of counting draws; keys that are missing
		// read as 0.
		if (MODE == MODE_SORT)
			m_TV.setText("  從101年開始統計到現在 - 依開出次數排序\n（資料僅供參考，不保證統計一定正確）");
		else
			m_TV.setText("  從101年開始統計到現在 - 依球號順序排序\n（資料僅供參考，不保證統計一定正確）");
		
		Clear();		
				
		SharedPreferences pref = getSharedPreferences("BIG_NUMBER", MODE_PRIVATE);

		for (int i=1;i<50;++i)
		{
			int A1 = pref.getInt("A1_"+i, 0);
			int A2 = pref.getInt("A2_"+i, 0);
			m_StatData[i-1].m_Number = i;
			m_StatData[i-1].m_Area1 = A1;
			m_StatData[i-1].m_Area2 = A2;
		}	
		
		if (MODE == MODE_SORT)
			Sort();
		
		UpdateUI();
	}
	
	/**
	 * Allocates the StatData objects on first use, checked through index 0, and resets them on
	 * later calls. Either way m_Number becomes index+1, so an unsorted table lists the balls in
	 * order.
	 */
	void Clear()
	{		
		//清除各區球號內的開出次數
		if (m_StatDataPower2[0] != null)
			for (int i=0;i<m_StatDataPower2.length;++i)
			{		
				m_StatDataPower2[i].m_Number = i+1;
				m_StatDataPower2[i].m_Area1 = 0;
				m_StatDataPower2[i].m_Area2 = 0;
			}
		else
		{
			for (int i=0;i<m_StatDataPower2.length;++i)
			{			
				m_StatDataPower2[i] = new StatData();
				m_StatDataPower2[i].m_Number = i+1;
				m_StatDataPower2[i].m_Area1 = 0;
				m_StatDataPower2[i].m_Area2 = 0;
			}
		}
		if (m_StatData[0] != null)
			for (int i=0;i<m_StatData.length;++i)
			{		
				m_StatData[i].m_Number = i+1;
				m_StatData[i].m_Area1 = 0;
				m_StatData[i].m_Area2 = 0;
			}
		else
		{
			for (int i=0;i<m_StatData.length;++i)
			{			
				m_StatData[i] = new StatData();
				m_StatData[i].m_Number = i+1;
				m_StatData[i].m_Area1 = 0;
				m_StatData[i].m_Area2 = 0;
			}
		}
	}
	
	/**
	 * Splits a space-separated list into integers, and an unreadable token yields 0. Double spaces
	 * are replaced first, so two spaces become one separator instead of an empty token. Example:
	 * "01 05 12 23 34 45" gives five numbers in the loop, and "45" is added after it. With a
	 * trailing space, the loop finds six numbers and the cap of 6 skips the empty tail.
	 */
	ArrayList<Integer> ParseData(String Numbers, boolean Area2)
	{
		String New = Numbers.replace("  ", ",");
    	New = New.replace(" ", ",");		
		ArrayList<Integer> TPRCNumbers = new ArrayList<Integer>();
					
		String Temp = "";
		
		int L = New.length();
		
		for (int i=0;i<L;++i)
		{
			Integer D = 0;
			String Q = New.substring(i, i+1);
			if (Q.equals(","))
			{
				try{
					D = Integer.parseInt(Temp);
					TPRCNumbers.add(D);
				}
				catch(Exception e)
				{
					TPRCNumbers.add(0);
					Log.d("TWLOTTO", "Error Stat_2" + e.getLocalizedMessage());
				}
				Temp = "";
			}
			else
			{
				Temp += Q;
			}
		}
		
		// the last number has no trailing separator
		if (Area2)
		{
			Integer D = 0;
			// The final token is added only while the list is below the game's cap: 7 for Area2
			// and mode 3, 12 for mode 4, and 6 otherwise. This keeps a trailing separator from
			// adding an extra 0.
			if (TPRCNumbers.size()<7)
			try{
				D = Integer.parseInt(Temp);
				TPRCNumbers.add(D);
			}
			catch(Exception e)
			{
				TPRCNumbers.add(0);
				Log.d("TWLOTTO", "Error Stat_3" + e.getLocalizedMessage());
			}
		}
		else
		{
			if(STAT_MODE == 3)
			{
				Integer D = 0;
				if (TPRCNumbers.size()<7)
				try{
					D = Integer.parseInt(Temp);
					TPRCNumbers.add(D);
				}
				catch(Exception e)
				{
					TPRCNumbers.add(0);
					Log.d("TWLOTTO", "Error Stat_5" + e.getLocalizedMessage());
				}
			}
			else if(STAT_MODE == 4)
			{
				Integer D = 0;
				if (TPRCNumbers.size()<12)
				try{
					D = Integer.parseInt(Temp);
					TPRCNumbers.add(D);
				}
				catch(Exception e)
				{
					TPRCNumbers.add(0);
					Log.d("TWLOTTO", "Error Stat_5" + e.getLocalizedMessage());
				}
			}
			else
			{
				Integer D = 0;
				if (TPRCNumbers.size()<6)
				try{
					D = Integer.parseInt(Temp);
					TPRCNumbers.add(D);
				}
				catch(Exception e)
				{
					TPRCNumbers.add(0);
					Log.d("TWLOTTO", "Error Stat_4" + e.getLocalizedMessage());
				}
			}
		}
		return TPRCNumbers;
	}
	
	/**
	 * Reads up to 30 stored draw slots and skips any slot with an empty date, so m_Data may end up
	 * with fewer than 30 draws.
	 */
	private void ReadBigNumber()
	{
		if (m_Data == null)
		{
			return;
		}
		
		m_Data.clear();
		SharedPreferences pref = getSharedPreferences("BIG_NUMBER", MODE_PRIVATE);
		
		int Total = 30;
		for (int i=0;i<Total;++i)
		{
			Lotto_Number temp = new Lotto_Number();
			temp.m_Date = pref.getString("ITEM_DATE_" + i, "");
			temp.m_NumbersArea1 = pref.getString("ITEM_AREA1_" + i, "");
			temp.m_NumbersArea2 = pref.getString("ITEM_AREA2_" + i, "");
			if (!"".equals(temp.m_Date))
				m_Data.add(temp);
		}
	}
	
	// 539 draw history
	private void Read539Number()
	{
		if (m_Data == null)
		{
			return;
		}
		
		m_Data.clear();
		SharedPreferences pref = getSharedPreferences("539_NUMBER", MODE_PRIVATE);
		
		int Total = 30;
		for (int i=0;i<Total;++i)
		{
			Lotto_Number temp = new Lotto_Number();
			temp.m_Date = pref.getString("ITEM_DATE_" + i, "");
			temp.m_NumbersArea1 = pref.getString("ITEM_AREA1_" + i, "");
			// Left empty because RecentStat skips special-number parsing for mode 1.
			temp.m_NumbersArea2 = "";
			if (!"".equals(temp.m_Date))
				m_Data.add(temp);
		}
	}
	
	// power lottery draw history
	private void ReadPowerNumber()
	{
		if (m_Data == null)
		{
			return;
		}
		
		m_Data.clear();
		SharedPreferences pref = getSharedPreferences("POWER_NUMBER", MODE_PRIVATE);
		
		int Total = 30;
		for (int i=0;i<Total;++i)
		{
			Lotto_Number temp = new Lotto_Number();
			temp.m_Date = pref.getString("ITEM_DATE_" + i, "");
			temp.m_NumbersArea1 = pref.getString("ITEM_AREA1_" + i, "");
			// Holds the single second-area ball, which RecentStat counts into m_StatDataPower2.
			temp.m_NumbersArea2 = pref.getString("ITEM_AREA2_" + i, "");
			if (!"".equals(temp.m_Date))
				m_Data.add(temp);
		}
	}
	
	/**
	 * The dialog preselects the current MODE, and the chosen index becomes MODE directly. The last
	 * shown source is then recomputed, which resets and re-sorts the counters.
	 */
	void Choose()
	{
		CharSequence[] items = { "依開出次數排序", "依球號順序排序"};
		AlertDialog d = new AlertDialog.Builder(Lotto_ShowStat.this)
				.setTitle("排序方式")
				.setSingleChoiceItems(items, MODE, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								MODE = which;

								if (TYPE == TYPE_30)
									RecentStat();
								else
									FromYear100Stat();

								dialog.dismiss();
							}
						}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
		
		d.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		d.show();
	}
	
	/**
	 * Action-bar button that closes this screen.
	 */
	private class ExitAction extends ActionBar.AbstractAction{		

		public ExitAction() {
			super(R.drawable.actionbar_exit1);				
		}

		@Override
		public void performAction(View view) {
			Lotto_ShowStat.this.finish();
		}

	}
	
	/**
	 * Action-bar button that opens the sort dialog.
	 */
	private class ModeAction extends ActionBar.AbstractAction{		

		public ModeAction() {
			super(R.drawable.sort);				
		}

		@Override
		public void performAction(View view) {
			Choose();
		}

	}
		
	/**
	 * Required by AdWhirlInterface; nothing happens here.
	 */
	@Override
	public void adWhirlGeneric() {
		
		
	}
	
	MyAD m_MyAD = null;
	@Override
	protected void onDestroy() {
		if (admob != null) 
			admob.destroy();
		
		if (m_MyAD != null){
			m_MyAD.Destroy();
		}
		
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		if (admob != null) 
		admob.pause();
		
		super.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (admob != null) 
		admob.resume();		
	}
	
	/**
	 * Forwards to m_MyAD when it is set; otherwise does nothing.
	 */
	public void HoDoAD(){
		if (m_MyAD != null){
			m_MyAD.HoDO(Lotto_ShowStat.this);
		}
	}
	
	/**
	 * Forwards to m_MyAD when it is set; otherwise does nothing.
	 */
	public void AdOn(){
		if (m_MyAD != null){			
			m_MyAD.Vpon(Lotto_ShowStat.this);			
		}
	}
}
