/*
 * Draws adapter items as a vertical wheel. The current item sits between two lines at the center,
 * and its neighbors are spaced one item height apart, shifted by the drag offset. Each time a drag
 * pushes offset past half an item, currentItem moves one step and a full item height is taken back
 * off offset. On release offset returns to zero, snapping onto currentItem. Listeners hear the
 * start on the first move and the finish on release, and with cyclic set, indices wrap around the
 * item count.
 */
package com.valnofen.alliance.custom.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖排显示adapter的visibleItems项，当前项在中间；手指上下拖动换项，
 * 松手时停在最近的一项并告诉OnWheelScrollListener。cyclic时首尾相接。
 */
public class WheelView extends View {

	private static final int ITEM_HEIGHT_DP = 36;

	private WheelAdapter adapter;
	private int visibleItems = 5;
	private boolean cyclic;
	private int currentItem;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final int itemHeight;
	private float lastY;
	private float offset;
	private boolean scrolling;

	public WheelView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		// A density of 2 gives items 72 pixels tall.
		itemHeight = (int) (ITEM_HEIGHT_DP * density);
		textPaint.setTextSize(16 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
		linePaint.setColor(Color.rgb(0xE8, 0x38, 0x28));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		offset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Negatives wrap too; with 10 items, -1 becomes 9.
			index = ((index % count) + count) % count;
		}
		currentItem = index;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (count == 0) {
			return;
		}
		// One extra row on each side fills the edges while the text is shifted by offset; 5
		// visible items draw rows -3 to +3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			// Subtracting the mean of ascent and descent centers the glyphs on their row instead
			// of putting the baseline there.
			float y = centerY + i * itemHeight + offset - (textPaint.ascent() + textPaint.descent()) / 2;
			canvas.drawText(text == null ? "" : text, getWidth() / 2f, y, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down more than half an item moves to the previous item; with 72-pixel
			// items, an offset of 40 becomes -32 and currentItem drops by one. Without cyclic, the
			// first item stops this loop and offset keeps growing.
			while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -itemHeight / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : scrollingListeners) {
					l.onScrollingFinished(this);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}
}
