/*
 * Stores a transform's translation, scale, zoom and rotation; scaleX and rotation are reported
 * only when their flags are set.
 */
package com.mireza.library.carcase;

/**
 * Holds translation, scale, zoom and rotation of a transform.
 */
public class TouchTransform {
	float translateX, translateY, scaleX, scaleY, zoom, rotation;
	boolean hasScaleX, hasPivot, hasRotation;

	public void setWithFlags(float translateX, float translateY, boolean hasScaleX, float scaleX, boolean hasPivot, float scaleY, float zoom, boolean hasRotation, float rotation) {
		this.translateX = translateX;
		this.translateY = translateY;
		this.hasScaleX = hasScaleX;
		// A zero scale or zoom is stored as 1, so these factors never collapse to zero.
		this.scaleX = scaleX != 0 ? scaleX : 1;
		this.hasPivot = hasPivot;
		this.scaleY = scaleY != 0 ? scaleY : 1;
		this.zoom = zoom != 0 ? zoom : 1;
		this.hasRotation = hasRotation;
		this.rotation = rotation;
	}

	/**
	 * This leaves the hasScaleX and hasRotation flags untouched, so the getters keep their
	 * defaults until setWithFlags sets those flags.
	 */
	protected void setValues(float translateX, float translateY, float scaleX, float scaleY, float zoom, float rotation) {
		this.translateX = translateX;
		this.translateY = translateY;
		this.scaleX = scaleX != 0 ? scaleX : 1;
		this.scaleY = scaleY != 0 ? scaleY : 1;
		this.zoom = zoom != 0 ? zoom : 1;
		this.rotation = rotation;
	}

	public float getTranslateX() {
		return translateX;
	}

	public float getTranslateY() {
		return translateY;
	}

	public float getScaleX() {
		return !hasScaleX ? 1 : scaleX;
	}

	public float getRotation() {
		return !hasRotation ? 0 : rotation;
	}

}
