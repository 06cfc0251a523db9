/*
 * Text view that draws a one-pixel black rectangle around its bounds, on top of its normal text
 * rendering.
 */
package com.PelteDex.Lotto;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BruceTextView extends TextView{
	public BruceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        // The edges use width − 1 and height − 1 so the lines stay inside the view: a 100 px wide
        // view draws from x 0 to 99.
        canvas.drawLine(0, 0, this.getWidth() - 1, 0, paint);
        canvas.drawLine(0, 0, 0, this.getHeight() - 1, paint);
        canvas.drawLine(this.getWidth() - 1, 0, this.getWidth() - 1, this.getHeight() - 1, paint);
        canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, paint);
	}
}
