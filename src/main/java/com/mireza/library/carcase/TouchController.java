/*
 * One finger moves the handler's object, and two or more also scale and rotate it. Each event
 * copies up to MAX_POINTERS pointers into reused arrays and feeds them to MultiTouchState. A touch
 * start, or any change in the number of fingers, takes a new baseline from the handler's current
 * transform and the fingers' centre, radius and angle. Each later move rebuilds the transform as
 * that baseline plus the change since then, and hands it back with applyTransformWithTouch.
 */
package com.mireza.library.carcase;

import android.view.MotionEvent;

/**
 * Turns touches into transforms of the GestureHandler's object: one finger moves it, two or more
 * also scale and rotate it about their centre.
 */
public class TouchController {
	/**
	 * Pointers past this count are dropped; the arrays below are sized by it.
	 */
	private static final int MAX_POINTERS = 20;

	private final GestureHandler handler;
	private final MultiTouchState state = new MultiTouchState();
	private final TouchTransform transform = new TouchTransform();

	private final float[] xs = new float[MAX_POINTERS];
	private final float[] ys = new float[MAX_POINTERS];
	private final float[] pressures = new float[MAX_POINTERS];
	private final int[] ids = new int[MAX_POINTERS];

	/**
	 * The handler's handle on the touched object; while it is null, moves are ignored.
	 */
	private Object tag;
	private int pointerCount;
	private float startCenterX, startCenterY, startRadius, startAngle;
	private float startTranslateX, startTranslateY, startScale, startRotation;

	public TouchController(GestureHandler handler) {
		this.handler = handler;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// On UP or CANCEL no pointer is copied, so the state is updated with a count of 0.
		boolean touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		int count = touching ? Math.min(event.getPointerCount(), MAX_POINTERS) : 0;
		for (int i = 0; i < count; i++) {
			xs[i] = event.getX(i);
			ys[i] = event.getY(i);
			pressures[i] = event.getPressure(i);
			ids[i] = event.getPointerId(i);
		}
		state.update(count, xs, ys, pressures, ids, action, touching, event.getEventTime());

		if (!touching) {
			tag = null;
			pointerCount = 0;
		} else if (action == MotionEvent.ACTION_DOWN || count != pointerCount) {
			// Restarting on each change of finger count keeps the object from jumping when a
			// finger is added or lifted.
			startTouch(count);
		} else if (tag != null) {
			moveTouch();
		}
		return true;
	}

	private void startTouch(int count) {
		pointerCount = count;
		tag = handler.createTag(state);
		if (tag == null)
			return;
		handler.applyTouch(tag, state);
		// The handler writes the object's current values into transform, and these become the
		// baseline.
		handler.applyTransform(tag, transform);

		startTranslateX = transform.getTranslateX();
		startTranslateY = transform.getTranslateY();
		startScale = transform.getScaleX();
		startRotation = transform.getRotation();
		startCenterX = state.getCenterX();
		startCenterY = state.getCenterY();
		startRadius = state.getRadius();
		startAngle = state.getAngle();
	}

	private void moveTouch() {
		float scale = startScale;
		float rotation = startRotation;
		// With a start radius of 0 the ratio below would divide by zero, so scale and rotation
		// then stay at their start values.
		if (state.isMultiTouch() && startRadius > 0) {
			// E.g. start scale 1, start radius 100 and radius now 150 give scale 1.5.
			scale = startScale * state.getRadius() / startRadius;
			rotation = startRotation + state.getAngle() - startAngle;
		}
		transform.setValues(startTranslateX + state.getCenterX() - startCenterX,
				startTranslateY + state.getCenterY() - startCenterY, scale, scale, 1, rotation);
		handler.applyTransformWithTouch(tag, transform, state);
	}
}
