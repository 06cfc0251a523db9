/*
 * Keeps a container layout and an AdWhirlLayout passed in by the caller; Destroy runs RemoveVpon
 * and then RemoveHodo, and the other methods take the activity or context to work with.
 */
package com.PelteDex.Lotto;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlLayout;

public class MyAD {
	private LinearLayout m_ADlayout;
	private AdWhirlLayout m_AdWhirlLayout;
		
	public MyAD(LinearLayout ADlayout, AdWhirlLayout AdWhirlLayout) {
		m_ADlayout = ADlayout;
		m_AdWhirlLayout = AdWhirlLayout;
	}

	public void Vpon(Activity activity) {
			
	}
	
	public void Destroy() {
		RemoveVpon();
		RemoveHodo();
	}
	
	void RemoveVpon() {
		
	}
	
	void RemoveHodo() {
		
	}
	
	public void HoDO(Context context) {
		
	}
	
	public void KuAD(Context context) {
		
	}
}
