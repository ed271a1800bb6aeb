/*
 * Shows a see-also text and image; its Context launches the click action.
 */
package org.telratro.sdk.ads;

import android.content.Context;
import android.graphics.Bitmap;

public interface SeeAlsoReceiver
{
	public void showSeeAlso(String text, Bitmap image, Runnable target);
	public Context getContext();
}
