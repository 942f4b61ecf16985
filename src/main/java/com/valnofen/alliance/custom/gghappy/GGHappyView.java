/*
 * Draws a scratch card over a text view: a 10 by 10 grid of gray cells covers the text, and onDraw
 * leaves out the cells that touches have marked. The first touch-down on each card calls the
 * listener once. Each touched point is turned into a grid cell by scratch, and revealed is set
 * once 60 of the 100 cells are marked. After that no coating is drawn and touches are swallowed.
 * againLotter clears the grid, the flags and the text so the next card starts fresh.
 */
package com.valnofen.alliance.custom.gghappy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 刮刮乐卡片：文字（奖品）盖在灰色涂层下面，手指划过的格子被刮开，刮开六成后涂层全部揭开。
 * 每张卡第一次落指时回调IsTipsLinstner.onTips（去服务器刮奖），againLotter换一张新卡。
 */
public class GGHappyView extends TextView {

	private static final int GRID = 10;
	private static final float REVEAL = 0.6f;

	private final boolean[][] scratched = new boolean[GRID][GRID];
	private int scratchedCount;
	private boolean started;
	private boolean revealed;
	private float lastX, lastY;
	private final Paint coatPaint = new Paint();
	private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private IsTipsLinstner mLinstner;

	public interface IsTipsLinstner {
		void onTips();
	}

	public GGHappyView(Context context) {
		this(context, null);
	}

	public GGHappyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		coatPaint.setColor(Color.rgb(0xB0, 0xB0, 0xB0));
		hintPaint.setColor(Color.WHITE);
		hintPaint.setTextAlign(Paint.Align.CENTER);
		hintPaint.setTextSize(getTextSize());
	}

	public void setIsTipsLinstner(IsTipsLinstner linstner) {
		this.mLinstner = linstner;
	}

	/** 再来一次：新的涂层，清空奖品 */
	public void againLotter() {
		for (boolean[] row : scratched) {
			java.util.Arrays.fill(row, false);
		}
		scratchedCount = 0;
		started = false;
		revealed = false;
		setText("");
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A card with no size has no grid to scratch yet; returning true keeps consuming the
		// gesture.
		if (revealed || getWidth() == 0 || getHeight() == 0) {
			return true;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 刮的时候外面的ScrollView不滚动
			getParent().requestDisallowInterceptTouchEvent(true);
			if (!started) {
				started = true;
				if (mLinstner != null) {
					mLinstner.onTips();
				}
			}
			scratch(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// 沿着上一个点到这个点的线段，每半格刮一次
			float cell = Math.min(getWidth(), getHeight()) / (float) GRID;
			// Points are spaced half a cell apart so fast swipes leave no gaps. For example, a
			// 500×300 view has cells of 30, so a 45-pixel move gives 45/15+1 = 4 points.
			int steps = (int) (Math.hypot(x - lastX, y - lastY) / (cell / 2)) + 1;
			for (int i = 1; i <= steps; i++) {
				scratch(lastX + (x - lastX) * i / steps, lastY + (y - lastY) * i / steps);
			}
			break;
		default:
			break;
		}
		lastX = x;
		lastY = y;
		if (scratchedCount >= REVEAL * GRID * GRID) {
			revealed = true;
		}
		invalidate();
		return true;
	}

	private void scratch(float x, float y) {
		// Width and height are divided separately, so cells are rectangles on a non-square view.
		// Points that map outside 0..9 are ignored, and the count grows only for cells not already
		// marked.
		int col = (int) (x * GRID / getWidth());
		int row = (int) (y * GRID / getHeight());
		if (col >= 0 && col < GRID && row >= 0 && row < GRID && !scratched[row][col]) {
			scratched[row][col] = true;
			scratchedCount++;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (revealed) {
			return;
		}
		int w = getWidth(), h = getHeight();
		for (int row = 0; row < GRID; row++) {
			for (int col = 0; col < GRID; col++) {
				if (!scratched[row][col]) {
					canvas.drawRect(col * w / GRID, row * h / GRID, (col + 1) * w / GRID, (row + 1) * h / GRID, coatPaint);
				}
			}
		}
		if (!started) {
			canvas.drawText("刮开涂层", getWidth() / 2f, getHeight() / 2f, hintPaint);
		}
	}
}
