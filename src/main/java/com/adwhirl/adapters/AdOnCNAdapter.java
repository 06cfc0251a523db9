/*
 * Ad network adapter that only passes its layout and ration to the base class and overrides handle
 * with an empty body.
 */
package com.adwhirl.adapters;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.obj.Ration;

public class AdOnCNAdapter extends AdWhirlAdapter {

	public AdOnCNAdapter(AdWhirlLayout adWhirlLayout, Ration ration)
	{
		super(adWhirlLayout, ration);
	}

	@Override
	public void handle()
	{
		// No-op: this network shows nothing.
	}
}
