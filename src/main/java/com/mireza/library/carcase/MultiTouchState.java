/*
 * Holds a snapshot of up to 20 touch pointers, which the package-level update call fills in. From
 * the first two pointers it derives a center, a span, a distance, a radius and an angle. Distance,
 * radius and angle are computed on first request and cached until the next update clears their
 * flags. A single-pointer state reports zero for every two-finger measure.
 */
package com.mireza.library.carcase;

import android.util.Log;

/**
 * Class for transferring multitouch state.
 */
public class MultiTouchState {
	/**
	 * These arrays hold 20 pointers; update copies pointerCount entries into each, so a count
	 * above 20 throws ArrayIndexOutOfBoundsException.
	 */
	private float xs[] = new float[20];
	private float ys[] = new float[20];
	private float pressures[] = new float[20];
	private int ids[] = new int[20];

	private float centerX, centerY, centerPressure;
	long eventTime;
	private int action;

	private int pointerCount;
	private boolean multiTouch;
	private boolean touching;

	private float spanX;
	private float spanY;

	private float distanceSquared;
	private float radius;
	private float angle;

	private boolean hasDistance, hasRadius, hasAngle;

	/**
	 * This must run before the getters are read, since it overwrites every stored value. Center
	 * and span use only pointers 0 and 1, and index 0 is read even when pointerCount is 0.
	 */
	final void update(int pointerCount, float[] xs, float[] ys, float[] pressures, int[] ids, int action, boolean touched, long eventTimeMS) {
		Log.i("MultiTouch", "Got here 8 - " + pointerCount + " " + xs[0] + " " + ys[0] + " "  + (pointerCount > 1 ? xs[1] : xs[0]) + " " + (pointerCount > 1 ? ys[1] : ys[0]) + " " + action + " " + touched);
		this.eventTime = eventTimeMS;
		this.action = action;
		this.pointerCount = pointerCount;
		for (int i = 0; i < pointerCount; i++) {
			this.xs[i] = xs[i];
			this.ys[i] = ys[i];
			this.pressures[i] = pressures[i];
			this.ids[i] = ids[i];
		}
		this.touching = touched;
		multiTouch = pointerCount >= 2;
		if (multiTouch) {
			centerX = (xs[0] + xs[1]) * 0.5f;
			centerY = (ys[0] + ys[1]) * 0.5f;
			centerPressure = (pressures[0] + pressures[1]) * 0.5f;
			spanX = Math.abs(xs[1] - xs[0]);
			spanY = Math.abs(ys[1] - ys[0]);
		} else {
			centerX = xs[0];
			centerY = ys[0];
			centerPressure = pressures[0];
			spanY = spanX = 0;
		}
		// Clears the cached values so getDistanceSquared, getRadius and getAngle recompute from
		// the new pointers.
		hasAngle = hasRadius = hasDistance = false;
	}

	public boolean isMultiTouch() {
		return multiTouch;
	}

	public float getSpanX() {
		return multiTouch ? spanX : 0;
	}

	public float getSpanY() {
		return multiTouch ? spanY : 0;
	}

	
	// Integer square root, computed one bit at a time from the highest bit down.
	private int isqrt (long num) {
		// Returns floor(sqrt(num)) for any non-negative num below 2^62, building the root one bit
		// at a time, e.g. isqrt(50) = 7.
		long bit = 1L << 31;
		int shift = 31;
		long res = 0;
		while (true) {
			int nextShift = shift - 1;
			long step = ((res << 1) + bit) << shift;
			if (num >= step) {
				res += bit;
				num -= step;
			}
			bit >>= 1;
			if (bit <= 0) return (int) res;
			shift = nextShift;
		}
	}

	public float getDistanceSquared () {
		if (!hasDistance) {
			distanceSquared = multiTouch ? spanX * spanX + spanY * spanY : 0;
			hasDistance = true; 
		}
		return distanceSquared;
	}
	
	public float getRadius () {
		if (!hasRadius) {
			if (!multiTouch) radius = 0;
			else {
				float rad = getDistanceSquared();
				// This is a fixed-point square root: scaling by 256 and dividing the integer root
				// by 16 keeps 1/16 precision. For example, spans of 3 and 4 give 25, isqrt(6400)
				// is 80, and the radius is 5.0. The checks below keep it no smaller than either
				// span.
				radius = rad != 0 ? isqrt((long)(256 * rad)) / 16f : 0;
				if (radius < spanX) radius = spanX;
				if (radius < spanY) radius = spanY;
			}
			hasRadius = true;
		}
		return radius;
	}
	
	public float getAngle () {
		if (!hasAngle) {
			if (!multiTouch) angle = 0;
			else angle = (float)Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
			hasAngle = true;
		}
		return angle;
	}

	public int getPointerCount() {
		return pointerCount;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public boolean isTouching() {
		return touching;
	}

	public long getEventTime() {
		return eventTime;
	}

}
