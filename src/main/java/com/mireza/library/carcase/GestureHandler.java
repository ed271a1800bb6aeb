package com.mireza.library.carcase;

/**
 * Interface for a gesture handler that manages touch states.
 */
public interface GestureHandler {
	/**
	 * Each apply method gets a tag as its first argument, and createTag builds one from a touch
	 * state.
	 */
	Object createTag(MultiTouchState touchState);
	void applyTouch (Object tag, MultiTouchState touchState);
	void applyTransform(Object tag, TouchTransform transformState);
	boolean applyTransformWithTouch(Object tag, TouchTransform transformState, MultiTouchState touchState);
}
