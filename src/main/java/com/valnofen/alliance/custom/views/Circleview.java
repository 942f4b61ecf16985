/*
 * Draws a wheel of ten sectors in alternating colors, rotated by angle, with a small dot near the
 * top as the pointer. setStopRoter(false) starts a three-second decelerating animation to an angle
 * at least five turns further on, which puts the middle of sector stopPlace under the pointer.
 * Each frame updates angle and redraws, and the last frame sets stopRoter back to true. Start
 * calls made while it spins are ignored.
 */
package com.valnofen.alliance.custom.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 大转盘：十个扇区的圆盘。setStopPlace(1..10)定下停在哪一格，setStopRoter(false)让它转起来，
 * 转几圈后停在那一格（停下后isStopRoter()为true）。
 */
public class Circleview extends View {

	static final int PLACES = 10;
	private static final int[] COLORS = {Color.parseColor("#FF7043"), Color.parseColor("#FFCA28")};

	private final int screenWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float angle;
	private int stopPlace = 1;
	private boolean stopRoter = true;

	public Circleview(Context context, int screenWidth) {
		super(context);
		this.screenWidth = screenWidth;
	}

	public void setStopPlace(int stopPlace) {
		this.stopPlace = stopPlace;
	}

	/** false：开始转，转到stopPlace那一格停下 */
	public void setStopRoter(boolean stop) {
		if (stop || !stopRoter) {
			return;
		}
		stopRoter = false;
		float sweep = 360f / PLACES;
		// 指针在正上方：第stopPlace格的中线转到顶部
		float want = ((270 - (stopPlace - 1) * sweep - sweep / 2) % 360 + 360) % 360;
		float current = (angle % 360 + 360) % 360;
		// Five full turns plus the forward distance from the current position; a current of 100
		// and a want of 180 give angle + 1800 + 80.
		float target = angle + 360 * 5 + (want - current + 360) % 360;
		ValueAnimator animator = ValueAnimator.ofFloat(angle, target);
		animator.setDuration(3000);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				angle = (Float) a.getAnimatedValue();
				invalidate();
				if (a.getAnimatedFraction() >= 1f) {
					stopRoter = true;
				}
			}
		});
		animator.start();
	}

	public boolean isStopRoter() {
		return stopRoter;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth() > 0 ? getWidth() : screenWidth, getHeight());
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		oval.set(left, top, left + size, top + size);
		float sweep = 360f / PLACES;
		for (int i = 0; i < PLACES; i++) {
			paint.setColor(COLORS[i % 2]);
			canvas.drawArc(oval, angle + i * sweep, sweep, true, paint);
		}
		paint.setColor(Color.parseColor("#B71C1C"));
		canvas.drawCircle(oval.centerX(), oval.top + size / 20, size / 30, paint);
	}
}
