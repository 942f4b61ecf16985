/*
 * Draws a bar one page-width wide whose position follows a ViewPager's scroll. setViewPager makes
 * this view the pager's page-change listener, so scroll callbacks store the page and offset and
 * then redraw. With fading on, which is the default, nothing is drawn while the pager is idle.
 */
package com.valnofen.alliance.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的页码指示：在底部画一条占一页宽度的线，随翻页移动；setFades(true)时线只在翻页的过程中显示。
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private boolean mFades = true;
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
	private int mPosition;
	private float mOffset;

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.rgb(0xE8, 0x38, 0x28));
	}

	public void setFades(boolean fades) {
		mFades = fades;
		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		// setOnPageChangeListener replaces any listener the pager already had.
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		if (count == 0 || (mFades && mScrollState == ViewPager.SCROLL_STATE_IDLE)) {
			return;
		}
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		// With 400 pixels of width, no padding and 4 pages, each page is 100 pixels, so a scroll
		// 30% past page 1 puts the bar at 130.
		float left = getPaddingLeft() + pageWidth * (mPosition + mOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mPosition = position;
		mOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		// During a drag, onPageScrolled already moves the bar, so a selection moves it only when
		// the pager is idle.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mPosition = position;
			mOffset = 0;
			invalidate();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		invalidate();
	}
}
