/*
 * Activity that only shows the section_activity layout and holds no state.
 */
package com.PelteDex.Lotto;

import android.app.Activity;
import android.os.Bundle;

public class Section extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.section_activity);
	}
}
