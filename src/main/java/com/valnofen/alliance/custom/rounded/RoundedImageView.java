/*
 * Clips an image view to a rounded rectangle, or to an ellipse filling the view when oval is set,
 * and can stroke a border along the same shape. The constructor reads the scale type and shape
 * attributes. shape rebuilds the clip path from the current size before each use. When
 * mutate_background is set, draw clips everything including the background. onDraw clips the image
 * content, then draws the border after restoring its own clip.
 */
package com.valnofen.alliance.custom.rounded;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velvarix.activity.R;

/**
 * 圆角（或椭圆）图片：按corner_radius、oval裁剪图片，mutate_background时连背景一起裁剪，
 * border_width1、border_color1画边框。
 */
public class RoundedImageView extends ImageView {

	/**
	 * The order follows the integer values of android:scaleType, so the attribute value indexes
	 * this array directly; an out-of-range value leaves the default scale type.
	 */
	private static final ScaleType[] SCALE_TYPES = { ScaleType.MATRIX, ScaleType.FIT_XY,
			ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER,
			ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE };

	private float cornerRadius;
	private float borderWidth;
	private int borderColor = Color.BLACK;
	private boolean mutateBackground;
	private boolean oval;
	private final Path clip = new Path();
	private final RectF rect = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
		int index = a.getInt(R.styleable.RoundedImageView_android_scaleType, -1);
		if (index >= 0 && index < SCALE_TYPES.length) {
			setScaleType(SCALE_TYPES[index]);
		}
		cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
		borderWidth = a.getDimension(R.styleable.RoundedImageView_border_width1, 0);
		borderColor = a.getColor(R.styleable.RoundedImageView_border_color1, Color.BLACK);
		mutateBackground = a.getBoolean(R.styleable.RoundedImageView_mutate_background, false);
		oval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	private void shape() {
		clip.reset();
		rect.set(0, 0, getWidth(), getHeight());
		if (oval) {
			clip.addOval(rect, Path.Direction.CW);
		} else {
			clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		if (!mutateBackground) {
			super.draw(canvas);
			return;
		}
		shape();
		int save = canvas.save();
		canvas.clipPath(clip);
		super.draw(canvas);
		canvas.restoreToCount(save);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		shape();
		int save = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
		if (borderWidth > 0) {
			float half = borderWidth / 2;
			// rect still holds the full bounds set by shape(). A stroke is centered on its path,
			// so insetting by half the width keeps the border inside the view; a width of 4 covers
			// pixels 0 to 4 from each edge.
			rect.inset(half, half);
			borderPaint.setStrokeWidth(borderWidth);
			borderPaint.setColor(borderColor);
			if (oval) {
				canvas.drawOval(rect, borderPaint);
			} else {
				canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
			}
		}
	}
}
