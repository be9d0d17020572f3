/*
 * Makes an ImageView that is always as tall as it is wide, so grid cells stay square whatever
 * height the parent offers.
 */
package com.draviro.phaneroo.ExoPlayer.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	
	public SquareImageView(Context context) {
		super(context);
	}
	
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measurement must run first so that getMeasuredWidth holds the width
		// resolved from the spec. A width of 300 then gives a 300 by 300 view.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// height follows the measured width, keeping the view square
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
	
}
