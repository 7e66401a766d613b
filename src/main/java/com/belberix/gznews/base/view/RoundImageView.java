/*
 * Clips a SmartImageView's drawing to a circle centred in the view, with the shorter side as its
 * diameter.
 */
package com.belberix.gznews.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.EvnoRio.image.SmartImageView;

/**
 * 圆形图片：a SmartImageView drawn inside the largest circle that fits it (avatars).
 */
public class RoundImageView extends SmartImageView {
	private final Path circle = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on each draw from the current size. Example: a 200×120 view gets a circle of
		// radius 60 centred at (100, 60).
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save/restore keeps the clip from lasting past this view's own drawing.
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
